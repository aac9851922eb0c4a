package com.ixsazo.freecandy.utils.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Helpers about the app's window and the scene graph.
 */
public final class XUtils {
    public static final XUtils instance = new XUtils();

    public final AppContainer appContainer = new AppContainer();
    public final Scene scene = new Scene();

    private XUtils() {
    }

    public static final class AppContainer {
        /**
         * The smaller side of the window, in pixels.
         */
        public float getSmallerDimension() {
            return Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public static final class Scene {
        public void setOrigin(Actor actor, float originX, float originY) {
            actor.setOrigin(originX, originY);
        }

        public void setScale(Actor actor, float scale) {
            actor.setScale(scale);
        }

        /**
         * Moves every child of the group, not the group itself.
         */
        public void translate(Group group, float dx, float dy) {
            for (Actor child : group.getChildren()) {
                child.moveBy(dx, dy);
            }
        }

        /**
         * Clears actions, listeners and children of the group and of every actor below it.
         */
        public void recursiveClear(Group group) {
            for (Actor child : group.getChildren()) {
                if (child instanceof Group) {
                    recursiveClear((Group) child);
                } else {
                    child.clear();
                }
            }
            group.clear();
        }
    }
}
