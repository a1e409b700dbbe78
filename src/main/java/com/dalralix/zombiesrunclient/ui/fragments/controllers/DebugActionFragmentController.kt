/*
 * Builds a debug screen as a sectioned ListView with three groups: fixed toggle and launcher
 * actions, a chooser for the ZombiePress environment, and one row per interstitial dialog from the
 * content repository. Each row is a DebugActionData pairing a title with a Runnable. The shared
 * rowViewBinder draws the title, and RowSelectionHandler runs the Runnable when a row is selected.
 * Preference writes go through one editor made per loadContent call. The endpoint and environment
 * rows commit their value, then finish the activity and exit the process, so the new setting is
 * only read on the next start.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.widget.TextViewCompat
import androidx.preference.PreferenceManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiepress.client.UrlProvider
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.InterstitialManager
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialList
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.InterstitialDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel

import io.reactivex.Flowable

import kotlin.system.exitProcess

/**
 * Controller for the debug actions screen, registered with the key "debugActions".
 */
class DebugActionFragmentController(environment: Environment) :
        FragmentController(environment, "debugActions") {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_debug_list
    }

    /**
     * Builds the three adapters, wraps the second and third in header/footer sections, and
     * installs the combined adapter on R.id.debug_list.
     */
    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment) {
        // Rows are appended after the adapter is created. The discount toggle relies on being
        // added first, because its action rewrites actions[0].
        val actions = ArrayList<DebugActionData>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val prefsEditor = prefs.edit()

        val actionsAdapter =
                LayoutRowAdapter<DebugActionData>(
                        context,
                        actions,
                        R.layout.zr4_debug_menu_row,
                        rowViewBinder)
        actionsAdapter.setSelectionListener(RowSelectionHandler())

        // The initial label reflects the stored flag: when debug_discount_sub is true the row
        // offers to disable it.
        var title = if (prefs.getBoolean("debug_discount_sub", false))
            "Disable discount subscription" else "Enable discount subscription"
        actions.add(
                DebugActionData(
                        title,
                        Runnable {
                            // The flag is re-read on every click rather than captured, so repeated
                            // taps alternate. For example, with a stored false this writes true
                            // and relabels the row "Disable discount subscription".
                            val value = prefs.getBoolean("debug_discount_sub", false)
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, which is enough because the process keeps
                            // running.
                            prefsEditor.putBoolean("debug_discount_sub", !value).apply()

                            // Update row title
                            actions[0].title = if (value) "Enable discount subscription"
                                               else "Disable discount subscription"
                            actionsAdapter.notifyDataSetChanged()
                        }))
        actions.add(
                DebugActionData(
                        "Treat next app start as initial launch",
                        Runnable {
                            Log.i(TAG, "set 'SEEN TUTORIAL' to false")
                            // Only clears the flag; unlike the endpoint rows, this does not
                            // restart the app.
                            prefsEditor.putBoolean("pref_seen_tutorial", false).apply()
                        }))
        actions.add(
                DebugActionData(
                        "Display achievements from Play",
                        Runnable {
                            Log.i(TAG, "get play achievements")

                            // If the fragment is no longer attached to an activity, the tap does
                            // nothing.
                            val activity = fragment.activity
                                    ?: return@Runnable

                            val account =
                                    GoogleSignIn.getLastSignedInAccount(activity)
                            // Without a last signed-in Google account, the achievements client
                            // cannot be built, so the user gets a toast instead.
                            if (account == null) {
                                Toast.makeText(
                                        context,
                                        "Not signed in to google play",
                                        Toast.LENGTH_SHORT).show()
                                return@Runnable
                            }

                            val achievementsClient = Games
                                    .getAchievementsClient(activity, account)
                            // The achievements intent is fetched asynchronously. The activity is
                            // launched only on success, with REQUEST_ACHIEVEMENTS as its request
                            // code.
                            achievementsClient.achievementsIntent.addOnSuccessListener {
                                ActivityCompat.startActivityForResult(
                                        activity,
                                        it,
                                        REQUEST_ACHIEVEMENTS,
                                        null)
                            }
                        }))
        // Read once when the screen loads. The label and the click action both use this captured
        // value, which stays correct because clicking exits the process.
        val isZombieLinkEndpointDebug =
                prefs.getBoolean("pref_debug_zombielink_endpoint", false)
        actions.add(
                DebugActionData(
                        "Toggle ZombieLink endpoint " +
                                "to " +
                                (if (isZombieLinkEndpointDebug) "normal" else "testing"),
                        Runnable {
                            Log.i(TAG,
                                  "set ZombieLink endpoint to ${!isZombieLinkEndpointDebug}")
                            // commit() writes synchronously. It must finish before exitProcess
                            // ends the process, which could otherwise drop a pending background
                            // write from apply().
                            prefsEditor.putBoolean("pref_debug_zombielink_endpoint",
                                                   !isZombieLinkEndpointDebug).commit()

                            fragment.activity?.finish()
                            exitProcess(0)
                        }))

        // The title variable is reused here as the header of the ZombiePress section.
        title = "Set ZombiePress Environment"
        // When no environment has been stored, the string "public" is passed to getEnum.
        val currentPressEnv: UrlProvider.PRESS_ENVIRONMENTS = UrlProvider.PRESS_ENVIRONMENTS.getEnum(
                prefs.getString("pref_debug_zombiepress_environment", "public"))
        val zombiePressEndpoints = ArrayList<DebugActionData>()
        val environments = UrlProvider.PRESS_ENVIRONMENTS.values()
        environments.forEach {
            // Exactly one row, the stored environment, gets the " <- current" suffix. Tapping any
            // row, including the current one, stores it and restarts.
            val selected = it == currentPressEnv
            zombiePressEndpoints.add(
                    DebugActionData(it.displayName + (if (selected) " <- current" else ""),
                                    Runnable {
                                        Log.i(TAG,
                                              "set ZombiePress environment to ${(it.value)}")
                                        prefsEditor.putString(
                                                "pref_debug_zombiepress_environment",
                                                it.value).commit()

                                        fragment.activity?.finish()
                                        exitProcess(0)
                                    }
                    )
            )
        }

        val zombiePressAdapter =
                LayoutRowAdapter<DebugActionData>(
                        context,
                        zombiePressEndpoints,
                        R.layout.zr4_debug_menu_row,
                        rowViewBinder)
        zombiePressAdapter.setSelectionListener(RowSelectionHandler())

        val content = environment.contentManager
        val interstitialList = content.interstitialRepository

        // One source per IntersitialLists value, each asking the repository for that list.
        val observables =
                InterstitialManager.IntersitialLists.values()
                        .map { interstitialList.getInterstitials(it.value) }

        // combineLatest emits only after every source has emitted at least once, then again
        // whenever any source emits. Each emission is the latest array of responses, cast back to
        // InterstitialList.
        val interstitials: Flowable<List<DebugActionData>> =
                // Merge all responses into single flowable
                Flowable.combineLatest(observables) { responses ->
                            val interstitials = responses.map { it as InterstitialList }.toList()
                            return@combineLatest interstitials
                        }
                        // Map the combined lists to action rows
                        .map {
                            // Flattening concatenates the interstitials list by list, in the order
                            // of the IntersitialLists values, so rows keep that grouping.
                            val interstitialList = it
                            // unpack interstitials from list
                            val interstitials =
                                    interstitialList.flatMap { it.interstitials }
                                            .toMutableList()
                            // Map each into data objects
                            return@map interstitials.map { interstitial ->
                                DebugActionData(
                                        interstitial.identifier,
                                        Runnable {
                                            // Shows the interstitial as a dialog. A POSITIVE
                                            // result opens the membership screen built from the
                                            // environment's membershipManager.
                                            fragment.activity?.let { activity ->
                                                val mgr = InterstitialDialogManager(
                                                        activity,
                                                        interstitial)
                                                mgr.observable.subscribe {
                                                    if (it == DialogResult.POSITIVE) {
                                                        val membershipManager =
                                                                environment.membershipManager
                                                        val membershipScreenModel =
                                                                MembershipScreenModel(context,
                                                                                      membershipManager,
                                                                                      false)
                                                        val controller =
                                                                MembershipFragmentController(
                                                                        membershipScreenModel,
                                                                        environment)
                                                        environment.goToFragment(controller, false)
                                                    }
                                                }
                                                mgr.show()
                                            }
                                        })
                            }.toMutableList()
                        }

        // This adapter is fed the Flowable instead of a list, so its rows depend on what the
        // combined stream emits.
        val interstitialsAdapter =
                LayoutRowAdapter<DebugActionData>(
                        context,
                        interstitials,
                        R.layout.zr4_debug_menu_row,
                        rowViewBinder)
        interstitialsAdapter.setSelectionListener(RowSelectionHandler())

        // Order of sections is display order: ungrouped actions first, then the environment
        // section with an empty footer, then interstitials with a null footer.
        val sections =
                listOf(
                        actionsAdapter as ListAdapter,
                        HeaderFooterBasedGroup.createSection(context,
                                                             title,
                                                             zombiePressAdapter,
                                                             ""),
                        HeaderFooterBasedGroup.createSection(context,
                                                             "Interstitial Dialogs",
                                                             interstitialsAdapter,
                                                             null))

        val adapter = SectionedListAdapter(sections)
        val list = view.findViewById<ListView>(R.id.debug_list)
        list.adapter = adapter
        // The sectioned adapter itself receives item clicks from the list.
        list.onItemClickListener = adapter
    }

    init {
        setToolbarActionOverride(true)
    }

    /**
     * Fields are mutable so the discount toggle can relabel its row in place.
     */
    internal class DebugActionData(var title: String, var action: Runnable)

    /**
     * Logs the chosen title, then runs the row's action synchronously on the caller's thread.
     */
    private class RowSelectionHandler : ItemSelectionHandler<DebugActionData> {
        override fun onSelected(item: DebugActionData) {
            Log.i(RowSelectionHandler::class.java.simpleName, "onSelected() " + item.title)
            item.action.run()
        }
    }

    companion object {
        private const val TAG = "DebugActionController"

        /**
         * Request code used when starting the achievements activity; the result comes back to that
         * activity tagged with this value.
         */
        private val REQUEST_ACHIEVEMENTS = 9002

        /**
         * Stateless, so one instance serves all three adapters. Text appearance is set on every
         * bind, so reused row views always get the same style.
         */
        private val rowViewBinder = object : ViewDataBinder<DebugActionData> {
            override fun bind(view: View, data: DebugActionData) {
                val title = view.findViewById<TextView>(R.id.title)
                title.text = data.title
                TextViewCompat.setTextAppearance(title, R.style.MainMenuPrimaryRowTitle)
            }
        }
    }
}
