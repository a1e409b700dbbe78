/*
 * Shows a stream of card items as RecyclerView rows, picking one of six row layouts from each
 * item's display mode. The init block registers a view holder factory for each mode, keyed by the
 * mode's ordinal. Each factory themes its new holder once through setTheme, so theming happens
 * when a holder is created, not on every bind.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.zombiesrunclient.R

import io.reactivex.Flowable

class RecyclerCardAdapter(
        itemsFlow: Flowable<List<RecyclerCardAdapterItem>>,
        val overrideTheme: CardAdapter.CardTheme?
) : RecyclerMultiViewAdapter<RecyclerCardViewHolder, RecyclerCardAdapterItem>(
        itemsFlow,
        // Items are the same when their titles match, and unchanged when their data is equal
        { lhs, rhs -> lhs.data.title == rhs.data.title },
        { lhs, rhs -> lhs.data == rhs.data }) {

    private fun registerProvider(display_mode: CardAdapterData.DISPLAY_MODE, @LayoutRes layoutResId: Int) {
        // The key is the ordinal because RecyclerCardAdapterItem reports displayMode.ordinal as
        // its view type, so a mode with no factory registered here has no layout to inflate.
        viewHolderProvider.registerViewHolderFactory(display_mode.ordinal, layoutResId) { view: View ->
            RecyclerCardViewHolder(view).apply {
                setTheme(overrideTheme, this, display_mode)
            }
        }
    }

    init {
        registerProvider(CardAdapterData.DISPLAY_MODE.CONDENSED, R.layout.zr4_card_row_condensed)
        registerProvider(CardAdapterData.DISPLAY_MODE.BANNERED, R.layout.zr7_card_row_bannered_card)
        registerProvider(CardAdapterData.DISPLAY_MODE.ENLARGED, R.layout.zr7_card_row_enlarged_card)
        registerProvider(CardAdapterData.DISPLAY_MODE.CONDENSED_FLAT, R.layout.zr7_card_row_condensed)
        registerProvider(CardAdapterData.DISPLAY_MODE.BANNERED_FLAT, R.layout.zr7_card_row_bannered)
        registerProvider(CardAdapterData.DISPLAY_MODE.ENLARGED_FLAT, R.layout.zr7_card_row_enlarged_flat)
    }

    companion object {
        /** Also themes CardAdapter's rows. */
        fun setTheme(theme: CardAdapter.CardTheme?, viewHolder: RecyclerCardViewHolder, mode: CardAdapterData.DISPLAY_MODE) {
            // A null theme leaves the layout's own backgrounds and text colors as they are.
            theme ?: return
            when (mode) {
                CardAdapterData.DISPLAY_MODE.BANNERED, CardAdapterData.DISPLAY_MODE.BANNERED_FLAT -> {
                    viewHolder.rowBannerView?.setBackgroundResource(theme.imageBackground)
                }
                CardAdapterData.DISPLAY_MODE.ENLARGED, CardAdapterData.DISPLAY_MODE.ENLARGED_FLAT -> {
                    viewHolder.iconBackgroundView?.setBackgroundResource(theme.imageBackground)
                    viewHolder.rowDismissView?.setBackgroundResource(theme.textBackground)
                }
                CardAdapterData.DISPLAY_MODE.CONDENSED, CardAdapterData.DISPLAY_MODE.CONDENSED_FLAT -> {
                    viewHolder.rowIconView?.setBackgroundResource(theme.imageBackground)
                    viewHolder.rowDismissView?.setBackgroundResource(theme.textBackground)
                }
                else -> {}
            }
            // This runs for every mode, including any mode the when above skips.
            viewHolder.rowTextContainerView?.setBackgroundResource(theme.textBackground)
            // Every registered layout needs a row_title view, since titleView is dereferenced with
            // !! here and in bind.
            with(viewHolder.titleView!!.context) {
                // A color id of 0 means the theme sets no color; passing 0 to
                // ContextCompat.getColor would fail to resolve a resource.
                if (theme.titleText != 0) {
                    viewHolder.titleView!!.setTextColor(ContextCompat.getColor(this, theme.titleText))
                }
                if (theme.captionText != 0) {
                    viewHolder.captionView?.setTextColor(ContextCompat.getColor(this, theme.captionText))
                }
            }
            // Keeps the current typeface and changes only its style, such as bold.
            theme.titleStyle?.let { viewHolder.titleView!!.setTypeface(viewHolder.titleView!!.typeface, it) }
        }
    }
}
