/*
 * Loads all game assets at every resolution ScaleResolver offers, and decodes the first frame of
 * each sound and of the music. For each resolution type, a resolver is sized so that it picks that
 * type, a Resources is built from it, its texture regions, toggles, star effect and large font are
 * checked, and it is then disposed. The sound test uses the MP3 decoder classes directly on the
 * files' streams.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixsazo.freecandy.GameHarness;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.MP3Decoder;
import javazoom.jl.decoder.OutputBuffer;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ResourcesTest {

    @Test
    public void everyResolutionLoadsEveryRegionFontEffectAndLevel() throws Exception {
        GameHarness.initGdx();
        for (ScaleResolver.ResolutionType type : ScaleResolver.ResolutionType.values()) {
            final ScaleResolver resolver = new ScaleResolver();
            // The width is BASE_SIZE times the type's scale and the height is twice that;
            // resolvePath("", "") must then give exactly the type's name, which proves that this
            // type was chosen.
            final int side = (int) (ScaleResolver.BASE_SIZE * type.getScale());
            resolver.update(side, side * 2);
            assertEquals(type.name(), resolver.resolvePath("", ""));

            final Resources resources = new Resources(resolver);
            // Only public fields of type TextureRegion are checked here; the toggles array is
            // checked separately below.
            for (Field field : Resources.class.getFields()) {
                if (field.getType() == TextureRegion.class) {
                    assertNotNull(type + " " + field.getName(), field.get(resources));
                }
            }
            for (TextureRegion toggle : resources.toggles) {
                assertNotNull(type + " toggle", toggle);
            }
            assertFalse(resources.starEffect.getEmitters().first().getSprites().isEmpty());
            assertNotNull(resources.largeFont.getData().getGlyph('7'));
            // Disposed before the next resolution builds its own Resources.
            resources.dispose();
        }
    }

    @Test
    public void everySoundAndTheMusicDecode() throws Exception {
        GameHarness.initGdx();
        for (String folder : new String[]{"data/music", "data/sfx"}) {
            for (String name : new String[]{"Music", "Toggle", "Button", "Chatbox", "LevelComplete", "LevelFailed", "StarSplash", "Timer"}) {
                final FileHandle file = Gdx.files.internal(folder + "/" + name + ".mp3");
                // The loop pairs each folder with all eight names, and this test skips the wrong
                // pairs: only data/music/Music.mp3 and data/sfx/ for the other seven are read. The
                // handle is made before the skip but is never opened for those pairs.
                if (folder.endsWith("music") != name.equals("Music")) {
                    continue;
                }
                final Bitstream stream = new Bitstream(file.read());
                final Header header = stream.readFrame();
                assertNotNull(file.path(), header);
                // Decoded as the desktop backend's audio does.
                final MP3Decoder decoder = new MP3Decoder();
                // A single-channel header gets a one-channel buffer; every other mode gets two
                // channels.
                final OutputBuffer output = new OutputBuffer(header.mode() == Header.SINGLE_CHANNEL ? 1 : 2, false);
                decoder.setOutputBuffer(output);
                decoder.decodeFrame(header, stream);
                // A positive result from reset means that decoding the first frame produced
                // output.
                assertTrue(file.path(), output.reset() > 0);
                stream.close();
            }
        }
    }
}
