/*
 * A dialog with a title, a message and two text-view buttons, whose width is set to the screen's
 * shorter side. The constructor inflates the layout and looks up all four views at once, so the
 * setters can be chained straight after construction; each setter returns this same dialog.
 */
package com.sydetec.dailycast.zeus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class UpgradeDialog extends Dialog {

    TextView titleView;
    TextView messageView;
    TextView negativeButton;
    TextView positiveButton;

    public UpgradeDialog(Context context) {
        super(context, R.style.upgradeDialog);
        setContentView(R.layout.view_upgrade_dialog);
        // The width comes from the shorter screen side, so a 1080 by 1920 screen gives a width of
        // 1080 in either orientation.
        this.getWindow().getAttributes().width = getDialogWidth(context);
        // Touches outside the window do not cancel it.
        this.setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.title_view);
        messageView = (TextView) findViewById(R.id.message_view);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        positiveButton = (TextView) findViewById(R.id.positive_button);
    }

    protected static int getDialogWidth(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager localWindowManager = ((Activity)context).getWindowManager();
        int width = SystemUtils.getScreenWidth(localWindowManager);
        int height = SystemUtils.getScreenHeight(localWindowManager);
        // A scale of 1.0 keeps the full shorter side; the int cast drops any fraction a different
        // scale would produce.
        float scale =  1.0F;

        return (int)(scale * (width > height? height : width));
    }

    public UpgradeDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public UpgradeDialog setMessageText(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public UpgradeDialog setNegativeButtonListener(View.OnClickListener negativeButtonListener) {
        negativeButton.setOnClickListener(negativeButtonListener);
        return this;
    }

    public UpgradeDialog setPositiveButtonListener(View.OnClickListener positiveButtonListener) {
        positiveButton.setOnClickListener(positiveButtonListener);
        return this;
    }

}
