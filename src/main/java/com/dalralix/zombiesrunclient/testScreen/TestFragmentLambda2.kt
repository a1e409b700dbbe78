/*
 * Per-item content function over the captured records list. Each call passes the fragment and that
 * list, along with the item scope, index, composer and change flags, to TestFragment.recordsItem.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class TestFragmentLambda2(val fragment: TestFragment, val records: List<*>) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        return TestFragment.recordsItem(fragment, records, item, index, composer, changed)
    }
}
