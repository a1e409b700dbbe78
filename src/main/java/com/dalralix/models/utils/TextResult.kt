/*
 * Holds the result of a text lookup: Success carries text that may be null, and Error carries an
 * empty string.
 */
package com.dalralix.models.utils

sealed class TextResult(val text: String?) {
    class Success(textSuccess: String?) : TextResult(textSuccess)
    object Error : TextResult(text = "")
}
