package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * Quantity is never null, so a count exists even when kind or identifier is unknown.
 */
interface PickupProvider {

  /**
   * Whether the pickup was an artefact or a supply
   *
   * @return true if it was an artefact, false if not
   */
  val isCollectableArtefact: Boolean?

  /**
   * The identifier of the pickup
   *
   * @return The "id" by which the instance can be identified
   */
  val identifier: String?

  /**
   * The number that were collected or lost
   *
   * @return the quantity
   */
  val quantity: Int
}
