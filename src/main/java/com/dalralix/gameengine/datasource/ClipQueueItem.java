/*
 * Pairs a clip with the prompt, in dimension T, at which it should be scheduled.
 */
package com.dalralix.gameengine.datasource;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;

public class ClipQueueItem<T extends Dimension>
{
	private final Clip mClip;
	private final Prompt<T> mPrompt;

	public ClipQueueItem(@NonNull Clip clip, @NonNull Prompt<T> prompt)
	{
		mClip = clip;
		mPrompt = prompt;
	}

	public Clip getClip()
	{
		return mClip;
	}

	public Prompt<T> getPrompt()
	{
		return mPrompt;
	}

	@Override
	public String toString()
	{
		// Produces text such as "<S01 - Intro @ " followed by the prompt's own text and ">".
		return "<" + mClip.getClipCode() + " - " + mClip.getTitle() + " @ " +
			mPrompt.toString() + ">";
	}
}
