/*
 * Builds the stored login credentials in the forms that panel requests need. It reads the email
 * and password from the "login" preferences and makes a token from the current Unix time in
 * seconds. That token is RSA-encrypted with the key from PublicKeyFetcher. The result is a triple
 * of a JSON string with email and password, a form body that also carries the encrypted nonce, and
 * the plain token. Each caller takes the parts it needs, and AesKeyFetcher needs the plain token
 * to derive its key.
 */
package app.channels

import android.content.Context
import android.util.Base64
import android.util.Log
import com.player.myapp.MainActivity
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONObject
import security.SecurityUtils

class CredentialsEncryptor(private val repository: ChannelRepository) {
    
    suspend fun run(): Triple<String, FormBody, String> {
        // Get account info from SharedPreferences
        val sharedPref = (repository.context as MainActivity).getSharedPreferences("login", Context.MODE_PRIVATE)
        val email = sharedPref.getString("email", null)
            ?: throw Exception("Email not found in SharedPreferences")
        // A null result from SecurityUtils.decryptPassword ends the call with this exception.
        val password = SecurityUtils.decryptPassword(sharedPref.getString("password", null))
            ?: throw Exception("Password not found in SharedPreferences")

        // Build credentials JSON
        val originalJson = JSONObject().apply {
            put("email", email)
            put("password", password)
        }.toString()

        // The token is whole seconds; for example, 1700000000123 ms becomes "1700000000", so two
        // calls in the same second share a token.
        val userPublicToken = (System.currentTimeMillis() / 1000L).toString()
        val publicKeyPem = withContext(Dispatchers.IO) { PublicKeyFetcher(repository, null).invokeSuspend(Unit) as String }
        
        // RSA encryption of token
        val nonceEncrypted = try {
            // This strips the PEM header, footer and all whitespace, leaving only the Base64 of
            // the X.509-encoded key.
            val pemContent = publicKeyPem
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\\s+".toRegex(), "")
            
            val decodedPublicKey = Base64.decode(pemContent.trim(), Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(decodedPublicKey)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(keySpec)
            
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            
            val encryptedBytes = cipher.doFinal(userPublicToken.toByteArray(Charsets.UTF_8))
            // Base64.DEFAULT breaks long output into lines; trim() removes only the outer newline,
            // and the inner line breaks stay.
            Base64.encodeToString(encryptedBytes, Base64.DEFAULT).trim()
        } catch (e: Exception) {
            Log.e("ChannelDataSource", "Error encrypting with RSA: ${e.message}", e)
            throw Exception("RSA encryption failed: ${e.message}")
        }

        // Assemble POST body
        val postBody = FormBody.Builder().apply {
            add("email", email)
            add("password", password)
            add("nonce", nonceEncrypted)
        }.build()

        return Triple(originalJson, postBody, userPublicToken)
    }
}
