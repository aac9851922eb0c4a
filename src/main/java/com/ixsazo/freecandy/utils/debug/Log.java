/*
 * Builds each trace line in one shared gdx StringBuilder and hands it to the current LogReceiver,
 * which prints to the console unless replaced. trace and the class-name accessors are synchronized
 * because they share the builder and the flag. With class names on, the first argument only
 * supplies its simple class name. For example, trace(this, "x", 5) called from a class Game sends
 * "==Game==" and then " x 5\n", which SystemOutLogReceiver prints as one line.
 */
package com.ixsazo.freecandy.utils.debug;

/**
 * This class is a Log tracer that writes to a {@link LogReceiver}, by default
 * a {@link SystemOutLogReceiver}.
 */
public abstract class Log {
    private static final LogReceiver DefaultLogReceiver = new SystemOutLogReceiver();
    private static LogReceiver logReceiver = DefaultLogReceiver;
    private static boolean enabled = true;
    private static boolean printClassName = true;
    private static final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();

    public static void setEnabled(boolean enabled) {
        Log.enabled = enabled;
    }

    public static boolean isEnabled() {
        return Log.enabled;
    }

    public static void setLogReceiver(LogReceiver logReceiver) {
        // A null receiver restores the console default, so logReceiver is never null.
        Log.logReceiver = logReceiver == null ? DefaultLogReceiver : logReceiver;
    }

    public static LogReceiver getLogReceiver() {
        return logReceiver;
    }

    public static synchronized void setPrintClassName(boolean printClassName) {
        Log.printClassName = printClassName;
    }

    public static synchronized boolean isPrintingClassName() {
        return printClassName;
    }

    public static synchronized void trace(Object... objectsToString) {
        if (enabled) {
            stringBuilder.length = 0;
            int i = 0;
            if (printClassName) {
                // the first object only names the class in the header line
                stringBuilder.append("==");
                stringBuilder.append(objectsToString[0].getClass().getSimpleName());
                stringBuilder.append("==");
                // The receiver gets the shared builder itself, and it is cleared right after, so
                // the receiver must use the text before returning.
                logReceiver.log(stringBuilder);
                i = 1;
                stringBuilder.length = 0;
            }
            for (int n = objectsToString.length; i < n; i++) {
                stringBuilder.append(" ");
                stringBuilder.append(objectsToString[i]);
            }
            stringBuilder.append("\n");
            logReceiver.log(stringBuilder);
        }
    }
}
