package com.dalralix.zombiesrunclient.data.clipproviders

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.coreutils.prerequisites.CascadingPrerequisiteEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.data.MissionProgress
import com.dalralix.gameengine.datasource.Clip
import com.dalralix.gameengine.datasource.ClipProvider
import com.dalralix.gameengine.datasource.ClipQueue
import com.dalralix.gameengine.datasource.FixedGapClipListItemGenerator
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioSceneKernelComponent
import com.dalralix.zombiesrunclient.content.mission.scenes.RadioScene
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.FunctionPrerequisiteExpressionEvaluator

/**
 * Builds a finite, fixed queue of radio clips once, at construction; nothing is ever appended
 * afterwards.
 */
class RadioClipProvider<T : Dimension>(
    mission: Mission?,
    missionProgress: MissionProgress,
    missionDetails: RadioDetails,
    evaluator: PrerequisitesEvaluator?,
    generator: FixedGapClipListItemGenerator<T>
) : ClipProvider<T> {
    private val TAG: String = this.javaClass.simpleName
    private val activeMission: Observable<Mission?>
    private val clipQueue: ClipQueue<T>
    private val mPrerequisitesEvaluator: CascadingPrerequisiteEvaluator

    override fun getActiveMission(): Observable<Mission?> = activeMission

    override fun getClipQueue(): ClipQueue<T> = clipQueue

    /**
     * Always false: the queue is built once in init and never grows.
     */
    override fun addMoreClipsIfPossible(): Boolean {
        return false
    }

    override fun getUiClipCount(): Observable<Int> {
        return Observable(clipQueue.uiClipCount)
    }

    /**
     * radio scenes are always finite.
     *
     *
     * Once unplayed scenes have done, that's it.
     *
     *
     * We do not implement addMoreClipsIfPossible
     * @param mission The Mission object that this slice comes from
     * @param missionDetails The parsed content of a mission, which will have a list of potential radio scenes
     * @param playedSceneIdentifiers The string identifiers of radio scenes that the player has already played
     * @return A list of scenes, filtered and sequenced, ready to become Clips.
     */
    private fun getValidClips(
        mission: Mission?,
        missionDetails: RadioDetails,
        playedSceneIdentifiers: List<String>
    ): List<Clip> {
        //copy the scenes, filtering out the already played ones
        val scenes: MutableList<RadioScene> = ArrayList()
        // Played scenes are dropped, and the rest are shuffled and then stably sorted, so scenes
        // sharing a sequence number keep a random relative order.
        val allScenes = missionDetails.scenes
        if (allScenes != null) {
            for (s in allScenes) {
                if (!playedSceneIdentifiers.contains(s.identifier)) {
                    scenes.add(s)
                }
            }
        }
        //randomise them
        scenes.shuffle()
        //sort them into sequence order
        scenes.sortWith { lhs, rhs -> lhs.sequenceNumber - rhs.sequenceNumber }
        val kernel = missionDetails.kernel
        /*
        we will try to build a queue of scenes. This is necessary because we need to know
        how to paramterize scenes that may be cued by other scenes, specifically to give them
        the same pickuptable as the last scene in the queue.
         */
        val newQueue: MutableList<RadioScene> = ArrayList()
        // Reads newQueue live, so a prerequisite sees every scene queued earlier in the loop
        // below; newQueue must exist before this mapper.
        val scenesCompletedInThisRunMapper: Mapper<PrerequisiteExpression, Boolean> =
            object : Mapper<PrerequisiteExpression, Boolean> {
                override fun map(prerequisiteExpression: PrerequisiteExpression): Boolean {
                    val argument = prerequisiteExpression.argument
                    if (argument is String) {
                        val id = argument
                        for (s in newQueue) {
                            if (s.identifier == id) {
                                return true
                            }
                        }
                    }
                    return false
                }
            }
        // A scene counts as completed if it was played before or has already been queued in this
        // run.
        val scenesCompletedMapper: Mapper<PrerequisiteExpression, Boolean> =
            object : Mapper<PrerequisiteExpression, Boolean> {
                override fun map(prerequisiteExpression: PrerequisiteExpression): Boolean {
                    val argument = prerequisiteExpression.argument
                    if (argument is String) {
                        val id = argument
                        for (s in playedSceneIdentifiers) {
                            if (s == id) {
                                return true
                            }
                        }
                        return scenesCompletedInThisRunMapper.map(prerequisiteExpression)
                    }
                    return false
                }
            }
        val scenesCompletedInThisRunEvaluator =
            FunctionPrerequisiteExpressionEvaluator(scenesCompletedInThisRunMapper)
        val scenesCompletedEvaluator =
            FunctionPrerequisiteExpressionEvaluator(scenesCompletedMapper)
        val newEvaluator = PrerequisitesEvaluatorImpl()
        newEvaluator.addExpressionEvaluator(
            "scenesCompletedInThisRun",
            scenesCompletedInThisRunEvaluator
        )
        newEvaluator.addExpressionEvaluator("scenesCompleted", scenesCompletedEvaluator)
        // Hooked into the cascading evaluator so canPlay answers these two expression names
        // alongside the supplied evaluator.
        mPrerequisitesEvaluator.addEvaluator(newEvaluator)
        //get the first scene
        var index = findNext(kernel, scenes)
        // Each picked scene is removed, so none is queued twice, and the loop ends once no
        // remaining scene matches the last picked scene's kernel.
        while (index != null) {
            val scene = scenes[index]
            scenes.removeAt(index)
            newQueue.add(scene)
            index = findNext(scene.kernel, scenes)
        }
        if (newQueue.isEmpty()) {
            return ArrayList()
        }
        // Every clip carries the last scene's pickup table, so chained scenes share one table;
        // only the last clip passes true as its final argument.
        val lastScene = newQueue[newQueue.size - 1]
        //these need to be mapped onto clips
        return MapperUtils.map(
            newQueue
        )
        { input: RadioScene ->
            Clip(
                mission!!, input,
                lastScene.pickupTable,
                input.preCompletionTitle,
                input == lastScene
            )
        }
    }

    fun canPlay(scene: RadioScene): Boolean {
        val prerequisites = scene.prerequisites
        return mPrerequisitesEvaluator.isSatisfied(prerequisites)
    }

    /**
     * finds the scene that matches one of the kernel components, given that it is the next scene
     * in this queue
     * @param kernels Request the scene that matches one of these components
     * @param remainingScenes The set of remaining scenes we can search
     * @return The index of the matching scene, or null if there is no match
     */
    private fun findNext(
        kernels: List<RadioSceneKernelComponent>?,
        remainingScenes: List<RadioScene>
    ): Int? {
        // Components are tried in list order, and the first one with a playable match wins. A null
        // kernel list throws NullPointerException.
        for (component in kernels!!) {
            val found = findNext(component, remainingScenes)
            if (found != null) {
                return found
            }
        }
        return null
    }

    /**
     * Find the first scene in the collection that matches the kernel provided
     * and can be played.
     * @param kernel The kernel to look for
     * @param remainingScenes A collection of scenes
     * @return The index of the first scene in the collection that matches, or null if none does
     */
    private fun findNext(
        kernel: RadioSceneKernelComponent,
        remainingScenes: List<RadioScene>
    ): Int? {
        val entries = MapperUtils.enumerateListEntries(remainingScenes)
        for (entry in entries) {
            val scene = entry.second
            // Returns the earliest match in list order, which after sorting is the lowest sequence
            // number that can currently play.
            if (kernel.slices.contains(scene.slice)) {
                if (canPlay(scene)) {
                    return entry.first
                }
            }
        }
        return null
    }

    companion object {
        private const val DLOG = false
    }

    init {
        // Played identifiers are both excluded from the queue and treated as completed
        // prerequisites.
        val markedAsFullyQueued: List<String> = missionProgress.playedSceneIdentifiers
        activeMission = Source(mission).observable
        // Must be set up before getValidClips, which registers an evaluator on it and evaluates
        // through canPlay.
        mPrerequisitesEvaluator = CascadingPrerequisiteEvaluator()
        mPrerequisitesEvaluator.addEvaluator(evaluator)
        // Each clip is turned into a list item by the generator's mapper before the queue is
        // created.
        val queueLongEnough = MapperUtils.map(
            getValidClips(mission, missionDetails, markedAsFullyQueued),
            generator.getMapper()
        )
        clipQueue = ClipQueue(queueLongEnough)
    }
}
