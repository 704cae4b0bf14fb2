/*
 * Binds the profile layout to an observable ArticleViewModel, whose text and image it shows, and
 * routes six clicks to a UserSettingsView presenter. Setting the article registers this binding as
 * its observer. Property changes then arrive through onFieldChange, which turns each property ID
 * into a dirty bit. executeBindings takes the bits under the lock and refreshes only the views
 * whose group mask matches, so one property change touches only its own views. The presenter is
 * not shown in any view and is read only when a click happens.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ArticleViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView;

/**
 * Data binding for the fragment_profile layout.
 */
public class FragmentProfileBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no ID map, all 16 views are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final ReSizeDailyCastImageView coverImage;
    private final ScrollView scrollView;
    private final LinearLayout contentLayout;
    private final LinearLayout shareLayout;
    private final TextView titleText;
    private final LinearLayout playLayout;
    private final LinearLayout subscribeLayout;
    private final TextView subscribeText;
    private final ImageView avatarImage;
    private final LinearLayout likeLayout;
    private final LinearLayout commentLayout;
    private final TextView commentText;
    private final LinearLayout saveLayout;
    private final TextView saveText;
    private final LinearLayout moreLayout;
    public final TextView descriptionText;

    // variables
    private UserSettingsView presenter;
    private ArticleViewModel article;

    // values
    private long dirtyFlags = -1L;

    public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final 1 reserves one observable slot. setArticle uses it, registering the article at
        // local ID 0.
        super(bindingComponent, root, 1);
        // Fills 16 slots by binding tag; each index used below must match the tag on that view in
        // the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.coverImage = (com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView) bindings[2];
        this.coverImage.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.shareLayout = (android.widget.LinearLayout) bindings[10];
        this.shareLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[11];
        this.titleText.setTag(null);
        this.playLayout = (android.widget.LinearLayout) bindings[12];
        this.playLayout.setTag(null);
        this.subscribeLayout = (android.widget.LinearLayout) bindings[14];
        this.subscribeLayout.setTag(null);
        this.subscribeText = (android.widget.TextView) bindings[15];
        this.subscribeText.setTag(null);
        this.avatarImage = (android.widget.ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.likeLayout = (android.widget.LinearLayout) bindings[4];
        this.likeLayout.setTag(null);
        this.commentLayout = (android.widget.LinearLayout) bindings[5];
        this.commentLayout.setTag(null);
        this.commentText = (android.widget.TextView) bindings[6];
        this.commentText.setTag(null);
        this.saveLayout = (android.widget.LinearLayout) bindings[7];
        this.saveLayout.setTag(null);
        this.saveText = (android.widget.TextView) bindings[8];
        this.saveText.setTag(null);
        this.moreLayout = (android.widget.LinearLayout) bindings[9];
        this.moreLayout.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[13];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // listeners
        this.likeListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.shareListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.commentListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.subscribeListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.playListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.saveListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 32 is 0x20, the full-rebind bit. Every group mask in executeBindings includes 0x20,
            // so a full pass reloads the image, sets all texts and attaches the listeners.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case com.lifelyus.android.BR.presenter :
                setPresenter((UserSettingsView) variable);
                return true;
            case com.lifelyus.android.BR.article :
                setArticle((ArticleViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(UserSettingsView Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x2 marks the presenter. It appears in no mask in executeBindings, because the
            // presenter is read only at click time.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setArticle(ArticleViewModel Article) {
        // Drops the observer from the previous article and registers on the new one under local ID
        // 0, so that its property changes reach onFieldChange. Passing null just removes the
        // registration.
        updateRegistration(0, Article);
        this.article = Article;
        synchronized(this) {
            // Bit 0x1 means the whole article was replaced, so every article-derived view is
            // re-read.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ID 0 is the only observed object; a change from any other source returns false and
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onArticleChanged((ArticleViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns article property IDs into dirty bits: 0 (all properties) sets 0x1, 4 sets 0x4, 29 sets
     * 0x8 and 6 sets 0x10. Returning true tells the framework to schedule a rebind; any other ID
     * returns false and changes nothing.
     */
    private boolean onArticleChanged(ArticleViewModel ArticleViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String articleDesImpl = null;
        String articleTitle = null;
        String articleLikeString = null;
        String articleLiked = null;
        com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
        String articleLiveStatus = null;
        com.sydetec.dailycast.zeus.card2.ArticleViewModel ArticleViewModel = this.article;
        Image articleImage = null;
        // 0x3d covers every bit except the presenter's 0x2, so a presenter-only change skips all
        // article reads.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Each group mask is 0x21 (new article or full rebind) plus the bit of one property:
            // 0x29 adds property 29, 0x31 property 6 and 0x25 property 4. For example, if property
            // 29 fires, the flags are 0x8. The 0x3d test passes, 0x29 matches, and 0x21, 0x31 and
            // 0x25 do not, so only getLiked is read and only descriptionText changes.
            if (((dirtyFlags & 0x21L) != 0) && (ArticleViewModel) != null) {

                articleDesImpl = ArticleViewModel.getDesImpl();
                articleTitle = ArticleViewModel.getTitle();
                articleLikeString = ArticleViewModel.getLikeString();
            }
            if (((dirtyFlags & 0x29L) != 0) && (ArticleViewModel) != null) {

                articleLiked = ArticleViewModel.getLiked();
            }
            if (((dirtyFlags & 0x31L) != 0) && (ArticleViewModel) != null) {

                articleLiveStatus = ArticleViewModel.getLiveStatus();
            }
            if (((dirtyFlags & 0x25L) != 0) && (ArticleViewModel) != null) {

                articleImage = ArticleViewModel.getImage();
            }
        }
        // Runs even when the article is null, in which case the cover image receives a null Image.
        if ((dirtyFlags & 0x25L) != 0) {

                ImageBindings.loadPicture(this.coverImage, articleImage);
        }
        // The click listeners are attached only on a full rebind (0x20), so they are set once
        // after construction or after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

                this.shareLayout.setOnClickListener(this.shareListener);
                this.playLayout.setOnClickListener(this.playListener);
                this.subscribeLayout.setOnClickListener(this.subscribeListener);
                this.avatarImage.setOnClickListener(this.likeListener);
                this.commentLayout.setOnClickListener(this.commentListener);
                this.saveLayout.setOnClickListener(this.saveListener);
        }
        // A null article leaves all three locals null, so these texts are set to null.
        if ((dirtyFlags & 0x21L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, articleDesImpl);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.commentText, articleLikeString);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, articleTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.subscribeText, articleLiveStatus);
        }
        if ((dirtyFlags & 0x29L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, articleLiked);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // Each case reads the presenter at click time and calls it only when it is non-null. A
        // click before setPresenter is ignored.
        switch(callbackId) {
            // ID 1 comes from the avatar image and calls onReset.
            case 1: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onReset();
                }
                break;
            }
            // ID 2 comes from the comment layout and calls onLoad.
            case 2: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onLoad();
                }
                break;
            }
            // ID 3 comes from the save layout and calls onSave.
            case 3: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onSave();
                }
                break;
            }
            // ID 4 comes from the share layout and calls onCancel.
            case 4: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onCancel();
                }
                break;
            }
            // ID 5 comes from the play layout and calls onLogout.
            case 5: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onLogout();
                }
                break;
            }
            // ID 6 comes from the subscribe layout and calls onDelete.
            case 6: {
                // presenter
                com.sydetec.dailycast.zeus.contract.UserSettingsContract.UserSettingsView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onDelete();
                }
                break;
            }
        }
    }
    // click listeners
    private final View.OnClickListener likeListener;
    private final View.OnClickListener shareListener;
    private final View.OnClickListener commentListener;
    private final View.OnClickListener subscribeListener;
    private final View.OnClickListener playListener;
    private final View.OnClickListener saveListener;
    public static FragmentProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any root not tagged as this layout, including one with a null tag.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }
}
