package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.RowAdapter
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData.DISPLAY_MODE

/**
 * The list-view form of RecyclerCardAdapter: one row per card of the latest list, laid out for the
 * card's display mode. A card without an icon shows the card back. Selecting a row goes to the
 * selection listener (the list view's item clicks must come to this adapter).
 */
open class CardAdapter<T : CardAdapterData>(
        context: Context,
        cardData: Observable<List<T>>,
        cardBackBitmapHandle: Observable<FileHandle>
) : RowAdapter<T>(context, cardData.toRxNullFiltered()) {

    /**
     * Colour resources of a card's parts; a zero text colour keeps the layout's own, a null
     * title style the title's typeface style.
     */
    class CardTheme @JvmOverloads constructor(
            @ColorRes val imageBackground: Int,
            @ColorRes val textBackground: Int,
            @ColorRes val titleText: Int,
            @ColorRes val captionText: Int,
            val titleStyle: Int? = null)

    private val cardBack = cardBackBitmapHandle.toRxNullFiltered()
    private var theme: CardTheme? = null

    /** Every card is shown in [theme] instead of its layout's colours. */
    fun overrideTheming(theme: CardTheme?) {
        this.theme = theme
        notifyDataSetChanged()
    }

    override fun getViewTypeCount(): Int = DISPLAY_MODE.values().size

    override fun getItemViewType(position: Int): Int = getItem(position)!!.displayMode.ordinal

    override fun getView(position: Int, previousView: View?, parent: ViewGroup): View {
        val card = getItem(position)!!
        val view = LayoutInflater.from(parent.context).inflate(layoutOf(card.displayMode), parent, false)
        val viewHolder = RecyclerCardViewHolder(view)
        RecyclerCardAdapter.setTheme(theme, viewHolder, card.displayMode)
        RecyclerCardAdapterItem(card, cardBack, null).bind(viewHolder)
        // A focusable row takes the touch, so rows stay focusable only when nothing handles clicks.
        view.isFocusable = mItemSelectionListener == null
        return view
    }

    private fun layoutOf(mode: DISPLAY_MODE): Int = when (mode) {
        DISPLAY_MODE.CONDENSED -> R.layout.zr4_card_row_condensed
        DISPLAY_MODE.BANNERED -> R.layout.zr7_card_row_bannered_card
        DISPLAY_MODE.ENLARGED -> R.layout.zr7_card_row_enlarged_card
        DISPLAY_MODE.CONDENSED_FLAT -> R.layout.zr7_card_row_condensed
        DISPLAY_MODE.BANNERED_FLAT -> R.layout.zr7_card_row_bannered
        DISPLAY_MODE.ENLARGED_FLAT -> R.layout.zr7_card_row_enlarged_flat
    }
}
