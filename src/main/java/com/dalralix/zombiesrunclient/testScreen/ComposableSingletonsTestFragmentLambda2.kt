/*
 * Adapts lazy list item content to a four-argument function type, passing the item scope, index,
 * composer and change flags unchanged to ComposableSingletonsTestFragmentKt.itemContent.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class ComposableSingletonsTestFragmentLambda2 : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        return ComposableSingletonsTestFragmentKt.itemContent(item, index, composer, changed)
    }
}
