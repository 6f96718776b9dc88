/*
 * Gives ExoPlayer one fixed DRM session manager, returning it for every media item no matter which
 * item is asked for.
 */
package app.channels;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;

public final class FixedDrmSessionManagerProvider implements DrmSessionManagerProvider {
  public final int variant;
  public final DefaultDrmSessionManager drmSessionManager;

  public FixedDrmSessionManagerProvider(DefaultDrmSessionManager drmSessionManager, int variant) {
    this.variant = variant;
    this.drmSessionManager = drmSessionManager;
  }

  @Override
  public final DrmSessionManager get(MediaItem mediaItem) {
    DefaultDrmSessionManager defaultDrmSessionManager = this.drmSessionManager;
    // Every branch returns the same manager and mediaItem is ignored, so the variant never changes
    // the result; it only tells instances apart.
    switch (this.variant) {
      case 0:
        {
          return defaultDrmSessionManager;
        }
      case 1:
        {
          return defaultDrmSessionManager;
        }
      default:
        {
          return defaultDrmSessionManager;
        }
    }
  }
}
