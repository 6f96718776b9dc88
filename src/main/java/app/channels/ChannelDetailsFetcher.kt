package app.channels

import app.model.Channel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Fetches one channel's details (stream URL, DRM key and scheme, headers, licence URL) from the panel. */
class ChannelDetailsFetcher(private val repository: ChannelRepository, private val channelId: Int) {
    suspend operator fun invoke(): Channel {
        val (credentialsJson, _, _) = CredentialsEncryptor(repository).run()
        val body = JSONObject(credentialsJson).put("id", channelId).toString()
        val request = Request.Builder()
            .url(ChannelRepository.panelUrl("https://panel-host.example/panel_api/canales/canal.php"))
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()
        val encrypted = repository.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw Exception("Canal $channelId no disponible (HTTP ${response.code})")
            response.body?.string() ?: throw Exception("Respuesta vacía del canal $channelId")
        }
        val json = JSONObject(decryptPanelResponse(repository, encrypted))
        val headersJson = json.optJSONObject("headers")
        val headers = headersJson?.keys()?.asSequence()?.associateWith { headersJson.getString(it) } ?: emptyMap()
        val url = json.getString("url")
        return Channel(
            id = json.getInt("id"),
            name = json.getString("name"),
            logo = json.optString("logo", ""),
            urlSt = url,
            url = url,
            tags = emptyList(),
            status = null,
            pin = null,
            isSelected = false,
            adult = json.optBoolean("adultos", false),
            key = json.optString("key", ""),
            drmScheme = json.optString("drm", "").ifEmpty { null },
            headers = headers,
            licenseUrl = json.optString("license_url", "").ifEmpty { null }
        )
    }
}
