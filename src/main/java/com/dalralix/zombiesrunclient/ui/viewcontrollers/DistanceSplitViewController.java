/*
 * Builds a sectioned list adapter for a run's distance splits. It stacks a header, one row per
 * sample with a pace readout and a bar, then either an expand/collapse row or a spacer footer. Bar
 * widths are each sample's duration relative to the fastest, so the fastest split fills the bar.
 * With more than three rows, only the first three show until the expander toggles a shared
 * expanded Source. Returns null when the split has no samples.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.LayoutSingleRowAdapter;
import com.dalralix.listview.RowAdapter;
import com.dalralix.listview.SectionedListAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.react.ImageViewProperties;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.processed_data.DistanceSplit;
import com.dalralix.zombiesrunclient.processed_data.DistanceSplitSample;
import com.dalralix.zombiesrunclient.utils.DistanceUtils;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class DistanceSplitViewController extends ViewController {
	private static final String TAG = "DistanceSplitVC";
	private static final boolean DLOG = false;

	@Nullable
	public static ListAdapter getLayoutforDistanceSplit(@NonNull final Context context, @NonNull Environment environment, DistanceSplit split) {
		List<DistanceSplitSample> samples = split.getSamples();
		if(samples.isEmpty()) {
			return null;
		}
		final Unit distanceUnit = DistanceUtils.convertRunDistanceSettingToUnit(environment.getPlayerManager().getRunSettings().getDistanceUnit());
		// The last sample is dropped when its duration is null or below 0.1 s. For example,
		// durations 300, 310 and 0.05 keep only the first two.
		Double lastSampleDuration = samples.get(samples.size() -1 ).expectedDurationForDistanceUnit(distanceUnit);
		// subList is copied into a new ArrayList so the trimmed list does not depend on the
		// original.
		final List<DistanceSplitSample> trimmedSamples = lastSampleDuration == null || lastSampleDuration < 0.1 ? new ArrayList<>(samples.subList(0, samples.size() - 1)) : samples;
		// Used as a numerator, so the fastest sample gets 1.0. For example, min 300 with a
		// duration of 360 gives about 0.83.
		final double minDurationPerUnitDistance = split.getMinDurationPerUnitDistance();
		List<SampleRowData> rows = MapperUtils.map(MapperUtils.enumerateListEntries(trimmedSamples), new Mapper<Pair<Integer, DistanceSplitSample>, SampleRowData>() {
			@NonNull
			@Override
			public SampleRowData map(@NonNull Pair<Integer, DistanceSplitSample> in) {
				return new SampleRowData(in.first, in.second, minDurationPerUnitDistance, distanceUnit);
			}
		});
		// Starts collapsed. It is shared by the displayed rows, the expander icon and the click
		// listener.
		final Source<Boolean> expanded = new Source<>(false);
		Observable<List<SampleRowData>> displayed_rows = expanded.getObservable().map(new Mapper<Boolean, List<SampleRowData>>() {
			@NonNull
			@Override
			public List<SampleRowData> map(Boolean in) {
				// When collapsed, only the first 3 rows show. A list with 3 or fewer rows always
				// shows in full, so toggling changes nothing.
				return in || rows.size() <=3 ? rows : rows.subList(0, 3);
			}
		});

		View.OnClickListener displayExpander_clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the current state, so each tap alternates between expanded and collapsed.
				expanded.put(!expanded.getObservable().getCurrent());
			}
		};

		List<ListAdapter> adapters = new ArrayList<>();

		{
			ListAdapter listAdapter = new LayoutSingleRowAdapter<>(context, R.layout.zr7_run_split_section_header, new ViewDataBinder<Void>() {
				@Override
				public void bind(@NonNull View view, Void data) {
					TextView title = view.findViewById(R.id.list_header_title);
					if (title != null) {
						title.setText(context.getString(R.string.run_review_splits_label));
					}
				}
			});
			adapters.add(listAdapter);
		}

		// One ConstraintSet is reused for every row. Each bind clones that row's layout first, so
		// constraints from a previous row never carry over.
		final ConstraintSet constraintSet = new ConstraintSet();
		RowAdapter<SampleRowData> sampleRowAdapter = new LayoutRowAdapter<>(context, displayed_rows.toRxNullFiltered(), R.layout.zr7_distance_split_sample, new ViewDataBinder<SampleRowData>() {
			@Override
			public void bind(@NonNull View view, @NonNull SampleRowData data) {
				TextView indexView = view.findViewById(R.id.distance_split_index);
				TextView readout = view.findViewById(R.id.distance_split_readout);
				indexView.setText(data.getIndexString());
				readout.setText(data.getDurationString());
				ConstraintLayout layout = view.findViewById(R.id.distance_split_constraint_layout);
				constraintSet.clone(layout);
				// The bar's width is set as a fraction of the row, from 0 for a missing duration
				// up to 1.0 for the fastest split.
				constraintSet.constrainPercentWidth(R.id.distance_split_bar, (float) data.getNormalisedValue());
				constraintSet.applyTo(layout);
			}
		});
		adapters.add(sampleRowAdapter);
		// Uses the same threshold of 3 as the row list, so the expander appears only when
		// collapsing can hide rows; otherwise a spacer footer closes the section.
		if(rows.size() > 3) {
			sampleRowAdapter.showRowDividers(RowAdapter.RowDividersMode.NONE);

			Observable<Integer> displayExpanderIcon_imageResourceObservable = expanded.getObservable().map(new Mapper<Boolean, Integer>() {
				@Override
				public Integer map(Boolean expanded) {
					return (expanded) ? R.drawable.zr4_ic_expand_less : R.drawable.zr4_ic_expand_more;
				}
			});

			RowAdapter<Void> displayExpanderAdapter = new LayoutSingleRowAdapter<>(context, R.layout.zr4_distance_split_expander, new ViewDataBinder<Void>() {
				@Override
				public void bind(@NonNull View view, Void data) {
					View icon = view.findViewById(R.id.distance_split_expander_icon);
					// The icon drawable tracks expanded, showing expand-less while open and
					// expand-more while collapsed.
					ImageViewProperties.INSTANCE.bindDrawableProperty((ImageView) icon, displayExpanderIcon_imageResourceObservable);
					view.setOnClickListener(displayExpander_clickListener);
				}
			});
			displayExpanderAdapter.setPadDivider(true);
			displayExpanderAdapter.showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW);
			adapters.add(displayExpanderAdapter);
		} else {
			RowAdapter<Void> footerAdapter = new LayoutSingleRowAdapter<>(context, R.layout.zr7_run_review_list_spacer_row, new ViewDataBinder<Void>() {
				@Override
				public void bind(View view, Void data) {

				}
			});
			footerAdapter.setPadDivider(true);
			footerAdapter.showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW);
			adapters.add(footerAdapter);
		}

		return new SectionedListAdapter(adapters);
	}

	/**
	 * Precomputes each row's display strings and bar fraction once, so binds only read fields.
	 */
	private static class SampleRowData {
		private final double normalisedValue;
		@NonNull private final String durationString;
		@NonNull private final String indexString;

		SampleRowData(int index, DistanceSplitSample sample, double minDuration, @NonNull Unit distanceUnit) {
			Double duration = sample.expectedDurationForDistanceUnit(distanceUnit);
			// A sample without a duration gets an empty bar rather than dividing by null.
			this.normalisedValue = duration == null ? 0 : minDuration / duration;
			// Only the first row is labelled "Pace "; with a null duration that row shows just the
			// prefix.
			String prefix = index == 0 ? "Pace " : "";
			this.durationString = duration != null ? prefix+ NumberFormatter.secondsToPaceTime(duration) : prefix;
			// 1-based label after the unit symbol, so index 2 shows the symbol followed by " 3".
			indexString = distanceUnit.getSymbol()+" "+(index+1);
		}

		@NonNull
		public String getDurationString() {
			return durationString;
		}

		@NonNull
		public String getIndexString() {
			return indexString;
		}

		public double getNormalisedValue() {
			return normalisedValue;
		}
	}

}
