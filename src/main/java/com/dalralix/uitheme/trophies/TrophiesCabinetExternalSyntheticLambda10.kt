/*
 * Passes a string to trohiesTutorialFirstStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda10 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialFirstStep(value)
    }
}
