/*
 * Exposes the DataStoreImpl whose write dispatcher performUpdate runs actions on.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.playerdatastore.DataStoreImpl

interface HasDataStore {
    val dataDataStoreImpl: DataStoreImpl
}
