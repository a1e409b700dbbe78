/*
 * Supplies a fixed, inert MissionScreenModel for an empty placeholder mission slot, so screens can
 * show it without loading mission content. Every text stream emits one shared single space, and
 * the download, first-mission, airdrop and interval flags hold constant values. Mission specifier,
 * details and decisions provide nothing. The setters ignore their input, so outside code cannot
 * change this state. The banner is a FileHandle that opens a bundled raw resource when asked.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.content.Context
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import io.reactivex.Flowable
import java.io.InputStream

/**
 * mission screen model class for the empty "placeholder" mission
 */
class PlaceholderMissionScreenModel(context: Context) : MissionScreenModel
{
    // Both setters are no-ops, so the airdrop and interval flags keep the values assigned in init.
    override fun setAirdropTargetIsSet(targetIsSet: Observable<Boolean>) {}
    override fun setIntervalWorkoutIsSet(set: Observable<Boolean>) {}
    override var numberOfRuns: Flowable<Int> = Flowable.just(0)
    override val tagline: Flowable<String>
    override var cachedBannerHeight: Int? = null

    // An empty Flowable completes without emitting, so subscribers never receive a specifier.
    override val missionSpecifier = Flowable.empty<MissionSpecifier>()

    override val hasFullColorBanner = Flowable.just(false)

    override val identifier = "Placeholder"

    override val isPlaceHolder = true

    override var validAirdropTarget = Observable(true)

    // Seeded with null through a Source, so this model carries no mission details.
    override val missionDetails: Observable<MissionDetails> = Source<MissionDetails>(null).observable

    override val title: Flowable<String>
    override val description: Flowable<String>
    override val missionListTitle: Flowable<String>
    override val duration: Flowable<String>
    override val bannerResource: Flowable<FileHandle>
    override val needsDownload: Flowable<Boolean>
    override val downloadProgress: Observable<Box<CancellableTaskHandle>>
    override val isFirstMission: Flowable<Boolean>
    override val showFirstMissionModal: Flowable<Boolean>
    override val hasDetailsView: Observable<Boolean>
    override val decisions: Observable<List<StoryDecision>> = Source<List<StoryDecision>>(null).observable

    override val isIntervalWorkoutValid: Observable<Boolean>
    override val isIntervalWorkoutSet: Observable<Boolean>

    override val isAirdropTargetSet: Observable<Boolean>

    // Backing value for intervalInvalidDescription; the Box wraps null, so no invalid-interval
    // message resource is given.
    private val intervalValidationDescription: Observable<Box<Int>> = Observable(Box(null))

    // Placeholder ignores any description set from outside
    override var intervalInvalidDescription: Observable<Box<Int>>
        get() = intervalValidationDescription
        set(value) {}

    // Each val declared above without an initializer must be assigned exactly once here before the
    // object is usable.
    init {
        // The five text streams below all end up as this same Flowable instance, so each one emits
        // " ".
        duration = Flowable.just(" ")
        missionListTitle = duration
        title = missionListTitle
        description = title
        tagline = description

        needsDownload = Flowable.just(false)
        isFirstMission = Flowable.just(true)
        showFirstMissionModal = Flowable.just(false)
        hasDetailsView = Observable(false)
        downloadProgress = Observable(Box(null))
        validAirdropTarget = Observable(true)
        isAirdropTargetSet = Observable(true)
        isIntervalWorkoutSet = Observable(true)
        isIntervalWorkoutValid = Observable(true)
        // Captured so the FileHandle can open the resource later, when open() is called rather
        // than at construction.
        val resources = context.resources
        val icon = object : FileHandle {
            // Holds the most recently opened stream so close() can close it; each open() call
            // overwrites it.
            var inputStream: InputStream? = null
            override fun open(): InputStream? {
                // Any exception from opening the resource is printed and turned into a null
                // return.
                try {
                    inputStream = resources.openRawResource(R.raw.zr4_next_mission_placeholder)
                    return inputStream
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }

            override fun close() {
                if (inputStream != null) inputStream!!.close()
            }

            // The key is the resource ID as a decimal string, the same on every call; setCacheKey
            // ignores new keys.
            override fun getCacheKey(): String {
                return R.raw.zr4_next_mission_placeholder.toString()
            }

            override fun setCacheKey(key: String?) {}
        }
        // The banner stream emits this one handle.
        bannerResource = Flowable.just(icon)
    }
}
