/*
 * Shows a text field with an optional title and two optional buttons in a cancelable dialog, with
 * setters that chain. The caller reads the typed text with getInputText, usually from the positive
 * listener. That call also enforces non-empty input when a hint has been set. The width is 90% of
 * the shorter screen side, fixed at construction.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.DialogEditBinding;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class EditDialog extends android.support.v7.app.AppCompatDialog {

    private final DialogEditBinding binding;
    /**
     * Never drawn in the field; it is used only as the toast text getInputText shows for empty
     * input.
     */
    private String hint;

    public EditDialog(Context context, String defaultText) {
        super(context);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_edit, null, false);
        setContentView(binding.getRoot());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = computeWidth();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Prefills the field and places the cursor after the text so typing appends. A null or
        // empty default leaves the field blank.
        if (!TextUtils.isEmpty(defaultText)) {
            binding.editView.setText(defaultText);
            binding.editView.setSelection(defaultText.length());
        }
    }

    public EditDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditDialog setMessage(String message) {
        binding.titleView.setText(message);
        binding.titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public EditDialog setPositiveText(int text) {
        // Resolves the string resource and then delegates, so both overloads share one path.
        return setPositiveText(getContext().getResources().getString(text));
    }

    public EditDialog setPositiveText(String text) {
        binding.positiveButton.setText(text);
        binding.positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public EditDialog setNegativeText(int text) {
        return setNegativeText(getContext().getResources().getString(text));
    }

    public EditDialog setNegativeText(String text) {
        binding.negativeButton.setText(text);
        binding.negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public EditDialog setPositiveListener(View.OnClickListener listener) {
        binding.positiveButton.setOnClickListener(listener);
        return this;
    }

    public EditDialog setNegativeListener(View.OnClickListener listener) {
        binding.negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Returns the typed text with two exceptions. If the field is empty and a hint is set, it
     * shows the hint as a toast and returns null. If the field is empty and no hint is set, it
     * returns "". Callers must handle null.
     */
    public String getInputText() {
        String content = binding.editView.getText().toString();
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(hint)) {
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
            content = null;
        }
        return content;
    }


    /**
     * For example, a 720x1280 screen gives (int)(720 * 0.9) = 648 pixels; landscape uses the
     * height instead.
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
