/*
 * Backs a track-selection dialog for one ExoPlayer renderer. View clicks edit a pending choice:
 * use the defaults, disable the renderer, or override with a set of tracks from one group.
 * updateViews mirrors that choice onto checkable views, and the dialog's button click writes it
 * into the DefaultTrackSelector parameters. Nothing reaches the selector before that dialog click,
 * so view clicks can be changed freely until then.
 */
package com.sydetec.dailycast.zeus.player.track;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;

import java.util.Arrays;

public final class TrackSelectionHelper implements DialogInterface.OnClickListener,
        View.OnClickListener {

    private static final ExoTrackSelection.Factory fixedFactory;
    private static final ExoTrackSelection.Factory adaptiveFactory;

    static {
        // 2.14.2 has no FixedTrackSelection.Factory: the selector itself fixes a one-track override.
        fixedFactory = null;
        // updateViews tests for this factory's class to decide whether the adaptive box shows as
        // checked.
        adaptiveFactory = new RandomTrackSelection.Factory();
    }


    /**
     * Factory used for multi-track overrides when the adaptive box is unchecked.
     */
    private final ExoTrackSelection.Factory fallbackFactory;
    private final DefaultTrackSelector trackSelector;

    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private boolean[] rendererEnabled;
    /**
     * Together with override, this encodes three choices: useDefault true means defaults, false
     * with a null override disables the renderer, and a non-null override selects tracks.
     */
    private boolean useDefault;
    private DefaultTrackSelector.SelectionOverride override;
    /**
     * Only read by updateViews for the adaptive box; onClick(DialogInterface) applies the override
     * without it.
     */
    private ExoTrackSelection.Factory overrideFactory;

    private CheckedTextView defaultView;
    private CheckedTextView disableView;
    private CheckedTextView adaptiveView;
    private CheckedTextView[][] trackViews;

    public TrackSelectionHelper(DefaultTrackSelector trackSelector, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.fallbackFactory = adaptiveTrackSelectionFactory;
    }

    private void updateViews() {
        defaultView.setChecked(useDefault);
        disableView.setChecked(!useDefault && override == null);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                // A track view is checked only when it belongs to the override's group and is in
                // the override's track list.
                trackViews[i][j].setChecked(override != null && override.groupIndex == i
                        && override.containsTrack(j));
            }
        }
        if (adaptiveView != null) {
            // The adaptive box is enabled only for an override of more than one track. Its checked
            // state is refreshed only while it is enabled, so a disabled box keeps its previous
            // mark.
            boolean onAdaptiveEnabled = !useDefault && override != null && override.length > 1;
            adaptiveView.setEnabled(onAdaptiveEnabled);
            adaptiveView.setFocusable(onAdaptiveEnabled);
            if (onAdaptiveEnabled) {
                adaptiveView.setChecked(!useDefault && overrideFactory instanceof RandomTrackSelection.Factory);
            }
        }
    }

    // DialogInterface.OnClickListener

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The renderer is disabled exactly when the disable option is chosen, and the override is
        // then set or cleared. Each call builds on the current parameters, so the earlier change
        // persists. which is not examined.
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, !useDefault && override == null));
        if (override != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(rendererIndex, trackGroups, override));
        } else {
            trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(rendererIndex));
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
            // Needs a non-null override, which holds while the box is enabled; the click flips
            // adaptivity for the same tracks.
            setOverride(override.groupIndex, override.tracks, !adaptiveView.isChecked());
        } else {
            useDefault = false;
            // noinspection unchecked
            Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
            int groupIndex = tag.first;
            int trackIndex = tag.second;
            // A new single-track override starts when none exists, when the clicked group differs,
            // or when rendererEnabled is false for groupIndex.
            if (!rendererEnabled[groupIndex] || override == null || override.groupIndex != groupIndex) {
                // Start new override.
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                overrideFactory = fixedFactory;
            } else {
                // An existing override is being modified.
                boolean isEnabled = ((CheckedTextView) view).isChecked();
                int overrideLength = override.length;
                // The view's current checked state tells whether the track is already in the
                // override.
                if (isEnabled) {
                    // Remove the track from the override.
                    if (overrideLength == 1) {
                        // The last track is being removed, so the override becomes empty.
                        override = null;
                        useDefault = true;
                    } else {
                        // Example: with tracks {0, 2}, clicking the checked track 2 leaves {0},
                        // and setOverride gives it fixedFactory.
                        setOverride(groupIndex, removeTrack(override, trackIndex),
                                adaptiveView.isChecked());
                    }
                } else {
                    // Add new track to the override.
                    boolean isAdaptive = adaptiveView.isChecked();
                    // Example: {0, 2} plus the unchecked track 1 becomes {0, 2, 1}.
                    setOverride(groupIndex, appendTrack(override, trackIndex), isAdaptive);
                }
            }
        }
        // Update the views with the new state.
        updateViews();
    }

    private void setOverride(int group, int[] tracks, boolean enableAdaptiveSelection) {
        // A single track always takes fixedFactory. More tracks take adaptiveFactory or
        // fallbackFactory, depending on the adaptive box.
        ExoTrackSelection.Factory factory = tracks.length == 1 ? fixedFactory
                : enableAdaptiveSelection ? adaptiveFactory : fallbackFactory;
        this.override = new DefaultTrackSelector.SelectionOverride(group, tracks);
        this.overrideFactory = factory;
    }

    // Static methods.

    private static int[] appendTrack(DefaultTrackSelector.SelectionOverride override, int trackIndex) {
        int[] tracks = override.tracks;
        // Arrays.copyOf builds a new array, so the existing override's tracks stay unchanged; no
        // check for duplicates is made.
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = trackIndex;
        return tracks;
    }

    private static int[] removeTrack(DefaultTrackSelector.SelectionOverride override, int trackIndex) {
        // trackIndex must be in the override, or the copy overruns the shorter array. Example: {3,
        // 5, 7} minus 5 gives {3, 7}.
        int[] tracks = new int[override.length - 1];
        for (int i = 0, trackCount = 0; i < tracks.length + 1; i++) {
            int track = override.tracks[i];
            if (track != trackIndex) {
                tracks[trackCount++] = track;
            }
        }
        return tracks;
    }

}
