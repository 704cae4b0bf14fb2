/*
 * Static helpers that widen typed models and lists to IModel and pull the content model out of a
 * feed card.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {
    public static <T extends IModel> IModel convertTo(T model) {
        return model;
    }

    /**
     * Copies the elements into a new list, because a List<T> is not a List<IModel> in Java; a null
     * input returns null, and an empty input returns an empty list.
     */
    public static <T extends IModel> List<IModel> convertTo(List<T> models) {
        List<IModel> result = null;
        if (models != null) {
            result = new ArrayList<>();
            for(T model: models) {
                result.add(model);
            }
        }

        return result;
    }

    /**
     * VIDEO, EDITION, NO_VIDEO, WEB_URL and EVENT return their matching field. DAILYPOST,
     * CASTERLIST, NEWS and a null card return null, and a null type throws NullPointerException.
     */
    public static <T extends FeedCard> IModel parseCard(T card) {
        IModel model = null;
        if (card != null) {
            switch (card.type) {
                case VIDEO:
                    model = card.video;
                    break;
                case EDITION:
                    model = card.edition;
                    break;
                case NO_VIDEO:
                    model = card.noVideo;
                    break;
                case WEB_URL:
                    model = card.webUrl;
                    break;
                case EVENT:
                    model = card.event;
                    break;
            }
        }

        return model;
    }
}
