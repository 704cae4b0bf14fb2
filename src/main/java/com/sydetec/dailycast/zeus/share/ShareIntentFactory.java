package com.sydetec.dailycast.zeus.share;

import android.content.Intent;

/**
 * Plain-text shares to any app.
 */
public class ShareIntentFactory {

    /**
     * A chooser over the apps that take text; the title is the subject and the chooser's title.
     * It starts a new task, so any context can start it.
     */
    public static Intent createShareIntent(String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chooser;
    }
}
