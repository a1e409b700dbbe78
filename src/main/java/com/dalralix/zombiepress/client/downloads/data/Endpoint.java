/*
 * Describes one API call as an HTTP method, a path and an optional body that URLRequestGenerator
 * serialises to JSON.
 */
package com.dalralix.zombiepress.client.downloads.data;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class Endpoint {

    private final HTTPMethod mMethod;
    private final String mPath;

    /**
     * Not final: set only by the three-argument constructor and null otherwise, which means no
     * body and no Content-Type header.
     */
    private Gsonable mBody;

    public Endpoint(HTTPMethod method, String path) {
        mMethod = method;
        mPath = path;
    }

    public Endpoint(HTTPMethod method, String path, Gsonable body) {
        this(method, path);
        mBody = body;
    }

    public Gsonable getBody() { return mBody; }
    public HTTPMethod getHttpMethod() { return mMethod; }
    public String getPath() { return mPath; }
}
