/*
 * Wraps lambda_HYuCNq8Jrf4yXNo_1kh_M_RqxXE as a Koin definition-shaped function, handing it the
 * scope and parameters unchanged and returning its result.
 */
package com.dalralix.gumyocho.playerdata

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda0 : Function2<Scope, ParametersHolder, Any> {
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return lambda_HYuCNq8Jrf4yXNo_1kh_M_RqxXE(p1, p2)
    }
}
