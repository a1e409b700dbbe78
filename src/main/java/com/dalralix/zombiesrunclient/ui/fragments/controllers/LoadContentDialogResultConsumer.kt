/*
 * Reacts to the load-content dialog. On a positive result it drops the home screen's initial
 * subscription and opens the membership screen with the discount flag false.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

internal class LoadContentDialogResultConsumer(
        val weakself: WeakReference<HomeScreenFragmentController>,
        private val controller: HomeScreenFragmentController,
        private val environment: Environment,
        private val context: Context):
        Consumer<DialogResult> {
    /**
     * A null result, or any result other than POSITIVE, does nothing.
     */
    override fun accept(dialogResult: DialogResult?) {
        if (dialogResult == DialogResult.POSITIVE) {
            val modal = MembershipScreenModel(
                    context,
                    environment.membershipManager,
                    false)
            val fragment = MembershipFragmentController(modal, environment)
            // If the weak reference has been cleared, or initialDisposable is null, disposal is
            // skipped and navigation still happens.
            weakself.get()?.initialDisposable?.dispose()
            environment.goToFragment(fragment, false)
        }
    }
}
