/*
 * Draws nine flat colour squares into one texture and exposes each as a 16x16 TextureRegion, both
 * as separate fields and in list. create must run before getRandom or dispose, which use list and
 * texture. Later calls to create rebuild the texture and re-point the existing regions instead of
 * making new ones, so references already handed out stay valid.
 */
package com.ixsazo.freecandy.utils.debug;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class PrototypeAppearance {
    public TextureRegion red, blue, white, black, green, yellow, orange, cyan, gray;
    public TextureRegion[] list;
    private Texture texture;
    private boolean created = false;

    public PrototypeAppearance() {
    }

    public void create() {
        // The squares form a 3x3 grid in a 64x64 pixmap, with columns at x 0, 16, 32 and rows at y
        // 0, 16, 32, so green sits at (16,16). The right and bottom 16-pixel strips stay unfilled.
        final Pixmap p = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        // color's prototype
        p.setColor(Color.RED);
        p.fillRectangle(0, 0, 16, 16);

        p.setColor(Color.BLUE);
        p.fillRectangle(16, 0, 16, 16);

        p.setColor(Color.WHITE);
        p.fillRectangle(32, 0, 16, 16);

        p.setColor(Color.BLACK);
        p.fillRectangle(0, 16, 16, 16);

        p.setColor(Color.GREEN);
        p.fillRectangle(16, 16, 16, 16);

        p.setColor(Color.YELLOW);
        p.fillRectangle(32, 16, 16, 16);

        p.setColor(Color.ORANGE);
        p.fillRectangle(0, 32, 16, 16);

        p.setColor(Color.CYAN);
        p.fillRectangle(16, 32, 16, 16);

        p.setColor(Color.GRAY);
        p.fillRectangle(32, 32, 16, 16);

        texture = new Texture(p);

        // The Texture constructor has already uploaded the pixels, so the pixmap is no longer
        // needed.
        p.dispose();

        if (!created) {
            created = true;
            red = new TextureRegion(texture, 0, 0, 16, 16);
            blue = new TextureRegion(texture, 16, 0, 16, 16);
            white = new TextureRegion(texture, 32, 0, 16, 16);
            black = new TextureRegion(texture, 0, 16, 16, 16);
            green = new TextureRegion(texture, 16, 16, 16, 16);
            yellow = new TextureRegion(texture, 32, 16, 16, 16);
            orange = new TextureRegion(texture, 0, 32, 16, 16);
            cyan = new TextureRegion(texture, 16, 32, 16, 16);
            gray = new TextureRegion(texture, 32, 32, 16, 16);

            list = new TextureRegion[] {red, blue, white, black, green, yellow, orange, cyan, gray};
        } else {
            // regions already exist, point them at the recreated texture
            red.setTexture(texture);
            blue.setTexture(texture);
            white.setTexture(texture);
            black.setTexture(texture);
            green.setTexture(texture);
            yellow.setTexture(texture);
            orange.setTexture(texture);
            cyan.setTexture(texture);
            gray.setTexture(texture);

        }
    }

    public void dispose() {
        texture.dispose();
    }

    public TextureRegion getRandom() {
        // MathUtils.random(8) returns 0 to 8 inclusive, so any of the nine regions can be picked.
        return list[MathUtils.random(list.length - 1)];
    }
}
