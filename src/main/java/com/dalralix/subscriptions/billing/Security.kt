package com.dalralix.subscriptions.billing

import android.util.Base64
import android.util.Log
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * All failures are reduced to a false result plus a log line, and nothing is thrown to callers.
 */
internal object Security {
    private const val TAG = "IABUtil/Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * This must match the algorithm used to sign the data, or every verification returns false.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Verifies that the data was signed with the given signature, and returns true if it was.
     * The data is in JSON format and signed with a private key.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Blank inputs are rejected before any key parsing or signature work.
        if (base64PublicKey.isBlank() || signedData.isBlank() || signature.isBlank()) {
            Log.e(TAG, "Purchase verification failed: missing data.")
            return false
        }
        // Malformed Base64, a bad key spec or a bad signature all end in the catch and return
        // false.
        return try {
            val key: PublicKey = generatePublicKey(base64PublicKey)
            verify(key, signedData, signature)
        } catch (e: Exception) {
            Log.e(TAG, "Error when attempting to verify purchase", e)
            false
        }
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        // Base64.decode throws IllegalArgumentException on bad input, which verifyPurchase
        // catches.
        val decodedKey: ByteArray = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key.
        return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        val sig: Signature = Signature.getInstance(SIGNATURE_ALGORITHM)
        // initVerify must come before update. Otherwise the Signature throws instead of verifying.
        sig.initVerify(publicKey)
        // Kotlin encodes as UTF-8, so these bytes must equal exactly the signed bytes, or
        // verification fails.
        sig.update(signedData.toByteArray())
        signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        if (!sig.verify(signatureBytes)) {
            Log.e(TAG, "Signature verification failed.")
            return false
        }
        return true
    }
}
