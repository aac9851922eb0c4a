package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;
import com.ixsazo.freecandy.utils.libgdx.actions.ActionBuilder;

/**
 * One cell of the GameBoard. on holds the logical state, while draw controls visibility separately
 * so a fade-out can finish after the cell is already off.
 */
public final class Toggle extends Image implements Pool.Poolable {

	// Listener
	private final TouchListener listener;

	// Data
	private final GameBoard board;
	private int boardX = 0;
	private int boardY = 0;
	private boolean interactive = true;
	private boolean on = false;
	private boolean draw = false;

	public Toggle(final GameBoard board, Presets presets) {
		this.board = board;

		setScaling(Scaling.fit);

		listener = new TouchListener(presets.toggleTouchDecoration) {

			@Override
			public void touched() {
				// Walls ignore touches. explode runs before touch so the move check sees the new
				// board.
				if (interactive) {
					Toggle.this.board.explode(boardX, boardY);
					Toggle.this.board.touch();
				}
			}
		};

		addListener(listener);
	}

	public final Runnable runResetAppearance = new Runnable() {
		@Override
		public void run() {
			resetAppearance();
		}
	};

	/**
	 * Returns the board position on the x-axis
	 * 
	 * @return
	 */
	public int getBoardX() {
		return boardX;
	}

	/**
	 * Returns the board position on the y-axis
	 * 
	 * @return
	 */
	public int getBoardY() {
		return boardY;
	}

	/**
	 * Returns whether the toggle is on or not
	 * 
	 * @return
	 */
	public boolean isOn() {
		return on;
	}

	/**
	 * Pass in the position of the toggle
	 * 
	 * @param x
	 * @param y
	 */
	public void updatePosition(int x, int y) {
		boardX = x;
		boardY = y;
	}

	/**
	 * Init the toggle
	 * 
	 * @param appearance
	 * @param interactive
	 * @param on
	 */
	public void init(TextureRegionDrawable appearance, boolean interactive,
			boolean on) {
		setDrawable(appearance);
		this.on = on;
		this.draw = on;

		setInteractive(interactive);

		// Clears any animation and scale left over from the pooled instance.
		clearActions();
		setScale(1f);
	}

	@Override
	public void addAction(Action action) {
		// Only one animation runs at a time. A new one cancels the old, including a pending
		// resetAppearance; turnOn sets draw itself, so a skipped reset there has no effect.
		clearActions();
		super.addAction(action);
	}

	/**
	 * Toggle on/off
	 */
	public void silentToggle() {
		if (on) {
			silentTurnOff();
		} else {
			silentTurnOn();
		}
	}

	/**
	 * Turn on
	 */
	public void silentTurnOn() {
		on = true;
		draw = true;
		setScale(1f);
		getColor().a = 1f;
	}

	/**
	 * Turn off
	 */
	public void silentTurnOff() {
		on = false;
		draw = false;
		setScale(1f);
		getColor().a = 1f;
	}

	/**
	 * Toggle on/off
	 */
	public void toggle() {
		if (on) {
			turnOff();
		} else {
			turnOn();
		}
	}

	/**
	 * Turn on
	 */
	public void turnOn() {
		on = true;
		draw = true;
		// Starts invisible at scale 0, and popUp animates it in.
		setScale(0f);
		getColor().a = 0f;

		addAction(ActionBuilder.popUp(0.3f));
	}

	/**
	 * Turn off
	 */
	public void turnOff() {
		setScale(1f);
		getColor().a = 1f;
		// draw stays true until the disappear animation ends and resetAppearance hides the cell.
		on = false;

		addAction(Actions.sequence(ActionBuilder.disappear(0.3f),
				Actions.run(runResetAppearance)));

	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// Centred origins make scale animations grow and shrink from the middle.
		setOriginX(width / 2f);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		setOriginY(height / 2f);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		setOrigin(width / 2f, height / 2f);
	}

	/**
	 * Sets whether the toggle is interactive
	 * 
	 * @param interactive
	 */
	public void setInteractive(boolean interactive) {
		// Touchable follows the flag, so walls receive no touch events.
		setTouchable(interactive ? Touchable.enabled : Touchable.disabled);
		this.interactive = interactive;
	}

	/**
	 * Returns whether the toggle is interactive
	 * 
	 * @return
	 */
	public boolean isInteractive() {
		return interactive;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (draw) {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Reset the toggle appearance for use
	 */
	private void resetAppearance() {
		setScale(1f);
		getColor().a = 1f;

		draw = false;
	}

	@Override
	public void reset() {
		// Called when the pool takes the toggle back. Touchable is left as it is; GameBoard.reset
		// disables it beforehand.
		setDrawable(null);

		interactive = false;
		on = false;
		draw = false;

		boardX = 0;
		boardY = 0;

		clearActions();
	}
}
