/*
 * Shows the music settings screen and lays it out again for each MissionSpecifier that the given
 * Flowable emits. Each emission adds a master switch that toggles the music setting and a promo
 * message tied to the off state. It then adds the music source, playlist and shuffle groups. For a
 * StoryMission only, it also adds a mission-audio header and the never-interrupt group. The view
 * is reached only through a weak reference, and the subscription is registered with addDisposable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

import io.reactivex.Flowable

import java.lang.ref.WeakReference

class MusicSettingsFragmentController(
        environment: Environment,
        context: Context,
        missionSpecifierObs: Flowable<MissionSpecifier>
) : SettingsFragmentController(environment, "settingMusic", context.getString(R.string.setting_screen_title_music)) {

    private val missionSpecifierObs: Flowable<MissionSpecifier>
    private var disposable: Disposable? = null

    init {
        this.missionSpecifierObs = missionSpecifierObs
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_music)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // A weak reference lets the view be collected while the subscription lives. Emissions that
        // arrive after that are ignored by the null check below.
        val viewRef = WeakReference<View>(view)

        this.addDisposable(this.missionSpecifierObs.dropBreadcrumb().subscribe { missionSpecifier ->
            val environment = MainApplication.environment
            val view = viewRef.get()
            if (view != null) {
                val context = view.getContext()
                val mission = missionSpecifier.mission
                val runSettingsController = environment.playerManager.runSettingsController
                val isMusicEnabled = runSettingsController.musicEnabled
                // A null current value counts as off, so a tap turns music on. For example, null
                // gives setMusicEnabled(true), and true gives setMusicEnabled(false).
                createMasterSwitch(view, context, isMusicEnabled, View.OnClickListener {
                    val currentState = isMusicEnabled.current
                    runSettingsController.setMusicEnabled(!(currentState ?: false))
                })
                setOffStateSettingPromoMessage(view, context, R.string.setting_music_promo_message, isMusicEnabled)

                val adapters = ArrayList<ListAdapter>()
                adapters.add(MusicSettingsGroups.createMusicSourceGroup(context, environment))
                adapters.add(MusicSettingsGroups.createSelectPlaylistGroup(context, environment))
                adapters.add(MusicSettingsGroups.createShuffleMusicGroup(context, environment))
                // Non-story missions get only the three music groups. Story missions get a header
                // row plus the never-interrupt group, five adapters in all.
                if (mission is StoryMission) {
                    adapters.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { view, _ ->
                        val titleView = view.findViewById<TextView>(R.id.list_header_title)
                        if (titleView != null) {
                            titleView.setText(R.string.setting_heading_mission_audio)
                        }
                    }))
                    adapters.add(MissionSettingsGroups.createNeverInterruptMusicSettings(context, environment))
                }
                // This is called once per emission, with an adapter list built from that
                // emission's mission.
                addSections(view, adapters)
            }
        })
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
    }
}
