/*
 * Creates and binds the home screen row showing the next mission. bind first clears the holder's
 * disposables, then registers the subscriptions from the heading binder and the footer text. This
 * way a recycled holder drops the previous mission's streams before taking on new ones. A
 * placeholder model disables the row and hides the footer. Otherwise the shared click listener
 * disposes the controller's initial subscription and opens the mission screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralix.coreutils.Box
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HomeScreenFragmentController.NextMissionViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionHeadingViewBinder
import io.reactivex.Flowable
import java.lang.ref.WeakReference

/**
 *
 * Class that handles the binding and creation of a next mission view holder
 *
 */
class NextMissionViewHolderGenerator(
    private val controller: HomeScreenFragmentController,
    private val environment: Environment,
    private val weakself: WeakReference<HomeScreenFragmentController>

) : RecyclerAdapterRow.ViewHolderGenerator<MissionScreenModel, NextMissionViewHolder>
{

    override val type: Class<NextMissionViewHolder> get() = NextMissionViewHolder::class.java

    override fun bind(data: MissionScreenModel, viewHolder: NextMissionViewHolder, position: Int)
    {
        // Without this clear, a recycled holder would keep old subscriptions writing the previous
        // mission's values into its views.
        viewHolder.disposables.clear()
        viewHolder.disposables.add(
            MissionHeadingViewBinder.bind(
                viewHolder,
                data,
                null,
                environment.playerManager,
                Flowable.just(Box(R.color.zr7_list_item_background)),
                Flowable.just(R.color.color_main_red)
            )
        )

        // The safe call lets the row layout lack this view.
        viewHolder.nextMissionLayout?.isEnabled = !data.isPlaceHolder

        // One listener serves both the row and the footer. It checks the placeholder flag again,
        // so a click does nothing even if a view is still enabled.
        val onClick = View.OnClickListener {
            if (!data.isPlaceHolder) {
                // A cleared weak reference skips the dispose, but navigation still runs.
                weakself.get()?.initialDisposable?.dispose()
                environment.goToFragment(
                    MissionScreenFragmentController(environment, data), false
                )
            }
        }
        viewHolder.nextMissionLayout?.setOnClickListener(onClick)

        viewHolder.footer?.let {
            it.isEnabled = !data.isPlaceHolder
            // GONE frees the footer's layout space, so a placeholder row shows no empty gap.
            it.visibility = if (data.isPlaceHolder) {View.GONE} else {View.VISIBLE}
            it.setOnClickListener(onClick)

            // isFirstMission is a stream. true maps to the begin text and false to the start text.
            // A disposable is stored only when the binder returns one.
            TextViewProperties.bindTextProperty(viewHolder.footer, data.isFirstMission.map {
                // The application context is used for the strings, not the view's context.
                val context = MainApplication.appContext
                if (it) {
                    context.getString(R.string.home_next_mission_begin)
                } else {
                    context.getString(R.string.home_next_mission_start)
                }
            })?.let { disposable ->
                viewHolder.disposables.add(disposable)
            }
        }
    }

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int)
            : NextMissionViewHolder
    {

        // Like the carousel row, the layout is inflated without attaching, and the controller
        // builds its inner holder class.
        return controller.NextMissionViewHolder(
            inflater.inflate(R.layout.zr7_next_mission_row, parent, false)
        )
    }

}
