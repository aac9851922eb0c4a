package com.ixsazo.freecandy.utils.screen;

/**
 * Interface for animated screens, that is, screens which define some kind of animation for appearing or disappearing. <br>
 * <br>
 * Whenever the ScreenManager performs a transition from one screen to another, if the outgoing screen implements AnimatedScreen, its <b>disappearTransition()</b> method will be called, and another
 * <b>appearTransition</b> method will be called if the incoming screen also implements this interface.
 */
public interface AnimatedScreen {
	/**
	 * Called on the entering screen, after the outgoing screen's disappearTransition and before
	 * the transition action is built.
	 */
	public void appearTransition(ScreenTransitionAnimator screenTransitionAnimator);

	/**
	 * Called first, on the outgoing screen; the animator's duration can be read to time its own
	 * actions.
	 */
	public void disappearTransition(ScreenTransitionAnimator screenTransitionAnimator);
}
