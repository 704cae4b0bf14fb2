package com.sydetec.dailycast.zeus.player.track;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.android.exoplayer2.a.f;
import com.google.android.exoplayer2.a.g;
import com.google.android.exoplayer2.source.k;

import java.util.Arrays;

public final class TrackSelectionHelper implements DialogInterface.OnClickListener,
        View.OnClickListener {

    private static final g.a fixedFactory;
    private static final g.a adaptiveFactory;

    static {
        fixedFactory = new com.google.android.exoplayer2.a.d.a();
        adaptiveFactory = new f.a();
    }


    private final g.a fallbackFactory;
    private final com.google.android.exoplayer2.a.e trackSelector;

    private int rendererIndex;
    private k trackGroups;
    private boolean[] rendererEnabled;
    private boolean useDefault;
    private com.google.android.exoplayer2.a.e.b override;

    private CheckedTextView defaultView;
    private CheckedTextView disableView;
    private CheckedTextView adaptiveView;
    private CheckedTextView[][] trackViews;

    public TrackSelectionHelper(com.google.android.exoplayer2.a.e trackSelector, g.a adaptiveTrackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.fallbackFactory = adaptiveTrackSelectionFactory;
    }

    private void updateViews() {
        defaultView.setChecked(useDefault);
        disableView.setChecked(!useDefault && override == null);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                trackViews[i][j].setChecked(override != null && override.b == i
                        && override.a(j));
            }
        }
        if (adaptiveView != null) {
            boolean onAdaptiveEnabled = !useDefault && override != null && override.d > 1;
            adaptiveView.setEnabled(onAdaptiveEnabled);
            adaptiveView.setFocusable(onAdaptiveEnabled);
            if (onAdaptiveEnabled) {
                adaptiveView.setChecked(!useDefault && override.a instanceof f.a);
            }
        }
    }

    // DialogInterface.OnClickListener

    @Override
    public void onClick(DialogInterface dialog, int which) {
        trackSelector.b(rendererIndex, useDefault);
        if (override != null) {
            trackSelector.a(rendererIndex, trackGroups, override);
        } else {
            trackSelector.a(rendererIndex);
        }
    }

    // View.OnClickListener implementation

    @Override
    public void onClick(View view) {
        if (view == defaultView) {
            useDefault = true;
            override = null;
        } else if (view == disableView) {
            useDefault = false;
            override = null;
        } else if (view == adaptiveView) {
            setOverride(override.b, override.c, !adaptiveView.isChecked());
        } else {
            useDefault = false;
            // noinspection unchecked
            Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
            int groupIndex = tag.first;
            int trackIndex = tag.second;
            if (!rendererEnabled[groupIndex] || override == null || override.b != groupIndex) {
                // Start new override.
                override = new com.google.android.exoplayer2.a.e.b(fixedFactory, groupIndex, trackIndex);
            } else {
                // An existing override is being modified.
                boolean isEnabled = ((CheckedTextView) view).isChecked();
                int overrideLength = override.d;
                if (isEnabled) {
                    // Remove the track from the override.
                    if (overrideLength == 1) {
                        // The last track is being removed, so the override becomes empty.
                        override = null;
                        useDefault = true;
                    } else {
                        setOverride(groupIndex, removeTrack(override, trackIndex),
                                adaptiveView.isChecked());
                    }
                } else {
                    // Add new track to the override.
                    boolean isAdaptive = adaptiveView.isChecked();
                    setOverride(groupIndex, appendTrack(override, trackIndex), isAdaptive);
                }
            }
        }
        // Update the views with the new state.
        updateViews();
    }

    private void setOverride(int group, int[] tracks, boolean enableAdaptiveSelection) {
        g.a factory = tracks.length == 1 ? fixedFactory
                : enableAdaptiveSelection ? adaptiveFactory : fallbackFactory;
        this.override = new com.google.android.exoplayer2.a.e.b(factory, group, tracks);
    }

    // Static methods.

    private static int[] appendTrack(com.google.android.exoplayer2.a.e.b override, int trackIndex) {
        int[] tracks = override.c;
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = trackIndex;
        return tracks;
    }

    private static int[] removeTrack(com.google.android.exoplayer2.a.e.b override, int trackIndex) {
        int[] tracks = new int[override.d - 1];
        for (int i = 0, trackCount = 0; i < tracks.length + 1; i++) {
            int track = override.c[i];
            if (track != trackIndex) {
                tracks[trackCount++] = track;
            }
        }
        return tracks;
    }

}
