package app.channels;

import com.player.myapp.MainActivity;

/**
 * Forces a single track of one group for one renderer and period.
 */
public final class TrackOverrideAction implements i2.a_2 {
  public final int variant;
  public final I1.s_2 trackSelector;
  public final int rendererIndex;
  public final p1.O_2 periodId;
  public final int groupIndex;
  public final int trackIndex;

  public TrackOverrideAction(
      I1.s_2 trackSelector,
      int rendererIndex,
      p1.O_2 periodId,
      int groupIndex,
      int trackIndex,
      int variant) {
    this.variant = variant;
    this.trackSelector = trackSelector;
    this.rendererIndex = rendererIndex;
    this.periodId = periodId;
    this.groupIndex = groupIndex;
    this.trackIndex = trackIndex;
  }

  @Override
  public final Object c() {
    I1.s_2 defaultTrackSelector = this.trackSelector;
    // All three variants run the same code; the variant only tags the caller.
    switch (this.variant) {
      case 0:
        {
          int i = MainActivity.DEFAULT_INDEX;
          I1.j_2 parameters = defaultTrackSelector.e();
          parameters.getClass();
          // Copies the current parameters into a builder so other settings survive the change.
          I1.i parametersBuilder = new I1.i(parameters);
          parametersBuilder.d(
              this.rendererIndex,
              this.periodId,
              new I1.l_2(
                  this.groupIndex, 0, new int[] {this.trackIndex}));
          // Replaces the whole parameter set; setting it again overwrites any earlier override for
          // this renderer.
          defaultTrackSelector.k(new I1.j_2(parametersBuilder));
          return X1.g_2.c;
        }
      case 1:
        {
          int i = MainActivity.DEFAULT_INDEX;
          I1.j_2 parameters = defaultTrackSelector.e();
          parameters.getClass();
          I1.i parametersBuilder = new I1.i(parameters);
          parametersBuilder.d(
              this.rendererIndex,
              this.periodId,
              new I1.l_2(
                  this.groupIndex, 0, new int[] {this.trackIndex}));
          defaultTrackSelector.k(new I1.j_2(parametersBuilder));
          return X1.g_2.c;
        }
      default:
        {
          int i = MainActivity.DEFAULT_INDEX;
          I1.j_2 parameters = defaultTrackSelector.e();
          parameters.getClass();
          I1.i parametersBuilder = new I1.i(parameters);
          parametersBuilder.d(
              this.rendererIndex,
              this.periodId,
              new I1.l_2(
                  this.groupIndex, 0, new int[] {this.trackIndex}));
          defaultTrackSelector.k(new I1.j_2(parametersBuilder));
          return X1.g_2.c;
        }
    }
  }
}
