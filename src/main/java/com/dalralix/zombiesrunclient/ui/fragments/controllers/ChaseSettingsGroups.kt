/*
 * Builds two single-row list adapters, and each row holds one slider that edits a chase setting of
 * the run settings controller held by the player manager. Shared companion values convert setting
 * values to whole slider steps and back. In each row a drag updates a local Source, and text
 * mapped from that Source feeds the subtitle as the slider moves. The value is written to the
 * controller only when the touch ends.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.SeekBar
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Source
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import java.text.DecimalFormat

class ChaseSettingsGroups : HeaderFooterBasedGroup() {
	companion object {
		/**
		 * Each setting maps to slider progress as (value - start) * factor and back as start +
		 * progress / factor. The ranges are computed once, from the start values, when the
		 * companion initialises, so reassigning a start value later leaves its range unchanged.
		 */
		internal var chaseFrequencyStartValue: Double = 0.5
		internal var chaseFrequencyRange: Double = 8 - chaseFrequencyStartValue
		internal var frequencyFactor: Double = 10.0
		internal var chaseDifficultyStartValue: Double = 1.1
		internal var chaseDifficultyRange: Double = 1.3 - chaseDifficultyStartValue
		internal var difficultyFactor: Double = 100.0
		private val frequencyDecimalFormat = DecimalFormat("0.0")
		private val difficultyDecimalFormat = DecimalFormat("0")


/**
 * The difficulty range of 0.2 times 100 rounds to a max of 20 steps, so the setting moves from 1.1
 * to 1.3 in steps of 0.01.
 */
fun createChaseDifficultyGroup(context: Context, environment: Environment): ListAdapter {
	val runSettingsController = environment.playerManager.runSettingsController

	val difficultyInitialValue = runSettingsController.chaseDifficultyCurrent
	val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_slider, object: ViewDataBinder<Void> { override fun bind(view: View, v: Void?) {
		SettingsViewProvider.run { view.getTitleView() }.text = context.getText(R.string.setting_chase_speed_description)

		val sliderView = SettingsViewProvider.run { view.getSliderView() }
		sliderView.max = Math.round(chaseDifficultyRange * difficultyFactor).toInt()

		// Progress is set before the listener is attached, so this initial position never reaches
		// put() or the settings. The position is rounded, so a stored value between steps shows
		// on the nearest step.
		sliderView.progress = Math.round((difficultyInitialValue - chaseDifficultyStartValue) * difficultyFactor).toInt()

		// The Source starts at the stored value, so the subtitle is right before any drag, and it
		// keeps the latest slider value for onStopTrackingTouch to save.
		val sliderValue = Source(difficultyInitialValue)
		val observable = sliderValue.observable.map(object: Mapper<Double, String> {
			override fun map(from: Double?): String {
				// The subtitle shows hundredths above 1. Progress 5 gives 1.15, which shows as 15
				// once the "0" format rounds it to a whole number.
				return String.format(context.getString(R.string.setting_summary_difficulty), difficultyDecimalFormat.format((from!! - 1) * difficultyFactor))

			}
		})

		TextViewProperties.bindTextProperty(SettingsViewProvider.run { view.getSubtitleView() }, observable)

		sliderView.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
			override fun onStartTrackingTouch(seekBar: SeekBar) {
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				// Saving only when the touch ends writes the setting once per drag rather than
				// once per step.
				runSettingsController.setChaseDifficulty(sliderValue.observable.current!!)
			}

			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				// This runs on every progress change, whatever fromUser is, and changes only the
				// Source and so the subtitle.
				sliderValue.put(chaseDifficultyStartValue + progress / difficultyFactor)
			}
		})
	}})

	adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)

	return adapter
}

/**
 * The frequency range of 7.5 times 10 gives a max of 75 steps, so the setting spans 0.5 to 8.0 in
 * steps of 0.1.
 */
fun createChaseFrequencyGroup(context: Context, environment: Environment): ListAdapter {
	val runSettingsController = environment.playerManager.runSettingsController
	val frequencyInitialValue = runSettingsController.chaseFrequencyCurrent
	val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_slider, object: ViewDataBinder<Void> { override fun bind(view: View, v: Void?) {
		// This row has no title, so the subtitle alone describes it.
		SettingsViewProvider.run { view.getTitleView() }.visibility = View.GONE

		val sliderView = SettingsViewProvider.run { view.getSliderView() }
		sliderView.max = (chaseFrequencyRange * frequencyFactor).toInt()

		// For example, a stored 2.0 gives (2.0 - 0.5) * 10 = 15 steps.
		sliderView.progress = Math.round((frequencyInitialValue - chaseFrequencyStartValue) * frequencyFactor).toInt()

		val sliderValue = Source(frequencyInitialValue)
		val observable = sliderValue.observable.map(object: Mapper<Double, String> {
			override fun map(from: Double): String {
				// The "0.0" format shows the value itself with one decimal, such as 2.5.
				return String.format(context.getString(R.string.setting_summary_frequency),
						frequencyDecimalFormat.format(from))
			}
		})

		TextViewProperties.bindTextProperty(SettingsViewProvider.run { view.getSubtitleView() }, observable)

		sliderView.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
			override fun onStartTrackingTouch(seekBar: SeekBar) {
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				runSettingsController.setChaseFrequency(sliderValue.observable.current!!)
			}

			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				sliderValue.put(chaseFrequencyStartValue + progress / frequencyFactor)
			}
		})
	}})

	adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)

	return adapter
}
	}
}
