/*
 * Draws a horizontal timer bar: a background region centered in the actor, and an overlay region
 * revealed from its left edge in proportion to progress. The constructor fixes the actor's size
 * from the larger of the two regions, and draw lays both out against that size.
 */
package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TimeBar extends Actor {
    private TextureRegion background;
    private TextureRegion overlay;
    /**
     * Expected to be between 0 and 1; the overlay's drawn width and source width both scale with
     * it linearly.
     */
    private float progress;
    private float scale;
    private float width;
    private float height;

    public TimeBar(float scale, TextureRegion background, TextureRegion overlay) {
        this.background = background;
        this.overlay = overlay;
        // Region sizes are used as the maximum of background and overlay, times this.scale, as
        // draw scales them. For example, a 200 px wide region at scale 1 gives a width of 140.
        this.scale = 0.7f * scale;

        // Here scale is the constructor argument; the 0.7 factor is applied afterwards.
        if (background.getRegionWidth() * scale > width) {
            width = background.getRegionWidth() * scale;
        }

        if (overlay.getRegionWidth() * scale > width) {
            width = overlay.getRegionWidth() * scale;
        }

        if (background.getRegionHeight() * scale > height) {
            height = background.getRegionHeight() * scale;
        }

        if (overlay.getRegionHeight() * scale > height) {
            height = overlay.getRegionHeight() * scale;
        }

        width *= 0.7f;
        height *= 0.7f;

        // draw positions against these width and height fields, not the actor's current size.
        setSize(width, height);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();

        //BACKGROUND
        batch.draw(background,
                x + width / 2f - background.getRegionWidth() * scale / 2f,
                y + height / 2f - background.getRegionHeight() * scale / 2f,
                background.getRegionWidth() * scale,
                background.getRegionHeight() * scale);

        //OVERLAY
        Texture texture = overlay.getTexture();
        // The overlay is cropped, not squashed: the source width shrinks with progress just as the
        // drawn width does. At progress 0.5, a 150 px region shows its left 75 px, drawn 52.5 wide
        // at this.scale 0.7. The overlay starts at 20% of the bar's width and is vertically
        // centered.
        batch.draw(texture,
                x + width * 0.2f,
                y + height / 2f - overlay.getRegionHeight() * scale / 2f,
                overlay.getRegionWidth() * scale * progress,
                overlay.getRegionHeight() * scale,
                overlay.getRegionX(),
                overlay.getRegionY(),
                (int) (overlay.getRegionWidth() * progress),
                overlay.getRegionHeight(),
                false,
                false);
    }
}
