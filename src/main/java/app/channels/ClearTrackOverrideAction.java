/*
 * Clears any forced track choice for one renderer and disables that renderer. It copies the
 * selector's current parameters, edits the copy and writes it back.
 */
package app.channels;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearTrackOverrideAction implements Function0 {
  public final DefaultTrackSelector trackSelector;
  public final int rendererIndex;

  public ClearTrackOverrideAction(DefaultTrackSelector trackSelector, int rendererIndex) {
    this.trackSelector = trackSelector;
    this.rendererIndex = rendererIndex;
  }

  @Override
  public final Object invoke() {
    DefaultTrackSelector defaultTrackSelector = this.trackSelector;
    DefaultTrackSelector.Parameters parameters = defaultTrackSelector.getParameters();
    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
    // Only this renderer's overrides are dropped; other renderers keep theirs.
    parametersBuilder.clearSelectionOverrides(this.rendererIndex);
    // Marks the renderer disabled in the builder's per-renderer flags.
    parametersBuilder.setRendererDisabled(this.rendererIndex, true);
    // Nothing changes in the selector until the rebuilt parameters are set here.
    defaultTrackSelector.setParameters(parametersBuilder.build());
    return Unit.INSTANCE;
  }
}
