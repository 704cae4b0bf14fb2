/*
 * Plain stand-in for the Mobvista SDK's MvNativeHandler (com.mobvista.msdk.out, not served). It
 * loads nothing: load() reports a load error ("no fill") to the NativeAdListener on the main
 * thread.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private final Map<String, Object> properties;
    private final List<Template> templates = new ArrayList<>();
    private NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static Map<String, Object> getNativeInfoMap(List<Template> templates) {
        Map<String, Object> info = new HashMap<>();
        for (Template template : templates) {
            info.put(String.valueOf(template.getId()), template.getAdNum());
        }
        return info;
    }

    public void addTemplate(Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadError("no fill");
                }
            }
        });
    }

    /**
     * Tracks clicks and impressions of a shown campaign in the real SDK; nothing is ever shown
     * here, so there is nothing to track.
     */
    public void registerView(View view, Campaign campaign) {
    }

    public static class Template {
        private final int id;
        private final int adNum;

        public Template(int id, int adNum) {
            this.id = id;
            this.adNum = adNum;
        }

        public int getId() {
            return id;
        }

        public int getAdNum() {
            return adNum;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }
}
