package com.dalralix.zombiepress.client.downloads.data;

public enum HTTPMethod {
    GET, POST, PUT, DELETE;

    /**
     * The method name that HttpURLConnection is given.
     */
    public String getRaw() {
        return name();
    }
}
