/*
 * An InputListener that, on every touch-down, runs an optional decoration and then the subclass's
 * touched method.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public abstract class TouchListener extends InputListener
{
    private TouchDecoration decoration = null;

    public TouchListener(TouchDecoration decoration) {
        this.decoration = decoration;
    }

    public TouchListener() {
        this(null);
    }

    public void setDecoration(TouchDecoration decoration) {
        this.decoration = decoration;
    }

    public TouchDecoration getDecoration() {
        return decoration;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(decoration != null)
            decoration.decorate();

        touched();

        // Returning true claims the touch, so this listener also receives the matching touchUp and
        // drag events.
        return true;
    }

    public abstract void touched();
}
