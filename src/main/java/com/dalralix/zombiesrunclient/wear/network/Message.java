/*
 * Path strings naming the message types sent about countdowns and runs, plus byte commands carried
 * by run events.
 */
package com.dalralix.zombiesrunclient.wear.network;

/**
 * Constants for message types and run event commands.
 */
public interface Message {
    String TYPE_COUNTDOWN_CANCEL = "/countdown/cancel";
    String TYPE_COUNTDOWN_START = "/countdown/start";
    String TYPE_COUNTDOWN_UPDATE = "/countdown/update";
    String TYPE_RUN_CLEAR = "/run/clear";
    String TYPE_RUN_COMPLETE = "/run/complete";
    String TYPE_RUN_DELETE = "/run/delete";
    String TYPE_RUN_EVENT = "/run/event";
    String TYPE_RUN_START = "/run/start";
    String TYPE_RUN_UPDATE = "/run/update";
    /**
     * The values are distinct single bits: 1, 2 and 4.
     */
    byte RUN_EVENT_COMMAND_PAUSE = 0x01;
    byte RUN_EVENT_COMMAND_RESUME = 0x02;
    byte RUN_EVENT_COMMAND_STOP = 0x04;
}
