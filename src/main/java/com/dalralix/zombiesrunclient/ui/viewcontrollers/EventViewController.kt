/*
 * Builds the run-review event list and the live "now playing" row, turning game events into list
 * rows with icons, titles, captions and a vertical timeline. bindToList splits the events into
 * collectable artefacts and everything else, then sorts the rest. It joins the artefact list with
 * the route, special-entry and pace-split streams, and each emission produces a fresh ordered list
 * of section adapters. Each event row is filled by bindEventToRowView, which sets the timestamp
 * and timeline connectors and then hands off to a per-type binder. Binders that depend on content
 * data subscribe with weak observers tied to the row view, so rows are filled in when the data
 * arrives.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.gameengine.data.NowPlayingInfo
import com.dalralix.gameengine.data.SceneIdentifier
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.PickupProvider
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RadioMission
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.data.events.ClipEvent
import com.dalralix.zombiesrunclient.data.events.CollectionEvent
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.data.events.MusicTrackEvent
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.processed_data.ProcessedRunRoute
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexDetailFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexDetailsScreenModel
import com.dalralix.zombiesrunclient.utils.text.ZombieResourceProvider

import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * ZRVC for a list of events.
 */
class EventViewController : ViewController() {

    companion object {
        /**
         * Compile-time switch; when false, every Log call guarded by it is skipped.
         */
        private const val DLOG = false
        private const val TAG = "EventViewController"
        /**
         * Shared by every row for building scene titles in getTitleForClipEvent.
         */
        private val stringProvider = ZombieResourceProvider(null, 0)

        /**
         * Pattern gives a 12-hour clock without a leading zero plus the AM/PM marker; it is used
         * only for the first row's wall-clock timestamp.
         */
        private val dateFormat = SimpleDateFormat("h:mm a", ZRConstants.DEFAULT_LOCALE)
        /**
         * Integer digits are optional and exactly two decimals are kept, so 0.5 prints as ".50"
         * and 12.345 as "12.35" (or "12.34" under half-even rounding of the binary value).
         */
        private val numberFormat = DecimalFormat("#.00")

        @JvmStatic
        fun bindStateToView(view: View, gameState: GameState): Disposable {
            // The observer fires immediately with the current NowPlayingInfo and again on each
            // change, and it receives the view and the value as a pair. The returned Disposable is
            // the caller's handle for stopping updates.
            return gameState.getNowPlayingInfo().addWeakObserverImmediate(view) { pair: Pair<View, NowPlayingInfo> ->
                val npi = pair.second

                val iconView = pair.first.findViewById<ImageView>(R.id.row_icon)
                val title = pair.first.findViewById<TextView>(R.id.row_title)
                val caption = pair.first.findViewById<TextView>(R.id.row_caption)

                // Title and caption are always copied first; the CLIP branch below then overrides
                // both.
                title!!.text = npi.title
                caption!!.text = npi.caption

                // A null icon id, or one not handled below, falls through to the hidden,
                // empty-icon state at the end.
                if (npi.iconId != null) {
                    when (npi.iconId) {
                        NowPlayingInfo.ICON_ID.CHASE -> {
                            iconView!!.setImageResource(R.drawable.zr4_event_chase)
                            pair.first.visibility = View.VISIBLE
                            return@addWeakObserverImmediate
                        }
                        // Clips show a fixed title string and move the now-playing title into the
                        // caption slot.
                        NowPlayingInfo.ICON_ID.CLIP -> {
                            title!!.setText(R.string.run_screen_event_clip_title)
                            caption!!.text = npi.title
                            iconView!!.setImageResource(R.drawable.zr4_event_clip)
                            pair.first.visibility = View.VISIBLE
                            return@addWeakObserverImmediate
                        }
                        NowPlayingInfo.ICON_ID.MUSIC -> {
                            iconView!!.setImageResource(R.drawable.zr4_event_music)
                            pair.first.visibility = View.VISIBLE
                            return@addWeakObserverImmediate
                        }
                        NowPlayingInfo.ICON_ID.PAUSE -> {
                            iconView!!.setImageResource(R.drawable.zr4_event_pause)
                            pair.first.visibility = View.VISIBLE
                            return@addWeakObserverImmediate
                        }
                        // EMPTY hides the whole row, the same as the fallback below.
                        NowPlayingInfo.ICON_ID.EMPTY -> {
                            iconView!!.setImageResource(R.drawable.zr4_empty_drawable)
                            pair.first.visibility = View.GONE
                            return@addWeakObserverImmediate
                        }
                        else -> {
                        }
                    }
                }

                // Reached only when there is no icon id or an unhandled one: the icon is cleared
                // and the row is removed from layout.
                iconView!!.setImageResource(R.drawable.zr4_empty_drawable)
                pair.first.visibility = View.GONE
            }
        }

        /**
         * Sets the list's adapter once, from a stream of section lists rather than a single list,
         * and makes that adapter the item click listener. events is read twice: through a
         * projection of artefact pickups and through a sorted list of all other events.
         */
        @JvmStatic
        fun bindToList(listView: ListView, events: ObservableList<Event>, environment: Environment,
                                 prePaceSplitAdapters: io.reactivex.Observable<List<ListAdapter>>,
                                 specialEntries: io.reactivex.Observable<List<ListAdapter>>,
                                 runRouteObs: io.reactivex.Observable<Box<ProcessedRunRoute>>) {
            if (DLOG) Log.i(TAG, "binding event list")
            val context = listView.context

            // Keeps only the pickup provider of collection events whose pickup is a collectable
            // artefact; other events map to null and are dropped.
            val artefactEvents = events.optionalMap { o: Event ->
                if (o is CollectionEvent && o.pickupProvider.isCollectableArtefact) {
                    if (DLOG) Log.d(TAG, "found artefact event $o")
                    o.pickupProvider
                } else {
                    null
                }
            }
            // Exact complement of the artefact projection above, so each event appears in exactly
            // one of the two groups.
            val miscEvents = events.filter { event -> event !is CollectionEvent || !event.pickupProvider.isCollectableArtefact }
            val cards: ObservableList<Event> = miscEvents.sort { e1, e2 ->
                //Sort completion events as if they were their actual end time.
                var e1time = e1.startTime.gameTime
                // A null isCompletionEvent counts as not a completion, so the start time remains
                // the sort key.
                if (e1 is MissionEvent && e1.isCompletionEvent != null && e1.isCompletionEvent!!) {
                    e1time = e1.endTime.gameTime
                }
                var e2time = e2.startTime.gameTime
                var counter = 0
                if (e2 is MissionEvent && e2.isCompletionEvent != null && e2.isCompletionEvent!!) {
                    e2time = e2.endTime.gameTime
                }

                //But as they're displayed closer to the onset event, they should appear after in in a tie.
                counter = e2time.compareTo(e1time)
                // On equal times, a MissionEvent sorts after the other event. When both events
                // are missions, or neither is, they compare as equal.
                if (counter == 0) {
                    if (e2 is MissionEvent && e1 !is MissionEvent) {
                        counter = -1
                    }
                    if (e1 is MissionEvent && e2 !is MissionEvent) {
                        counter = 1
                    }
                }
                // Because e2 is compared to e1, larger keys sort first. With e1 at 300 and e2 at
                // 120, counter is -1 and e1 comes before e2, so the list runs from latest to
                // earliest.
                counter
            }


            // Each join nests the result in a pair, so args has the shape ((artefacts, route),
            // specials), preSplits. This unpacking must follow the order of the joins.
            artefactEvents.valuesObservable
                    .join(BridgingObservable.create(runRouteObs))
                    .join(BridgingObservable.create(specialEntries))
                    .join(BridgingObservable.create(prePaceSplitAdapters))
                    .map<List<ListAdapter>> { args ->
                        val artefactEventProviders = args.first.first.first
                        val runRoute = args.first.first.second
                        val specials = args.first.second
                        val prePaceSplits = args.second


                        // Copied into a new ArrayList so that additions do not touch the emitted
                        // pre-pace-split list.
                        val entries = ArrayList(prePaceSplits)

                        // The distance-split section is added only when the route is present and
                        // has at least one sample. An empty Box or empty samples skips it.
                        val distanceSplit = runRoute.value?.distanceSplit
                        if (distanceSplit != null && !distanceSplit.samples.isEmpty()) {
                            entries.add(DistanceSplitViewController.getLayoutforDistanceSplit(context, environment, distanceSplit))
                        }

                        // Section order is fixed: pace splits, then the distance split, then
                        // specials, then artefacts, then the events header and the event rows.
                        entries.addAll(specials)

                        // The artefact section exists only when at least one artefact was
                        // collected.
                        if (artefactEventProviders.size > 0) {
                            if (DLOG) Log.d(TAG, "processing events into cards ${artefactEventProviders.size}")
                            // Binds one artefact row. Its fields come from the content repository,
                            // looked up by the pickup identifier, not from the pickup itself.
                            val details = object : ViewDataBinder<PickupProvider> {
                                override fun bind(converted: View, pickupProvider: PickupProvider) {
                                    val observable = environment
                                            .contentManager
                                            .artefactRepository.getArtefactFlow(pickupProvider.identifier)

                                    // The observer is weakly tied to the row view, and it replaces
                                    // the click listener and text each time the artefact flow
                                    // emits.
                                    BridgingObservable.create(observable)
                                            .addWeakObserverImmediate(converted) { pair: Pair<View, Artefact> ->
                                                val artefact = pair.second
                                                val view = pair.first

                                                // Open the codex details for the artefact on click
                                                view.setOnClickListener {
                                                    // The artwork is optional, so a null full-size
                                                    // artwork gives a screen model with no image.
                                                    val screenModel = CodexDetailsScreenModel(
                                                            artefact.name,
                                                            artefact.caption,
                                                            artefact.fullSizeArtwork?.map<BitmapResource> {
                                                                r -> BitmapResource(r)
                                                            })
                                                    // The false flag is passed straight through to
                                                    // goToFragment. Its meaning is defined by
                                                    // Environment.
                                                    environment.goToFragment(CodexDetailFragmentController(environment, screenModel, artefact.identifier), false)
                                                }

                                                val iconView = view.findViewById<ImageView>(R.id.row_icon)
                                                ImageViewProperties.bindFileHandle(iconView,
                                                        artefact.smallThumbnail,
                                                        ImageViewProperties.ImageScaling.FIT)
                                                val titleView = view.findViewById<TextView>(R.id.row_title)
                                                titleView!!.text = artefact.name
                                                val captionView = view.findViewById<TextView>(R.id.row_caption)
                                                captionView!!.text = artefact.caption
                                            }
                                }
                            }
                            // Padded dividers are shown only after the last artefact row, which
                            // separates this block from the events section.
                            val activeRowList = LayoutRowAdapter(context, artefactEventProviders, R.layout.zr7_run_artifact_list_row, details)
                            activeRowList.setPadDivider(true)
                            activeRowList.showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW)
                            entries.add(activeRowList)
                        }
                        // Each event row needs its neighbours in order to draw the timeline, so
                        // the binder reads the current sorted snapshot when it binds.
                        val eventDetails = object : ViewDataBinder<Event> {
                            override fun bind(converted: View, event: Event) {
                                var last = false
                                var prev: Event? = null

                                // If no snapshot exists yet, the row binds as neither
                                // first-with-previous nor last: no previous event is passed, and
                                // isLast is false.
                                val timeline = cards.valuesObservable.current

                                if (timeline != null) {
                                    // indexOf relies on equality. At position 0 there is no
                                    // previous event, and the row therefore gets the wall-clock
                                    // timestamp and no top line.
                                    val eventPos = timeline.indexOf(event)
                                    last = eventPos == timeline.size - 1
                                    if (eventPos > 0) {
                                        prev = timeline[eventPos - 1]
                                    }
                                }
                                bindEventToRowView(converted, event, prev, context, environment, last)
                            }
                        }
                        // Uses the same sorted cards list as the position lookup above, so row
                        // order and the prev/last calculation agree.
                        val rows = LayoutRowAdapter(context, cards, R.layout.zr7_run_event_list_row, eventDetails)
                        rows.showRowDividers(RowAdapter.RowDividersMode.NONE)

                        // Header row with no data item; it only sets the localized title.
                        val header = object : ViewDataBinder<Void?> {
                            override fun bind(converted: View, t: Void?) {
                                val titleText = converted.findViewById<TextView>(R.id.title_text)
                                titleText?.text = context.getString(R.string.run_review_events_label)
                            }

                        }
                        // The header is added right before the event rows so that it sits directly
                        // above them.
                        entries.add(LayoutSingleRowAdapter(context, R.layout.zr7_run_event_header, header))
                        entries.add(rows)
                        entries
                    }.let {
                        // it is the mapped stream, so the adapter is built and set on the ListView
                        // only once, whatever the number of emissions.
                        val adapter = SectionedListAdapter(it)
                        listView.setAdapter(adapter)
                        listView.setOnItemClickListener(adapter)
                    }
        }

        /**
         * The mission is looked up asynchronously. Until it resolves, or if it resolves to null,
         * the row falls back to the generic mission icon and the raw mission identifier as title.
         */
        private fun bindMissionPlayEvent(convertView: View, event: MissionEvent, cm: ContentManager) {
            val code = event.missionIdentifier
            val completed = event.isCompletionEvent
            cm.missionRepository.get5kInclusiveMissionObservable(event.getMissionIdentifier(), cm)
                    .addWeakObserverImmediate(convertView) { pair: Pair<View, ZombieMission> ->
                        val iconView = pair.first.findViewById<ImageView>(R.id.row_icon)
                        val title = pair.first.findViewById<TextView>(R.id.row_title)
                        val caption = pair.first.findViewById<TextView>(R.id.row_caption)

                        // Icon precedence: missing mission, then completion, then radio mission,
                        // then generic mission.
                        if (pair.second == null) {
                            iconView!!.setImageResource(R.drawable.zr4_event_mission)
                        } else {
                            // A null completion flag is treated as "started".
                            if (completed != null && completed) {
                                iconView!!.setImageResource(R.drawable.zr7_mission_event_completed)
                            } else {
                                if (pair.second is RadioMission) {
                                    iconView!!.setImageResource(R.drawable.zr4_event_radio)
                                } else {
                                    iconView!!.setImageResource(R.drawable.zr4_event_mission)
                                }
                            }
                        }

                        // A resolved mission gives prefix plus title. Otherwise the raw identifier
                        // captured before subscribing is shown.
                        if (pair.second != null) {
                            title!!.text = getTitleForMission(pair.second!!)
                        } else {
                            title!!.text = code
                        }

                        if (event.isCompletionEvent != null && event.isCompletionEvent!!) {
                            caption!!.setText(R.string.event_title_mission_completed)
                        } else {
                            caption!!.setText(R.string.event_title_mission_started)
                        }
                    }

        }


        /**
         * The title is bound to an observable, so it updates when the mission-based scene title
         * resolves; special clip types resolve immediately.
         */
        private fun bindClipEvent(context: Context, event: ClipEvent, iconView: ImageView, title: TextView, captionView: TextView, cm: ContentManager) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zr4_event_clip))
            TextViewProperties.bindTextProperty(title,
                    getTitleForClipEvent(event, cm))
            captionView.setText(R.string.event_title_clip)
        }

        /**
         * The caption shows the distance covered. The title says whether the player escaped or how
         * many supplies were lost.
         */
        private fun bindChaseEvent(context: Context, environment: Environment, event: ChaseEvent, iconView: ImageView, title: TextView, captionView: TextView) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zr4_event_chase))

            // Dividing by 1000 gives kilometres, matching the kilometre-to-mile conversion below.
            // For example, 2500 gives 2.5.
            var distance = (event.distanceTravelled / 1000.0)

            val unitString: String
            val unit = environment.playerManager.runSettings.distanceUnit
            when (unit) {
                // Imperial scales by 0.62137: 2.5 becomes 1.553425, shown as "1.55 mi". Every
                // other unit value is shown in kilometres.
                RunSettings.UNIT_STANDARD.IMPERIAL -> {
                    // kilometres to miles
                    distance *= 0.62137
                    unitString = context.getString(R.string.run_distance_label_mi)
                }
                else -> unitString = context.getString(R.string.run_distance_label_km)
            }

            // Formatted with the shared two-decimal pattern, so a value under one has no leading
            // zero, e.g. ".50 km".
            val distanceString = numberFormat.format(distance) + " " + unitString
            val string = context.getString(R.string.event_title_chase)
            val resultString = String.format(string, distanceString)
            captionView.text = resultString

            // On a failed chase the quantities of all lost supply entries are added up: entries of
            // 2 and 3 give 5 in the title. With no entries the title shows 0.
            if (event.didEscape()) {
                title.setText(R.string.event_description_chase_evade)
            } else {
                var lostSupplies = 0
                for (lostSupply in event.lostSupplies) {
                    lostSupplies += lostSupply.quantity
                }
                val spaceStr = context.getString(R.string.event_description_chase_failed)
                val f = String.format(spaceStr, lostSupplies.toString())
                title.text = f
            }
        }

        private fun bindTrackEvent(context: Context, event: MusicTrackEvent, iconView: ImageView, titleView: TextView, captionView: TextView) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zr4_event_music))
            titleView.text = event.trackName
            captionView.text = event.artist
        }

        private fun bindPauseEvent(context: Context, event: PauseEvent, iconView: ImageView, titleView: TextView, captionView: TextView) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zr4_event_pause))
            // Uses wall-clock dates, not game time, so the duration covers real elapsed time.
            // Dividing by 1000 truncates to whole seconds.
            val dSeconds = event.endTime.date.time - event.startTime.date.time
            val seconds = dSeconds / 1000L
            val string = context.getString(R.string.event_description_pause)
            // 125 seconds formats as "02:05"; 3725 seconds as "1:02:05".
            val elapsed = DateUtils.formatElapsedTime(seconds)
            val resultString = String.format(string, elapsed)
            titleView.text = resultString
            captionView.setText(R.string.event_title_pause)
        }

        /**
         * Supply details come from the supply repository by identifier. The quantity is captured
         * from the pickup before subscribing.
         */
        private fun bindSupplyCollectionEvent(convertView: View, pickup: PickupProvider, cm: ContentManager) {
            val quantity = pickup.quantity
            val observable = cm.supplyRepository.getSupplyFlow(pickup.identifier)

            BridgingObservable.create(observable).addWeakObserverImmediate(convertView) {
                p ->
                val s = p.second
                val iconView = p.first.findViewById<ImageView>(R.id.row_icon)
                val titleView = p.first.findViewById<TextView>(R.id.row_title)
                val captionView = p.first.findViewById<TextView>(R.id.row_caption)
                // The icon's background is set from the supply's colour resource and then its icon
                // file is bound on top, scaled to fit.
                iconView!!.setBackgroundColor(ContextCompat.getColor(iconView!!.context, s.associatedColourResource))
                ImageViewProperties.bindFileHandle(iconView, s.iconHandle, ImageViewProperties.ImageScaling.FIT)
                // A quantity of 1 shows the singular name. Any other value, zero included, is
                // shown as "<quantity> <plural name>", e.g. "3 " followed by the plural.
                if (quantity == 1) {
                    titleView!!.text = s.name
                } else {
                    titleView!!.text = quantity.toString() + " " + s.sayNamePlural
                }
                val context = captionView!!.context
                val res = context.resources
                // The caption uses a plurals resource, so the quantity picks the grammatical form
                // for the current locale.
                captionView!!.text = res.getQuantityString(R.plurals.event_title_supply, quantity)
            }
        }

        /**
         * Same pattern as supply collection, but it reads the artefact repository and picks
         * between two fixed caption strings instead of a plurals resource.
         */
        private fun bindArtefactCollectionEvent(convertView: View, pickup: PickupProvider, cm: ContentManager) {
            val quantity = pickup.quantity
            val observable = cm.artefactRepository.getArtefactFlow(pickup.identifier)
            BridgingObservable.create(observable).addWeakObserverImmediate(convertView) { pair ->
                val iconView = pair.first.findViewById<ImageView>(R.id.row_icon)
                val titleView = pair.first.findViewById<TextView>(R.id.row_title)
                val captionView = pair.first.findViewById<TextView>(R.id.row_caption)
                    iconView!!.setBackgroundColor(ContextCompat.getColor(iconView!!.context, pair.second.associatedColourResource))
                    ImageViewProperties.bindFileHandle(iconView, pair.second.iconHandle, ImageViewProperties.ImageScaling.FIT)

                    // Only a quantity of exactly 1 counts as single. Zero and negative values take
                    // the plural caption.
                    if (quantity == 1) {
                        titleView!!.text = pair.second.name
                        captionView!!.setText(R.string.event_title_item_single)
                    } else {
                        titleView!!.text = quantity.toString() + " " + pair.second.sayNamePlural
                        captionView!!.setText(R.string.event_title_item_plural)
                    }
                }
        }

        /**
         * Sets the timeline parts of the row (timestamp and connector lines), then fills the icon,
         * title and caption according to the event's runtime type. isLast hides the lower
         * connector; previousEvent decides the top connector and the timestamp style.
         */
        @VisibleForTesting
        internal fun bindEventToRowView(convertView: View, event: Event, previousEvent: Event?,
                                        context: Context, environment: Environment, isLast: Boolean) {
            if (DLOG) Log.i(TAG, "bindEventToRowView() $event")
            val timeStamp = convertView.findViewById<TextView>(R.id.row_timestamp)
            val topLine = convertView.findViewById<View>(R.id.row_icon_line_top)
            val bottomLine = convertView.findViewById<View>(R.id.row_icon_line_bottom)

            // INVISIBLE rather than GONE keeps the row layout stable while the line below the last
            // event is hidden.
            if (isLast) {
                bottomLine!!.visibility = View.INVISIBLE
            } else {
                bottomLine!!.visibility = View.VISIBLE
            }

            // Game time is divided by 60 and truncated toward zero: 125 becomes 2 and 59 becomes
            // 0. Completion events use their end time, matching the sort key in bindToList.
            var gameTime = event.startTime.gameTime / 60.0
            gameTime = gameTime.toInt().toDouble()
            if (event is MissionEvent && event.isCompletionEvent != null) {
                val isCompletion = event.isCompletionEvent
                if (isCompletion!!) {
                    gameTime = (event.endTime.gameTime / 60.0).toInt().toDouble()
                }
            }

            // Rows after the first show a time label only when their truncated value differs from
            // the previous row's. Rows that fall in the same bucket get an empty timestamp.
            if (previousEvent != null) {
                topLine!!.visibility = View.VISIBLE
                var previousTime = previousEvent.startTime.gameTime / 60.0
                previousTime = previousTime.toInt().toDouble()

                // We want to special-case completion events for time differences, so as to not lose the source event.
                if (previousEvent is MissionEvent && previousEvent.isCompletionEvent != null) {
                    val isCompletion = previousEvent.isCompletionEvent
                    if (isCompletion!!) {
                        previousTime = (previousEvent.endTime.gameTime / 60.0).toInt().toDouble()
                    }
                }

                // Whole-number comparison of truncated values: 125 and 170 both give 2, so the
                // second row's label is blank.
                if (gameTime != previousTime) {
                    timeStamp!!.text = context.getString(R.string.run_review_events_time_label, gameTime.toInt())
                } else {
                    timeStamp!!.text = ""
                }
            } else {
                // The first row has no connector above it and shows the start as a wall-clock
                // time, e.g. "3:07 PM".
                topLine!!.visibility = View.INVISIBLE
                timeStamp!!.text = dateFormat.format(event.startTime.date)
            }

            val mgr = environment.contentManager

            // CollectionEvent is tested first, and the artefact flag decides which collection
            // binder runs. Mission and other event types are handled by the branches below.
            if (event is CollectionEvent) {
                val collectionEvent = event as CollectionEvent
                if (collectionEvent.getPickupProvider().isCollectableArtefact) {
                    bindArtefactCollectionEvent(convertView, collectionEvent.getPickupProvider(), mgr)
                } else {
                    bindSupplyCollectionEvent(convertView, collectionEvent.getPickupProvider(), mgr)
                }
            } else if (event is ChaseEvent) {
                val iconView = convertView.findViewById<ImageView>(R.id.row_icon)
                val title = convertView.findViewById<TextView>(R.id.row_title)
                val captionView = convertView.findViewById<TextView>(R.id.row_caption)
                bindChaseEvent(context, environment, event as ChaseEvent, iconView!!, title!!, captionView!!)
            } else if (event is ClipEvent) {
                val iconView = convertView.findViewById<ImageView>(R.id.row_icon)
                val title = convertView.findViewById<TextView>(R.id.row_title)
                val captionView = convertView.findViewById<TextView>(R.id.row_caption)
                bindClipEvent(context, event as ClipEvent, iconView!!, title!!, captionView!!, mgr)
            } else if (event is PauseEvent) {
                val iconView = convertView.findViewById<ImageView>(R.id.row_icon)
                val title = convertView.findViewById<TextView>(R.id.row_title)
                val captionView = convertView.findViewById<TextView>(R.id.row_caption)
                bindPauseEvent(context, event as PauseEvent, iconView!!, title!!, captionView!!)
            } else if (event is MissionEvent) {
                bindMissionPlayEvent(convertView, event as MissionEvent, mgr)
            } else if (event is MusicTrackEvent) {
                val iconView = convertView.findViewById<ImageView>(R.id.row_icon)
                val title = convertView.findViewById<TextView>(R.id.row_title)
                val captionView = convertView.findViewById<TextView>(R.id.row_caption)
                bindTrackEvent(context, event as MusicTrackEvent, iconView!!, title!!, captionView!!)
            }
        }

        /**
         * Returns an observable title. The two special scene types yield constant values; every
         * other clip waits for its mission and builds the title from the scene code and completion
         * flag.
         */
        private fun getTitleForClipEvent(eventRecord: ClipEvent, cm: ContentManager): Observable<String> {
            val sceneCode = eventRecord.sceneCode

            val completed = eventRecord.completed
            val identifier = SceneIdentifier.getEnum(eventRecord.clipTypeIdentifier)

            // An unknown clip type identifier maps to null and, like any other scene type, goes to
            // the mission lookup.
            if (identifier != null) {
                when (identifier) {
                    SceneIdentifier.NEXT_ON -> return Observable("Next On Zombies, Run!")
                    SceneIdentifier.PREVIOUSLY_ON -> return Observable("Previously On Zombies, Run!")
                    else -> {
                    }
                }
            }

            // The scene title depends on the mission's details, so it exists only once the mission
            // observable emits.
            val observable = cm.missionRepository.get5kInclusiveMissionObservable(eventRecord.getMissionCode(), cm)
            return observable.map { mission -> stringProvider.getTitleForScene(mission.missionDetails, sceneCode, null, completed) }
        }

        /**
         * The prefix is joined directly to the title with no separator, so any spacing must
         * already be part of the prefix.
         */
        @VisibleForTesting
        internal fun getTitleForMission(missionUsed: ZombieMission): String {
            val prefix = missionUsed.titlePrefix
            val title = missionUsed.title
            return if (prefix != null) prefix + title else title// If there is a prefix, return it along with the title, otherwise, just the title.
        }
    }

}
