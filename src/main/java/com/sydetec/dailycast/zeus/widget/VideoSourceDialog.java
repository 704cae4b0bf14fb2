/*
 * A bottom sheet that shows the name of a video's source and has a close control. The view is
 * built in onCreate, so the video passed to the constructor is read only when the dialog is first
 * shown. Each call to dismiss, including the one from the close control, posts a StateEvent(true)
 * on the RxBus.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.event.StateEvent;
import com.sydetec.dailycast.zeus.model.Video;

import rx.functions.Action1;

public class VideoSourceDialog extends BottomSheetDialog {

    private Video video;

    public VideoSourceDialog(Context context, Video vd) {
        super(context);
        this.video = vd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_video_source);
        Window window = getWindow();
        // Removing the decor padding lets the sheet reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is
        // only as tall as its content.
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);

        String source = getContext().getResources().getString(R.string.defalut_video_source);
        // The video must not be null here. The default string stays when the resource is missing
        // or its name is null or empty.
        if (video.resource != null && !TextUtils.isEmpty(video.resource.name)) {
            source = video.resource.name;
        }
        TextView textSource = (TextView) findViewById(R.id.text_source);
        // Each lookup is null-checked, so a layout without one of these views still opens.
        if(textSource != null){
            textSource.setText(source);
        }
        View btnClose = findViewById(R.id.btn_close);
        if(btnClose != null){
            RxView.clicks(btnClose)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            dismiss();
                        }
                    });
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The event is posted after the window is gone, so subscribers react to an already closed
        // dialog.
        RxBus.get().post(new StateEvent(true));
    }

}
