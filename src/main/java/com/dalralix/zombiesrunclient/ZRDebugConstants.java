package com.dalralix.zombiesrunclient;

/**
 * Values that only debug switches use.
 */
public class ZRDebugConstants {
    public static class DebugConstants {
        /**
         * Product codes a debug build may list as extra passes. None are defined.
         */
        public static final String[] DBG_FAKE_PASSES = {};
    }
}
