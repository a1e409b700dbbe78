package com.dalralix.gumyocho.content.interactors

import kotlin.experimental.xor

// Hex-decodes the stored bytes and unmasks them with a repeating XOR key
val gateAssetStr by lazy {
    ""
        .chunked(2).map { it.toInt(16).toByte() }
        .toByteArray()
        .mapIndexed { i, x -> x xor "Raise the gates!"[i % 16].code.toByte() }
        .toByteArray()
        .decodeToString()
}
