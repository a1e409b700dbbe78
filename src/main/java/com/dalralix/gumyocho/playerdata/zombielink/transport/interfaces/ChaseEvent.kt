package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * Every member may be null when the outcome was not recorded, so callers must keep null apart from
 * false, zero distance or an empty loss list.
 */
interface ChaseEvent : Event {
  /**
   * Did the player escape from the chase in which they were involved?
   *
   * @return `true` if they did escape or `false` if they were caught, null if the result is unknown
   */
  fun didEscape(): Boolean?

  /**
   * The total distance the player travelled while in the chase
   *
   * @return the distance in metres
   */
  val distanceTravelled: Double?

  /**
   * The collection of artefacts the player lost during the chase
   * @return a list containing the type identifier and number lost for each
   * collected artefact type that was lost. If artefacts were collected but no
   * losses occurred, the list should be empty. If the information is unavailable,
   * null should be returned
   */
  val lostSupplies: List<PickupProvider>?

}
