/*
 * Builds a settings screen for how long a mission runs, as list sections that change with the
 * mission and with the player's distance-or-time preference. The constructor bridges the given
 * Flowable of mission specifiers into the library's Observable type. loadContent joins that stream
 * with prefersDistanceBasedRuns. Each joined pair is mapped to an ordered list of list adapters,
 * which addSections shows under the root view.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

import io.reactivex.Flowable

class MissionDurationSettingsFragmentController(
    title: String,
    environment: Environment,
    missionSpecifier: Flowable<MissionSpecifier>
) : SettingsFragmentController(
    environment,
    "airdropTracking",
    title
) {

    /**
     * Set once in init from the constructor's Flowable; loadContent reads it on every load.
     */
    private val missionSpecifierObs: Observable<MissionSpecifier>

    init {
        this.setToolbarActionOverride(true)
        this.missionSpecifierObs = BridgingObservable.create(missionSpecifier)
    }


    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_duration)
    }


    override fun loadContent(
        fragment: DelegatedFragment,
        root: View,
        context: Context,
        environment: Environment
    ) {
        val playerManager = environment.playerManager
        // Rebuild the sections whenever the mission or the distance/time preference changes
        val observable = this.missionSpecifierObs
            .join(playerManager.gameSettingsController.prefersDistanceBasedRuns)
            .map<List<ListAdapter>>(
                Mapper { t: Pair<MissionSpecifier, Boolean>? ->
                    val mission = t!!.first.mission
                    // Created inside the mapper, so each mapped pair gets its own moderator, which
                    // is passed to whichever slider is built.
                    val rules = mission.createModerator()
                    // true selects the distance slider below, and false selects the time slider.
                    val distance = t.second
                    val adapters: MutableList<ListAdapter> =
                        ArrayList<ListAdapter>()
                    // Sections appear in the order they are added here: the progress-type group
                    // first, then the duration header and one slider. Example: a non-story mission
                    // yields 3 adapters, and a StoryMission yields 7.
                    adapters.add(
                        MissionSettingsGroups.createProgressTypePreferenceGroup(
                            context,
                            environment
                        )
                    )

                    // The header row carries no data (Void); its binder only sets the title text.
                    adapters.add(
                        LayoutSingleRowAdapter(
                            context,
                            R.layout.zr7_list_item_section_header,
                            ViewDataBinder<Void>({ root1, _ ->
                                val tv =
                                    root1.findViewById<TextView>(R.id.list_header_title)
                                tv?.text = "Mission Duration"
                            })
                        )
                    )

                    // Both slider factories take the same moderator, and only one of them is added
                    // per mapping.
                    if (distance) {
                        adapters.add(
                            MissionSettingsGroups.createSliderForLengthClipDuration(
                                context,
                                environment,
                                rules
                            )
                        )
                    } else {
                        adapters.add(
                            MissionSettingsGroups.createSliderForTimeClipDuration(
                                context,
                                environment,
                                rules
                            )
                        )
                    }

                    // Story missions get a further header and three settings groups: mission
                    // continue, previously-on clip and next-on clip.
                    if (mission is StoryMission) {
                        adapters.add(
                            LayoutSingleRowAdapter(
                                context,
                                R.layout.zr7_list_item_section_header,
                                ViewDataBinder<Void>({ root, _ ->
                                    val tv =
                                        root.findViewById<TextView>(R.id.list_header_title)
                                    // root in this lambda is the row view handed to the binder,
                                    // and it shadows loadContent's root parameter.
                                    tv?.setText(R.string.setting_heading_story_mission)
                                })
                            )
                        )

                        adapters.add(
                            MissionSettingsGroups.createMissionContinueSettings(
                                context,
                                environment
                            )
                        )


                        adapters.add(
                            MissionSettingsGroups.createPreviouslyOnClipSettings(
                                context,
                                environment
                            )
                        )

                        adapters.add(
                            MissionSettingsGroups.createNextOnClipSettings(
                                context,
                                environment
                            )
                        )
                    }

                    // Returned as a read-only copy of the mutable list.
                    adapters.toList()
                })

        this.addSections(root, observable)
    }
}
