/*
 * Holds a logging level, an enabled flag and a name, each of which may be null and then resolved
 * through a parent chain. Each getter returns its own value when set, otherwise asks the parent,
 * and throws when neither exists. Field initializers preset DETAIL, enabled and "default" under
 * every constructor, so the chain is consulted only after a setter stores null.
 */
package com.dalralix.coreutils.journal;

public class Configuration {
    private LogLevel mLogLevel = LogLevel.DETAIL;
    private String mName = "default";
    private Boolean mEnabled = true;
    private Configuration mParent;

    public Configuration() {
    }

    public Configuration(String name) {
        mName = name;
        mParent = null;
    }

    Configuration(Configuration parent) {
        mParent = parent;
    }

    public Boolean getEnabled() {
        if (mEnabled != null) {
            return mEnabled;
        } else if (mParent != null) {
            return mParent.getEnabled();
        } else {
            // Reached only when this field is null and no parent exists, for example a top-level
            // configuration whose setEnabled(null) was called.
            throw new RuntimeException("no parent and enabled not set");
        }
    }

    public LogLevel getLogLevel() {
        if (mLogLevel != null) {
            return mLogLevel;
        } else if (mParent != null) {
            return mParent.getLogLevel();
        } else {
            throw new RuntimeException("no parent and logLevel not set");
        }
    }

    public String getName() {
        if (mName != null) {
            return mName;
        } else if (mParent != null) {
            return mParent.getName();
        } else {
            throw new RuntimeException("no parent and name not set");
        }
    }

    public void setEnabled(Boolean enabled) {
        mEnabled = enabled;
    }

    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public void setName(String name) {
        mName = name;
    }

    void setParent(Configuration parent) {
        mParent = parent;
    }

    public enum LogLevel {
        /**
         * The values rise with severity, and isBelowLevel depends on that order.
         */
        DETAIL(1),
        INFO(2),
        WARNING(3),
        ERROR(4);

        private final int mValue;

        LogLevel(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * For example, DETAIL(1).isBelowLevel(INFO(2)) is true because 1 < 2, while
         * ERROR(4).isBelowLevel(INFO(2)) is false.
         */
        public boolean isBelowLevel(LogLevel otherLogLevel) {
            return getValue() < otherLogLevel.getValue();
        }
    }
}
