/*
 * Base for authorization schemes: subclasses supply the header value, and getAuthorisationField
 * pairs it with the Authorization header name.
 */
package com.dalralix.zombiepress.client.downloads.data;

import androidx.annotation.NonNull;

abstract public class HttpCredentials {

    @NonNull public QueryItem getAuthorisationField() {
        return new QueryItem("Authorization", getAuthorisationValue());
    }

    protected abstract String getAuthorisationValue();
}
