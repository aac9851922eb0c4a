package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a region over the actor's bounds with its colour, scale, rotation and origin. Without a
 * region it draws nothing.
 */
public class TextureActor extends Actor {
    private TextureRegion region;

    public TextureActor() {
    }

    public TextureActor(TextureRegion region) {
        setRegion(region);
    }

    /**
     * Also sizes the actor to the region.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
        if (region != null) {
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void scaleSize(float scale) {
        setSize(getWidth() * scale, getHeight() * scale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region != null) {
            final Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
    }
}
