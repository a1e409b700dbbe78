/*
 * Holds one HTTP request as URL, method, body string and header map, as built by
 * URLRequestGenerator and read by the download tasks. toString gives a multi-line dump for
 * debugging.
 */
package com.dalralix.zombiepress.client.downloads.data;

import androidx.annotation.NonNull;

import java.net.URL;
import java.util.Map;

public class URLRequest {

    public static final String TAG = "URLRequest";

    private final URL mUrl;
    private final String mRequestMethod;
    private final String mBody;
    private final Map<String, String> mHeaders;

    public URLRequest(URL url, String requestMethod, String body, Map<String, String> headers) {
        mUrl = url;
        mRequestMethod = requestMethod;
        mBody = body;
        mHeaders = headers;
    }

    public String getBody() { return mBody; }
    public Map<String,String> getHeaders() { return mHeaders; }
    public String getRequestMethod() { return mRequestMethod; }
    public URL getUrl() { return mUrl; }

    @NonNull @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(TAG + "{");

        builder.append("\n\turl --> ");
        builder.append(mUrl.toString());

        builder.append("\n\trequestMethod --> ");
        builder.append(mRequestMethod);

        builder.append("\n\tbody --> ");
        // StringBuilder.append prints a null body or method as "null".
        builder.append(mBody);

        // The header map may be null here, which is printed as NULL instead of failing.
        if (mHeaders == null) {
            builder.append("\n\theaders --> NULL");
        } else {
            builder.append("\n\theaders --> ");
            // The map's own toString is printed first, and then each entry again on its own line,
            // for example "[Content-Type --> application/json]".
            builder.append(mHeaders);

            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                builder.append("\n\t\t[");

                builder.append(header.getKey());
                builder.append(" --> ");
                builder.append(header.getValue());

                builder.append("]");
            }
        }

        builder.append("\n}");

        return builder.toString();
    }
}
