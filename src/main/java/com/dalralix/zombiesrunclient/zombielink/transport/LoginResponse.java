/*
 * Holds the token from a login reply, and toString prints it in full after a tag, so the token
 * appears wherever this object is logged.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class LoginResponse implements Gsonable {

    public final static String TAG = "LoginResponse";
    String token;

    public String getToken() {
        return token;
    }

    @NonNull
    @Override
    public String toString() {
        return TAG + "-{token " + token + "}";

    }
}
