/*
 * Decides when in-game pickups become available, from each clip's random frequency table plus the
 * clip's scripted pickups, all timed on the time prompt manager's progression. An immediate
 * observer on the active clip resets the queue, refills it and arms one prompt for the earliest
 * pending pickup. When that prompt fires it is posted through a handler and notifies the pickup
 * collection listener. collect() hands over every due pickup, starts a short block on further
 * prompts, tops up the queue and re-arms the prompt, so the sorted mScheduledPickups list and the
 * single mSupplyActionDisposable are the shared state.
 */
package com.dalralix.zombiesrunclient.engineinterface

import android.os.Handler
import android.util.Log

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.commander.PickupCollectionListener
import com.dalralix.gameengine.content.Collectable
import com.dalralix.gameengine.content.PickupTable
import com.dalralix.gameengine.data.Pickup
import com.dalralix.gameengine.data.SchedulerData
import com.dalralix.gameengine.datasource.ClipQueueItem
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.schedulers.PickupScheduler
import com.dalralix.gameengine.schedulers.PromptManager
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.utils.number.RandomisedPositionsGenerator
import com.dalralix.zombiesrunclient.utils.number.Randomiser

import java.util.ArrayList

class ZombiePickupScheduler<T : Dimension>(private val mData: SchedulerData<T>) : PickupScheduler {
    private var mListener: PickupCollectionListener? = null

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this scheduler, and prompt callbacks run there.
     */
    private val mScheduleHandler = Handler()

    private var mClipItemFrequencyTable: PickupTable? = null

    private var mRangeStart: Scalar<Time>? = null

    /**
     * Kept in ascending progression order; groupScheduledPickups stops at the first item that is
     * not yet due, so unsorted entries would be held back.
     */
    private var mScheduledPickups = mutableListOf<ScheduledPickup>()

    private var mSupplyActionDisposable: Disposable? = null

    private var mSupplyCount: Int = 0

    /**
     * No prompt may fire before this time; collect() moves it to ten seconds after the latest
     * collection.
     */
    private var mEarliestAllowedPickupPrompt = Scalar(0.0, Time.second)

    private val mSupplyCountCapped: Boolean

    init {

        if (DLOG) Log.d(TAG, "init()")

        val environment = MainApplication.environment

        // True when the membership manager reports the app has not been purchased, which turns on
        // SUPPLY_CAP.
        mSupplyCountCapped = !environment.membershipManager.hasPurchasedAppCurrent

        val clipPlaylist = mData.clipPlaylist

        clipPlaylist.getActiveClip().addObserverImmediate(Observer { box ->
            if (DLOG) Log.d(TAG, "active clip changed")
            val queueItem = box.value as ClipQueueItem?

            if (queueItem == null) {
                if (DLOG) Log.d(TAG, "no active scene; returning")
                return@Observer
            }

            val clip = queueItem.clip
            mClipItemFrequencyTable = clip.getPickupTable()
            if (DLOG) Log.d(TAG, "got new clip item table")

            // Pickups still in the future are dropped so the new clip's table replaces them, while
            // items already due but not collected are kept.
            removeFuturePickups()
            if (DLOG) Log.d(TAG, "removed future pickups")

            val timePromptManager = mData.timePromptManager

            // The random schedule starts its one-hour windows from the progression at the clip
            // change.
            mRangeStart = timePromptManager.getCurrentProgression()

            // Random pickups are lined up here, before this clip's scripted pickups are added;
            // the collection prompt is timed again once they are in.
            prepareNextCollectionPeriodIfNeeded()

            // Also queue any scripted items for this clip
            val scriptedCollectables = clip.pickups
            if (scriptedCollectables != null && scriptedCollectables.size > 0) {
                if (DLOG) Log.d(TAG, "adding scripted collections: " + scriptedCollectables)
                val currentProgression = timePromptManager.getCurrentProgression()
                for (scriptedCollectable in scriptedCollectables) {
                    val pickup = scriptedCollectable.pickup

                    if (DLOG) Log.d(TAG, "scripted collection collectable: " + scriptedCollectable.code + " " + pickup)

                    if (pickup == null) {
                        continue
                    }

                    val delay = scriptedCollectable.delay
                    // For example, a delay of 30 at a progression of 120 s queues the pickup at
                    // 150 s.
                    val progression = currentProgression.plus(Scalar(delay.toDouble(), Time.second))

                    mScheduledPickups.add(
                            ScheduledPickup(
                                    pickup as Collectable,
                                    scriptedCollectable.quantity,
                                    progression))
                    if (DLOG) Log.d(TAG, "> scripted collection progression: " + progression.getValue(Time.second))
                }
            }
            // Scripted pickups are appended after the random ones, so the list is sorted again and
            // the prompt set by prepareNextCollectionPeriodIfNeeded is replaced by one that covers
            // them.
            mScheduledPickups.sort()
            mSupplyActionDisposable?.dispose()
            mSupplyActionDisposable = performActionOnSupplyCollection(Runnable { notifyListener() })
        })
    }

    /**
     * Returns null when nothing is queued, which tells performActionOnSupplyCollection to arm
     * nothing.
     */
    private fun getNextCollectionProgressionValue(): Scalar<Time>? {
        if (mScheduledPickups.isEmpty()) {
            if (DLOG) Log.d(TAG, "ScheduledPickups is empty")
            return null
        }
        val first = mScheduledPickups[0]
        // For example, a first pickup at 100 s with a collection at 95 s gives an earliest prompt
        // of 105 s, so the prompt waits until 105 s.
        return Scalar.max(first.progression, mEarliestAllowedPickupPrompt)
    }

    private fun groupScheduledPickups(progression: Scalar<Time>): List<Pickup> {
        val pickups = mutableListOf<Pickup>()
        if (DLOG) Log.d(TAG, "groupScheduledPickups() at progression " + progression)

        if (DLOG) Log.d(TAG, "mScheduledPickups " + mScheduledPickups)

        // Loops over a copy because matching items are removed from the real list during the loop.
        for (item in mScheduledPickups.toMutableList()) {
            // A pickup whose progression equals the current one counts as due.
            if (!Scalar.isGreaterThan(item.progression, progression)) {

                if (DLOG) Log.d(TAG, "adding pickup " + item)

                pickups.add(item.pickup)
                mScheduledPickups.remove(item)
            }
            else {
                if (DLOG) Log.d(TAG, "breaking on pickup " + item)
                break
            }
        }

        if (DLOG) Log.d(TAG, "> grouped " + pickups.size)

        return pickups
    }

    private fun notifyListener() {
        val listener = mListener
        listener?.onCollection()
    }

    /**
     * @param runnable Called when a supply collection happens.
     * @return Disposable to prevent the action.
     */
    private fun performActionOnSupplyCollection(runnable: Runnable): Disposable {
        if (DLOG) Log.d(TAG, "performActionOnSupplyCollection()")

        val progressionValue = getNextCollectionProgressionValue()

        if (progressionValue == null) {
            if (DLOG) Log.d(TAG, "> null next collection progression value")
            // A disposable that guards no action, so callers can still dispose it without a null
            // check.
            return PromptManager.VoidDisposable()
        }

        if (DLOG) Log.d(TAG, "action scheduled at " + progressionValue)

        // The prompt manager calls back at the given progression, and the runnable is then posted
        // to mScheduleHandler instead of running inside the manager's callback.
        return mData.timePromptManager.performAction(progressionValue,
                Runnable { mScheduleHandler.post(runnable) })//Post the action through the scheduler's handler
    }

    private fun prepareNextCollectionPeriodIfNeeded() {
        if (DLOG) Log.d(TAG, "prepareNextSupplyCollectionPeriodIfNeeded()")

        val itemFrequencyTable = mClipItemFrequencyTable

        if (itemFrequencyTable != null) {
            if (DLOG) Log.d(TAG, "> has item frequency table")

            var collectionCount = 0
            var i = 0

            // Refills only while the queue is empty, adding one hour window per pass and at most
            // ten passes. When the cap is on, it stops once the pickups already collected plus
            // those lined up in this call reach SUPPLY_CAP, for example at 7 collected plus 3
            // lined up.
            while (i < 10 // To avoid infinite loop in case mRangeStart is null, as the range end will then be the same!
                    && mScheduledPickups.isEmpty() && (!mSupplyCountCapped || mSupplyCount + collectionCount < SUPPLY_CAP)) {
                //Add more scheduled supply collections while there are none lined up and the maximum amount of supplies has not been scheduled.
                val scheduledItems = scheduleCollections(itemFrequencyTable)
                mScheduledPickups.addAll(scheduledItems)

                var rangeStart = mRangeStart
                // A null start stays null, so each later pass reuses the window that begins at 0.
                mRangeStart = if (rangeStart != null) mRangeStart?.plus(SCHEDULE_INTERVAL_TIME) else null

                for (item in scheduledItems) {
                    // Counts units, not events: one pickup of quantity 3 adds 3 toward the cap.
                    collectionCount += item.pickup.quantity
                }
                i++;
            }

            if (DLOG) Log.d(TAG, "> lined up " + collectionCount + " collection events")

            // Only one prompt is kept armed; the earlier one is dropped before the new one is set.
            mSupplyActionDisposable?.dispose()

            mSupplyActionDisposable = performActionOnSupplyCollection(Runnable { notifyListener() })
        }
        else if (DLOG) Log.d(TAG, "> null item frequency table")
    }

    private fun removeFuturePickups() {
        val currentProgression = mData.timePromptManager.getCurrentProgression()

        if (DLOG) Log.d(TAG, "removeFuturePickups() current progression " + currentProgression)

        val newList = mScheduledPickups.filter { scheduledPickup ->
            !Scalar.isGreaterThan(scheduledPickup.progression, currentProgression)}

        // Replaces the list object instead of editing it in place.
        mScheduledPickups = newList.toMutableList()

        if (DLOG) Log.d(TAG, "removeFuturePickups() mScheduledPickupsSize: " + mScheduledPickups.size)
    }

    private fun scheduleCollections(clipItemFrequencyTable: PickupTable): ArrayList<ScheduledPickup> {
        if (DLOG) Log.d(TAG, "scheduleSupplyCollections()")

        val scheduledItems = ArrayList<ScheduledPickup>()

        val supplyFrequency = clipItemFrequencyTable.pickupDetails

        if (DLOG) Log.d(TAG, "supplyFrequency list size: " + supplyFrequency.size)

        for (frequency in supplyFrequency) {
            if (DLOG) Log.d(TAG, "PickupFrequency: " + frequency)
            // Turns the table's hourly rate into a per-second rate, for example 6 per hour gives
            // about 0.00167 per second.
            val collectionsPerSecond = frequency.collectionsPerHour/3600.toDouble()
            // Timings are in seconds of progression, taken over one SCHEDULE_INTERVAL_TIME from
            // mRangeStart, or from 0 when no start is set.
            val timings = RandomisedPositionsGenerator.getValuesInRange(collectionsPerSecond, mRangeStart?.getValue(Time.second) ?: 0.0,
                    SCHEDULE_INTERVAL_TIME.getValue(Time.second))
            for (timing in timings) {
                // The quantity is a whole number from 1 up to numberPerCollection, truncated and
                // never below 1, so 3.0 gives 1 to 3 and 0.5 gives 1.
                val quantity = Randomiser.randIntInclusive(1, Math.max(1.0, frequency.numberPerCollection).toInt())

                scheduledItems.add(ScheduledPickup(
                        frequency.collectable,
                        quantity,
                        Scalar(timing, Time.second)))
                if (DLOG) Log.d(TAG, "timing " + timing + ": scheduled item " + frequency.collectable.identifier)
            }
        }
        scheduledItems.sort()//So they come out in ascending timing order

        return scheduledItems
    }

    // Interface: Game Engine Supply Scheduler
    override fun collect(): List<Pickup> {
        if (DLOG) Log.i(TAG, "collect()")

        val progression = mData.timePromptManager.getCurrentProgression()
        val collectedItems = groupScheduledPickups(progression)

        // Collected units count toward SUPPLY_CAP only for capped users; uncapped users never add
        // to mSupplyCount.
        if (mSupplyCountCapped) {
            for (item in collectedItems) {
                mSupplyCount += item.quantity
            }
        }

        // Blocks the next prompt for COLLECTION_PROXIMITY_BLOCK, so pickups due in the next ten
        // seconds are announced together after the block ends.
        mEarliestAllowedPickupPrompt = progression.plus(COLLECTION_PROXIMITY_BLOCK)

        //Make sure enough supply collections are lined up
        prepareNextCollectionPeriodIfNeeded()

        if (DLOG) Log.i(TAG, "returning " + collectedItems.size)
        return collectedItems
    }//Return the scheduled items and remove them from the list


    override fun setPickupCollectionListener(listener: PickupCollectionListener?) {
        mListener = listener
    }

    /**
     * Pairs an engine Pickup with the progression at which it becomes due.
     */
    private inner class ScheduledPickup(collectable: Collectable, quantity: Int, val progression: Scalar<Time>) : Comparable<ScheduledPickup> {
        /**
         * The pickup is flagged as an artefact when its collectable is an Artefact.
         */
        val pickup = Pickup(collectable.identifier, quantity, collectable is Artefact)
        override fun toString(): String {
            return "<ScheduledPickup " + pickup + " @ " + progression.getValue(Time.second) + ">"
        }

        /**
         * Orders by progression only, so pickups at equal progressions compare as 0 and sort keeps
         * their existing order.
         */
        override operator fun compareTo(other: ScheduledPickup): Int {
            if (Scalar.isGreaterThan(progression, other.progression)) return 1
            return if (Scalar.isGreaterThan(other.progression, progression)) -1 else 0
        }
    }

    companion object {
        private val DLOG = false
        private var TAG = "ZombiePickupScheduler"
        /**
         * Each refill pass in prepareNextCollectionPeriodIfNeeded schedules one hour of random
         * pickups, and mRangeStart moves forward by this amount.
         */
        private val SCHEDULE_INTERVAL_TIME = Scalar(3600.0, Time.second)
        private val COLLECTION_PROXIMITY_BLOCK = Scalar(10.0, Time.second) //Minimum gap after a collection before the next pickup prompt
        //Maximum supply count for users who have not purchased the app
        private var SUPPLY_CAP = 10
    }
}
