package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Sets the channel's headers on every request of the player's client. */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        for ((name, value) in headers) request.header(name, value)
        return chain.proceed(request.build())
    }
}
