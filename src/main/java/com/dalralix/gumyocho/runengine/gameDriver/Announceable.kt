/*
 * Describes an announceable item by identifier, with singular and plural localized names.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString

interface Announceable {
    val identifier: Identifier
    val singularName: LocalizedString
    val pluralName: LocalizedString
    /**
     * Declared var, so implementations must let callers reassign it.
     */
    var quantity: Int
}
