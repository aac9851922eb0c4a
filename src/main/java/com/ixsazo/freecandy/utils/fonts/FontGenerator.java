package com.ixsazo.freecandy.utils.fonts;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Makes bitmap fonts of a TrueType or OpenType file in any pixel size. The font file is open only
 * between startGeneration and endGeneration, and generate works only there.
 */
public final class FontGenerator {
    private final FileHandle fontFile;
    private FreeTypeFontGenerator generator;

    public FontGenerator(FileHandle fontFile) {
        this.fontFile = fontFile;
    }

    public void startGeneration() {
        if (generator == null) {
            generator = new FreeTypeFontGenerator(fontFile);
        }
    }

    public GeneratedFont generate(int size) {
        if (generator == null) {
            throw new IllegalStateException("generate must be called between startGeneration and endGeneration.");
        }
        final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        return new GeneratedFont(generator.generateData(parameter));
    }

    public void endGeneration() {
        if (generator != null) {
            generator.dispose();
            generator = null;
        }
    }
}
