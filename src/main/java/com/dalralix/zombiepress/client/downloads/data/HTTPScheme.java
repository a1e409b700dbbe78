/*
 * Maps the two schemes to the lowercase URI scheme names used to build request URLs.
 */
package com.dalralix.zombiepress.client.downloads.data;

public enum HTTPScheme {
    ENCRYPTED, UNENCRYPTED;

    public String getRaw() {
        switch (this) {
            case ENCRYPTED:
                return "https";
            case UNENCRYPTED:
                return "http";
            default:
                return null;
        }
    }
}
