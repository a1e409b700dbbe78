/*
 * Error domain name and negative error codes for download failures.
 */
package com.dalralix.zombiepress.client.downloads;

public class Errors {

    public static final String DOMAIN = "Downloads";

    public static final int ERR_CANCELLED                 = -1;
    public static final int ERR_UNKNOWN                   = -2;
    public static final int ERR_IO_EXCEPTION              = -3;
    public static final int ERR_CREATE_CONNECTION         = -4;
    public static final int ERR_CREATE_REDIRECT_CONNECTION= -5;
    public static final int ERR_CONNECTION                = -6;
    public static final int ERR_HOST_UNKNOWN              = -7;
    public static final int ERR_REDIRECT_LIMIT            = -8;
    public static final int ERR_CREATE_OUTPUT_STREAM      = -9;
    /**
     * Unlike the small sequential codes, this is the negative of HTTP 304 Not Modified, the status
     * a server sends when an If-None-Match value still matches.
     */
    public static final int ERR_CONTENT_UNCHANGED         = -304;
}
