/*
 * Builds the ExoPlayer MediaSource for one channel inside a coroutine, choosing the source type
 * from the channel URL. DASH, SmoothStreaming and HLS each get their own factory, and anything
 * else gets a progressive source; all of them read through the given data source factory. A DASH
 * channel with a non-empty key and a non-negative id goes through DRM. There, the trimmed,
 * lower-cased drmScheme chooses between the activity's ClearKey and Widevine builders, and when
 * the scheme is unknown the shape of the key decides. Any DRM failure is logged and rethrown
 * unchecked.
 */
package app.channels;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.player.myapp.MainActivity;

import java.io.IOException;
import java.util.Locale;

import app.model.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class CreateMediaSourceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MainActivity activity;
  public final Channel channel;
  public final DefaultDataSource.Factory dataSourceFactory;

  public CreateMediaSourceCoroutine(
      MainActivity mainActivity,
      Channel channel,
      DefaultDataSource.Factory httpDataSourceFactory,
      Continuation continuation) {
    super(2, continuation);
    this.activity = mainActivity;
    this.channel = channel;
    this.dataSourceFactory = httpDataSourceFactory;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    Channel channel = this.channel;
    DefaultDataSource.Factory httpDataSourceFactory = this.dataSourceFactory;
    // Each run gets a fresh instance bound to the given completion.
    return new CreateMediaSourceCoroutine(this.activity, channel, httpDataSourceFactory, completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows at once if the coroutine was resumed with a failure, before any work starts.
    ResultKt.throwOnFailure(result);
    MainActivity mainActivity = this.activity;
    // Throws NullPointerException straight away if the activity reference is null.
    mainActivity.getClass();
    Channel channel = this.channel;
    Uri uri = Uri.parse(channel.url);
    // The type is inferred from the URI; for example, a path ending in .m3u8 yields
    // CONTENT_TYPE_HLS.
    int contentType = Util.inferContentType(uri);
    DefaultDataSource.Factory httpDataSourceFactory = this.dataSourceFactory;
    String scheme = null;
    MediaSource mediaSource;
    if (contentType != C.CONTENT_TYPE_DASH) {
      if (contentType != C.CONTENT_TYPE_SS) {
        if (contentType == C.CONTENT_TYPE_HLS) {
          mediaSource = new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        } else {
          mediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        }
      } else {
        mediaSource = new SsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
      }
    } else {
      String key = channel.key;
      // An empty key or a negative id means the DASH stream plays without DRM.
      if (key.length() <= 0 || channel.id < 0) {
        mediaSource = new DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
      } else {
        try {
          // Trimming keeps surrounding whitespace from hiding a leading '{' or 'http'.
          String trimmedKey = StringsKt.trim(key).toString();
          String rawScheme = channel.drmScheme;
          if (rawScheme != null) {
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps lower-casing independent of the device language, so 'WIDEVINE'
            // always becomes 'widevine'.
            String lowerCase = rawScheme.toLowerCase(locale);
            scheme = StringsKt.trim(lowerCase).toString();
          }
          Log.d("DRM", "Preparando DRM scheme=" + scheme);
          // Without a known scheme, a JSON key means ClearKey and a URL means a license server
          if ("clearkey".equals(scheme)) {
            mediaSource = mainActivity.createClearKeySource(channel, httpDataSourceFactory, trimmedKey);
          } else if ("widevine".equals(scheme)) {
            mediaSource = MainActivity.createWidevineSource(channel, httpDataSourceFactory, trimmedKey);
          } else if (StringsKt.startsWith(trimmedKey, "{", false)) {
            mediaSource = mainActivity.createClearKeySource(channel, httpDataSourceFactory, trimmedKey);
          } else {
            // For example, with drmScheme null and a key starting with http, the scheme checks and
            // the '{' check fail and Widevine is chosen.
            if (!StringsKt.startsWith(trimmedKey, "http", false)) {
              // A key that is neither JSON-shaped nor http-prefixed is rejected, and the catch
              // below wraps this IOException too.
              throw new IOException("Formato de 'key' no soportado para DRM: ".concat(trimmedKey));
            }
            mediaSource = MainActivity.createWidevineSource(channel, httpDataSourceFactory, trimmedKey);
          }
        } catch (Exception e) {
          // Every exception from the DRM branch is logged, then rethrown unchecked with the
          // original kept as its cause.
          Log.e("DRM", "Error en el proceso DRM: " + e.getMessage(), e);
          throw new RuntimeException("Error en el proceso DRM: " + e.getMessage(), e);
        }
      }
    }
    return mediaSource;
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    // Each call builds a new instance for the completion and runs the body immediately, with Unit
    // as the resume value.
    return ((CreateMediaSourceCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }
}
