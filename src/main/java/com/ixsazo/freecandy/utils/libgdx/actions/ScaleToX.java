/*
 * A pooled scene2d action that tweens an actor's x scale to an absolute value. begin records the x
 * scale when the action first runs, and update interpolates from that start to end. For example,
 * start 1, end 0 and percent 0.5 give 0.5; interpolations that overshoot can push the value past
 * end mid-run.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class ScaleToX extends TemporalAction {
    private float start = 0;
    private float end = 0;

    /**
     * With duration 0, the x scale is set to scaleX on the first act.
     */
    public static ScaleToX obtain(float scaleX) {
        return obtain(scaleX, 0, Interpolation.linear);
    }

    public static ScaleToX obtain(float scaleX, float duration) {
        return obtain(scaleX, duration, Interpolation.linear);
    }

    public static ScaleToX obtain(float scaleX, float duration, Interpolation interpolation) {
        final ScaleToX scaleToX = Actions.action(ScaleToX.class);
        scaleToX.setScaleX(scaleX);
        scaleToX.setDuration(duration);
        scaleToX.setInterpolation(interpolation);
        return scaleToX;
    }

    @Override
    protected void begin() {
        this.start = this.actor.getScaleX();
    }

    @Override
    protected void update(float percent) {
        this.actor.setScaleX(this.start + (this.end - this.start) * percent);
    }

    public void setScaleX(float scaleX) {
        this.end = scaleX;
    }
    
    public float getScaleX() {
        return this.end;
    }
    
}
