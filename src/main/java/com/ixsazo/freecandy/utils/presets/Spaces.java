/*
 * Builds five GUI spacing sizes from a reference size, each double the last, exposed as fields and
 * as an ordered array.
 */
package com.ixsazo.freecandy.utils.presets;

/**
 * Spaces list for any layout that help creating GUIs.
 */
public final class Spaces {

    public final float micro, small, medium, large, huge;
    public final float[] list;

    public Spaces(float refSize, float microScaler) {
        // For example, refSize 100 and microScaler 0.01 give 1, 2, 4, 8 and 16.
        micro = refSize * microScaler;
        small = micro * 2;
        medium = small * 2;
        large = medium * 2;
        huge = large * 2;
        list = new float[]{micro, small, medium, large, huge};
    }

}
