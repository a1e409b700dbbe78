package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

/**
 * Marks a period during which the run was paused. It carries no data beyond the common event fields.
 */
public class PauseEventRecord extends RunEventRecord
{
}
