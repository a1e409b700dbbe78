/*
 * Holds a title, a description, a checked state, a two-argument change callback and an integer,
 * and passes all of them with the composer and flags to moreScreenLambda$8.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer

class MoreScreenKtExternalSyntheticLambda8(
    val title: String,
    val description: String,
    val checked: Boolean,
    val onCheckedChange: Function2<*, *, *>,
    val changed: Int) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return `moreScreenLambda$8`(title, description, checked, onCheckedChange, changed, composer, changedFlags)
    }
}
