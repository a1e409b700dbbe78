/*
 * Wraps lambda_Z2_56cI7YpZJfdgXnMd5g7tyA4A as a Koin module declaration block; the app info,
 * settings, flag and channel fixed at construction are passed in that order, followed by the
 * module, on each call.
 */
package com.dalralix.gumyocho.playerdata

import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import org.koin.core.module.Module

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda18(
  val info: AppInfo,
  val settings: Settings,
  val flag: Boolean,
  val channel: ZombieLinkChannel,
) : Function1<Module, Unit> {
    public override fun invoke(p1: Module) {
        return lambda_Z2_56cI7YpZJfdgXnMd5g7tyA4A(info, settings, flag, channel, p1)
    }
}
