/*
 * Maps an incoming Boolean to the interstitial flow shown to non-subscribers at home screen
 * startup, and emits the dialog results that flow produces.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.managers.InterstitialManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class LoadContentInterstitialFlow(
        private val activity: FragmentActivity,
        private val controller: HomeScreenFragmentController,
        private val environment: Environment,
        private val context: Context): Function<Boolean, Observable<DialogResult>> {

    /**
     * The incoming value is ignored. The environment and activity are passed on together with the
     * value of the HOME_STARTUP list.
     */
    override fun apply(it: Boolean) :Observable<DialogResult> {
        return environment.playerManager.interstitialManager.showNonSubscriberInterstialFlow(
                environment,
                activity,
                InterstitialManager.IntersitialLists.HOME_STARTUP.value)
    }
}
