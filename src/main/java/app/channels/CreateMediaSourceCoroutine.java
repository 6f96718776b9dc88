package app.channels;

import L0.Y_2;
import L0.a0_2;
import L0.f0_2;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.source.dash.DashMediaSource$Factory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource$Factory;
import com.player.myapp.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import model.Channel;

/**
 * Builds a media source for a channel from its URL's inferred content type, choosing DRM handling
 * from the channel's key and scheme.
 */
public final class CreateMediaSourceCoroutine extends c2.g_2 implements i2.p_2 {
  public final MainActivity activity;
  public final Channel channel;
  public final A2.c_2 dataSourceFactory;

  public CreateMediaSourceCoroutine(
      MainActivity mainActivity,
      Channel channel,
      A2.c_2 httpDataSourceFactory,
      a2.d_2 continuation) {
    super(continuation);
    this.activity = mainActivity;
    this.channel = channel;
    this.dataSourceFactory = httpDataSourceFactory;
  }

  @Override
  public final a2.d_2 a(a2.d_2 continuation, Object obj) {
    Channel channel = this.channel;
    A2.c_2 httpDataSourceFactory = this.dataSourceFactory;
    return new CreateMediaSourceCoroutine(this.activity, channel, httpDataSourceFactory, continuation);
  }

  @Override
  public final Object d(Object obj) {
    // Rethrows if the coroutine resumed with a failure result.
    com.bumptech.glide.c_2.O(obj);
    int i = MainActivity.DEFAULT_INDEX;
    MainActivity mainActivity = this.activity;
    mainActivity.getClass();
    Channel channel = this.channel;
    Uri uri = Uri.parse(channel.url);
    // 0 is DASH, 1 is SmoothStreaming, 2 is HLS; any other value falls through to progressive
    // playback.
    int contentType = L1.H_2.G(uri);
    A2.c_2 httpDataSourceFactory = this.dataSourceFactory;
    String scheme = null;
    Q0.i defaultDrmSessionManager = null;
    p1.a_2 mediaSource;
    if (contentType != 0) {
      if (contentType != 1) {
        if (contentType == 2) {
          HlsMediaSource$Factory hlsFactory = new HlsMediaSource$Factory(httpDataSourceFactory);
          f0_2 mediaItemFromUri = f0_2.a(uri);
          a0_2 localConfiguration = mediaItemFromUri.g;
          localConfiguration.getClass();
          v1.p_2 playlistParserFactory = hlsFactory.c;
          List streamKeys = localConfiguration.j;
          v1.p_2 filteringHlsPlaylistParserFactory = playlistParserFactory;
          // The playlist parser is wrapped only when the item asks for particular stream keys.
          if (!streamKeys.isEmpty()) {
            filteringHlsPlaylistParserFactory = new j0.a_2(playlistParserFactory, streamKeys, 14);
          }
          u1.c_2 extractorFactory = hlsFactory.b;
          Q0.s_2 drmSessionManager = hlsFactory.f.v(mediaItemFromUri);
          hlsFactory.d.getClass();
          mediaSource = new u1.m_2(mediaItemFromUri, hlsFactory.a, extractorFactory, hlsFactory.e, drmSessionManager, hlsFactory.g, new v1.c_2(hlsFactory.a, hlsFactory.g, filteringHlsPlaylistParserFactory), hlsFactory.j, hlsFactory.h, hlsFactory.i);
        } else {
          S0.i resultHolder = new S0.i();
          L0.r_2 extractors = new L0.r_2(19, resultHolder);
          Object lock = new Object();
          A.g_2 loadErrorPolicy = new A.g_2(17);
          f0_2 mediaItemFromUri2 = f0_2.a(uri);
          mediaItemFromUri2.g.getClass();
          mediaItemFromUri2.g.getClass();
          Y_2 drmInitData = mediaItemFromUri2.g.h;
          Q0.s_2 drmSessionManager;
          // DRM init data is used only on API 18 and above; elsewhere a fixed session manager is
          // used.
          if (drmInitData != null && L1.H_2.a >= 18) {
            synchronized (lock) {
              if (!drmInitData.equals(null)) {
                defaultDrmSessionManager = A0.c_2.T(drmInitData);
              }
              defaultDrmSessionManager.getClass();
              drmSessionManager = defaultDrmSessionManager;
            }
          } else {
            drmSessionManager = Q0.s_2.b;
          }
          mediaSource = new p1.B_2(mediaItemFromUri2, httpDataSourceFactory, extractors, drmSessionManager, loadErrorPolicy);
        }
      } else {
        SsMediaSource$Factory ssFactory = new SsMediaSource$Factory(httpDataSourceFactory);
        f0_2 mediaItemFromUri3 = f0_2.a(uri);
        a0_2 localConfiguration = mediaItemFromUri3.g;
        localConfiguration.getClass();
        h.I_2 ssManifestParser = new h.I_2(22);
        List streamKeys = localConfiguration.j;
        K1.S_2 ssManifestParserWrapper = ssManifestParser;
        if (!streamKeys.isEmpty()) {
          ssManifestParserWrapper = new j0.a_2(ssManifestParser, streamKeys, 4);
        }
        mediaSource = new w1.c_2(mediaItemFromUri3, ssFactory.b, ssManifestParserWrapper, ssFactory.a, ssFactory.c, ssFactory.d.v(mediaItemFromUri3), ssFactory.e, ssFactory.f);
      }
    } else {
      String key = channel.key;
      // An empty key or a negative channel id plays DASH with no DRM.
      if (key.length() <= 0 || channel.id < 0) {
        mediaSource = new DashMediaSource$Factory(httpDataSourceFactory).a(f0_2.a(uri));
      } else {
        try {
          // Trimmed so whitespace does not decide the prefix checks below.
          String trimmedKey = q2.e.l0(key).toString();
          String rawScheme = channel.drmScheme;
          if (rawScheme != null) {
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps case folding the same on every device locale.
            String lowerCase = rawScheme.toLowerCase(locale);
            scheme = q2.e.l0(lowerCase).toString();
          }
          Log.d("DRM", "Preparando DRM scheme=" + scheme);
          // Without a known scheme, a JSON key means ClearKey and a URL means a license server
          if ("clearkey".equals(scheme)) {
            mediaSource = mainActivity.createDrmSource(channel, httpDataSourceFactory, trimmedKey);
          } else if ("widevine".equals(scheme)) {
            mediaSource = MainActivity.createDashSource(channel, httpDataSourceFactory, trimmedKey);
          } else if (q2.l_2.Q(trimmedKey, "{", false)) {
            mediaSource = mainActivity.createDrmSource(channel, httpDataSourceFactory, trimmedKey);
          } else {
            if (!q2.l_2.Q(trimmedKey, "http", false)) {
              // A key that is neither JSON nor a URL cannot be used, so DRM setup fails.
              throw new IOException("Formato de 'key' no soportado para DRM: ".concat(trimmedKey));
            }
            mediaSource = MainActivity.createDashSource(channel, httpDataSourceFactory, trimmedKey);
          }
        } catch (Exception e) {
          Log.e("DRM", "Error en el proceso DRM: " + e.getMessage(), e);
          // Every DRM setup failure, including the one above, is logged and rethrown unchecked to
          // the coroutine's caller.
          throw new RuntimeException("Error en el proceso DRM: " + e.getMessage(), e);
        }
      }
    }
    return mediaSource;
  }

  @Override
  public final Object i(Object obj, Object obj2) {
    r2.r_2 coroutineScope = (r2.r_2) obj;
    // Builds a fresh instance for the continuation and runs it with a Unit result.
    return ((CreateMediaSourceCoroutine) a((a2.d_2) obj2, coroutineScope)).d(X1.g_2.c);
  }
}
