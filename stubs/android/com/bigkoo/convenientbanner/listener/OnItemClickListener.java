/*
 * Small working replacement for ConvenientBanner's OnItemClickListener
 * (com.bigkoo.convenientbanner.listener, not served): a tap on a banner page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
