/*
 * Remote half of the keep-alive pair with LifelyLocalCoreService. Each start command binds to the
 * local service with BIND_IMPORTANT, starts KeyguardService and returns START_STICKY so the system
 * recreates it after a kill. When the local service disconnects, or this service is destroyed, it
 * starts the local service and binds it again. Its binder, created in onCreate, reports a name and
 * starts KeyguardService one second after wakeKeyguard is called.
 */
package com.sydetec.dailycast.demons;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.demons.aidl.IDemonInterface;
import com.sydetec.dailycast.zeus.lockscreen.KeyguardService;

public class LifelyRemoteCoreService extends Service {
    private IBinder binder;
    private ServiceConnection connection;
    private Handler handler;

    public static void start(Context context) {
        if (context == null) {
            // A null context falls back to the application context.
            context = DailyCastApplication.getAppContext();
        }
        context.startService(new Intent(context, LifelyRemoteCoreService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is created here rather than in the constructor; onBind runs after onCreate,
        // so it is set by then.
        binder = new RemoteBinder();
        connection = new RemoteConnection();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without BIND_AUTO_CREATE this bind does not create the local service; the connection
        // completes once that service is started.
        bindLocalService();
        KeyguardService.start(this);
        return START_STICKY;
    }

    private void startKeyguardDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyguardService.start(LifelyRemoteCoreService.this);
            }
        }, 1000);
    }

    private void startLocalService() {
        this.startService(new Intent(this, LifelyLocalCoreService.class));
    }

    protected void bindLocalService() {
        // Protected, so a subclass can change how the local service is bound.
        this.bindService(new Intent(this,
                LifelyLocalCoreService.class), connection,
                Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The start comes first because the bind flags alone would not create the local service.
        startLocalService();
        bindLocalService();
    }

    private class RemoteConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The local service's process went away, so it is started and bound again.
            startLocalService();
            bindLocalService();
        }
    }

    private class RemoteBinder extends IDemonInterface.DemonStub {

        @Override
        public String getName() {
            return "RemoteCoreService";
        }

        @Override
        public void wakeKeyguard() {
            startKeyguardDelayed();
        }
    }

}
