/*
 * Bundles the objects a scheduler works with: the game state, a prompt manager in the scheduler's
 * dimension T, a second prompt manager fixed to Time, the run settings and a chronometer. All of
 * these are final and set once by the constructor. The clip playlist is the only field that
 * changes, and it is supplied later through setPlaylist.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.gameengine.sceneprovider.ClipPlaylist;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.gameengine.schedulers.PromptManager;
import com.dalralix.gameengine.transport.RunSettings;

public class SchedulerData<T extends Dimension>
{
	private final GameState                  mGameState;
	private final PromptManager<T>           mPromptManager;
	private final RunSettings                mRunSettings;
	private final Chronometer                mChronometer;
	private final PromptManager<Time>        mTimePromptManager;
	/**
	 * Only non-final field. It stays null until setPlaylist is called, so getClipPlaylist returns
	 * null before then.
	 */
	private       ClipPlaylist<T>            mPlaylist;

	public SchedulerData(
		@NonNull GameState gameState,
		@NonNull PromptManager<T> promptManager,
		@NonNull PromptManager<Time> timePromptManager,
		@NonNull RunSettings runSettings,
		@NonNull Chronometer chronometer
	)
	{
		this.mGameState = gameState;
		this.mPromptManager = promptManager;
		this.mRunSettings = runSettings;
		this.mChronometer = chronometer;
		this.mTimePromptManager = timePromptManager;
	}

	public Chronometer getChronometer()
	{
		return mChronometer;
	}

	public ClipPlaylist<T> getClipPlaylist()
	{
		return mPlaylist;
	}

	public GameState getGameState()
	{
		return mGameState;
	}

	public PromptManager<T> getPromptManager()
	{
		return mPromptManager;
	}

	public RunSettings getRunSettings()
	{
		return mRunSettings;
	}

	public PromptManager<Time> getTimePromptManager()
	{
		return mTimePromptManager;
	}

	/**
	 * Replaces the playlist outright and accepts null, which getClipPlaylist will then return.
	 */
	public void setPlaylist(ClipPlaylist<T> mPlaylist)
	{
		this.mPlaylist = mPlaylist;
	}
}
