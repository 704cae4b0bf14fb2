/*
 * Produces the final load URL for a given target width and height.
 */
package com.sydetec.dailycast.zeus.image.glide.url;

public interface UrlBuilder {
    String buildUrl(int width, int height);
}
