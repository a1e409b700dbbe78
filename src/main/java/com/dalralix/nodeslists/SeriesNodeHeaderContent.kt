/*
 * Binds a series node and a boolean State into a two-argument composable body that draws
 * SeriesNodeHeader with a nullable composer.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalralix.gumyocho.models.content.NcsNodes

internal class SeriesNodeHeaderContent(private val node: NcsNodes.SeriesNode, private val state: State<Boolean>) : Function2<Composer?, Int, Unit> {

	override fun invoke(composer: Composer?, changed: Int) {

		SeriesNodeHeader(node = node, state = state, composer = composer, changed = changed)
	}

}
