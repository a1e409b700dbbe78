/*
 * Wraps lambda_49D0KGBL4pU1A9BStcAd4trhqk4 as a Koin definition-shaped function; the
 * ZombieLinkChannel given at construction is kept and passed first, ahead of the scope and
 * parameters, on every call.
 */
package com.dalralix.gumyocho.playerdata

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda13(
  val channel: ZombieLinkChannel,
) : Function2<Scope, ParametersHolder, Any> {
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return lambda_49D0KGBL4pU1A9BStcAd4trhqk4(channel, p1, p2)
    }
}
