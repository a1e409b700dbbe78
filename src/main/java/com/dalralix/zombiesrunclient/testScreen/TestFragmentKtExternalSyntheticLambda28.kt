package com.dalralix.zombiesrunclient.testScreen

/**
 * A zero-argument function object that holds no state and returns
 * AllWarningsAsComposable$lambda$46$lambda$45's result.
 */
class TestFragmentKtExternalSyntheticLambda28 : () -> Any? {
    override fun invoke(): Any? {
        return `AllWarningsAsComposable$lambda$46$lambda$45`()
    }
}
