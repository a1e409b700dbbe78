package com.dalralix.gumyocho.playerdata.interactors

/**
 * Storage group and key; changing either stops saved statistics being found.
 */
private const val StatisticsGroup = "stats"
private const val StatsRecordKey = "statsRecord"
