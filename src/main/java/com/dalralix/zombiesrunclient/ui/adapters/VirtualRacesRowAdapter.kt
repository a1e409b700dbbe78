/*
 * Feeds a stream of race card models into a list row and binds each model onto an inflated card
 * layout. The base row gets the Flowable, the holder generator and two comparators. The first
 * matches items by identifier. The second treats a matched item as unchanged when its title, start
 * date, purchase state and lock-icon flag agree. The generator inflates the chosen layout into a
 * holder, then bind fills text, visibility, lock icon, start text, thumbnail and click listener
 * from the model. Thumbnail subscriptions go into the holder's disposables.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.utils.MAX_DATE
import com.dalralix.zombiesrunclient.utils.toLocalDate

import io.reactivex.Flowable

import java.util.Date

import org.joda.time.Hours

/**
 * cardLayout defaults to the carousel card and is handed to the generator, so another layout with
 * the same view ids can be used.
 */
class VirtualRacesRowAdapter(itemsFlow: Flowable<List<VirtualRacesAdapterViewModel>>, cardLayout: Int = R.layout.virtual_races_carousel_card) :
    RecyclerAdapterRow<VirtualRacesRowAdapter.VirtualRacesAdapterViewModel, VirtualRacesRowAdapter.VirtualRacesAdapterViewHolder>(itemsFlow,
        VirtualRacesAdapterViewHolderGenerator(cardLayout),
        { lhs, rhs ->
            lhs.identifier == rhs.identifier
        },
        { lhs, rhs ->
            lhs.identifier == rhs.identifier && lhs.title == rhs.title && lhs.startDate == rhs.startDate && lhs.hasPurchased == rhs.hasPurchased && lhs.showLockStatusIcon == rhs.showLockStatusIcon
        }) {
    class VirtualRacesAdapterViewModel(val identifier: String,
                                       val startDate: Date?,
                                       val title: String?,
                                       val thumbnail: Flowable<BitmapResource>?,
                                       val thumbnailBackgroundColor: Int?,
                                       val isViewAllCard: Boolean,
                                       val hasPurchased : Boolean,
                                       val showLockStatusIcon: Boolean,
                                       val onClickListener: View.OnClickListener?) {
        /**
         * Mutable and false by default; when true it overrides every date rule in getStartText.
         */
        var isBanner: Boolean = false

        /**
         * Returns a start label, or null when none should show, and bind then hides the text view.
         * Order matters: the banner check wins, then a missing date, MAX_DATE or a date already
         * passed yields null, and only future dates reach the countdown.
         */
        fun getStartText(context: Context): String? {
            return when {
                isBanner -> context.getString(R.string.virtual_race_starts_now)
                ((startDate) == null) -> null
                (startDate == MAX_DATE || startDate.before(Date())) -> null
                else -> {
                    val today = org.joda.time.LocalDate.now()
                    val adventureDate = org.joda.time.LocalDate.fromDateFields(startDate)
                    // Days count calendar dates, not elapsed time: a race at 00:30 tomorrow, seen
                    // at 23:00 today, gives 1.
                    val diffInDays = org.joda.time.Days.daysBetween(today, adventureDate).days

                    // Example: 45 days away shows the localized medium date, 10 days shows the day
                    // count, and 1 or 0 days falls through to hours.
                    if (diffInDays > 30) {
                        return context.getString(R.string.virtual_race_starts_date_format, java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM).format(
                            startDate.toLocalDate()))
                    } else if (diffInDays > 1) {
                        return context.getString(R.string.virtual_race_starts_days_format, diffInDays)
                    } else {
                        // Hours count real instants and are truncated: 90 minutes ahead gives 1,
                        // 50 minutes gives 0. With a day difference of 1 this can reach well over
                        // 24, e.g. 46 hours.
                        val hours = Hours.hoursBetween(org.joda.time.DateTime.now(), org.joda.time.DateTime(startDate))
                        return if (hours.hours > 1) {
                            context.getString(R.string.virtual_race_starts_hours_format, hours.hours)
                        } else if (hours.hours == 1) {
                            context.getString(R.string.virtual_race_starts_hour)
                        } else {
                            // Reached for anything less than one whole hour ahead.
                            context.getString(R.string.virtual_race_starts_soon)
                        }
                    }
                }
            }
        }
    }

    // Looks up the card's views once per inflated layout. The two nullable fields allow layouts
    // without those ids, and bind reaches them only through safe calls.
    class VirtualRacesAdapterViewHolder(val parentView: View) : DisposingAdapterViewHolder(parentView) {
        val titleView: TextView = parentView.findViewById(R.id.card_titleview)

        val startTextView: TextView = parentView.findViewById(R.id.card_starttext_view)

        val imageView: ImageView = parentView.findViewById(R.id.card_imageview)

        val iconBackView: View = parentView.findViewById(R.id.card_iconback_view)

        val tapTarget: Button = parentView.findViewById(R.id.card_tap_target)

        val lockedIcon: ImageView? = parentView.findViewById(R.id.card_locked_icon)

        val viewAllTitleView: TextView? = parentView.findViewById(R.id.card_view_all_title)
    }

    class VirtualRacesAdapterViewHolderGenerator(val cardLayout: Int = R.layout.virtual_races_carousel_card) :
        ViewHolderGenerator<VirtualRacesAdapterViewModel, VirtualRacesAdapterViewHolder> {
        override val type: Class<VirtualRacesAdapterViewHolder> = VirtualRacesAdapterViewHolder::class.java

        override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesAdapterViewHolder {
            // Inflates without attaching, as RecyclerView adds item views itself, while parent
            // still supplies layout params.
            return VirtualRacesAdapterViewHolder(inflater.inflate(cardLayout, parent, false))
        }

        override fun bind(data: VirtualRacesAdapterViewModel, viewHolder: VirtualRacesAdapterViewHolder, position: Int) {
            // Holders are reused, so each branch resets every visibility that the other branch
            // changes; view-all cards show only their own title view.
            if (data.isViewAllCard) {
                viewHolder.viewAllTitleView?.text = data.title
                viewHolder.viewAllTitleView?.visibility = View.VISIBLE
                viewHolder.titleView.visibility = View.GONE
                viewHolder.imageView.visibility = View.GONE
            } else {
                viewHolder.viewAllTitleView?.visibility = View.GONE
                viewHolder.titleView.text = data.title
                viewHolder.titleView.visibility = View.VISIBLE
                viewHolder.imageView.visibility = View.VISIBLE
            }

            viewHolder.lockedIcon?.apply {
                // Hidden when lock status is off or on view-all cards; otherwise an open or closed
                // padlock is chosen by hasPurchased.
                if (!data.showLockStatusIcon || data.isViewAllCard) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    if (data.hasPurchased) {
                        setImageResource(R.drawable.ic_lock_open_white_24dp)
                    } else {
                        setImageResource(R.drawable.ic_lock_white_24dp)
                    }
                }
            }

            // A null start text both clears and hides the label, so a recycled holder keeps no
            // stale countdown.
            val startText = data.getStartText(viewHolder.startTextView.context)
            viewHolder.startTextView.text = startText
            viewHolder.startTextView.visibility = if (startText != null) View.VISIBLE else View.GONE

            // The tap target takes the title as its content description for accessibility.
            viewHolder.tapTarget.contentDescription = data.title
            if (data.thumbnail != null) {
                // The helper may return no subscription; any it returns is added to the holder's
                // disposables.
                ImageViewProperties.bindBitmapResourceProperty(viewHolder.imageView, data.thumbnail)?.let {
                    viewHolder.disposables.add(
                        it
                    )
                }
            } else {
                // Clears an image left over from an earlier model bound to this reused holder.
                viewHolder.imageView.setImageDrawable(null)
            }

            if (data.thumbnailBackgroundColor != null) {
                viewHolder.iconBackView.visibility = View.VISIBLE
                viewHolder.iconBackView.setBackgroundColor(data.thumbnailBackgroundColor)
            } else {
                viewHolder.iconBackView.visibility = View.GONE
            }

            // A null listener replaces the one set by an earlier bind.
            viewHolder.tapTarget.setOnClickListener(data.onClickListener)
        }
    }
}
