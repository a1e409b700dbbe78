/*
 * Shows a horizontally scrolling row of personal-best cards inside a grid list item, and pauses
 * the enclosing grid layout manager while that row scrolls. A view-tree scroll listener pushes
 * events into a subject. The subscription made in init turns the layout manager off on every event
 * and back on once 300 ms pass without another. setup rebuilds all cards from a
 * PersonalBestSectionModel on each call. dispose runs the base class dispose and then removes the
 * listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.dalralix.gameengine.tracking.PersonalBestKeeper
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class StatisticsPersonalBestViewHolder(itemView: View, val layoutManager: StatisticsFragmentController.CustomGridLayoutManager)
    : StatisticsViewHolder(itemView) {
    val scrolledSubject = PublishSubject.create<Boolean>()
    /**
     * The listener reaches the subject only through this reference; if get() returns null the
     * scroll event is ignored.
     */
    val weakScrolledSubject = WeakReference(scrolledSubject)

    val scrollView = itemView.findViewById<HorizontalScrollView>(R.id.personal_best_scrollview)

    /**
     * A view-tree scroll listener is called when anything in the tree scrolls, not only this
     * scroll view.
     */
    val scrollListener: ViewTreeObserver.OnScrollChangedListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            weakScrolledSubject.get()?.onNext(true)
        }
    }

    init {
        // Added once per holder here and removed in dispose, so the two calls must stay paired.
        scrollView!!.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // doOnNext disables the layout manager at once for every event, while debounce passes on
        // only the last event after 300 ms of quiet; events at 0, 100 and 250 ms re-enable it at
        // about 550 ms.
        disposables.add(scrolledSubject
                .doOnNext {layoutManager.isEnabled = false}
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe { layoutManager.isEnabled = true })
    }

    @ColorRes
    private fun colorFor(type: PersonalBestKeeper.PersonalBestType) = when (type) {
        PersonalBestKeeper.PersonalBestType.ONE_KM -> R.color.zr7_run_stats_pace
        PersonalBestKeeper.PersonalBestType.ONE_MILE -> R.color.zr7_run_stats_duration
        PersonalBestKeeper.PersonalBestType.FIVE_KM -> R.color.zr7_run_stats_distance
        PersonalBestKeeper.PersonalBestType.TEN_KM -> R.color.zr7_run_stats_steps
        PersonalBestKeeper.PersonalBestType.HALF_MARATHON -> R.color.zr7_statistics_light_grey
        PersonalBestKeeper.PersonalBestType.MARATHON -> R.color.zr7_statistics_light_red
    }

    @StringRes
    private fun stringFor(type: PersonalBestKeeper.PersonalBestType) = when (type) {
        PersonalBestKeeper.PersonalBestType.ONE_KM -> R.string.statistics_personal_best_1km
        PersonalBestKeeper.PersonalBestType.ONE_MILE -> R.string.statistics_personal_best_1mi
        PersonalBestKeeper.PersonalBestType.FIVE_KM -> R.string.statistics_personal_best_5km
        PersonalBestKeeper.PersonalBestType.TEN_KM -> R.string.statistics_personal_best_10km
        PersonalBestKeeper.PersonalBestType.HALF_MARATHON -> R.string.statistics_personal_best_half
        PersonalBestKeeper.PersonalBestType.MARATHON -> R.string.statistics_personal_best_marathon
    }

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)

        (model as PersonalBestSectionModel).apply {
            // Removes the row from any earlier setup call so repeated binds do not stack rows.
            scrollView!!.removeAllViews()

            // The personal bests are just a linear list of views in a LinearLayout
            val linearLayout = LinearLayout(scrollView!!.context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // Pattern gives weekday, day, short month and year in the app's default locale.
            val dateFormatter = SimpleDateFormat("EEE d MMM yyyy", ZRConstants.DEFAULT_LOCALE)

            // 5 dp converted to pixels for the marker corners; at density 2 this is 10 px.
            val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, linearLayout.context.resources.displayMetrics)

            // Cards are ordered by each type's distance in meters, shortest first, whatever the
            // model's list order.
            personalBests.sortedBy { it.type.meters }.forEach { personalBest ->
                val view = LayoutInflater.from(linearLayout.context).inflate(R.layout.zr7_statistics_personal_best_view, linearLayout, false)

                view.findViewById<View>(R.id.type_view).apply {
                    val color = ContextCompat.getColor(linearLayout.context, colorFor(personalBest.type))
                    // A gradient whose two stops share one color gives a solid fill that can take
                    // rounded corners.
                    background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color)).apply {
                        this.cornerRadius = cornerRadius
                    }
                }

                view.findViewById<TextView>(R.id.type_label).apply {
                    setText(stringFor(personalBest.type))
                }

                view.findViewById<TextView>(R.id.title_label).apply {
                    text = NumberFormatter.abbreviatedHourMinSec(personalBest.value)
                }

                view.findViewById<TextView>(R.id.caption_label).apply {
                    text = dateFormatter.format(personalBest.date)
                }
                linearLayout.addView(view)
            }
            // The row is attached only after every card is built, and a layout pass is then
            // requested so the scroll view measures the new content.
            scrollView!!.addView(linearLayout)
            scrollView!!.requestLayout()
        }
    }

    override fun dispose() {
        super.dispose()
        // Stops the view tree calling into this holder after it is disposed.
        scrollView!!.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }
}
