/*
 * Shows a base's five metrics as icon-and-text stats and walks the player through a chain of
 * tooltips anchored on those stats. bind derives one metrics stream from a stream of boxed
 * resolved bases. For each stat it turns a per-metrics observable into one text observable and
 * passes it to a shared helper that sets the icon and binds the text. bindToolTips starts after
 * the first incoming dialog result and shows population, morale, defence, supplies and materials
 * tips in that order, each one triggered by a result of the step before.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.ToolTipDialogManager
import io.reactivex.Flowable
import java.lang.ref.WeakReference

class BaseStatsViewController : ViewController() {

	companion object {
		/**
		 * Text shown when a base has no metrics, giving "-/-" for population and "-" for the
		 * others.
		 */
		private var cPlaceholderString = "-"

		/**
		 * Each stat layout must contain stat_icon and stat_text; a missing icon makes the !!
		 * throw.
		 */
		private fun bindStat(view : View,
		                     context : Context,
		                     text : Observable<String>,
		                     iconResId : Int) {
			view.findViewById<ImageView>(R.id.stat_icon)!!
				.setImageDrawable(ContextCompat.getDrawable(context, iconResId))
			TextViewProperties.bindTextProperty(view.findViewById<TextView>(R.id.stat_text), text)
		}

		fun bind(context : Context, view: View, baseResults : Flowable<Box<ResolvedBase>>) {

			// Empty boxes are filtered out and emit nothing, so the placeholder branches below
			// only apply when a present base has null metrics.
			val baseMetrics = BridgingObservable.create(baseResults
				.filter { it.valueNotNull() }
				.map { Box(it.value!!.metrics) })

			// Population is joined with its cap. Population goes through toInt while the cap is
			// printed as is, so population 12 with cap 20 gives "12/20".
			val popCaps = Observable.flatten(baseMetrics.map { metrics -> metrics.value.let {
				when (it) {
					null -> Observable("$cPlaceholderString/$cPlaceholderString")
					else ->
						it.population
							.join(it.populationCap)
							.map { "${it.first.toInt()}/${it.second}" }
				}
			}})
			bindStat(view.findViewById(R.id.base_stat_pop_cap)!!, context, popCaps, R.drawable.zr4_ic_base_population)

			// Morale is treated as a fraction, with null counted as 0. For example, 0.756 becomes
			// Math.round(75.6) = 76 and shows "76% " with a trailing space.
			val morale = Observable.flatten(baseMetrics.map { metrics -> metrics.value.let {
				when (it) {
					null -> Observable(cPlaceholderString)
					else ->
						it.morale.map { String.format("%d%% ", Math.round((it ?: 0.0) * 100.0)) }
				}
			}})
			bindStat(view.findViewById(R.id.base_stat_morale)!!, context, morale, R.drawable.zr4_ic_base_morale)

			// Uses the same percentage formatting as morale, so 0.5 shows "50% ".
			val defence = Observable.flatten(baseMetrics.map { metrics -> metrics.value.let {
				when (it) {
					null -> Observable(cPlaceholderString)
					else -> it.defence.map { String.format("%d%% ", Math.round((it ?: 0.0) * 100.0)) }
				}
			}})
			bindStat(view.findViewById(R.id.base_stat_defence)!!, context, defence, R.drawable.zr4_ic_base_defence)


			// A null supplies value shows "0".
			val supplies = Observable.flatten(baseMetrics.map { metrics -> metrics.value.let {
				when (it) {
					null -> Observable(cPlaceholderString)
					else -> it.supplies.map { (it ?: 0).toString() }
				}
			}})
			bindStat(view.findViewById(R.id.base_stat_supplies)!!, context, supplies, R.drawable.zr4_ic_base_supplies)


			// A null materials value shows "0", the same as supplies.
			val materials = Observable.flatten(baseMetrics.map { metrics -> metrics.value.let {
				when (it) {
					null -> Observable(cPlaceholderString)
					else -> it.materials.map { (it ?: 0).toString() }
				}
			}})
			bindStat(view.findViewById(R.id.base_stat_materials)!!, context, materials, R.drawable.zr4_ic_base_materials)
		}

		/**
		 * The tooltip strings are read eagerly from the view's context, but no dialog appears
		 * until the returned flowable is subscribed. That flowable emits whatever the last tip
		 * dialog emits.
		 */
		fun bindToolTips(view: View,
		                 activity: Activity,
		                 dialogResult: Flowable<DialogResult>): Flowable<DialogResult> {
			// Weak references keep the pending chain from holding the view and activity alive. If
			// either has been collected, a step returns an empty flowable and no later tips are
			// shown.
			val viewRef = WeakReference<View>(view)
			val activityRef = WeakReference<Activity>(activity)

			val materialsTipToolTip = view.context.getString(R.string.base_materials_tooltip_html)
			val suppliesTipToolTip = view.context.getString(R.string.base_supplies_tooltip_html)
			val populationTipToolTip = view.context.getString(R.string.base_population_tooltip_html)
			val defenceTipToolTip = view.context.getString(R.string.base_defence_tooltip_html)
			val moraleTipToolTip = view.context.getString(R.string.base_morale_tooltip_html)

			// take(1) means only the first incoming result starts the sequence. The result values
			// are ignored at every step.
			return dialogResult.take(1).flatMap { result ->
				viewRef.get()?.let { viewReal ->
					activityRef.get()?.let { activityReal ->
						val tipDialog = ToolTipDialogManager(activityReal,
							PlayerManager.ToolTipType.BASE_POPULATION,
							populationTipToolTip,
							ToolTipDialogManager.Position.BELOW)

						// base_stat_pop_cap must be a ViewGroup with a stat_text child; otherwise
						// the !! throws.
						tipDialog.show(viewReal!!
							.findViewById<ViewGroup>(R.id.base_stat_pop_cap)
							!!.findViewById(R.id.stat_text),
							ToolTipDialogManager.AnchorAlignment.CENTER, null)

						// This step has no take(1), so every emission of this dialog starts a
						// morale tip.
						tipDialog.getFlowable()
					}
				} ?: Flowable.empty<DialogResult>()
			}.flatMap { result ->
				viewRef.get()?.let { viewReal ->
					activityRef.get()?.let { activityReal ->
						val tipDialog = ToolTipDialogManager(activityReal,
							PlayerManager.ToolTipType.BASE_MORALE,
							moraleTipToolTip,
							ToolTipDialogManager.Position.BELOW)

						tipDialog.show(viewReal!!
							.findViewById<ViewGroup>(R.id.base_stat_morale)
							!!.findViewById(R.id.stat_text),
							ToolTipDialogManager.AnchorAlignment.CENTER, null)

						// take(1) passes only one result on to the defence step.
						tipDialog.getFlowable()
							.take(1)
					}
				} ?: Flowable.empty<DialogResult>()
			}.flatMap { result ->
				viewRef.get()?.let { viewReal ->
					activityRef.get()?.let { activityReal ->
						val tipDialog = ToolTipDialogManager(activityReal,
							PlayerManager.ToolTipType.BASE_DEFENCE,
							defenceTipToolTip,
							ToolTipDialogManager.Position.BELOW)

						// The tip is anchored on the defence stat's text, centred below it.
						tipDialog.show(viewReal!!
							.findViewById<ViewGroup>(R.id.base_stat_defence)
							!!.findViewById(R.id.stat_text),
							ToolTipDialogManager.AnchorAlignment.CENTER, null)

						tipDialog.getFlowable()
							.take(1)
					}
				} ?: Flowable.empty<DialogResult>()
			}.flatMap { result ->
				viewRef.get()?.let { viewReal ->
					activityRef.get()?.let { activityReal ->
						val tipDialog = ToolTipDialogManager(activityReal,
							PlayerManager.ToolTipType.BASE_SUPPLIES,
							suppliesTipToolTip,
							ToolTipDialogManager.Position.BELOW)

						// The supplies tip follows the defence tip and uses the same anchoring.
						tipDialog.show(viewReal!!
							.findViewById<ViewGroup>(R.id.base_stat_supplies)
							!!.findViewById(R.id.stat_text),
							ToolTipDialogManager.AnchorAlignment.CENTER, null)

						tipDialog.getFlowable()
							.take(1)
					}
				} ?: Flowable.empty<DialogResult>()
			}.flatMap { result ->
				viewRef.get()?.let { viewReal ->
					activityRef.get()?.let { activityReal ->
						val tipDialog = ToolTipDialogManager(activityReal,
							PlayerManager.ToolTipType.BASE_MATERIALS,
							materialsTipToolTip,
							ToolTipDialogManager.Position.BELOW)

						tipDialog.show(viewReal!!
							.findViewById<ViewGroup>(R.id.base_stat_materials)
							!!.findViewById(R.id.stat_text),
							ToolTipDialogManager.AnchorAlignment.CENTER, null)

						// The final materials result is what the caller receives.
						tipDialog.getFlowable()
							.take(1)
					}
				} ?: Flowable.empty<DialogResult>()
			}
		}
	}
}
