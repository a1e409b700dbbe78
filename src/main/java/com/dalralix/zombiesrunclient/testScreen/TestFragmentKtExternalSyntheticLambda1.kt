/*
 * A zero-argument function object that returns whatever MainMenuButton$lambda$4 returns.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestFragmentKtExternalSyntheticLambda1 : () -> Any? {
    override fun invoke(): Any? {
        return `MainMenuButton$lambda$4`()
    }
}
