/*
 * Holds the single card that asks the user to sign in to Google Play Games. Its title and caption
 * are read from string resources when the card is built, and a tap starts the explicit sign-in.
 * The card can be dismissed, and dismissal is handed to a Runnable supplied by the caller, which
 * in GoogleSigninPromptAdapter asks for confirmation and records the choice.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import io.reactivex.Flowable;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.managers.GooglePlayGamesManager;

public class GoogleSigninCard implements CardAdapterData
{
    /**
     * The shared theme that GoogleSigninPromptAdapter applies to the prompt card.
     */
    public static final CardAdapter.CardTheme sTheme = new CardAdapter.CardTheme(R.color.color_mid_grey, R.color.color_mid_grey, R.color.text_normal, R.color.text_muted);
    final private Runnable onClickRunnable;

    /**
     * Run on a dismiss intent. It must not be null, since onDismissIntent calls it without a
     * check.
     */
    private final Runnable mDismissRunnable;
    private final String mTitle;
    private final String mCaption;

    private Integer mCachedBannerHeight;

    public GoogleSigninCard(final Context context, final Environment environment, Runnable dismissRunnable)
    {
        this.onClickRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Tapping the card starts the Play Games sign-in, from the manager's activity.
                GooglePlayGamesManager manager = environment.getGooglePlayGamesManager();
                // The sign-in task is subscribed with no handlers, so its result and any error are
                // ignored here.
                manager.explicitSignInTask(manager.getActivity()).subscribe();
            }
        };

        mDismissRunnable = dismissRunnable;

        mTitle = context.getString(R.string.google_games_signin_title);
        mCaption = context.getString(R.string.google_games_signin_caption);
    }

    public Runnable getOnClickRunnable()
    {
        return this.onClickRunnable;
    }

    @Override
    public DISPLAY_MODE getDisplayMode()
    {
        return DISPLAY_MODE.CONDENSED;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String getLead()
    {
        return mCaption;
    }

    /**
     * Always null, and getIconHandle below is null too, so the card shows only its title and
     * caption.
     */
    @Override
    public Flowable<FileHandle> getBannerHandle()
    {
        return null;
    }

    @Override
    public Flowable<FileHandle> getIconHandle()
    {
        return null;
    }

    /**
     * Unlike artefact cards, this prompt can be dismissed, and the dismissal goes to
     * onDismissIntent.
     */
    @Override
    public boolean isDismissible()
    {
        return true;
    }

    @Override
    public void onDismissIntent()
    {
        mDismissRunnable.run();
    }

    @Override
    public void setCachedBannerHeight(int height)
    {
        // Stored as reported by the card list. It stays null until the first call.
        mCachedBannerHeight = height;
    }

    @Nullable
    @Override
    public Integer getCachedBannerHeight()
    {
        return mCachedBannerHeight;
    }
}
