/*
 * Fetches a ClearKey key for one channel from the URL given. A random 16-byte nonce is encrypted
 * with the panel public key and posted together with the channel id read from the URL. The
 * server's encrypted_key is then decrypted with an AES key hashed from that same nonce. The raw
 * decrypted bytes are returned, and errors are logged and rethrown unchanged.
 */
package app.channels

import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class ClearKeyLicenseFetcher(
    private val repository: ChannelRepository,
    private val url: String,
    private val headers: Map<String, String>
) {
    
    suspend fun fetch(): ByteArray {
        return try {
            // Generate 16-byte random nonce
            val nonceBytes = ByteArray(16).apply { SecureRandom().nextBytes(this) }
            
            // Fetch public key and encrypt nonce
            val publicKeyPem = withContext(Dispatchers.IO) { PublicKeyFetcher(repository, null).invokeSuspend(Unit) as String }
            // Only the encrypted nonce is sent; the plain nonceBytes stay in memory for key
            // derivation below.
            val encryptedNonce = repository.encryptPayload(nonceBytes, publicKeyPem)
            val nonceB64 = Base64.encodeToString(encryptedNonce, Base64.NO_WRAP)
            
            // Extract channel id from URL
            val urlIdRegex = Pattern.compile("[?&]id=([0-9]+)")
            val urlIdMatcher = urlIdRegex.matcher(url)
            // The first id parameter with digits only is used. For example, "...?x=1&id=42&id=7"
            // gives "42", while "id=abc" finds no match and throws below.
            val channelId = if (urlIdMatcher.find(0)) urlIdMatcher.group(1) else null
            
            if (channelId == null) {
                throw Exception("ClearKey URL sin parámetro id: $url")
            }
            
            // Build POST body
            val postBody = FormBody.Builder().apply {
                add("nonce", nonceB64)
                add("id", channelId)
            }.build()
            
            // Build request
            val requestBuilder = Request.Builder()
                .url(url)
                .method("POST", postBody)
            
            // Add headers
            val requestHeaders = headers.toMutableMap()
            // The default User-Agent is added only when the caller gave none. containsKey is
            // case-sensitive, so "user-agent" in lower case is not detected.
            if (!requestHeaders.containsKey("User-Agent")) {
                requestHeaders["User-Agent"] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/137.0.0.0 Safari/537.36"
            }
            
            for ((key, value) in requestHeaders) {
                // addHeader appends rather than replaces, so every caller header is sent as given.
                requestBuilder.addHeader(key, value)
            }
            
            // Execute request
            val response = repository.client.newCall(requestBuilder.build()).execute()
            if (!response.isSuccessful) {
                response.close()
                // The status code was already read into the response, so it can still be used
                // after close().
                throw Exception("ClearKey license HTTP ${response.code}")
            }
            
            // Parse response
            val responseJson = response.body?.string()
                ?: throw Exception("ClearKey license vacío")
            
            val json = JSONObject(responseJson)
            if (json.has("error")) {
                throw Exception("ClearKey error: ${json.getString("error")}")
            }
            
            val encryptedKeyB64 = json.getString("encrypted_key")
            
            // Derive AES key: SHA-256(nonce) → first 16 bytes
            val sha256 = MessageDigest.getInstance("SHA-256")
            // The digest covers the raw 16 nonce bytes, not their Base64 text, and its first 16
            // bytes form the AES-128 key.
            val digest = sha256.digest(nonceBytes)
            val aesKeyBytes = digest.copyOfRange(0, 16)
            
            // Decrypt using AES-128-ECB
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            val secretKey = SecretKeySpec(aesKeyBytes, "AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            
            // As the last expression of the try block, these decrypted bytes are the function's
            // result.
            cipher.doFinal(Base64.decode(encryptedKeyB64, Base64.DEFAULT))
            
        } catch (e: Exception) {
            Log.e("ChannelDataSource", "Error fetchClearKeyLicenseFromPanel: ${e.message}", e)
            // The same exception is rethrown without wrapping, so callers see its original type
            // and message.
            throw e
        }
    }
}
