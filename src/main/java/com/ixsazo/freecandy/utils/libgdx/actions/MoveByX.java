/*
 * A pooled scene2d action that shifts an actor along x by a set total over its duration. As a
 * RelativeTemporalAction, it receives only the change in percent since the previous frame. Adding
 * amount times that delta sums to amount over the run and leaves other moves applied meanwhile in
 * place.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

public final class MoveByX extends RelativeTemporalAction {
    private float amount = 0;

    /**
     * A zero duration completes the whole move on the first act.
     */
    public static MoveByX obtain(float amount) {
        return obtain(amount, 0, Interpolation.linear);
    }

    public static MoveByX obtain(float amount, float duration) {
        return obtain(amount, duration, Interpolation.linear);
    }

    /**
     * Takes the instance from the Actions pool and sets amount, duration and interpolation,
     * replacing whatever a recycled instance held.
     */
    public static MoveByX obtain(float amount, float duration, Interpolation interpolation) {
        final MoveByX moveByX = Actions.action(MoveByX.class);
        moveByX.setAmount(amount);
        moveByX.setDuration(duration);
        moveByX.setInterpolation(interpolation);
        return moveByX;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        this.actor.moveBy(this.amount * percentDelta, 0);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
    
    public float getAmount() {
        return amount;
    }
}
