/*
 * Passes a string to trohiesTutorialFourthStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda11 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialFourthStep(value)
    }
}
