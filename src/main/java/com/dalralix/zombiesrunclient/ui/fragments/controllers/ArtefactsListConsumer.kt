/*
 * Renders a list of artefacts into the hosting view's artefacts container, one inflated row per
 * artefact, and wires each row to open a codex detail screen. The host view is held weakly, so a
 * list that arrives after the view has been collected is dropped without effect. Each call
 * rebuilds the container from scratch, so repeated emissions replace the rows rather than append
 * to them.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalralix.react.ImageViewProperties
import com.dalralix.react.ImageViewProperties.ImageScaling
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexDetailsScreenModel

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

private class ArtefactsListConsumer(
    private val mHostingViewRef: WeakReference<View>,
    private val environment: Environment
) : Consumer<List<Artefact>> {

    @Throws(Exception::class)
    override fun accept(artefacts: List<Artefact>) {
        val v = mHostingViewRef.get() ?: return
        val divider = v.findViewById<View>(R.id.artefacts_divider)
        // The divider is looked up with a safe call, so a layout without it is tolerated.
        divider?.visibility = View.VISIBLE
        val artefactsContainer = v.findViewById<LinearLayout>(R.id.artefacts_container)
        // Clears the rows from any earlier emission so the container holds exactly the current
        // list.
        artefactsContainer.removeAllViews()
        val inflater = LayoutInflater.from(artefactsContainer.context)

        //For each Artefact...
        for (a in artefacts) {
            //Inflate a row for it and add it to the container
            val artefactView = inflater.inflate(
                R.layout.zr7_large_centred_icon_title_details_item,
                artefactsContainer,
                false
            )
            // The row was inflated with attachToRoot false, so it takes layout params from the
            // container but is only attached by the addView at the end of the loop.
            val titleText = artefactView.findViewById<TextView>(R.id.title)
            val captionText = artefactView.findViewById<TextView>(R.id.caption)
            val icon = artefactView.findViewById<ImageView>(R.id.icon)
            titleText.text = a.name
            captionText.text = a.caption
            captionText.maxLines = 3

            // Artefacts without a small thumbnail keep whatever icon the inflated layout already
            // shows.
            if (a.smallThumbnail != null) {
                ImageViewProperties.bindFileHandle(
                    icon,
                    a.smallThumbnail,
                    ImageScaling.NONE
                )
            }

            //Give it a click listener
            val artefactIdentifier = a.identifier
            val handles = a.fullSizeArtwork
            // The detail model is built once per row, outside the listener, so every click on that
            // row reuses the same name, caption and bitmap list; null artwork gives a null
            // resource list.
            val model = CodexDetailsScreenModel(
                a.name, a.caption, handles?.map { handle -> BitmapResource(handle) }
            )
            // Each click builds a fresh detail fragment controller from the captured model and
            // identifier.
            artefactView.setOnClickListener {
                val specsFragment =
                    CodexDetailFragmentController(
                        environment,
                        model,
                        artefactIdentifier
                    )
                environment.goToFragment(specsFragment, false)
            }
            artefactsContainer.addView(artefactView)
        }
    }
}
