/*
 * A pooled scene2d action that tweens an actor's x to an absolute target. begin records the
 * actor's x when the action first runs, not when it is obtained. update then interpolates from
 * that start to end; for example, start 100, end 300 and percent 0.5 set x to 200.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class MoveToX extends TemporalAction {
    private float start = 0;
    private float end = 0;

    /**
     * With duration 0, the actor jumps to x on its first act.
     */
    public static MoveToX obtain(float x) {
        return obtain(x, 0, Interpolation.linear);
    }

    public static MoveToX obtain(float x, float duration) {
        return obtain(x, duration, Interpolation.linear);
    }

    public static MoveToX obtain(float x, float duration, Interpolation interpolation) {
        final MoveToX moveToX = Actions.action(MoveToX.class);
        moveToX.setX(x);
        moveToX.setDuration(duration);
        moveToX.setInterpolation(interpolation);
        return moveToX;
    }

    @Override
    protected void begin() {
        this.start = this.actor.getX();
    }

    @Override
    protected void update(float percent) {
        this.actor.setX(this.start + (this.end - this.start) * percent);
    }

    public void setX(float x) {
        this.end = x;
    }
    
    public float getX() {
        return this.end;
    }
}
