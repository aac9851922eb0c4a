/*
 * Tiles a TextureRegion over its area using pooled TextureActors. Every width, height or size
 * change frees the old tiles back to the pool and lays a fresh grid out from the origin. As a
 * StaticGroup, its tiles are never acted on. setPattern reapplies the current size to rebuild the
 * grid with the new region.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public final class StaticActorPattern extends StaticGroup {
    /**
     * Holds only the tiles this group created, so a rebuild removes and frees exactly those.
     */
    private final Array<TextureActor> actors = new Array<TextureActor>(0);
    private TextureRegion pattern;

    public StaticActorPattern(TextureRegion pattern) {
        this.pattern = pattern;
    }

    public StaticActorPattern() {
        this(null);
    }

    public void setPattern(TextureRegion pattern) {
        this.pattern = pattern;
        // Reapplying the current size rebuilds the tiles. With a null pattern nothing is rebuilt,
        // and the existing tiles stay.
        setSize(getWidth(), getHeight());
    }

    public TextureRegion getPattern() {
        return pattern;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if(pattern != null){
            Array<TextureActor> actors = this.actors;
            for(TextureActor actor : actors) {
                actor.remove();
                // Each tile is detached before being freed, because the pool may hand it out again
                // to be added elsewhere.
                Pools.free(actor);
            }
            actors.clear();
            float patternWidth = pattern.getRegionWidth();
            float patternHeight = pattern.getRegionHeight();
            // The ceiling covers partial tiles: width 100 with a 32-pixel region gives 4 columns,
            // the last one overhanging the edge by 28.
            int countX = MathUtils.ceil(width / patternWidth);
            // The height is the current one, so a group whose height is still zero gets no rows.
            int countY = MathUtils.ceil(getHeight() / patternHeight);
            Color color = getColor();
            for(int y = 0; y < countY; ++y)
                for(int x = 0; x < countX; ++x) {
                    TextureActor actor = Pools.obtain(TextureActor.class);
                    actor.setRegion(pattern);
                    actor.setPosition(x * patternWidth, y * patternHeight);
                    // Tiles take the group's color at rebuild time, so later color changes do not
                    // reach existing tiles.
                    actor.setColor(color);
                    addActor(actor);
                    actors.add(actor);
                }
        }
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        if(pattern != null){
            Array<TextureActor> actors = this.actors;
            for(TextureActor actor : actors) {
                actor.remove();
                Pools.free(actor);
            }
            actors.clear();
            float patternWidth = pattern.getRegionWidth();
            float patternHeight = pattern.getRegionHeight();
            // Same rebuild as setWidth, using the new height and the current width.
            int countX = MathUtils.ceil(getWidth() / patternWidth);
            int countY = MathUtils.ceil(height / patternHeight);
            Color color = getColor();
            for(int y = 0; y < countY; ++y)
                for(int x = 0; x < countX; ++x) {
                    TextureActor actor = Pools.obtain(TextureActor.class);
                    actor.setRegion(pattern);
                    actor.setPosition(x * patternWidth, y * patternHeight);
                    actor.setColor(color);
                    addActor(actor);
                    actors.add(actor);
                }
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if(pattern != null){
            Array<TextureActor> actors = this.actors;
            for(TextureActor actor : actors) {
                actor.remove();
                Pools.free(actor);
            }
            actors.clear();
            float patternWidth = pattern.getRegionWidth();
            float patternHeight = pattern.getRegionHeight();
            // Uses both arguments, so a single rebuild covers a change in both dimensions.
            int countX = MathUtils.ceil(width / patternWidth);
            int countY = MathUtils.ceil(height / patternHeight);
            Color color = getColor();
            for(int y = 0; y < countY; ++y)
                for(int x = 0; x < countX; ++x) {
                    TextureActor actor = Pools.obtain(TextureActor.class);
                    actor.setRegion(pattern);
                    actor.setPosition(x * patternWidth, y * patternHeight);
                    actor.setColor(color);
                    addActor(actor);
                    actors.add(actor);
                }
        }
    }
}
