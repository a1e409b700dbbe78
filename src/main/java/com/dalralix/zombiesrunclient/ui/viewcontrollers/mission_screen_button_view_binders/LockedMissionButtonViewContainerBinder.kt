/*
 * Builds the view for a locked mission button as a side effect of construction and hands it to the
 * base binder through setView. The button gets the given text and an alternate tint, and an
 * optional lower-text stream is bound to the subtext. When upgrading is allowed, a tap opens the
 * membership screen.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import io.reactivex.Flowable

class LockedMissionButtonViewContainerBinder(
        activity: Activity,
        environment: Environment,
        container: ViewGroup,
        @StringRes buttonText: Int,
        lowerText: Flowable<String>?,
        canUpgrade: Boolean
) : SimpleViewContainerBinder() {

    init {
        // setup the elements
        val baseView = LayoutInflater.from(activity as Context)
                .inflate(R.layout.zr8_mission_screen_locked_button, container, false)

        val button = baseView.findViewById<Button>(R.id.mission_screen_action_button)
        button.setText(buttonText)
        DrawableCompatTint.setTint(button, ContextCompat.getColor(activity, R.color.zr7_mission_alt_button))

        val subtext = baseView.findViewById<TextView>(R.id.mission_screen_action_button_lower_text)

        // With no stream the subtext keeps its layout-defined visibility and no binding is made.
        if (lowerText != null) {
            subtext.visibility = View.VISIBLE
            TextViewProperties.bindTextProperty(subtext, lowerText)
        }

        // With canUpgrade false no listener is set, so a tap has no effect.
        if (canUpgrade) button.setOnClickListener {
            // The controller and the discount check are created on each tap, so discount
            // availability reflects the moment of the click.
            val membershipController = MembershipFragmentController(MembershipScreenModel(
                    activity,
                    environment.membershipManager,
                    DiscountSubscriptionEvaluator(activity.applicationContext).isDiscountAvailable), environment)
            environment.goToFragment(membershipController, false)
        }

        setView(baseView)
    }
}
