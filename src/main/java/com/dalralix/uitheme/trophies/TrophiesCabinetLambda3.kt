/*
 * Exposes a third no-argument cabinet singleton function as a Function0 value.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetLambda3 : Function0<Any?> {
  override operator fun invoke(): Any? = `ComposableSingletons$TrophiesCabinetKt`.trophiesCabinetLambda3()
}
