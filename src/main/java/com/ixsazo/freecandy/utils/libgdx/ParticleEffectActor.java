/*
 * Wraps a ParticleEffect as a scene2d actor. act stores the frame delta, and draw moves the effect
 * to the actor's position and advances it by that delta. Once the effect reports complete, act
 * removes the actor, and removal returns it to its pool when one was given.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;

public class ParticleEffectActor extends Actor implements Pool.Poolable {
    private final ParticleEffect effect;
    private float delta = 0f;
    private final Pool<ParticleEffectActor> pool;

    public ParticleEffectActor() {
        this(null, null);
    }

    public ParticleEffectActor(ParticleEffect effect) {
        this(effect, null);
    }

    public ParticleEffectActor(ParticleEffect effect, Pool<ParticleEffectActor> pool) {
        this.effect = effect;
        this.pool = pool;
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.delta = delta;

        if (effect.isComplete())
            remove();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.setPosition(getX(), getY());
        effect.draw(batch, delta);
        // The stored delta is used once and then zeroed, so a second draw in the same frame does
        // not advance the effect again.
        delta = 0;
    }

    @Override
    public void reset() {
        effect.reset();
    }

    @Override
    public boolean remove() {
        boolean retVal = super.remove();
        // Only a successful detach frees to the pool, so removing an actor that already has no
        // parent does not free it a second time.
        if (retVal && pool != null)
            pool.free(this);
        return retVal;
    }


    public ParticleEffect getParticleEffect() {
        return effect;
    }
}
