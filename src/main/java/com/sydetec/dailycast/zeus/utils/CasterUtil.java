/*
 * Returns the caster user held by a model by testing its runtime type against Video, NoVideo,
 * Edition and WebUrl in turn and reading that type's own caster field.
 */
package com.sydetec.dailycast.zeus.utils;

import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;

/**
 * Caster utility class
 */
public class CasterUtil {

    /**
     * Utility method to get the caster of a represented model
     */
    public static User getCaster(IModel model) {
        if (model instanceof Video) {
            return ((Video) model).caster;
        }

        if (model instanceof NoVideo) {
            return ((NoVideo) model).caster;
        }

        if (model instanceof Edition) {
            return ((Edition) model).caster;
        }

        if (model instanceof WebUrl) {
            return ((WebUrl) model).caster;
        }

        // Reached for a null model and for any IModel outside the four checked types, so callers
        // must handle a null caster.
        return null;
    }

}
