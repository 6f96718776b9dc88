package app.channels

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Decrypts a panel answer (base64 of AES-ECB) with the account key that AesKeyFetcher brings. */
suspend fun decryptPanelResponse(repository: ChannelRepository, encrypted: String): String {
    val key = AesKeyFetcher(repository).fetch()
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
    return String(cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), Charsets.UTF_8)
}
