/*
 * Builds the chase settings screen: a master switch that toggles chases in the player's run
 * settings, a promo message shown while chases are off, and a list of sections built once the
 * purchase status is known. Three inputs decide the list: whether tracking is off or in CONSTANT
 * mode, whether the app is purchased, and whether the mission allows random chases. The section
 * adapters are collected in order and handed to addSections on the main thread. The subscription
 * is registered through addDisposable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import io.reactivex.android.schedulers.AndroidSchedulers

class ChaseSettingsFragmentController(environment: Environment, context: Context,
                                      val mission: Mission)
    : SettingsFragmentController(environment, "settingChase", context.getString(R.string.setting_screen_title_chase)
)
{
    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_chases);
    }


    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment
    )
    {

        // master switch
        val runSettingsController:RunSettingsController = environment.getPlayerManager().runSettingsController
        val enablementData:Observable<Boolean> = runSettingsController.chasesEnabled

        createMasterSwitch(view, context, enablementData, View.OnClickListener {
            val current = enablementData.current;
            // A null state is treated as enabled, so the first toggle from an unknown state
            // disables chases: null becomes true, which calls setChasesEnabled(false).
            var currentBool = if (current == null) true else current;
            runSettingsController.setChasesEnabled(!currentBool);
        });

        // promo if disabled
        setOffStateSettingPromoMessage(view, context, R.string.setting_chase_promo_message, enablementData);

        // add relevant entries if tracking is disabled
        val runSettings:RunSettings = environment.getPlayerManager().runSettings;
        // The row counts tracking as disabled both when tracking is off and when the mode is
        // CONSTANT; either case adds the explanatory row.
        val trackingDisabled:Boolean = (!runSettings.isTrackingEnabled || runSettings.trackingMode == RunSettings.TRACKING_MODE.CONSTANT);
        // The row is only created here; it is added inside the subscriber, so it appears first in
        // the list.
        val trackingDisabledRow:LayoutSingleRowAdapter<Void>? = if (trackingDisabled) LayoutSingleRowAdapter(
            context, R.layout.zr4_chase_settings_disabled_by_tracking, ViewDataBinder<Void>{
                view: View, data: Void? -> // nothing to do here
            }) else null

        // one way or another we'll end up populating the list when hasPurchasedApp status is established
        addDisposable(environment.getMembershipManager().hasPurchasedApp.first(false).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ hasPurchased:Boolean? ->
            run {
                var entries: ArrayList<ListAdapter> = ArrayList();

                if (trackingDisabledRow!=null){
                    entries.add(trackingDisabledRow);
                }

                // When purchased, the list gets a header and the difficulty group, then a header
                // and the frequency group if the mission allows random chases. For example,
                // purchased with CONSTANT tracking and random chases allowed gives five adapters.
                if (hasPurchased == true) {
                    entries.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void>{
                        view:View, data: Void? ->
                        run{
                            val v = view.findViewById(R.id.list_header_title) as TextView?
                            if (v!=null) {
                                v.setText(R.string.setting_title_difficulty)
                            }
                        }
                    }));
                    // add difficulty settings
                    entries.add(ChaseSettingsGroups.createChaseDifficultyGroup(context, environment));


                    // add frequency settings if mission allows
                    if (mission.allowsRandomChases()) {
                        entries.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { view: View, data: Void? ->
                            run {
                                val v = view.findViewById(R.id.list_header_title) as TextView?
                                if (v != null) {
                                    v.setText(R.string.setting_title_frequency)
                                }
                            }
                        }));
                        entries.add(ChaseSettingsGroups.createChaseFrequencyGroup(context, environment));
                    }


                } else if (hasPurchased == false) {
                    // When not purchased, a single "unavailable" row is added; a null value
                    // matches neither branch and adds no rows here.
                    entries.add(LayoutSingleRowAdapter(context, R.layout.zr4_chase_settings_unavailable, ViewDataBinder<Void> { view: View, data: Void? ->
                        // nothing to bind
                    }));
                }

                // The adapters are passed in the order they were added, which sets the order of
                // the sections on screen.
                addSections(view, entries);

            }


        }, { error:Throwable ->
            Log.e("ChaseSettingsFragment", "error setting chase settings screen", error);
        }));

    }

}
