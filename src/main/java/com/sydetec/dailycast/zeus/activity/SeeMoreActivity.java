package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.event.VideoProgressEvent;
import com.sydetec.dailycast.zeus.fragment.SeeMoreFragment;
import com.sydetec.dailycast.zeus.model.Video;

/**
 * Video detail with related content ("see more"), hosting a SeeMoreFragment. The video is handed
 * over through the static currentVideo, which the starter sets before start(); the list that gets
 * the playback position back clears it again. A recreated screen takes it from its fragment.
 */
public class SeeMoreActivity extends BaseActivity {
    public static Video currentVideo;

    /**
     * The video read from currentVideo in onCreate, so a later screen overwriting the static
     * does not change what this one reports back.
     */
    private Video video;

    /**
     * playPoint is where playback starts; -1 plays from the start without seeking.
     */
    public static void start(Context context, long playPoint) {
        Intent intent = new Intent(context, SeeMoreActivity.class);
        intent.putExtra("position", playPoint);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.base_slide_bottom_in, 0);

        if (savedInstanceState != null) {
            // The fragment comes back by itself with its arguments; the static may be cleared.
            video = (Video) getSupportFragmentManager().findFragmentByTag("see_more").getArguments().getSerializable("mVideo");
            return;
        }
        video = currentVideo;
        SeeMoreFragment fragment = SeeMoreFragment.newInstance(video, getIntent().getLongExtra("position", -1L));
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "see_more")
                .commit();
    }

    /**
     * Closes the screen. A position of 0 or more is posted with the video as a
     * VideoProgressEvent, so the screen below resumes the video there; -1 posts nothing.
     */
    public void close(long position) {
        if (position >= 0 && video != null) {
            RxBus.get().post(new VideoProgressEvent(video, position));
        }
        finish();
        overridePendingTransition(0, R.anim.base_slide_bottom_out);
    }
}
