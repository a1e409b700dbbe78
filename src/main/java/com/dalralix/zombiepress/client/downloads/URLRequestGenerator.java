/*
 * Builds URLRequest objects for one host, scheme and optional port from endpoints. Credentials and
 * query items are mutable state, set beforehand and applied to every request built afterwards.
 * Each request gets a URL from the endpoint path and the joined query, a JSON body from Gson when
 * the endpoint has one, and headers for authorization and content type.
 */
package com.dalralix.zombiepress.client.downloads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPScheme;
import com.dalralix.zombiepress.client.downloads.data.HttpCredentials;
import com.dalralix.zombiepress.client.downloads.data.QueryItem;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class URLRequestGenerator {

    private final Gson gson = new Gson();

    private final String mHost;
    /**
     * Always "https" or "http", taken from HTTPScheme.
     */
    @Nullable private final String mProtocol;
    /**
     * Null means the URI has no port, so the scheme's default port applies.
     */
    @Nullable private final Integer mPort;

    @Nullable private HttpCredentials mCredentials;
    @Nullable private List<QueryItem> mQueryItems;

    public URLRequestGenerator(String host, boolean isEncryptedHTTP) {
        this(host, null, isEncryptedHTTP);
    }

    public void setCredentials(@Nullable HttpCredentials credentials) { mCredentials = credentials; }

    public void setQueryItems(@Nullable List<QueryItem> queryItems) { mQueryItems = queryItems; }

    /**
     * Asks the generator for its endpoint on each call, then builds the request from it.
     */
    @NonNull public URLRequest getUrlRequest(@NonNull EndpointGenerator endpointGenerator) {
        return getUrlRequest(endpointGenerator.getEndpoint());
    }

    public URLRequestGenerator(String host, @Nullable Integer port, boolean isEncryptedHTTP) {
        mHost = host;
        mProtocol = (isEncryptedHTTP ? HTTPScheme.ENCRYPTED : HTTPScheme.UNENCRYPTED).getRaw();
        mPort = port;
    }

    private URLRequest getUrlRequest(Endpoint endpoint) {
        String httpMethod = endpoint.getHttpMethod().getRaw();
        String path = endpoint.getPath();
        String httpQuery = "";
        if (mQueryItems != null) {
            // Each item becomes name=value; for example, items (a,1) and (b,2) become "a=1" and
            // "b=2".
            List<String> mapped = MapperUtils.map(mQueryItems, new Mapper<QueryItem, String>() {
                @NonNull
                @Override
                public String map(@NonNull QueryItem queryItem) {
                    return queryItem.getName() + "=" + queryItem.getValue();
                }
            });
            // Joins with '&' and no leading separator: starting from "", "a=1" gives "a=1", then
            // "b=2" gives "a=1&b=2"; an empty list leaves "".
            httpQuery = MapperUtils.reduce(mapped, "", new Reducer<String, String>() {
                @Override
                public String reduce(@NonNull String acum, String next) {
                    return acum.isEmpty() ? next : acum + "&" + next;
                }
            });
        }

        // Stays null if building the URI fails, and the request is still returned with that null
        // URL.
        URL url = null;

        try {


            if (mPort == null) {
                // The multi-argument URI constructors quote characters that are illegal in the
                // path and query, so values are not encoded beforehand.
                url = new URI(mProtocol, mHost, path, httpQuery, null).toURL();
            } else {
                url = new URI(mProtocol, null, mHost, mPort, path, httpQuery, null).toURL();
            }

        } catch (URISyntaxException | MalformedURLException e){
            e.printStackTrace();
        }

        // Serialised only when present; a null body also means no Content-Type header below.
        String body = endpoint.getBody() == null ? null : gson.toJson(endpoint.getBody());

        Map<String, String> headers = new HashMap<>();
        if (mCredentials != null) {
            // The subclass supplies the header name and value, for example Authorization with a
            // "Basic ..." or "JWT ..." value.
            QueryItem credentialsField = mCredentials.getAuthorisationField();
            headers.put(credentialsField.getName(), credentialsField.getValue());
        }

        if (body != null) {
            headers.put("Content-Type", "application/json");
        }

        return new URLRequest(url, httpMethod, body, headers);
    }
}
