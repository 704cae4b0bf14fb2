/*
 * Long-running service that registers a KeyguardReceiver for screen and phone-state broadcasts and
 * binds two core services through IDemonInterface. Registration happens in onCreate and binding in
 * each onStartCommand; onDestroy unregisters, relocks the system keyguard and calls wakeKeyguard
 * on any connected service.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.demons.LifelyLocalCoreService;
import com.sydetec.dailycast.demons.LifelyRemoteCoreService;
import com.sydetec.dailycast.demons.aidl.IDemonInterface;

/**
 * A service to monitor the screen to let the receiver know the screen off/on action.
 */
public class KeyguardService extends Service {


    /**
     * Connections are created in onCreate, before onStartCommand uses them to bind.
     */
    private ServiceConnection localConnection;
    private ServiceConnection remoteConnection;
    /**
     * Proxies set when a connection is made and cleared on disconnect; onDestroy calls only the
     * ones that are non-null.
     */
    private IDemonInterface localService;
    private IDemonInterface remoteService;

    /**
     * A null context falls back to the application instance, so callers without a context can
     * still start it.
     */
    public static void start(Context context) {
        if (context == null) {
            context = DailyCastApplication.getInstance();
        }
        context.startService(new Intent(context, KeyguardService.class));
    }

    private BroadcastReceiver screenReceiver;
    private KeyguardController keyguardHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One receiver instance serves both filters, so its inCall flag sees both phone and screen
        // broadcasts.
        screenReceiver = new KeyguardReceiver();
        keyguardHelper = KeyguardController.getInstance();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.setPriority(1000);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter phoneFilter = new IntentFilter();
        // The highest priority is used for the phone filter.
        phoneFilter.setPriority(Integer.MAX_VALUE);
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // The platform's phone-state-changed action, handled by the receiver's final else branch.
        phoneFilter.addAction("android.intent.action.PHONE_STATE");

        // Further action names, handled by that same else branch.
        phoneFilter.addAction("android.intent.action.PHONE_STATE_2");
        phoneFilter.addAction("android.intent.action.PHONE_STATE2");
        phoneFilter.addAction("android.intent.action.DUAL_PHONE_STATE");
        phoneFilter.addAction("android.intent.action.PHONE_STATE_EXT");
        registerReceiver(screenReceiver, phoneFilter);

        // One connection object per target service, reused by every bind call.
        localConnection = new LocalServiceConnection();
        remoteConnection = new RemoteServiceConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds again on every start command, including restarts.
        bindLocalService();
        bindRemoteService();
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    private void bindLocalService() {
        Intent i = new Intent(this, LifelyLocalCoreService.class);
        bindService(i, localConnection, Context.BIND_IMPORTANT);
    }

    private void bindRemoteService() {
        Intent i = new Intent(this, LifelyRemoteCoreService.class);
        bindService(i, remoteConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops screen events from launching the lock screen after shutdown.
        unregisterReceiver(screenReceiver);
        // Restores the system keyguard so the device is not left without one.
        keyguardHelper.relock();
        if (remoteService != null) {
            try {
                remoteService.wakeKeyguard();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (localService != null) {
            try {
                localService.wakeKeyguard();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private class LocalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Wraps the local core service's binder in a proxy, stored in the remoteService
                // field; errors are only logged.
                remoteService = IDemonInterface.DemonStub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    }

    private class RemoteServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Wraps the remote core service's binder in a proxy, stored in the localService
                // field.
                localService = IDemonInterface.DemonStub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            localService = null;
        }
    }

}
