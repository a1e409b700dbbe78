/*
 * Builds the list behind the content debug screen and carries out its actions. A lazily created
 * ConcatAdapter joins two ActionableItemAdapters. The first is refilled on every emission of the
 * interactor's metadata, showing version, channel and bundle details plus one checkbox per
 * channel. The second holds two fixed update actions. Ticking a checkbox stores the channel name
 * in default shared preferences and asks the interactor to switch endpoint. The actions call the
 * interactor's normal or forced update, and those interactor calls run on an IO-dispatched scope.
 */
package com.dalralix.zombiesrunclient.ui.ncs.debug

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ConcatAdapter
import com.dalralix.gumyocho.content.network.NcsChannel
import com.dalralix.gumyocho.content.network.NcsEndpoint
import com.dalralix.gumyocho.interactors.DebugInteractor
import com.dalralix.zombiesrunclient.ui.AbstractViewModel
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemAdapter
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugContentViewModel : AbstractViewModel(), KoinComponent {


    val interactor: DebugInteractor by inject()

    val adapter: ConcatAdapter by lazy {
        val metadata = interactor.ncsMetadata
        val infoAdapter = ActionableItemAdapter()
        launch {
            // The metadata stream is turned into an Rx2 Observable on the main dispatcher, so
            // submitList runs on the UI thread.
            metadata.asObservable(Dispatchers.Main).subscribe {
                    // Each emission replaces the whole info list. A null bundleSequence is shown
                    // as "none/updating".
                    infoAdapter.submitList(it.run {
                        listOf(
                            ActionableItemViewModel.Header("Info:"),
                            ActionableItemViewModel.Selectable("Api version:", apiVersion),
                            ActionableItemViewModel.Selectable("Channel:", channel.name),
                            ActionableItemViewModel.Selectable("Bundle profile:", bundleProfile),
                            ActionableItemViewModel.Selectable("Bundle sequence:", (bundleSequence ?: "none/updating").toString()),
                            ActionableItemViewModel.Header("NCS channel:"),
                            ActionableItemViewModel.Checkbox(NcsChannel.TESTING.name, channel == NcsChannel.TESTING){
                                // A checkbox is ticked only when its channel equals the current
                                // metadata channel. A tap passes the click argument's context to
                                // doChange.
                                doChange(it.context, NcsEndpoint(NcsChannel.TESTING, "-"))
                            },
                            ActionableItemViewModel.Checkbox(NcsChannel.STAGING.name, channel == NcsChannel.STAGING){
                                doChange(it.context, NcsEndpoint(NcsChannel.STAGING, "-"))
                            },
                            ActionableItemViewModel.Checkbox(NcsChannel.LIVE.name, channel == NcsChannel.LIVE){
                                doChange(it.context, NcsEndpoint(NcsChannel.LIVE, "YOUR_NCS_LIVE_KEY"))
                            }
                        )
                    })
            }

        }

        // The action rows never change, so they are submitted once here rather than inside the
        // subscription.
        val actionAdapter = ActionableItemAdapter()
        actionAdapter.submitList(
            listOf(
                ActionableItemViewModel.Header("actions:"),
                ActionableItemViewModel.Selectable("Update Content Now", null){
                    doUpdate(false)
                },
                ActionableItemViewModel.Selectable("Force Full Refresh", null) {
                    doUpdate(true)
                },
            )
        )

        // Info rows come first, then the action rows.
        ConcatAdapter(infoAdapter, actionAdapter)

    }

    /**
     * Only the endpoint's channel name is saved, not its second value. apply writes to disk
     * asynchronously, so the endpoint switch may start before the write finishes.
     */
    fun doChange(context: Context, endpoint: NcsEndpoint) {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
            .putString("pref_debug_ncs_channel", endpoint.channel.name)
            .apply()
        updateScope.launch {
            interactor.changeNcsEndpoint(endpoint)
        }
    }

    fun doUpdate(forced: Boolean) {
        // A forced request takes the full refresh path, while any other request runs a normal
        // content update.
        updateScope.launch {
            if (forced) {
                interactor.forceUpdate()
            } else {
                interactor.updateContent()
            }
        }
    }

    /**
     * It is created on first use with its own Job. Nothing in this class cancels it.
     */
    val updateScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

}
