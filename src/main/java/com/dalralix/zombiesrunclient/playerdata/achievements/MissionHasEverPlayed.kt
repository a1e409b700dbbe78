/*
 * Adapts a mission progress controller to its hasEverPlayed stream, so that the controller lookup
 * in MissionsStartedMapper can flatMap straight into it.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController

internal object MissionHasEverPlayed : Mapper<MissionProgressController, Observable<Boolean>> {
    override fun map(controller: MissionProgressController): Observable<Boolean> {
        return controller.hasEverPlayed()
    }
}
