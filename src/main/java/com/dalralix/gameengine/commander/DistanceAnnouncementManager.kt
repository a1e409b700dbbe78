/*
 * Announces each whole kilometre or mile the runner passes, and holds announcements back until the
 * actor allows them. The constructor reads the run settings and picks one source of distance
 * updates. With constant tracking it builds an update looper that polls the distance. Otherwise it
 * observes the distance value and is called on each change. Both sources feed
 * announceDistanceIfNeeded, which shares the last announced unit through actorData, and end()
 * releases whichever source was created.
 */
package com.dalralix.gameengine.commander

import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.UpdateLooper
import com.dalralix.gameengine.actors.ActorData
import com.dalralix.gameengine.data.AutoIncrementingDouble
import com.dalralix.gameengine.transport.RunSettings

class DistanceAnnouncementManager(actorData: ActorData) : Dlog.LogControllable
{
    // Fixed from the run settings at construction; when false no distance source is created, and
    // announcements are only ever queued.
    private val mShouldAnnounce: Boolean
    // Set only through allowAnnouncements. While false, each newly crossed unit is queued in
    // mPendingAnnouncements instead of spoken.
    private var mCanAnnounce: Boolean = false
    private val mPendingAnnouncements: MutableList<AnnouncementData>

    private var mDistanceUpdateLooper: UpdateLooper? = null

    private var mDistanceAnnouncementDisposable: Disposable? = null

    // One queued announcement: the unit flag, the whole units reached, and the chronometer time
    // when that unit was crossed.
    private class AnnouncementData
    constructor(val isKm: Boolean, //Distance since run start in Km or miles (depending on user preference)
                val majorUnit: Double, //Time (in seconds) since run start
                val elapsedTime: Double)

    init
    {
        mCanAnnounce = false
        mPendingAnnouncements = ArrayList()

        val runSettings = actorData.gameSetup.runSettings
        mShouldAnnounce = runSettings.shouldAnnounceDistance()
        if (mShouldAnnounce)
        {
            //if tracking constantly, poll the distance travelled
            if (runSettings.isTrackingEnabled && runSettings.trackingMode === RunSettings.TRACKING_MODE.CONSTANT)
            {
                // The distance's current value is force-unwrapped, so a poll that finds it unset
                // throws.
                mDistanceUpdateLooper = UpdateLooper(Runnable { this.announceDistanceIfNeeded(actorData, actorData.gameState.getDistanceTravelled().current!!.currentValue, actorData.gameState.getChronometer().getElapsedTime()) })
                mDistanceAnnouncementDisposable = null
            }
            else
            //otherwise observe changes to the distance travelled
            {
                // The disposable is kept so end() can detach this observer.
                mDistanceAnnouncementDisposable = actorData.gameState.getDistanceTravelled().addObserverImmediate(object : Observer<AutoIncrementingDouble>
                {
                    override fun observe(incrementingDouble: AutoIncrementingDouble)
                    {
                        announceDistanceIfNeeded(actorData, incrementingDouble.currentValue, actorData.gameState.getChronometer().getElapsedTime())
                    }
                })
                mDistanceUpdateLooper = null
            }
        }
        else
        //leave null, no need
        {
            mDistanceAnnouncementDisposable = null
            mDistanceUpdateLooper = null
        }
    }

    override fun isLoggingEnabled(): Boolean
    {
        return DLOG
    }

    // The caller passes the distance in metres and the elapsed time. The last announced unit lives
    // on actorData, so it outlives this manager.
    private fun announceDistanceIfNeeded(actorData: ActorData, distanceInMeters: Double, elapsedTime: Double)
    {
        val isKm = actorData.isUsingKm
        // Miles are scaled from metres by the factor. For example, 2500 m gives 2500 in km mode
        // and about 1553.4 in miles mode.
        val distance = if (isKm) distanceInMeters else MILES_IN_A_KM * distanceInMeters
        // Continuing the example, 2500 / 1000 floors to 2 km, and 1553.4 / 1000 floors to 1 mile.
        val majorUnit = Math.floor(distance / 1000)

        // The check is strictly greater, so a unit is handled once. A jump from 1 to 3 records and
        // announces only 3.
        if (majorUnit > actorData.lastDistanceAnnouncementMajorValue)
        {
            Dlog.d(this, "new major unit threshold reached with " + majorUnit)
            actorData.lastDistanceAnnouncementMajorValue = majorUnit
            if (mShouldAnnounce && mCanAnnounce)
            {
                Dlog.d(this, "announcing")
                // Queued announcements are flushed first so the new unit is spoken after the
                // earlier ones.
                doPendingAnnouncementsIfAble()
                Announcer.announceDistance(isKm, majorUnit, elapsedTime)
            }
            else
            {
                Dlog.d(this, "unable to immediately announce, adding to pending")
                mPendingAnnouncements.add(AnnouncementData(isKm, majorUnit, elapsedTime))
            }
        }
    }

    @Synchronized
    private fun doPendingAnnouncementsIfAble()
    {
        Dlog.d(this, "doPendingAnnouncementsIfAble()")
        if (mShouldAnnounce && mCanAnnounce && mPendingAnnouncements.size > 0)
        {
            // The queue is copied and cleared before announcing, so the loop walks a fixed list
            // and the queue is already empty when the announcements run.
            val pending = ArrayList(mPendingAnnouncements)
            mPendingAnnouncements.clear()
            for (data in pending)
            {
                Dlog.d(this, "> announcing " + data.majorUnit)
                Announcer.announceDistance(data.isKm, data.majorUnit, data.elapsedTime)
            }
        }
        else
        {
            Dlog.d(this, "prevented: \n> setting: " + mShouldAnnounce + "\n> actor: " + mCanAnnounce + "\n> supply count: " + mPendingAnnouncements.size)
        }
    }

    // Enabling flushes the queue at once. Disabling makes later units queue up.
    fun allowAnnouncements(canAnnounce: Boolean)
    {
        mCanAnnounce = canAnnounce

        doPendingAnnouncementsIfAble()
    }

    // This stops polling or observing. Anything still queued is not announced.
    fun end()
    {
        if (mDistanceUpdateLooper != null)
        {
            mDistanceUpdateLooper!!.stop()
        }
        if (mDistanceAnnouncementDisposable != null)
        {
            mDistanceAnnouncementDisposable!!.dispose()
        }
    }

    companion object
    {

        // DLOG is held in the companion, so enableLogging turns on logging for every instance.
        private var DLOG = false

        private const val MILES_IN_A_KM = 0.62137

        fun enableLogging()
        {
            DLOG = true
        }
    }
}
