/*
 * Builds the mission screen's chases button model from reactive streams. The icon and On/Off label
 * both follow one derived "chases effectively on" stream, and the button is enabled only when the
 * mission offers chases, its content is available and it is unlocked. A click reads one mission
 * specifier and opens the chase settings screen for that mission. The listener holds the
 * environment and specifier stream only through weak references.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ChaseSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import java.lang.ref.WeakReference

class ChaseSettingButtonViewModelUtil {
    companion object {
        fun chaseSettingsButtonModel(environment: Environment, context: Context, missionSpecifier: Flowable<MissionSpecifier>, missionContentAvailable: Flowable<Boolean>, missionUnlocked: Flowable<Boolean>): MissionScreenButtonModel {
            // The click listener keeps only weak references here; if either object has been
            // collected, a click does nothing.
            val weakEnvironment = WeakReference(environment)
            val weakSpecifier = WeakReference(missionSpecifier)
            // Each click makes a new subscription that takes the first specifier emitted after the
            // click and navigates on the main thread.
            val action = View.OnClickListener { view ->
                weakSpecifier.get()?.take(1)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { specifier ->
                    val environment = weakEnvironment.get()
                    if ((null != view) && (null != environment)) {
                        environment.let {
                            it.goToFragment(ChaseSettingsFragmentController(it, view.context, specifier.mission), false)
                        }
                    }
                })
            }

            // True when the mission supports either triggered or random chases.
            val hasOption = missionSpecifier.map {
                it.mission.supportsTriggeredChases() || it.mission.allowsRandomChases()
            }

            // combineLatest emits only after all three streams have emitted once. Example: options
            // true, content true, unlocked false gives false.
            val enabled = Flowable.combineLatest(hasOption, missionContentAvailable, missionUnlocked, Function3<Boolean, Boolean, Boolean, Boolean> { hasOption, missionContentAvailable, missionUnlocked ->
                hasOption && missionContentAvailable && missionUnlocked
            })

            val p = environment.playerManager.runSettingsController
            // Chases count as off when tracking is disabled or in constant mode
            val chasesEnabled = environment.playerManager.runSettingsController.trackingEnabled.join(
                        environment.playerManager.runSettingsController.trackingMode
                    ).map {
                        // This yields a "forced off" flag, which is then combined with the
                        // player's chases setting. Example: tracking on with CONSTANT mode gives
                        // forced off true, so the result is false even if chases are switched on.
                        !it.first or (it.second == RunSettings.TRACKING_MODE.CONSTANT)
                    }.join(p.chasesEnabled).map {
                    (!(it.first) && (it.second))
                }.toRxNullFiltered()

            val weakContext = WeakReference(context)
            val state = chasesEnabled.map {
                val enabled = it
                if (enabled) {
                    // The literal fallback is used when the context has been collected.
                    weakContext.get()?.getString(R.string.label_on) ?: "On"
                } else {
                    weakContext.get()?.getString(R.string.label_off) ?: "Off"
                }
            }

            val icon = chasesEnabled.map {
                val enabled = it
                if (enabled) {
                    R.drawable.mission_chases_on
                } else {
                    R.drawable.mission_chases_off
                }
            }

            // The icon and state label share the chasesEnabled source, so they always agree.
            return MissionScreenButtonModel(
                icon,
                R.string.mission_screen_chases,
                state,
                enabled,
                action,
                PlayerManager.ToolTipType.CHASES,
                R.string.setting_chases_tooltip_html
            )
        }
    }
}
