/*
 * Lets an adapter pick a divider Mode and show dividers per position.
 */
package com.dalralix.listview

import com.dalralix.listview.DividerItemDecoration.Mode

interface RowDividerAdapter {

    val rowDividersMode: Mode

    fun showDivider(position: Int): Boolean
}
