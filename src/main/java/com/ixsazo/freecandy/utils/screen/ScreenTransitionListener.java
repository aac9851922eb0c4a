package com.ixsazo.freecandy.utils.screen;

/**
 * Interface for listening to the end of a screen transition.
 */
public interface ScreenTransitionListener {
	/**
	 * Called once a transition's animation has finished; ScreenManager receives it after the locks
	 * are released.
	 */
	public void onTransitionFinish();
}
