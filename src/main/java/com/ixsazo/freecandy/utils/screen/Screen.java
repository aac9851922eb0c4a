package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixsazo.freecandy.utils.utils.XUtils;

/**
 * Base class for all screens. A Screen is basically a Group which has a few extra methods for handling its lifecycle. <br>
 * <br>
 * There are two important notions related to screen lifecycle: creation and addition. The former is performed upon new instantiation, and the latter whenever the Screen is actually added to the
 * stage.<br>
 * <br>
 * Screens are resized to the size of the stage they are added to.
 */
public abstract class Screen extends Group {
	/**
	 * Set by ScreenPool.acquire; remove() hands the screen back to this pool once and then clears
	 * it.
	 */
	private ScreenPool pool = null;
	private boolean paused = false;

	protected void setPool(ScreenPool pool) {
		this.pool = pool;
	}

	/**
	 * Adding a child that is already here moves it to the end of the draw order, above the
	 * others, as the screens expect; libGDX itself leaves it in place.
	 */
	@Override
	public void addActor(Actor actor) {
		if (actor.getParent() == this) {
			actor.toFront();
		} else {
			super.addActor(actor);
		}
	}

	/**
	 * Builds the screen contents for the given size. Called after the screen has been added to the stage and again on every resize.
	 */
	public abstract void build(float stageWidth, float stageHeight);

	@Override
	public void act(float delta) {
		// While paused, actions and children stop updating but drawing continues. A transition
		// action on a paused outgoing screen does not finish.
		if (!paused) {
			super.act(delta);
		}
	}

	/**
	 * Called upon adding the screen to the scene. Override this method for any screen specific calculations.
	 */
	public void add() {
	}

	@Override
	public final boolean remove() {
		// Returning to the pool and onRemove happen only when the screen actually had a parent; a
		// second remove() returns false and does neither.
		final boolean retVal = super.remove();

		// The pool is freed before onRemove, so onRemove runs on a screen the pool already counts
		// as free.
		if (pool != null && retVal) {
			pool.free(this);
			pool = null;
		}

		if (retVal) {
			onRemove();
		}

		return retVal;
	}

	/**
	 * Called when the screen remove() method is called, that is, the screen is removed from the scene.
	 */
	public void onRemove() {
	}

	/**
	 * Called when the screen is set in focus, that is, when it becomes the last active screen (top-most).
	 */
	public void focus() {
	}

	/**
	 * Called when the screen loses the focus, that is, when it is no longer the top-most active screen.
	 */
	public void unfocus() {
	}

	/**
	 * Called when the back button is pushed.
	 */
	public void back() {
	}

	/**
	 * Called when the menu button is pushed.
	 */
	public void menu() {
	}

	/**
	 * Called when the screen is paused. Use this for any pause and save behavior.
	 * 
	 * @param isAppDeactivation
	 *            whether the pause was caused by the entire app or just by the screen.
	 */
	public void pause(boolean isAppDeactivation) {
		// Overrides must call super, or act() keeps running while paused.
		paused = true;
	}

	/**
	 * Called when the screen is resumed from paused state. Use this for any resume and load behaviour.
	 * 
	 * @param isAppActivation
	 *            whether the resume was caused by the entire app or just by the screen.
	 */
	public void resume(boolean isAppActivation) {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Sets the screen bounds to the new dimensions.
	 * 
	 * @param width
	 *            the new bounds width.
	 * @param height
	 *            the new bounds height.
	 */
	public void resize(int width, int height) {
		super.setWidth(width);
		super.setHeight(height);
	}

	/**
	 * Called when the screen is disposed.
	 * 
	 * @param isAppDestruct
	 *            whether the destruction of this screen was caused by app finalization. Will be false if pooled screen is being freed.
	 */
	public void dispose(boolean isAppDestruct) {
		// recursively clears the group
		XUtils.instance.scene.recursiveClear(this);
	}
}
