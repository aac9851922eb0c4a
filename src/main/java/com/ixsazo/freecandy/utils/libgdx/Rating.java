/*
 * Shows a row or column of identical icons, with the count fixed at construction. The first
 * onCount icons are tinted onColor and the rest offColor. Setters for colors, onCount or the
 * modifier call updateStates, and size, direction or modifier changes call layout. Both delegate
 * to the current RatingModifier, which can be swapped, or set to null to turn both updates off.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixsazo.freecandy.utils.utils.Direction;

public class Rating extends Group {
	/**
	 * Colors icons by index and spaces them evenly along the rating's width (horizontal) or height
	 * (otherwise), centering each icon on its step point.
	 */
	public static final class DefaultRatingModifier implements RatingModifier {
		@Override
        public void updateStates(Rating rating, TextureActor[] icons) {
			int onCount = rating.getOnCount();
			Color onColor = rating.getOnColor();
			Color offColor = rating.getOffColor();

			for (int i = 0, n = onCount; i < n; i++)
				icons[i].setColor(onColor);

			for (int i = onCount, n = icons.length; i < n; i++)
				icons[i].setColor(offColor);
        }

		@Override
        public void layout(Rating rating, TextureActor[] icons) {
			float ratingWidth = rating.getWidth();
			float ratingHeight = rating.getHeight();
			Direction direction = rating.getDirection();
			float iconAlignX = rating.getIconWidth() / 2;
			float iconAlignY = rating.getIconHeight() / 2;

			if (direction.isHorizontal()) {
				// Dividing by count + 1 leaves equal gaps at both ends: width 100 with 4 icons
				// gives step 20, so centers fall at 20, 40, 60 and 80, each shifted back by half
				// an icon width.
				float stepSize = ratingWidth / (icons.length + 1);
				float position = stepSize;
				for (TextureActor icon : icons) {
					icon.setPosition(position - iconAlignX, 0);
					position += stepSize;
				}
			} else {
				float stepSize = ratingHeight / (icons.length + 1);
				float position = stepSize;
				for (TextureActor icon : icons) {
					icon.setPosition(0, position - iconAlignY);
					position += stepSize;
				}
			}
        }
	}

	private Color onColor = new Color(1, 1, 1, 1);
	private Color offColor = new Color(0.5f, 0.5f, 0.5f, 1f);
	private final TextureActor[] icons;
	private Direction direction = Direction.Right;
	private int onCount = 0;
	private RatingModifier ratingModifier = new DefaultRatingModifier();
	private final float iconWidth;
	private final float iconHeight;

	public Rating(TextureRegion ratingRegion, int count, float scale) {
		// Only zero is rejected here, and icons[0] below needs at least one element.
		if (count == 0)
			throw new IllegalArgumentException("count has to be greater than 0.");

		this.icons = new TextureActor[count];

		for (int i = 0, n = count; i < n; i++) {
			TextureActor icon = new TextureActor(ratingRegion);
			icon.scaleSize(scale);
			// super.addActor is needed because this class's own addActor override throws.
			super.addActor(icon);

			icons[i] = icon;
		}

		// Every icon uses the same region and scale, so the first icon's size stands for all of
		// them.
		this.iconWidth = icons[0].getWidth();
		this.iconHeight = icons[0].getHeight();

		updateStates();
	}

	public TextureActor[] getIcons() {
		return icons;
	}

	public void setModifier(RatingModifier ratingModifier) {
		this.ratingModifier = ratingModifier;
		updateStates();
		layout();
	}

	public RatingModifier getModifier() {
		return ratingModifier;
	}

	public void setOnCount(int onCount) {
		this.onCount = onCount;
		updateStates();
	}

	public int getOnCount() {
		return onCount;
	}

	public void setOnColor(Color onColor) {
		this.onColor = onColor;
		updateStates();
	}

	public Color getOnColor() {
		return onColor;
	}

	public void setOffColor(Color offColor) {
		this.offColor = offColor;
		updateStates();
	}

	public Color getOffColor() {
		return offColor;
	}

	public void setStateColors(Color onColor, Color offColor) {
		this.onColor = onColor;
		this.offColor = offColor;
		updateStates();
	}

	@Deprecated
	@Override
	public void addActor(Actor actor) {
		// Rejects other children, so this method never adds anything beyond the icons created in
		// the constructor.
		throw new UnsupportedOperationException("addActor is not supported.");
	}

	public void setDirection(Direction direction) {
		// The default modifier only tests isHorizontal, so these two accepted directions lay icons
		// out from the left or from the bottom.
		if (direction == Direction.Up || direction == Direction.Right) {
			this.direction = direction;
			layout();
			return;
		}

		throw new IllegalArgumentException("Invalid direction. You can only use right and up direction.");
	}

	public Direction getDirection() {
		return direction;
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

	public float getIconWidth() {
		return iconWidth;
	}

	public float getIconHeight() {
		return iconHeight;
	}

	/**
	 * With a null modifier, state and layout updates become no-ops.
	 */
	private void updateStates() {
		if (ratingModifier != null)
			ratingModifier.updateStates(this, icons);
	}

	private void layout() {
		if (ratingModifier != null)
			ratingModifier.layout(this, icons);
	}

}
