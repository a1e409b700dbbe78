/*
 * Inflates the button shown for a locked mission and hands the finished view to SimpleViewBinder
 * through setView. The constructor sets the button text and tint and can show an optional second
 * line bound to an observable string. When canUpgrade is true, the click opens the membership
 * screen; otherwise no click listener is set here.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint

class LockedMissionButtonViewBinder(
    activity: Activity,
    environment: Environment,
    container: ViewGroup,
    @StringRes buttonText: Int,
    lowerText: Observable<String>?,
    canUpgrade: Boolean
) : SimpleViewBinder() {

    init {
        val v =
            LayoutInflater.from(activity).inflate(R.layout.zr8_mission_screen_locked_button, container, false)
        val actionButton = v.findViewById<Button>(R.id.mission_screen_action_button)
        // The !! throws if the inflated layout has no view with this id.
        actionButton!!.setText(buttonText)
        DrawableCompatTint.setTint(actionButton, ContextCompat.getColor(activity, R.color.zr7_mission_alt_button))
        val lockedStringTextView = v.findViewById<TextView>(R.id.mission_screen_action_button_lower_text)
        // With a null lowerText, the lower text view keeps its visibility from the layout and is
        // never bound.
        if (lowerText != null) {
            lockedStringTextView!!.visibility = View.VISIBLE
            TextViewProperties.bindTextProperty(lockedStringTextView, lowerText)
        }
        if (canUpgrade) {
            actionButton!!.setOnClickListener {
                // Discount availability is checked on each click, so every click builds a fresh
                // membership model.
                val membershipScreenModel =
                    MembershipScreenModel(activity, environment.membershipManager, DiscountSubscriptionEvaluator(activity.applicationContext).isDiscountAvailable())
                environment.goToFragment(MembershipFragmentController(membershipScreenModel, environment), false)
            }
        }
        // This is called last, after all setup, so the binder receives a fully configured view.
        setView(v)
    }
}
