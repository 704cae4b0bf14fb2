/*
 * Binds a CardItemViewModel onto a lock-screen article card with a thumbnail, title and source
 * text, and sends card taps to an ItemClickHandler together with the article's item. Setters set
 * bits in dirtyFlags and request a rebind. executeBindings then reads and clears the bits, pulls
 * every value from the article in one place and writes them to the views. Bit 1 marks a new or
 * changed article, bit 2 a new presenter and bit 4 a full refresh, which is also the only case
 * that attaches the card's click listener.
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

import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.lockscreen.CardViewCompat;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.CardItemViewModel;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.ItemClickHandler;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class LockScreenArticleBinding extends ViewDataBinding
implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextViewPlus sourceText;
    private final CardViewCompat cardView;
    private final ReSizeDailyCastImageView thumbnail;
    private final TextViewPlus titleText;
    private ItemClickHandler presenter;
    private CardItemViewModel article;

    /**
     * Single listener with id 1, routed to _internalCallbackOnClick; it is created once and reused
     * across rebinds.
     */
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public LockScreenArticleBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which setArticle fills through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Four views come back in index order (card, thumbnail, title, source), and each one's
        // binding tag is cleared after lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (CardViewCompat) bindings[0];
        this.cardView.setTag(null);
        this.thumbnail = (ReSizeDailyCastImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.titleText = (TextViewPlus) bindings[2];
        this.titleText.setTag(null);
        this.sourceText = (TextViewPlus) bindings[3];
        this.sourceText.setTag(null);
        setRootTag(root);
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough because both the value mask 5 and the listener mask 4 include
            // it.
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
        // Only the presenter and article ids are accepted; for any other id nothing is stored and
        // false is returned.
        switch(variableId) {
            case com.lifelyus.android.BR.presenter :
                setPresenter((ItemClickHandler) variable);
                return true;
            case com.lifelyus.android.BR.article :
                setArticle((CardItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(ItemClickHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // The presenter is read only at click time, so bit 2 leads to a rebind that updates no
            // view.
            dirtyFlags |= 2;
        }
        // property id from the generated BR class
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setArticle(CardItemViewModel article) {
        // Moves the slot-0 change listener to the new article, so its later change notices arrive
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
            // Only field id 0 marks the article dirty; other field ids return false and do not
            // schedule a rebind.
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
        String ArticleDescription = null;
        Drawable ArticleBackground = null;
        Image ArticleImage = null;
        int articleIsNoVideoVisibles = 0;
        String ArticleTitle = null;
        synchronized (this) {
            // Taken and cleared under the lock, so bits set by a setter during this pass survive
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemClickHandler presenter = this.presenter;
        CardItemViewModel article = this.article;
        boolean articleIsNoVideo = false;

        // Mask 5 is bit 1 or bit 4. A presenter change alone leaves flags 2, and 2 & 5 = 0, so
        // this whole block is skipped.
        if ((dirtyFlags & 5) != 0) {



            // All values are read together so the views below are written from one snapshot; with
            // a null article they stay null and isNoVideo stays false.
            if (article != null) {
                // read article.background
                ArticleBackground = article.getBackground();
                // read article.image
                ArticleImage = article.getImage();
                // read article.description
                ArticleDescription = article.getDescription();
                // read article.Title
                ArticleTitle = article.getTitle();
                // read article.isNoVideo
                articleIsNoVideo = article.isNoVideo();
            }
            if ((dirtyFlags & 5) != 0) {
                if (articleIsNoVideo) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }


            // read article.isNoVideo ? VISIBLE : GONE
            articleIsNoVideoVisibles = articleIsNoVideo ? View.VISIBLE : View.GONE;
        }
        // Only on a full refresh; the same listener instance stays on the card when the article or
        // presenter changes.
        if ((dirtyFlags & 4) != 0) {

            this.cardView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5) != 0) {

            // The background drawable is applied to the thumbnail view, and the image then goes to
            // ImageBindings.loadImageNoCache on the same view; with no article both calls get
            // null.
            ViewBindingAdapter.setBackground(this.thumbnail, ArticleBackground);
            ImageBindings.loadImageNoCache(this.thumbnail, ArticleImage);
            TextViewBindingAdapter.setText(this.titleText, ArticleTitle);
            // The title is shown only when isNoVideo is true; with no article isNoVideo stays
            // false, so the title is hidden as GONE.
            this.titleText.setVisibility(articleIsNoVideoVisibles);
            TextViewBindingAdapter.setText(this.sourceText, ArticleDescription);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int flag, View view){
        // article
        CardItemViewModel article = this.article;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ItemClickHandler presenter = this.presenter;



        presenterJavaLangObjectNull = (presenter) != (null);
        // Ignores the tap unless presenter and article are both set; the tapped view is passed on
        // unchanged to onItemClicked.
        if (presenterJavaLangObjectNull) {

            // article != null
            boolean articleJavaLangObjectNull = false;



            articleJavaLangObjectNull = (article) != (null);
            if (articleJavaLangObjectNull) {
                presenter.onItemClicked(view, article.getItem());
            }



        }
    }
    public static LockScreenArticleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws on a view whose tag does not match this layout, naming the tag it found.
        if (!"layout/item_lock_screen_article_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenArticleBinding(bindingComponent, view);
    }
    }
