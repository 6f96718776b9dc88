/*
 * Applies a selection override on a DefaultTrackSelector when invoked. It copies the current
 * parameters, sets an override for the given renderer that picks trackIndex from group groupIndex
 * of trackGroups, and writes the parameters back. The three variant branches are identical, so the
 * variant never changes the result. ClearTrackOverrideAction is the counterpart that clears a
 * renderer's overrides and disables it.
 */
package app.channels;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forces a single track of one group for one renderer.
 */
public final class TrackOverrideAction implements Function0 {
  public final int variant;
  public final DefaultTrackSelector trackSelector;
  public final int rendererIndex;
  public final TrackGroupArray trackGroups;
  public final int groupIndex;
  public final int trackIndex;

  public TrackOverrideAction(
      DefaultTrackSelector trackSelector,
      int rendererIndex,
      TrackGroupArray trackGroups,
      int groupIndex,
      int trackIndex,
      int variant) {
    this.variant = variant;
    this.trackSelector = trackSelector;
    this.rendererIndex = rendererIndex;
    this.trackGroups = trackGroups;
    this.groupIndex = groupIndex;
    this.trackIndex = trackIndex;
  }

  @Override
  public final Object invoke() {
    DefaultTrackSelector defaultTrackSelector = this.trackSelector;
    // All three branches apply the same override.
    switch (this.variant) {
      case 0:
        {
          DefaultTrackSelector.Parameters parameters = defaultTrackSelector.getParameters();
          DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
          // The override is keyed by renderer and by this exact trackGroups array, so it applies
          // only while the renderer is offered those same groups.
          parametersBuilder.setSelectionOverride(
              this.rendererIndex,
              this.trackGroups,
              new DefaultTrackSelector.SelectionOverride(
                  this.groupIndex, new int[] {this.trackIndex}, 0));
          // The builder keeps the other current settings, including any renderer-disabled flag set
          // by ClearTrackOverrideAction. The override reaches the selector only through this call.
          defaultTrackSelector.setParameters(parametersBuilder.build());
          return Unit.INSTANCE;
        }
      case 1:
        {
          DefaultTrackSelector.Parameters parameters = defaultTrackSelector.getParameters();
          DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
          parametersBuilder.setSelectionOverride(
              this.rendererIndex,
              this.trackGroups,
              new DefaultTrackSelector.SelectionOverride(
                  this.groupIndex, new int[] {this.trackIndex}, 0));
          defaultTrackSelector.setParameters(parametersBuilder.build());
          return Unit.INSTANCE;
        }
      default:
        {
          DefaultTrackSelector.Parameters parameters = defaultTrackSelector.getParameters();
          DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
          parametersBuilder.setSelectionOverride(
              this.rendererIndex,
              this.trackGroups,
              new DefaultTrackSelector.SelectionOverride(
                  this.groupIndex, new int[] {this.trackIndex}, 0));
          defaultTrackSelector.setParameters(parametersBuilder.build());
          return Unit.INSTANCE;
        }
    }
  }
}
