/*
 * Passes a string to trohiesTutorialFifthStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda12 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialFifthStep(value)
    }
}
