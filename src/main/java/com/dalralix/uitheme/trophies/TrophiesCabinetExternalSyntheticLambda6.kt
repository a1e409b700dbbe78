/*
 * A no-argument action whose only effect is to call trohiesTutorialAction.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda6 : () -> Unit {
    override fun invoke() {
        trohiesTutorialAction()
    }
}
