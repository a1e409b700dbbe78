package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import io.reactivex.functions.Consumer

/**
 * Consume run transport information to update the run controller with the
 * given version and serverId information.
 *
 */
internal class RunServerIdConsumer(private val controller: RunController) : Consumer<RunTransport> {
    override fun accept(t: RunTransport) {
        // Each field is applied only when present; a null version or id leaves the controller's
        // value as it was.
        t.version?.let { controller.setVersion(it) }
        t.id?.toLong()?.let { controller.setServerId(it) }
    }

}
