/*
 * Passes a string to trohiesTutorialSecondStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda8 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialSecondStep(value)
    }
}
