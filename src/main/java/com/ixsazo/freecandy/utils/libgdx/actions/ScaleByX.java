/*
 * A pooled scene2d action that grows or shrinks an actor's x scale by a set total over its
 * duration. It adds amount times each frame's percent delta, so the steps sum to amount and leave
 * y scale and other concurrent scale changes alone.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

public final class ScaleByX extends RelativeTemporalAction {
    private float amount = 0;

    /**
     * A zero duration applies the whole change on the first act.
     */
    public static ScaleByX obtain(float amount) {
        return obtain(amount, 0, Interpolation.linear);
    }

    public static ScaleByX obtain(float amount, float duration) {
        return obtain(amount, duration, Interpolation.linear);
    }

    /**
     * Takes the instance from the Actions pool and sets amount, duration and interpolation,
     * replacing any recycled values.
     */
    public static ScaleByX obtain(float amount, float duration, Interpolation interpolation) {
        final ScaleByX scaleByX = Actions.action(ScaleByX.class);
        scaleByX.setAmount(amount);
        scaleByX.setDuration(duration);
        scaleByX.setInterpolation(interpolation);
        return scaleByX;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        this.actor.scaleBy(this.amount * percentDelta, 0);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
    
    public float getAmount() {
        return amount;
    }
}
