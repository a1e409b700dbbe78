/*
 * Binds one card's data to a reused row view holder: its title and lead text, its click and
 * dismiss listeners, and an icon or banner image chosen by the display mode. Each image binding
 * may return a disposable, which is kept in the item's disposables.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.react.ImageViewProperties

import io.reactivex.Flowable

/**
 * The view type passed to the base item is displayMode.ordinal, which must match a factory key
 * registered in RecyclerCardAdapter.
 */
class RecyclerCardAdapterItem(
        val data: CardAdapterData,
        val defaultIcon: Flowable<FileHandle>,
        val selector: ((CardAdapterData) -> Unit)?)
    : RecyclerMultiViewAdapter.DisposingAdapterItem<RecyclerCardViewHolder>(data.displayMode.ordinal) {

    override fun bind(viewHolder: RecyclerCardViewHolder) {
        viewHolder.titleView!!.text = data.title
        viewHolder.captionView?.text = data.lead
        // apply returns the selector itself, so the elvis branch runs only when there is no
        // selector; clearing the listener stops a recycled view from firing an earlier card's
        // selector.
        selector?.apply { viewHolder.parentView.setOnClickListener { this(data) } }
                ?: viewHolder.parentView.setOnClickListener(null)
        // The dismiss view is made visible only for dismissible cards. Otherwise it is hidden and
        // has no click listener.
        if (data.isDismissible) {
            viewHolder.rowDismissView?.visibility = View.VISIBLE
            viewHolder.rowDismissView?.setOnClickListener { data.onDismissIntent() }
        } else {
            viewHolder.rowDismissView?.visibility = View.GONE
            viewHolder.rowDismissView?.setOnClickListener(null)
        }

        // Condensed and enlarged modes show an icon, bannered modes show a banner, and any other
        // mode binds no image.
        when (data.displayMode) {
            CardAdapterData.DISPLAY_MODE.CONDENSED,
            CardAdapterData.DISPLAY_MODE.CONDENSED_FLAT,
            CardAdapterData.DISPLAY_MODE.ENLARGED,
            CardAdapterData.DISPLAY_MODE.ENLARGED_FLAT -> {
                val icon = viewHolder.rowIconView
                // A card without its own icon falls back to defaultIcon scaled with CROP, while a
                // card's own icon is shown with NONE scaling.
                val iconHandle = data.iconHandle
                (
                        if (iconHandle == null)
                            ImageViewProperties.bindFileHandle(icon, defaultIcon, ImageViewProperties.ImageScaling.CROP)
                        else
                            ImageViewProperties.bindFileHandle(icon, iconHandle, ImageViewProperties.ImageScaling.NONE)
                )?.let { disposables.add(it) }
            }
            CardAdapterData.DISPLAY_MODE.BANNERED, CardAdapterData.DISPLAY_MODE.BANNERED_FLAT -> {
                val banner = data.bannerHandle
                // A banner is bound only when the layout has a banner view and the card has a
                // banner handle. Without one, the image an earlier card left is cleared.
                viewHolder.rowBannerView?.apply {
                    if (banner != null) {
                        ImageViewProperties.bindFileHandle(this, banner, ImageViewProperties.ImageScaling.FIT)
                                ?.let { disposables.add(it) }
                    } else {
                        setImageDrawable(null)
                    }
                }
            }
            else -> {}
        }
    }
}
