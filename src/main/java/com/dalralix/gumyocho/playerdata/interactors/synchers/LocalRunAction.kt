/*
 * Names the one step a sync can choose for a single run. It can refresh local data from a server
 * transport, update, post or delete the server copy using a local item, or take no action.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycRunRecordSyncItem
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport

sealed interface LocalRunAction {
    class UpdateLocal(val remoteRun: RunInfoTransport) : LocalRunAction
    class UpdateServer(val localRun: GycRunRecordSyncItem) : LocalRunAction
    class Post(val localRun: GycRunRecordSyncItem) : LocalRunAction
    class Delete(val localRun: GycRunRecordSyncItem) : LocalRunAction
    object Nothing : LocalRunAction
}
