/*
 * Builds the airdrop mission screen from several observables. It creates a mission screen model
 * for the airdrop wrapping, a map seeded with the saved drop point, settings buttons gated on
 * payment and download state, and a description bound to the mission summary. loadContent wires
 * these together and keeps the map, model and refresh loop in fields so that onViewDestroyed can
 * tear them down. Both the map's valid-target stream and a flag for whether a drop point is set
 * feed the screen model, which the mission buttons binder then reads.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.LatLng
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.managers.access.AccessManager
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import com.dalralix.zombiesrunclient.ui.viewcontrollers.AirdropMap
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.MissionScreenButtonsViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewModelUtil
import com.dalralix.zombiesrunclient.utils.RefreshSourceLoopHandler

import android.app.Activity

class AirdropFragmentController(environment: Environment, private val mMissionCategory: MissionCategory) : FragmentController(environment, "airdrop") {
    /**
     * Filled by loadContent and read in onViewDestroyed; null before the first load.
     */
    private var mMap: AirdropMap? = null
    private var screenModel: MissionScreenModel? = null
    private var loopHandler: RefreshSourceLoopHandler? = null

    init {
        setToolbarActionOverride(true)
    }

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // Every fragment from this controller hides the toolbar, whatever mode super set.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        return fragment
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_airdrop)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_airdrop
    }

    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment) {

        // The view must live in a FragmentActivity; any other context makes this cast throw.
        val activity = view.context as FragmentActivity

        val cache = environment.contentManager
        val missionWrapping = cache.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(cAirdropWrappingId)

        val screenModel = MissionScreenModelImpl.create(environment, cAirdropWrappingId, missionWrapping, null, null, mMissionCategory)
        this.screenModel = screenModel

        val trackingSettingsController = environment.playerManager.airdropSettingsController

        // The current drop point, or null when none is saved, is handed to the map at creation.
        val map = AirdropMap(activity, R.id.airdrop_screen_map, environment, trackingSettingsController.dropPoint.current?.value)
        mMap = map
        map.initiateMap(fragment)

        // True when the mission is unlocked outright or unlocked with ads; every other state
        // counts as unpaid, and repeated equal values are dropped.
        val paid = environment.accessManager.getAuthorisationState(screenModel.missionSpecifier).map {
            it == AccessManager.AUTH_STATE.UNLOCKED || it == AccessManager.AUTH_STATE.UNLOCKED_WITH_ADS
        }.distinctUntilChanged()

        // True when the model reports that no download is needed; de-duplicated before being
        // inverted.
        val emptyOrNotDownloading = screenModel.needsDownload.distinctUntilChanged().map { !it }


        val settingsModels = arrayOf<MissionScreenButtonModel>(
                SettingsButtonViewModelUtil.trackingSettingsButtonModel(environment, view.context, emptyOrNotDownloading, paid),
                SettingsButtonViewModelUtil.journeyTypeButtonModel(environment, view.context, emptyOrNotDownloading, paid),
                SettingsButtonViewModelUtil.musicSettingsButtonModel(environment, view.context, screenModel.missionSpecifier, emptyOrNotDownloading, paid))

        val settingsList = listOf(*settingsModels)
        // The cast throws if the fragment has no activity, so this step needs an attached
        // fragment.
        addDisposable(SettingsButtonViewBinder.bindButtons(fragment.activity as Activity, view, settingsList, null))

        // The accumulator ignores the running value, so the result just tracks whether the latest
        // drop-point box is non-null: a saved point gives true, a cleared one false.
        val airdropTargetIsSet =
                trackingSettingsController.dropPoint
                .reduce(false, { _: Boolean, box: Box<LatLng>? -> box != null })

        screenModel.setAirdropTargetIsSet(airdropTargetIsSet)

        val validTarget = map.validTargetObservable
        screenModel.validAirdropTarget = validTarget

        val missionRepo = cache.missionRepository

        val description = missionRepo.get5kInclusiveMissionFlow(cAirdropMissionId, cache).map { mission -> mission.summary  }

        addDisposable(TextViewProperties.bindTextProperty(view.findViewById(R.id.airdrop_description_text), description))

        // Only when attached: without an activity, no mission buttons are bound and no refresh
        // loop is created or started.
        fragment.activity?.let{

            val handler = RefreshSourceLoopHandler()
            this.loopHandler = handler

            // No download progress is tracked on this screen, so an empty source is passed.
            addDisposable(MissionScreenButtonsViewBinder.bind(it, environment, view, screenModel, Observable(Box(null)), handler.observable))

            // Started only after its observable has been given to the binder; onViewDestroyed
            // stops it.
            handler.start()
        }
    }

    override fun onViewDestroyed() {
        if(DLOG) Log.i(TAG, "onViewDestroyed()")
        // Teardown runs on the stored map and loop, then the model reference is dropped before the
        // base class finishes its own cleanup.
        mMap?.onDestroyView()

        loopHandler?.stop()

        screenModel = null
        super.onViewDestroyed()
    }

    companion object {
        private const val DLOG = false
        private var TAG = "AirdropFC"
        private var cAirdropMissionId = "A"
        private var cAirdropWrappingId = "A"
    }
}
