/*
 * Describes a collectable item: its display name, caption, identifier, icon stream, colour
 * resource, and spoken singular and plural names.
 */
package com.dalralix.gameengine.content

import com.dalralix.coreutils.files.FileHandle

import io.reactivex.Flowable

interface Collectable {

    val name: String?

    val caption: String?

    val identifier: String

    val iconHandle: Flowable<FileHandle>?

    val associatedColourResource: Int

    // Announcement details.
    val sayNameSingular: String?

    val sayNamePlural: String?

}
