/*
 * Keeps a growable list of clip items and lets callers index it with numbers that continue from an
 * earlier queue: lookups subtract queueOffset and size adds it. One companion flag turns logging
 * on for every instance at once.
 */
package com.dalralix.gameengine.datasource

import com.dalralix.coreutils.Dlog
import com.dalralix.gameengine.sceneprovider.scalar.Dimension

class ClipQueue<T: Dimension>(
        private val mClipQueue: MutableList<ClipQueueItem<T>>,
        val uiInitialClipIndex: Int,
        val uiClipCount: Int): Dlog.LogControllable {

    constructor(clipQueueItem: MutableList<ClipQueueItem<T>>): this(clipQueueItem, 0, clipQueueItem.size)

    companion object {
        private var DLOG = false

        fun enableLogging() {
            DLOG = true
        }
    }

    /**
     * Global index of this queue's first item; zero means local and global indices match.
     */
    var queueOffset = 0

    fun getClipAtIndex(index: Int): ClipQueueItem<T>? {
        Dlog.i(this, "getClipAtIndex() index: $index offset: $queueOffset actual queue size: ${mClipQueue.size}")
        // With an offset of 5, index 6 reads local item 1; indices below the offset or past the
        // end give null.
        return mClipQueue.getOrNull(index - queueOffset)
    }

    val last: ClipQueueItem<T>?
        get() = mClipQueue.lastOrNull()

    fun addQueuedClipList(items: List<ClipQueueItem<T>>) {
        mClipQueue.addAll(items)
    }

    val clipQueue: List<ClipQueueItem<T>>
        get() = mClipQueue

    val size: Int
        get() {
            Dlog.i(this, "getSize() raw size: ${mClipQueue.size} offset: $queueOffset reported size: ${mClipQueue.size + queueOffset}")
            return mClipQueue.size + queueOffset
        }

    override fun isLoggingEnabled(): Boolean =
        DLOG
}
