/*
 * Runs three touch tests on a phone-size screen. The first opens the video bottom dialog over
 * AboutActivity and taps its title to start playback. The second opens the "see all" related list,
 * closes it and opens it again. The third taps each icon of a web page's bottom bar. Private views
 * are read by reflection through field, and each test resets app state first and waits for views
 * to lay out before tapping them.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.DialogVideo2Binding;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.activity.LoginActivity;
import com.sydetec.dailycast.zeus.activity.VideoRelatedActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.widget.RelatedVideoView;
import com.sydetec.dailycast.zeus.widget.bottom.VideoBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The video dialog's card and a web page's bottom action bar, touched at their views' centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ScreenVideoTouchTest extends NetTestSupport {
    @Test
    public void videoDialogTitlePlaysInItsCard() throws Exception {
        resetAppState();
        ConfigPrefs.setNotifyForMobileData(false);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        VideoBottomDialog.showVideo(activity, "v1");
        // A one-element array lets the await lambda store the fragment; the assignment inside the
        // poll repeats until the "bottom_video" fragment exists and has its view.
        final VideoDialogFragment[] shown = {null};
        assertTrue(await(() -> (shown[0] = (VideoDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("bottom_video")) != null && shown[0].getView() != null));
        // binding is a private field, read through field, so it must be declared on the fragment's
        // own runtime class.
        DialogVideo2Binding binding = (DialogVideo2Binding) field(shown[0], "binding");
        // The title needs a height above zero, because tap aims at the view's centre.
        assertTrue(await(() -> binding.titleText.isShown() && binding.titleText.getHeight() > 0));
        assertTrue(binding.sourceText.getHeight() > 0 && binding.moreButton.getWidth() > 0);
        assertTrue(texts(binding.cardView).contains("Harbour bridge reopens after repairs"));

        tap(binding.titleText);
        // Playback is taken as started once the player container holds video data whose id is
        // "v1".
        assertTrue(await(() -> shown[0].getPlayerContainer().getVideoData() != null
                && "v1".equals(shown[0].getPlayerContainer().getVideoData().id)));
    }

    @Test
    public void seeAllLoadsItsListAgainAfterItWasClosed() throws Exception {
        resetAppState();
        ConfigPrefs.setNotifyForMobileData(false);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        VideoBottomDialog dialog = VideoBottomDialog.showVideo(activity, "v1");
        final VideoDialogFragment[] shown = {null};
        assertTrue(await(() -> (shown[0] = (VideoDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("bottom_video")) != null && shown[0].getView() != null));
        DialogVideo2Binding binding = (DialogVideo2Binding) field(shown[0], "binding");
        assertTrue(await(() -> binding.moreButton.isShown() && binding.moreButton.getWidth() > 0));

        tap(binding.moreButton);
        // cardView is declared on CardPlayerFragment, which the dialog fragment extends, so
        // field() cannot reach it through owner.getClass(); the declaring class is named directly
        // instead.
        Field cardField = CardPlayerFragment.class.getDeclaredField("cardView");
        cardField.setAccessible(true);
        RelatedVideoView card = (RelatedVideoView) cardField.get(shown[0]);
        RecyclerView list = (RecyclerView) card.findViewById(R.id.recycler_view);
        View loading = card.findViewById(R.id.loading_view);
        // The list counts as loaded only when it has items and the loading view is GONE.
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0 && loading.getVisibility() == View.GONE));

        // Back collapses the list, which empties it.
        dialog.onBackPressed();
        assertTrue(await(() -> card.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 0));

        // The second tap must load the list again from empty; the failure message records the item
        // count and the loading view's visibility.
        tap(binding.moreButton);
        assertTrue("items " + list.getAdapter().getItemCount() + ", loading " + loading.getVisibility(),
                await(() -> list.getAdapter().getItemCount() > 0 && loading.getVisibility() == View.GONE));
    }

    @Test
    public void bottomBarActionsCarryTheirArt() throws Exception {
        resetAppState();
        // launchFrom starts WebActivity from a host through startWithWebUrlId with id "w1" and
        // returns the activity that was started.
        Activity activity = launchFrom(host -> WebActivity.startWithWebUrlId(host, "w1", false));
        WebViewFragment page = (WebViewFragment) ((WebActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment_web");
        Object bar = field(page, "bottomBinding");
        // like holds the shareIcon view and genius the likeIcon view; like must carry a drawable
        // and genius a foreground.
        ImageView like = (ImageView) field(bar, "shareIcon");
        ImageView genius = (ImageView) field(bar, "likeIcon");
        assertTrue(await(() -> like.isShown() && genius.isShown()));
        assertNotNull(like.getDrawable());
        assertNotNull(genius.getForeground());

        tap(like);
        // startedIntent reads the Intent the tap started; here it must target LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedIntent(activity).getComponent().getClassName());
        tap(genius);
        assertEquals(VideoRelatedActivity.class.getName(), startedIntent(activity).getComponent().getClassName());
        tap((View) field(bar, "moreIcon"));
        // The more icon opens a dialog, which is dismissed before the last tap.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap((View) field(bar, "commentIcon"));
        // The comment icon's tap must end with the activity finishing.
        assertTrue(await(activity::isFinishing));
    }

    /**
     * getDeclaredField looks only at the owner's runtime class, not its superclasses, and throws
     * NoSuchFieldException when the name is not declared there; setAccessible opens private
     * fields.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
