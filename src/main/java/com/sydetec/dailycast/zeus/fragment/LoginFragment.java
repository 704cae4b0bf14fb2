/*
 * Full-screen login screen with a looping background video, a privacy-policy link and an optional
 * hint text. show replaces any existing instance over the activity content. createView wires up
 * LoginPresenter and a back listener, and onViewCreated registers with RxBus. Back presses, login
 * success and login error events all go through loadMore, which closes the screen. The video is
 * paused and resumed with the fragment and stopped when its view is destroyed.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentLoginBinding;
import com.sydetec.dailycast.module.base.BaseActivity;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.contract.ProgressContract;
import com.sydetec.dailycast.zeus.presenter.LoginPresenter;
import com.sydetec.dailycast.zeus.event.SimpleEvent;
import com.sydetec.dailycast.zeus.event.UserEvent;
import com.sydetec.dailycast.zeus.misc.ApiUrls;

public class LoginFragment extends BaseScreenFragment implements ProgressContract.ProgressPresenter {
    private FragmentLoginBinding binding;
    private ProgressContract.ProgressView presenter;

    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment fragment = fm.findFragmentByTag("login");
        if(fragment != null){
            // Removing an earlier instance first keeps a single login fragment under the tag.
            // State loss is allowed so show does not throw after the activity has saved its state.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fm.beginTransaction().add(android.R.id.content, LoginFragment.newInstance(null), "login").commitAllowingStateLoss();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The back listener added here is removed in onDestroyView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);

        presenter = new LoginPresenter(this);
        binding.setPresenter(presenter);
        // Runs while createView is still building the view, so binding must already be set before
        // this call.
        presenter.refresh();

        applyLoginHint();
        trackDisplay();

        ((com.sydetec.dailycast.zeus.activity.BaseActivity) getActivity()).addBackListener(backListener2);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers fire only
        // while the view exists.
        RxBus.get().register(this);

        // ORs in the underline flag so the text view's other paint flags are kept.
        binding.privacyPolicyText.setPaintFlags(binding.privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWithUrl(getActivity(), ApiUrls.privacyUrl,
                        getResources().getString(R.string.title_webview_privacy_policy),
                        false, false);
            }
        });
    }

    @Override
    public void loadMore() {
        // Inside ExploreActivity the fragment drops its back listener, removes itself and switches
        // to the For You tab; in any other host it finishes the activity.
        if(getActivity() != null){
            if(getActivity() instanceof ExploreActivity){
                ((com.sydetec.dailycast.zeus.activity.BaseActivity) getActivity()).removeBackListener(backListener2);
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

                ((ExploreActivity)getActivity()).showForYouTab();
            }else{
                getActivity().finish();
            }
        }
    }

    @Override
    public void refresh() {
        final VideoView videoView = binding.videoView;
        videoView.setVideoURI(Uri.parse(getVideoUri()));
        // Loops the video: on completion it seeks back to the start and plays again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The placeholder stays until the first video frame renders, then is
                        // hidden.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            binding.videoPlaceholder.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks every playback error as handled.
                        return true;
                    }
                });
            }
        });
        videoView.start();
    }

    private String getVideoUri() {
        // Builds an Android resource URI from the app package and a fixed resource id.
        return new StringBuilder("android.resource://")
                .append(getContext().getPackageName())
                .append("/2131165184")
                .toString();
    }

    @Override
    public void setPresenter(ProgressContract.ProgressView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "profile presenter can not be null");
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void applyLoginHint() {
        if (getArguments() != null) {
            // LOGIN_HINT is a string resource id. It is 0 when the key is absent, and 0 keeps the
            // layout's default text.
            final int loginHint = getArguments().getInt("LOGIN_HINT");
            if (loginHint > 0) {
                binding.loginHintText.setText(loginHint);
            }
        }
    }

    public void trackDisplay() {
        // LOGIN_REASON is reported as null when there are no arguments.
        Statics.onActionEvent("login", "display", getArguments() != null ? getArguments().getString("LOGIN_REASON") : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        ((com.sydetec.dailycast.zeus.activity.BaseActivity) getActivity()).removeBackListener(backListener2);
        // stopPlayback, pause and start are each wrapped, so a player error is printed instead of
        // thrown from a lifecycle callback.
        try {
            binding.videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes back, logs the close, and closes the screen through loadMore.
     */
    private BaseActivity.OnBackPressedListener backListener2 = new BaseActivity.OnBackPressedListener(){
        @Override
        public boolean handleBack(boolean doubleTap) {
            Statics.onActionEvent("login", "close", "click_back");
            loadMore();
            return true;
        }
    };

    @Subscribe
    public void onLogin(UserEvent event) {
        loadMore();
    }

    /**
     * Login errors close the screen just as a successful login does.
     */
    @Subscribe
    public void onLoginError(SimpleEvent event) {
        loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            binding.videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            binding.videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
