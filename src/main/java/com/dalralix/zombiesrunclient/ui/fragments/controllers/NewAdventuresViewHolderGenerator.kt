/*
 * Supplies the home screen row that holds a horizontal carousel of new adventures. create inflates
 * the carousel layout into a view holder owned by the controller, and bind fills the headline and
 * hands the carousel the adapter given as the row's data. The two weak references are only stored
 * as internal fields; bind passes this generator itself to the carousel's touch listener, which
 * can reach them through it.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HomeScreenFragmentController.NewAdventuresViewHolder
import java.lang.ref.WeakReference

/**
 *
 * Class that handles the binding and creation of a new adventures view holder
 *
 */
class NewAdventuresViewHolderGenerator(

    private val controller: HomeScreenFragmentController,
    internal val parentReference: WeakReference<*>,
    internal val timeoutSubjectReference: WeakReference<*>

) : RecyclerAdapterRow.ViewHolderGenerator<RecyclerNewAdventuresAdapter, NewAdventuresViewHolder>
{

    override val type: Class<NewAdventuresViewHolder> get() = NewAdventuresViewHolder::class.java

    override fun bind(data: RecyclerNewAdventuresAdapter, viewHolder: NewAdventuresViewHolder, position: Int)
    {

        val context = viewHolder.view.context

        // Configure the headline
        viewHolder.title.text =
            context.getString(R.string.category_screen_header_category_new_adventures)
        // The content description gives accessibility services their own text, separate from the
        // visible headline.
        viewHolder.title.contentDescription =
            context.getString(R.string.category_screen_header_category_new_adventures_description)

        // Set up the carousel
        viewHolder.carousel.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        viewHolder.carousel.isNestedScrollingEnabled = false

        // The listener gets this generator rather than the holder, so it can reach the weak
        // references above.
        viewHolder.carousel.setOnTouchListener(
            NewAdventuresCarouselTouchListener(this)
        )
        // The adapter is attached after the layout manager, so the carousel is laid out
        // horizontally from its first pass.
        viewHolder.carousel.adapter = data

    }

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int)
            : NewAdventuresViewHolder
    {

        // The holder is an inner class of the controller, so the controller must build it.
        // Inflating with attachToRoot false leaves adding the view to the RecyclerView.
        return controller.NewAdventuresViewHolder(
            inflater.inflate(R.layout.new_adventures_carousel, parent, false)
        )

    }

}
