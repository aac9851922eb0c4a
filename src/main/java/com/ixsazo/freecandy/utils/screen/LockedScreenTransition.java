/*
 * Keeps the input manager and the screen manager locked for the whole of a screen transition.
 * Locking happens just before the base class starts the animation. A private listener is installed
 * in the base class and sits in front of the caller's listener: when the animation ends, it
 * unlocks first and then forwards the finish event.
 */
package com.ixsazo.freecandy.utils.screen;

import com.ixsazo.freecandy.utils.input.InputManager;

/**
 * ScreenTransition that locks the ScreenManager and the InputManager while it processes a transition.
 */
public final class LockedScreenTransition extends ScreenTransition {
	private final InputManager inputManager;
	private final ScreenManager screenManager;
	private final LockedGroupTransitionListener listener;

	public LockedScreenTransition(InputManager inputManager, ScreenManager screenManager) {
		this.inputManager = inputManager;
		this.screenManager = screenManager;
		this.listener = new LockedGroupTransitionListener(this);
	}

	@Override
	public void setListener(ScreenTransitionListener listener) {
		this.listener.setListener(listener);
		// The base class only ever sees the wrapper, so unlocking always runs before the caller's
		// callback.
		super.setListener(this.listener);
	}

	@Override
	public void processTransition(ScreenTransitionAnimator animator, Screen activeScreen, Screen enteringScreen) {
		// Locking before the animation starts blocks any activation or removal while it runs.
		lock();

		super.processTransition(animator, activeScreen, enteringScreen);
	}

	private void lock() {
		inputManager.lock();
		screenManager.lock();
	}

	private void unlock() {
		inputManager.unlock();
		screenManager.unlock();
	}

	private static class LockedGroupTransitionListener implements ScreenTransitionListener {
		private ScreenTransitionListener listener;
		private final LockedScreenTransition lockedGroupTransition;

		public LockedGroupTransitionListener(LockedScreenTransition lockedGroupTransition) {
			this.lockedGroupTransition = lockedGroupTransition;
		}

		public void setListener(ScreenTransitionListener listener) {
			this.listener = listener;
		}

		@Override
		public void onTransitionFinish() {
			// Unlocking must come first, because ScreenManager.removeActive does nothing while the
			// manager is locked.
			lockedGroupTransition.unlock();

			if (listener != null) {
				listener.onTransitionFinish();
			}
		}
	}
}
