/*
 * Adapts one artefact into the data a card list displays. Its title, lead and icon come from the
 * artefact's name, caption and large thumbnail. It uses the condensed display mode, has no banner
 * and cannot be dismissed. Tapping runs a Runnable, built in the constructor, that opens the codex
 * detail screen for the artefact.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.support.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import io.reactivex.Flowable;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.BitmapResource;
import com.dalralix.zombiesrunclient.content.artefact.Artefact;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexDetailFragmentController;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexDetailsScreenModel;

public class ArtefactCard implements CardAdapterData
{
    /**
     * The shared theme that ArtefactReviewCardAdapter applies to all of its artefact cards.
     */
    public static final CardAdapter.CardTheme sTheme = new CardAdapter.CardTheme(R.color.window_background, R.color.window_background, R.color.text_normal, R.color.text_normal, 1);
    final private Runnable onClickRunnable;
    private final Artefact mArtefact;

    /**
     * Null until the card list stores a measured banner height, and then returned as it is.
     */
    private Integer mCachedBannerHeight;

    public ArtefactCard(final Environment environment, Artefact artefact)
    {
        // The Runnable captures the artefact and the environment. The artwork and the screen model
        // are built only when the card is tapped.
        this.onClickRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A missing full-size artwork gives the detail screen a null image source.
                // Otherwise each file handle the stream emits is wrapped as a BitmapResource with
                // a null second argument.
                final Flowable<FileHandle> artwork = artefact.getFullSizeArtwork();
                CodexDetailsScreenModel screenModel = new CodexDetailsScreenModel(artefact.getName(), artefact.getCaption(),
                        artwork == null ? null : artwork.map(handle -> new BitmapResource(handle, null)));
                // The artefact's identifier goes with the screen model to the detail controller.
                environment.goToFragment(new CodexDetailFragmentController(environment, screenModel, artefact.getIdentifier()), false);
            }
        };
        this.mArtefact = artefact;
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
        return mArtefact.getName();
    }

    @Override
    public String getLead()
    {
        return mArtefact.getCaption();
    }

    /**
     * Always null, so condensed artefact cards never load a banner.
     */
    @Override
    public Flowable<FileHandle> getBannerHandle()
    {
        return null;
    }

    @Override
    public Flowable<FileHandle> getIconHandle()
    {
        return mArtefact.getLargeThumbnail();
    }

    /**
     * Artefact cards cannot be dismissed, so onDismissIntent below is left as a no-op.
     */
    @Override
    public boolean isDismissible()
    {
        return false;
    }

    @Override
    public void onDismissIntent()
    {
    }

    @Override
    public void setCachedBannerHeight(int height)
    {
        mCachedBannerHeight = height;
    }

    @Nullable
    @Override
    public Integer getCachedBannerHeight()
    {
        return mCachedBannerHeight;
    }
}
