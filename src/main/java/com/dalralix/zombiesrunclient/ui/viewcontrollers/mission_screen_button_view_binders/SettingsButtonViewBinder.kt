package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observer
import com.dalralix.database.orm.OrmDatabaseHelper
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.records.RunSummaryRecord
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.ToolTipDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.views.OverlayWithHoleImageView
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class SettingsButtonViewBinder {
    companion object {
        fun bindButtons(
                activity: Activity,
                parentView: View,
                settingsModels: List<MissionScreenButtonModel>,
                dialogResultFlow: Flowable<DialogResult>?
        ): CompositeDisposable {
            val context = parentView.context

            disableToolTipsForExperiencedPlayers(context)

            // Visible button models
            val visibleSettingsModelFlow: Flowable<MutableList<MissionScreenButtonModel>> = Flowable.combineLatest(
                    settingsModels.map { it.isVisible.distinctUntilChanged() },
                    { array ->
                        val list: ArrayList<MissionScreenButtonModel> = arrayListOf()
                        array.forEachIndexed { index, that ->
                            if (that as Boolean) {
                                list.add(settingsModels[index])
                            }
                        }
                        list
                    })

            // Held weakly so the subscription does not keep the view alive. Once it is collected,
            // every lookup below returns null and its view update is skipped.
            val activityReference = WeakReference(parentView)

            val disposable = CompositeDisposable()
            disposable.add(visibleSettingsModelFlow.subscribe({
                // Get our child views
                val settingsView = activityReference.get()?.findViewById<View?>(R.id.mission_settings)

                // With no visible models the whole settings block is hidden and no tooltips are
                // set up.
                if (it.size == 0) {
                    settingsView?.visibility = View.GONE
                    return@subscribe
                }

                settingsView?.visibility = View.VISIBLE

                val buttonViews = listOf(activityReference.get()?.findViewById<View?>(R.id.mission_settings_0),
                        activityReference.get()?.findViewById<View?>(R.id.mission_settings_1),
                        activityReference.get()?.findViewById<View?>(R.id.mission_settings_2),
                        activityReference.get()?.findViewById<View?>(R.id.mission_settings_3))

                val buttonViewsSize = buttonViews.size

                val toolTipDialogs: ArrayList<Pair<View, ToolTipDialogManager>> = arrayListOf()
                val playerManager = MainApplication.environment!!.playerManager
                val seenToolTips = playerManager.shownToolTips

                // Only the first four visible models get a slot; any extra models are dropped.
                it.forEachIndexed { index, buttonModel ->
                    if (index > (buttonViewsSize - 1) ) {
                        return@forEachIndexed
                    }

                    val view = buttonViews[index] ?: return@forEachIndexed

                    view.visibility = View.VISIBLE

                    val titleView = view.findViewById<TextView?>(R.id.mission_settings_title)

                    titleView?.setText(buttonModel.titleResource)

                    view.setOnClickListener(buttonModel.action)

                    // Bind our image and text properties
                    val imageView = view.findViewById<ImageView?>(R.id.mission_settings_icon)
                    val imageDisposable = ImageViewProperties.bindDrawableProperty(imageView, buttonModel.iconResource)
                    if (imageDisposable != null) {
                        disposable.add(imageDisposable)
                    }

                    val textView = view.findViewById<TextView?>(R.id.mission_settings_value)
                    val textDisposable = TextViewProperties.bindTextProperty(textView, buttonModel.caption)
                    if (textDisposable != null) {
                        disposable.add(textDisposable)
                    }

                    // seenToolTips is read once per emission, so a tooltip type is queued only if
                    // it was not already marked shown at that moment.
                    if (!seenToolTips.contains(buttonModel.tipType.toString())) {
                        val tooltip = ToolTipDialogManager(activity, buttonModel.tipType, view.context.getString(buttonModel.toolTipHtmlResource), ToolTipDialogManager.Position.ABOVE)

                        toolTipDialogs.add(Pair(view, tooltip))
                    }
                }

                // Tooltips are bound and ready to go, so show them now

                // If we have a parent dialog, we wait for that to emit before we show the
                // tooltips. Otherwise, we just show the root tooltip now
                if (!toolTipDialogs.isEmpty()) {
                    val overlayMask = activityReference.get()?.findViewById<OverlayWithHoleImageView?>(R.id.tooltip_mask)

                    val dialogs = toolTipDialogs.size

                    // At most four tooltips can be queued, one per slot, so four fixed variables
                    // cover every case.
                    val dialog0 = toolTipDialogs.firstOrNull()
                    val dialog1 = if (dialogs < 2) { null } else { toolTipDialogs[1] }
                    val dialog2 = if (dialogs < 3) { null } else { toolTipDialogs[2] }
                    val dialog3 = if (dialogs < 4) { null } else { toolTipDialogs[3] }

                    // Tooltips are chained: when a tooltip's flowable emits, the next one is shown
                    // and its flowable is followed. A missing tooltip becomes Flowable.empty(),
                    // which ends the chain there.
                    val tooltipFlow: Flowable<DialogResult> = (dialog0?.second?.getFlowable() ?: Flowable.empty()).flatMap {
                        dialog1?.let { (view, dialog) ->
                            dialog.show(view, ToolTipDialogManager.AnchorAlignment.CENTER, overlayMask)
                        }
                        (dialog1?.second?.getFlowable() ?: Flowable.empty()).flatMap {
                            dialog2?.let { (view, dialog) ->
                                dialog.show(view, ToolTipDialogManager.AnchorAlignment.CENTER, overlayMask)
                            }
                            (dialog2?.second?.getFlowable() ?: Flowable.empty()).flatMap {
                                dialog3?.let { (view, dialog) ->
                                    dialog.show(view, ToolTipDialogManager.AnchorAlignment.CENTER, overlayMask)
                                }
                                (dialog3?.second?.getFlowable() ?: Flowable.empty())
                            }
                        }
                    }
                    .doOnSubscribe {
                        overlayMask?.visibility = View.VISIBLE
                    }
                    .doOnComplete {
                        overlayMask?.visibility = View.GONE
                    }

                    if (dialogResultFlow != null) {
                        // Every emission of the parent dialog flow shows dialog0 again and starts
                        // a new subscription to the tooltip chain.
                        val showTooltipsAfterParentDialog = dialogResultFlow.flatMap {
                            dialog0?.let { (view, dialog) ->
                                dialog.show(view, ToolTipDialogManager.AnchorAlignment.CENTER, overlayMask)
                            }
                            tooltipFlow
                        }

                        // Try to keep an eye on it
                        disposable.add(showTooltipsAfterParentDialog.dropBreadcrumb().subscribe())
                    } else {
                        // Try to keep an eye on it
                        disposable.add(tooltipFlow.dropBreadcrumb().subscribe())

                        // The chain is subscribed first, so the mask is already visible when
                        // dialog0 appears.
                        dialog0?.let { (view, dialog) ->
                            dialog.show(view, ToolTipDialogManager.AnchorAlignment.CENTER, overlayMask)
                        }
                    }
                }

                // Hide the cells that aren't used
                val unusedButtons = buttonViewsSize - it.size
                // INVISIBLE keeps unused slots in the layout, so the remaining buttons hold their
                // grid positions. For example, with 3 visible models, slot 3 is hidden and the
                // divider stays.
                if (unusedButtons > 0) {
                    for (index in it.size..buttonViewsSize - 1) {
                        buttonViews[index]?.visibility = View.INVISIBLE
                    }
                }

                val divider = activityReference.get()?.findViewById<View?>(R.id.mission_setting_divider)
                divider?.visibility = View.VISIBLE

                // With two or fewer buttons, collapse the second row and the divider
                if (unusedButtons >= 2) {
                    buttonViews[2]?.visibility = View.GONE
                    buttonViews[3]?.visibility = View.GONE

                    divider?.visibility = View.GONE
                }
            }))

            return disposable
        }

        /**
         * Called before binding so tooltips can be marked shown for returning players. The
         * TRACKING check only registers a one-shot observer, so its marks may land after this
         * returns.
         */
        fun disableToolTipsForExperiencedPlayers(context: Context) {
            val playerManager = MainApplication.environment!!.playerManager
            val seenToolTips = playerManager.shownToolTips

            // If we haven't yet marked the tracking tool tip as shown, but the client has played at
            // least one story mission then we assume the player is experienced and don't show any
            // of the tool tips
            if (!seenToolTips.contains(PlayerManager.ToolTipType.TRACKING.value)) {
                val lastNonCreativeCompletion = playerManager.playerProgressController.lastPlayedStoryMission

                lastNonCreativeCompletion.observeOnce(object : Observer<Box<String>> {
                    override fun observe(value: Box<String>?) {
                        // A non-null value in the box means a story mission has already been
                        // played, so all four mission-setting tooltips are treated as seen.
                        if (value!!.valueNotNull()) {
                            playerManager.markToolTipAsShown(PlayerManager.ToolTipType.TRACKING)
                            playerManager.markToolTipAsShown(PlayerManager.ToolTipType.CHASES)
                            playerManager.markToolTipAsShown(PlayerManager.ToolTipType.MUSIC)
                            playerManager.markToolTipAsShown(PlayerManager.ToolTipType.DURATION)
                        }
                    }
                })
            }

            // If we haven't yet marked the journey tool tip as shown, but the client already has a run
            // starting with mission "A" in their history, we can mark that tool tip as shown also
            if (!seenToolTips.contains(PlayerManager.ToolTipType.JOURNEY.value)) {
                val ormHelper = OpenHelperManager.getHelper(context, OrmDatabaseHelper::class.java)

                // Any stored run whose first mission is "A" counts as having seen the journey
                // tooltip. Only a count above zero marks it.
                val racesRecords = ormHelper.getDao(RunSummaryRecord::class.java).queryBuilder()
                        .where().eq("firstMissionIdentifier", "A")
                        .countOf()

                if (racesRecords > 0) {
                    playerManager.markToolTipAsShown(PlayerManager.ToolTipType.JOURNEY)
                }
            }
        }
    }
}
