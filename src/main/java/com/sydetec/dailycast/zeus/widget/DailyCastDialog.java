/*
 * Builds a centered message dialog from a data-binding layout with an optional title, message and
 * two buttons, each revealed when its setter is called. Setters return the dialog, so calls chain,
 * as in new DailyCastDialog(c).setMessage("...").setPositiveText("OK").show(). The back key and
 * outside touches do not close it, so the button listeners are the way out and must call dismiss
 * themselves.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.DlgDailycastBinding;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class DailyCastDialog extends android.support.v7.app.AppCompatDialog {

    /**
     * Inflated once in the constructor, so every setter can be called before show.
     */
    private final DlgDailycastBinding binding;

    public DailyCastDialog(Context context) {
        super(context);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dlg_dailycast, null, false);
        setContentView(binding.getRoot());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at construction from the screen size at that moment, through
        // computeWidth.
        params.width = computeWidth();

        // Both are off, so only code, typically a button listener, can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the title view with the text. Dialog's own setTitle(int) and setTitle(CharSequence)
     * return void, so this String overload is the chainable one.
     */
    public DailyCastDialog setTitle(String title) {
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.setText(title);
        return this;
    }

    /**
     * Unlike the String overload, this leaves the message view's visibility as the layout sets it.
     */
    public DailyCastDialog setMessage(int message) {
        binding.messageView.setText(message);
        return this;
    }

    public DailyCastDialog setMessage(String message) {
        binding.messageView.setVisibility(View.VISIBLE);
        binding.messageView.setText(message);
        return this;
    }

    public DailyCastDialog setPositiveText(int text) {
        binding.positiveButton.setText(text);
        binding.positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public DailyCastDialog setPositiveText(String text) {
        binding.positiveButton.setText(text);
        binding.positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public DailyCastDialog setNegativeText(int text) {
        binding.negativeButton.setText(text);
        binding.negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public DailyCastDialog setNegativeText(String text) {
        binding.negativeButton.setText(text);
        binding.negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public DailyCastDialog setAllCaps(boolean allCaps) {
        binding.positiveButton.setAllCaps(allCaps);
        binding.negativeButton.setAllCaps(allCaps);
        return this;
    }

    public DailyCastDialog setNegativeTextColor(int color) {
        binding.negativeButton.setTextColor(color);
        return this;
    }

    /**
     * The listener runs in place of any default handling and does not dismiss the dialog unless it
     * calls dismiss.
     */
    public DailyCastDialog setPositiveListener(View.OnClickListener listener) {
        binding.positiveButton.setOnClickListener(listener);
        return this;
    }

    public DailyCastDialog setNegativeListener(View.OnClickListener listener) {
        binding.negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Takes 90% of the shorter screen side so the width fits in both orientations. A 1080x1920
     * portrait screen and a 1920x1080 landscape screen both give (int)(1080 * 0.9) = 972 pixels.
     */
    private int computeWidth() {
        final WindowManager wm = getWindow().getWindowManager();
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
}
