/*
 * Decides on each screen or phone broadcast whether to show the custom lock screen, relock the
 * system keyguard, show a notification or prefetch posts. Remote config and then the user
 * preference decide first; only when both allow it does a screen event launch LockScreenActivity,
 * and only with cached posts. Phone broadcasts and a PhoneStateListener keep an inCall flag shared
 * by both paths; while it is set, every broadcast is ignored.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.lockscreen.notification.LockScreenNotifier;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.OnlineConfig;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Reacts to screen and phone state broadcasts; shows the lock screen unless a call is active.
 */
public class KeyguardReceiver extends BroadcastReceiver {

    private static final String TAG = "KeyguardReceiver";

    /**
     * Per-instance flag, so it only holds while this receiver object lives; it becomes false again
     * only through the listener's IDLE callback.
     */
    private boolean inCall = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.logVerbose(TAG, "onReceive00 action=" + intent.getAction() + "call=" + inCall);
        // During a call nothing is shown, not even the relock or prefetch steps.
        if (inCall) {
            return;
        }

        // Remote config off: the only action is to restore the system keyguard on screen off.
        if (!OnlineConfig.isLockScreenEnabled()) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (!KeyguardController.getInstance().isLocked()) {
                    KeyguardController.getInstance().relock();
                }
            }
            return;
        }

        DailyPostRepository repository = DailyPostRepository.getInstance();
        // User preference off: the system keyguard is kept, and screen events only drive the
        // notification and prefetching.
        if (!ConfigPrefs.isLockScreenEnabled()){
            if (!KeyguardController.getInstance().isLocked()){
                KeyguardController.getInstance().relock();
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

                //show lock screen notification
                if (ConfigPrefs.shouldShowLockScreenNotification()) {
                    LockScreenNotifier.showNotification(context);
                    // The last-notification record is updated only after a notification is
                    // actually shown.
                    ConfigPrefs.updateLastLockScreenNotification();
                }
            }else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                //fetch in advance
                repository.fetchIfEmpty();
            }
            return;
        }

        LogUtil.logVerbose(TAG, "onReceive action=" + intent.getAction());
        // Screen off with cached posts launches the lock screen ahead of the next wake; without
        // them the system keyguard is restored and posts are fetched for next time.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (!inCall) {
                if (repository.hasCache()) {
                    LockScreenActivity.launch(context, true);
                } else {
                    if (!KeyguardController.getInstance().isLocked()) {
                        KeyguardController.getInstance().relock();
                    }
                    //fetch in advance
                    DailyPostRepository.getInstance().fetchIfEmpty();
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            //statics
            Statics.postActionEvent("lock_screen", "screen_on", null, null);

            // Same rule on screen on: the custom screen appears only when posts are cached.
            if (DailyPostRepository.getInstance().hasCache()) {
                //statics
                Statics.postActionEvent("lock_screen", "show_4_screen_on", null, null);

                LockScreenActivity.launch(context, true);
            } else {
                if (!KeyguardController.getInstance().isLocked()) {
                    KeyguardController.getInstance().relock();
                }
                //fetch in advance
                DailyPostRepository.getInstance().fetchIfEmpty();
            }

        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // The listener is registered first so a later IDLE can clear the flag set here.
            inCall = true;
        } else {
            // Any other action, such as the phone-state names registered by KeyguardService,
            // checks the live call state; ringing or off-hook sets the flag.
            TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            int callState = telephonyManager.getCallState();
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK
                || callState == TelephonyManager.CALL_STATE_RINGING) {
                inCall = true;
            }
            // Registers the listener on each such broadcast so later state changes keep the flag
            // current.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Writes the enclosing receiver's inCall; states other than the three below leave it
     * unchanged.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.logVerbose(TAG, "onCallStateChanged CALL_STATE_IDLE");
                    inCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.logVerbose(TAG, "onCallStateChanged CALL_STATE_OFFHOOK");
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.logVerbose(TAG, "onCallStateChanged CALL_STATE_RINGING");
                    inCall = true;
                    break;
            }
        }

    };
}
