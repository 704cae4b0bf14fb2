/*
 * Binds an EventViewModel and an EventClickHandler to the views of the list_item_card_event
 * layout. It uses the same dirty-flag cycle as the other card bindings: the setters and item
 * notifications set bits and request a rebind, and executeBindings clears the bits and writes the
 * affected views. One click listener, attached to clickableArea on the first pass, forwards to the
 * handler's bindEvent with the item current at click time.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.EventClickHandler;
import com.sydetec.dailycast.zeus.card2.EventViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class ListItemCardEventBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final android.databinding.ViewDataBinding.IncludedLayouts viewBindingIncludes = null;
  /**
   * Both are null: there are no included layouts and no id-only views, so all eight views come
   * from binding tags.
   */
  private static final SparseIntArray viewsWithIds = null;
  // views
  public final TextViewPlus titleText;
  public final ReSizeDailyCastImageView coverImage;
  private final LinearLayout clickableArea;
  public final TextView timeText;
  private final LinearLayout footerLayout;
  private final LinearLayout contentLayout;
  private final CardView cardView;
  private final TextViewPlus sourceText;
  // variables
  private EventClickHandler handler;
  private EventViewModel item;
  // bit 0: item, bit 1: handler, bit 2: initial binding
  private long dirtyFlags = -1;
  // listeners
  private final android.view.View.OnClickListener clickListener;

  public ListItemCardEventBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the only observed field and is used by setEvent for the item.
    super(bindingComponent, root, 1);
    // Eight tagged views are collected, with index 0 being the root CardView.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, viewBindingIncludes, viewsWithIds);
    this.titleText = (TextViewPlus) bindings[7];
    this.titleText.setTag(null);
    this.coverImage = (ReSizeDailyCastImageView) bindings[5];
    this.coverImage.setTag(null);
    this.clickableArea = (LinearLayout) bindings[4];
    this.clickableArea.setTag(null);
    this.timeText = (TextView) bindings[6];
    this.timeText.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.footerLayout = (LinearLayout) bindings[2];
    this.footerLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.sourceText = (TextViewPlus) bindings[3];
    this.sourceText.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x4 matches both the 0x5 data mask and the 0x4 listener mask, so the first pass binds
        // everything.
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
      case BR.handler :
        setHandler((EventClickHandler) variable);
        return true;
      case BR.event :
        setEvent((EventViewModel) variable);
        return true;
    }
    return false;
  }

  public void setHandler(EventClickHandler handler) {
    // Bit 0x2 is in no executeBindings mask; a new handler changes no views and is read only when
    // a click arrives.
    this.handler = handler;
    synchronized(this) {
            dirtyFlags |= 0x2L;
        }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setEvent(EventViewModel item) {
    // Observes the new item in slot 0 and stops observing the previous one, so its notifications
    // reach onEventChanged.
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
            dirtyFlags |= 0x1L;
        }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  public EventViewModel getEvent() {
    return item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onEventChanged((EventViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onEventChanged(EventViewModel item, int fieldId) {
    // Only the whole-object notification, fieldId 0, triggers a rebind; a notification for any
    // single property returns false and leaves the views as they are.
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
    long dirtyFlags = 0;
    // Taking and zeroing the flags under the lock lets changes made during binding queue another
    // pass.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    Drawable itemBackground = null;
    Image itemCover = null;
    float urgentPadding = 0f;
    java.lang.String itemSubscript = null;
    int itemSubscriptVisibility = 0;
    java.lang.String itemTitle = null;
    EventClickHandler handler = this.handler;
    java.lang.String itemSource = null;
    int itemFooterSeparatorVisibility = 0;
    Drawable itemContent = null;
    EventViewModel item = this.item;

    // 0x5 means the item changed or this is the initial pass. A null item leaves all values null
    // or 0 and the urgent flag false, so timeText and the footer get visibility 0, which is
    // VISIBLE.
    if ((dirtyFlags & 0x5L) != 0) {
        boolean itemHasUrgentStatus = false;
        if (item != null) {
            itemBackground = item.getBackgroundDrawable();
            itemCover = item.getCover();
            itemSubscript = item.getSubscript();
            itemSubscriptVisibility = item.getSubscriptVisibility();
            itemHasUrgentStatus = item.hasUrgentStatus();
            itemTitle = item.getTitle();
            itemSource = item.getSource();
            itemFooterSeparatorVisibility = item.getFooterSeparatorVisibility();
            itemContent = item.getContent();
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (itemHasUrgentStatus) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // The urgent flag chooses between two dimension resources and is applied as contentLayout
        // padding.
        urgentPadding = itemHasUrgentStatus ? this.contentLayout.getResources().getDimension(R.dimen.urgent_padding) : this.contentLayout.getResources().getDimension(R.dimen.urgent_no_padding);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        ImageBindings.loadImage(this.coverImage, itemCover);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, itemContent);
        android.databinding.adapters.ViewBindingAdapter.setPadding(this.contentLayout, urgentPadding);
        this.footerLayout.setVisibility(itemFooterSeparatorVisibility);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.sourceText, itemSource);
        // timeText takes its background, text and visibility from the view model, so a new item
        // can restyle or hide it.
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.timeText, itemBackground);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, itemSubscript);
        this.timeText.setVisibility(itemSubscriptVisibility);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // Attached only on the initial pass; the listener object is fixed, so it does not need to
        // be attached again.
        this.clickableArea.setOnClickListener(clickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
    EventClickHandler handler = this.handler;
    EventViewModel item = this.item;
    // A null handler drops the click, and the item is passed even when null.
    if (handler != null) {
        handler.bindEvent(callbackArg_0, item);
    }
  }

  public static ListItemCardEventBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Only a root still tagged with this layout's tag is accepted; any other tag throws before a
    // binding is built.
    if (!"layout/list_item_card_event_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ListItemCardEventBinding(bindingComponent, view);
  }
}
