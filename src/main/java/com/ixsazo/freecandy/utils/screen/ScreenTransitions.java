package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Ready-made transition animators.
 */
public final class ScreenTransitions {
    /**
     * Fades the outgoing screen out while the entering one fades in from 0 to exactly 1.
     */
    public static final ScreenTransitionAnimator crossFadeFast = new CrossFade(0.3f);

    private ScreenTransitions() {
    }

    private static final class CrossFade extends ScreenTransitionAnimator {
        CrossFade(float duration) {
            super(duration);
        }

        @Override
        public Action getTransitionAnimation(Screen activeScreen, Screen enteringScreen) {
            enteringScreen.getColor().a = 0f;
            return Actions.parallel(Actions.fadeOut(duration),
                    Actions.targeting(enteringScreen, Actions.fadeIn(duration)));
        }
    }
}
