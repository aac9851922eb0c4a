package com.ixsazo.freecandy.utils.libgdx;

/**
 * Strategy a Rating calls whenever its state, direction or size changes, to recolour and
 * reposition its icons.
 */
public interface RatingModifier {
	/**
	 * Updates the states of the supplied icons.
	 * 
	 * @param rating
	 *            The parent rating
	 * @param icons
	 *            the supplied icons
	 */
	void updateStates(Rating rating, TextureActor[] icons);

	/**
	 * Layouts the supplied icons.
	 * 
	 * @param rating
	 *            The parent rating
	 * @param icons
	 *            the supplied icons
	 */
	void layout(Rating rating, TextureActor[] icons);
}
