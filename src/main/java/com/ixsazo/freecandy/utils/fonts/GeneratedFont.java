package com.ixsazo.freecandy.utils.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;

/**
 * A BitmapFont made by FontGenerator. It owns its glyph textures, so dispose frees them.
 */
public final class GeneratedFont extends BitmapFont {

    GeneratedFont(FreeTypeBitmapFontData data) {
        super(data, data.regions, true);
        setOwnsTexture(true);
    }
}
