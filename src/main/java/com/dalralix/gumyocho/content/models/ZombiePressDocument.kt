package com.dalralix.gumyocho.content.models

/**
 * Shared contract for content documents; implementers only need to supply a title.
 */
interface ZombiePressDocument {
    /**
     * A human-readable title, or name for the document. It is not guaranteed to be unique.
     */
    val title : String

}
