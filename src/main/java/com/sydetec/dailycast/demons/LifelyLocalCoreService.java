/*
 * Keeps the main-process service alive as one half of a pair with LifelyRemoteCoreService. Each
 * start command binds to the remote service with BIND_IMPORTANT, starts KeyguardService and
 * returns START_STICKY. If the remote service disconnects, or this service is destroyed, it starts
 * the remote service again and rebinds it; the remote service does the same for this one. Clients
 * that bind here get an IDemonInterface binder whose wakeKeyguard starts KeyguardService one
 * second later through this service's main-thread handler.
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
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * 本地核心服务，作为主进程的维护存活的服务。
 * 该服务维持了对常驻核心服务的连接。
 */
public class LifelyLocalCoreService extends Service {
    private IBinder binder;
    private ServiceConnection localConnection;
    private Handler handler;

    public static void start(Context context) {
        if (context == null) {
            // A null context falls back to the application context, so callers without one can
            // still start the service.
            context = DailyCastApplication.getAppContext();
        }
        context.startService(new Intent(context, LifelyLocalCoreService.class));
    }

    public LifelyLocalCoreService() {
        // A single binder per service object is returned to every client that binds.
        binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The connection and handler exist only after onCreate; the system calls onCreate before
        // onStartCommand or onDestroy, which depend on them.
        localConnection = new LocalConnection();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindRemoteService();
        // 启动锁屏界面
        KeyguardService.start(this);
        // START_STICKY asks the system to recreate the service after its process is killed and
        // call onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    private void startKeyguardDelayed() {
        // Each wakeKeyguard call posts its own delayed start, so two calls lead to two
        // KeyguardService starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyguardService.start(LifelyLocalCoreService.this);
            }
        }, 1000);
    }

    /**
     * 调用该方法时，核心服务会被唤回。
     */
    private void startRemoteService() {
        this.startService(new Intent(this, LifelyRemoteCoreService.class));
    }

    /**
     * 调用这个方法，绑定常驻Service
     */
    private void bindRemoteService() {
        // The flags lack BIND_AUTO_CREATE, so this bind does not create the remote service; the
        // connection completes once something starts it.
        this.bindService(new Intent(this, LifelyRemoteCoreService.class), localConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The start comes before the bind because the bind alone would not create the remote
        // service.
        startRemoteService();
        bindRemoteService();
        // The application context is used because this service is being torn down.
        KeyguardService.start(DailyCastApplication.getAppContext());
    }

    protected class LocalConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            IDemonInterface.DemonStub
                    .asInterface(service);
            LogUtil.logVerbose("LocalCoreService", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the remote service's process goes away; the start followed by the bind
            // brings it back and reconnects.
            LogUtil.logVerbose("LocalCoreService", "onServiceDisconnected" + className.getClassName());
            //当服务进程被杀
            startRemoteService();
            bindRemoteService();
        }
    }


    private class LocalBinder extends IDemonInterface.DemonStub {
        @Override
        public String getName() {
            return "LifelyLocalCoreService";
        }

        @Override
        public void wakeKeyguard() {
            startKeyguardDelayed();
        }
    }
}
