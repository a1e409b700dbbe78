/*
 * Bundles the node lists the engine should prepare, start, pause and interrupt with the
 * AudioEngineState expected once they are applied; apart from formatting itself for logs it holds
 * no logic.
 */
package com.dalralix.libs.audio.engine

class Instruction(
    val nodesToPrepare: List<AudioNode>,
    val nodesToStart: List<AudioNode>,
    val nodesToPause: List<AudioNode>,
    val nodesToInterrupt: List<AudioNode>,
    val resultingState: AudioEngineState
) {


    /**
     * Prints one labelled, indented line per field; the node lists rely on each AudioNode's
     * toString, which shows class, name and state.
     */
    override fun toString(): String {
        return "Instruction" +
                "{" + "\n" +
                ("Instruction" + "\n" + "\t" + "> " + "resulting state" + " " + resultingState) +
                ("\n" + "\t" + "> " + "nodes to prepare" + " " + nodesToPrepare) +
                ("\n" + "\t" + "> " + "nodes to start" + " " + nodesToStart) +
                ("\n" + "\t" + "> " + "nodes to pause" + " " + nodesToPause) +
                ("\n" + "\t" + "> " + "nodes to interrupt" + " " + nodesToInterrupt) +
                "\n" + "}"
    }

    companion object {
        private const val TAG = "Instruction"
    }
}
