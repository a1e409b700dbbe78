/*
 * Shows what audio is playing by joining the game state's clip and music streams and writing one
 * line to the given TextView.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.gameengine.data.ClipData;
import com.dalralix.gameengine.data.MusicTrackData;
import com.dalralix.gameengine.gamestate.GameState;

public class AudioReadoutViewController extends ViewController {

	public AudioReadoutViewController(
			GameState gameState,
			@NonNull final TextView readoutView) {

		Log.i(AudioReadoutViewController.class.getSimpleName(), "AudioReadoutViewController()");

		// The join pairs the latest clip with the latest music track, and UnboxPair turns the
		// boxed values into a plain Pair.
		gameState
				.getClipData()
				.join(gameState.getMusicData())
				.map(new Box.UnboxPair())
				.addObserverImmediate(new Observer<Pair<ClipData, MusicTrackData>>() {
					@Override
					public void observe(@NonNull Pair<ClipData, MusicTrackData> item) {

						// A clip takes priority over music, so the clip title shows even while a
						// track plays; when both are null, the placeholder text is shown.
						if(item.first != null)
							readoutView.setText(item.first.getTitle());
						else if(item.second != null)
							readoutView.setText(item.second.getTrackName());
						else
							readoutView.setText("No audio playing");
					}
				});
	}
}
