/*
 * A ParticleEffectActor that starts its effect on construction and also removes itself right after
 * the draw in which the effect completes.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;

public class TemporalParticleEffectActor extends ParticleEffectActor {

	public TemporalParticleEffectActor() {
	}
	
	public TemporalParticleEffectActor(ParticleEffect effect) {
		super(effect);
		if(effect != null)
			effect.start();
	}
	
	public TemporalParticleEffectActor(ParticleEffect effect, Pool<ParticleEffectActor> pool) {
        super(effect, pool);
        effect.start();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

		// Checked after drawing so the final frame is still rendered before removal.
		if (getParticleEffect().isComplete())
			remove();
	}

}
