/*
 * Tracks the combined effect of the nodes currently playing: the highest duck, pause and interrupt
 * thresholds they impose, the groups they belong to, and whether any of them needs an active
 * session. Nodes are added one at a time through updateAssumingPlayingNode, which also records
 * each one in a cache. updateAssumingNotPlayingNode resets to the defaults and replays that cache
 * without the removed node. Equality and hashing cover the thresholds, groups and session flag but
 * not the cache, so states built from different nodes with the same effect compare equal.
 */
package com.dalralix.libs.audio.engine

class AudioEngineState {


    /**
     * Set once any added node needs a session; only setDefaults clears it again.
     */
    protected var mNeedsActiveSession = false

    /**
     * Insertion-ordered and duplicate-free, so each group appears once in the order it was first
     * seen.
     */
    protected var mActiveGroups: MutableSet<String> = LinkedHashSet()

    /**
     * Every node passed to updateAssumingPlayingNode lands here whatever its mode; it is the
     * source for recomputing after a removal and is excluded from equality.
     */
    protected var mPlayingNodesCache: MutableList<AudioNode> = ArrayList<AudioNode>()

    /**
     * One below the highest DUCK_LOWER node level seen, e.g. a level 20 node sets 19; setDefaults
     * starts it at LEVEL_MIN - 1 (-1001), so this 0 never survives construction.
     */
    protected var mDuckLevel = 0

    protected var mPauseLevel = 0

    protected var mInterruptLevel = 0


    constructor() {
        setDefaults()
    }

    /**
     * Copies the groups into a new set, so later changes to either state leave the other alone;
     * serves as the snapshot in updateAssumingNotPlayingNode.
     */
    constructor(state: AudioEngineState) {
        this.mActiveGroups = LinkedHashSet()
        mPlayingNodesCache = ArrayList<AudioNode>()
        val set: MutableSet<String> = LinkedHashSet()
        set.addAll(state.mActiveGroups)
        mActiveGroups = set
        mDuckLevel = state.mDuckLevel
        mPauseLevel = state.mPauseLevel
        mInterruptLevel = state.mInterruptLevel
        mNeedsActiveSession = state.mNeedsActiveSession
        // the playing nodes of the given state are not copied
        mPlayingNodesCache = ArrayList()
    }

    /**
     * Only nodes in the PLAYING state count; others are skipped entirely.
     */
    constructor(nodes: List<AudioNode>) : this() {
        for (node in nodes) {
            if (node.isPlaying) {
                updateAssumingPlayingNode(node)
            }
        }
    }


    /**
     * Assigns new set and list instances, so a set returned earlier by getActiveGroups is not
     * emptied by a reset.
     */
    private fun setDefaults() {
        mActiveGroups = LinkedHashSet<String>()
        mNeedsActiveSession = false
        // one below the lowest node level
        mDuckLevel = AudioNode.LEVEL_MIN - 1
        mPauseLevel = AudioNode.LEVEL_MIN - 1
        mInterruptLevel = AudioNode.LEVEL_MIN - 1
        mPlayingNodesCache = ArrayList()
    }

    fun getDuckLevel(): Int {
        return mDuckLevel
    }

    fun getPauseLevel(): Int {
        return mPauseLevel
    }

    fun getInterruptLevel(): Int {
        return mInterruptLevel
    }

    fun getActiveGroups(): Set<String> {
        return mActiveGroups
    }

    fun needsActiveSession(): Boolean {
        return mNeedsActiveSession
    }

    //
    // NODE UPDATES POST INSERTION / REMOVAL
    //
    /**
     * Need to care for:
     *   interrupt level
     *   duck level
     *   pause level
     *
     * @param node
     * @return true if state has changed
     */
    fun updateAssumingPlayingNode(node: AudioNode): Boolean {
        // Collects session and group changes; the level branches below return true directly when
        // they raise a threshold.
        var changed = false

        if (!mNeedsActiveSession && node.needsActiveSession()) {
            changed = true
            mNeedsActiveSession = true
        }
        val group = node.group
        // Nodes without a group add nothing here.
        if (group != null && !mActiveGroups.contains(group)) {
            changed = true
            mActiveGroups.add(group)
        }
        val level = node.level
        when (node.layeringMode) {
            AudioNode.LAYERING_MODE.ALLOW_LOWER -> {
                mPlayingNodesCache.add(node)
                return changed
            }

            AudioNode.LAYERING_MODE.DUCK_LOWER -> {
                // Thresholds only rise: with duck level 19, a second level 20 node gives 19 < 19,
                // false, so only earlier changes are reported.
                if (mDuckLevel < level - 1) {
                    mDuckLevel = level - 1
                    mPlayingNodesCache.add(node)
                    return true
                }
                mPlayingNodesCache.add(node)
                return changed
            }

            AudioNode.LAYERING_MODE.PAUSE_LOWER -> {
                if (mPauseLevel < level - 1) {
                    mPauseLevel = level - 1
                    mPlayingNodesCache.add(node)
                    return true
                }
                mPlayingNodesCache.add(node)
                return changed
            }

            AudioNode.LAYERING_MODE.BLOCK_LOWER -> {
                if (mInterruptLevel < level - 1) {
                    mInterruptLevel = level - 1
                    mPlayingNodesCache.add(node)
                    return true
                }
                mPlayingNodesCache.add(node)
                return changed
            }

            else -> {
                mPlayingNodesCache.add(node)
                return changed
            }
        }
    }

    fun updateAssumingNotPlayingNode(node: AudioNode?): Boolean {
        // Unknown nodes, null included, leave the state untouched and report no change.
        if (!mPlayingNodesCache.contains(node)) return false

        // Must be taken before setDefaults wipes the fields, or there is nothing to compare
        // against.
        val oldState = AudioEngineState(this)

        // remove node
        val relevantNodes = ArrayList<AudioNode>()
        // Uses equals, so every cached entry equal to the node is dropped.
        for (k in mPlayingNodesCache) {
            if (k != node) relevantNodes.add(k)
        }
        // recompute state
        setDefaults()
        // Replaying also refills the fresh cache with the remaining nodes.
        for (k in relevantNodes) {
            updateAssumingPlayingNode(k)
        }

        // did it really change?
        return this != oldState
    }

    /**
     * The cache is left out, so only the observable effect is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AudioEngineState) throw RuntimeException("You did not provide an AudioEngineState object")
        return mDuckLevel == other.getDuckLevel() && mPauseLevel == other.getPauseLevel() && mInterruptLevel == other.getInterruptLevel() && mNeedsActiveSession == other.needsActiveSession() && mActiveGroups == other.getActiveGroups()
    }

    /**
     * Mixes exactly the fields equals compares, so equal states hash alike.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + mDuckLevel
        result = prime * result + mPauseLevel
        result = prime * result + mInterruptLevel
        result = prime * result + mNeedsActiveSession.hashCode()
        result = prime * result + mActiveGroups.hashCode()
        return result
    }


    /**
     * The active groups are not included.
     */
    override fun toString(): String {
        return "AudioEngineState" +
                    " [" +
                    ("needsActiveSession" + ": " + mNeedsActiveSession) +
                    (", " + "duck level" + ": " + mDuckLevel) +
                    (", " + "pause level" + ": " + mPauseLevel) +
                    (", " + "interrupt level" + ": " + mInterruptLevel) +
                    "]"
    }


}
