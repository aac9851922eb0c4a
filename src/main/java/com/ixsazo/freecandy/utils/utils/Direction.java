/*
 * Four directions, where isHorizontal holds only for Left and Right.
 */
package com.ixsazo.freecandy.utils.utils;

public enum Direction {
    Up, Down, Left, Right;

    public boolean isHorizontal() {
        return this == Left || this == Right;
    }
}
