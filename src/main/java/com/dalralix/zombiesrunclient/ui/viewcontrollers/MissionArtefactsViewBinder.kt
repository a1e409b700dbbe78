/*
 * bind empties the list, hides it when there is nothing to show, then adds one row per artefact in
 * the collection's iteration order and fills each one through bindRow. A row's click listener
 * builds the codex screen model only when tapped, from the artefact's name, caption and full-size
 * artwork, then opens the codex detail fragment through the environment.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexDetailFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexDetailsScreenModel

/**
 * Lists, on a mission's screen, the artefacts the player has collected on that mission; a row opens
 * the artefact's codex page.
 */
object MissionArtefactsViewBinder {
    fun bind(view: View, environment: Environment, artefacts: Collection<Artefact>) {
        val list = view.findViewById<LinearLayout>(R.id.mission_artefacts_list)
        // Every call rebuilds the rows, so a changed collection never leaves stale ones.
        list.removeAllViews()
        // GONE rather than INVISIBLE, so an empty list takes up no space on the screen.
        list.visibility = if (artefacts.isEmpty()) View.GONE else View.VISIBLE
        val inflater = LayoutInflater.from(view.context)
        for (artefact in artefacts) {
            // Inflated against the list so it gets the list's layout params, but not attached,
            // because addView on the next line attaches it.
            val row = inflater.inflate(R.layout.zr7_run_artifact_list_row, list, false)
            list.addView(row)
            bindRow(row, artefact, environment)
        }
    }

    private fun bindRow(row: View, artefact: Artefact, environment: Environment) {
        row.setOnClickListener {
            // The full-size artwork is mapped to BitmapResource only when present. Null artwork
            // stays null in the screen model.
            val screenModel = CodexDetailsScreenModel(artefact.name, artefact.caption,
                    artefact.fullSizeArtwork?.map<BitmapResource> { BitmapResource(it) })
            environment.goToFragment(CodexDetailFragmentController(environment, screenModel, artefact.identifier), false)
        }
        // The thumbnail is scaled to fit the icon view.
        ImageViewProperties.bindFileHandle(row.findViewById<ImageView>(R.id.row_icon), artefact.smallThumbnail, ImageViewProperties.ImageScaling.FIT)
        row.findViewById<TextView>(R.id.row_title).text = artefact.name
        row.findViewById<TextView>(R.id.row_caption).text = artefact.caption
    }
}
