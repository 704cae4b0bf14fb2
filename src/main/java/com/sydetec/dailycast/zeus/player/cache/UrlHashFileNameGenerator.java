/*
 * Maps a URL to a file name made of the hashCode of its first half followed by that of its second
 * half. For example, "abc" splits into "a" and "bc". A null URL throws.
 */
package com.sydetec.dailycast.zeus.player.cache;

public class UrlHashFileNameGenerator implements StringMapper {
    @Override
    public String map(String url) {
        com.danikula.videocache.Preconditions.checkNotNull(url, "Url can't be null!");

        int halfUrlLength = url.length() / 2;
        String urlPart1 = url.substring(0, halfUrlLength);
        String urlPart2 = url.substring(halfUrlLength);
        int hash1 = urlPart1.hashCode();
        int hash2 = urlPart2.hashCode();
        return String.valueOf(hash1) + String.valueOf(hash2);
    }
}
