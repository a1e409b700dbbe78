/*
 * Opens the membership screen when a subscription prompt row is tapped, passing the row's discount
 * flag into the screen model.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel

internal class SubscriptionPromptClickListener(
        private val generator: SubscriptionPromptGenerator,
        private val context: Context,
        private val hasDiscount: Boolean
): View.OnClickListener {
    /**
     * Disposes the home controller's initial subscription through the generator's weak reference
     * before navigating. If that reference is already cleared, navigation still goes ahead.
     */
    override fun onClick(v: View?) {
        val model = MembershipScreenModel(context, generator.environment.membershipManager, hasDiscount)
        val controller = MembershipFragmentController(model, generator.environment)
        generator.weakself.get()?.initialDisposable?.dispose()
        generator.environment.goToFragment(controller, false)
    }
}
