/*
 * Base for events that span a fixed start and end EventTime, with static helpers that subclasses
 * use to build their observables. One helper timestamps each value of a state signal and reduces
 * the results into pairs. The other swaps in a default value whenever a joined boolean signal is
 * true. The toString method reports the start and end game times.
 */
package com.dalralix.gameengine.data.events;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.reducers.PairCollector;
import com.dalralix.gameengine.gamestate.GameState;

import java.util.Date;

public abstract class RunEventSnapshot implements Event
{
	private final EventTime mStartTime;
	private final EventTime mEndTime;

	public RunEventSnapshot(@NonNull EventTime startTime,
	                        @NonNull EventTime endTime)
	{
		this.mStartTime = startTime;
		this.mEndTime = endTime;
	}

	/**
	 * Wraps each boxed value in a StateChange stamped with a new Date and the chronometer's
	 * elapsed time at the moment the mapper runs. The results are then reduced by PairCollector,
	 * seeded with a pair of two nulls.
	 */
	protected static <T>
	Observable<Pair<StateChange<T>, StateChange<T>>> createLastTwoChangesObservable(
		GameState gameState,
		Observable<Box<T>> stateSignal
	)
	{
		return stateSignal
			.map(new Mapper<Box<T>, StateChange<T>>()
			{
				@Override
				public StateChange<T> map(Box<T> tBox)
				{
					EventTime eventTime = new EventTime(
						new Date(),
						gameState.getChronometer().getElapsedTime()
					);
					return new StateChange<T>(tBox.getValue(), eventTime);
				}
			}).reduce(new Pair<StateChange<T>, StateChange<T>>(null, null),
			          new PairCollector<StateChange<T>>()
			);
	}

	protected static <T>
	Observable<T> createObservableWithDefaultFallback(Observable<T> tObservable,
	                                                  Observable<Boolean> subscriptionSignal,
	                                                  T defaultValue)
	{
		// Emits the joined value's first element, or defaultValue when the boolean is true. For
		// example, (5, false) gives 5 and (5, true) gives defaultValue. A null Boolean would throw
		// NullPointerException on unboxing.
		return tObservable.join(subscriptionSignal).map(
			new Mapper<Pair<T, Boolean>, T>()
			{
				@Override
				public T map(Pair<T, Boolean> data)
				{
					return data.second ? defaultValue : data.first;
				}
			});
	}

	@Override
	public EventTime getEndTime()
	{
		return mEndTime;
	}

	@Override
	public EventTime getStartTime()
	{
		return mStartTime;
	}

	@Override
	public String toString()
	{
		// Uses game times only, for example "<SubclassName from 1.5 to 3.0>".
		return "<" + getClass().getSimpleName() + " from " +
			mStartTime.getGameTime() + " to " + mEndTime.getGameTime() + ">";
	}
}
