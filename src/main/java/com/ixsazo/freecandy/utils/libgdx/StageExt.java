/*
 * A Stage that can build a fit or stretch viewport of a given world size. It exposes a static flag
 * that is true only while touch focus is being cancelled. It also keeps registered persistent
 * actors above every actor added afterwards.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public final class StageExt extends Stage {
    /**
     * Static, so one flag is shared by all stages; it reads true only for the duration of the
     * super call in cancelTouchFocus.
     */
    private static boolean touchCanceled = false;

    public static boolean isTouchCanceled() {
        return touchCanceled;
    }

    private final Array<Actor> persistiveActors = new Array<>(0);

    public StageExt() {
        super();
    }

    public StageExt(float width, float height, boolean keepAspectRatio) {
        // keepAspectRatio picks FitViewport, which letterboxes, and otherwise StretchViewport,
        // which distorts to fill the screen.
        super(keepAspectRatio ? new FitViewport(width, height) : new StretchViewport(width, height));
    }

    public StageExt(float width, float height, boolean keepAspectRatio, SpriteBatch batch) {
        super(keepAspectRatio ? new FitViewport(width, height) : new StretchViewport(width, height), batch);
    }

    @Override
    public void cancelTouchFocus(Actor exceptActor) {
        touchCanceled = true;
        super.cancelTouchFocus(exceptActor);
        touchCanceled = false;
    }

    public void addPersistiveActor(Actor actor) {
        persistiveActors.add(actor);
    }
    public void removePersistiveActor(Actor actor, boolean identity) {
        persistiveActors.removeValue(actor, identity);
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);

        Array<Actor> persistiveActors = this.persistiveActors;
        // Each persistent actor is brought to the front after every add, in list order, so the
        // last one registered ends up on top.
        for(Actor persistiveActor : persistiveActors)
            persistiveActor.toFront();
    }
}
