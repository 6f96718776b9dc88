// Stand-in for a spherical/GL video view's surface holder.
package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import player.PlayerListener;

public class SurfaceHolderView {
    public final CopyOnWriteArrayList<PlayerListener> surfaceListeners = new CopyOnWriteArrayList<>();
    public SurfaceTexture surfaceTexture;
    public Surface surface;
}
