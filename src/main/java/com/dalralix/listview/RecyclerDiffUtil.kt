/*
 * Gives DiffUtil two list snapshots: idComparator decides whether two entries are the same item,
 * and equatable whether its contents changed, which DiffUtil asks only for pairs idComparator
 * matched.
 */
package com.dalralix.listview

import androidx.recyclerview.widget.DiffUtil

class RecyclerDiffUtil<D>(val oldList: List<D>, val newList: List<D>,
                          val idComparator: (D, D) -> Boolean, val equatable: (D, D) -> Boolean): DiffUtil.Callback() {
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean = equatable(oldList[oldPosition], newList[newPosition])

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean = idComparator(oldList[oldPosition], newList[newPosition])

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
