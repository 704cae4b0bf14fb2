/*
 * Holds the streams an extractor found for one resource and picks a single playable URL from them.
 * getUrl reads urlStreams for FACEBOOK and renditions for YOUTUBE, while variants hold separate
 * video and audio streams that MediaSourceFactory merges when getUrl yields nothing. The nested
 * stream classes form a small hierarchy: MediaStream carries url, label and mime type, SizedStream
 * adds height, and Rendition and Variant add quality or codec, width, bitrate and language.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.model.Resource.ResourceType;

import java.util.List;

public class ExtractResult {

    public String id;
    public ResourceType type;

    public Resource resource;

    public List<Rendition> renditions;
    public List<UrlStream> urlStreams;
    public List<Variant> variants;
    public Caption caption;

    public String getUrl() {
        String url = null;

        // With no type, Facebook streams are tried first, and YouTube renditions only if that
        // yields null or an empty string.
        if (type == null) {
            url = findUrlByType(ResourceType.FACEBOOK);
            if (TextUtils.isEmpty(url)) {
                url = findUrlByType(ResourceType.YOUTUBE);
            }
        } else {
            url = findUrlByType(type);
        }
        return url;
    }

    private String findUrlByType(ResourceType type) {
        String url = null;
        // Types other than FACEBOOK and YOUTUBE match no case, so the URL stays null.
        switch (type) {
            case FACEBOOK:
                // Only the first stream is used; a null or empty list gives null.
                if (urlStreams != null && urlStreams.size() > 0) {
                    url = urlStreams.get(0).getUrl();
                }
                break;
            case YOUTUBE:
                Rendition rendition = null;
                if (renditions != null && renditions.size() > 0) {
                    // Picks in three passes: for example, renditions [small mp4, medium webm,
                    // medium mp4] give medium mp4; without that entry, medium webm; with no medium
                    // entry at all, the first one.
                    for (Rendition r : renditions) {
                        // 默认加载 medium quality = mp4
                        if (r.quality.equals("medium")
                            && r.getMimeType().equals("video/mp4")) {
                            rendition = r;
                            break;
                        }
                    }

                    if (rendition == null) {
                        for (Rendition r : renditions) {
                            if (r.quality.equals("medium")) {
                                rendition = r;
                                break;
                            }
                        }
                    }
                    if (rendition == null) {
                        rendition = renditions.get(0);
                    }
                }

                // Rendition stays null only when the list is null or empty.
                url = rendition == null ? null : rendition.getUrl();
        }

        return url;
    }

    public static final class Variant extends SizedStream {

        public int width;
        public long bitrate;
        public String codec;
        public String language;

        public void setWidth(int v) {
            width = v;
        }

        public void setBitrate(long v) {
            bitrate = v;
        }

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public void setLanguage(String v) {
            language = v;
        }
    }

    public static abstract class MediaStream {

        public String label;
        public String url;
        public String mimeType;

        /**
         * True for any mime type with the video/ prefix, such as video/mp4 or video/webm; audio
         * streams return false.
         */
        public boolean isVideo() {
            return mimeType.startsWith("video/");
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setLabel(String v) {
            label = v;
        }
    }

    public static class SizedStream extends MediaStream {

        public int height;

        public void setHeight(int v) {
            height = v;
        }
    }

    public static class UrlStream extends MediaStream {

        public UrlStream(String url) {
            this.url = url;
        }
    }

    public static final class Rendition extends SizedStream {

        public String quality;

        public Rendition(String url, String mimeType, int height, String quality) {
            this.url = url;
            this.mimeType = mimeType;
            this.height = height;
            this.quality = quality;
        }
    }


    /**
     * Adds no fields of its own; it carries SizedStream's url, mime type, label and height.
     */
    public static final class Caption extends SizedStream {

    }
}
