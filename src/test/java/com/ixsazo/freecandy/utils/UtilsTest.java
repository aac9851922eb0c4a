/*
 * Unit tests for five utility pieces. These cover ScaleResolver's choice of art folder and scale
 * for a screen size, and the bounds SelectionGroup keeps when selecting. They also cover Rating's
 * icon spacing, and the sign-in rule and argument checks of GamesUniversal. The last test captures
 * what ShareInterface.Universal writes to Log through a temporary receiver.
 */
package com.ixsazo.freecandy.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.GamesInterface;
import com.ixsazo.freecandy.ShareInterface;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.debug.LogReceiverAdapter;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.libgdx.SelectionGroup;
import com.ixsazo.freecandy.utils.libgdx.SelectionItem;
import com.ixsazo.freecandy.utils.utils.Direction;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void theResolverPicksTheLargestArtThatFitsAndScalesItToTheScreen() {
        final ScaleResolver resolver = new ScaleResolver();
        // Before any update the resolver uses MDPI with scale 1, and resolvePath puts the folder
        // name between the prefix and the suffix.
        assertEquals("data/MDPI/x", resolver.resolvePath("data/", "/x"));
        assertEquals(1f, resolver.getScale(), 0f);

        resolver.update(480, 800);
        assertEquals("data/textures/HDPI/Game/Game.pack", resolver.resolvePath("data/textures/", "/Game/Game.pack"));
        assertEquals(1f, resolver.getScale(), 0.0001f);
        // Landscape 1280x720 maps to XHDPI with a scale of 1.125. Portrait 480x800 maps to HDPI at
        // exactly 1.
        resolver.update(1280, 720);
        assertEquals("XHDPI", resolver.resolvePath("", ""));
        assertEquals(1.125f, resolver.getScale(), 0.0001f);
        resolver.update(200, 300);
        assertEquals("LDPI", resolver.resolvePath("", ""));
        // A very large screen gets the largest art, XXXHDPI, and a small one gets LDPI.
        resolver.update(3000, 4000);
        assertEquals("XXXHDPI", resolver.resolvePath("", ""));
    }

    /**
     * Each callback appends a signed name to the shared list, "+a" on select and "-a" on unselect,
     * so the tests can check both which items were told and in what order.
     */
    private static final class Item implements SelectionItem {
        final Array<String> events;
        final String name;

        Item(Array<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override
        public void onSelect() {
            events.add("+" + name);
        }

        @Override
        public void onUnselect() {
            events.add("-" + name);
        }
    }

    @Test
    public void selectAllAndUnselectAllKeepToTheBoundsAndTellTheItems() {
        final Array<String> events = new Array<>();
        // Bounds 1 and 2: selectAll stops after two items, in the order they were added, and
        // unselectAll drops only b so that one item stays selected.
        final SelectionGroup group = new SelectionGroup(1, 2);
        final Item a = new Item(events, "a");
        final Item b = new Item(events, "b");
        final Item c = new Item(events, "c");
        group.addItem(a);
        group.addItem(b);
        group.addItem(c);
        group.selectAll();
        assertEquals("[+a, +b]", events.toString());
        group.unselectAll();
        assertEquals("[+a, +b, -b]", events.toString());

        // With -1 there is no upper limit, so all three items get selected.
        group.setMaxSelections(-1);
        group.selectAll();
        assertEquals(3, group.getSelected().size);

        // With exactly one selection, selecting another item swaps them.
        events.clear();
        final SelectionGroup single = new SelectionGroup(1, 1);
        single.addItem(a);
        single.addItem(b);
        single.select(b);
        // The "+a" is logged before select is called, so adding the first item to a group with a
        // minimum of 1 already selects it.
        assertEquals("[+a, -a, +b]", events.toString());
    }

    @Test
    public void aRatingSpacesItsIconsEvenlyUpwardsAsAcross() {
        // Four icons over a height of 100 are spaced 100/(4+1) = 20 apart, giving y values of 20,
        // 40, 60 and 80; x is not checked.
        final Rating rating = new Rating(new TextureRegion(), 4, 1f);
        rating.setDirection(Direction.Up);
        rating.setSize(10, 100);
        for (int i = 0; i < 4; i++) {
            assertEquals(20f * (i + 1), rating.getIcons()[i].getY(), 0.001f);
        }
    }

    @Test
    public void gameServicesNeedASignInAndAPositiveDelta() {
        final GamesInterface games = new GamesInterface.GamesUniversal();
        // Unlocking an achievement before sign-in throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> games.unlockAchievement("a"));
        final boolean[] signedIn = {false};
        games.signIn(new GamesInterface.Delegate() {
            @Override
            public void onSignedIn(GamesInterface g) {
                signedIn[0] = true;
            }
        });
        // Checked right after signIn returns, so GamesUniversal must call the delegate before
        // returning.
        assertTrue(signedIn[0] && games.isSignedIn());
        games.uploadScore("board", 10);
        games.incrementAchievement("a", 1, 5);
        // A zero increment and a zero score both throw IllegalArgumentException, while 1 and 10
        // above are accepted.
        assertThrows(IllegalArgumentException.class, () -> games.incrementAchievement("a", 0, 5));
        assertThrows(IllegalArgumentException.class, () -> games.uploadScore("board", 0));
    }

    @Test
    public void shareWritesTheTitleAndTextToTheLog() {
        final StringBuilder log = new StringBuilder();
        Log.setEnabled(true);
        Log.setLogReceiver(new LogReceiverAdapter() {
            @Override
            public void log(Object out) {
                log.append(out);
            }
        });
        // The finally block clears the receiver and disables logging even if share throws, so
        // later tests log nothing here.
        try {
            new ShareInterface.Universal().share("Candy", "Play it");
        } finally {
            Log.setLogReceiver(null);
            Log.setEnabled(false);
        }
        // The expected line has two spaces after "Text:".
        assertTrue(log.toString(), log.toString().contains("Candy Text:  Play it"));
    }
}
