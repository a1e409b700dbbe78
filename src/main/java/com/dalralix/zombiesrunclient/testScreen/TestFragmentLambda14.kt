/*
 * Two-argument content function that hands the captured fragment, composer and change flags to
 * TestFragment.screenContent14.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer

class TestFragmentLambda14(val fragment: TestFragment) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        return TestFragment.screenContent14(fragment, composer, changed)
    }
}
