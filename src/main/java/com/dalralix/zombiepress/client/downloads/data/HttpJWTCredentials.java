/*
 * Authorization for a token, sent as "JWT " followed by the token exactly as given, with no
 * encoding or check.
 */
package com.dalralix.zombiepress.client.downloads.data;

import androidx.annotation.NonNull;

public class HttpJWTCredentials extends HttpCredentials {

    private final String mToken;

    public HttpJWTCredentials(String token) {
        mToken = token;
    }

    @NonNull @Override public String getAuthorisationValue() {
        return "JWT " + mToken;
    }
}
