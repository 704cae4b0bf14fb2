package com.google.android.exoplayer2.ext.ffmpeg;

public final class R {
    public static final class attr {
        public static final int controller_layout_id = 2130771969;
        public static final int default_artwork = 2130772279;
        public static final int fastforward_increment = 2130771971;
        public static final int player_layout_id = 2130771974;
        public static final int resize_mode = 2130771975;
        public static final int rewind_increment = 2130771976;
        public static final int show_timeout = 2130771977;
        public static final int surface_type = 2130771978;
        public static final int use_artwork = 2130772278;
        public static final int use_controller = 2130772280;
    }

    public static final class dimen {
        public static final int exo_media_button_height = 2131296412;
        public static final int exo_media_button_width = 2131296413;
    }

    public static final class drawable {
        public static final int exo_controls_fastforward = 2130837685;
        public static final int exo_controls_next = 2130837686;
        public static final int exo_controls_pause = 2130837687;
        public static final int exo_controls_play = 2130837688;
        public static final int exo_controls_previous = 2130837689;
        public static final int exo_controls_rewind = 2130837690;
    }

    public static final class id {
        public static final int exo_artwork = 2131689482;
        public static final int exo_content_frame = 2131689483;
        public static final int exo_controller_placeholder = 2131689484;
        public static final int exo_duration = 2131689485;
        public static final int exo_ffwd = 2131689486;
        public static final int exo_next = 2131689487;
        public static final int exo_overlay = 2131689488;
        public static final int exo_pause = 2131689489;
        public static final int exo_play = 2131689490;
        public static final int exo_position = 2131689491;
        public static final int exo_prev = 2131689492;
        public static final int exo_progress = 2131689493;
        public static final int exo_rew = 2131689494;
        public static final int exo_shutter = 2131689495;
        public static final int exo_subtitles = 2131689496;
        public static final int fill = 2131689510;
        public static final int fit = 2131689511;
        public static final int fixed_height = 2131689512;
        public static final int fixed_width = 2131689513;
        public static final int none = 2131689514;
        public static final int surface_view = 2131689515;
        public static final int texture_view = 2131689516;
    }

    public static final class layout {
        public static final int exo_playback_control_view = 2130968664;
        public static final int exo_simple_player_view = 2130968665;
    }

    public static final class string {
        public static final int exo_controls_fastforward_description = 2131230773;
        public static final int exo_controls_next_description = 2131230774;
        public static final int exo_controls_pause_description = 2131230775;
        public static final int exo_controls_play_description = 2131230776;
        public static final int exo_controls_previous_description = 2131230777;
        public static final int exo_controls_rewind_description = 2131230778;
        public static final int exo_controls_stop_description = 2131230779;
    }

    public static final class style {
        public static final int ExoMediaButton = 2131361818;
        public static final int ExoMediaButton_FastForward = 2131362015;
        public static final int ExoMediaButton_Next = 2131362016;
        public static final int ExoMediaButton_Pause = 2131362017;
        public static final int ExoMediaButton_Play = 2131362018;
        public static final int ExoMediaButton_Previous = 2131362019;
        public static final int ExoMediaButton_Rewind = 2131362020;
    }

    public static final class styleable {
        public static final int[] AspectRatioFrameLayout = {2130771975};
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] PlaybackControlView = {2130771969, 2130771971, 2130771976, 2130771977};
        public static final int PlaybackControlView_controller_layout_id = 0;
        public static final int PlaybackControlView_fastforward_increment = 1;
        public static final int PlaybackControlView_rewind_increment = 2;
        public static final int PlaybackControlView_show_timeout = 3;
        public static final int[] SimpleExoPlayerView = {2130771969, 2130771971, 2130771974, 2130771975, 2130771976,
                2130771977, 2130771978, 2130772278, 2130772279, 2130772280};
        public static final int SimpleExoPlayerView_controller_layout_id = 0;
        public static final int SimpleExoPlayerView_default_artwork = 8;
        public static final int SimpleExoPlayerView_fastforward_increment = 1;
        public static final int SimpleExoPlayerView_player_layout_id = 2;
        public static final int SimpleExoPlayerView_resize_mode = 3;
        public static final int SimpleExoPlayerView_rewind_increment = 4;
        public static final int SimpleExoPlayerView_show_timeout = 5;
        public static final int SimpleExoPlayerView_surface_type = 6;
        public static final int SimpleExoPlayerView_use_artwork = 7;
        public static final int SimpleExoPlayerView_use_controller = 9;
    }
}
