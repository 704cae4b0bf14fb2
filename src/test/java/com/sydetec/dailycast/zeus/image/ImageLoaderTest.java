/*
 * Loads images from the test server through ImageLoader in two ways: into ImageViews with display,
 * and as a Bitmap through loadWithCallback. Each test starts one load for a file that exists and
 * one for a file that does not, then waits up to 20000 ms for each outcome. sizedView lays out a
 * 64x36 view so the display load has a target size, and image wraps a URL in an Image of DEFAULT
 * type.
 */
package com.sydetec.dailycast.zeus.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.api.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Job 33: images from the (loopback) server go through ImageLoader and Glide into views and
 * callbacks; a missing image ends in the error art or the failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends NetTestSupport {
    /**
     * layout gives the parentless view 64x36 bounds, and the displayed bitmap is expected at
     * exactly that size.
     */
    private static ImageView sizedView(Context context) {
        ImageView view = new ImageView(context);
        view.layout(0, 0, 64, 36);
        return view;
    }

    private static Image image(String url) {
        Image image = new Image();
        image.url = url;
        image.type = ImageType.DEFAULT;
        return image;
    }

    @Test
    public void displaysServerImageAndErrorArtForMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final ImageView good = sizedView(context);
        final ImageView missing = sizedView(context);

        ImageLoader.display(good, image(server.rootUrl() + "files/img/1e88e5.png"));
        ImageLoader.display(missing, image(server.rootUrl() + "files/img/nothing-here.png"));

        // The image counts as shown only when Glide has placed a GlideBitmapDrawable in the view.
        assertTrue("image shown", awaitStill(() -> good.getDrawable() instanceof GlideBitmapDrawable, 20000));
        Bitmap shown = ((GlideBitmapDrawable) good.getDrawable()).getBitmap();
        // The bitmap matches the view's 64x36 bounds rather than any size of its own.
        assertEquals(64, shown.getWidth());
        assertEquals(36, shown.getHeight());

        assertTrue("error art shown", awaitStill(() -> missing.getDrawable() != null, 20000));
        Drawable error = missing.getDrawable();
        // shadowOf reports which resource a drawable was made from; the missing image must end in
        // the ic_common_default_picture mipmap.
        assertEquals(R.mipmap.ic_common_default_picture, shadowOf(error).getCreatedFromResId());
    }

    @Test
    public void callbackGetsFullSizeBitmapOrFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous callbacks store their results for the asserts.
        final Bitmap[] loaded = new Bitmap[1];
        final Throwable[] failed = new Throwable[1];
        final boolean[] failedCalled = new boolean[1];

        ImageLoader.loadWithCallback(context, server.rootUrl() + "files/img/43a047.png", new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                loaded[0] = resource;
            }

            @Override
            public void onLoadFailed(Throwable exception) {
                failed[0] = exception;
            }
        });
        ImageLoader.loadWithCallback(context, server.rootUrl() + "files/img/zz.png", new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
            }

            @Override
            public void onLoadFailed(Throwable exception) {
                failedCalled[0] = true;
            }
        });
        // An empty URL with a null callback must return null at once.
        assertNull(ImageLoader.loadWithCallback(context, "", null));

        assertTrue("bitmap delivered", awaitStill(() -> loaded[0] != null, 20000));
        assertNull(failed[0]);
        // The callback gets a 320x180 bitmap, since no view bounds scale it.
        assertEquals(320, loaded[0].getWidth());
        assertEquals(180, loaded[0].getHeight());
        // The failing load only sets a flag; its exception is not examined.
        assertTrue("failure delivered", awaitStill(() -> failedCalled[0], 20000));
        assertNotNull(loaded[0]);
    }
}
