/*
 * Keeps tunable app behaviours in sync with a behaviours file that can change. Each non-null file
 * emitted is read into a string on the io scheduler and parsed with Gson. The two values are then
 * copied into public fields. Unparseable content falls back to fixed defaults.
 */
package com.dalralix.zombiesrunclient.managers

import android.util.Log

import com.google.gson.Gson
import com.dalralix.coreutils.StringUtilities
import com.dalralix.coreutils.observable.Observable

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class AppBehaviourManager(behavioursFile : Observable<File>) {

    companion object {
        internal var TAG = "AppBehaviourManager"
        private const val DLOG = false
    }

    /**
     * Stays null until the first behaviours file has been processed.
     */
    var missionRenewPeriod : Int? = null
    var adFillRate : Double? = null

    private val updateDisposable : Disposable

    init {
        val gson = Gson()

        updateDisposable = behavioursFile.toRxNullFiltered()
                .observeOn(Schedulers.io())
                .map {
                    StringUtilities.getString(it).apply{
                        if(DLOG) Log.d(TAG,"processing behaviour string $this")
                    }
                }.map {
                    //convert string to serialized behaviours, falling back to defaults
                    try{
                        gson.fromJson(it, SerializedAppBehaviours::class.java)
                    }catch (ex: Exception){
                        // Used on any parse exception: a six-day renew period and a fill rate of
                        // 1.0.
                        SerializedAppBehaviours().apply {
                            mission_unlock_renew_days = 6
                            ad_fill_rate = 1.0
                        }
                    }
                }.subscribe(
                        {
                            // Both fields are overwritten on every successful update. After an
                            // error the stream ends and later file changes are not applied.
                            missionRenewPeriod = it.mission_unlock_renew_days
                            adFillRate = it.ad_fill_rate
                        },
                        { Log.e(TAG, "could not process behaviours file", it) }
                )
    }
}
