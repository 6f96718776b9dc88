package app.channels

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import okhttp3.OkHttpClient

/** The panel connection of the player screen: its HTTP client, the cached AES key and RSA encryption. */
class ChannelRepository(@JvmField val context: Context) {
    @JvmField val client = OkHttpClient()
    var cachedKey: String? = null

    fun encryptPayload(data: ByteArray, publicKeyPem: String): ByteArray {
        val pem = publicKeyPem.replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\\s+".toRegex(), "")
        val publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(data)
    }

    companion object {
        /** The panel address setting: the system property `panel.url` replaces the literal's origin. */
        @JvmStatic
        fun panelUrl(literal: String): String {
            val base = System.getProperty("panel.url") ?: return literal
            return literal.replaceFirst(Regex("^https?://[^/]+/"), base.trimEnd('/') + "/")
        }
    }
}
