/*
 * Carries a list and index into TestFragment.rowContent12, along with the RowScope, composer and
 * change flags. It holds no fragment.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class TestFragmentLambda12(val list: List<*>, val index: Int) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        return TestFragment.rowContent12(list, index, row, composer, changed)
    }
}
