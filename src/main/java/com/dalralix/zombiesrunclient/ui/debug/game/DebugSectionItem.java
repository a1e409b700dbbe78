/*
 * Carries a title and an observable list of values for a debug section, built from a fixed list, a
 * single value or a live observable.
 */
package com.dalralix.zombiesrunclient.ui.debug.game;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;

import java.util.ArrayList;
import java.util.List;

public class DebugSectionItem
{
	private String                 mTitle;
	private Observable<List<Object>> mValues;

	public DebugSectionItem(String title, List<Object> value) {

		mTitle = title;

		// The source starts empty and is then given the list, so the exposed observable holds that
		// fixed list.
		Source<List<Object>> listSource = new Source<>(null);

		listSource.getSink().put(value);

		mValues = listSource.getObservable();
	}

	public String getTitle() {
		return mTitle;
	}

	public Observable<List<Object>> getValues() {
		return mValues;
	}

	/**
	 * Wraps the single value in a one-element list and delegates; a null value gives a list
	 * holding one null.
	 */
	public DebugSectionItem(String title, final Object value) {
		this(title, new ArrayList<Object>() {{
			add(value);
		}});
	}

	/**
	 * Uses the caller's observable directly, so later emissions flow through to the section.
	 */
	public DebugSectionItem(String title, Observable<List<Object>> values) {
		mTitle = title;
		mValues = values;
	}
}
