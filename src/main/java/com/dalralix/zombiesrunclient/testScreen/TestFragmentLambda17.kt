/*
 * Two-argument content function that hands the captured fragment, composer and change flags to
 * TestFragment.screenContent17.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer

class TestFragmentLambda17(val fragment: TestFragment) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        return TestFragment.screenContent17(fragment, composer, changed)
    }
}
