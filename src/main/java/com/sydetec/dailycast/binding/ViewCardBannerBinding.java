package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.widget.BannerCardView;

/**
 * Binds the banner card layout. It has no variables, so the only dirty bit is 0x1, set by j().
 */
public class ViewCardBannerBinding extends android.databinding.l {

    private static final android.databinding.l.b sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The banner view is found by this id, placed in slot 1 and exposed as convenientBanner.
        sViewsWithIds.put(R.id.convenient_banner, 1);
    }

    private long mDirtyFlags = -1L;
    public final ConvenientBanner convenientBanner;
    private final BannerCardView bannerCardView;

    public ViewCardBannerBinding(android.databinding.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.convenientBanner = (ConvenientBanner) bindings[1];
        this.bannerCardView = (BannerCardView) bindings[0];
        this.bannerCardView.setTag(null);
        a(root);
        j();
    }

    public void j() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Nothing is observed here, so every change notification is reported as unhandled.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply. Clearing the bits makes d() return false afterward.
     */
    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewCardBannerBinding bind(View view, android.databinding.d bindingComponent) {
        if (!"layout/view_card_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCardBannerBinding(bindingComponent, view);
    }
}
