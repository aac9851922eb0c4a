/*
 * Single callback that TouchListener runs on each touch-down, before its touched handler.
 */
package com.ixsazo.freecandy.utils.libgdx;

public interface TouchDecoration
{
    void decorate();
}
