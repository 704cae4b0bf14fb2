/*
 * Process-wide holder that builds the right PlayerClient for a fragment and remembers the latest
 * one. createPlayer validates the type, then picks a YouTube, engine or web client, attaches it to
 * the fragment and turns on auto-play. The manager registers with AppCleaner when it is built.
 * release drops the current client and resets the lazy holder.
 */
package com.sydetec.dailycast.zeus.player;

import android.support.v4.app.Fragment;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.player.impl.ExoPlayerClient;
import com.sydetec.dailycast.zeus.player.impl.WebPlayerClient;
import com.sydetec.dailycast.zeus.player.impl.YouTubePlayerClient;

public class PlayerManager implements Releasable {

    private static LazyHolder<PlayerManager> factory = new LazyHolder<PlayerManager>() {
        @Override
        protected PlayerManager create() {
            return createInstance();
        }

        protected PlayerManager createInstance() {
            return new PlayerManager();
        }
    };

    private PlayerClient currentClient;

    private PlayerManager() {
        AppCleaner.getInstance().addListener(this);
    }

    public static PlayerManager getInstance() {
        return factory.get();
    }

    /**
     * Throws NullPointerException for a null fragment and IllegalArgumentException for any type
     * other than 1, 2 or 3, before any client is built.
     */
    public PlayerClient createPlayer(Fragment fragment, int type) {
        Preconditions.checkNotNull(fragment);
        PlayerClient.validatePostType(type);

        currentClient = createClient(fragment, type);
        return currentClient;
    }

    private PlayerClient createClient(Fragment fragment, int type) {
        PlayerClient client;
        switch (type) {
            case 2: // YouTube
                // When the YouTube service check fails, this recurses into createPlayer with type
                // 1. That call builds, attaches and stores the web client itself, which is why
                // this branch returns early.
                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(fragment.getContext())
                        == YouTubeInitializationResult.SUCCESS) {
                    client = new YouTubePlayerClient(fragment.getContext(),
                            R.id.card_youtube_player_container);
                } else {
                    // if youtube-api init failed, use web to play
                    return createPlayer(fragment, 1);
                }
                break;
            case 3: // engine
                client = new ExoPlayerClient(fragment.getContext());
                break;
            // Only type 1 reaches here, since validation has already rejected other values.
            default:
                client = new WebPlayerClient(fragment.getContext());
                break;
        }
        // attach inflates and runs initPlayer, so auto-play is switched on only after the player
        // is set up.
        client.attach(fragment);
        client.setAutoPlay(true);

        return client;
    }

    @Override
    public void release() {
        currentClient = null;
        factory.reset();
    }
}
