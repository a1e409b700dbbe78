/*
 * Turns a TestFragment into a LazyListScope content block, with list building done by
 * TestFragment.listContent.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.lazy.LazyListScope

class TestFragmentLambda0(val fragment: TestFragment) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        return TestFragment.listContent(fragment, scope)
    }
}
