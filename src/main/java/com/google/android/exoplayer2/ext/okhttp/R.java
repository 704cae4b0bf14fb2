package com.google.android.exoplayer2.ext.okhttp;

public final class R {
    public static final class attr {
        public static final int controller_layout_id = 0x7f010001;
        public static final int fastforward_increment = 0x7f010003;
        public static final int player_layout_id = 0x7f010006;
        public static final int resize_mode = 0x7f010007;
        public static final int rewind_increment = 0x7f010008;
        public static final int show_timeout = 0x7f010009;
        public static final int surface_type = 0x7f01000a;
        public static final int use_artwork = 0x7f010136;
        public static final int default_artwork = 0x7f010137;

        public static final int use_controller = 0x7f010138;
    }

    public static final class dimen {
        public static final int exo_media_button_height = 0x7f09009c;
        public static final int exo_media_button_width = 0x7f09009d;
    }

    public static final class drawable {
        public static final int exo_controls_fastforward = 0x7f0200b5;
        public static final int exo_controls_next = 0x7f0200b6;
        public static final int exo_controls_pause = 0x7f0200b7;
        public static final int exo_controls_play = 0x7f0200b8;
        public static final int exo_controls_previous = 0x7f0200b9;
        public static final int exo_controls_rewind = 0x7f0200ba;
    }

    public static final class id {
        public static final int exo_artwork = 0x7f0f000a;
        public static final int exo_content_frame = 0x7f0f000b;
        public static final int exo_controller_placeholder = 0x7f0f000c;
        public static final int exo_duration = 0x7f0f000d;
        public static final int exo_ffwd = 0x7f0f000e;
        public static final int exo_next = 0x7f0f000f;
        public static final int exo_overlay = 0x7f0f0010;
        public static final int exo_pause = 0x7f0f0011;
        public static final int exo_play = 0x7f0f0012;
        public static final int exo_position = 0x7f0f0013;
        public static final int exo_prev = 0x7f0f0014;
        public static final int exo_progress = 0x7f0f0015;
        public static final int exo_rew = 0x7f0f0016;
        public static final int exo_shutter = 0x7f0f0017;
        public static final int exo_subtitles = 0x7f0f0018;
        public static final int fill = 0x7f0f0026;
        public static final int fit = 0x7f0f0027;
        public static final int fixed_height = 0x7f0f0028;
        public static final int fixed_width = 0x7f0f0029;
        public static final int none = 0x7f0f002a;
        public static final int surface_view = 0x7f0f002b;
        public static final int texture_view = 0x7f0f002c;
    }

    public static final class layout {
        public static final int exo_playback_control_view = 0x7f040058;
        public static final int exo_simple_player_view = 0x7f040059;
    }

    public static final class string {
        public static final int exo_controls_fastforward_description = 0x7f080035;
        public static final int exo_controls_next_description = 0x7f080036;
        public static final int exo_controls_pause_description = 0x7f080037;
        public static final int exo_controls_play_description = 0x7f080038;
        public static final int exo_controls_previous_description = 0x7f080039;
        public static final int exo_controls_rewind_description = 0x7f08003a;
        public static final int exo_controls_stop_description = 0x7f08003b;
    }

    public static final class style {
        public static final int ExoMediaButton = 0x7f0a001a;
        public static final int ExoMediaButton_FastForward = 0x7f0a00df;
        public static final int ExoMediaButton_Next = 0x7f0a00e0;
        public static final int ExoMediaButton_Pause = 0x7f0a00e1;
        public static final int ExoMediaButton_Play = 0x7f0a00e2;
        public static final int ExoMediaButton_Previous = 0x7f0a00e3;
        public static final int ExoMediaButton_Rewind = 0x7f0a00e4;
    }

    public static final class styleable {
        public static final int[] AspectRatioFrameLayout = new int[] {
                0x7f010007
        };
        public static final int[] PlaybackControlView = new int[] {
                0x7f010001,
                0x7f010003,
                0x7f010008,
                0x7f010009
        };
        public static final int[] SimpleExoPlayerView = new int[] {
                0x7f010001,
                0x7f010003,
                0x7f010006,
                0x7f010007,
                0x7f010008,
                0x7f010009,
                0x7f01000a,
                0x7f010136,
                0x7f010137,
                0x7f010138
        };
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int PlaybackControlView_controller_layout_id = 0;
        public static final int PlaybackControlView_fastforward_increment = 1;
        public static final int PlaybackControlView_rewind_increment = 2;
        public static final int PlaybackControlView_show_timeout = 3;
        public static final int SimpleExoPlayerView_controller_layout_id = 0;
        public static final int SimpleExoPlayerView_fastforward_increment = 1;
        public static final int SimpleExoPlayerView_player_layout_id = 2;
        public static final int SimpleExoPlayerView_resize_mode = 3;
        public static final int SimpleExoPlayerView_rewind_increment = 4;
        public static final int SimpleExoPlayerView_show_timeout = 5;
        public static final int SimpleExoPlayerView_surface_type = 6;
        public static final int SimpleExoPlayerView_use_artwork = 7;
        public static final int SimpleExoPlayerView_default_artwork = 8;
        public static final int SimpleExoPlayerView_use_controller = 9;
    }
}
