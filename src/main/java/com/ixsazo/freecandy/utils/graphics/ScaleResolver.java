package com.ixsazo.freecandy.utils.graphics;

/**
 * Picks the art folder that fits the screen and the factor that fits that art to the screen.
 * Until the first update it answers MDPI at scale 1.
 */
public final class ScaleResolver {
    /**
     * Android's densities. Art of a type is made for a screen whose smaller side is
     * BASE_SIZE * scale pixels, e.g. HDPI art for 480 px.
     */
    public enum ResolutionType {
        LDPI(0.75f), MDPI(1f), HDPI(1.5f), XHDPI(2f), XXHDPI(3f), XXXHDPI(4f);

        private final float scale;

        ResolutionType(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }
    }

    /**
     * The smaller screen side, in pixels, that MDPI art is made for.
     */
    public static final float BASE_SIZE = 320f;

    private ResolutionType resolutionType = ResolutionType.MDPI;
    private float scale = 1f;

    /**
     * Takes the largest type whose art is not larger than the screen (LDPI for smaller screens)
     * and the factor from that art to the screen: 720 x 1280 picks XHDPI at 1.125.
     */
    public void update(int width, int height) {
        final float smaller = Math.min(width, height);
        resolutionType = ResolutionType.LDPI;
        for (ResolutionType type : ResolutionType.values()) {
            if (BASE_SIZE * type.getScale() <= smaller) {
                resolutionType = type;
            }
        }
        scale = smaller / (BASE_SIZE * resolutionType.getScale());
    }

    public float getScale() {
        return scale;
    }

    /**
     * prefix + folder of the chosen type + suffix, e.g. "data/textures/HDPI/Game/Game.pack".
     */
    public String resolvePath(String prefix, String suffix) {
        return prefix + resolutionType.name() + suffix;
    }
}
