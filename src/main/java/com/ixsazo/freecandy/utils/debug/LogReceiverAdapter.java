package com.ixsazo.freecandy.utils.debug;

/**
 * An abstract implementation of {@link LogReceiver} with empty log methods,
 * to override specific log methods only by your choice.
 */
public abstract class LogReceiverAdapter implements LogReceiver {
    /**
     * Every method ignores its input. A subclass overriding only log(Object) still receives all
     * Log.trace output.
     */
    public LogReceiverAdapter() {}

    @Override
    public void log(boolean out) {}

    @Override
    public void log(char out) {}

    @Override
    public void log(int out) {}

    @Override
    public void log(long out) {}

    @Override
    public void log(float out) {}

    @Override
    public void log(double out) {}

    @Override
    public void log(char[] out) {}

    @Override
    public void log(Object out) {}
}
