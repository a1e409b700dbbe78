/*
 * Binds a model into a no-argument callback that calls retry on it.
 */
package com.dalralix.nodeslists

internal class RetryClick(private val model: NodesListViewModel) : Function0<kotlin.Unit> {

	override fun invoke() {

		retry(model = model)
	}

}
