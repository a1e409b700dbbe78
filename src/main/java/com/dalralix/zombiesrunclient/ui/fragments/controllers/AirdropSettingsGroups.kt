/*
 * Builds the airdrop run-mode setting as a single switch row whose checked state follows the
 * round-trip flag of the player's airdrop settings controller. Tapping anywhere on the row flips
 * that flag, and the switch then updates through its observer rather than through the click
 * itself.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.coreutils.observable.Observer
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R

class AirdropSettingsGroups : HeaderFooterBasedGroup() {
    companion object {
        private const val DLOG = false
        val TAG = "AirdropSettingsGroups"

        fun createRunModeGroup(context: Context, environment: Environment): LayoutRowAdapter<*> {
            val playerManager = environment.playerManager
            val airdropSettingsController = playerManager.airdropSettingsController

            return LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_switch,
                    object : ViewDataBinder<Void> {
                        // The row carries no data, so the Void argument is ignored and everything
                        // comes from the captured controller.
                        override fun bind(view: View, data: Void?) {
                            SettingsViewProvider.run { view.getTitleView() }.setText(R.string.setting_title_airdrop_run_mode)
                            SettingsViewProvider.run { view.getSubtitleView() }.setText(R.string.setting_summary_airdrop_run_mode)

                            // The callback gets the switch paired with the flag and copies the
                            // flag into isChecked.
                            airdropSettingsController.isRoundTrip().addWeakObserverImmediate(SettingsViewProvider.run { view.getSettingsSwitchView() }, Observer { switchAndValue ->
                                val switchCompat = switchAndValue.first
                                val checked = switchAndValue.second
                                switchCompat.isChecked = checked
                            })

                            view.setOnClickListener {
                                airdropSettingsController.isRoundTrip().let { isRT ->
                                    val isRoundTrip: Boolean = isRT.current ?: false
                                    airdropSettingsController.setRoundTrip(!isRoundTrip)
                                }
                            }
                        }
                    })
        }
    }
}
