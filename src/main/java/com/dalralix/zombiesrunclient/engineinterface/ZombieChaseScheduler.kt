package com.dalralix.zombiesrunclient.engineinterface

import android.util.Log

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.data.SchedulerData
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.schedulers.EventScheduler
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.utils.number.RandomisedPositionsGenerator

import io.reactivex.Flowable

class ZombieChaseScheduler<T : Dimension>(
        val schedulerData: SchedulerData<T>,
        private val activeMission: Observable<Mission>
) :
        EventScheduler {

    override fun didStartEvent() {
        if (DLOG) Log.d(TAG, "didStartChase()")
        // Pruning passed prompts lets the list empty out, which allows the next batch to be
        // generated.
        removeOldChases()
    }

    private val TAG = javaClass.simpleName
    /**
     * clip code of the upcoming scripted chase, if any
     */
    var currentScriptedChase: String? = null
    var lastUsedScriptedChase: String? = "NONE"
    private var randomChasePrompts = listOf<Scalar<Time>>()

    /* debug stuff */
    /**
     * for debug: notifies when the chase progressions got updated
     */
    private val mDebugProgressionsUpdated = Source(false)
    /**
     * given a current time, these provide the timings for the next window of chases to be scheduled
     */
    private var mRangeLength: Scalar<Time> = Scalar(SCHEDULE_INTERVAL_TIME, Time.second)
    private var mRangeStart: Scalar<Time> = Scalar(0.toDouble(), Time.second)
    private var mFrequency: Double

    /* Public Api */
    /**
     * the time that the next chase will occur.
     */
    val nextChasePrompt: Flowable<Box<Scalar<Time>>>

    init {
        val environment = MainApplication.environment
        // Frequency is fixed at construction. A missing environment counts as not purchased.
        mFrequency = schedulerData.runSettings.getChaseFrequency(environment?.membershipManager?.hasPurchasedAppCurrent ?: false)

        val promptManager = schedulerData.timePromptManager
        val clipPlaylist = schedulerData.clipPlaylist

        /* next chase prompt: the earliest of the queued random chases and the upcoming scripted chase */
        nextChasePrompt = clipPlaylist.lastCompletedClip
                .toRxNullFiltered()
                .doOnNext({ prepareNextRandomChasePeriodIfNeeded() })
                .map {
                    /* tells us what we need to know about the next scripted chase */
                    it.value?.clip.let { chaseClip ->
                        val chaseTimeFromStart = chaseClip?.triggerChaseAfterDelay
                        return@let when {
                            // A clip without a chase delay yields an empty box, so only random
                            // prompts are considered.
                            chaseClip == null || chaseTimeFromStart == null -> Box<Pair<String, Scalar<Time>>>(null)
                            //if it IS a chase scheduled from the scripted sts data set we save it off and mark the prompt to be added to our running list
                            else -> {
                                val clip = chaseClip.clipCode
                                // A scripted chase fires its delay in seconds after the current
                                // progression.
                                val time = promptManager.currentProgression.plus(Scalar<Time>(chaseTimeFromStart, Time.second))
                                Box<Pair<String, Scalar<Time>>>(Pair(clip, time))
                            }
                        }
                    }
                }.map {
                    /* Runs periodically and adds to filter: new randoms, new scripted chase if existing */
                    val allChasePrompts = randomChasePrompts.toMutableList()
                    val currentProgression = promptManager.currentProgression

                    val futureChasePrompts = it.value?.let {
                        /* upcoming scripted chase time */
                        currentScriptedChase = it.first
                        val scriptedChaseTime = it.second
                        allChasePrompts.add(scriptedChaseTime)

                        /* Remove chases too close together if needed */
                        val futureChaseCutoffForScript = scriptedChaseTime.plus(CHASE_PROXIMITY_BLOCK)
                        // This drops every non-scripted prompt before the cutoff, including ones
                        // earlier than the scripted chase. With the scripted chase at 1000 s and
                        // the cutoff at 1180 s, prompts at 900 and 1100 are dropped and 1200 is
                        // kept. Only this emission is filtered; randomChasePrompts is unchanged.
                        val futureChasePrompts = allChasePrompts.filter {
                            it.isGreaterThan(currentProgression) &&
                                    //drop every other chase before the end of the scripted chase's proximity block, but still include the scripted chase itself
                                    (it == scriptedChaseTime || it.isGreaterThan(futureChaseCutoffForScript))
                        }.toMutableList()

                        return@let futureChasePrompts
                    } ?: run {
                        /* no scripted chase: only keep future chases */
                        currentScriptedChase = null
                        val futureChasePrompts = allChasePrompts.filter {
                            it.isGreaterThan(currentProgression)
                        }.toMutableList()
                        return@run futureChasePrompts
                    }

                    /* Sort next chase to be first in the list */
                    if (futureChasePrompts.size > 1) {
                        // Sorting puts the earliest prompt first. An empty list emits an empty
                        // box.
                        futureChasePrompts.sortBy { it.getValue(Time.second) }
                    }
                    return@map Box<Scalar<Time>>(futureChasePrompts.firstOrNull())
                }
                .dropBreadcrumb()
    }

    /**
     * generate a fresh list of upcoming chases, if NOT done so already.
     */
    private fun prepareNextRandomChasePeriodIfNeeded() {
        if (DLOG) Log.d(TAG, "prepareNextRandomChasePeriodIfNeeded()")

        // if there are already chases; then don't bother creating the next lot
        // when the current lot are near over; then this function will trigger the rescheduling.
        if (randomChasePrompts.isNotEmpty()) return

        val mission = activeMission.current

        // With no mission, or one without random chases, the list stays empty and this is retried
        // on the next completed clip.
        if (mission == null || !mission.allowsRandomChases()) return

        val scheduledRandomChases = randomChasePrompts
        val futureChasesOnly = scheduledRandomChases.toMutableList()

        /* Schedule the next ranges of random chases */
        var count = 0
        val MAX_CHASES_AT_ONE_TIME = 10
        // The post-increment makes this run exactly ten times.
        while (count++ < MAX_CHASES_AT_ONE_TIME) {
            scheduleRandomChases(futureChasesOnly)
        }

        /* If we have scheduled new Chases successfully */
        if (futureChasesOnly.size != scheduledRandomChases.size) {
            /* Sort time for next in the list */
            if (futureChasesOnly.size > 1) {
                futureChasesOnly.sortBy { it.getValue(Time.second) }
            }
            randomChasePrompts = futureChasesOnly
        }
    }

    /**
     * drop chase prompts which have already passed.
     */
    private fun removeOldChases() {
        val scheduledPrompts = randomChasePrompts
        if (scheduledPrompts.isEmpty()) 	// no chases scheduled?! so nothing to prune!
            return

        val timePromptManager = schedulerData.timePromptManager
        val progression = timePromptManager.currentProgression
        // This comparison is strict, so a prompt equal to the current progression counts as
        // passed.
        val fixedPrompts = scheduledPrompts.filter {
            it.isGreaterThan(progression)
        }
        val changed = scheduledPrompts.size != fixedPrompts.size
        if (changed) {
            randomChasePrompts = fixedPrompts
        }
    }

    /**
     * adds random chase times for the current range to the given list, then moves the range on.
     * chases closer together than CHASE_PROXIMITY_BLOCK are pushed apart.
     */
    private fun scheduleRandomChases(existingChaseTimes: MutableList<Scalar<Time>>) {
        if (DLOG) Log.d(TAG, "scheduleRandomChases()")
        if (DLOG) Log.d(TAG, ">freq: " + mFrequency)
        if (DLOG) Log.d(TAG, ">strt: " + mRangeStart)
        if (DLOG) Log.d(TAG, ">leng: " + mRangeLength)

        val valuesInRange = RandomisedPositionsGenerator.getValuesInRange(mFrequency,
                mRangeStart.getValue(Time.second), mRangeLength.getValue(Time.second))
        if (DLOG) Log.d(TAG, "count: " + valuesInRange.size)
        // The push-apart loop only compares neighbours, so the values must be in ascending order
        // first.
        valuesInRange.sort()

        val timings = valuesInRange.map { Scalar<Time>(it, Time.second) }
        // Starts from the last chase already in the list, as an offset within this range, so
        // chases at the end of the previous range are kept apart from the first ones in this one.
        var lastTiming: Scalar<Time>? = existingChaseTimes.lastOrNull()?.minus(mRangeStart)
        for (timing in timings) {
            val previous = lastTiming
            // The comparison is against the previous time after it was pushed, so clustered values
            // cascade. For example, offsets 100, 150 and 200 become 100, 280 and 460.
            val nowTiming = if (previous != null && CHASE_PROXIMITY_BLOCK.isGreaterThan(timing.minus(previous))) {
                previous.plus(CHASE_PROXIMITY_BLOCK)
            } else {
                timing
            }
            lastTiming = nowTiming
            // Timings are offsets within the current range, so they are shifted by the range
            // start. For example, start 3600 plus offset 100 gives 3700.
            existingChaseTimes.add(mRangeStart.plus(nowTiming))
            if (DLOG) Log.d(TAG, "timing " + nowTiming + ": scheduled chase at time " + timing.getValue(Time.second))
        }

        // Each call covers the next window. Ten calls therefore schedule 10 × 3600 s ahead of the
        // starting range.
        mRangeStart = mRangeStart.plus(mRangeLength)
    }

    /**
     * runs the runnable through the time prompt manager when the next chase prompt is reached.
     */
    override fun performActionOnNextEvent(runnable: Runnable): Disposable {
        return object : Disposable {
            var stsDisposable: Disposable? = null
            val nextChaseDisposable =
                    nextChasePrompt.take(1).subscribe {
                        // A scripted chase already acted on is not acted on again. The "NONE"
                        // initial value differs from any clip code, so the first scripted chase
                        // still fires. An empty box schedules nothing.
                        if (it.value != null && (currentScriptedChase == null || lastUsedScriptedChase != currentScriptedChase)) {
                            lastUsedScriptedChase = currentScriptedChase
                            stsDisposable = schedulerData.timePromptManager.performAction(it.value, runnable)
                        }
                    }

            /**
             * stsDisposable is null until a prompt has been handed to the time prompt manager.
             */
            override fun dispose() {
                nextChaseDisposable.dispose()
                stsDisposable?.dispose()
            }
        }
    }

    /**
     * for internal debug use only; always throws.
     */
    fun debugGetChaseProgressions(): List<Scalar<Time>> {
        throw RuntimeException("for internal debug use only")
    }

    /**
     * for internal debug use only; always throws.
     */
    fun debugGetScheduledChasesUpdated(): Observable<Boolean> {
        throw RuntimeException("for internal debug use only")
    }

    /* SCHEDULE_INTERVAL_TIME: length of each generated range of random chases (currently one hour) */
    companion object {
        private val DLOG = false
        /**
         * One hour, in seconds.
         */
        private var SCHEDULE_INTERVAL_TIME = 1 * 3600.0
        private val CHASE_PROXIMITY_BLOCK = Scalar(180.0, Time.second)
    }
}
