/*
 * Shares to Twitter in two ways. Plain text opens the Twitter web intent URL with the message and
 * the game URL as query values. An image share builds one ACTION_SEND intent for each installed
 * share target whose package matches RECOGNISED_CLIENTS, then shows a chooser over them, or a
 * toast when none match. shareStatistic appends the hashtag and the game URL before doing the
 * image share.
 */
package com.dalralix.zombiesrunclient.utils.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TwitterShare extends SocialNetwork {
    private static final boolean DLOG = false;
    private static final String TAG = TwitterShare.class.getSimpleName();
    private static final boolean ONLY_OFFICIAL_TWITTER_APP = false;

    /**
     * The two %s slots are filled in order with the URL-encoded message and the URL-encoded
     * mShareUrl.
     */
    private static final String TWEET_PREFIX_URL = "https://twitter.com/intent/tweet?source=webclient&text=%s&url=%s";

    private Context mContext;
    /**
     * Each entry is matched as a substring of a lowercased package name, so an entry also matches
     * longer package names that contain it; list order sets the order of the intents and so which
     * client becomes the chooser's main target.
     */
    @NonNull
    public static ArrayList<String> RECOGNISED_CLIENTS = new ArrayList<>(Arrays.asList(
            "com.twitter.android", "com.echofon", "com.levelup.touiteur", "com.seesmic",
            "com.handlerexploit.tweedle", "com.hootsuite.droid.full", "it.mvilla.android.fenix",
            "com.klinker.android.twitter_l", "com.twidroid", "com.dwdesign.tweetings",
            "org.buffer.android", "com.aaplab.android.robird", "com.jv.materialfalcon"
    ));

    @NonNull
    private List<Intent> getShareImageIntents(String message, Uri bitmap) {
        List<Intent> retList = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> availableShareClients = pm.queryIntentActivities(intent, 0);

        // Didn't find a client.
        if (availableShareClients.isEmpty()) {
            return retList;
        }

        // Build one share intent per installed activity matching a recognised client, in list order.
        for (String client : RECOGNISED_CLIENTS) {
            for (ResolveInfo info : availableShareClients) {
                String packageName = info.activityInfo.packageName;

                // One activity whose package name contains two entries yields two intents.
                if (packageName != null && packageName.toLowerCase().contains(client)) {
                    // create the intent for this handler
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bitmap);
                    shareIntent.setPackage(info.activityInfo.packageName);
                    retList.add(shareIntent);
                }
            }
        }
        return retList;
    }

    public TwitterShare(Context context) {
        super();
        mContext = context;
        // Makes getHashTag return "#zombiesrun" rather than the plain game name.
        mSupportsHashTags = true;
    }

    @Override
    public void share(String message) {
        String shareUrl = String.format(TWEET_PREFIX_URL, SocialShareHelper.urlEncode(message), SocialShareHelper.urlEncode(mShareUrl));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        mContext.startActivity(intent);
    }

    @Override
    public void shareStatistic(String message, Uri bitmap) {
        message += " " + getHashTag() + " " + mShareUrl;
        share(message, bitmap);
    }

    @Override
    public void share(String message, Uri bitmap) {
        List<Intent> intents = getShareImageIntents(message, bitmap);
        if (intents.size() > 0) {
            // The first intent is removed so it becomes the chooser target without also appearing
            // among the extra initial intents.
            Intent chooser = Intent.createChooser(intents.remove(0), "Select app to share");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
            mContext.startActivity(chooser);
        } else {
            Toast.makeText(mContext, "Error: Twitter app not installed.", Toast.LENGTH_LONG).show();
        }
    }

}
