package com.ixsazo.freecandy.engine;

/**
 * Outcome of a finished level. reset returns every field to its constructor default.
 */
public final class LevelResult {

	private String comment = null;
	private int movesLeft = 0;
	private int stars = 0;
	private int toggles = 0;
	private int attempts = 0;

	public LevelResult() {
	}

	/**
	 * Set how many attempts it took to complete the level
	 * 
	 * @param attempts
	 */
	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	/**
	 * Returns how many attempts it took to complete the level
	 * 
	 * @return
	 */
	public int getAttempts() {
		return attempts;
	}

	/**
	 * Set how many toggles it took to complete the level
	 * 
	 * @param toggles
	 */
	public void setToggles(int toggles) {
		this.toggles = toggles;
	}

	/**
	 * Returns how many toggles it took to complete the level
	 * 
	 * @return
	 */
	public int getToggles() {
		return toggles;
	}

	/**
	 * Set the comment
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Get the comment
	 * 
	 * @return
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Set the moves left
	 * 
	 * @param movesLeft
	 */
	public void setMovesLeft(int movesLeft) {
		this.movesLeft = movesLeft;
	}

	/**
	 * Returns the moves left
	 * 
	 * @return
	 */
	public int getMovesLeft() {
		return movesLeft;
	}

	/**
	 * Set how many stars were gotten
	 * 
	 * @param stars
	 */
	public void setStars(int stars) {
		// Stars are clamped to 0..3, so 5 becomes 3 and -1 becomes 0.
		if (stars > 3) {
			this.stars = 3;
		} else if (stars < 0) {
			this.stars = 0;
		} else {
			this.stars = stars;
		}
	}

	/**
	 * Returns the stars
	 * 
	 * @return
	 */
	public int getStars() {
		return stars;
	}

	/**
	 * Set the level result
	 * 
	 * @param movesLeft
	 * @param stars
	 * @param comment
	 */
	public void set(int movesLeft, int stars, String comment) {
		// Stars go through setStars, so the same clamp applies here.
		setMovesLeft(movesLeft);
		setStars(stars);
		setComment(comment);
	}

	/**
	 * Reset result
	 */
	public void reset() {
		movesLeft = 0;
		stars = 0;
		comment = null;
		toggles = 0;
		attempts = 0;
	}
}
