/*
 * Contract for one link in a fallback chain of ad loaders.
 */
package com.sydetec.ad.loader;

import com.sydetec.ad.listener.AdListener;

/**
 * 广告加载器
 */
public interface AdLoader {
    void load(AdListener listener);
    void cancel();    //取消广告加载与下一级广告加载
    String getName2();
}
