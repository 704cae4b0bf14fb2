/*
 * Delivers data messages carrying a su_notification payload straight to LifelyMessagingService and
 * inspects what the shadow NotificationManager has posted. The receive helper builds a fresh
 * service, hands it the message and drains the main looper, so assertions see the finished
 * notification. The tests follow a notification's click through the broadcast receiver into
 * ExploreActivity and on to WebActivity. They also check that a cover image is loaded into the
 * posted notification, that a disabled setting or an empty payload posts nothing, and that a new
 * token reaches the stub server. Extending NetTestSupport supplies that server, and prefs are
 * reset around each test.
 */
package com.sydetec.dailycast.zeus.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.lifelyus.android.R;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.PrefsReset;
import com.sydetec.dailycast.zeus.notification.NotificationBroadcastReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 29: an FCM data message with a "su_notification" payload becomes a notification whose click
 * opens ExploreActivity, which runs the notification's action.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends NetTestSupport {
    /**
     * A web-url action. Its uri is the url later expected as WebActivity's extra.
     */
    private static final String PAYLOAD = "{\"title\":\"Breaking\",\"body\":\"Read this\","
            + "\"action\":{\"type\":\"WEB_URL\",\"uri\":\"http://example.test/story\"}}";
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        // Reset both before and after, so notification settings from another test cannot enable or
        // block posting here.
        PrefsReset.reset();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        PrefsReset.reset();
    }

    @Test
    public void messageShowsNotificationWhoseClickOpensExploreAndRunsAction() throws Exception {
        receive(PAYLOAD);

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Breaking", shadowOf(n).getContentTitle().toString());
        // The click goes first to the broadcast receiver, not to the activity; the saved intent
        // shows where it goes.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), click.getComponent().getClassName());

        // Fires the pending intent. Idling lets the receiver run and start ExploreActivity.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_from_notification", false));

        // Once the splash is over, ExploreActivity runs the notification's action: a web url
        // opens in WebActivity.
        ConfigPrefs.setFirstLaunch(false);
        // The activity is built with the receiver's intent, so it sees the notification extras.
        // Advancing the looper clock by 8 s lets delayed main-thread work run before the check.
        Robolectric.buildActivity(ExploreActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.test/story", web.getStringExtra("url"));
    }

    @Test
    public void imageMessageLoadsCoverIntoThePostedNotification() throws Exception {
        // The image url points at the stub server root, so the cover is fetched from it.
        receive("{\"title\":\"Pic\",\"body\":\"With cover\",\"image\":{\"url\":\""
                + server.rootUrl() + "files/img/263238.png\"}}");
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // The image layout is set on the notification as soon as it is posted, before the cover
        // has loaded.
        assertNotNull(n.bigContentView);
        // The server's 320 px cover replaces the placeholder in the posted notification itself.
        for (int i = 0; i < 250 && coverWidth(n) != 320; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(320, coverWidth(n));
        // Still one notification: the cover updates the posted one instead of posting a second.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void disabledOrEmptyPayloadPostsNothing() {
        // The disabled case and the empty payload are checked together: neither may post, so the
        // count stays 0.
        ConfigPrefs.setNotificationEnabled(false);
        receive(PAYLOAD);
        ConfigPrefs.setNotificationEnabled(true);
        receive("");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** A new token, as Firebase hands it on, goes to POST notifications/token and the topics are subscribed. */
    @Test
    public void newTokenIsSentAndTopicsSubscribed() throws Exception {
        Robolectric.setupService(LifelyMessagingService.class).onNewToken("fcm-token-1");
        // pushTokens is private to StubStore, so it is read by reflection. await polls because the
        // token is sent asynchronously.
        Field tokens = StubStore.class.getDeclaredField("pushTokens");
        tokens.setAccessible(true);
        assertTrue(await(() -> ((Map<?, ?>) tokens.get(server.store())).containsKey("fcm-token-1")));
        // Firebase queues the subscriptions until its servers (out of reach here) confirm them.
        long tz = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        String queue = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "");
        // endsWith allows other queued operations before the three topic subscriptions, which must
        // come last and in this order.
        assertTrue(queue, queue.endsWith(",S!lifely,S!lifely_android,S!lifely_android_tz_" + tz));
    }

    private int coverWidth(Notification n) {
        // Applies the notification's contentView into a throwaway parent and returns the pixel
        // width of the cover bitmap.
        View view = n.contentView.apply(app, new FrameLayout(app));
        ImageView cover = view.findViewById(R.id.cover_view);
        return ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth();
    }

    private void receive(String payload) {
        // A new service instance for each message, set up through Robolectric.
        LifelyMessagingService service = Robolectric.setupService(LifelyMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("su_notification", payload).build());
        // Work posted to the main looper runs before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
