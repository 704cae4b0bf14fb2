/*
 * Defines the three strings each share channel supplies, namely title, outbound link and summary,
 * which its share method assembles.
 */
package com.sydetec.dailycast.zeus.share;

public abstract class ShareContent {
    /**
     * 获取标题
     */
    protected abstract String getTitle();

    /**
     * 获取链接，出链
     */
    protected abstract String getUrl();

    /**
     * 获取摘要
     */
    protected abstract String getDescription();
}
