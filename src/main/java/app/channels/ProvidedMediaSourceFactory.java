package app.channels;

import L0.f0_2;

import com.player.myapp.MainActivity;

/**
 * Hands back the same session manager for every media item, whatever the variant.
 */
public final class ProvidedMediaSourceFactory implements Q0.t_2 {
  public final int variant;
  public final Q0.i mediaSource;

  public ProvidedMediaSourceFactory(Q0.i mediaSource, int variant) {
    this.variant = variant;
    this.mediaSource = mediaSource;
  }

  @Override
  public final Q0.s_2 v(f0_2 mediaItem) {
    Q0.i defaultDrmSessionManager = this.mediaSource;
    switch (this.variant) {
      case 0:
        {
          int i = MainActivity.DEFAULT_INDEX;
          return defaultDrmSessionManager;
        }
      case 1:
        {
          int i = MainActivity.DEFAULT_INDEX;
          return defaultDrmSessionManager;
        }
      default:
        {
          int i = MainActivity.DEFAULT_INDEX;
          return defaultDrmSessionManager;
        }
    }
  }
}
