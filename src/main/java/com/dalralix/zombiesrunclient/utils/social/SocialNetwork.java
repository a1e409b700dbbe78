/*
 * Base for a share target: subclasses implement the three share calls, and getHashTag gives them
 * either a hashtag or the plain game name, chosen by mSupportsHashTags, which a subclass sets.
 */
package com.dalralix.zombiesrunclient.utils.social;

import android.net.Uri;

import androidx.annotation.NonNull;

public abstract class SocialNetwork {
    private static final boolean DLOG = false;
    private static final String TAG = SocialNetwork.class.getSimpleName();
    @NonNull
    private String mShareHashTag = "#zombiesrun";
    @NonNull
    private String mShareNonHashTag = "Zombies, Run!";
    @NonNull
    protected String mShareUrl = "www.zombiesrungame.com/";
    protected boolean mSupportsHashTags = false;

    public abstract void share(String text);
    public abstract void share(String text, Uri imageUri);
    public abstract void shareStatistic(String text, Uri imageUri);

    @NonNull
    protected String getHashTag() {
        // Returns "#zombiesrun" when hashtags are supported, otherwise "Zombies, Run!".
        return mSupportsHashTags ? mShareHashTag : mShareNonHashTag;
    }

}
