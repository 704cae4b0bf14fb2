package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.activity.ProfileActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Edit profile's avatar: the image picked in the picker (LibraryPicker) is uploaded to the server
 * and becomes the user's avatar; a cancelled pick uploads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest extends NetTestSupport {
    @Before
    public void setUp() {
        // As on a device, a file that is missing or no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void pickedImageIsUploadedAsAvatar() throws Exception {
        // Signed in as the login page leaves it.
        User me = DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first();
        AccountManager.saveUser(me);
        final String before = String.valueOf(me.avatar == null ? null : me.avatar.url);
        Activity activity = start(Robolectric.buildActivity(ProfileActivity.class));
        // fragment_profile: the avatar row heads the scrolled column; its picture frame holds the
        // clickable image over the avatar.
        View root = ((ProfileActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ViewGroup avatarRow = (ViewGroup) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        View avatar = ((ViewGroup) avatarRow.getChildAt(1)).getChildAt(1);

        // Nothing chosen: no upload.
        avatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        NetTestSupport.idle(25);
        assertFalse(hasAvatar(me.id));

        // An image chosen: it is uploaded, and the server's image becomes the user's avatar.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        avatar.performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        final String id = me.id;
        assertTrue(NetTestSupport.awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasAvatar(id) && AccountManager.getUser().avatar != null
                        && !AccountManager.getUser().avatar.url.equals(before);
            }
        }, 5000));
        assertTrue(AccountManager.getUser().avatar.url, AccountManager.getUser().avatar.url.contains("/files/avatars/" + id + ".jpg"));
    }

    private static boolean hasAvatar(String userId) {
        try {
            return server.store().avatar(userId).length > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
