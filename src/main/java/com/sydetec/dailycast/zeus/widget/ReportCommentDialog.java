/*
 * Bottom sheet that offers three reasons for reporting one comment. A tapped option maps its view
 * id to a report type code and sends comment.indexId, comment.id and that code to
 * DailyCastApi.reportComment. Every tap then shows the same acknowledgement toast and closes the
 * sheet.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

public class ReportCommentDialog extends android.support.design.widget.BottomSheetDialog implements View.OnClickListener {

    private Comment comment;

    public ReportCommentDialog(Context context, Comment comment) {
        super(context);
        this.comment = comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_comment);

        Window dialogWindow = this.getWindow();
        // Zero decor padding plus MATCH_PARENT width let the sheet span the full screen width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        findViewById(R.id.text_unwant).setOnClickListener(this);
        findViewById(R.id.text_harassment).setOnClickListener(this);
        findViewById(R.id.text_pornography).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 0 marks an unrecognized view, which skips the API call but still shows the toast and
        // dismisses.
        int type = 0;
        switch (view.getId()) {
            case R.id.text_unwant:
                // Each option has its own type code, which is passed to the API as it stands.
                type = 1003;
                break;
            case R.id.text_harassment:
                type = 1004;
                break;
            case R.id.text_pornography:
                type = 1005;
                break;
        }
        if (type != 0) {
            DailyCastApi.reportComment(comment.indexId, comment.id, type);
        }
        ToastUtils.show(R.string.report_response);
        dismiss();
    }
}
