package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;

public final class ParticleEffectUtils {

    private ParticleEffectUtils() {
    }

    /**
     * Loads an effect file whose images are regions of atlas, named as the image files without
     * their extension, and scales it.
     */
    public static ParticleEffect load(TextureAtlas atlas, FileHandle effectFile, float scale) {
        final ParticleEffect effect = new ParticleEffect();
        effect.load(effectFile, atlas);
        effect.scaleEffect(scale);
        return effect;
    }
}
