/*
 * Sets up a statistics screen as a scrolling two-column grid. loadContent creates a
 * StatisticsViewModel, gives the grid a span lookup that asks the model how wide each row is, and
 * attaches an adapter that reads item count, view types and cell data from the same model. The
 * adapter holds the model only weakly and sets itself as the model's update callback, so each
 * model update redraws the whole list. The custom layout manager can switch off vertical
 * scrolling, and it is handed to the graph and personal-best holders. Holders are disposed when
 * their views detach.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsGraphViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsItemModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsPersonalBestViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsProgressSectionViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsProgressViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsRunsSectionViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsSimpleHeaderViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsSimpleViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsStatsViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsUnsubbedHeaderViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsViewModel

import java.lang.ref.WeakReference

class StatisticsFragmentController(title: String, environment: Environment)
    : FragmentController(environment, "stats", title) {
    /**
     * The span lookup's captured model and this field both hold the model strongly, while the
     * adapter keeps only a weak reference to it.
     */
    private lateinit var viewModel: StatisticsViewModel

    init {
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_statistics)
    }

    override fun loadContent(fragment: DelegatedFragment, rootView: View, context: Context, environment: Environment) {
        val model = StatisticsViewModel(context, environment)
        viewModel = model

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.statistics_recycler)
        // With a span count of 2, an item whose span size is 2 fills a whole row and an item of
        // size 1 takes half a row, so two such items sit side by side.
        val layoutManager = CustomGridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return model.getSpanSize(position)
            }
        }
        // The non-null assertion throws if the inflated layout has no view with this id.
        recyclerView!!.layoutManager = layoutManager

        recyclerView!!.adapter = StatisticsAdapter(model, layoutManager, environment)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_statistics
    }

    class StatisticsAdapter(vm: StatisticsViewModel, val layoutManager: CustomGridLayoutManager, val environment: Environment): RecyclerView.Adapter<StatisticsViewHolder>() {
        /**
         * The ids are matched by number in onCreateViewHolder, not by ordinal, and 4 is unused;
         * any id that matches no branch is built as a stats item.
         */
        enum class ViewType(val id: Int) { STATS(0), GRAPH(1), PERSONAL_BEST(2), PROGRESS(3),
            RUNS_HEADER(5), PROGRESS_HEADER(6), SIMPLE(7), SIMPLE_HEADER(8), DIVIDER(9), UNSUBBED_HEADER(10) }

        /**
         * If the model has been garbage collected, the overrides below fall back to an empty list,
         * the STATS type and skipping the bind.
         */
        private val viewModelRef = WeakReference<StatisticsViewModel>(vm)

        init {
            // Assigning onUpdate replaces any earlier callback, so only the most recently created
            // adapter is told about updates; notifyDataSetChanged rebinds every visible row.
            vm.onUpdate = { notifyDataSetChanged() }
        }

        override fun getItemCount(): Int {
            return viewModelRef.get()?.getItemCount() ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return viewModelRef.get()?.getItemViewType(position)?.id ?: ViewType.STATS.id
        }

        override fun onBindViewHolder(holder: StatisticsViewHolder, position: Int) {
            viewModelRef.get()?.let {
                // Guards against the model reporting more items than cellModels holds; such a
                // holder is left as it was last bound. The cast expects every cell to be a
                // StatisticsItemModel and throws ClassCastException otherwise.
                if (position < it.cellModels.size) {
                    holder.setup(it.cellModels[position] as StatisticsItemModel)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsViewHolder {
            val holder: StatisticsViewHolder
            holder = when(viewType) {
                ViewType.GRAPH.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_graph_item, parent, false)
                    StatisticsGraphViewHolder(view, layoutManager)
                }
                ViewType.PERSONAL_BEST.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_personal_best_item, parent, false)
                    StatisticsPersonalBestViewHolder(view, layoutManager)
                }
                ViewType.PROGRESS.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_progress_item, parent, false)
                    StatisticsProgressViewHolder(view)
                }
                ViewType.PROGRESS_HEADER.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_icon_subheader_item, parent, false)
                    StatisticsProgressSectionViewHolder(view)
                }
                ViewType.RUNS_HEADER.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_run_header_item, parent, false)
                    StatisticsRunsSectionViewHolder(view)
                }
                ViewType.SIMPLE_HEADER.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_simple_header_item, parent, false)
                    StatisticsSimpleHeaderViewHolder(view)
                }
                ViewType.DIVIDER.id -> {
                    // Dividers reuse the base holder with a plain divider row, so whatever setup
                    // does on the base class is all they get.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_row_divider, parent, false)
                    StatisticsViewHolder(view)
                }
                ViewType.UNSUBBED_HEADER.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_unsubbed_header_item, parent, false)
                    StatisticsUnsubbedHeaderViewHolder(view, environment)
                }
                ViewType.SIMPLE.id -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_simple_item, parent, false)
                    StatisticsSimpleViewHolder(view)
                }
                else -> {
                    // Covers STATS and any id not listed above, which includes the fallback type
                    // returned when the model is gone.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_statistics_stats_item, parent, false)
                    StatisticsStatsViewHolder(view)
                }
            }
            return holder
        }

        override fun onViewDetachedFromWindow(holder: StatisticsViewHolder) {
            // Lets the holder release its own resources before the base adapter handles the
            // detach.
            holder.dispose()
            super.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Setting isEnabled to false stops the user from scrolling the grid vertically even when the
     * content is longer than the screen; setting it back to true restores normal scrolling.
     */
    class CustomGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean): GridLayoutManager(context, spanCount, orientation, reverseLayout) {
        var isEnabled: Boolean = true
        override fun canScrollVertically(): Boolean {
            return isEnabled && super.canScrollVertically()
        }
    }
}
