/*
 * Turns clips, in order, into queue items that each carry a prompt position. It tracks a running
 * progression, in time or distance, that advances by each clip's audio duration. A fixed gap is
 * inserted only between two consecutive normal scenes. Each prompt is anchored at the most recent
 * gapped position and allows a leeway of 0.6 times the gap. Because all of this state lives in the
 * generator, clips must be mapped one at a time and in playback order.
 */
package com.dalralix.gameengine.datasource;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.data.ClipType;
import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;

public class FixedGapClipListItemGenerator<T extends Dimension>
{
	private       Scalar<T>                              progression;
	/**
	 * Start of the latest gapped block. Every prompt uses this position, not the running
	 * progression.
	 */
	private       Scalar<T>                              lastGappedProgression;
	private       @Nullable ClipType                     previousClipType  =
		null;
	private final Scalar<T>                              gap;
	private final Scalar<T>                              leeway;
	/**
	 * Converts a clip's audio duration into units of T before it is added to the progression.
	 */
	private final Mapper<Scalar<Time>, Scalar<T>>        conversionFactor;

	private FixedGapClipListItemGenerator(
		Scalar<T> progression,
		Scalar<T> gap,
		Scalar<T> leeway,
		Mapper<Scalar<Time>, Scalar<T>> conversionFactor
	)
	{
		this.progression = progression;
		this.lastGappedProgression = progression;
		this.gap = gap;
		this.leeway = leeway;
		this.conversionFactor = conversionFactor;
	}

	public static FixedGapClipListItemGenerator<Length> getForDistance(
		Scalar<Length> startingProgression,
		Scalar<Length> gap
	)
	{
		// The leeway is 0.6 times the gap, so a 100 m gap gives 60 m. Durations are converted with
		// Scalar.convert, using a factor of 2.0, into metres.
		return new FixedGapClipListItemGenerator<Length>(
			startingProgression, gap, gap.multiply(0.6),
			new Mapper<Scalar<Time>, Scalar<Length>>()
			{
				@Override
				public Scalar<Length> map(Scalar<Time> data)
				{
					return Scalar.convert(data, 2.0, Length
						.metre);
				}
			});
	}

	public static FixedGapClipListItemGenerator<Time> getForTime(
		Scalar<Time> startingProgression,
		Scalar<Time> gap
	)
	{
		// The conversion is the identity, so audio seconds add directly to the progression.
		return new FixedGapClipListItemGenerator<Time>(
			startingProgression, gap, gap.multiply(0.6),
			new Mapper<Scalar<Time>, Scalar<Time>>()
			{
				@Override
				public Scalar<Time> map(Scalar<Time> data)
				{
					return data;
				}
			});
	}

	public Mapper<Clip, ClipQueueItem<T>> getMapper()
	{
		// Every mapper returned here shares and mutates this generator's state, so it must not be
		// used on several clip sequences at once.
		return new Mapper<Clip, ClipQueueItem<T>>()
		{
			@Override
			public ClipQueueItem<T> map(Clip data)
			{
				// The first clip never gets a gap, and neither does a pair that involves a
				// non-scene clip.
				boolean sequentialClips = previousClipType != null &&
					data.getClipType() == ClipType.NORMAL_SCENE
						&& previousClipType == ClipType.NORMAL_SCENE;
				if (sequentialClips)
				{
					progression = progression.plus(gap);
					lastGappedProgression = progression;
				}
				// Trace with a start of 0, a gap of 100 and time units. Scene A (30 s) is prompted
				// at 0 and the progression becomes 30. Scene B is sequential, so the progression
				// and anchor become 130 and B is prompted at 130. Artwork C that follows is also
				// prompted at 130.
				Prompt<T> prompt = new Prompt<T>(
					lastGappedProgression, leeway
				);
				// The progression advances only after the prompt is built, so a clip's own
				// duration only affects where later clips go.
				progression = progression.plus(
					conversionFactor.map(
						data.getAudio().getScalarDuration()
					)
				);
				previousClipType = data.getClipType();
				return new ClipQueueItem<>(data, prompt);
			}
		};
	}

	/**
	 * Position reached after the last mapped clip, including its duration.
	 */
	public Scalar<T> getProgression()
	{
		return progression;
	}
}
