/*
 * Reports a page start to Statics when a page becomes both active and shown. Example: a tracker
 * built hidden reports nothing on resume. A later show reports once, and a repeated show does not,
 * since shown is already true.
 */
package com.sydetec.dailycast.zeus.component;

import com.sydetec.dailycast.statics.Statics;

public final class PageTracker {
    private boolean shown = false;
    private boolean active = false;

    private final String pageName;

    public PageTracker(boolean shown, String pageName) {
        this.shown = shown;
        this.pageName = pageName;
    }

    /**
     * A resume reports a page start only when the page is shown.
     */
    public void resume() {
        this.active = true;
        if (shown) {
            Statics.onPageStart(pageName);
        }
    }

    public void pause() {
        this.active = false;
    }

    public void show() {
        if (active && !shown) {
            Statics.onPageStart(pageName);
        }
        shown = true;
    }

    public void hide() {
        shown = false;
    }
}
