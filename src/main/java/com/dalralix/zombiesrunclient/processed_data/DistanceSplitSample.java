/*
 * Represents one stretch of a run between two coordinates, with its travelled distance and its
 * unpaused duration, and supplies the pieces DistanceSplit uses to cut a route into unit-sized
 * splits. fromLocations turns each location pair that MapperUtils.mapPairs yields into a sample,
 * removing paused time and scaling the distance down in the same proportion. optionallyAdd merges
 * neighbouring samples, splitAtFraction cuts one sample in two, and
 * expectedDurationForDistanceUnit gives its pace per unit.
 */
package com.dalralix.zombiesrunclient.processed_data;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.zombiesrunclient.data.events.PauseEvent;
import com.dalralix.zombiesrunclient.utils.DistanceUtils;

import java.util.List;

public class DistanceSplitSample
{
	/**
	 * Duration is in seconds as built by fromLocations, and splitting and merging keep that scale.
	 */
	double duration;
	double distance;
	LatLng start;
	LatLng end;

	/**
	 * Builds a zero-length, zero-duration sample at a single point.
	 */
	public DistanceSplitSample(LatLng sampleStart)
	{
		this.start = sampleStart;
		this.end = sampleStart;
		this.duration = 0;
		this.distance = 0;
	}

	public static List<DistanceSplitSample> fromLocations(@NonNull List<Location> locations, @NonNull final List<PauseEvent> pauses)
	{
		return MapperUtils.mapPairs(locations, new Mapper<Pair<Location, Location>, DistanceSplitSample>()
		{
			@NonNull
			@Override
			public DistanceSplitSample map(@NonNull Pair<Location, Location> input)
			{
				LatLng latlonA = new LatLng(input.first.getLatitude(), input.first.getLongitude());
				LatLng latlonB = new LatLng(input.second.getLatitude(), input.second.getLongitude());
				double distance = DistanceUtils.distanceBetweenPoints(latlonA, latlonB);

				final double duration = input.second.getTime() - input.first.getTime();
				//Duration left once the pauses overlapping this pair are taken out
				double accumulatedPauses = duration;
				for(Event e : pauses)
				{
					PauseEvent pe = (PauseEvent) e;
					// A pause missing either timestamp or either Date is skipped entirely, so it
					// removes no time.
					if(pe.getStartTime() != null && pe.getEndTime() != null && pe.getStartTime().getDate() != null && pe.getEndTime().getDate() != null)
					{
						long pauseEndTime = pe.getEndTime().getDate().getTime();
						long pauseStartTime = pe.getStartTime().getDate().getTime();
						// The pause overlaps this pair when it ends at or after the first fix and
						// starts at or before the second; each overlapping pause subtracts its own
						// share, so overlapping pauses are each subtracted.
						if(pauseEndTime >= input.first.getTime() && pauseStartTime <= input.second.getTime())
						{
							long maxPause = 0;
							long minPause = 0;
							if(pauseStartTime >= input.first.getTime() && pauseStartTime <= input.second.getTime())
							{
								minPause = pauseStartTime;
							}
							if(pauseEndTime >= input.first.getTime() && pauseEndTime <= input.second.getTime())
							{
								maxPause = pauseEndTime;
							}
							// Zero marks a bound that fell outside the pair and is then clamped to
							// the pair's edge. For example, with fixes at 10000 and 20000 ms and a
							// pause from 15000 to 25000, minPause is 15000 and maxPause is clamped
							// to 20000, so 5000 ms is removed.
							if(minPause == 0 && maxPause > 0)
							{
								minPause = input.first.getTime();
							}
							if(minPause > 0 && maxPause == 0)
							{
								maxPause = input.second.getTime();
							}
							if(minPause == 0 && maxPause == 0 && pauseStartTime < input.first.getTime() && pauseEndTime > input.second.getTime())
							{
								minPause = input.first.getTime();
								maxPause = input.second.getTime();
							}
							if(minPause > 0 && maxPause > 0)
							{
								accumulatedPauses -= maxPause - minPause;
							}
						}
					}
				}
				// Distance shrinks by the unpaused share of the interval; in the example above,
				// 5000 of 10000 ms halves it. Two fixes with the same timestamp give zero
				// distance, which also avoids dividing by zero.
				if(input.second.getTime() - input.first.getTime() != 0)
				{
					distance = distance * (accumulatedPauses / (input.second.getTime() - input.first.getTime()));
				}
				else
				{
					distance = 0;
				}
				// Dividing by 1000 converts the remaining milliseconds to seconds, so the example
				// above yields 5.0.
				return new DistanceSplitSample(latlonA, latlonB, accumulatedPauses / 1000.0, distance);
			}
		});
	}

	@NonNull
	public static DistanceSplitSample optionallyAdd(@Nullable DistanceSplitSample maybeA, @NonNull DistanceSplitSample b)
	{
		// A null first argument returns b itself; otherwise the new sample spans from a's start to
		// b's end and sums their durations and distances.
		return maybeA == null ? b : new DistanceSplitSample(maybeA.start, b.end, maybeA.duration + b.duration, maybeA.distance + b.distance);
	}

	@Nullable
	public Double expectedDurationForDistanceUnit(@NonNull Unit unit)
	{
		double distanceInUnit = getDistanceInUnit(unit);
		// Pace is duration divided by distance in the unit. For example, 300 s over 0.5 units
		// gives 600; null signals a sample with no distance.
		return distanceInUnit > 0 ? duration * (1 / distanceInUnit) : null;
	}

	public double getDistanceInUnit(@NonNull Unit unit) { return distance / unit.getSIValue(); }

	@NonNull
	public Pair<DistanceSplitSample, DistanceSplitSample> splitAtFraction(double splitFraction)
	{
		LatLng a = start;
		LatLng b = end;
		//Linear interpolation between the endpoints
		double latA = a.latitude;
		double lonA = a.longitude;
		double latB = b.latitude;
		double lonB = b.longitude;
		double latDist = latB - latA;
		double lonDist = lonB - lonA;
		LatLng midPoint = new LatLng(a.latitude + latDist * splitFraction, a.longitude + lonDist * splitFraction);
		// The midpoint is a straight-line interpolation of latitude and longitude, and duration
		// and distance split in the same ratio; with fraction 0.25, a 400 distance and 120 s
		// sample gives a head of 100 and 30 s and a tail of 300 and 90 s.
		DistanceSplitSample hd = new DistanceSplitSample(start, midPoint, duration * splitFraction, distance * splitFraction);
		DistanceSplitSample tl = new DistanceSplitSample(midPoint, end, duration * (1 - splitFraction), distance * (1 - splitFraction));
		return new Pair<>(hd, tl);
	}

	public DistanceSplitSample(LatLng start, LatLng end, double duration, double distance)
	{
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.distance = distance;
	}
}
