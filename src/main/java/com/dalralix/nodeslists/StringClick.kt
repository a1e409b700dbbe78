/*
 * Binds a link string into a no-argument callback that passes it to openLink.
 */
package com.dalralix.nodeslists

internal class StringClick(private val link: String) : Function0<kotlin.Unit> {

	override fun invoke() {

		openLink(link = link)
	}

}
