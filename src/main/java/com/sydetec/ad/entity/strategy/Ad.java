/*
 * Root type shared by every ad kind, so a caller can hold and release ads from any network.
 */
package com.sydetec.ad.entity.strategy;

/**
 * 一条广告(任一广告平台),加载器只通过它取广告位并销毁广告
 */
public interface Ad {
    String getPlacement();

    void destroy();
}
