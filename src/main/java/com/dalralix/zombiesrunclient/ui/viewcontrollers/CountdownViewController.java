/*
 * Binds the run countdown overlay. Its visibility follows inCountdown, its text shows the
 * countdown Source, and it has quit and skip buttons. When a beep descriptor is given, an observer
 * ticks the Source down once per second on the given handler and beeps on the last three steps.
 * The Disposable for that observer is returned; without a beep, bind returns null and this code
 * adds no ticking.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.libs.audio.engine.AudioEngine;
import com.dalralix.libs.audio.engine.nodes.AssetFileDescriptorAudioNode;
import com.dalralix.react.TextViewProperties;
import com.dalralix.react.ViewProperties;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.fragments.CancelListener;

public class CountdownViewController extends ViewController {
	private static final String TAG = "CountdownViewController";
	private static final boolean DLOG = false;

	@Nullable
	public static Disposable bind(@NonNull final View view, @NonNull final Source<Integer> countdown, @NonNull Observable<Boolean> inCountdown, @Nullable final AssetFileDescriptor countdownBeep, @NonNull final Handler countdown_handler, @NonNull final CancelListener cancelListener) {
		View countdownView = view.findViewById(R.id.run_countdown_view);
		Observable<Integer> visibilityObservable = inCountdown.map(new Mapper<Boolean, Integer>() {
			@Override
			public Integer map(Boolean inCountdown) {
				return inCountdown ? View.VISIBLE : View.GONE;
			}
		});
		ViewProperties.bindVisibilityProperty(countdownView, visibilityObservable);

		Observable<String> textObservable = countdown.getObservable().map(new Mapper<Integer, String>() {
			@NonNull
			@Override
			public String map(Integer aInt) {
				return String.valueOf(aInt);
			}
		});
		TextView textView = (TextView) countdownView.findViewById(R.id.countdown_text);
		TextViewProperties.bindTextProperty(textView, textObservable);

		View quit = countdownView.findViewById(R.id.countdown_quit);
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops any pending decrement so a scheduled tick cannot fire after cancelling.
				countdown_handler.removeCallbacksAndMessages(null);
				cancelListener.onCancel();
			}
		});
		View skip = countdownView.findViewById(R.id.countdown_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countdown_handler.removeCallbacksAndMessages(null);
				// -1 stops the chain, since the observer schedules a tick only for counts above
				// zero.
				countdown.put(-1);
			}
		});

		// With no beep asset, no ticking observer is added and the caller gets null, so it has
		// nothing to dispose.
		if(countdownBeep == null) {
			return null;
		}

		// Each count above zero schedules one decrement a second later, and that put triggers the
		// next, giving a chain such as 5, 4, 3, 2, 1, 0.
		Disposable disposable = countdown.getObservable().addObserverImmediate(new Observer<Integer>() {
			@Override
			public void observe(final Integer count) {
				if (count > 0) {
					countdown_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// play the countdown beep
							int value = count -1;
							// Beeps when the new value is 3, 2 or 1. Count 4 gives 3 and beeps,
							// while count 1 gives 0 and stays silent.
							if(value < 4 && value > 0) {
								playBeep(countdownBeep);
							}
							countdown.put(count - 1);
						}
					}, 1000L);
				}
			}
		});
		return disposable;
	}

	/**
	 * Each beep queues a fresh audio node on the shared AudioEngine instance.
	 */
	private static void playBeep(@Nullable AssetFileDescriptor fd) {
		if(fd != null) {
			// create an audio node and play it
			AssetFileDescriptorAudioNode node = new AssetFileDescriptorAudioNode("beep_loop", fd, null);
			AudioEngine.getInstance().queueNode(node);
		}
	}
}
