/*
 * No-argument callback that calls TestFragment.onAction with the captured fragment.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestFragmentLambda15(val fragment: TestFragment) : Function0<Unit> {

    override fun invoke() {
        return TestFragment.onAction(fragment)
    }
}
