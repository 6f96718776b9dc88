/*
 * Obtains a string key from the panel and keeps it in the repository so later calls reuse it. On a
 * cache miss it takes the form body and the plain token from CredentialsEncryptor and posts the
 * body to the panel. It then decrypts the returned encrypted_key with an AES key derived from that
 * same token. The token that built the request must therefore be the one used for decryption.
 */
package app.channels

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

class AesKeyFetcher(private val repository: ChannelRepository) {
    
    suspend fun fetch(): String {
        // A cached key returns at once with no network call; the cache is only filled after a
        // fetch succeeds.
        repository.cachedKey?.let { return it }
        
        // The credentials JSON in the first slot of the triple is not used here.
        val (_, encryptedPayload, token) =
            withContext(Dispatchers.IO) { CredentialsEncryptor(repository).run() }

        val request = Request.Builder()
            .url(ChannelRepository.panelUrl("https://panel-host.example/panel_api/SECURE/firma.php"))
            .method("POST", encryptedPayload)
            .build()

        // execute() blocks, and it is not wrapped in withContext, so it runs on whatever thread
        // the caller's coroutine uses.
        val response = repository.client.newCall(request).execute()
        val responseText = response.body?.string()
            ?: throw Exception("Failed to get encrypted AES key")

        val json = JSONObject(responseText)
        // A server "error" field becomes an exception before encrypted_key is read.
        if (json.has("error")) {
            throw Exception("Server error: ${json.getString("error")}")
        }

        val encryptedKeyB64 = json.getString("encrypted_key")
        
        val sha256 = MessageDigest.getInstance("SHA-256")
        val digest = sha256.digest(token.toByteArray(Charsets.UTF_8))
        // The AES-128 key is the first 16 of the 32 SHA-256 bytes of the token's UTF-8 text.
        val keyBytes = digest.sliceArray(0 until 16)
        
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val secretKey = SecretKeySpec(keyBytes, "AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        
        // Wrong key bytes or bad padding make doFinal throw, so nothing is cached.
        val decryptedKeyBytes = cipher.doFinal(Base64.decode(encryptedKeyB64, Base64.DEFAULT))
        val keyStr = String(decryptedKeyBytes, Charsets.UTF_8)
        
        repository.cachedKey = keyStr
        return keyStr
    }
}
