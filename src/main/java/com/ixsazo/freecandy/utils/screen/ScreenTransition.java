/*
 * Runs a transition by queuing two actions on the outgoing screen: the animator's action, then a
 * call to the listener. The listener therefore hears of the end only after the animation action
 * completes.
 */
package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Base class for handling the transition between two screens.
 */
public abstract class ScreenTransition {
	private ScreenTransitionListener listener = null;
	private final Runnable runNotifyListener = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onTransitionFinish();
			}
		}
	};

	public void setListener(ScreenTransitionListener listener) {
		this.listener = listener;
	}

	public ScreenTransitionListener getListener() {
		return listener;
	}

	public void processTransition(ScreenTransitionAnimator screenTransitionAnimator, Screen activeGroup, Screen enteringGroup) {
		// The sequence advances only as the outgoing screen acts, and Screen.act skips actions
		// while paused.
		activeGroup.addAction(Actions.sequence(
				screenTransitionAnimator.animateTransition(activeGroup, enteringGroup),
				Actions.run(runNotifyListener)));
	}
}
