/*
 * Passes a string to trohiesTutorialSixthStep and returns its result unchanged.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetExternalSyntheticLambda14 : (String) -> Any? {
    override fun invoke(value: String): Any? {
        return trohiesTutorialSixthStep(value)
    }
}
