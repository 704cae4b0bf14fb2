/*
 * Binds a NewsViewModel and a NewsNavigator to the views of the list_item_card_just_in_news
 * layout. Setting either variable, or a whole-object notification from the item, sets dirty bits
 * and requests a rebind; executeBindings then refreshes the cover, source, headline, subtitle and
 * time views. Four click listeners, attached on the first pass, send the handler the item's
 * article. Three of them pass a target from the item with the position number 1, 2 or 3, and the
 * card area opens the article plainly.
 */
package com.sydetec.dailycast.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.NewsNavigator;
import com.sydetec.dailycast.zeus.card2.NewsViewModel;

public class ListItemCardJustInNewsBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final android.databinding.ViewDataBinding.IncludedLayouts viewBindingIncludes = null;
  /**
   * Both are null, so each of the seven views is located through its binding tag.
   */
  private static final SparseIntArray viewsWithIds = null;
  // views
  public final CardView cardView;
  public final ReSizeDailyCastImageView coverImage;
  private final LinearLayout clickableArea;
  public final TextView timeText;
  public final TextView headlineText;
  public final TextView subtitleText;
  private final TextView sourceText;
  // variables
  private NewsNavigator handler;
  private NewsViewModel item;
  // bit 0: item, bit 1: handler, bit 2: initial binding
  private long dirtyFlags = -1;
  // listeners
  private final android.view.View.OnClickListener subtitleClickListener;
  private final android.view.View.OnClickListener timeClickListener;
  private final android.view.View.OnClickListener headlineClickListener;
  private final android.view.View.OnClickListener cardClickListener;

  public ListItemCardJustInNewsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // A single observed-field slot, slot 0, holds the news item registered by setNewsItem.
    super(bindingComponent, root, 1);
    // Index 0 of the seven mapped views is the root CardView.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, viewBindingIncludes, viewsWithIds);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.coverImage = (ReSizeDailyCastImageView) bindings[5];
    this.coverImage.setTag(null);
    this.clickableArea = (LinearLayout) bindings[4];
    this.clickableArea.setTag(null);
    this.timeText = (TextView) bindings[3];
    this.timeText.setTag(null);
    this.headlineText = (TextView) bindings[1];
    this.headlineText.setTag(null);
    this.subtitleText = (TextView) bindings[2];
    this.subtitleText.setTag(null);
    this.sourceText = (TextView) bindings[6];
    this.sourceText.setTag(null);
    setRootTag(root);
    // listeners
    subtitleClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
    timeClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
    headlineClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
    cardClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x4 satisfies both the 0x5 data mask and the 0x4 listener mask, so the first pass is
        // complete.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch(variableId) {
      case com.lifelyus.android.BR.handler :
        setHandler((NewsNavigator) variable);
        return true;
      case com.lifelyus.android.BR.newsItem :
        setNewsItem((NewsViewModel) variable);
        return true;
    }
    return false;
  }

  public void setHandler(NewsNavigator handler) {
    // The handler bit 0x2 is checked by no mask, so this only stores the handler for later clicks
    // and rewrites no view.
    this.handler = handler;
    synchronized(this) {
            dirtyFlags |= 0x2L;
        }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setNewsItem(NewsViewModel item) {
    // Switches the slot-0 observer to the new item so its notifications arrive in
    // onNewsItemChanged.
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
            dirtyFlags |= 0x1L;
        }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  public NewsViewModel getNewsItem() {
    return item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onNewsItemChanged((NewsViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onNewsItemChanged(NewsViewModel item, int fieldId) {
    // Only fieldId 0, the whole-object change, is handled; other property notifications return
    // false and cause no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    java.lang.String itemSourceName = null;
    long dirtyFlags = 0;
    // The flags are read and cleared in one locked step so a concurrent setter's bit is kept for
    // the next pass.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    NewsNavigator handler = this.handler;
    NewsViewModel item = this.item;
    java.lang.String itemHeadline;
    java.lang.String itemSubtitle;
    java.lang.String itemTime;
    Image itemCoverImage;

    // Values are read only when the item or initial bit is set and the item exists. A null item
    // sends null to all four texts and the cover image.
    if ((dirtyFlags & 0x5L) != 0 && item != null) {
        itemHeadline = item.getHeadline();
        itemSubtitle = item.getSubtitle();
        itemTime = item.getTime();
        itemCoverImage = item.getCoverImage();
        itemSourceName = item.getSourceName();
    } else {
        itemCoverImage = null;
        itemTime = null;
        itemSubtitle = null;
        itemHeadline = null;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        ImageBindings.loadImage(this.coverImage, itemCoverImage);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.sourceText, itemSourceName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.headlineText, itemHeadline);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, itemTime);
    }
    // The four listeners are attached once, on the initial pass, and stay in place across item
    // rebinds.
    if ((dirtyFlags & 0x4L) != 0) {
        this.clickableArea.setOnClickListener(cardClickListener);
        this.headlineText.setOnClickListener(headlineClickListener);
        this.subtitleText.setOnClickListener(subtitleClickListener);
        this.timeText.setOnClickListener(timeClickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
    switch(callbackId) {
        case 1: {
            NewsNavigator handler = this.handler;
            NewsViewModel item = this.item;
            // Each case needs both a handler and an item, so a click before setNewsItem or
            // setHandler does nothing. The final argument identifies the clicked view: 1 for the
            // headline, 2 for the subtitle and 3 for the time.
            if (handler != null && item != null) {
                handler.openNewsAt(callbackArg_0, item.getArticle(), item.getHeadlineTarget(), 1);
            }
            break;
        }
        case 2: {
            NewsNavigator handler = this.handler;
            NewsViewModel item = this.item;
            if (handler != null && item != null) {
                handler.openNewsAt(callbackArg_0, item.getArticle(), item.getSubtitleTarget(), 2);
            }
            break;
        }
        case 3: {
            NewsNavigator handler = this.handler;
            NewsViewModel item = this.item;
            if (handler != null && item != null) {
                handler.openNewsAt(callbackArg_0, item.getArticle(), item.getTimeTarget(), 3);
            }
            break;
        }
        case 4: {
            NewsNavigator handler = this.handler;
            NewsViewModel item = this.item;
            if (handler != null && item != null) {
                handler.openNews(callbackArg_0, item.getArticle());
            }
            break;
        }
    }
  }

  public static ListItemCardJustInNewsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root's tag must equal this layout's tag; otherwise the method throws rather than bind
    // views of another layout.
    if (!"layout/list_item_card_just_in_news_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ListItemCardJustInNewsBinding(bindingComponent, view);
  }
}
