/*
 * Wraps an action as a no-argument callback that routes it through debouncedClick.
 */
package com.dalralix.nodeslists

internal class DebouncedClick(private val action: Function0<kotlin.Unit>) : Function0<kotlin.Unit> {

	override fun invoke() {

		debouncedClick(action = action)
	}

}
