/*
 * Builds the addresses the press client downloads from. The constructor gathers platform, OS
 * version, app version and device model as query items and hands them to a request generator, and
 * bundle and manifest requests are delegated to that generator. Application URLs are built here
 * instead, from a base host, an endpoint path and only the platform and app version. Environment
 * names are looked up and labelled through the nested enum.
 */
package com.dalralix.zombiepress.client;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.data.QueryItem;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.ZombiePressInternalRequestGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.ZombiePressPublicRequestGenerator;
import com.dalralix.zombiesrunclient.zombielink.endpointgenerators.ZombiePressRequestGenerator;

import java.util.ArrayList;
import java.util.List;

public class UrlProvider {

    public static final String TAG = "UrlProvider";
    /**
     * Application URLs use this host, whatever the press environment, unless the setting zombiepress.url (a system
     * property) points them, as it does the press requests, at another server.
     */
    static final String APPLICATION_URL_STUB = "https://api.fitness-story.example";
    private static final String PARAM_KEY_OS = "platform";
    private static final String PARAM_VALUE_OS = "android";
    private static final String PARAM_KEY_OS_VERSION = "os-version";
    private static final String PARAM_KEY_VERSION = "app-version";
    private static final String PARAM_KEY_DEVICE = "device-model";
    private final String mBuildVersionName;

    public UrlProvider(String buildVersionName,
                       PRESS_ENVIRONMENTS environment) {
        // Any environment other than LIVE_PUBLIC is logged as an error and replaced with
        // LIVE_PUBLIC before the generator is chosen below.
        if (environment != PRESS_ENVIRONMENTS.LIVE_PUBLIC) {
            Log.e(TAG, "cannot use any press environment other than public for live builds");

            environment = PRESS_ENVIRONMENTS.LIVE_PUBLIC;
        }
        mBuildVersionName = buildVersionName;
        List<QueryItem> params = new ArrayList<>();
        params.add(new QueryItem(UrlProvider.PARAM_KEY_OS, PARAM_VALUE_OS));
        params.add(new QueryItem(UrlProvider.PARAM_KEY_OS_VERSION, android.os.Build.VERSION.RELEASE));
        params.add(new QueryItem(UrlProvider.PARAM_KEY_VERSION, buildVersionName));
        // The device value joins three build fields with underscores, as
        // manufacturer_model_product.
        params.add(new QueryItem(UrlProvider.PARAM_KEY_DEVICE, android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL + "_" + android.os.Build.PRODUCT));

        if (environment == PRESS_ENVIRONMENTS.LIVE_PUBLIC) {
            mRequestGenerator = new ZombiePressPublicRequestGenerator(params);
        } else {
            mRequestGenerator = new ZombiePressInternalRequestGenerator(environment, params);
        }
    }

    /**
     * Each constant carries the path that getApplicationUrl sets on the base host.
     */
    public enum APPLICATION_ENDPOINT {
        FEATURES("application/features/"),
        BEHAVIOURS("application/behaviours/");

        String key;

        APPLICATION_ENDPOINT(String key) {
            this.key = key;
        }

        public String getValue() {
            return key;
        }
    }

    /**
     * Each key is the lowercase name that getEnum matches against.
     */
    public enum PRESS_ENVIRONMENTS {
        AUTHORING("authoring"),
        QA("qa"),
        STAGING("staging"),
        LIVE_INTERNAL("live"),
        LIVE_PUBLIC("public");

        String key;

        PRESS_ENVIRONMENTS(String key) {
            this.key = key;
        }

        public String getValue() {
            return key;
        }

        @NonNull
        public static PRESS_ENVIRONMENTS getEnum(String key) {
            for (PRESS_ENVIRONMENTS envs : PRESS_ENVIRONMENTS.values()) {
                if (envs.getValue().equalsIgnoreCase(key)) {
                    return envs;
                }
            }
            return LIVE_PUBLIC;
        }

        public String getDisplayName() {
            switch (this) {
                case LIVE_PUBLIC:
                    return "Public: Live";
                case AUTHORING:
                    return "Internal: Authoring";
                case QA:
                    return "Internal: QA";
                case STAGING:
                    return "Internal: Staging";
                case LIVE_INTERNAL:
                    return "Internal: Live";
                default:
                    return "<Unknown!!>";
            }
        }
    }

    @NonNull
    private final ZombiePressRequestGenerator mRequestGenerator;

    /**
     * tack the platform and app version onto the url
     */
    private void appendClientInfo(Uri.Builder uriBuilder) {
        uriBuilder.appendQueryParameter(PARAM_KEY_OS, PARAM_VALUE_OS);
        uriBuilder.appendQueryParameter(PARAM_KEY_VERSION, mBuildVersionName);
    }

    @NonNull
    public String getApplicationUrl(@NonNull APPLICATION_ENDPOINT endpoint) {
        // The system property zombiepress.url, when set, replaces the stub host; path() then
        // replaces any path on that base with the endpoint's.
        Uri.Builder ub = Uri.parse(System.getProperty("zombiepress.url", APPLICATION_URL_STUB)).buildUpon();
        ub.path(endpoint.getValue());
        // Only platform and app version are added here, not the OS version or device model that
        // press requests carry; FEATURES gives the path application/features/ with
        // platform=android and app-version set to the build version name.
        appendClientInfo(ub);
        return ub.build().toString();
    }

    public URLRequest getDocumentBundleRequest(DocumentGroup docGroupKey, String bundleId) {
        return mRequestGenerator.getDocumentBundleRequest(docGroupKey, bundleId);
    }

    public URLRequest getManifestRequest() {
        return mRequestGenerator.getManifestRequest();
    }

}
