/*
 * A pooled scene2d action that shifts an actor along y by a set total over its duration. It adds
 * amount times each frame's percent delta, so the steps sum to amount and other moves applied
 * meanwhile are kept.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

public final class MoveByY extends RelativeTemporalAction {
    private float amount = 0;

    /**
     * A zero duration completes the whole move on the first act.
     */
    public static MoveByY obtain(float amount) {
        return obtain(amount, 0, Interpolation.linear);
    }

    public static MoveByY obtain(float amount, float duration) {
        return obtain(amount, duration, Interpolation.linear);
    }

    /**
     * Takes the instance from the Actions pool and sets amount, duration and interpolation,
     * replacing any recycled values.
     */
    public static MoveByY obtain(float amount, float duration, Interpolation interpolation) {
        final MoveByY moveByY = Actions.action(MoveByY.class);
        moveByY.setAmount(amount);
        moveByY.setDuration(duration);
        moveByY.setInterpolation(interpolation);
        return moveByY;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        this.actor.moveBy(0, this.amount * percentDelta);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
    
    public float getAmount() {
        return amount;
    }
}
