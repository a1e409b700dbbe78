package com.dalralix.zombiesrunclient.utils.text

import android.util.Patterns

/**
 * Checks what the player types into the account forms.
 */
object Validator {
    private val USERNAME = Regex("[\\w.@+-]+")

    /**
     * True when the name holds only letters, digits and the characters . @ + - _ (length is checked apart).
     */
    fun isValidZombieLinkUsername(username: String): Boolean = USERNAME.matches(username)

    fun isEmailAddress(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
