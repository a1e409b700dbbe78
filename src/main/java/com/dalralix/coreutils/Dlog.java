/*
 * Gates Android log output per caller: each public method first asks shouldLog whether the caller
 * is enabled, and only then prints with the caller's simple class name as the tag. A caller that
 * implements LogControllable decides for itself; otherwise three static registries filled by the
 * startLogging methods are checked: instances held weakly, classes matched with isInstance, and
 * package-name prefixes. The LogProducer overloads put off building the message until logging is
 * known to be on, handing the producer a Logger bound to the chosen priority.
 */
package com.dalralix.coreutils;

import android.util.Log;

import com.dalralix.coreutils.observable.Mapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Class DLog - Wraps Log with runtime controls.
 * <p>
 * Messages are only printed for callers that have logging enabled, either by instance,
 * by class, by package, or through {@link LogControllable}.
 */
public class Dlog {

    /**
     * Weak references keep a registered instance from being held alive by the registry; cleared
     * entries are never removed, but they no longer match any live caller.
     */
    private static List<WeakReference<Object>>
        instancesToLog = new ArrayList<>();

    private static List<Class<?>>
        classesToLog = new ArrayList<>();

    private static List<String>
        packagesToLog = new ArrayList<>();

    /**
     * Send a DEBUG log message
     */
    public static void  d(Object caller, String message) {
        if (shouldLog(caller)) {
            println(Log.DEBUG, caller, message);
        }
    }

    /**
     * Send a DEBUG log message
     */
    public static void  d(final Object caller, LogProducer messageProducer) {
        if (shouldLog(caller)) {
            // The producer is invoked only when logging is enabled, so costly message building
            // inside it is skipped otherwise; it may call log any number of times.
            messageProducer.produce(new Logger() {
                @Override
                public void log(String message) {
                    println(Log.DEBUG, caller, message);
                }
            });
        }
    }

    /**
     * Send an INFO log message
     */
    public static void  i(Object caller, String message) {
        if (shouldLog(caller)) {
            println(Log.INFO, caller, message);
        }
    }

    /**
     * Send an INFO log message
     */
    public static void  i(final Object caller, LogProducer messageProducer) {
        if (shouldLog(caller)) {
            messageProducer.produce(new Logger() {
                @Override
                public void log(String message) {
                    println(Log.INFO, caller, message);
                }
            });
        }
    }

    private static void println(int priority, Object caller, String message)
    {
        Log.println(priority, tag(caller), message);
    }

    private static boolean shouldLog(Object caller)
    {
        // A LogControllable caller decides alone, and the registries are not consulted even when
        // it returns false.
        if (caller instanceof LogControllable)
        {
            return ((LogControllable) caller).isLoggingEnabled();
        }

        // Log if explicitly marked
        for (WeakReference<Object> instance : instancesToLog)
        {
            // Identity comparison, not equals.
            if (instance.get() == caller)
            {
                return true;
            }
        }

        // Log if class matching
        for (Class clazz : classesToLog)
        {
            // isInstance also matches subclasses and implementers of a registered type.
            if (clazz.isInstance(caller))
            {
                return true;
            }
        }

        // Log if package matching
        String callerPackage = caller.getClass().getPackage().getName();
        // Prefix match, so registering package a.b also enables callers in a.b.c.
        for (String selectedPackage : packagesToLog)
        {
            if (callerPackage.startsWith(selectedPackage))
            {
                return true;
            }
        }

        return false;
    }

    public static void startLogging(Object instance)
    {
        // Duplicates are not checked, so registering an instance twice adds a second entry.
        instancesToLog.add(new WeakReference<>(instance));
    }

    public static void startLoggingPackage(Class<?> clazzInPackage)
    {
        // Stores the package name of the given class, which shouldLog later matches as a prefix.
        packagesToLog.add(clazzInPackage.getPackage().getName());
    }

    /**
     * Demonstrates the LogControllable pattern: the static flag enables every instance, and the
     * per-instance flag enables just one.
     */
    private static class Example implements LogControllable
    {
        private static boolean shouldLogAll;
        private boolean shouldLog;

        @Override
        public boolean isLoggingEnabled()
        {
            return shouldLog || shouldLogAll;
        }

        void startLogging()
        {
            shouldLog = true;
        }
    }

    /**
     * Demonstrates a LogProducer that maps a list to strings and logs the result's toString only
     * when invoked.
     */
    private static class ExampleListLogProducer<Value> implements LogProducer
    {
        private final List<Value> values;
        private final Mapper<Value, String> mapper;

        ExampleListLogProducer(List<Value> values, Mapper<Value, String> mapper)
        {
            this.values = values;
            this.mapper = mapper;
        }

        @Override
        public void produce(Logger logger)
        {
            logger.log(MapperUtils.map(values, mapper).toString());
        }
    }

    public static void startLogging(Class<?> clazz)
    {
        classesToLog.add(clazz);
    }

    private static String tag(Object caller)
    {
        // Only the simple name is used, so classes with the same name in different packages share
        // a tag.
        return caller.getClass().getSimpleName();
    }

    /**
     * Send a VERBOSE log message.
     */
    public static void  v(Object caller, String message) {
        if (shouldLog(caller)) {
            println(Log.VERBOSE, caller, message);
        }
    }

    /**
     * Send a VERBOSE log message
     */
    public static void  v(final Object caller, LogProducer messageProducer) {
        if (shouldLog(caller)) {
            messageProducer.produce(new Logger() {
                @Override
                public void log(String message) {
                    println(Log.VERBOSE, caller, message);
                }
            });
        }
    }

    /**
     * Send a WARNING log message
     */
    public static void  w(Object caller, String message) {
        if (shouldLog(caller)) {
            println(Log.WARN, caller, message);
        }
    }

    /**
     * Send a WARNING log message
     */
    public static void  w(final Object caller, LogProducer messageProducer) {
        if (shouldLog(caller)) {
            messageProducer.produce(new Logger() {
                @Override
                public void log(String message) {
                    println(Log.WARN, caller, message);
                }
            });
        }
    }

    public interface LogProducer
    {
        void produce(Logger logger);
    }

    public interface LogControllable {
        boolean isLoggingEnabled();
    }

    public interface Logger
    {
        void log(String message);
    }
}
