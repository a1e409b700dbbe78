package com.dalralix.gumyocho.playerdata.interactors.repositories

/**
 * Output keeps the input length, and applying this twice restores the original string.
 */
private fun String.obfuscate(): String =
    this
        .fold(
            initial = StringBuilder(length),
            operation = { str, char ->
                str.append(char.toInt().xor(238).toChar())
            }
        )
        .toString()
