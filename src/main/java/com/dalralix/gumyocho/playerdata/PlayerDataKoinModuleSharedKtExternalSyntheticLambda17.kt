/*
 * Wraps lambda_lnFvGsY9CGGnOwzJ4Gwjf5ND9z4 as a JsonBuilder configuration block, handing it the
 * builder it is called with.
 */
package com.dalralix.gumyocho.playerdata

import kotlinx.serialization.json.JsonBuilder

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda17 : Function1<JsonBuilder, Unit> {
    public override fun invoke(p1: JsonBuilder) {
        return lambda_lnFvGsY9CGGnOwzJ4Gwjf5ND9z4(p1)
    }
}
