package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.reducers.Reducer
import com.dalralix.zombiesrunclient.playerdata.TargetMissionData

/**
 *
 * Class that reduces a box of TargetMissionData with a new TargetMissionData item
 *
 */
object NextMissionDataReducer: Reducer<Box<TargetMissionData?>, TargetMissionData?> {
    override fun reduce(accumulator: Box<TargetMissionData?>,
                        value: TargetMissionData?): Box<TargetMissionData?> {
        // The accumulator is ignored and the latest value replaces it. A null value clears the
        // stored mission data.
        return Box(value)
    }
}
