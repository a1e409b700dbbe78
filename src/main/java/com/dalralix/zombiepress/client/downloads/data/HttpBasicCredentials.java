/*
 * Builds an HTTP Basic authorization value from a username and password.
 */
package com.dalralix.zombiepress.client.downloads.data;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HttpBasicCredentials extends HttpCredentials {

    private final @NonNull String username;
    private final @NonNull String password;

    public HttpBasicCredentials(@NonNull String username, @Nullable String password) {
        this.username = username;
        // A null password becomes empty, so the encoded pair is then "username:".
        this.password = password == null ? "" : password;
    }

    @NonNull @Override public String getAuthorisationValue() {
        String data = username + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, because a wrapping newline would break the
        // header value; getBytes uses the platform default charset.
        String base64 = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        return "Basic " + base64;
    }
}
