/*
 * Binds a model and a big-tile item into a no-argument click callback that calls onBigTileClick.
 */
package com.dalralix.nodeslists

internal class BigTileClick(private val model: NodesListViewModel, private val item: BigTileNodeItem) : Function0<kotlin.Unit> {

	override fun invoke() {

		onBigTileClick(model = model, item = item)
	}

}
