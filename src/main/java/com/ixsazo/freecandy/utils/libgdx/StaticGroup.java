/*
 * A Group whose act does nothing, so neither it nor its children run actions or per-frame updates.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.Group;

public class StaticGroup extends Group {
    @Override
    public void act(float delta) {
    }
}
