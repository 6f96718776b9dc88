/*
 * Downloads the channel catalogue and turns it into ChannelGroup objects. It posts the credentials
 * JSON from CredentialsEncryptor and decrypts the body with decryptPanelResponse. It then parses
 * an array of categories, each holding a "samples" array of channels. Each Channel gets only its
 * id, name, logo and adult flag; both URLs are empty, tags are empty, and status and pin are null.
 * Every failure is logged and rethrown as a plain Exception.
 */
package app.channels

import android.util.Log
import app.model.Channel
import app.model.ChannelGroup
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray

class ChannelListLoader(private val repository: ChannelRepository) {

    suspend fun load(): List<ChannelGroup> {
        // This address is passed through ChannelRepository.panelUrl before use.
        val httpUrl = "https://panel-host.example/panel_api/canales/canal_con_adultos.php"
        
        return try {
            // Step 1: Build the credentials payload
            val (credentialsJson, _, _) =
                withContext(Dispatchers.IO) { CredentialsEncryptor(repository).run() }
            
            // Step 2: Request the channel list
            val request = Request.Builder()
                .url(ChannelRepository.panelUrl(httpUrl))
                .method("POST", credentialsJson.toRequestBody("application/json".toMediaType()))
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                .build()

            val client = repository.client
            val response = client.newCall(request).execute()
            val responseCode = response.code
            val responseMessage = response.message
            
            // This throw is caught by the generic catch below, so callers see it prefixed with
            // "Error fetching channel list: ".
            if (!response.isSuccessful) {
                val errorMessage = "Request failed with HTTP code: $responseCode, message: $responseMessage"
                Log.e("ChannelDataSource", errorMessage)
                response.close()
                throw Exception(errorMessage)
            }

            // Step 3: Read the response body
            val encryptedContent = response.body?.string()
                ?: throw Exception("No se pudo obtener el contenido encriptado")

            // Step 4: Decrypt the response content
            val decryptedResponse = withContext(Dispatchers.IO) { decryptPanelResponse(repository, encryptedContent) }

            // Step 5: Parse JSON response
            val categories = JSONArray(decryptedResponse).let { jsonArray ->
                val categoryList = ArrayList<ChannelGroup>()
                
                for (categoryIndex in 0 until jsonArray.length()) {
                    val categoryJson = jsonArray.getJSONObject(categoryIndex)
                    // A missing or empty category name aborts the whole load, not just that
                    // category.
                    val categoryName = categoryJson.optString("name").takeIf { it.isNotEmpty() }
                        ?: throw Exception("Category name is missing or empty at index $categoryIndex")
                    val channelsArray = categoryJson.optJSONArray("samples")
                        ?: throw Exception("Samples array is missing for category at index $categoryIndex")
                    
                    val channels = ArrayList<Channel>()
                    
                    for (channelIndex in 0 until channelsArray.length()) {
                        val channelJson = channelsArray.getJSONObject(channelIndex)
                        
                        // A missing or non-numeric id falls back to -1. Only that channel is then
                        // skipped, with a warning. A real id of -1 is skipped the same way.
                        val channelId = channelJson.optInt("id", -1)
                        if (channelId == -1) {
                            Log.w("ChannelDataSource", "Invalid or missing channel ID in category $categoryName at index $channelIndex")
                            continue
                        }
                        // Unlike a bad id, a missing channel name aborts the whole load.
                        val channelName = channelJson.optString("name").takeIf { it.isNotEmpty() }
                            ?: throw Exception("Channel name is missing or empty in category $categoryName at index $channelIndex")
                        val channelLogo = channelJson.optString("logo", "")
                        val isAdultChannel = channelJson.optBoolean("adultos", false)
                        val emptyUrl = ""
                        
                        channels.add(
                            Channel(
                                id = channelId,
                                name = channelName,
                                logo = channelLogo,
                                urlSt = emptyUrl,
                                url = emptyUrl,
                                tags = emptyList(),
                                status = null,
                                pin = null,
                                isSelected = false,
                                adult = isAdultChannel
                            )
                        )
                    }
                    
                    // Group ids come from position, not from the JSON, and are 1-based; for
                    // example, the third category gets id 3.
                    categoryList.add(ChannelGroup(id = categoryIndex + 1, name = categoryName, channels = channels))
                }
                categoryList
            }

            // Only an empty top-level array fails here. Categories whose channels were all skipped
            // still pass as empty groups.
            if (categories.isEmpty()) {
                throw Exception("No categories found in the response")
            }

            val totalChannels = categories.sumOf { it.channels.size }
            Log.d("ChannelDataSource", "Fetched ${categories.size} categories with $totalChannels channels")
            categories
        } catch (e: SSLHandshakeException) {
            Log.e("ChannelDataSource", "Error SSL: ${e.message}", e)
            throw Exception("Error de certificado SSL. Verifique la fecha/hora del dispositivo o contacte al administrador del servidor.")
        } catch (e: Exception) {
            Log.e("ChannelDataSource", "Error fetching channel list: ${e.message}", e)
            // Only the message text carries over to the new exception; the original is logged just
            // above.
            throw Exception("Error fetching channel list: ${e.message}")
        }
    }
}
