/*
 * Lets both screens prepare through their AnimatedScreen hooks, and then asks the subclass for the
 * action that animates them.
 */
package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class ScreenTransitionAnimator {
	public final float duration;

	public ScreenTransitionAnimator(float duration) {
		this.duration = duration;
	}

	public Action animateTransition(Screen activeScreen, Screen enteringScreen) {
		if (activeScreen instanceof AnimatedScreen) {
			((AnimatedScreen) activeScreen).disappearTransition(this);
		}

		if (enteringScreen instanceof AnimatedScreen) {
			((AnimatedScreen) enteringScreen).appearTransition(this);
		}

		// Both hooks receive this animator, so they can read its duration. They run at once,
		// before the returned action first acts.
		return getTransitionAnimation(activeScreen, enteringScreen);
	}

	public abstract Action getTransitionAnimation(Screen activeScreen, Screen enteringScreen);
}
