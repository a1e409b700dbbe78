/*
 * Item content function that holds only the fragment. Each call passes it, with the item scope,
 * index, composer and change flags, to TestFragment.lazyItem4.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class TestFragmentLambda4(val fragment: TestFragment) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        return TestFragment.lazyItem4(fragment, item, index, composer, changed)
    }
}
