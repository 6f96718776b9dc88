package app.channels;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.player.myapp.MainActivity;

import java.util.Map;

public final class ClearTrackOverrideAction implements i2.a_2 {
  public final I1.s_2 trackSelector;
  public final int rendererIndex;

  public ClearTrackOverrideAction(I1.s_2 trackSelector, int rendererIndex) {
    this.trackSelector = trackSelector;
    this.rendererIndex = rendererIndex;
  }

  @Override
  public final Object c() {
    int i = MainActivity.DEFAULT_INDEX;
    I1.s_2 defaultTrackSelector = this.trackSelector;
    I1.j_2 parameters = defaultTrackSelector.e();
    parameters.getClass();
    I1.i parametersBuilder = new I1.i(parameters);
    // Overrides for this renderer are dropped only if some exist.
    SparseArray sparseArray = parametersBuilder.O;
    Map map = (Map) sparseArray.get(this.rendererIndex);
    if (map != null && !map.isEmpty()) {
      sparseArray.remove(this.rendererIndex);
    }
    SparseBooleanArray sparseBooleanArray = parametersBuilder.P;
    // Marks the renderer disabled in the builder's per-renderer flags; the flag is left as is when
    // already set.
    if (!sparseBooleanArray.get(this.rendererIndex)) {
      sparseBooleanArray.put(this.rendererIndex, true);
    }
    defaultTrackSelector.k(new I1.j_2(parametersBuilder));
    return X1.g_2.c;
  }
}
