/*
 * A scripted pickup: an optional pickup and code, plus a delay and a quantity.
 */
package com.dalralix.gameengine.content

interface ScriptedCollectable<Collectable> {

    val pickup: Collectable?

    val code: String?

    val delay: Double

    val quantity: Int

}
