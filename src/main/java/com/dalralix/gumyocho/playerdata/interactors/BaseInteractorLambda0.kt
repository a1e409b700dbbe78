/*
 * Adapts BaseInteractor.compareRecords into a two-argument function ordering two GycBaseRecord
 * values.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

internal class BaseInteractorLambda0 : (GycBaseRecord, GycBaseRecord) -> Int {
    override fun invoke(a: GycBaseRecord, b: GycBaseRecord): Int = BaseInteractor.compareRecords(a, b)
}
