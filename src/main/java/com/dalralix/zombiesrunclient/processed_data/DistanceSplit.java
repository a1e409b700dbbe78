package com.dalralix.zombiesrunclient.processed_data;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.gameengine.data.RunRoute;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.zombiesrunclient.data.events.PauseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO: a distance between points calculation that takes into account the altitude.
 */

public class DistanceSplit
{
	private static final String TAG = "DistanceSplit";
	private static final boolean DLOG = false;
	private final List<DistanceSplitSample> samples;
	private final Unit unit;
	/**
	 * Filled lazily on the first call to getMinDurationPerUnitDistance and then reused.
	 */
	private Double minDurationPerUnitDistance;

	public DistanceSplit(List<DistanceSplitSample> samples, Unit unit)
	{
		this.samples = samples;
		this.unit = unit;
	}

	/**
	 *
	 * @param route Route to split
	 * @param pauses Pauses to exclude from the sample durations
	 * @param unit Unit to split by
	 * @return a new DistanceSplit with (Nearly) Unit sized samples
	 */
	public static DistanceSplit createFromRoute(@NonNull RunRoute route, List<PauseEvent> pauses, final Unit unit)
	{
		List<DistanceSplitSample> fromLocations = DistanceSplitSample.fromLocations(route.getLocations(), pauses);
		final List<DistanceSplitSample> singleUnits = new ArrayList<>();
		// The reduce carries the unfinished part of a unit (the vestige) from one sample to the
		// next. It starts with no vestige.
		DistanceSplitSample vestigialSample = MapperUtils.reduce(fromLocations, null, new Reducer<DistanceSplitSample, DistanceSplitSample>()
		{
			@Override
			public DistanceSplitSample reduce(@Nullable DistanceSplitSample vestige, @NonNull DistanceSplitSample lastSample)
			{
				double vestDistance = vestige != null ? vestige.getDistanceInUnit(unit) : 0;
				// For example, a vestige of 0.3 units leaves 0.7 units needed to complete one.
				double remainingInUnit = 1 - vestDistance;
				double lastDistance = lastSample.getDistanceInUnit(unit);
				//New sample will make up only half or so of this unit. So we need to wait for another sample to come along to complete this unit.
				if(lastDistance < remainingInUnit)
				{
					return DistanceSplitSample.optionallyAdd(vestige, lastSample);
				}
				else
				{
					//Split new sample on the remaining in unit.
					Pair<DistanceSplitSample, DistanceSplitSample> split = lastSample.splitAtFraction(remainingInUnit / lastDistance);
					DistanceSplitSample fullUnit = split.first;
					singleUnits.add(DistanceSplitSample.optionallyAdd(vestige, fullUnit));
					//Now continue splitting on unit sized (or smaller) chunks
					DistanceSplitSample vestSample = split.second;
					// The test is strictly greater, so a remainder of exactly one unit is carried
					// as the vestige instead of being emitted here.
					while(vestSample.getDistanceInUnit(unit) > 1)
					{
						double remaining = 1 / vestSample.getDistanceInUnit(unit);
						Pair<DistanceSplitSample, DistanceSplitSample> vestsplit = vestSample.splitAtFraction(remaining);
						DistanceSplitSample extractedUnit = vestsplit.first;
						singleUnits.add(extractedUnit);
						vestSample = vestsplit.second;
					}
					return vestSample;
				}
			}
		});
		// The last sample may be shorter than a unit. With no locations the list stays empty.
		if(vestigialSample != null)
		{
			singleUnits.add(vestigialSample);
		}
		return new DistanceSplit(singleUnits, unit);
	}

	public double getMinDurationPerUnitDistance()
	{
		if(minDurationPerUnitDistance == null)
		{
			// This is the fastest pace found. Samples with no distance are skipped, and an empty
			// list yields positive infinity.
			this.minDurationPerUnitDistance = MapperUtils.reduce(samples, Double.POSITIVE_INFINITY, new Reducer<Double, DistanceSplitSample>()
			{
				@Override
				public Double reduce(Double min, @NonNull DistanceSplitSample sample)
				{
					Double sampleMin = sample.expectedDurationForDistanceUnit(unit);
					return sampleMin != null ? Math.min(sampleMin, min) : min;
				}
			});
		}
		return minDurationPerUnitDistance;
	}

	public List<DistanceSplitSample> getSamples() { return samples; }
}
