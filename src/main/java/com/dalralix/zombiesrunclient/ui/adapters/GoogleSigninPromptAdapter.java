/*
 * Builds the card adapter for the Google Play Games sign-in prompt. The private constructor is
 * reached only through create. create assembles a single-card list, a FileHandle that serves a raw
 * resource as the card background, and a card whose dismiss action asks the user to confirm. Once
 * confirmed, the dismissal is stored in the default shared preferences and then true is pushed to
 * the caller's sink. Picking the card runs its click Runnable, which starts the sign-in.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Sink;
import com.dalralix.listeners.ItemSelectionHandler;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.utils.DialogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class GoogleSigninPromptAdapter extends CardAdapter<GoogleSigninCard>
{
	private GoogleSigninPromptAdapter(@NonNull Context context, GoogleSigninCard card, FileHandle backgroundHandle)
	{
		// The card list and the background are wrapped in observables that each hold one fixed
		// value.
		super(context, new Observable<>(Collections.singletonList(card)), new Observable<FileHandle>(backgroundHandle));
		setSelectionListener(new ItemSelectionHandler<GoogleSigninCard>()
		{
			@Override
			public void onSelected(GoogleSigninCard selectedItem)
			{
				selectedItem.getOnClickRunnable().run();
			}
		});
		overrideTheming(GoogleSigninCard.sTheme);
	}

	public static GoogleSigninPromptAdapter create(Context context, Environment environment, Sink<Boolean> dismissSink)
	{
		final Resources resources = context.getResources();
		// A FileHandle over a packaged raw resource. open opens a new stream on each call and
		// keeps only the latest one, so close closes just that stream.
		FileHandle backgroundHandle = new FileHandle()
		{
			InputStream inputStream;

			@Override
			public void close() throws IOException
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
			}

			@Override
			public InputStream open()
			{
				try
				{
					inputStream = resources.openRawResource(R.raw.games_controller_white);
					return inputStream;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public String getCacheKey()
			{
				// The raw resource id, written as a string, serves as a fixed cache key. The
				// setter below ignores any key it is given.
				return String.valueOf(R.raw.games_controller_white);
			}

			@Override
			public void setCacheKey(String cacheKey)
			{
			}
		};

		return new GoogleSigninPromptAdapter(context, getCard(context, environment, dismissSink), backgroundHandle);
	}

	private static GoogleSigninCard getCard(Context context, Environment environment, Sink<Boolean> dismissalSink)
	{
		return new GoogleSigninCard(context, environment, getDismissRunnable(context, dismissalSink));
	}

	/**
	 * Built so the card's dismissal only happens after the user confirms the alert.
	 */
	private static Runnable getDismissRunnable(final Context context, final Sink<Boolean> dismissSink)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				DialogHelper.INSTANCE.showCancellableConfirmationAlert(context, R.string.signin_dismiss_title, R.string.signin_dismiss_message, new Runnable()
				{
					@Override
					public void run()
					{
						// do the storing
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
						SharedPreferences.Editor edit = preferences.edit();
						// The preference is saved before the sink is told, so the stored flag is
						// already set when the sink's listeners react. The write with apply runs
						// asynchronously.
						edit.putBoolean("pref_dismissed_google_play_prompt", true);
						edit.apply();
						dismissSink.put(true);
					}
				}, new Runnable()
				{
					@Override
					public void run()
					{
						// explicitly empty
					}
				});
			}
		};

	}
}
