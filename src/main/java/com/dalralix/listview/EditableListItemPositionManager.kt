/*
 * Tracks the shown order of a list of ids while one item is dragged to a new place. A move is
 * startMovingItem, then any number of moveSelectedItemToPosition calls, then commitPositionChange
 * or cancelPositionChange. During a move the selected id is taken out of mIdList and shown at
 * mCurrentPosition. The proxy methods translate between that shown order and the stored list.
 */
package com.dalralix.listview

import android.util.Log

class EditableListItemPositionManager(ids: List<Long>) {
    var selectedItemId: Long? = null
        private set

    private val mIdList: MutableList<Long>
    /**
     * Maps each id to its index in mIdList at the last rebuild. It is rebuilt only at
     * construction, commit and delete, so during a move it still holds pre-move indices.
     */
    private val mSourceItemPositions = HashMap<Long, Int>()
    private var mInitialPosition = 0
    private var mCurrentPosition = 0

    init {
        this.mIdList = ArrayList(ids)
        updateSourceItemPositions()
    }

    private fun updateSourceItemPositions() {
        mSourceItemPositions.clear()
        for (i in mIdList.indices) {
            mSourceItemPositions.put(mIdList.get(i), i)
        }
    }

    fun cancelPositionChange() {
        if (selectedItemId == null) {
            throw RuntimeException("no selected item; call startMovingItem() to start a move")
        }
        // Reinserting at the start index restores the pre-move order, so the map needs no rebuild.
        // Unlike commit, this throws when no move is in progress.
        mIdList.add(mInitialPosition, selectedItemId!!)
        selectedItemId = null
    }

    fun commitPositionChange() {
        if (selectedItemId == null) {
            Log.e("EditableListItem", "no selected item; call startMovingItem() to start a move")
            return
        }
        // Inserts at the shown position and rebuilds the map so later lookups see the new order;
        // with no move in progress it only logs.
        mIdList.add(mCurrentPosition, selectedItemId!!)
        selectedItemId = null
        updateSourceItemPositions()
    }

    fun deleteItem(id: Long?) {
        mIdList.remove(id)
        updateSourceItemPositions()
    }

    /**
     * Example: with ids [A,B,C,D] and B moved from 1 to 3, mIdList is [A,C,D], so position 3 gives
     * B and position 2 gives mIdList[2], which is D.
     */
    fun getIdFromProxyPosition(position: Int): Long? {
        if (selectedItemId == null) {
            return mIdList.get(position)
        } else if (position == mCurrentPosition) {
            return selectedItemId!!
        } else if (position < mCurrentPosition) {
            return mIdList.get(position)
        } else {
            return mIdList.get(position - 1)
        }
    }

    fun getProxyPosition(id: Long?): Int? {
        val sourcePosition = mSourceItemPositions[id]

        if (selectedItemId == null) {
            return sourcePosition
        } else if (id == selectedItemId) {
            return mCurrentPosition
        } else if (sourcePosition == null) {
            return null
        }

        // Close the gap left at the start index, then open one at the shown position. In the same
        // example D has source 3; being above 1 it becomes 2, which is below 3, so it stays 2.
        var proxyPosition = sourcePosition

        if (proxyPosition > mInitialPosition) {
            --proxyPosition
        }

        if (proxyPosition >= mCurrentPosition) {
            ++proxyPosition
        }

        return proxyPosition
    }

    fun getSourcePosition(id: Long): Int? {
        return mSourceItemPositions[id]
    }

    fun moveSelectedItemToPosition(targetProxyPosition: Int) {
        if (selectedItemId == null) {
            throw RuntimeException("no selected item; call startMovingItem() to start a move")
        } else if (targetProxyPosition < 0 || targetProxyPosition > mIdList.size) {
            throw RuntimeException(
                "targetProxyPosition " +
                targetProxyPosition +
                " outside id list bounds - max val " +
                mIdList.size
            )
        }
        mCurrentPosition = targetProxyPosition
    }

    fun startMovingItem(id: Long) {
        if (selectedItemId != null) {
            throw RuntimeException("item already being moved; commit or cancel before starting moving again!")
        }

        // An unknown id returns without starting a move.
        val sourcePosition = getSourcePosition(id) ?: return

        mInitialPosition = sourcePosition
        mCurrentPosition = mInitialPosition
        selectedItemId = id

        mIdList.removeAt(sourcePosition)
    }
}
