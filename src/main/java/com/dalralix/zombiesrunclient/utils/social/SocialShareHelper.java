/*
 * Routes share requests to a SocialNetwork kept in a static map keyed by SOCIAL_NETWORK. The first
 * constructor call fills the map with a TwitterShare bound to the given Context, and later calls
 * reuse it. The share methods look up the network and do nothing when none is registered, and
 * urlEncode is the helper TwitterShare uses for its web URL.
 */
package com.dalralix.zombiesrunclient.utils.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SocialShareHelper {
    private static final boolean DLOG = false;
    private static final String TAG = SocialShareHelper.class.getSimpleName();

    /**
     * Static and built once, so the Context passed to the first SocialShareHelper stays held by
     * its TwitterShare.
     */
    private static HashMap<SOCIAL_NETWORK, SocialNetwork> sNetworks;
    private SharedPreferences mSharedPreferences;

    public enum SOCIAL_NETWORK {TWITTER}

    public SocialShareHelper(Context c) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);

        if (sNetworks == null) {
            sNetworks = new HashMap<>();
            sNetworks.put(SOCIAL_NETWORK.TWITTER, new TwitterShare(c));
        }
    }

    @Nullable
    public static SocialNetwork getSocialNetwork(SOCIAL_NETWORK socialNetworkId) {
        return sNetworks.get(socialNetworkId);
    }

    /**
     * Form-encodes with UTF-8, e.g. "Hi there!" becomes "Hi+there%21"; the checked exception is
     * rethrown as a RuntimeException.
     */
    public static String urlEncode(String s) {
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
        return encodedString;
    }

    public void shareImage(String message, Uri bitmap, SOCIAL_NETWORK network) {
        SocialNetwork socialNetwork = sNetworks.get(network);
        if (socialNetwork != null) {
            socialNetwork.share(message, bitmap);
        }
    }

    public void shareStatistic(String message, Uri bitmap, SOCIAL_NETWORK network) {
        SocialNetwork socialNetwork = sNetworks.get(network);
        if (socialNetwork != null) {
            socialNetwork.shareStatistic(message, bitmap);
        }
    }

    public void shareString(String message, SOCIAL_NETWORK network) {
        SocialNetwork n = sNetworks.get(network);
        if (n != null)
            n.share(message);
    }

}
