/*
 * Builds the mission-screen button model for the journey setting, which switches between
 * round-trip and one-way runs. The button's image and label both come from the player's round-trip
 * setting stream, and its enabled state comes from the two mission flowables passed in. Tapping
 * the button opens a bottom sheet with one switch row that reads and writes the same airdrop
 * settings controller. Changes made through that switch therefore show up in the button's image
 * and label via the setting stream.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalralix.listview.RecyclerAdapterSingleRow
import com.dalralix.listview.ViewBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.lang.ref.WeakReference

object JourneyButtonViewModelUtil {

    fun journeyTypeButtonModel(
        environment: Environment,
        context: Context,
        inflater: LayoutInflater,
        missionContentAvailable: Flowable<Boolean>,
        missionUnlocked: Flowable<Boolean>): MissionScreenButtonModel {

        // The click listener reaches the inflater only through this weak reference, so the model
        // does not keep the inflater reachable.
        val weakInflater = WeakReference(inflater)

        val action = object: View.OnClickListener {
            override fun onClick(v: View?) {
                // If the inflater has been collected, the click does nothing and no sheet is
                // shown.
                val safeInflater = weakInflater.get() ?: return
                // Inflated with no parent because the view becomes the dialog's content at
                // setContentView below.
                val contentView = safeInflater.inflate(R.layout.zr9_mission_settings_bottom_sheet, null)
                MissionSettingButtonModelUtil.createHeader(contentView, R.string.setting_airdrop_title,
                        R.drawable.zr9_setting_icon_journey)
                val adapter = RecyclerAdapterSingleRow(R.layout.zr9_setting_row_switch,
                        object: ViewBinder {
                            override fun bind(view: View) {
                                SettingsViewProvider.run { view.getTitleView() }.setText(R.string.setting_title_airdrop_run_mode)
                                SettingsViewProvider.run { view.getSubtitleView() }.setText(R.string.setting_summary_airdrop_run_mode)

                                val airdropSettingsController = environment.playerManager.airdropSettingsController
                                val switchView = SettingsViewProvider.run { view.getSettingsSwitchView() }

                                // The switch is set from the controller's current value on every
                                // bind, not from any earlier switch state.
                                switchView.isChecked = airdropSettingsController.isRoundTripCurrent

                                view.setOnClickListener {
                                    // Toggles from the stored setting rather than the switch, then
                                    // updates the switch to match; e.g. stored true gives
                                    // setRoundTrip(false) and an unchecked switch.
                                    val newState = !airdropSettingsController.isRoundTripCurrent
                                    airdropSettingsController.setRoundTrip(newState)
                                    SettingsViewProvider.run { view.getSettingsSwitchView() }.isChecked = newState
                                }
                            }
                        })

                val listView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
                listView.adapter = adapter
                listView.layoutManager = LinearLayoutManager(context)

                val dialog = BottomSheetDialog(context, R.style.TransparentBackgroundDialog)
                dialog.setContentView(contentView)
                // Forces the sheet fully open on show instead of its default state.
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                dialog.show()
            }
        }

        // Both the image and the text streams are derived from this one flowable; LATEST keeps
        // only the newest value when a subscriber lags.
        val roundTripParam = environment.playerManager.airdropSettingsController.isRoundTripRx
                .toFlowable(BackpressureStrategy.LATEST)

        val weakContext = WeakReference(context)

        val imageRes = roundTripParam
                .map { if (it) R.drawable.mission_round_trip else R.drawable.mission_one_way }

        val text = roundTripParam
                .map { if (it) R.string.mission_screen_return else R.string.mission_screen_one_way }
                .map { weakContext.get()?.getString(it) ?: "" }

        // True only when both latest values are true, e.g. content available but locked gives
        // false; nothing is emitted until each source has emitted once.
        val isEnabled = Flowable.combineLatest(
                missionContentAvailable, missionUnlocked,
                BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })

        return MissionScreenButtonModel(
                imageRes,
                R.string.airdrop_journey_title,
                text,
                isEnabled,
                action,
                PlayerManager.ToolTipType.JOURNEY,
                R.string.setting_journey_tooltip_html
        )
    }
}
