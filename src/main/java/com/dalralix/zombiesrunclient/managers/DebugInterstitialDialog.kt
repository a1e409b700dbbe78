/*
 * Adapts an Interstitial into dialog results as an RxJava mapping function: each apply builds an
 * InterstitialDialogManager on the held activity, shows it and returns its observable.
 */
package com.dalralix.zombiesrunclient.managers

import android.app.Activity

import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.InterstitialDialogManager

import io.reactivex.Observable
import io.reactivex.functions.Function

private class DebugInterstitialDialog(private val activity: Activity)
    : Function<Interstitial, Observable<DialogResult>> {

    override fun apply(interstitial: Interstitial): Observable<DialogResult> {
        val dialog = InterstitialDialogManager(activity, interstitial)
        dialog.show()
        return dialog.observable
    }
}
