package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.utils.input.HardwareButtonHandler;
import com.ixsazo.freecandy.utils.input.InputManager;
import com.ixsazo.freecandy.utils.libgdx.StageExt;

/**
 * Class that manages and handles screens. <b>Screens can be activated either with or without a transition.</b>
 */
public class ScreenManager implements ScreenTransitionListener, HardwareButtonHandler.HardwareButtonListener {
	/**
	 * Ordered bottom to top; the last element is the focused screen.
	 */
	private final Array<Screen> activeScreens = new Array<Screen>(2);
	private boolean locked = false;
	private boolean transiting = false;
	private boolean transitingOnTop = false;

	private final StageExt stage;
	private final LockedScreenTransition transition;

	/**
	 * Creates a new ScreenManager with a StageExt.
	 * 
	 * @param stage
	 *            the stage on which the screens will be displayed. Must not be null.
	 */
	public ScreenManager(StageExt stage, InputManager inputManager) {
		if (stage == null) {
			throw new NullPointerException("stage cannot be null.");
		}

		this.stage = stage;
		this.transition = new LockedScreenTransition(inputManager, this);
		this.transition.setListener(this);
	}

	private void activateWithTransition(Screen screen, ScreenTransitionAnimator animator, boolean isOnTop) {
		// Set before processing; onTransitionFinish ignores calls unless a transition is running.
		transiting = true;
		transitingOnTop = isOnTop;

		// The new screen is already on top, so the outgoing one is second from the end. With [A,
		// B], A leaves; with only [B], this is null.
		final Screen activeScreen = (activeScreens.size < 2) ? null : activeScreens.get(activeScreens.size - 2);

		transition.processTransition(animator, activeScreen, screen);
	}

	/**
	 * Adds a screen on top and performs a transition with the previous one. When the transition finishes, all other active screens are removed.
	 * 
	 * @param screen
	 *            the screen to be activated.
	 * @param animator
	 *            the animator that will be used for this activation.
	 */
	public void activate(Screen screen, ScreenTransitionAnimator animator) {
		if (!locked) {
			// Added before locking, since activateOnTop is ignored once the transition holds the
			// lock. When the transition ends, only this screen remains.
			activateOnTop(screen);
			activateWithTransition(screen, animator, false);
		}
	}

	/**
	 * Adds a screen to the active and visible screens, and performs a transition with the previous active screen.
	 * 
	 * @param screen
	 *            the screen to be added.
	 * @param animator
	 *            the animator that will be used for this activation.
	 */
	public void activateOnTop(Screen screen, ScreenTransitionAnimator animator) {
		if (!locked) {
			// isOnTop keeps the lower screens when the transition ends.
			activateOnTop(screen);
			activateWithTransition(screen, animator, true);
		}
	}

	/**
	 * Removes all active screens from the scene and activates a new one.
	 * 
	 * @param screen
	 *            the screen to be activated.
	 */
	public void activate(Screen screen) {
		if (!locked) {
			// n is captured first and index 0 removed each time, because each removal shrinks the
			// array. The top-most screen goes last, when none is left to take the focus.
			for (int i = 0, n = activeScreens.size; i < n; i++) {
				removeActive(activeScreens.get(0));
			}

			activateOnTop(screen);
		}
	}

	/**
	 * Adds a screen on top of the active screens without a transition. The previous top-most screen loses the focus and the new one gets it.
	 * 
	 * @param screen
	 *            the screen to be added.
	 */
	public void activateOnTop(Screen screen) {
		if (!locked) {
			if (activeScreens.size > 0) {
				activeScreens.peek().unfocus();
			}

			// The screen is on the stage and sized before add(), and build() receives the sized
			// dimensions. Stage size is truncated to int, so 480.7 becomes 480.
			stage.addActor(screen);
			screen.resize((int) stage.getWidth(), (int) stage.getHeight());
			screen.add();
			screen.build(screen.getWidth(), screen.getHeight());

			activeScreens.add(screen);
			screen.focus();
		}
	}

	/**
	 * Checks whether a transition is being processed.
	 * 
	 * @return true if a transition is being processed, false otherwise.
	 */
	public boolean isTransiting() {
		return transiting;
	}

	/**
	 * Removes a screen from the active screens stack. If the screen is active and visible, it will be removed from the stage.
	 * 
	 * @param screen
	 *            the screen to be removed.
	 * @return if the screen was actually removed.
	 */
	public boolean removeActive(Screen screen) {
		boolean removed = false;

		// Identity comparison. A screen not in the stack, or any call while locked, returns false
		// with no effect.
		if (!locked && activeScreens.contains(screen, true)) {
			// Focus moves on only when the top-most screen goes.
			final boolean wasFocused = activeScreens.peek() == screen;
			// This also returns a pooled screen to its pool.
			screen.remove();
			activeScreens.removeValue(screen, true);

			if (wasFocused && activeScreens.size > 0) {
				activeScreens.peek().focus();
			}

			removed = true;
		}

		return removed;
	}

	@Override
	public void onTransitionFinish() {
		// Runs after LockedScreenTransition has unlocked, which removeActive requires.
		if (transiting) {
			if (!transitingOnTop) {
				final Array<Screen> activeScreens = getActiveScreens();

				// removes every screen except the top-most one
				for (int i = 0, n = activeScreens.size - 1; i < n; i++) {
					// Index 0 is removed size - 1 times, so [A, B, C] becomes [C].
					removeActive(activeScreens.get(0));
				}
			}

			transiting = false;
		}
	}

	/**
	 * Locks the ScreenManager. No activation or removal can be performed during locked state.
	 */
	public void lock() {
		// While locked, activate, activateOnTop and removeActive silently do nothing.
		locked = true;
	}

	/**
	 * Unlocks the ScreenManager.
	 */
	public void unlock() {
		locked = false;
	}

	/**
	 * Pauses all active screens.
	 * 
	 * @param isAppDeactivation
	 *            whether the pause was caused by the entire app or just by the manager.
	 */
	public void pause(boolean isAppDeactivation) {
		final Array<Screen> activeScreens = this.activeScreens;
		for (Screen screen : activeScreens) {
			screen.pause(isAppDeactivation);
		}
	}

	/**
	 * Resumes from pause all active screens.
	 * 
	 * @param isAppActivation
	 *            whether the resume was caused by the entire app or just by the manager.
	 */
	public void resume(boolean isAppActivation) {
		final Array<Screen> activeScreens = this.activeScreens;
		for (Screen screen : activeScreens) {
			screen.resume(isAppActivation);
		}
	}

	/**
	 * Sets the screen sizes to the new dimensions and rebuilds them.
	 * 
	 * @param width
	 *            the new screen width.
	 * @param height
	 *            the new screen height.
	 */
	public void resize(int width, int height) {
		final Array<Screen> activeScreens = this.activeScreens;
		for (Screen screen : activeScreens) {
			screen.resize(width, height);
			screen.build(screen.getWidth(), screen.getHeight());
		}
	}

	@Override
	public void onBackKey() {
		// Only the top-most screen receives back and menu keys.
		if (activeScreens.size > 0) {
			activeScreens.peek().back();
		}
	}

	@Override
	public void onMenuKey() {
		if (activeScreens.size > 0) {
			activeScreens.peek().menu();
		}
	}

	/**
	 * Draws the stage and then updates it a single time.
	 */
	public void update(float delta) {
		// Drawing happens before acting, so each frame shows the state left by the previous
		// update.
		stage.draw();
		stage.act(delta);
	}

	/**
	 * Gets the screen that is the top most active screen (last added). It may be null.
	 * 
	 * @return the top most active screen or null.
	 */
	public Screen getFocusedScreen() {
		return activeScreens.size == 0 ? null : activeScreens.peek();
	}

	/**
	 * Returns an Array of the screens that are active and visible. The last screen in the array is the one which is top most and has focus.
	 * 
	 * @return the active screens Array.
	 */
	public Array<Screen> getActiveScreens() {
		// Live array, not a copy; changes to it affect the manager.
		return activeScreens;
	}

	/**
	 * @return whether the {@link ScreenManager} is locked.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * @return the current stage.
	 */
	public StageExt getStage() {
		return stage;
	}

	/**
	 * Calls the {@link Screen#dispose(boolean)} method in all active screens.
	 * 
	 * @param isAppDestruct
	 *            whether the disposal is caused by app finalization.
	 */
	public void dispose(boolean isAppDestruct) {
		final Array<Screen> activeScreens = this.activeScreens;
		for (Screen screen : activeScreens) {
			screen.dispose(isAppDestruct);
		}
	}
}
