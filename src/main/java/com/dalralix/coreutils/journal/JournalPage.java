/*
 * Logs messages for one named task, passing each message to the registered loggers only while the
 * configuration is enabled and only when the message level is not below that logger's paired
 * level. The constructor registers a LogCat logger tagged with the configuration's name, then logs
 * a start message through the same path.
 */
package com.dalralix.coreutils.journal;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class JournalPage implements Logger {
    private final String mName;
    private final Configuration mConfiguration;
    private List<Pair<Logger, Configuration.LogLevel>> mLoggers;

    public JournalPage(Configuration configuration, String name) {
        mName = name;
        mConfiguration = configuration;

        // register loggers
        mLoggers = new ArrayList<>();
        // The level is read once here, so a later setLogLevel on the configuration does not change
        // this logger's threshold.
        mLoggers.add(new Pair<Logger, Configuration.LogLevel>(new LogCatLogger(mConfiguration.getName()), mConfiguration.getLogLevel()));

        logInfo("Starting task "+name);
    }

    private void log(Configuration.LogLevel level, String message, Pair<Logger, Configuration.LogLevel> logInfo) {
        // Enabled is checked on every message, so toggling it takes effect at once.
        if (!mConfiguration.getEnabled()) return;

        // skip loggers configured for a higher level than this message
        if (level.isBelowLevel(logInfo.second)) return;

        // For example, a WARNING(3) message against an INFO(2) threshold gives 3 < 2, which is
        // false, so the message is written.
        logInfo.first.log(level, message);
    }

    @Override
    public void log(Configuration.LogLevel level, String message) {
        for (Pair<Logger, Configuration.LogLevel> logInfo : mLoggers) {
            log(level, message, logInfo);
        }
    }

    public void logDetail(String detail) {
        log(Configuration.LogLevel.DETAIL, detail);
    }

    public void logError(String error) {
        log(Configuration.LogLevel.ERROR, error);
    }

    public void logInfo(String info) {
        log(Configuration.LogLevel.INFO, info);
    }

    public void logWarning(String warning) {
        log(Configuration.LogLevel.WARNING, warning);
    }

    /**
     * Runs fn only when enabled, so any costly message building inside it is skipped otherwise.
     */
    public void log(Runnable fn) {
        if (!mConfiguration.getEnabled()) return;
        fn.run();
    }
}
