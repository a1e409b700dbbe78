/*
 * Wraps lambda_zlBvGKGhzBZOMfLt5C3jgkFRn7o as a Koin definition-shaped function; the AppInfo and
 * flag held from construction are passed, in that order, ahead of the scope and parameters.
 */
package com.dalralix.gumyocho.playerdata

import com.dalralix.gumyocho.models.AppInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda9(
  val info: AppInfo,
  val flag: Boolean,
) : Function2<Scope, ParametersHolder, Any> {
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return lambda_zlBvGKGhzBZOMfLt5C3jgkFRn7o(info, flag, p1, p2)
    }
}
