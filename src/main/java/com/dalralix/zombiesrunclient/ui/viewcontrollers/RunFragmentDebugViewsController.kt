/*
 * Wires up a debug panel on the run screen. It makes the panel visible, shows the code of the last
 * started clip, and sends three buttons to the game service as debug instructions. It also fills a
 * list, shown and hidden by a toggle, with scheduled clips and chases merged and sorted by optimal
 * value. Clip rows are rebuilt from the clip queue whenever the mission observable emits, and
 * chase rows are added whenever the chase scheduler reports an update. In DEBUG tracking mode it
 * also binds a speed readout and buttons to the debug location generator.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.GameService
import com.dalralix.gameengine.data.ClipType
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.gamestate.DebugGameState
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.schedulers.EventScheduler
import com.dalralix.gameengine.tracking.location.DebugLocationGenerator
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.engineinterface.ZombieChaseScheduler
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HeaderFooterBasedGroup

object RunFragmentDebugViewsController {
    private val TAG = "RunFragDebugVController"

    /**
     * Binds one row: the name, then min, optimal and max in the three value columns. Null data
     * leaves the row as it was.
     */
    private val scheduledEventBinder: ViewDataBinder<DebugScheduledData<*>> = object : ViewDataBinder<DebugScheduledData<*>> {
        override fun bind(view: View, data: DebugScheduledData<*>?) {
            if (data != null) {
                view.findViewById<TextView>(R.id.name_view).text = data.name
                view.findViewById<TextView>(R.id.values_view_1).text = getValue(data.minVal)
                view.findViewById<TextView>(R.id.values_view_2).text = getValue(data.optVal)
                view.findViewById<TextView>(R.id.values_view_3).text = getValue(data.maxVal)
            }
        }

        // Picks a formatter from the scalar's dimension. Any other dimension shows a placeholder
        // containing the scalar's string.
        private fun getValue(v: Scalar<*>): String {
            return when (v.dimension) {
                is Time -> getTimeValue(v as Scalar<Time>)
                is Length -> getDistanceValue(v as Scalar<Length>)
                is AirdropLength -> getAirdropDistanceValue(v as Scalar<AirdropLength>)
                else -> "<no type match for " + v + ">"
            }
        }

        // Splits seconds into m:ss. For example, 125.7 s gives 125.7 % 60 = 5.7, which truncates
        // to 5, and floor(125.7 / 60) = 2, so the result is "2:05".
        private fun getTimeValue(totalSeconds: Scalar<Time>): String {
            val seconds = (totalSeconds.getValue(Time.second) % 60.0).toInt()
            val minutes = Math.floor(totalSeconds.getValue(Time.second) / 60.0).toInt()
            return String.format("%d:%02d", minutes, seconds)
        }

        // Below 1000 m it shows whole metres, truncated, so 999.9 gives "999m". From 1000 m it
        // shows kilometres to two decimals, so 1234 gives "1.23km". Both use the default locale's
        // number format.
        private fun getDistanceValue(totalMeters: Scalar<Length>): String {
            if ((totalMeters.getValue(Length.metre) < 1000)) {
                return String.format("%d", totalMeters.getValue(Length.metre).toInt()) + "m"
            } else {
                return String.format("%.2f", totalMeters.getValue(Length.metre) / 1000.0) + "km"
            }
        }

        // Applies the same 1000 m threshold and formats as the Length case, but reads the
        // AirdropLength metre unit.
        private fun getAirdropDistanceValue(totalMeters: Scalar<AirdropLength>): String {
            if ((totalMeters.getValue(AirdropLength.metre) < 1000)) {
                return String.format("%d", totalMeters.getValue(AirdropLength.metre).toInt()) + "m"
            } else {
                return String.format("%.2f", totalMeters.getValue(AirdropLength.metre) / 1000.0) + "km"
            }
        }
    }

    /**
     * Requires a DebugGameState with a non-null mission. The cast below and the mission!! in
     * getScheduledClips throw otherwise.
     */
    fun bind(gameState: GameState, gameService: GameService<*>, gameSetup: ZombieGameSetup, debugButtons: View) {
        debugButtons.visibility = View.VISIBLE

        val debugReadout = debugButtons.findViewById<TextView>(R.id.debug_readout)
        // Shows an empty string until a clip has started.
        TextViewProperties.bindTextProperty(debugReadout, gameState.lastStartedClip.map{ return@map it?.clipCode ?: "" })

        debugButtons.findViewById<ImageButton>(R.id.debug_trigger_chase).setOnClickListener{ view ->
            Log.i(TAG, "trigger chase pressed")
            gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.TRIGGER_EVENT)
        }
        debugButtons.findViewById<ImageButton>(R.id.debug_skip_scene).setOnClickListener{ view ->
            Log.i(TAG, "skip actor pressed")
            gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.GO_TO_NEXT_ACTOR)
        }
        debugButtons.findViewById<ImageButton>(R.id.debug_time_warp).setOnClickListener{ view ->
            Log.i(TAG, "timewarp pressed")
            gameService.onDebugInstruction(GameService.DEBUG_INSTRUCTIONS.TOGGLE_TIMEWARP)
        }

        val list = debugButtons.findViewById<ListView>(R.id.debug_list)

        val clipFlow = getScheduledClips(gameState)
        val eventFlow = getScheduledEvents((gameState as DebugGameState).eventScheduler)

        // merge scheduled clips and chases into one list ordered by optimal value
        val flow = clipFlow.join(eventFlow).map{ val l = (it.first + it.second).toMutableList(); l.sortWith { a, b -> @Suppress("UNCHECKED_CAST") (a as DebugScheduledData<Dimension>).compareTo(b as DebugScheduledData<Dimension>) }; return@map l.toList() }

        // Each row uses the zr4_debug_run_data layout and is filled by scheduledEventBinder from
        // the merged, sorted flow.
        val adapter = LayoutRowAdapter<DebugScheduledData<*>>(debugButtons.context, flow.toRxNullFiltered(), R.layout.zr4_debug_run_data, scheduledEventBinder)
        // The section header shows the loaded advert's identifier, or "no advert" when there is
        // none.
        val header = gameSetup.advert?.let { "Ad loaded: " + it.identifier } ?: "no advert"
        list.adapter = HeaderFooterBasedGroup.createSection(debugButtons.context, header, adapter, null)

        // Any state other than VISIBLE, including GONE, switches to VISIBLE. Hiding uses
        // INVISIBLE, so the list keeps its layout space.
        debugButtons.findViewById<ImageButton>(R.id.debug_info_toggle).setOnClickListener{
            if (list.visibility != View.VISIBLE) {
                Log.i(TAG, "showing info")
                list.visibility = View.VISIBLE
            } else {
                Log.i(TAG, "hiding info")
                list.visibility = View.INVISIBLE
            }
        }

        // The !! and the cast assume that debug tracking mode always has a debug run handler whose
        // tracker is a DebugLocationGenerator.
        if (gameSetup.runSettings.trackingMode == RunSettings.TRACKING_MODE.DEBUG) {
            debugButtons.findViewById<View>(R.id.debug_speed_container).visibility = View.VISIBLE
            val generator = (gameService.getDebugGameHandler().getDebugRunHandler()!!.locationTracker as DebugLocationGenerator)

            val debugReadout = debugButtons.findViewById<TextView>(R.id.debug_speed_readout)
            // Shows the speed in metres per second to one decimal, so 2.345 gives "2.3".
            TextViewProperties.bindTextProperty(debugReadout, generator.metersPerSecond.map{ return@map String.format("%.1f", it) })

            debugButtons.findViewById<View>(R.id.debug_increase_speed).setOnClickListener { generator.increaseSpeed() }
            debugButtons.findViewById<View>(R.id.debug_decrease_speed).setOnClickListener { generator.decreaseSpeed() }
        }
    }

    private fun getScheduledClips(gameState: GameState): Observable<List<DebugScheduledData<*>>> {
        // The emitted mission value itself is unused; each emission only triggers a fresh read of
        // the clip queue. Each step returns the accumulated list plus the current queue's rows, so
        // rows from earlier emissions stay in the list.
        return gameState.mission!!.reduce(emptyList<DebugScheduledData<*>>()) { list: List<DebugScheduledData<*>>, mission: Mission?  ->
            val q = (gameState as DebugGameState).clipSchedulerData.clipPlaylist.debugGetClipProvider().clipQueue.clipQueue

            val mapped = q.map{ q ->
                var name : String = when (q.clip.clipType) {
                    // Previously-on and next-on clips are named by their scene type's value when
                    // one exists, falling back to the clip code. Ads use their title.
                    ClipType.PREVIOUSLY_ON, ClipType.NEXT_ON -> q.clip.clipType.sceneType?.let{ it.value } ?: q.clip.clipCode
                    ClipType.AD -> q.clip.title
                    else -> q.clip.clipCode
                }
                // The constructor order is name, min, max, optimal, and the prompt's value is
                // passed as the optimal value.
                return@map DebugScheduledData(name, q.prompt.min, q.prompt.max, q.prompt.value)
            }

            return@reduce list + mapped
        }
    }

    private fun getScheduledEvents(eventScheduler: EventScheduler): Observable<List<DebugScheduledData<*>>> {
        // Any scheduler that is not a ZombieChaseScheduler yields a fixed empty list.
        if (eventScheduler !is ZombieChaseScheduler<*>) return Observable(ArrayList())

        // A true emission appends everything debugGetChaseProgressions returns to the rows already
        // held. A false emission returns the list unchanged.
        val eventFlow = eventScheduler.debugGetScheduledChasesUpdated().reduce(emptyList<DebugScheduledData<*>>()) { list: List<DebugScheduledData<*>>, newEvents: Boolean ->
            if (newEvents) {
                val events = (eventScheduler as ZombieChaseScheduler<*>).debugGetChaseProgressions()
                Log.i(TAG, "updating chase list - new entries count: " + events.size)
                // Chase rows use zero seconds for both min and max and the progression as the
                // optimal value, so they sort by progression time.
                return@reduce list + events.map { e -> return@map DebugScheduledData<Time>("CHASE", Scalar(0.0, Time.second), e, Scalar(0.0, Time.second)) }
            }
            return@reduce list
        }
        return eventFlow
    }

    /**
     * Note the parameter order: min, max, optimal. The binder displays them as min, optimal, max.
     */
    private class DebugScheduledData<T : Dimension>(name : String?, val minVal : Scalar<T>, val maxVal : Scalar<T>, val optVal : Scalar<T>) : Comparable<DebugScheduledData<T>> {
        /**
         * A null or empty name becomes "<unnamed>".
         */
        public val name = if (name.isNullOrEmpty()) "<unnamed>" else name

        override fun compareTo(other: DebugScheduledData<T>): Int {
            // Orders rows only by optimal value, so equal optimal values compare as 0. For
            // example, 30 s against 90 s returns -1, which puts the 30 s row first.
            return if (Scalar.isGreaterThan(this.optVal, other.optVal)) 1 else if (Scalar.isGreaterThan(other.optVal, this.optVal)) -1 else 0
        }
    }
}
