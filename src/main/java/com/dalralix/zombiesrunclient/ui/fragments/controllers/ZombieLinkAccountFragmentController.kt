/*
 * Drives the screen for a logged-in ZombieLink account. loadContent binds the layout's buttons to
 * the player's zombieLinkController for logout, sync and opening the email subscriptions screen,
 * and shows the user name. Two weak observers keep the screen in step with that controller. One
 * watches the syncing flag and locks or unlocks the buttons. The other watches the account state
 * and, on NOT_LOGGED_IN, swaps this screen for the log-in screen. onViewDestroyed disposes both
 * observers.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController

class ZombieLinkAccountFragmentController(environment: Environment, title: String) : FragmentController(environment, "zombielink", title) {

    /**
     * Handles for the two observers, set in loadContent and kept so onViewDestroyed can dispose
     * them.
     */
    private var stateObserver: Disposable? = null
    private var accountStateObserver: Disposable? = null
    /**
     * Looked up in loadContent. logOutView and progressView are dereferenced with !! there, so the
     * layout must contain both.
     */
    private var syncButtonView: View? = null
    private var logOutView: View? = null
    private var progressView: View? = null
    private var emailButtonView: View? = null

    private val playerZombieLinkController = environment.playerManager.zombieLinkController

    init {
        setToolbarActionOverride(true)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_zombielink_logged_in
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_zombielink)
    }

    /**
     * Disables the three actions for the length of a sync and shows progress; onSyncEnd reverses
     * each change.
     */
    private fun onSyncing() {
        syncButtonView?.isEnabled = false
        logOutView?.isEnabled = false
        emailButtonView?.isEnabled = false
        progressView?.setVisibility(View.VISIBLE)
    }

    private fun onSyncEnd() {
        syncButtonView?.isEnabled = true
        logOutView?.isEnabled = true
        emailButtonView?.isEnabled = true
        progressView?.setVisibility(View.GONE)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val buttonTint = ContextCompat.getColorStateList(view.getContext(), R.color.zr7_blue_button)

        val selectedUserView = view.findViewById<TextView>(R.id.zombielink_user)
        syncButtonView = view.findViewById(R.id.zombielink_synchronise_button)
        logOutView = view.findViewById(R.id.zombielink_log_out_button)
        progressView = view.findViewById(R.id.zombielink_progress)
        emailButtonView = view.findViewById(R.id.zombielink_email_button)
        ViewCompat.setBackgroundTintList(logOutView!!, buttonTint)
        ViewCompat.setBackgroundTintList(progressView!!, buttonTint)

        logOutView?.setOnClickListener { clickView -> playerZombieLinkController.logout(clickView.context) }
        syncButtonView?.setOnClickListener { playerZombieLinkController.sync(true) }
        emailButtonView?.setOnClickListener { clickView ->
            val title = clickView.context.getString(R.string.screen_title_email_subscriptions)
            environment.goToFragment(ZombieLinkSubscriptionsFragmentController(title, environment), false)
        }

        // The zombielink_user string is used as a format string and filled with the player's
        // ZombieLink user name.
        selectedUserView!!.text = view.context.getString(R.string.zombielink_user, playerZombieLinkController.userName)

        // Weak observers get this controller paired with the observed value, so they capture nothing themselves
        stateObserver = playerZombieLinkController.isSyncingBridged
                .addWeakObserverImmediate(this, { pair ->
                    if (pair.second) {
                        pair.first.onSyncing()
                    } else {
                        pair.first.onSyncEnd()
                    }
                })

        // Only NOT_LOGGED_IN is acted on. goBack drops this screen, then the log-in screen opens
        // with this controller's title. If getEnvironment returns null, nothing happens.
        accountStateObserver = playerZombieLinkController.stateBridged
                .addWeakObserverImmediate(this, { pair ->
                    if (pair.second === PlayerZombieLinkController.State.NOT_LOGGED_IN) {
                        val ownerEnvironment = pair.first.getEnvironment()
                        ownerEnvironment?.fragmentSetter?.goBack()
                        if (ownerEnvironment != null) {
                            ownerEnvironment.goToFragment(ZombieLinkLogInFragmentController(ownerEnvironment, pair.first.title!!), false)
                        }
                    }
                })
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Disposing stops callbacks that would touch views of the destroyed layout or navigate
        // away from a closed screen.
        stateObserver?.dispose()
        accountStateObserver?.dispose()
    }
}
