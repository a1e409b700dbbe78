/*
 * Captures a modifier, a screen node and change flags into a composable body that is run with only
 * a composer and a changed mask.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.gumyocho.models.content.NcsNodes

internal class ScreenNodeContent(private val modifier: Modifier,
                                 private val node: NcsNodes.ScreenNode,
                                 private val changedFlags: Int) : Function2<Composer?, Int, Unit> {

	override fun invoke(composer: Composer?, changed: Int) {

		// The composer is nullable here and is passed on as received; changedFlags is the captured
		// value, separate from changed.
		ScreenNodeContent(
			modifier = modifier,
			node = node,
			changedFlags = changedFlags,
			composer = composer,
			changed = changed
		)
	}

}
