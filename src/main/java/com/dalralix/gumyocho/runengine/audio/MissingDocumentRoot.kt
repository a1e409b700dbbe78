/*
 * One shared Throwable object, also a PlaylistHelperExceptions, with a fixed message about a
 * missing document root.
 */
package com.dalralix.gumyocho.runengine.audio

object MissingDocumentRoot : Throwable("No document root was provided!"), PlaylistHelperExceptions
