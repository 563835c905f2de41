/*
 * Static logging facade whose calls do nothing unless the private enabled flag is true, and it is
 * false by default. When enabled, each call goes to a LogPrinter: either the one given to
 * setLogger or a DefaultLogger created lazily on first use. The default printer writes through
 * com.orhanobut.logger with the "TLOG--" tag. The Tagged variants and debugThrowable pass an
 * explicit level and tag through log, while the plain variants call a per-level printer method.
 */
package xyz.norrenix.globalbuy.commom;

import android.support.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Logging facade, disabled by default.<br/>
 * Output goes through a {@link LogPrinter}; the default one uses com.orhanobut.logger.
 */
public class TLog {
    /**
     * Tag for LogCat.<br/>
     */
    public static final String TAG = "TLOG--";

    /**
     * These numbers match Android's Log priorities, from VERBOSE (2) to ASSERT (7), and are passed
     * unchanged to the printer's log method.
     */
    public static int LEVEL_VERBOSE = 2;
    public static int LEVEL_DEBUG = 3;
    public static int LEVEL_INFO = 4;
    public static int LEVEL_WARN = 5;
    public static int LEVEL_ERROR = 6;
    public static int LEVEL_WTF = 7;

    /**
     * Every logging call checks this flag, so while it is false no printer is ever created.
     */
    private static boolean enabled = false;
    /**
     * Log output implementation.
     */
    private static volatile LogPrinter logger;

    /**
     * Set custom logger implementation.<br/>
     * This lets you use your own logger.
     */
    public static void setLogger(final LogPrinter theLogger) {
        // The new printer is used from the next call on; passing null makes the next enabled call
        // create a DefaultLogger.
        logger = theLogger;
    }

    private static LogPrinter createDefaultLogger() {
        return new DefaultLogger();
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls create only one
     * default printer.
     */
    private static LogPrinter getLogger() {
        if (logger == null) {
            synchronized (TLog.class) {
                if (logger == null) {
                    logger = createDefaultLogger();
                }
            }
        }
        return logger;
    }

    public static void verbose(final String message) {
        if (enabled) {
            getLogger().debug(message);
        }
    }

    /**
     * Goes through log with LEVEL_VERBOSE, so the given tag reaches the printer along with the
     * message.
     */
    public static void verboseTagged(String tag, final String message) {
        if (enabled) {
            log(LEVEL_VERBOSE, tag, message);
        }
    }

    public static void debug(final String message) {
        if (enabled) {
            getLogger().verbose(message);
        }
    }

    public static void debugTagged(String tag, final String message) {
        if (enabled) {
            log(LEVEL_DEBUG, tag, message);
        }
    }

    public static void info(final String message) {
        if (enabled) {
            getLogger().info(message);
        }
    }

    public static void infoTagged(String tag, final String message) {
        if (enabled) {
            log(LEVEL_INFO, tag, message);
        }
    }

    public static void warn(final String message) {
        if (enabled) {
            getLogger().warn(message);
        }
    }

    public static void warnTagged(String tag, final String message) {
        if (enabled) {
            log(LEVEL_WARN, tag, message);
        }
    }

    public static void error(final String message) {
        if (enabled) {
            getLogger().error(message);
        }
    }

    public static void errorTagged(String tag, final String message) {
        if (enabled) {
            log(LEVEL_ERROR, tag, message);
        }
    }

    /**
     * Logs at debug level under TAG and hands the throwable on to the printer; the enabled check
     * happens inside log.
     */
    public static void debugThrowable(String message, @Nullable Throwable throwable) {
        log(LEVEL_DEBUG, TAG, message, throwable);
    }

    /**
     * Delegates with a null throwable.
     */
    public static void log(int level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(int level, String tag, String message, @Nullable Throwable throwable) {
        if (enabled) {
            getLogger().log(level, tag, message, throwable);
        }
    }

    public static void wtf(final String message) {
        if (enabled) {
            getLogger().wtf(message);
        }
    }

    public static void printObject(Object object) {
        if (enabled) {
            getLogger().printObject(object);
        }
    }

    /**
     * What a log implementation has to implement.
     */
    public interface LogPrinter {
        int LEVEL_VERBOSE = 2;
        int LEVEL_DEBUG = 3;
        int LEVEL_INFO = 4;
        int LEVEL_WARN = 5;
        int LEVEL_ERROR = 6;
        int LEVEL_WTF = 7;

        void debug(String message);

        void verbose(String message);

        void info(String message);

        void warn(String message);

        void error(String message);

        /**
         * @param i 2:v 3:d 4:i 5:w 6:e 7:wtf
         */
        void log(int i, String tag, String message, @Nullable Throwable throwable);

        void wtf(final String message);

        void json(final String message);

        void printObject(Object object);
    }

    /**
     * Default printer. Its constructor registers an AndroidLogAdapter with the global Logger, and
     * getLogger builds it only when no printer is set.
     */
    private static class DefaultLogger implements LogPrinter {
        public DefaultLogger() {
            // Thread info is shown, methodCount 0 prints no call-stack lines, and output is tagged
            // with TAG.
            final PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(true)
                    .methodCount(0)
                    .methodOffset(7)
                    .tag(TAG)
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(config));
        }

        @Override
        public void debug(String message) {
            Logger.v(message);
        }

        @Override
        public void verbose(String message) {
            // The cast selects Logger's Object overload, so the text is not treated as a format
            // string.
            Logger.d((Object) message);
        }

        @Override
        public void info(String message) {
            // An empty argument array is passed, so the message itself serves as the format
            // string.
            Logger.i(message, new Object[0]);
        }

        @Override
        public void warn(String message) {
            Logger.w(message);
        }

        @Override
        public void error(String message) {
            Logger.e(message, new Object[0]);
        }

        @Override
        public void log(int i, String tag, String message, @Nullable Throwable throwable) {
            // Level numbers reach Logger unchanged, so callers must use the Android priorities
            // listed above.
            Logger.log(i, tag, message, throwable);
        }

        @Override
        public void wtf(String message) {
            Logger.wtf(message);
        }

        @Override
        public void json(String message) {
            Logger.json(message);
        }

        @Override
        public void printObject(Object object) {
            Logger.d(object);
        }

    }
}
