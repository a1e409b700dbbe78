/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.dalralix.gumyocho.runengine.audio

interface PlaylistHelperExceptions
