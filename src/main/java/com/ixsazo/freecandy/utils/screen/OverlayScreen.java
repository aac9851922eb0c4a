package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A special type of screen meant to be displayed on top of the active screen. Call
 * {@link ScreenManager#activateOnTop(Screen)} in order to display it on top of the active screen.
 * <p>
 * It supports an optional blocker actor that covers the whole screen.
 */
public abstract class OverlayScreen extends Screen {
	/**
	 * Changing the blocker takes effect only at the next build.
	 */
	private Actor blocker = null;

	/**
	 * Sets a blocker or removes the current one. Blockers cover the whole screen and block inputs on previous screens.
	 * 
	 * @param blocker
	 *            a blocker actor or null for removing the blocker.
	 */
	public void setBlocker(Actor blocker) {
		this.blocker = blocker;
	}

	/**
	 * @return the current blocker or null if no blocker is set.
	 */
	public Actor getBlocker() {
		return blocker;
	}

	@Override
	public void build(float width, float height) {
		// Subclasses must call super.build to get the blocker. Each build resizes it to the stage,
		// and addActor moves an already attached blocker instead of adding it twice.
		if (blocker != null) {
			blocker.setSize(width, height);
			addActor(blocker);
		}
	}
}
