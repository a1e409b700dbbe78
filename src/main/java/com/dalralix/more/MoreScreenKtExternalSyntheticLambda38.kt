/*
 * Holds a text and an integer, and passes both with the incoming composer and flags to
 * moreScreenLambda$38 when invoked.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer

class MoreScreenKtExternalSyntheticLambda38(val text: String, val changed: Int) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return `moreScreenLambda$38`(text, changed, composer, changedFlags)
    }
}
