/*
 * A pooled scene2d action that tweens an actor's y to an absolute target. begin records the
 * actor's y when the action first runs, and update interpolates from there to end; for example,
 * start 50, end 150 and percent 0.25 set y to 75.
 */
package com.ixsazo.freecandy.utils.libgdx.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class MoveToY extends TemporalAction {
    private float start = 0;
    private float end = 0;

    /**
     * With duration 0, the actor jumps to y on its first act.
     */
    public static MoveToY obtain(float y) {
        return obtain(y, 0, Interpolation.linear);
    }

    public static MoveToY obtain(float y, float duration) {
        return obtain(y, duration, Interpolation.linear);
    }

    public static MoveToY obtain(float y, float duration, Interpolation interpolation) {
        final MoveToY moveToY = Actions.action(MoveToY.class);
        moveToY.setY(y);
        moveToY.setDuration(duration);
        moveToY.setInterpolation(interpolation);
        return moveToY;
    }

    @Override
    protected void begin() {
        this.start = this.actor.getY();
    }

    @Override
    protected void update(float percent) {
        this.actor.setY(this.start + (this.end - this.start) * percent);
    }

    public void setY(float y) {
        this.end = y;
    }
    
    public float getY() {
        return this.end;
    }
}
