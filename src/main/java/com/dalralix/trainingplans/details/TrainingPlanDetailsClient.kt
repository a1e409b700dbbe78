package com.dalralix.trainingplans.details

/**
 * Number of days in a week, kept as one shared constant.
 */
public const val WEEK_DAYS: Int = 7
