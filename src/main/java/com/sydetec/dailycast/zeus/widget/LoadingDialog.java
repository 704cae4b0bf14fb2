/*
 * Shows a loading view with a message text in a dialog styled by dailyCastDialog and sized to 90%
 * of the shorter screen side. The message comes from a string resource id, given either at
 * construction or later through setMessage. The search key is consumed while the dialog has focus.
 */
package com.sydetec.dailycast.zeus.widget;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class LoadingDialog extends android.support.v7.app.AppCompatDialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dailyCastDialog);
        setContentView(R.layout.view_common_loading);

        messageView = (TextView) findViewById(R.id.text);

        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // context must be an Activity, because computeWidth casts it to get the window manager;
        // any other Context throws ClassCastException.
        params.width = computeWidth(context);
    }

    /**
     * Static and protected so subclasses can size themselves the same way. For example, 800x1280
     * gives (int)(800 * 0.9) = 720 pixels.
     */
    protected static int computeWidth(Context context) {
        final WindowManager wm = ((Activity) context).getWindowManager();
        final int screenWidth = SystemUtils.getScreenWidth(wm);
        final int screenHeight = SystemUtils.getScreenHeight(wm);

        final int width;
        if (screenWidth > screenHeight) {
            width = (int) (screenHeight * 0.9f);
        } else {
            width = (int) (screenWidth * 0.9f);
        }

        return width;
    }

    public LoadingDialog(Context context, int messageId) {
        // Chains to the one-argument constructor first so that messageView exists when setMessage
        // runs.
        this(context);
        setMessage(messageId);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { // swallow the search key
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

}
