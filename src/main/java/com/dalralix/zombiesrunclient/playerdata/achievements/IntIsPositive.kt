/*
 * Maps a count to whether it is above zero, so 0 or any negative gives false and 1 gives true.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.observable.Mapper

internal object IntIsPositive : Mapper<Int, Boolean> {
    override fun map(integer: Int): Boolean {
        return integer > 0
    }
}
