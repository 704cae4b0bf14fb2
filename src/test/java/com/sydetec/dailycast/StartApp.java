/*
 * Runs the whole app under Robolectric with native graphics. The loopback server starts once per
 * class, and its urls go into system properties in @BeforeClass, so they exist before any activity
 * is created. The launcher activity is taken from the package manager's launch intent, and the
 * main looper is pumped. The login overlay is dismissed if it is shown, and the window is then
 * dumped as text and as a PNG.
 */
package com.sydetec.dailycast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetec.dailycast.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start: runs the app as its host does, here under Robolectric. It starts the API server
 * replacement on loopback, points the app's base urls at it, launches the manifest's launcher
 * activity, lets it load, prints the texts on the screen and saves a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The test never fixes the urls; it reads each one back from the running server.
        server = new StubServer().start(0);
        System.setProperty("dailycast.api.base", server.baseUrl());
        System.setProperty("dailycast.web.base", server.webBaseUrl());
        System.setProperty("dailycast.taboola.base", server.taboolaBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is resolved by name from the launch intent's component, so the test follows
        // whatever the manifest declares. The unchecked cast is needed because Class.forName
        // returns Class<?>.
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        // setup() drives the activity through create, start and resume and makes its window
        // visible. idle(30) then allows about three seconds for loading.
        controller.setup();
        idle(30);
        // The first launch shows the login overlay; skip it with back, as a user who doesn't log in.
        FragmentActivity activity = (FragmentActivity) controller.get();
        // The cast requires the launcher to be a FragmentActivity; any other activity throws
        // ClassCastException here.
        if (activity.getSupportFragmentManager().findFragmentByTag("login") != null) {
            System.out.println("First launch: the login overlay is shown; skipping it with back.");
            activity.onBackPressed();
        }
        idle(50);
        View root = controller.get().getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(root);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out. The visible window from setup and the fixed 360x720dp qualifiers make sure of that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or FileOutputStream throws.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Each round advances the paused main looper's clock by 100 ms and runs what is due. It then
     * sleeps 100 ms of real time so background threads can post their results. For example, times
     * = 30 gives about three seconds on both clocks.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE hides its whole subtree, and
     * blank texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
