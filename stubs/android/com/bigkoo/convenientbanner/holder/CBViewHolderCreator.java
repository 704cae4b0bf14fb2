/*
 * Small working replacement for ConvenientBanner's CBViewHolderCreator
 * (com.bigkoo.convenientbanner.holder, not served): makes one Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
