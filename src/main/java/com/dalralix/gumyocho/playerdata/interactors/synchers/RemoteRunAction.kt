/*
 * One decision for a remote run: fetch it, delete it, or do nothing; Fetch and Delete carry the
 * run's transport data.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport

internal sealed interface RemoteRunAction {
    class Fetch(val remoteRun: RunInfoTransport) : RemoteRunAction
    class Delete(val remoteRun: RunInfoTransport) : RemoteRunAction
    object Nothing : RemoteRunAction
}
