package com.dalralix.zombiesrunclient.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class HashBrown {
    public static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";

    public static final int PBKDF2_ITERATIONS = 1000;
    /**
     * This is the derived key length in bytes. It is passed to PBEKeySpec in bits, so 24 * 8 =
     * 192.
     */
    public static final int HASH_BYTE_SIZE = 24;

    /**
     * Generate a hash.
     *
     * @return the hash, or null if it could not be computed.
     */
    static byte[] getHash(String password, byte[] salt) {
        // password must not be null, because toCharArray() would throw.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, HASH_BYTE_SIZE * 8);
        SecretKeyFactory secretKeyFactory;
        try {
            secretKeyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
            return secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
            // A null hash never verifies, because verifyHash returns false whenever either
            // argument is null.
            return null;
        }
    }

    /*
    * We return false in case of either hash null.
     */
    static boolean verifyHash(@Nullable byte[] retrievedHash, @Nullable byte[] savedHash) {
        // Every byte is compared even after a mismatch, so the time taken does not depend on where
        // the hashes first differ.
        if (retrievedHash != null && savedHash != null) {
            // Non-zero if the lengths differ.
            int diff = retrievedHash.length ^ savedHash.length;
            // Accumulate differing bits at each index without exiting early.
            for (int i = 0; i < retrievedHash.length && i < savedHash.length; i++) {
                diff |= retrievedHash[i] ^ savedHash[i];
            }
            return diff == 0;
        } else {
            Log.w(HashBrown.class.getSimpleName(), "null hash found when verifying; returning false");
            return false;
        }
    }
}
