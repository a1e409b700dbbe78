/*
 * Wraps an action as a no-argument callback that passes it to guardedClick.
 */
package com.dalralix.nodeslists

internal class GuardedClick(private val action: Function0<kotlin.Unit>) : Function0<kotlin.Unit> {

	override fun invoke() {

		guardedClick(action = action)
	}

}
