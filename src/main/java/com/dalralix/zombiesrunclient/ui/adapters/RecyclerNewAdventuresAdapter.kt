/*
 * Drives a RecyclerView of new-adventure cards from a stream of item lists. The adapter hands that
 * stream to the RecyclerAdapterRow base, together with a generator that inflates and fills cards
 * and two comparison lambdas. The generator creates a holder from the chosen card layout. Because
 * holders are reused for other items, bind sets or resets every child view on each call.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories

import io.reactivex.Flowable

import java.util.Date

/**
 * The first lambda treats two items as the same card when their identifiers match. The second
 * lambda compares whole items with ==.
 */
class RecyclerNewAdventuresAdapter(itemsFlow: Flowable<List<NewAdventuresAdapterViewModel>>,
                                    cardLayout: Int = R.layout.new_adventures_card
) : RecyclerAdapterRow<RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewModel, RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewHolder>(itemsFlow,
        NewAdventuresAdapterViewHolderGenerator(cardLayout),
        { item1, item2 -> item1.identifier == item2.identifier },
        { item1, item2 -> item1 == item2 }) {

    class NewAdventuresAdapterViewModel(val identifier: String,
                                        val categoryType: MissionCategories.MissionCategoryType,
                                        val consumedDate: Date?,
                                        val title: String?,
                                        val image: FileHandle?,
                                        val imageBackgroundColor: Int?,
                                        val onClickListener: View.OnClickListener?) {
        /**
         * This is computed once at construction, and it is true whenever a consumed date is
         * present.
         */
        val hasBeenConsumed = consumedDate != null
    }

    // All five child views are looked up once, when the holder is created. The layout must contain
    // every one of these ids; otherwise findViewById returns null and assigning it to these
    // non-null properties throws.
    class NewAdventuresAdapterViewHolder(val parentView: View) : RecyclerView.ViewHolder(parentView) {
        val titleView: TextView = parentView.findViewById(R.id.card_titleview)
        val viewAllTitleView: TextView = parentView.findViewById(R.id.card_view_all_title)
        val imageView: ImageView = parentView.findViewById(R.id.card_imageview)
        val iconBackView: View = parentView.findViewById(R.id.card_iconback_view)
        val tapTarget: Button = parentView.findViewById(R.id.card_tap_target)
    }

    // The type property reports the holder class to the base. The cardLayout parameter lets
    // callers use a different card layout, provided it has the same ids.
    class NewAdventuresAdapterViewHolderGenerator(val cardLayout : Int = R.layout.new_adventures_card) : RecyclerAdapterRow.ViewHolderGenerator<NewAdventuresAdapterViewModel, NewAdventuresAdapterViewHolder> {
        override val type: Class<NewAdventuresAdapterViewHolder> get() = NewAdventuresAdapterViewHolder::class.java

        override fun bind(data: NewAdventuresAdapterViewModel, viewHolder: NewAdventuresAdapterViewHolder, position: Int) {
            // Items of UNKNOWN category show their title in the view-all text and hide the normal
            // title. Every other category does the reverse, so exactly one title view is visible.
            if (data.categoryType == MissionCategories.MissionCategoryType.UNKNOWN) {
                viewHolder.viewAllTitleView.text = data.title
                viewHolder.titleView.visibility = View.GONE
                viewHolder.viewAllTitleView.visibility = View.VISIBLE
            } else {
                viewHolder.titleView.text = data.title
                viewHolder.titleView.visibility = View.VISIBLE
                viewHolder.viewAllTitleView.visibility = View.GONE
            }
            // The tap target takes the title as its accessibility description, including when the
            // title is null.
            viewHolder.tapTarget.contentDescription = data.title
            if (data.image != null) {
                ImageViewProperties.bindFileHandle(viewHolder.imageView, data.image, ImageViewProperties.ImageScaling.FIT)
            } else {
                // Holders are reused, so end an earlier item's image load and clear any image left
                // from it.
                Glide.with(viewHolder.imageView.context).clear(viewHolder.imageView)
                viewHolder.imageView.setImageDrawable(null)
            }
            // The colour block is hidden when an item has no colour, so a reused holder does not
            // keep an earlier item's background.
            if (data.imageBackgroundColor != null) {
                viewHolder.iconBackView.visibility = View.VISIBLE
                viewHolder.iconBackView.setBackgroundColor(data.imageBackgroundColor)
            } else {
                viewHolder.iconBackView.visibility = View.GONE
            }
            // Setting null removes an earlier listener, so a reused card cannot fire the previous
            // item's action.
            if (data.onClickListener != null) {
                viewHolder.tapTarget.setOnClickListener(data.onClickListener)
            } else {
                viewHolder.tapTarget.setOnClickListener(null)
            }
        }

        override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): NewAdventuresAdapterViewHolder {
            // Passing the parent lets the layout params resolve, while false leaves adding the
            // view to the RecyclerView.
            val view = inflater.inflate(cardLayout, parent, false)
            return NewAdventuresAdapterViewHolder(view)
        }
    }
}
