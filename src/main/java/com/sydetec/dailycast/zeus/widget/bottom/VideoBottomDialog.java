/*
 * A full-screen bottom sheet that hosts a video fragment's view, with the most recently shown
 * dialog kept in a static field. showVideo dismisses the tracked dialog if it is showing, then
 * creates and shows a new one. onCreate adds a VideoDialogFragment to the owner activity, and that
 * fragment calls back through onAttach, which moves its view into this dialog and expands the
 * sheet. Back presses go to the fragment first. dismiss removes the fragment by its tag, and
 * dragging the sheet to hidden or collapsed also dismisses it.
 */
package com.sydetec.dailycast.zeus.widget.bottom;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.async.AsyncHandlerThread;
import com.sydetec.dailycast.module.base.callback.BackPressListener;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.fragment.VideoDialogFragment;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * 显示视频的Dialog
 */
public class VideoBottomDialog extends BottomSheetDialog implements VideoDialogFragment.VideoDialogListener {

    /**
     * Set in show; cleared in dismiss, and also on detach when it still points at this dialog.
     */
    public static VideoBottomDialog currentInstance = null;
    private String videoId;
    private BackPressListener backPressHandler;

    public static VideoBottomDialog showVideo(BaseActivity activity, String videoId) {
        // Any failure while dismissing the old dialog is printed and ignored, so the new one still
        // opens.
        try {
            if(currentInstance != null && currentInstance.isShowing()) {
                currentInstance.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoBottomDialog vd = new VideoBottomDialog(activity);
        // The owner activity and video id must be set before show, because onCreate runs during
        // the first show, casts the owner to BaseActivity and reads the id.
        vd.setOwnerActivity(activity);
        vd.setVideoId(videoId);
        vd.show();
        return vd;
    }

    private VideoBottomDialog(Context context) {
        super(context);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        lp.height = -1;
        window.setAttributes(lp);

        BaseActivity activity = (BaseActivity) getOwnerActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        VideoDialogFragment fragment = VideoDialogFragment.newInstance(videoId);
        fragment.setListener(this);
        // The fragment is added without a container, so its view has no place in the activity
        // layout; onAttach takes that view into the dialog. commitAllowingStateLoss avoids an
        // exception if the activity state is already saved, but the add can then be lost on
        // restore.
        fragmentManager.beginTransaction().add(fragment, "bottom_video").commitAllowingStateLoss();
    }

    /**
     * Walks up from the given group through each ancestor ViewGroup, giving all of them the same
     * background, and stops at the first parent that is not a ViewGroup.
     */
    private void setBackgroundRecursive(ViewGroup parent, int resId) {
        parent.setBackgroundResource(resId);
        if(parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
            setBackgroundRecursive((ViewGroup) parent.getParent(), resId);
        }
    }

    @Override
    public void onAttach(VideoDialogFragment fragment) {
        // A callback that arrives after the dialog closed is ignored, and the back handler is then
        // not set either.
        if(isShowing()) {
            View vediFragmentVideo = fragment.getView();
            if(vediFragmentVideo != null) {
                // A view that still has a parent cannot be added elsewhere, so it is detached
                // first.
                if (vediFragmentVideo.getParent() != null) {
                    ViewParent parent = vediFragmentVideo.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(vediFragmentVideo);
                    }
                }
                setContentView(vediFragmentVideo, new ViewGroup.LayoutParams(-1, -1));
                // Every ancestor is made transparent, so no sheet or window background shows
                // around the video.
                setBackgroundRecursive((ViewGroup) vediFragmentVideo.getParent(), R.color.transparent);

                try {
                    // Looks up the sheet container inside the bottom sheet dialog and expands it.
                    // Any failure is printed and the dialog stays as it is.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.design_bottom_sheet));
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setBottomSheetCallback(sheetCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fragment itself serves as the BackPressListener.
            backPressHandler = fragment;
        }
    }

    @Override
    public void onVideoShown() {
        // Runs later on the main thread, by which time the dialog may be gone, so isShowing is
        // checked again before touching the sheet.
        AsyncHandlerThread.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                if(isShowing()) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.design_bottom_sheet));
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setBottomSheetCallback(sheetCallback);
                }
            }
        });
    }

    @Override
    public void onClose() {
        if (isShowing()) {
            // Cancelling also dismisses, so the fragment is removed too.
            cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // When onBackPressed2 returns true the fragment has consumed the press and the dialog
        // stays. With no handler, the default behaviour closes the dialog.
        if(backPressHandler == null || !backPressHandler.onBackPressed2(true)) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        super.show();
        // The dialog is recorded only after it has actually been shown.
        currentInstance = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BaseActivity activity = (BaseActivity) getOwnerActivity();
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("bottom_video");
            if (fragment != null) {
                // Removed synchronously, so by the time dismiss returns the "bottom_video" tag no
                // longer finds this fragment when the next dialog adds its own.
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
        currentInstance = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window can go away with its activity without dismiss(), so stop tracking it here too.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            LogUtil.logVerbose("VideoBottomDialog", "onStateChanged newState:" + newState);
            // The sheet is kept expanded, so reaching either hidden or collapsed counts as
            // closing, and dismiss then also removes the fragment.
            if(newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                VideoBottomDialog.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Slide progress is only logged.
            LogUtil.logVerbose("VideoBottomDialog", "onSlide slideOffset:" + slideOffset);
        }
    };

}
