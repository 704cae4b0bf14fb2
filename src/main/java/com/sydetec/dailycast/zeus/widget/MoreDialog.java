/*
 * Bottom-sheet menu of share and other actions for one model: the constructor flags pick the
 * layout and which rows show, onCreate builds the sheet, and onClick runs the chosen action and
 * then closes it. show posts StateEvent(false) on RxBus, and dismiss posts StateEvent(true) unless
 * notifyOnDismiss was cleared, so the two events pair up around the sheet's lifetime. Actions that
 * open another dialog or share flow clear the flag and leave the closing event to what they open;
 * ReportDialog, for one, posts StateEvent(true) from its own dismiss.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.statics.model.ShareMetrics;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.activity.VideoRelatedActivity;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.event.PageEvent;
import com.sydetec.dailycast.zeus.event.ReloadEvent;
import com.sydetec.dailycast.zeus.event.StateEvent;
import com.sydetec.dailycast.zeus.fragment.CommentFragment;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.share.ShareHelper;
import com.sydetec.dailycast.zeus.utils.AbTestUtils;
import com.sydetec.dailycast.zeus.utils.CasterUtil;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

/**
 * 分享对话框
 */
public class MoreDialog extends BottomSheetDialog implements View.OnClickListener {
    private IModel model;
    private Context context;
    /**
     * Set by type 1; hides layout_non_share so only the share row stays.
     */
    private boolean hideShare = false;
    private boolean showGenius = false;
    private boolean isEdition = false;
    /**
     * Cleared by onClick before dismiss for actions that hand off to another dialog or share flow;
     * while false, dismiss posts no StateEvent(true).
     */
    private boolean notifyOnDismiss = true;
    /**
     * Optional; when set, the comment button passes the Video to it instead of opening
     * CommentFragment.
     */
    private BaseContract.BaseView commentListener;


    public MoreDialog(Context context, IModel model) {
        super(context);
        this.context = context;
        this.model = model;
    }

    /**
     * @param context 上下文
     * @param model   分享的model
     * @param type    1隐藏非分享区 2显示genius按钮
     * @param params  params[0] 为 true 时使用 edition 布局
     */
    public MoreDialog(Context context, IModel model, int type, Object... params) {
        super(context);
        this.context = context;
        this.model = model;
        if (type == 1) {
            hideShare = true;
        } else if (type == 2) {
            showGenius = true;
        }
        // params[0] is cast to boolean, so when present it must be a Boolean, or construction
        // throws. A type other than 1 or 2 leaves both flags false.
        if (params != null && params.length > 0) {
            isEdition = (boolean) params[0];
        }
    }

    @Override
    public void show() {
        // Logs the share click with the model's type and metrics before StateEvent(false) goes
        // out; each show call logs again.
        Statics.onActionEvent("share", "click", StaticsUtils.getModelType(model), ShareMetrics.buildShareMetrics(model));
        RxBus.get().post(new StateEvent(false));
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (notifyOnDismiss) {
            RxBus.get().post(new StateEvent(true));
        }
    }

    public void setCommentListener(BaseContract.BaseView commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edition flag wins over the model type, so an edition Video still gets
        // dialog_more_edition_video.
        if (isEdition) {
            setContentView(R.layout.dialog_more_edition_video);
        } else if (model instanceof Video) {
            setContentView(R.layout.dialog_more_video);
        } else {
            setContentView(R.layout.dialog_more);
        }
        Window window = getWindow();
        // Zero decor padding and a MATCH_PARENT width make the sheet span the full screen width;
        // the height wraps its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // Every layout must hold all eight button ids, because each findViewById result is used
        // without a null check.
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_messenger).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_genius).setOnClickListener(this);
        findViewById(R.id.btn_video_source).setOnClickListener(this);
        if (hideShare) {
            findViewById(R.id.layout_non_share).setVisibility(View.GONE);
        }

        if (showGenius) {
            // Only made visible here; when showGenius is false the button keeps whatever
            // visibility the layout gives it.
            findViewById(R.id.btn_genius).setVisibility(View.VISIBLE);
        }

        // Comment and video-source rows apply only to Video models.
        if (!(model instanceof Video)) {
            findViewById(R.id.btn_comment).setVisibility(View.GONE);
            findViewById(R.id.btn_video_source).setVisibility(View.GONE);
        }

        // The report row is hidden when the logged-in user is the model's caster, matched by a
        // non-empty equal id; with no caster, no login or no current user it stays.
        User caster = CasterUtil.getCaster(model);
        if (caster != null && AccountManager.isLoggedIn()) {
            User currentUser = AccountManager.getUser();
            if (currentUser != null && !TextUtils.isEmpty(currentUser.id) && TextUtils.equals(currentUser.id, caster.id)) {
                findViewById(R.id.btn_report).setVisibility(View.GONE);
            }
        }


        // 隐藏非分享区
        if (findViewById(R.id.btn_report).getVisibility() == View.GONE
                && findViewById(R.id.btn_genius).getVisibility() == View.GONE
                && findViewById(R.id.btn_comment).getVisibility() == View.GONE) {
            // The section is also hidden when report, genius and comment are all GONE. For
            // example, a non-Video model shown to its own caster, with genius left GONE by the
            // layout, has none of them and loses the section. btn_video_source is not part of this
            // check.
            findViewById(R.id.layout_non_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_messenger:
                // Cleared before the install check and restored when the check fails, so the toast
                // path still posts StateEvent(true) on dismiss.
                notifyOnDismiss = false;
                if (!AbTestUtils.isMessengerInstalled(context)) {
                    notifyOnDismiss = true;
                    ToastUtils.show(R.string.toast_no_messenger);
                } else {
                    // PageEvent(true) is posted before the share call.
                    RxBus.get().post(new PageEvent(true));
                    ShareHelper.share(context, model, 4);
                }
                break;
            case R.id.btn_facebook:
                notifyOnDismiss = false;
                ShareHelper.share(context, model, 2);
                break;
            case R.id.btn_copy:
                // btn_copy keeps notifyOnDismiss, so its dismiss posts StateEvent(true).
                ShareHelper.share(context, model, 5);
                break;
            case R.id.btn_more:
                notifyOnDismiss = false;
                ShareHelper.share(context, model, 1);
                break;
            case R.id.btn_report:
                notifyOnDismiss = false;
                // ReportDialog posts StateEvent(true) when it closes, which is why this dialog's
                // own event is suppressed.
                new ReportDialog(context, model).show();
                break;
            case R.id.btn_genius:
                // Only Video models start VideoRelatedActivity; for others the tap just closes the
                // sheet. btn_genius keeps notifyOnDismiss.
                if (model instanceof Video) {
                    VideoRelatedActivity.start(context, ((Video) model).id, -1.0F, -1.0F);
                }
                break;
            case R.id.btn_video_source:
                notifyOnDismiss = false;
                if (model instanceof Video) {
                    new VideoSourceDialog(context, (Video) model).show();
                }
                break;
            case R.id.btn_comment:
                if (commentListener != null) {
                    if (model instanceof Video) {
                        commentListener.onVideoClick((Video) model);
                    } else {
                        ToastUtils.show("not Video instance");
                        dismiss();
                        // Each comment branch dismisses and returns itself, so the sheet is
                        // dismissed once and the shared dismiss below is not reached.
                        return;
                    }
                } else {
                    if (model instanceof Video) {
                        // Without a listener, the context is cast to BaseActivity, so this path
                        // needs the dialog built from one. ReloadEvent is posted after the
                        // fragment is shown.
                        CommentFragment.show((BaseActivity) context, (Video) model, null, -1L, null);
                        RxBus.get().post(new ReloadEvent());
                    } else {
                        ToastUtils.show("not Video instance");
                        dismiss();
                        return;
                    }
                }
                dismiss();
                return;
        }
        // Shared close for every other case, including ids not listed in the switch.
        dismiss();
    }
}
