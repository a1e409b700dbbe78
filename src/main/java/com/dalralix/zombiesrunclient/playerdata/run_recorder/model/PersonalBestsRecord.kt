/*
 * Holds best times for six standard race distances; each is nullable, so a missing best can be
 * kept as null.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

data class PersonalBestsRecord(
    var best1kmTime: Long?,
    var best1miTime: Long?,
    var best5kmTime: Long?,
    var best10kmTime: Long?,
    var bestHalfTime: Long?,
    var bestMarathonTime: Long?
)
