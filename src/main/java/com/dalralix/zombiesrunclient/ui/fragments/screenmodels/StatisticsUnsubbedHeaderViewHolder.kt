/*
 * Binds a statistics header row with a title, intro text and upgrade button. The constructor tints
 * the button and wires it to open a membership screen whose model is built from the membership
 * manager and discount availability; setup later fills both texts.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController

class StatisticsUnsubbedHeaderViewHolder(itemView: View, environment: Environment) : StatisticsViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title_text)
    private val introText: TextView = itemView.findViewById(R.id.preamble)
    private val upgradeButton: AppCompatButton = itemView.findViewById(R.id.upgrade_button)

    init {
        ViewCompat.setBackgroundTintList(
                upgradeButton,
                ContextCompat.getColorStateList(itemView.context, R.color.zr7_blue_button))

        // Discount availability is read once, when the holder is created, not on each setup.
        val fragmentModel = MembershipScreenModel(
                itemView.context,
                environment.membershipManager,
                DiscountSubscriptionEvaluator(itemView.context.applicationContext).isDiscountAvailable)

        val controller = MembershipFragmentController(fragmentModel, environment)
        upgradeButton.setOnClickListener { environment.goToFragment(controller, false) }
    }

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)
        title.text = model.title

        // setup needs a StatisticsUnsubbedHeaderModel; any other model makes this cast throw
        // ClassCastException.
        with(model as StatisticsUnsubbedHeaderModel) {
            // Inside with, introText names the model's property, so the holder's TextView needs
            // the qualified this.
            this@StatisticsUnsubbedHeaderViewHolder.introText.text = introText
        }
    }
}
