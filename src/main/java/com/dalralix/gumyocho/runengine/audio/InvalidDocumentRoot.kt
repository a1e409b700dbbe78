/*
 * A single shared error instance that signals an invalid document root and serves as a playlist
 * helper exception.
 */
package com.dalralix.gumyocho.runengine.audio

object InvalidDocumentRoot : Throwable("The Provided document root was invalid"), PlaylistHelperExceptions
