package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiepress.client.downloads.URLRequestGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiepress.client.downloads.data.QueryItem;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiepress.client.enums.DocumentGroup;

import java.net.URI;
import java.util.List;

/**
 * Builds the requests for the documents manifest and for one group's document bundle on a press
 * server. Every request carries the client parameters as its query.
 */
public abstract class ZombiePressRequestGenerator {

    private final URLRequestGenerator mGenerator;

    /**
     * @param baseUrl the server's address, such as "https://press.example:8443"
     */
    protected ZombiePressRequestGenerator(@NonNull String baseUrl, @Nullable List<QueryItem> params) {
        URI uri = URI.create(baseUrl);
        mGenerator = new URLRequestGenerator(uri.getHost(), uri.getPort() == -1 ? null : uri.getPort(), "https".equals(uri.getScheme()));
        mGenerator.setQueryItems(params);
    }

    @NonNull
    public URLRequest getDocumentBundleRequest(DocumentGroup docGroupKey, String bundleId) {
        final String path = "/bundles/" + docGroupKey.getIdentifierString() + "/" + bundleId + "/";
        return mGenerator.getUrlRequest(() -> new Endpoint(HTTPMethod.GET, path));
    }

    @NonNull
    public URLRequest getManifestRequest() {
        return mGenerator.getUrlRequest(() -> new Endpoint(HTTPMethod.GET, "/manifest/"));
    }
}
