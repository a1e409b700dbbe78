/*
 * Builds the RecyclerView adapters for the statistics home screen and returns them in display
 * order: a header naming the current month, a graph, the stat items laid out two to a row, and an
 * upgrade button. One BehaviorSubject of data category links the rows. The graph refetches its
 * grouped sums through switchMap each time the subject emits. Every stat item model is handed the
 * same subject. All fetches use the interval that is fixed when getAdapters runs, so a list kept
 * on screen past the end of that interval keeps showing the old span.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterStaticRow
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsGraphModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.StatisticsStatsItemModel
import com.dalralix.zombiesrunclient.ui.views.DisposingTextView
import com.dalralix.zombiesrunclient.ui.views.DisposingView
import com.dalralix.zombiesrunclient.ui.views.StatisticsGraphingView
import com.dalralix.zombiesrunclient.utils.DateUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Has no state of its own. It only groups the row view holders with the companion factory that
 * builds and wires them.
 */
class StatisticsHomeScreenAdapters {

    /**
     * Header row holder. Its title lookup is nullable, so a layout without list_header_title
     * leaves the header blank instead of throwing.
     */
    class HeaderViewHolder(val view: View)
        : RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
        val textView = view.findViewById<TextView?>(R.id.list_header_title)
    }

    /**
     * The graph view is looked up once, when the holder is created. bind dereferences it with !!,
     * so a layout without graph_view fails at bind time.
     */
    class GraphViewHolder(val view: View)
        : RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
        val graphingView = view.findViewById<StatisticsGraphingView>(R.id.graph_view)
    }

    /**
     * Holds two side-by-side columns: fields ending in 1 are the left column and fields ending in
     * 2 the right one. Value and bar are Disposing views, so bind can drop the streams a recycled
     * holder picked up from an earlier row.
     */
    class StatsViewHolder(val view: View)
        : RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
        val layout1 = view.findViewById<ConstraintLayout>(R.id.stats_layout)
        val title1 = view.findViewById<TextView>(R.id.value_title)
        val value1 = view.findViewById<DisposingTextView>(R.id.value)
        val unit1 = view.findViewById<TextView>(R.id.unit)
        val bar1 = view.findViewById<DisposingView>(R.id.color_bar)
        val layout2 = view.findViewById<ConstraintLayout>(R.id.stats_layout2)
        val title2 = view.findViewById<TextView>(R.id.value_title2)
        val value2 = view.findViewById<DisposingTextView>(R.id.value2)
        val unit2 = view.findViewById<TextView>(R.id.unit2)
        val bar2 = view.findViewById<DisposingView>(R.id.color_bar2)
    }

    /**
     * A plain ViewHolder rather than a disposing one, because the button row only sets a tint and
     * a click listener and subscribes to nothing.
     */
    class UpgradeViewHolder(val view: View)
        : RecyclerView.ViewHolder(view) {
        val button = view.findViewById<Button>(R.id.upgrade_button)
    }

    companion object {

        /**
         * Each call makes a fresh category subject, fresh fetch observables and fresh models. The
         * list it returns is header, graph, stats, upgrade.
         */
        @JvmStatic
        fun getAdapters(environment: Environment): List<RecyclerView.Adapter<*>> {
            // Strings, colours and the discount evaluator come from the application context. The
            // membership model takes the button's own view context, read at bind time.
            val context = MainApplication.appContext

            val recyclerAdapters = mutableListOf<RecyclerView.Adapter<*>>()
            val settings = environment.playerManager.runSettings
            val statsController = environment.playerManager.statisticsController

            // graph
            val graphData = StatisticsGraphData()
            // The interval is worked out once, from the time the adapters are built. The graph
            // fetch and the sums fetch both read intervalStart and intervalEnd from here, so they
            // always cover the same span. The grouping Calendar.DAY_OF_MONTH is also passed to
            // fetchGroupedSum, so change both together.
            graphData.groupingPeriod = Calendar.DAY_OF_MONTH
            val dateRange = DateUtils.dateIntervalForCalendarType(Calendar.DAY_OF_MONTH, Date())
            graphData.intervalStart = dateRange.start.time
            graphData.intervalEnd = dateRange.end.time

            // Shared by the graph and every stats item. Each emitted category triggers a new
            // grouped fetch through switchMap. The subject starts on DISTANCE, so the graph has a
            // category to query as soon as it is subscribed.
            val dataCategory = BehaviorSubject.createDefault(StatisticsController.DataCategoryType.DISTANCE)

            // "MMMM" gives the full month name in the default locale. It is formatted once, here,
            // so the header keeps that month for as long as these adapters live.
            val monthName = SimpleDateFormat("MMMM",
                    ZRConstants.DEFAULT_LOCALE)
            // The month name is the only argument formatted into
            // statistics_unsubbed_section_title.
            recyclerAdapters.add(RecyclerAdapterStaticRow(
                    String.format(context.getString(R.string.statistics_unsubbed_section_title), monthName.format(Date())),
                    object : RecyclerAdapterRow.ViewHolderGenerator<String, HeaderViewHolder> {
                        override val type: Class<HeaderViewHolder> get() = HeaderViewHolder::class.java

                        override fun bind(data: String, viewHolder: HeaderViewHolder, position: Int) {
                            viewHolder.textView?.text = data
                        }

                        override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): HeaderViewHolder {
                            // attachToRoot is false because RecyclerView attaches the row itself.
                            // The parent is still passed so the item's layout params resolve
                            // against it.
                            return HeaderViewHolder(inflater.inflate(
                                    R.layout.zr7_list_item_section_header,
                                    parent,
                                    false) as View)
                        }

                    }
            ))

            // create graphing view models
            val graphSubject: Observable<StatisticsGraphData> = dataCategory.switchMap(
                    object : Function<StatisticsController.DataCategoryType, Observable<StatisticsGraphData>> {
                        // Because this runs inside switchMap, a new category disposes the fetch
                        // for the previous one. A slow earlier query therefore cannot overwrite
                        // the graph with data for a category that is no longer selected.
                        @Throws(Exception::class)
                        override fun apply(category: StatisticsController.DataCategoryType): Observable<StatisticsGraphData> {
                            return statsController.fetchGroupedSum(category,
                                    Calendar.DAY_OF_MONTH,
                                    graphData.intervalStart, graphData.intervalEnd).toObservable()
                        }
                    })

            // The graph row wraps the category-driven stream and the run settings in one
            // StatisticsGraphModel, so the static row always binds that same model.
            recyclerAdapters.add(
                    RecyclerAdapterStaticRow(
                            StatisticsGraphModel(graphSubject, settings),
                            object : RecyclerAdapterRow.ViewHolderGenerator<StatisticsGraphModel, GraphViewHolder> {
                                override val type: Class<GraphViewHolder> get() = GraphViewHolder::class.java

                                override fun bind(graph: StatisticsGraphModel, viewHolder: GraphViewHolder, position: Int) {
                                    // bind only hands over the model's graphDisplay. Any updates
                                    // after that reach the view through what setData receives, not
                                    // through another bind.
                                    viewHolder.graphingView!!.setData(graph.graphDisplay)
                                }

                                override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): GraphViewHolder {
                                    return GraphViewHolder(
                                            inflater.inflate(
                                                    R.layout.zr7_statistics_home_graph_item,
                                                    parent,
                                                    false) as View)
                                }
                            }
                    ))

            // stats rows
            val statSubject: Observable<StatisticsSums> = statsController.fetchSumsForPeriod(graphData.intervalStart, graphData.intervalEnd).toObservable()

            // Goes over the enum values in declaration order, so the on-screen order of stat items
            // follows the enum. SUPPLIES, EVADED, AVE_PACE and ENERGY map to null and are dropped.
            // requireNoNulls cannot throw after the filter and only narrows the type to a non-null
            // list.
            val stats = StatisticsController.DataCategoryType.values().map {
                when (it) {
                    StatisticsController.DataCategoryType.SUPPLIES -> null
                    StatisticsController.DataCategoryType.EVADED -> null
                    StatisticsController.DataCategoryType.AVE_PACE -> null
                    StatisticsController.DataCategoryType.ENERGY -> null
                    else -> StatisticsStatsItemModel(context,
                            environment.playerManager.runSettings,
                            it,
                            statSubject,
                            dataCategory)
                }
            }.filter { it != null }.requireNoNulls()

            // Pairs items by index, with even indices starting a row. For example, five items give
            // (0,1), (2,3) and (4,null). Odd indices map to null, which mapIndexedNotNull drops,
            // so each item appears exactly once.
            val columns = stats.mapIndexedNotNull { index, statsItemModel ->
                when {
                    index % 2 == 0 -> Pair(statsItemModel, stats.getOrNull(index+1))
                    else -> null
                }
            }

            // Flowable.just emits the row list once, so the set and order of rows is fixed for the
            // life of this adapter. The two callbacks compare pairs with ==, which for Pair
            // compares both members with equals.
            recyclerAdapters.add(
                    RecyclerAdapterRow(
                            Flowable.just(columns.toList()),
                            object : RecyclerAdapterRow.ViewHolderGenerator<Pair<StatisticsStatsItemModel, StatisticsStatsItemModel?>, StatsViewHolder> {
                                override val type: Class<StatsViewHolder> get() = StatsViewHolder::class.java

                                override fun bind(rowData: Pair<StatisticsStatsItemModel, StatisticsStatsItemModel?>, viewHolder: StatsViewHolder, position: Int) {
                                    // A recycled holder may still carry the text and bar streams
                                    // of the row it showed before. They are disposed before new
                                    // ones are attached, so old values cannot flicker into this
                                    // row.
                                    viewHolder.value1!!.dispose()
                                    viewHolder.bar1!!.dispose()

                                    val column1 = rowData.first
                                    viewHolder.title1!!.text = column1.title
                                    viewHolder.value1!!.setTextColor(column1.barColor)
                                    // A null caption becomes an empty stream, so the value text
                                    // gets no updates instead of the call receiving null.
                                    viewHolder.value1!!.setTextSignal(column1.caption ?: Observable.empty())
                                    viewHolder.unit1!!.text = column1.valueLabel
                                    viewHolder.unit1!!.setTextColor(column1.barColor)

                                    viewHolder.bar1!!.setBackgroundColor(column1.barColor)
                                    // The selection callback holds the bar only weakly, so the
                                    // subscription does not keep the view alive by itself.
                                    val bar1Ref = WeakReference(viewHolder.bar1)

                                    // The bar is shown only while this column's model reports
                                    // itself as selected. The subscription goes into the holder's
                                    // disposables so it can be torn down together with the
                                    // holder's other streams.
                                    viewHolder.disposables.add(column1
                                            .isSelected
                                            .dropBreadcrumb()
                                            .subscribe(object : Consumer<Boolean> {
                                        override fun accept(isSelected:Boolean) {
                                            // INVISIBLE rather than GONE keeps the bar's space, so
                                            // the column layout does not shift when the selection
                                            // moves.
                                            bar1Ref.get()?.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                                        }
                                    }))

                                    // The click listener holds the model weakly. If the model has
                                    // been collected, a tap does nothing.
                                    val column1Ref = WeakReference(column1)
                                    viewHolder.layout1!!.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            column1Ref.get()?.didSelect()
                                        }
                                    })

                                    // The right column's streams are disposed even when this row
                                    // has no right item. Otherwise a holder reused from a full row
                                    // would keep updating hidden views.
                                    viewHolder.value2!!.dispose()
                                    viewHolder.bar2!!.dispose()
                                    val column2 = rowData.second
                                    // Only the last row can lack a right item, and only when the
                                    // number of items is odd. Every right-column view is hidden
                                    // and the click listener is cleared, so a reused holder cannot
                                    // select the previous row's item.
                                    if (column2 == null) {
                                        viewHolder.title2!!.visibility = View.INVISIBLE
                                        viewHolder.value2!!.visibility = View.INVISIBLE
                                        viewHolder.unit2!!.visibility = View.INVISIBLE
                                        viewHolder.bar2!!.visibility = View.INVISIBLE
                                        viewHolder.layout2!!.setOnClickListener(null)
                                    } else {
                                        // Visibility is restored explicitly because this holder
                                        // may last have been bound to a half-empty row that hid
                                        // these views.
                                        viewHolder.title2!!.visibility = View.VISIBLE
                                        viewHolder.value2!!.visibility = View.VISIBLE
                                        viewHolder.unit2!!.visibility = View.VISIBLE
                                        // The bar is made visible here, but the isSelected
                                        // subscription below sets its real visibility as soon as a
                                        // value arrives.
                                        viewHolder.bar2!!.visibility = View.VISIBLE

                                        viewHolder.title2!!.text = column2.title
                                        viewHolder.value2!!.setTextColor(column2.barColor)
                                        viewHolder.value2!!.setTextSignal(column2.caption ?: Observable.empty())
                                        viewHolder.unit2!!.text = column2.valueLabel
                                        viewHolder.unit2!!.setTextColor(column2.barColor)

                                        viewHolder.bar2!!.setBackgroundColor(column2.barColor)
                                        val bar2Ref = WeakReference(viewHolder.bar2)

                                        viewHolder.disposables.add(column2
                                                .isSelected
                                                .dropBreadcrumb()
                                                .subscribe(object : Consumer<Boolean> {
                                            override fun accept(isSelected:Boolean) {
                                                bar2Ref.get()?.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                                            }
                                        }))

                                        val column2Ref = WeakReference(column2)
                                        viewHolder.layout2!!.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                column2Ref.get()?.didSelect()
                                            }
                                        })
                                    }
                                }

                                override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): StatsViewHolder {
                                    return StatsViewHolder(
                                            inflater.inflate(
                                                    R.layout.zr7_statistics_home_stats_item,
                                                    parent,
                                                    false) as View)
                                }

                            },
                            { lhs, rhs -> lhs == rhs },
                            { lhs, rhs -> lhs == rhs }
                    )
            )

            // button
            val colorList = ContextCompat.getColorStateList(context, R.color.zr7_blue_button)

            // The row's data is the button tint, which getColorStateList may return as null. The
            // generator's type parameter allows that.
            recyclerAdapters.add(
                    RecyclerAdapterStaticRow(
                            colorList,
                            object : RecyclerAdapterRow.ViewHolderGenerator<ColorStateList?, UpgradeViewHolder> {
                                override val type: Class<UpgradeViewHolder> get() = UpgradeViewHolder::class.java

                                override fun bind(rowData: ColorStateList?, viewHolder: UpgradeViewHolder, position: Int) {
                                    // The tint comes from the captured colorList rather than
                                    // rowData. Both refer to the same value passed to the static
                                    // row.
                                    ViewCompat.setBackgroundTintList(viewHolder.button!!, colorList)

                                    val buttonContext = viewHolder.view.context
                                    // A new membership model and controller are built on every
                                    // bind, not on tap. Each rebinding replaces the controller the
                                    // click listener navigates to.
                                    val model = MembershipScreenModel(buttonContext,
                                            environment.membershipManager,
                                            DiscountSubscriptionEvaluator(context.applicationContext).isDiscountAvailable)
                                    val controller = MembershipFragmentController(model, environment)
                                    viewHolder.button!!.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            // Navigation goes through the environment passed to
                                            // getAdapters, using the controller built during this
                                            // bind.
                                            environment.goToFragment(controller, false)
                                        }
                                    })
                                }

                                override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): UpgradeViewHolder {
                                    return UpgradeViewHolder(inflater.inflate(
                                            R.layout.zr7_statistics_home_upgrade_item,
                                            parent,
                                            false) as View)
                                }

                            }
                    )
            )

            // The list order is the order the rows appear in: header, graph, stats rows, upgrade
            // button.
            return recyclerAdapters
        }
    }
}
