/*
 * Creates and binds recycler rows for subscription prompts. Each row shows a label and, when
 * tapped, opens the membership screen with the row's discount flag. It keeps the home controller
 * so that it can build that controller's inner view holders. It also keeps the environment and a
 * weak reference, both of which the click listener reads.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R

import java.lang.ref.WeakReference

class SubscriptionPromptGenerator: RecyclerAdapterRow.ViewHolderGenerator<Pair<Boolean,String>, HomeScreenFragmentController.SubscriptionPromptViewHolder> {

    override val type: Class<HomeScreenFragmentController.SubscriptionPromptViewHolder>
        get() = HomeScreenFragmentController.SubscriptionPromptViewHolder::class.java

    private val controller: HomeScreenFragmentController
    internal val environment: Environment
    internal val weakself: WeakReference<HomeScreenFragmentController>

    constructor(controller: HomeScreenFragmentController, environment: Environment, weakself: WeakReference<HomeScreenFragmentController>): super() {
        this.controller = controller
        this.environment = environment
        this.weakself = weakself
    }

    /**
     * Each bind sets a fresh listener in place of the earlier one, so a recycled view always
     * carries the flag of the data it now shows.
     */
    override fun bind(data: Pair<Boolean, String>, viewHolder: HomeScreenFragmentController.SubscriptionPromptViewHolder, position: Int) {
        viewHolder.label.text = data.second
        viewHolder.view.setOnClickListener(
                SubscriptionPromptClickListener(this, viewHolder.view.context, data.first))
    }

    override fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int): HomeScreenFragmentController.SubscriptionPromptViewHolder {
        // SubscriptionPromptViewHolder is an inner class, so it is built on the controller
        // instance. The row is inflated without being attached to its parent.
        return controller.SubscriptionPromptViewHolder(
                inflater.inflate(R.layout.home_subscription_row, parent, false))
    }
}
