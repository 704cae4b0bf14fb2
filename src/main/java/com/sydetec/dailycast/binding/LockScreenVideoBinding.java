/*
 * Binds a CardItemViewModel onto a lock-screen video card and routes card taps to an
 * ItemClickHandler. It fills the thumbnail, title and source text, plus a caption with the
 * article's duration. Setters set bits in dirtyFlags and request a rebind; executeBindings takes
 * and clears the bits under a lock. It rewrites every text and image view whenever bit 1 (article)
 * or bit 4 (full refresh) is present. Bit 2 marks a presenter change, and since the presenter is
 * read only when a tap arrives, the listener attached on the full refresh stays valid after it is
 * replaced.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.lockscreen.CardViewCompat;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.CardItemViewModel;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.ItemClickHandler;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class LockScreenVideoBinding extends ViewDataBinding
        implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The play button carries no binding tag, so its id is mapped to index 5 here for
        // mapBindings to find it; this binding gives it no values and no listener.
        sViewsWithIds.put(R.id.btn_play, 5);
    }

    public final ImageView playButton;
    public final TextView captionText;
    private final CardViewCompat cardView;
    private final ReSizeDailyCastImageView thumbnail;
    private final TextViewPlus titleText;
    private final TextViewPlus sourceText;
    private ItemClickHandler presenter;
    private CardItemViewModel article;

    /**
     * Single listener with id 1, attached to the card only on a full refresh.
     */
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public LockScreenVideoBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot for the article, registered in setArticle.
        super(bindingComponent, root, 1);
        // Six views: card 0, thumbnail 1, caption 2, title 3 and source 4 come from binding tags,
        // and the play button 5 comes by id; only the tagged views have their tag cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.playButton = (ImageView) bindings[5];
        this.captionText = (TextView) bindings[2];
        this.captionText.setTag(null);
        this.cardView = (CardViewCompat) bindings[0];
        this.cardView.setTag(null);
        this.thumbnail = (ReSizeDailyCastImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.titleText = (TextViewPlus) bindings[3];
        this.titleText.setTag(null);
        this.sourceText = (TextViewPlus) bindings[4];
        this.sourceText.setTag(null);
        setRootTag(root);
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: bit 4 is part of both masks in executeBindings, so on its own it
            // redraws every view and attaches the listener.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((ItemClickHandler) variable);
                return true;
            case BR.article :
                setArticle((CardItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(ItemClickHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No branch of executeBindings tests bit 2, so a presenter change requests a rebind
            // that writes no view.
            dirtyFlags |= 2;
        }
        // property id from the generated BR class
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setArticle(CardItemViewModel article) {
        // Moves the slot-0 change listener to the new article, so field changes on it come back
        // through onFieldChange.
        updateRegistration(0, article);
        this.article = article;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // property id from the generated BR class
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public CardItemViewModel getArticle() {
        return article;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onArticleChanged((CardItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onArticleChanged(CardItemViewModel Article, int fieldId) {
        switch (fieldId) {
            // Field id 0 counts as a change of the whole article and sets bit 1; other field ids
            // are reported as not handled.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        Drawable ArticleBackground = null;
        Image ArticleImage = null;
        String ArticleDescription = null;
        String ArticleTitle = null;
        String ArticleDuration = null;
        synchronized (this) {
            // Copy-and-clear under the lock keeps any bits set during this pass for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemClickHandler presenter = this.presenter;
        CardItemViewModel article = this.article;

        // Mask 5 is 1 | 4. After setArticle the flags are 1, so 1 & 5 = 1 reads the article, while
        // 1 & 4 = 0 skips the listener.
        if ((dirtyFlags & 5) != 0) {

            // With a null article all five locals stay null, so the views are cleared rather than
            // keeping the previous article's values.
            if (article != null) {
                // read article.background
                ArticleBackground = article.getBackground();
                // read article.image
                ArticleImage = article.getImage();
                // read article.description
                ArticleDescription = article.getDescription();
                // read article.Title
                ArticleTitle = article.getTitle();
                // read article.Duration
                ArticleDuration = article.getDuration();
            }
        }
        if ((dirtyFlags & 5) != 0) {

            // No view's visibility depends on the article here; the caption simply receives the
            // duration text.
            TextViewBindingAdapter.setText(this.captionText, ArticleDuration);
            ViewBindingAdapter.setBackground(this.thumbnail, ArticleBackground);
            ImageBindings.loadImageNoCache(this.thumbnail, ArticleImage);
            TextViewBindingAdapter.setText(this.titleText, ArticleTitle);
            TextViewBindingAdapter.setText(this.sourceText, ArticleDescription);
        }
        // The listener is attached once per full refresh and is reused afterwards.
        if ((dirtyFlags & 4) != 0) {

            this.cardView.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        // article
        CardItemViewModel article = this.article;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ItemClickHandler presenter = this.presenter;


        presenterJavaLangObjectNull = (presenter) != (null);
        // Taps are dropped unless both presenter and article are set; the tapped view and the
        // article's item go to onItemClicked.
        if (presenterJavaLangObjectNull) {


            // article != null
            boolean articleJavaLangObjectNull = false;


            articleJavaLangObjectNull = (article) != (null);
            if (articleJavaLangObjectNull) {
                presenter.onItemClicked(view, article.getItem());
            }


        }
    }
    public static LockScreenVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag is not this layout's tag, reporting the tag it found.
        if (!"layout/item_lock_screen_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenVideoBinding(bindingComponent, view);
    }
    }
