/*
 * Opens the ad's url with an ACTION_VIEW intent when the ad row is selected; the selection data is
 * unused.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiesrunclient.content.ads.Ad

class AdClickHandler(private val ad: Ad, private val context: Context) : ItemSelectionHandler<Void?> {

    override fun onSelected(data: Void?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val url = ad.url

        intent.data = Uri.parse(url)
        // Starts nothing when no installed activity can handle the url.
        if  (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

}
