/*
 * Passes a string to trohiesTutorialThirdStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda9 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialThirdStep(value)
    }
}
