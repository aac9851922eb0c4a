/*
 * Prints every value to standard output with print, never println, so line breaks come only from
 * the content, such as the newline Log.trace appends.
 */
package com.ixsazo.freecandy.utils.debug;

/**
 * A very simple {@link LogReceiver} implementation that utilize {@link System#out}
 * to write logs to application console.
 */
public final class SystemOutLogReceiver implements LogReceiver {
    @Override
    public void log(boolean out) {
        System.out.print(out);
    }

    @Override
    public void log(char out) {
        System.out.print(out);
    }

    @Override
    public void log(int out) {
        System.out.print(out);
    }

    @Override
    public void log(long out) {
        System.out.print(out);
    }

    @Override
    public void log(float out) {
        System.out.print(out);
    }

    @Override
    public void log(double out) {
        System.out.print(out);
    }

    /**
     * PrintStream has a char[] overload, so the characters are printed rather than the array's
     * identity.
     */
    @Override
    public void log(char[] out) {
        System.out.print(out);
    }

    /**
     * Objects print through String.valueOf, so a null prints as the text null.
     */
    @Override
    public void log(Object out) {
        System.out.print(out);
    }
}
