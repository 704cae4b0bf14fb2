package com.sydetec.dailycast.zeus.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.sydetec.dailycast.zeus.model.IModel;

import java.util.List;
import java.util.Random;

/**
 * Placeholder background colors for cards whose image has not loaded. A model without its own
 * defaultBgColor gets one from the palette, in turn from a start index.
 */
public class ColorPalette {

    public static final String[] COLORS = {
            "#F7567C", "#5D576B", "#99E1D9", "#F4A259", "#5B8E7D", "#8CB369", "#BC4B51", "#4F6D7A"
    };

    public static final String[] colors = COLORS;

    private static final Random random = new Random();
    private static int next;

    /**
     * Next palette color, in turn.
     */
    public static synchronized int getColor() {
        int color = Color.parseColor(COLORS[next % COLORS.length]);
        next++;
        return color;
    }

    public static int randomColor() {
        return Color.parseColor(COLORS[random.nextInt(COLORS.length)]);
    }

    /**
     * Models that already carry a color keep it; the others take palette colors in list order,
     * starting at {@code start}.
     */
    public static void assignColors(List<? extends IModel> models, int start) {
        if (models == null) {
            return;
        }
        int index = start;
        for (IModel model : models) {
            if (model != null && TextUtils.isEmpty(model.defaultBgColor)) {
                model.defaultBgColor = COLORS[index % COLORS.length];
                index++;
            }
        }
    }

    public static void applyColors(List<? extends IModel> models, int start) {
        assignColors(models, start);
    }

    public static void colorHeaders(List<? extends IModel> models, int start) {
        assignColors(models, start);
    }

    public static void colorItems(List<? extends IModel> models, int start) {
        assignColors(models, start);
    }
}
