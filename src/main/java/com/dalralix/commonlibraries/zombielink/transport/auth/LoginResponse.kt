/*
 * Login result carrying a token and non-field errors; success means the error list is empty, and
 * the errors also build the formatted message.
 */
package com.dalralix.commonlibraries.zombielink.transport.auth

import com.google.gson.annotations.SerializedName
import com.dalralix.commonlibraries.zombielink.transport.ErrorableResponse

/**
 * Response to a login request
 */
class LoginResponse : ErrorableResponse() {
    companion object {
        val TAG: String = LoginResponse::class.java.simpleName
    }

    var token: String? = null
    /**
     * Gson reads this from non_field_errors; it starts empty, so isSuccess stays true when no
     * errors arrive.
     */
    @SerializedName(value = "non_field_errors")
    var nonFieldErrors = listOf<String>()

    override fun toString(): String {
        val buffer = StringBuilder("$TAG-{")
        for (str in nonFieldErrors) {
            buffer.append("\n$str")
        }

        buffer.append("}\n-{token $token}")
        return buffer.toString()
    }

    override val formatedErrorMessage: String
        get() {
            val buffer = StringBuilder()
            for ((i, str) in nonFieldErrors.withIndex()) {
                buffer.append(str)
                // The comma goes only between entries: errors ["a","b"] give "a,b", and an empty
                // list gives an empty string.
                if (i < nonFieldErrors.size - 1) {
                    buffer.append(",")
                }
            }

            return buffer.toString()
        }

    override val isSuccess: Boolean
        get() = nonFieldErrors.isEmpty()
}
