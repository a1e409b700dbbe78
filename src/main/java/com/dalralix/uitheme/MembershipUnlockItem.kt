/*
 * One unlockable item; uri defaults to null, but image must be passed.
 */
package com.dalralix.uitheme

data class MembershipUnlockItem(
    val id: String,
    val uri: String? = null,
    val image: UnlockItemImage?,
    val description: Int
)
