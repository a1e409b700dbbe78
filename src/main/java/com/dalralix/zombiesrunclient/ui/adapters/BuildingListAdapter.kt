/*
 * BuildingListAdapter registers itself as the RowAdapter's row generator. createView inflates a
 * bare row, and updateView fills it from a fresh placement() check on the row's controller. That
 * check's success picks every colour, the description text and the image alpha. onItemClick runs
 * the check again at tap time, so a row that was drawn buildable but is no longer can't start
 * placing.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.RowViewGenerator
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.StructureController
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetPage
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView

/**
 * Lists the structures that can be built, in the rows of AddonRowLayoutAdapter. A structure whose
 * first level can't be built is dimmed and shows why; picking one that can starts placing it.
 */
class BuildingListAdapter(
        context: Context,
        controllers: ObservableList<StructureController>,
        private val listener: BuildingListListener
) : RowAdapter<StructureController>(context, controllers), RowViewGenerator<StructureController> {

    init {
        // Hands createView and updateView to the RowAdapter, which uses them for every row.
        setRowViewGenerator(this)
    }

    override fun createView(parent: ViewGroup): View = View.inflate(context, R.layout.zr4_addon_row, null)

    override fun updateView(view: View, controller: StructureController) {
        val context = view.context
        val metadata = controller.metadata
        // The placement is computed again on each bind, so a rebound row shows the structure's
        // current buildability.
        val placement = controller.placement()
        val canBuild = placement.didSucceed()

        val title = view.findViewById<ScrollingTextView>(R.id.title)
        title.text = metadata.title
        title.setTextColor(ContextCompat.getColor(context, if (canBuild) R.color.text_inverted else R.color.text_inverted_disabled))
        title.startScrolling()

        val details = view.findViewById<TextView>(R.id.description)
        // On failure the caption is replaced by the error's message. A null error leaves the
        // description blank.
        details.text = if (canBuild) metadata.caption else placement.error?.message
        details.setTextColor(ContextCompat.getColor(context, if (canBuild) R.color.text_color else R.color.color_main_red))

        val cost = view.findViewById<TextView>(R.id.cost)
        // The cost is always shown, whether or not the structure can be built.
        cost.visibility = View.VISIBLE
        cost.text = BaseWidgetPage.getCostsString(metadata.cost)
        cost.setTextColor(ContextCompat.getColor(context, if (canBuild) R.color.color_positive_action else R.color.text_color))

        val image = view.findViewById<ImageView>(R.id.image)
        // A structure that can't be built draws its image at half opacity (0.5) against the usual
        // 1.0.
        image.alpha = if (canBuild) 1.0f else 0.5f
        ImageViewProperties.setBitmapResourceProperty(image, metadata.image)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null item ends the tap here. The placement is recomputed rather than taken from the
        // drawn row.
        val placement = getItem(position)?.placement() ?: return
        if (placement.didSucceed()) {
            // Only a successful placement reaches the listener, and it passes on the placement's
            // value.
            listener.startPlacing(placement.value)
        }
    }
}
