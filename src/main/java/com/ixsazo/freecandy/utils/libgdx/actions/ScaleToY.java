/*
 * A pooled scene2d action that tweens an actor's y scale to an absolute value. begin records the y
 * scale when the action first runs, and update interpolates from that start to end. For example,
 * start 0.5, end 1.5 and percent 0.5 give 1.0; overshooting interpolations can pass end mid-run.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class ScaleToY extends TemporalAction {
    private float start = 0;
    private float end = 0;

    /**
     * With duration 0, the y scale is set to scaleY on the first act.
     */
    public static ScaleToY obtain(float scaleY) {
        return obtain(scaleY, 0, Interpolation.linear);
    }

    public static ScaleToY obtain(float scaleY, float duration) {
        return obtain(scaleY, duration, Interpolation.linear);
    }

    public static ScaleToY obtain(float scaleY, float duration, Interpolation interpolation) {
        final ScaleToY scaleToY = Actions.action(ScaleToY.class);
        scaleToY.setScaleY(scaleY);
        scaleToY.setDuration(duration);
        scaleToY.setInterpolation(interpolation);
        return scaleToY;
    }

    @Override
    protected void begin() {
        this.start = this.actor.getScaleY();
    }

    @Override
    protected void update(float percent) {
        this.actor.setScaleY(this.start + (this.end - this.start) * percent);
    }

    public void setScaleY(float scaleY) {
        this.end = scaleY;
    }
    
    public float getScaleY() {
        return this.end;
    }
    
}
