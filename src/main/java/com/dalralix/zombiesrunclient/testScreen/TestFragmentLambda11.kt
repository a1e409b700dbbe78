/*
 * No-argument callback that replays its captured fragment, list and index into
 * TestFragment.onItemClick11.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestFragmentLambda11(val fragment: TestFragment, val list: List<*>, val index: Int) : Function0<Unit> {

    override fun invoke() {
        return TestFragment.onItemClick11(fragment, list, index)
    }
}
