package com.dalralix.libs.audio.engine

import java.util.ArrayList

class Instructor {
    companion object {
        private const val TAG = "Instructor"
        private const val DLOG = false
    }

    /**
     * All Nodes the Instructor is responsible for.
     */
    protected val mNodes:MutableList<AudioNode> = ArrayList<AudioNode>()
    /**
     * The list of nodes the Instructor is currently operating on.
     */
    protected val mCandidateNodes:MutableList<AudioNode> = ArrayList<AudioNode>()

    /**
     * Add Nodes to the ones the Instructor is responsible for.
     * @param newNodes The Nodes to add to the Instructor's list of Nodes.
     */
    fun addNodes(newNodes:List<AudioNode>) {
        mNodes.addAll(newNodes);
    }

    /**
     * Get the next set of Instructions.  Namely, which Nodes to start.
     * @return The next set of Instructions.
     */
    fun instruct() : Instruction
    {
        // Finished nodes are dropped before the candidate list is built, so a done node can never
        // be picked to start, paused or interrupted.
        clearCompletedNodes();

        loadCandidateNodes();

        val nodesToStart : MutableList<AudioNode> = ArrayList<AudioNode>();
        val nodesToDestroy : MutableList<AudioNode> = ArrayList<AudioNode>();
        val nodesWaiting : MutableList<AudioNode> = ArrayList<AudioNode>();
        val nodesStopped : MutableList<AudioNode> = ArrayList<AudioNode>();

        var startedSomeNodes : Boolean

        // As we add some nodes it forces potentially previous to play or other circumstances where we need to
        // cycle through again until no more nodes are eligible to start/play.
        val state : AudioEngineState = AudioEngineState(mCandidateNodes);

        // The loop repeats only after a node was picked, and every picked node leaves the
        // candidates. So it runs at most once per candidate plus one last pass.
        do {
            startedSomeNodes = false

            // First, try to start a node.
            // Candidates are sorted by level (see AudioNodeLevelComparator), so the first eligible
            // waiting node is the highest-level one.
            val nodeToStart = findWaitingNodeToStart(state)

            // We have a node that we want to engage.
            if ( nodeToStart != null ) {
                // Figure out the state of the node.
                when (nodeToStart.getState()) {
                    // A QUEUED node is handed back to be prepared. A PREPARING one is still
                    // counted as playing below, but nothing new is asked of it.
                    AudioNode.STATE.QUEUED ->
                        nodesToStart.add(nodeToStart)

                // Already preparing, nothing to do.
                    AudioNode.STATE.PREPARING -> { }

                    // Prepared or paused: handed back to be played or resumed.
                    AudioNode.STATE.READY, AudioNode.STATE.PAUSED ->
                        nodesToDestroy.add(nodeToStart)

                    else ->
                        throw RuntimeException("Node to Start is in ${nodeToStart.getState()}")
                }

                // Without this removal the same waiting node would be found again on the next
                // pass, and the loop would never end.
                mCandidateNodes.remove(nodeToStart)

                // The state must show the new node as playing before the paused and interrupted
                // sets are worked out, since those sets depend on the raised levels.
                state.updateAssumingPlayingNode(nodeToStart)

                startedSomeNodes = true
            }

            // Both sets are taken from the candidates before any removal, so a node matching both
            // lands in both the stopped and the waiting results.
            val nodesGettingStopped : Set<AudioNode> = getNodesPausedByState(state).toSet();
            val nodesGettingWaiting : Set<AudioNode> = getNodesInterruptedByState(state).toSet();


            mCandidateNodes.removeAll(nodesGettingStopped);
            mCandidateNodes.removeAll(nodesGettingWaiting);

            nodesStopped.addAll(nodesGettingStopped);
            nodesWaiting.addAll(nodesGettingWaiting);

            // Nodes that were stopped or sent back to waiting no longer count toward the levels or
            // active groups for the next pass.
            for (node in nodesGettingStopped) {
                state.updateAssumingNotPlayingNode(node)
            }

            for (node in nodesGettingWaiting) {
                state.updateAssumingNotPlayingNode(node)
            }
            // If we started a node, that means the playing group changed, that means the levels changed.  Go through again.
        } while ( startedSomeNodes == true )

        // We should be good to go at this point.
        unloadCandidateNodes();

        return Instruction(nodesToStart, nodesToDestroy, nodesStopped, nodesWaiting, state);
    }

    /**
     * Copy the Nodes from the normal list into the list of candidate Nodes.
     * Also sort this list, needed for processing the rest of the instructions.
     */
    private fun loadCandidateNodes()
    {
        mCandidateNodes.clear()
        mCandidateNodes.addAll(mNodes)
        // The order matters, because the search for a node to start returns the first match.
        mCandidateNodes.sortWith(AudioNodeLevelComparator())
    }

    /**
     * Clean up resources being used for Instructor operations.
     */
    private fun unloadCandidateNodes() {
        // The candidate list is only valid during instruct(). Each call rebuilds it from mNodes.
        mCandidateNodes.clear();
    }

    /**
     * Iterate through the Candidate Nodes to find the first Node that has been Waiting to Start
     * and is allowed to start in the given state.
     * @param fromState The state we want to analyze from
     * @return The Node that needs to Start next OR null if nothing else is planned to Start.
     */
    private fun findWaitingNodeToStart(fromState : AudioEngineState): AudioNode? {
        // A node needs a level strictly above both the pause and interrupt levels. One equal to
        // either level is held back.
        for ( node in mCandidateNodes ) {
            if ( node.isWaiting ) {
                // We're ready to consider the node.
                if ( node.level > fromState.getPauseLevel() ) {
                    // We start when others finish
                    if ( node.level > fromState.getInterruptLevel() ) {
                        // Are we allowed to start playing?
                        if (!shouldBlockNode(node,fromState.getActiveGroups())) {
                            // Yup, let's start the node.
                            return node;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Find playing Nodes that are paused by the state.
     * @param state The state we're looking at (includes playing status)
     * @return The playing Nodes at or below the pause level.
     */
    private fun getNodesPausedByState(state: AudioEngineState): List<AudioNode> {
        // Only playing nodes are paused. A node exactly at the pause level is included.
        return mCandidateNodes.filter {
            (it.isPlaying && it.level <= state.getPauseLevel())
        }
    }

    /**
     * Find Nodes interrupted by the state: those at or below the interrupt level, except waiting Nodes
     * that queue when blocked.
     * @param state The state under consideration.
     * @return The nodes this applies to.
     */
    private fun getNodesInterruptedByState(state: AudioEngineState): List<AudioNode> {
        // Unlike the pause check, this matches nodes in any state. Only waiting nodes that queue
        // when blocked survive, so they can start later.
        return mCandidateNodes.filter {
            (!(it.isWaiting && it.shouldQueueIfBlocked()) && it.level <= state.getInterruptLevel())
        }
    }

    /**
     * Should the Node be blocked (does one of it's groups show up in the active Groups set?)
     * @param node The Node in question.
     * @param activeGroups The set of AudioNode.GROUP that define what's currently playing.
     */
    private fun shouldBlockNode(node:AudioNode, activeGroups:Set<String>?) : Boolean {
        // A node with no queue groups, or a state with no active groups, is never blocked.
        var queueForGroups = node.queueForGroups ?: return false
        for ( group in queueForGroups ) {
            if ( activeGroups != null && activeGroups.contains(group)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Remove Finished Nodes from processing, they've done their job.
     */
    private fun clearCompletedNodes() {
        mNodes.removeAll {
            it.isDone
        }
    }



}
