/*
 * Boolean callback that sends each checked value, with the captured fragment, to
 * TestFragment.onCheckedChange.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestFragmentLambda16(val fragment: TestFragment) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        return TestFragment.onCheckedChange(fragment, checked)
    }
}
