/*
 * Shows a six-page swipeable tutorial in which each pager page carries a caption while three
 * stacked ImageViews behind the pager cross-fade between the page images as the user scrolls.
 * onViewCreated builds the ViewPager2 from createPageAdapter, links it to a tab strip and drives
 * the image layers from a page-change callback. It also forwards navigation routes from the
 * activity-scoped StartupViewModel to StartupRouter, except the tutorial route itself. Repeated
 * scroll callbacks on the last page make it ask the view model to mark the tutorial as shown.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.navigation.StartupRoutable
import com.dalralix.zombiesrunclient.navigation.StartupRouter
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class TutorialFragment : Fragment(R.layout.zr9_tutorial)  {

    private val viewModel by activityViewModels<StartupViewModel>()

    inner class TutorialPageViewHolder(val view: View) : RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
        val caption = view.findViewById<TextView>(R.id.page_caption)
    }

    data class Page(val caption: Int, val image: Int)

    object Tutorial {
        /**
         * Built on first access; list order fixes both page order and the index used for the
         * background images.
         */
        val pages by lazy {
            listOf(
                Page(R.string.caption_page_1, R.drawable.tutorial_screen_1),
                Page(R.string.caption_page_2, R.drawable.tutorial_screen_2),
                Page(R.string.caption_page_3, R.drawable.tutorial_screen_3),
                Page(R.string.caption_page_4, R.drawable.tutorial_screen_4),
                Page(R.string.caption_page_5, R.drawable.tutorial_screen_5),
                Page(R.string.caption_page_6, R.drawable.tutorial_screen_6)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // StartupTutorialRoute is skipped, so only the other routes reach StartupRouter.navigate.
        viewModel.navigationFlow.observe(viewLifecycleOwner) { navigationRoute ->
            when (navigationRoute) {
                StartupRoutable.StartupTutorialRoute -> {
                    // ignore
                }
                else -> StartupRouter.navigate(view, navigationRoute)
            }
        }

        // images[i] belongs to page i, so a pager position doubles as an index into this list.
        val images = Tutorial.pages.map{ it.image }.toList()
        val pagesSize = Tutorial.pages.size
        val viewPager = view.findViewById<ViewPager2>(R.id.tutorial_viewpager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The pager's first child is its internal RecyclerView; disabling its overscroll removes
        // the edge glow at the first and last pages.
        viewPager.adapter = createPageAdapter(Tutorial)
        (viewPager.getChildAt(0) as? RecyclerView)?.let { recyclerView ->
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // The empty configure lambda leaves each tab with no text or icon, so the strip shows only
        // one tab per page.
        TabLayoutMediator(view.findViewById(R.id.tab_layout), viewPager) { _, _ ->

        }.attach()

        // Layers: bottom holds the previous page's image, mid the current one, top the next one;
        // top starts hidden with alpha 0.
        val bottomImage = view.findViewById<ImageView>(R.id.image_bottom)
        images.firstOrNull()?.let { bottomImage.setImageResource(it) }
        val weakBottomImage = WeakReference(bottomImage)

        val midImage = view.findViewById<ImageView>(R.id.image_mid)
        images.firstOrNull()?.let { midImage.setImageResource(it) }
        val weakMidImage = WeakReference(midImage)

        val topImage = view.findViewById<ImageView>(R.id.image_top)
        images.getOrNull(1)?.let { topImage.setImageResource(it) }
        topImage.alpha = 0f
        val weakTopImage = WeakReference(topImage)

        fun findImageResourceForPosition(position: Int): Int? {
            return images.getOrNull(position)
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var lastPosition: Int = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // Images are reloaded only when the page index changes, not on every offset tick.
                // Example: while scrolling from page 2 to page 3, position is 2, giving
                // bottom=images[1], mid=images[2], top=images[3]. An out-of-range index such as -1
                // yields null and leaves that layer unchanged. Since lastPosition starts at 0,
                // position 0 never triggers a reload.
                if (position != lastPosition) {
                    lastPosition = position
                    findImageResourceForPosition(position - 1)?.let { result -> weakBottomImage.get()?.setImageResource(result) }
                    findImageResourceForPosition(position)?.let { result -> weakMidImage.get()?.setImageResource(result) }
                    findImageResourceForPosition(position + 1)?.let { result -> weakTopImage.get()?.setImageResource(result) }
                }

                // Offsets below 0.1 snap to 0 and above 0.9 snap to 1, so near-settled pages show
                // fully. Example: offset 0.5 gives mid alpha 0.5 and top and bottom 0.5; offset
                // 0.95 gives mid 0 and top 1.
                val delta = if (positionOffset < 0.1) {
                    0f

                } else if (positionOffset > 0.9){
                    1f

                } else {
                    positionOffset
                }

                weakMidImage.get()?.alpha = 1 - delta
                weakBottomImage.get()?.alpha = delta
                weakTopImage.get()?.alpha = delta

                // Every callback received at the last position increments the count; the second
                // and each later one launch markTutorialAsShown. Any other position resets the
                // count to 0.
                if (position == pagesSize - 1) {
                    ++reachedEndCount
                    if (reachedEndCount > 1) {
                        lifecycleScope.launch {
                            viewModel.markTutorialAsShown()
                        }
                    }

                } else {
                    reachedEndCount = 0
                }
            }

            // Counts scroll callbacks received while on the last page
            private var reachedEndCount: Int = 0
        })
    }

    private fun createPageAdapter(
        tutorial: Tutorial
    ): RecyclerAdapterRow<Page, TutorialPageViewHolder> {
        // Emits the whole page list once as the adapter's data.
        val dataFlow = Flowable.just(tutorial.pages)

        val viewHolderGenerator =
            object : RecyclerAdapterRow.ViewHolderGenerator<Page, TutorialPageViewHolder> {
                override fun create(
                    inflater: LayoutInflater,
                    parent: ViewGroup,
                    viewType: Int
                ): TutorialPageViewHolder {
                    return TutorialPageViewHolder(
                        inflater.inflate(R.layout.zr9_tutorial_item, parent, false)
                    )
                }

                override fun bind(
                    data: Page,
                    viewHolder: TutorialPageViewHolder,
                    position: Int
                ) {
                    // Page.caption is a string resource id resolved with the view's context;
                    // Page.image is not used here, since the fragment's layers draw the images.
                    viewHolder.caption.text = viewHolder.caption.context.getString(data.caption)
                }

                override val type: Class<TutorialPageViewHolder>
                    get() = TutorialPageViewHolder::class.java
            }

        // Both comparators use data-class equality, so two pages match only when caption and image
        // ids are equal.
        return RecyclerAdapterRow(
            dataFlow,
            viewHolderGenerator,
            { left: Page, right: Page -> left == right },
            { left: Page, right: Page -> left == right }
        )
    }
}
