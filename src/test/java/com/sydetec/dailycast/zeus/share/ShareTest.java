/*
 * Opens MoreDialog on a bare activity for one Video and clicks each share button, idling the main
 * looper before and after each click. The share button must start a chooser wrapping an
 * ACTION_SEND with the title as subject and, as text, the link built from getWebBaseUrl, the share
 * id and tracking parameters. The copy button must put that link on the clipboard and toast
 * success. The two buttons that depend on another app or on the network must only toast and start
 * no activity.
 */
package com.sydetec.dailycast.zeus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Share (job 5's "more" and the drawer's share): the MoreDialog's buttons share the model's link,
 * built by ApiUrls.buildShareUrl, to another app or to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends NetTestSupport {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds and shows a new MoreDialog for each click, so every button is pressed on a freshly
     * shown dialog.
     */
    private void click(Video video, int buttonId) {
        MoreDialog dialog = new MoreDialog(activity, video);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreDialogSharesTheVideoLink() {
        Video video = new Video();
        video.id = "v1";
        video.shareId = "s1";
        video.title = "Harbour bridge";
        // The link is built from shareId (s1), not id (v1).
        String link = ApiUrls.getWebBaseUrl() + "/video/s1/share?utm_source=sampleapp&utm_medium=in_app_others";

        click(video, R.id.btn_more);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Harbour bridge", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        click(video, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // Without Messenger, or offline for Facebook, a toast says why nothing opens.
        click(video, R.id.btn_messenger);
        assertEquals(activity.getString(R.string.toast_no_messenger), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(video, R.id.btn_facebook);
        assertEquals(activity.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        // The chooser was taken off the queue earlier, so null proves that neither toast-only
        // button started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
