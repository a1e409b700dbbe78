/*
 * Handles a dialog result: only a positive result opens the membership screen, built with the
 * context and the environment's membership manager; any other or null result does nothing.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import io.reactivex.functions.Consumer

class RunReviewMembershipConsumer(val context: Context,
                                  val environment: Environment) : Consumer<DialogResult?> {
    override fun accept(result: DialogResult?) {
        if (result == DialogResult.POSITIVE) {
            environment.goToFragment(MembershipFragmentController(MembershipScreenModel(context,
                    environment.membershipManager, false), environment), false)
        }
    }
}
