/*
 * Shows artefact cards, where picking a card runs that card's own click Runnable, which opens the
 * artefact's codex detail. The base CardAdapter receives the observable card list and the
 * card-back image, and ArtefactCard's shared theme replaces the default theming.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.listeners.ItemSelectionHandler;

import java.util.List;

public class ArtefactReviewCardAdapter extends CardAdapter<ArtefactCard>
{
	public ArtefactReviewCardAdapter(@NonNull Context context, @NonNull Observable<List<ArtefactCard>> cardData, @NonNull Observable<FileHandle> cardBackBitmapHandle)
	{
		super(context, cardData, cardBackBitmapHandle);
		setSelectionListener(new ItemSelectionHandler<ArtefactCard>()
		{
			@Override
			public void onSelected(ArtefactCard selectedItem)
			{
				selectedItem.getOnClickRunnable().run();
			}
		});
		overrideTheming(ArtefactCard.sTheme);
	}
}
