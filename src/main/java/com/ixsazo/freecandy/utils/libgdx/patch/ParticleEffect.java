package com.ixsazo.freecandy.utils.libgdx.patch;

/**
 * libGDX's particle effect, under the name the project's actors draw.
 */
public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {

    public ParticleEffect() {
    }

    /**
     * A copy with its own emitters, so several can play at once.
     */
    public ParticleEffect(ParticleEffect effect) {
        super(effect);
    }
}
