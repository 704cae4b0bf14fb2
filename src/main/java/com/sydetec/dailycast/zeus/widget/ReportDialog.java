/*
 * Bottom sheet that lets the user report a Video, Edition, NoVideo or WebUrl for one of two
 * reasons. The constructor picks the target id and hint text from the model type. onClick either
 * passes the choice to reportListener or logs it through trackReport and sends it to
 * DailyCastApi.reportVideo. dismiss always posts StateEvent(true) on RxBus, which MoreDialog
 * relies on when it opens this dialog.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.event.StateEvent;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

public class ReportDialog extends BottomSheetDialog implements View.OnClickListener {
    private IModel model;
    /**
     * Stays empty, and hintResId stays 0, for any other model type, so the layout's own text is
     * kept.
     */
    private String targetId = "";
    private int hintResId = 0;
    private OnReportListener reportListener;

    public ReportDialog(Context context, IModel model) {
        super(context);
        this.model = model;
        if (model instanceof Video) {
            targetId = ((Video) model).id;
            hintResId = R.string.report_video_hint;
        } else if (model instanceof Edition) {
            targetId = ((Edition) model).id;
            hintResId = R.string.report_topic_hint;
        } else if (model instanceof NoVideo) {
            targetId = ((NoVideo) model).id;
            hintResId = R.string.report_article_hint;
        } else if (model instanceof WebUrl) {
            targetId = ((WebUrl) model).id;
            hintResId = R.string.report_article_hint;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        // Replaces the not-available row's text with the type-specific hint; trackReport later
        // logs whatever text that row shows.
        if (hintResId > 0) {
            TextView hintView = (TextView) findViewById(R.id.text_not_available);
            hintView.setText(hintResId);
        }

        findViewById(R.id.text_not_available).setOnClickListener(this);
        findViewById(R.id.text_inappropriate).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted on every dismiss, including the close button.
        RxBus.get().post(new StateEvent(true));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
        } else {
            // text_not_available maps to 1001 and any other row to 1002.
            int reportType = v.getId() == R.id.text_not_available ? 1001 : 1002;

            if (reportListener != null) {
                // With a listener, the listener alone handles the report; no API call or analytics
                // event is made here.
                reportListener.onReport(reportType, model);
                dismiss();
            } else {
                trackReport(v.getId());

                // The code is sent as a string, such as "1001"; ReportSubscriber gets the result,
                // and the confirmation toast is shown without waiting for it.
                DailyCastApi.reportVideo(targetId, reportType + "").subscribe(new ReportSubscriber());

                ToastUtils.show(R.string.report_response);
                dismiss();
            }
        }
    }

    /**
     * The targetId parameter here is the tapped view's id, not the field. The logged label is that
     * row's visible text. NoVideo and WebUrl both log under artical_link, and a null model or any
     * other type logs nothing.
     */
    public void trackReport(int targetId) {
        if (model != null) {
            String repostType = null;
            if (targetId == R.id.text_not_available) {
                TextView tv_web = (TextView) this.findViewById(R.id.text_not_available);
                repostType = tv_web.getText().toString();
            } else if (targetId == R.id.text_inappropriate) {
                TextView tv_web = (TextView) this.findViewById(R.id.text_inappropriate);
                repostType = tv_web.getText().toString();

            }

            if (model instanceof Video) {
                Statics.onActionEvent("video", "report", repostType, model);

            } else if (model instanceof Edition) {
                Statics.onActionEvent("edition", "report", repostType, model);


            } else if (model instanceof NoVideo) {
                Statics.onActionEvent("artical_link", "report", repostType, model);

            } else if (model instanceof WebUrl) {
                Statics.onActionEvent("artical_link", "report", repostType, model);

            }
        }

    }

    public interface OnReportListener {
        void onReport(int type, IModel model);
    }

}
