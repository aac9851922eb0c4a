/*
 * Draws a dimmed overlay with a circular hole over a target point, and blocks touches everywhere
 * except a box around that point. draw paints the circle texture and fills the rest of the actor
 * with the rectangle texture. Four invisible child actors, laid out in setSize, cover the area
 * around the clickable box. The group itself is touchable only through its children, so a touch
 * inside the box hits no child and reaches the actors beneath. The highlight point and clickable
 * size are only stored; they reach the blocks when setSize or setClickableSize runs.
 */
package com.ixsazo.freecandy.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Highlighter extends Group {
    private float highlightX;
    private float highlightY;
    private float clickableWidth;
    private float clickableHeight;

    /**
     * These touch blockers draw nothing; setSize adds or removes each one depending on whether its
     * side has room.
     */
    private Actor left = new Actor();
    private Actor right = new Actor();
    private Actor bottom = new Actor();
    private Actor top = new Actor();

    private TextureRegion circleRegion;
    private TextureRegion rectangle;
    private float scale;
    /**
     * Scales only the drawn circle, so the hole can grow or shrink without moving the clickable
     * box.
     */
    private float transitionScale = 1f;

    public Highlighter(TextureRegion circle, TextureRegion rectangle, float scale) {
        circleRegion = circle;
        this.rectangle = rectangle;
        this.scale = scale;
        setTouchable(Touchable.childrenOnly);

        addActor(left);
        addActor(right);
        addActor(bottom);
        addActor(top);
        // Children are still positioned relative to the group, so the block bounds are in local
        // coordinates.
        setTransform(false);
    }

    public void setTransitionScale(float scale) {
        transitionScale = scale;
    }

    public float getTransitionScale() {
        return transitionScale;
    }

    /**
     * Moves only the drawn hole; the blocks follow only after the next setSize or
     * setClickableSize.
     */
    public void setHighlightPosition(float x, float y) {
        highlightX = x;
        highlightY = y;
    }

    public void setHighlightX(float x) {
        highlightX = x;
    }

    public float getHighlightX() {
        return highlightX;
    }

    public void setHighlightY(float y) {
        highlightY = y;
    }

    public float getHighlightY() {
        return highlightY;
    }

    public void setClickableSize(float width, float height) {
        clickableWidth = width;
        clickableHeight = height;
        // Re-runs setSize with the current size so the blocks pick up the new box.
        setSize(getWidth(), getHeight());
    }

    @Override
    public void setWidth(float width) {
        // Size changes are forced through setSize, which rebuilds the blocks.
        throw new UnsupportedOperationException("setWidth is unsupported");
    }

    @Override
    public void setHeight(float height) {
        throw new UnsupportedOperationException("setHeight is unsupported");
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        float circleWidth = clickableWidth;
        float circleHeight = clickableHeight;
        // The box is centered on the highlight point in local coordinates: with width 100, height
        // 200, point (50, 100) and a 20 by 30 box, circleX is 40 and circleY is 85.
        float circleX = highlightX - circleWidth / 2;
        float circleY = highlightY - circleHeight / 2;

        //left actor
        if (circleX > 0) {
            addActor(left);
            // The left and right blocks span the full height, so the bottom and top blocks only
            // need the box's column. In the example, left is 40 wide, and right starts at 60 with
            // a width of 40.
            left.setBounds(0f, 0f, circleX, height);
        } else {
            left.remove();
        }

        //right actor
        if (circleX + circleWidth < width) {
            float blockWidth = width - (circleX + circleWidth);
            right.setBounds(circleX + circleWidth, 0f, blockWidth, height);
            addActor(right);
        } else {
            right.remove();
        }

        //bottom actor
        if (circleY > 0f) {
            // In the example, bottom is 85 tall, and top starts at 115 with a height of 85.
            bottom.setBounds(circleX, 0f, circleWidth, circleY);
            addActor(bottom);
        } else {
            bottom.remove();
        }

        //top actor
        if (circleY + circleHeight < height) {
            float blockHeight = height - (circleY + circleHeight);
            top.setBounds(circleX, circleY + circleHeight, circleWidth, blockHeight);
            addActor(top);
        } else {
            top.remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        float circleWidth = circleRegion.getRegionWidth() * scale * transitionScale;
        float circleHeight = circleRegion.getRegionHeight() * scale * transitionScale;
        // Unlike setSize, drawing works in stage coordinates by adding the actor's position. It
        // also sizes the hole from the circle region, which may differ from the clickable box.
        float circleX = highlightX + x - circleWidth / 2;
        float circleY = highlightY + y - circleHeight / 2;

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        //circle
        batch.draw(circleRegion, circleX, circleY, circleWidth, circleHeight);

        //rectangle left
        if (circleX > x) {
            float blockWidth = circleX - x;
            batch.draw(rectangle, x, y, blockWidth, height);
        }

        //rectangle right
        if (circleX + circleWidth < x + width) {
            float blockWidth = (x + width) - (circleX + circleWidth);
            batch.draw(rectangle, circleX + circleWidth, y, blockWidth, height);
        }

        //rectangle bottom
        if (circleY > y) {
            float blockHeight = circleY - y;
            batch.draw(rectangle, circleX, y, circleWidth, blockHeight);
        }

        //rectangle top
        if (circleY + circleHeight < y + height) {
            float blockHeight = (y + height) - (circleY + circleHeight);
            batch.draw(rectangle, circleX, circleY + circleHeight, circleWidth, blockHeight);
        }
    }
}
