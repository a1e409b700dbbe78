package com.dalralix.gumyocho.runengine.tracking.tracker

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dalralix.gumyocho.runengine.tracking.stepTrackingJerkSampleCount
import com.dalralix.gumyocho.runengine.tracking.stepTrackingSampleCount
import com.dalralix.gumyocho.runengine.tracking.stepTrackingSampleRate
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * Emits step increments found by comparing accelerometer magnitudes with time-shifted copies of
 * themselves, one analysis per sample while not paused.
 */
class AndroidStepsProvider : MetricsProvider<Int>, KoinComponent {
    private val context: Context by inject()
    private var shouldPauseAnalysis = true
    private var hasEnded = false

    //Largest lag checked by the autocorrelation
    private val analysisWindowMax = 30
    //Autocorrelation compares each index in the analysis window with the value at the index offset by lag distance
    //A high autocorrelation at a lag of x indicates a high likelihood of a repetitive pattern at an interval of x
    private val correlationLength = 30

    private val sensorFlow: Flow<Int> = channelFlow {

        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

        if (sensorManager != null) {

            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

            //The analysis window is a circular array to make insertions simpler
            //The value corresponds to the combined magnitude of the three axis values
            var accSampleMagnitudeArrayPtr = 0
            // Every slot starts at 1.0, the squared magnitude of 1 g at rest, so early windows
            // show no difference and produce no steps.
            val accSampleMagnitudeArray = DoubleArray(stepTrackingSampleCount) { 1.0 }

            var stepOffset=0f

            //Initial values for the recent jumps that are averaged in analyze()
            val maxJumpToConsider = 1.5
            val lastIgnoredJerkLength=stepTrackingJerkSampleCount
            val lastIgnoredJerks = ArrayDeque<Double>(lastIgnoredJerkLength)
            // The average starts at 1.5, so the first threshold is 1.5 * 0.65 = 0.975 and drops as
            // smaller jumps replace these seeds.
            repeat(lastIgnoredJerkLength){ lastIgnoredJerks.addLast(maxJumpToConsider) }

            var ignoreNextAccelerationEvent = true


            val callback = object : SensorEventListener {

                override fun onSensorChanged(event: SensorEvent?) {
                        if (event == null) return
                        else if (shouldPauseAnalysis) return
                        else if (ignoreNextAccelerationEvent){
                            //The first event is skipped
                            ignoreNextAccelerationEvent=false
                            return
                        }


                        //Acceleration on an individual axis is stored as m/s^2
                        //Convert to the iPhone convention: units of g with the sign flipped
                        val accelerationGravityX_Iphone = accelerationAndroidToIphone(event.values[0])
                        val accelerationGravityY_Iphone = accelerationAndroidToIphone(event.values[1])
                        val accelerationGravityZ_Iphone = accelerationAndroidToIphone(event.values[2])

                        //Squared magnitude of the acceleration
                        val accelerationMagnitude = (
                            accelerationGravityX_Iphone*accelerationGravityX_Iphone
                            + accelerationGravityY_Iphone*accelerationGravityY_Iphone
                            + accelerationGravityZ_Iphone*accelerationGravityZ_Iphone
                        )

                        //Append this value to the front of the analysis window
                        accSampleMagnitudeArray[accSampleMagnitudeArrayPtr] = accelerationMagnitude.toDouble()
                        // The pointer moves backwards and wraps from 0 to 255.
                        accSampleMagnitudeArrayPtr--
                        if (accSampleMagnitudeArrayPtr<0) accSampleMagnitudeArrayPtr=255

                        if (shouldPauseAnalysis) return
                        else {
                            val steps = analyze()
                            // trySend does not suspend, which the non-suspending sensor callback
                            // needs.
                            if (steps > 0) trySend(steps)
                        }
                }

                private fun difference(lag: Int) : Double {
                    var diff=0.0

                    for (x in 0 until correlationLength) {

                        var slot1=accSampleMagnitudeArrayPtr+1+x
                        var slot2=accSampleMagnitudeArrayPtr+1+x+lag

                        // One subtraction is enough: the pointer is at most 255 and 1 + x + lag at
                        // most 1 + 29 + 30 = 60, so slots stay below 512.
                        if (slot1>=accSampleMagnitudeArray.size) slot1=slot1-accSampleMagnitudeArray.size
                        if (slot2>=accSampleMagnitudeArray.size) slot2=slot2-accSampleMagnitudeArray.size

                        val currDiff=abs(accSampleMagnitudeArray[slot1]-accSampleMagnitudeArray[slot2])
                        diff += currDiff*currDiff

                    }

                    // Mean squared difference between the window and its copy shifted by lag.
                    return diff / correlationLength.toDouble()

                }

                fun analyze(): Int {

                    var greatestDiff=0.0
                    var lowestDiff=0.0
                    var lowestDiffLag=0
                    // Lag 0 always gives 0, so the search really starts at lag 1.
                    for (lag in 0..analysisWindowMax) {

                        val diff=difference(lag)
                        //A new maximum restarts the search for the lowest difference after it
                        if (diff>greatestDiff){
                            greatestDiff=diff
                            lowestDiff=diff
                        }

                        if (diff<lowestDiff) {
                            lowestDiff = diff
                            lowestDiffLag = lag
                        } else if (diff>lowestDiff && ((lowestDiff / greatestDiff)<0.5))  {
                            //if we're starting to tick back up, stop now so we don't have to do the extra work
                            break
                        }

                    }

                    val jumpDiff = greatestDiff-lowestDiff
                    // If every difference is 0 this is 0/0 = NaN, which fails the test below, so
                    // the recent jumps stay unchanged.
                    val ratio=(lowestDiff/greatestDiff)

                    if (ratio < 0.65) {

                        //Only regular enough windows update the recent jumps
                        lastIgnoredJerks.removeAt(0)
                        lastIgnoredJerks.addLast(jumpDiff)

                    }

                    //we only count a step if the jump is large enough compared to the average recent jump
                    //and the step period (one sample every 1/30 s) is at least 0.25 s
                    val averageJumpDiff = lastIgnoredJerks.sum() / lastIgnoredJerks.size
                    // At 30 samples per second the lag must be at least 8 (7.5 rounded up). This
                    // also rules out lowestDiffLag = 0 before the division below.
                    if (
                        jumpDiff >= 0.2 && jumpDiff >= (averageJumpDiff * 0.65)
                        && (lowestDiffLag * (1.0 / stepTrackingSampleRate)) >= 0.25
                    ){
                        val out = stepOffset.toInt()
                        // Each sample adds 1/period steps. With a lag of 15 (0.5 s), 15 samples
                        // add up to one whole step. A lag of 8 or more adds at most 1/8, so each
                        // call returns at most 1.
                        stepOffset+=1f/lowestDiffLag
                        val realizedSteps = stepOffset.toInt()
                        if (realizedSteps>out) return realizedSteps-out
                    }

                    return 0

                }

                fun accelerationAndroidToIphone(accelerationMetric: Float): Float {
                    return (accelerationMetric/SensorManager.GRAVITY_EARTH)*-1
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                }

            }

            //Request a sample about every 1/30 s
            sensorManager.registerListener(
                callback, sensor, (1000000 * (1.0 / stepTrackingSampleRate)).toInt()
            )

            //Stop listening when the flow is closed
            awaitClose { sensorManager.unregisterListener(callback) }

        }
    }

    override val flow: Flow<Int>
        get() {
            // hasEnded is only checked when a value arrives, so after end() the flow stops on the
            // next step, and the sensor listener is then removed.
            return sensorFlow.takeWhile { !hasEnded }.filter { it>=0 }
        }

    /**
     * The listener can be set up while paused, but no samples are stored until start().
     */
    override suspend fun warmup() {

        hasEnded =false
        shouldPauseAnalysis = true

    }

    override suspend fun start() {
        hasEnded =false
        shouldPauseAnalysis = false
    }

    override suspend fun pause() {
        shouldPauseAnalysis = true
    }

    override suspend fun resume() {
        shouldPauseAnalysis = false
    }

    override suspend fun end() {

        hasEnded =true

    }

}
