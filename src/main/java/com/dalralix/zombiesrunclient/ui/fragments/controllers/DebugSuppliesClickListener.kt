/*
 * A debug click handler that raises the base's supplies by 100 through its controller.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Log
import android.view.View

import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase

internal class DebugSuppliesClickListener(private val resolvedBase: ResolvedBase) : View.OnClickListener {

    override fun onClick(view: View) {
        val baseMetrics = resolvedBase.metrics
        // Without metrics there is no current value to add to, so it logs and does nothing.
        if (baseMetrics == null) {
            Log.e(BaseFragmentController.TAG, "null metrics, unable to perform action")
            return
        }
        // A missing current count counts as 0: 40 becomes 140, and null becomes 100.
        resolvedBase.controller.setSupplies((baseMetrics.supplies.current ?: 0) + 100)
    }

}
