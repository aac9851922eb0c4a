package com.ixsazo.freecandy.utils.debug;

/**
 * Interface for objects that receive logs.<br>
 * Besides {@link #log(Object)}, there is a method for each primitive
 * datatype so the values can be received as is.
 */
public interface LogReceiver {
    /**
     * Log.trace calls only log(Object), passing a reused builder.
     */
    void log(boolean out);

    void log(char out);

    void log(int out);

    void log(long out);

    void log(float out);

    void log(double out);

    void log(char[] out);

    void log(Object out);
}
