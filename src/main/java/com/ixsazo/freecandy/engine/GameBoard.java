package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.debug.Log;

/**
 * Square grid of Toggle actors drawn over a board background and a tile grid. Each player move
 * counts movesLeft down and reports a win or loss through the listener.
 */
public final class GameBoard extends Group {

	// Data
	private int boardWidth = 0;
	private int boardHeight = 0;

	// Appearance
	private final Color boardColor = new Color(1f, 1f, 1f, 1f);
	private final TextureRegionDrawable[] toggleRegions;
	private final TextureRegion board;
	private final TextureRegion tile;

	// Logic
	private final Array<Toggle> toggles = new Array<Toggle>(100);
	/**
	 * The pool reads presets only when it creates a new Toggle, and that happens after the
	 * constructor has assigned it.
	 */
	private final Pool<Toggle> togglePool = new Pool<Toggle>(10) {
		@Override
		public Toggle newObject() {
			return new Toggle(GameBoard.this, presets);
		}
	};
	private final Presets presets;
	private final GameBoardListener listener;
	// Drawables
	private TextureRegionDrawable wallRegion = null;
	// Internal state
	private boolean dev = false;
	private int movesLeft = 0;
	private boolean makeWalls = false;

	public GameBoard(Presets presets, GameBoardListener listener) {
		this.presets = presets;
		this.listener = listener;

		toggleRegions = new TextureRegionDrawable[presets.resources.toggles.length];
		int n = toggleRegions.length;
		for (int i = 0; i < n; i++) {
			toggleRegions[i] = new TextureRegionDrawable(
					presets.resources.toggles[i]);
		}

		board = presets.resources.board;
		tile = presets.resources.tile;

		// Without transform, children are drawn offset by this group's position. draw() therefore
		// adds getX() and getY() itself when drawing the background and tiles.
		setTransform(false);
	}

	/**
	 * Sets the moves left
	 * 
	 * @param moves
	 */
	public void setMoves(int moves) {
		movesLeft = moves;

		listener.onGameMove(movesLeft);
	}

	/**
	 * Returns whether the board is empty
	 * 
	 * @return
	 */
	private boolean isEmpty() {
		// Non-interactive cells are walls and never count, so a board holding only walls and off
		// cells is empty.
		for (Toggle toggle : toggles) {
			if (toggle.isOn() && toggle.isInteractive()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Touch the board
	 */
	protected void touch() {
		// In dev mode, touches still change the board but no moves are counted and no result is
		// reported.
		if (dev) {
			return;
		}

		// Toggle's touch handler explodes before calling this, so the emptiness checks below see
		// the board after the move.
		movesLeft--;

		listener.onGameMove(movesLeft);

		// Clearing the board on the last move wins with 0 moves left. Otherwise that move loses.
		if (movesLeft == 0) {
			if (isEmpty()) {
				listener.onGameWin(0);
			} else {
				listener.onGameLost("Try Again!");
			}
		} else if (movesLeft < 0) {
			listener.onGameLost("Try Again!");
		} else if (isEmpty()) {
			listener.onGameWin(movesLeft);
		}
	}

	/**
	 * Sets whether using game in dev mode
	 * 
	 * @param dev
	 */
	public void setDev(boolean dev) {
		this.dev = dev;
	}

	/**
	 * Returns all the toggle drawables
	 * 
	 * @return TextureRegionDrawable[]
	 */
	public TextureRegionDrawable[] getToggleRegions() {
		return toggleRegions;
	}

	/**
	 * Sets the wall sprite
	 * 
	 * @param wallRegion
	 */
	public void setWallRegion(TextureRegionDrawable wallRegion) {
		this.wallRegion = wallRegion;
	}

	/**
	 * Returns the width of the board
	 * 
	 * @return
	 */
	public int getBoardWidth() {
		return boardWidth;
	}

	/**
	 * Returns the height of the board
	 * 
	 * @return
	 */
	public int getBoardHeight() {
		return boardHeight;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		layout();
	}

	/**
	 * Layout the board
	 */
	private void layout() {
		Vector2 scaling;
		float boardSize;// Scales the board to what has to be drawn
		float tileWidth;// Width of the tile to fit the grid
		float tileHeight;// Height of the tile to fit the grid
		float gridPosX;// Draw position on the grid + tiles
		float gridPosY;
		float gridTileWidth;
		float gridTileHeight;

		// Sizing
		float width = getWidth();// Full width of the group
		float height = getHeight();

		scaling = Scaling.fit.apply(board.getRegionWidth(),
				board.getRegionHeight(), width, height);

		boardSize = scaling.x;

		if (scaling.x > scaling.y) {
			boardSize = scaling.y;
		}

		// The grid is a square the size of the smaller fitted side, inset by mediumSpace and
		// centred. Example: a 400x300 group with a square board image fits to 300x300. With a 20
		// inset the grid is 280, and a 5x5 board gets 56-pixel cells.
		boardSize -= presets.mediumSpace;
		gridPosX = width / 2f - boardSize / 2f;
		gridPosY = height / 2f - boardSize / 2f;

		// Before setBoardSize the sizes are 0. Float division then yields infinity, and the loops
		// below run zero times.
		gridTileWidth = boardSize / boardWidth;
		gridTileHeight = boardSize / boardHeight;

		scaling = Scaling.fit.apply(tile.getRegionWidth(),
				tile.getRegionHeight(), gridTileWidth, gridTileHeight);

		tileWidth = scaling.x;
		tileHeight = scaling.y;

		// Lay out toggles on board

		for (int x = 0, nx = boardWidth; x < nx; x++) {
			for (int y = 0, ny = boardHeight; y < ny; y++) {

				Toggle toggle = getToggle(x, y);
				// Toggles fill 75% of the fitted tile and are centred in their cell, in
				// group-local coordinates.
				toggle.setSize(tileWidth * 0.75f, tileHeight * 0.75f);
				toggle.setPosition(x * gridTileWidth + gridPosX
						+ gridTileWidth / 2f - toggle.getWidth() / 2f, y
						* gridTileHeight + gridPosY + gridTileHeight / 2f
						- toggle.getHeight() / 2f);

				toggle.updatePosition(x, y);
			}
		}
	}

	/**
	 * Set the board to a size
	 * 
	 * @param size
	 */
	public void setBoardSize(int size) {
		// Earlier toggles go back to the pool before new ones are taken.
		reset();

		boardWidth = size;
		boardHeight = size;

		Array<Toggle> toggles = this.toggles;

		// Every cell starts interactive and off, and so invisible, with a random toggle sprite.
		for (int i = 0, n = size * size; i < n; i++) {
			Toggle toggle = togglePool.obtain();

			toggles.add(toggle);
			toggle.init(toggleRegions[MathUtils
					.random(toggleRegions.length - 1)], true, false);

			addActor(toggle);
		}

		layout();
	}

	/**
	 * Print debug information on the toggles
	 */
	public void printDebug() {
		for (int x = 0, nx = boardWidth; x < nx; x++) {
			for (int y = 0, ny = boardHeight; y < ny; y++) {
				Toggle toggle = getToggle(x, y);

				Log.trace(this, "++++PRINT TOGGLE++++");
				Log.trace(this, "Loop position", x, y);
				Log.trace(this, "Toggle position", toggle.getX(), toggle.getY());
				Log.trace(this, "Toggle board position", toggle.getBoardX(),
						toggle.getBoardY());
				Log.trace(this, "Toggle interactivity", toggle.isInteractive());
				Log.trace(this, "Toggle on", toggle.isOn());
			}
		}
	}

	/**
	 * Sets the color of the board
	 * 
	 * @param color
	 */
	public void setBoardColor(Color color) {
		boardColor.set(color);
	}

	/**
	 * Toggle a position and its neighbours silently
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * 
	 */
	public void silentExplode(int x, int y) {
		if (isValidPosition(x, y)) {
			silentToggle(x, y);
			silentToggle(x + 1, y);
			silentToggle(x - 1, y);
			silentToggle(x, y + 1);
			silentToggle(x, y - 1);
		}
	}

	/**
	 * Explodes the position
	 * 
	 * @param x
	 * @param y
	 */
	public void explode(int x, int y) {
		if (isValidPosition(x, y)) {
			// In wall mode only the touched cell changes. Its interactivity flips, and
			// setInteractive leaves it on with either a random toggle sprite or the wall sprite.
			if (makeWalls) {
				toggle(x, y);
				setInteractive(x, y, !getToggle(x, y).isInteractive());
				return;
			}

			// Plus pattern. toggle() skips neighbours that are off the board or are walls.
			toggle(x, y);
			toggle(x + 1, y);
			toggle(x - 1, y);
			toggle(x, y + 1);
			toggle(x, y - 1);
		}
	}

	/**
	 * Silently toggle a position, ie. without animation.
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void silentToggle(int x, int y) {
		if (isValidPosition(x, y)) {
			Toggle toggle = getToggle(x, y);
			if (toggle.isInteractive()) {
				toggle.silentToggle();
			}
		}
	}

	/**
	 * Toggle position
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void toggle(int x, int y) {
		if (isValidPosition(x, y)) {
			Toggle toggle = getToggle(x, y);

			if (toggle.isInteractive()) {
				toggle.toggle();
			}
		}
	}

	/**
	 * Turn on position
	 * 
	 * @param x
	 * @param y
	 */
	public void turnOn(int x, int y) {
		if (isValidPosition(x, y)) {
			Toggle toggle = getToggle(x, y);
			// Unlike toggle(), turnOn and turnOff ignore interactivity, so they also affect walls.
			toggle.turnOn();
		}
	}

	/**
	 * Turn off position
	 * 
	 * @param x
	 * @param y
	 */
	public void turnOff(int x, int y) {
		if (isValidPosition(x, y)) {
			Toggle toggle = getToggle(x, y);
			toggle.turnOff();
		}
	}

	/**
	 * Set the interactive state of the spot
	 * 
	 * @param x
	 * @param y
	 * @param interactive
	 */
	public void setInteractive(int x, int y, boolean interactive) {
		if (isValidPosition(x, y)) {
			Toggle toggle = getToggle(x, y);

			// The cell ends up shown at full size either way. Walls use the sprite given to
			// setWallRegion.
			toggle.silentTurnOn();
			toggle.setInteractive(interactive);

			if (interactive) {
				toggle.setDrawable(toggleRegions[MathUtils
						.random(toggleRegions.length - 1)]);
			} else {
				toggle.setDrawable(wallRegion);
			}
		}
	}

	/**
	 * Reset the board
	 */
	public void reset() {
		Array<Toggle> toggles = this.toggles;

		for (Toggle toggle : toggles) {
			// This also disables touch, because the pool's reset only clears the flag.
			toggle.setInteractive(false);
			togglePool.free(toggle);
		}

		toggles.clear();

		makeWalls = false;
	}

	/**
	 * Set whether making walls on the board
	 * 
	 * @param makeWalls
	 */
	public void setMakeWalls(boolean makeWalls) {
		this.makeWalls = makeWalls;
	}

	/**
	 * Returns whether making walls or not
	 * 
	 * @return
	 */
	public boolean isMakingWalls() {
		return makeWalls;
	}

	/**
	 * Gets a toggle at position <tt>x</tt>, <tt>y</tt>
	 * 
	 * @param x
	 * @param y
	 * @return Toggle
	 */
	public Toggle getToggle(int x, int y) {
		// Cells are stored column by column with boardWidth as the stride. That holds because
		// setBoardSize always makes square boards. Example: on a 5x5 board, (2, 3) is index 13.
		// There is no bounds check, so callers check isValidPosition first.
		return toggles.get(boardWidth * x + y);
	}

	/**
	 * Returns whether a given position is valid or not
	 * 
	 * @param x
	 * @param y
	 * @return <tt>true</tt> if valid position, <tt>false</tt> otherwise
	 */
	private boolean isValidPosition(int x, int y) {
		return x >= 0 && x < boardWidth && y >= 0 && y < boardHeight;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Vector2 scaling;
		float backgroundWidth;// Size of the board background
		float backgroundHeight;
		float boardSize;// Scales the board to what has to be drawn
		float tileWidth;// Width of the tile to fit the grid
		float tileHeight;// Height of the tile to fit the grid
		float cx, cy;// Draw position of the board background
		float gridPosX;// Draw position on the grid + tiles
		float gridPosY;
		float gridTileWidth;
		float gridTileHeight;

		// Sizing
		float x = getX();
		float y = getY();
		float width = getWidth();// Full width of the group
		float height = getHeight();

		scaling = Scaling.fit.apply(board.getRegionWidth(),
				board.getRegionHeight(), width, height);

		backgroundWidth = scaling.x;
		backgroundHeight = scaling.y;

		// Draw board
		cx = width / 2f + x - backgroundWidth / 2f;
		cy = height / 2f + y - backgroundHeight / 2f;
		boardSize = backgroundWidth;

		if (backgroundWidth > backgroundHeight) {
			boardSize = backgroundHeight;
		}

		boardSize -= presets.mediumSpace;
		gridPosX = width / 2f + x - boardSize / 2f;
		gridPosY = height / 2f + y - boardSize / 2f;

		gridTileWidth = boardSize / boardWidth;
		gridTileHeight = boardSize / boardHeight;

		scaling = Scaling.fit.apply(tile.getRegionWidth(),
				tile.getRegionHeight(), gridTileWidth, gridTileHeight);

		tileWidth = scaling.x;
		tileHeight = scaling.y;

		// Clears any tint left on the batch before the background and tiles are drawn.
		batch.setColor(Color.WHITE);
		batch.draw(presets.resources.board, cx, cy, backgroundWidth,
				backgroundHeight);

		// Draw the tiles row by row, from the last row down
		for (int cellY = boardHeight - 1; cellY >= 0; --cellY) {
			for (int cellX = 0, n = boardWidth; cellX < n; ++cellX) {
				batch.draw(tile, cellX * gridTileWidth + gridPosX
						+ gridTileWidth / 2f - tileWidth / 2f, cellY
						* gridTileHeight + gridPosY + gridTileHeight / 2f
						- tileHeight / 2f, tileWidth, tileHeight);
			}
		}

		// The toggles, as children, are drawn last so they sit on top of the tiles.
		super.draw(batch, parentAlpha);
	}
}
