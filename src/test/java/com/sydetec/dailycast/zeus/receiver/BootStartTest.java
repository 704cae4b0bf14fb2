/*
 * Checks the boot and keep-alive wiring through Robolectric's record of started services. A
 * BOOT_COMPLETED broadcast must start CommonIntentService with the app's boot action, and handling
 * that intent must start the local core service, the remote core service and KeyguardService, in
 * that order and nothing more. Started and bound core services each launch KeyguardService and
 * start it again within a second after it is destroyed. A third test reads the manifest through
 * PackageManager: which services are unexported, the process each runs in, and the single
 * component that answers each Firebase and notification action.
 */
package com.sydetec.dailycast.zeus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.sydetec.dailycast.CommonIntentService;
import com.sydetec.dailycast.demons.LifelyLocalCoreService;
import com.sydetec.dailycast.demons.LifelyRemoteCoreService;
import com.sydetec.dailycast.zeus.fcm.LifelyInstanceIDService;
import com.sydetec.dailycast.zeus.fcm.LifelyMessagingService;
import com.sydetec.dailycast.zeus.lockscreen.KeyguardService;
import com.sydetec.dailycast.zeus.notification.NotificationBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/**
 * Job 28: boot starts the keep-alive services, which restart the lock-screen service.
 */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so its started-service queue begins
        // empty.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootCompletedStartsGuardServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to its receiver, which queues the service
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(CommonIntentService.class.getName(), command.getComponent().getClassName());
        assertEquals("com.lifelyus.android.action.BOOT_COMPLETE", command.getAction());

        // handleIntent runs the intent service's work on this thread, so its starts are recorded
        // before the asserts below.
        Robolectric.buildIntentService(CommonIntentService.class, command).create().handleIntent();
        assertStarted(LifelyLocalCoreService.class);
        assertStarted(LifelyRemoteCoreService.class);
        assertStarted(KeyguardService.class);
        // The queue is read in order, so after exactly those three starts it must be empty.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void destroyedKeyguardServiceIsRestartedByTheCoreServices() {
        LifelyLocalCoreService local = Robolectric.buildService(LifelyLocalCoreService.class)
                .create().startCommand(0, 1).get();
        LifelyRemoteCoreService remote = Robolectric.buildService(LifelyRemoteCoreService.class)
                .create().startCommand(0, 1).get();
        // Each core service starts the lock-screen service itself.
        assertEquals(2, starts(KeyguardService.class));
        // Registers each core service's binder so that binds to these component names in this app
        // connect to these very instances.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LifelyLocalCoreService.class), local.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LifelyRemoteCoreService.class), remote.onBind(new Intent()));

        ServiceController<KeyguardService> keyguard = Robolectric.buildService(KeyguardService.class)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the starts recorded so far, so the counts below see only what the destroy
        // triggers.
        shadowOf(app).clearStartedServices();
        keyguard.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts it at the moment of destruction; the start again is delayed.
        assertEquals(0, starts(KeyguardService.class));

        // Both core services bring it back a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, starts(KeyguardService.class));
    }

    @Test
    public void manifestDeclaresBackgroundComponents() throws Exception {
        PackageManager pm = app.getPackageManager();
        for (Class<?> c : new Class<?>[]{KeyguardService.class, LifelyLocalCoreService.class,
                CommonIntentService.class}) {
            ServiceInfo info = pm.getServiceInfo(new ComponentName(app, c), 0);
            // Each of these three services must be unexported and run in the default process named
            // after the package.
            assertFalse(info.exported);
            assertEquals(app.getPackageName(), info.processName);
        }
        // The resident service lives in a process of its own.
        assertEquals(app.getPackageName() + ":remote",
                pm.getServiceInfo(new ComponentName(app, LifelyRemoteCoreService.class), 0).processName);

        // The Firebase messaging and instance-id actions must each resolve to exactly one service
        // inside this package.
        assertEquals(LifelyMessagingService.class.getName(),
                onlyService(pm, "com.google.firebase.MESSAGING_EVENT"));
        assertEquals(LifelyInstanceIDService.class.getName(),
                onlyService(pm, "com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals(BootReceiver.class.getName(), onlyReceiver(pm, Intent.ACTION_BOOT_COMPLETED));
        for (String action : new String[]{"com.lifelyus.android.notification.CLICK",
                "com.lifelyus.android.notification.DELETE",
                "com.lifelyus.android.notification.lockscreen.CLICK"}) {
            assertEquals(NotificationBroadcastReceiver.class.getName(), onlyReceiver(pm, action));
        }
        // Its notification actions are matched by filter, yet the receiver itself must not be
        // exported.
        assertFalse(pm.getReceiverInfo(new ComponentName(app, NotificationBroadcastReceiver.class), 0).exported);
    }

    /**
     * Resolves the action within this package and requires exactly one matching service, returning
     * its class name; none or two declarations fail the test.
     */
    private String onlyService(PackageManager pm, String action) {
        List<ResolveInfo> found = pm.queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        return found.get(0).serviceInfo.name;
    }

    /**
     * The same lookup for broadcast receivers, whose ResolveInfo carries the class in
     * activityInfo.
     */
    private String onlyReceiver(PackageManager pm, String action) {
        List<ResolveInfo> found = pm.queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        return found.get(0).activityInfo.name;
    }

    /**
     * Counts every recorded start whose component class is the given service, leaving the queue
     * untouched, unlike getNextStartedService.
     */
    private int starts(Class<?> service) {
        int n = 0;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            n += service.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Takes the next recorded start off the queue and requires it to target the given service, so
     * successive calls check the order of starts.
     */
    private void assertStarted(Class<?> service) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
    }
}
