/*
 * Holds a registration reply: a token plus lists of error messages for username, email and
 * password. isSuccess needs a non-empty token and all three lists empty, while
 * formatedErrorMessage joins every message, swaps "This field" for the field name, and falls back
 * to a fixed failure text when unsuccessful with no messages.
 */
package com.dalralix.commonlibraries.zombielink.transport.auth

import android.util.Log
import com.dalralix.commonlibraries.zombielink.transport.ErrorableResponse

class RegistrationResponse(val token: String?) : ErrorableResponse() {

    val username  = emptyList<String>()
    val email  = emptyList<String>()
    val password  = emptyList<String>()

    companion object {
        val TAG: String = RegistrationResponse::class.java.simpleName
    }

    /**
     * Each message gets its own trailing newline; a null or empty list yields an empty string, and
     * ["This field is required."] with "Email" gives "Email is required.\n".
     */
    private fun replaceThisFieldOccurences(items: List<String>?, name: String): String {
        val stringBuilder = StringBuilder()
        items?.forEach {
            stringBuilder.append(it.replace("This field", name))
            stringBuilder.append("\n")
        }
        return stringBuilder.toString()
    }

    override val formatedErrorMessage: String get() {

        var errorMessage = replaceThisFieldOccurences(username,"Username")
        errorMessage += replaceThisFieldOccurences(email,"Email")
        errorMessage += replaceThisFieldOccurences(password,"Password")

        if(!isSuccess && errorMessage.isEmpty()){
            return "Registration Failed : Error 101"
        }
        return errorMessage
    }

    fun debugPrint(){
        Log.d(TAG, "Username:")
        username.forEach {
            Log.d(TAG, "\n"+it)
        }
        Log.d(TAG, "Email:")
        email.forEach {
            Log.d(TAG, "\n"+it)
        }

        Log.d(TAG, "Password:")
        password.forEach {
            Log.d(TAG, "\n"+it)
        }
    }

    override val isSuccess: Boolean get() {
        return token?.isNotEmpty()==true && username.isEmpty() && email.isEmpty() && password.isEmpty()
    }
}
