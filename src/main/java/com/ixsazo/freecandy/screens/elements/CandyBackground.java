/*
 * Animates ten candies that fall through the actor's area as a looping background. Each slot keeps
 * a horizontal position and a start rotation, both as fractions, plus a fall progress and a
 * graphic index, all in parallel arrays. act advances every progress and re-rolls a slot when it
 * wraps, and draw maps the stored values to pixels and rotation.
 */
package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CandyBackground extends Actor {
    /**
     * All four arrays share this length, so the candy count is set here alone.
     */
    private final float[] xs = new float[10];
    private final float[] percents = new float[xs.length];
    private final int[] graphicIndexes = new int[xs.length];
    private final float[] startRotation = new float[xs.length];

    private final TextureRegion[] graphics;
    private final float scale;

    /**
     * graphics must hold at least one region, since indexes are drawn from 0 to length - 1.
     */
    public CandyBackground(TextureRegion[] graphics, float scale) {
        this.graphics = graphics;
        this.scale = scale;

        int n = percents.length;
        for (int i = 0; i < n; i++) {
            xs[i] = MathUtils.random(0f, 1f);
            // A random starting progress spreads the candies over the height, so they do not all
            // enter together.
            percents[i] = MathUtils.random(0f, 1f);
            startRotation[i] = MathUtils.random(0f, 1f);
            graphicIndexes[i] = MathUtils.random(0, graphics.length - 1);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Each candy takes five seconds to fall; at 60 fps, delta is about 0.0167, which adds
        // about 0.0033 per frame.
        float change = delta / 5f;
        int n = percents.length;
        for (int i = 0; i < n; i++) {
            percents[i] += change;
            if (percents[i] >= 1f) {
                // The loop keeps the fractional remainder on long frames: progress 0.3 plus a 12
                // second delta (2.4) gives 2.7, which becomes 0.7.
                while (percents[i] >= 1f) {
                    percents[i] -= 1f;
                }
                // A wrapped candy re-enters as a new one, with a fresh position, rotation and
                // graphic.
                xs[i] = MathUtils.random(0f, 1f);
                startRotation[i] = MathUtils.random(0f, 1f);
                graphicIndexes[i] = MathUtils.random(0, graphics.length - 1);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float width = getWidth();
        float height = getHeight();

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        int n = percents.length;
        for (int i = 0; i < n; i++) {
            // Inverted, so a candy starts at the top. At progress 0, candyY is height and the candy
            // sits just above the top edge. At progress 1, candyY is -candyHeight and it sits just
            // below the bottom.
            float percent = 1f - percents[i];
            float candyWidth = graphics[graphicIndexes[i]].getRegionWidth() * scale;
            float candyHeight = graphics[graphicIndexes[i]].getRegionHeight() * scale;
            // Centers the candy on its horizontal fraction, so at 0 or 1 half of it lies outside
            // the edge.
            float candyX = xs[i] * width - candyWidth / 2f;
            float candyY = -candyHeight + (height + candyHeight) * percent;
            // Rotating about the candy's center turns it in place; the angle drops by 180 degrees
            // over the fall, offset by a random start of up to a full turn.
            batch.draw(graphics[graphicIndexes[i]],
                    candyX, candyY, candyWidth / 2, candyHeight / 2, candyWidth, candyHeight,
                    1f, 1f, 180f * percent + 360f * startRotation[i]);
        }
    }
}
