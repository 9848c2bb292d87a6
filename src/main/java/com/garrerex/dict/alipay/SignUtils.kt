package com.garrerex.dict.alipay

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

object SignUtils {
    /**
     * Signs content with a Base64 PKCS#8 RSA private key: SHA256withRSA for RSA2, SHA1withRSA for
     * RSA. Returns the Base64 signature; a missing or bad key throws.
     */
    fun sign(content: String, privateKey: String?, rsa2: Boolean): String {
        val keyBytes = Base64.decode(requireNotNull(privateKey) { "no private key" }, Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyBytes))
        val signature = Signature.getInstance(if (rsa2) "SHA256withRSA" else "SHA1withRSA")
        signature.initSign(key)
        signature.update(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }
}
