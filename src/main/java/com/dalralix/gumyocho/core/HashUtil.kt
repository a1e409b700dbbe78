package com.dalralix.gumyocho.core

import java.security.MessageDigest

object HashUtil {
    /**
     * The SHA-1 digest of [bytes] as lowercase hex, 40 characters.
     */
    fun sha1String(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
