/*
 * Shows a full-width dialog that invites the user to turn on the lock screen. Every call to show
 * logs a display event. A tap anywhere on the root layout dismisses the dialog, enables the
 * lock-screen setting and logs an enable event. Closing it any other way, such as by cancelling,
 * leaves the setting unchanged.
 */
package com.sydetec.dailycast.zeus.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.rx.ActionSubscriber;

/**
 * 锁屏诱导对话框
 */
public class LockInduceDialog extends android.support.v7.app.AppCompatDialog{
    private Context context;

    private View rootView;

    public static void showFor(Activity activity) {
        new LockInduceDialog(activity).show();
    }

    public LockInduceDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_lock_induce);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only the width is stretched; the height stays as the window attributes give it.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;

        rootView = findViewById(R.id.root_layout);

        // A click on the root layout is the only path here that calls
        // ConfigPrefs.setLockScreenEnabled(true).
        RxView.clicks(rootView).subscribe(new ActionSubscriber<Void>() {
            @Override
            public void onAction(Void aVoid) {
                LockInduceDialog.this.dismiss();
                ConfigPrefs.setLockScreenEnabled(true);
                Statics.onActionEvent("lock_screen", "lockscreen_on", null);
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show returns, once for each show call.
        Statics.onActionEvent("lock_screen", "display_lockscreen_pop", null);
    }
}
