/*
 * Shows the runner's pace, or their step count, in a group holding a value view and a unit label.
 * The constructor chooses what to show from the run's tracking mode. Constant mode fills the value
 * once. Step-counting mode observes the step total. GPS and debug modes keep a refresh that only
 * updates when onTick is called. Any other mode hides the group. The companion bind functions fill
 * the same layout from a finished-run snapshot or from a stream of (duration, distance) pairs. All
 * of these share the minutes-per-unit conversion in getPaceFromSpeed.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.views.ScrollingTextView
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

class PaceViewController(gameState: GameState?, gameSetup: GameSetup, playerManager: PlayerManager, paceGroup: ViewGroup) : ViewController() {
    /**
     * Set only in GPS and debug modes with a non-null game state, so in every other case onTick
     * does nothing.
     */
    private var mOnTickRunnable: Runnable? = null

    init {
        val valueView = paceGroup.findViewById<ScrollingTextView>(R.id.value)
        valueView!!.startScrolling()

        val unitView = paceGroup.findViewById<TextView>(R.id.unit)
        val usingKm = isUsingKilometers(playerManager)

        val mode = gameSetup.runSettings.trackingMode

        // With a null gameState, constant and tracking modes set only the unit label, and the
        // value view keeps its layout text.
        when (mode) {
            RunSettings.TRACKING_MODE.CONSTANT -> {
                unitView!!.setText(R.string.run_screen_pace_title)

                if (gameState != null) {
                    val pace = getPaceFromSpeed(gameState.metersPerSecond, usingKm)
                    setValueView(valueView, pace)
                }
            }

            RunSettings.TRACKING_MODE.ACCEL -> {
                unitView!!.setText(R.string.run_steps_label)

                // Observing immediately fills the view with the current step total at once, not
                // just on the next change.
                gameState?.totalSteps?.let {
                    it.addObserverImmediate(object : Observer<Int> {
                        override fun observe(count: Int?) {
                            valueView!!.text = count.toString()
                        }
                    })
                }
            }

            RunSettings.TRACKING_MODE.GPS,
            RunSettings.TRACKING_MODE.DEBUG -> {
                unitView!!.setText(R.string.run_screen_pace_title)

                if (gameState != null) {
                    // Reads metersPerSecond on each run, so the shown pace follows the live speed
                    // whenever onTick is called.
                    mOnTickRunnable = Runnable {
                        val pace = getPaceFromSpeed(gameState.metersPerSecond, usingKm)
                        setValueView(valueView, pace)
                    }
                }
            }

            else -> {
                paceGroup.visibility = View.GONE
            }
        }
    }

    fun onTick() {
        mOnTickRunnable?.run()
    }

    companion object {
        private fun setValue(
            paceGroup: ViewGroup,
            usingKm: Boolean,
            distMeters: Double,
            timeSeconds: Double?
        ) {
            val valueView = paceGroup.findViewById<TextView>(R.id.value)
            (valueView as? ScrollingTextView)?.startScrolling()

            // A null or non-positive duration gives speed 0, which getPaceFromSpeed turns into a
            // pace of 0 and not a division by zero.
            val velocity = if (timeSeconds != null && timeSeconds > 0) distMeters / timeSeconds else 0.0
            val minsPerDist = getPaceFromSpeed(velocity, usingKm)
            setValueView(valueView!!, minsPerDist)
        }

        private fun setValueView(valueView: TextView, minsPerDist: Double) {
            // The pace in minutes is multiplied by 60 for the seconds-based formatter. For
            // example, 6.667 min/km becomes 400 seconds.
            val zeroDurString = NumberFormatter.secondsToPaceTime(minsPerDist * 60)
            valueView.text = zeroDurString
        }

        /**
         * Converts metres per second into minutes per kilometre or per mile.
         */
        fun getPaceFromSpeed(speed: Double, usingKm: Boolean): Double {
            // Treat speeds below 0.01 m/s as standing still
            if (speed < 0.01) return 0.0

            // This gives kilometres per minute. For example, 2.5 m/s gives 0.15 km/min, a pace of
            // 6.667 min/km, or 10.73 min/mile after multiplying by 0.62137 miles per km.
            val speedKm = (speed * 60.0) / 1000.0
            val pace = 1 / (if (usingKm) speedKm else speedKm * 0.62137)

            // Cap pace at 999 minutes per distance unit
            return Math.min(999.0, pace)
        }

        private fun isUsingKilometers(playerManager: PlayerManager): Boolean {
            val units = playerManager.runSettings.distanceUnit
            // Any unit other than METRIC is treated as miles.
            return units == RunSettings.UNIT_STANDARD.METRIC
        }

        fun bind(
            paceGroup: ViewGroup,
            playerManager: PlayerManager,
            metrics: RunMetricsSnapshot
        ) {
            val usingKm = isUsingKilometers(playerManager)
            val unitView = paceGroup.findViewById<TextView>(R.id.unit)
            unitView!!.setText(R.string.run_screen_pace_title)
            val distance = metrics.distance
            val distanceMeters = distance?.siValue ?: 0.0
            // A null unpaused duration reaches setValue as null and shows a pace of 0.
            val durationSeconds = metrics.unpausedDuration
            setValue(paceGroup, usingKm, distanceMeters, durationSeconds)
        }

        fun bind(paceGroup: ViewGroup,
                 playerManager: PlayerManager,
                 paceObs: Observable<Pair<Double, Double>>
        ): Disposable {
            val usingKm = isUsingKilometers(playerManager)
            val unitView = paceGroup.findViewById<TextView>(R.id.unit)
            unitView!!.setText(R.string.run_screen_pace_title)
            val disposable = paceObs.addObserverImmediate(object : Observer<Pair<Double, Double>> {
                override fun observe(pair: Pair<Double, Double>?) {
                    // The pair holds duration first and distance second. A null pair gives both as
                    // 0, so the pace shown is 0.
                    val durationSeconds = pair?.first ?: 0.0
                    val distanceMeters = pair?.second ?: 0.0
                    setValue(paceGroup, usingKm, distanceMeters, durationSeconds)
                }
            })
            // Updates continue until the caller disposes this handle.
            return disposable
        }
    }
}
