/*
 * Builds an OkHttp-backed data source stack from the channel's headers and wraps it in a
 * license-aware factory when the channel has a license URL. It then creates a media source on the
 * IO dispatcher and hands it to the activity's player to start playback. The headers are copied
 * first, so the channel's own map is not changed. Cancellation is rethrown, and other errors are
 * logged and shown as a toast.
 */
package app.channels

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import app.datasource.LicenseDataSourceFactory
import app.interceptor.HeaderInterceptor
import app.model.Channel
import com.player.myapp.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

/**
 * Tarea para configurar y preparar el reproductor de ExoPlayer
 */
class PlayerSetupTask(
    private val channel: Channel,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        try {
            val headers = LinkedHashMap<String, String>(channel.headers)
            // The capitalized key wins over the lowercase one, and the value found is written back
            // under the capitalized key. If only the lowercase key was given, both keys end up
            // present.
            val userAgent = headers["User-Agent"] 
                ?: headers["user-agent"]
                ?: "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
            
            headers["User-Agent"] = userAgent
            
            val origin = headers["Referer"] ?: "http://localhost/"
            headers["Referer"] = origin

            // Installing this manager as the process-wide default cookie handler affects every
            // user of CookieHandler. Each run of this task replaces the previous manager.
            val cookieManager = java.net.CookieManager()
            cookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ALL)
            java.net.CookieHandler.setDefault(cookieManager)
            
            val finalHeaders = headers.toMap()
            val okHttp = OkHttpClient.Builder()
                .cookieJar(JavaNetCookieJar(cookieManager))
                .followRedirects(true)
                .followSslRedirects(true)
                .addInterceptor(HeaderInterceptor(finalHeaders))
                .build()
            
            // The same finished header map goes to both the interceptor and the data source's
            // default request properties.
            val baseFactory = OkHttpDataSource.Factory(okHttp).setDefaultRequestProperties(finalHeaders)

            val drmDataSourceFactory: DataSource.Factory = if (!channel.licenseUrl.isNullOrEmpty()) {
                LicenseDataSourceFactory(baseFactory, channel.licenseUrl, activity, finalHeaders)
            } else {
                baseFactory
            }
            
            val mediaSourceFactory = DefaultDataSource.Factory(activity, drmDataSourceFactory)
            
            val mediaSource = withContext(Dispatchers.IO) { CreateMediaSourceCoroutine(activity, channel, mediaSourceFactory, null).invokeSuspend(Unit) as MediaSource }
            
            activity.player?.setMediaSource(mediaSource)
            activity.player?.prepare()
            activity.player?.setPlayWhenReady(true)
        } catch (e: CancellationException) {
            // Rethrowing stops coroutine cancellation from being swallowed by the general catch
            // below.
            throw e
        } catch (e: Exception) {
            android.util.Log.e("ExoPlayer", "Error setting up ExoPlayer: ${e.message}", e)
            android.widget.Toast.makeText(activity, "Error al reproducir canal ${channel.name}: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
