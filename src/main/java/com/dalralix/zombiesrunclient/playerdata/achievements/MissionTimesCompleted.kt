/*
 * Turns a controller's completion count into a flag by way of IntIsPositive. A mission counts as
 * completed once timesCompleted is 1 or more, and a count of 0 gives false.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController

internal object MissionTimesCompleted : Mapper<MissionProgressController, Observable<Boolean>> {
    override fun map(controller: MissionProgressController): Observable<Boolean> {
        return controller.timesCompleted.map(IntIsPositive)
    }
}
