package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods. For a secure implementation, all of this code should be implemented on
 * a server that communicates with the application on the device.
 */
object Security {
    private const val TAG = "IABUtil/Security"

    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"
    private const val KEY_FACTORY_ALGORITHM = "RSA"

    /**
     * Verifies that the data was signed with the given signature, and returns the verified purchase.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        val key: PublicKey
        var result: Boolean
        // Blank inputs fail here, before any decoding, and return false instead of throwing.
        if (base64PublicKey.isBlank() || signedData.isBlank() || signature.isBlank()) {
            Log.e(Security.TAG, "Purchase verification failed: missing data.")
            result = false
        } else {
            // Any exception from decoding the key, decoding the signature or verifying is logged
            // and turned into false. Callers only ever get a Boolean.
            try {
                key = Security.generatePublicKey(base64PublicKey)
                result = Security.verify(key, signedData, signature)
            } catch (e: Exception) {
                Log.e(Security.TAG, "Error when attempting to verify purchase", e)
                result = false
            }
        }
        return result
    }

    /**
     * Generates a PublicKey instance from a Base64-encoded public key string.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws NoSuchAlgorithmException if the algorithm is not implemented on the device
     * @throws InvalidKeySpecException if the given key specification is inappropriate for a public key
     */
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        // Throws IllegalArgumentException on malformed Base64. The decoded bytes must be an X.509
        // SubjectPublicKeyInfo encoding for generatePublic to accept them.
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data. Returns
     * true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        val signatureAlgorithm: Signature
        var verifyResult: Boolean
        signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
        signatureAlgorithm.initVerify(publicKey)
        // The bytes are checked exactly as received, in UTF-8. Re-serialising or reformatting the
        // JSON before this call makes the signature fail.
        signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))
        // May throw SignatureException on a malformed signature. verifyPurchase catches it and
        // reports false.
        verifyResult = signatureAlgorithm.verify(signatureBytes)
        verifyResult = if (!verifyResult) {
            Log.e(Security.TAG, "Signature verification failed.")
            false
        } else {
            true
        }
        return verifyResult
    }

}
