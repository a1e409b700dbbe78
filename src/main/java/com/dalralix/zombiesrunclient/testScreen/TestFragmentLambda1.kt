/*
 * Per-item content function over the captured realRecords list. Each call passes the fragment and
 * that list, along with the item scope, index, composer and change flags, to
 * TestFragment.realRecordsItem1.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class TestFragmentLambda1(val fragment: TestFragment, val realRecords: List<*>) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        return TestFragment.realRecordsItem1(fragment, realRecords, item, index, composer, changed)
    }
}
