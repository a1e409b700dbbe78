package com.dalralix.libs.audio.engine

/**
 * Holds the nodes to prepare, start, pause and interrupt, together with the engine state expected
 * after applying them. The lists are kept as given.
 */
class Instruction(
    val nodesToPrepare: List<AudioNode>,
    val nodesToStart: List<AudioNode>,
    val nodesToPause: List<AudioNode>,
    val nodesToInterrupt: List<AudioNode>,
    val resultingState: AudioEngineState
) {


    /**
     * Multi-line text for logging, one line per list.
     */
    override fun toString(): String {
        val stringBuilder = "Instruction" +
                "{" + "\n" +
                ("Instruction".toString() + "\n" + "\t" + "> " + "resulting state".toString() + " " + resultingState) +
                ("\n" + "\t" + "> " + "nodes to prepare".toString() + " " + nodesToPrepare) +
                ("\n" + "\t" + "> " + "nodes to start".toString() + " " + nodesToStart) +
                ("\n" + "\t" + "> " + "nodes to pause".toString() + " " + nodesToPause) +
                ("\n" + "\t" + "> " + "nodes to interrupt".toString() + " " + nodesToInterrupt) +
                "\n" + "}"
        return stringBuilder
    }

    companion object {
        private const val TAG = "Instruction"
    }
}
