package com.dalralix.libs.audio.engine

/**
 * Orders nodes from the highest level to the lowest, so the Instructor meets the most important
 * node first.
 */
class AudioNodeLevelComparator : Comparator<AudioNode> {
    override fun compare(a: AudioNode, b: AudioNode): Int = b.level.compareTo(a.level)
}
