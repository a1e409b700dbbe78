package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.auth.LoginResponse
import io.reactivex.functions.Function

/**
 * Maps the exceptions from a login attempt to an error
 * response so that it can be consumed on the UI side
 * along with errors from server responses.
 *
 */
internal object LoginErrorMapper : Function<Throwable, LoginResponse> {
    override fun apply(error: Throwable): LoginResponse {
        val loginResponse = LoginResponse()
        // The exception message becomes the single non-field error, the same slot server errors
        // use; a missing message leaves it blank.
        loginResponse.nonFieldErrors = ArrayList<String>().apply { add(error.localizedMessage ?: "") }

        return loginResponse
    }

}
