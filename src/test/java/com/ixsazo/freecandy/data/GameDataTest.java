/*
 * Unit tests for GameData's XML parsing and for LevelsState's per-section star progress. The first
 * test formats one action element into a fixed one-level game and expects parsing to reject a bad
 * version or a coordinate off the board. Another test checks that stepping to the next section
 * jumps over sections marked dev. The last two check that stars survive a JSON round trip, and
 * that a reload leaves no stale stars in states built afterwards.
 */
package com.ixsazo.freecandy.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class GameDataTest {
    /**
     * A 3-by-3 board with one move, so valid coordinates run from 0 to 2: x=2,y=2 parses, while 3
     * or -1 on either axis must throw.
     */
    private static final String LEVEL = "<game version=\"1\"><section uiColor=\"FFFFFF\">"
            + "<level size=\"3\" moves=\"1\" toggle1=\"a\" toggle2=\"b\" toggle3=\"c\">%s</level></section></game>";

    @Test
    public void anIncompatibleVersionAndCoordinatesOutsideTheBoardAreRejected() {
        assertEquals(1, new GameData(String.format(LEVEL, "<explode x=\"2\" y=\"2\"/>")).getVersion());
        // Version 1 parses, while both the higher 2 and the lower 0 throw.
        assertThrows(RuntimeException.class, () -> new GameData("<game version=\"2\"/>"));
        assertThrows(RuntimeException.class, () -> new GameData("<game version=\"0\"/>"));
        // Each action puts one coordinate just past an edge of the 3-wide board: 3 above the top
        // index 2, or -1 below index 0.
        for (String action : new String[]{"<explode x=\"3\"/>", "<wall y=\"3\"/>", "<toggle x=\"-1\"/>", "<explode y=\"-1\"/>"}) {
            assertThrows(action, RuntimeException.class, () -> new GameData(String.format(LEVEL, action)));
        }
    }

    @Test
    public void theNextSectionSkipsDevSections() {
        // Three sections with the middle one marked dev, so the section after index 0 is index 2,
        // and nothing follows index 2.
        final GameData data = new GameData("<game><s uiColor=\"FFFFFF\"/><s uiColor=\"FFFFFF\" dev=\"true\"/>"
                + "<s uiColor=\"FFFFFF\"/></game>");
        assertSame(data.getSectionData(2), data.getNextSectionData(data.getSectionData(0)));
        assertEquals(null, data.getNextSectionData(data.getSectionData(2)));
    }

    @Test
    public void levelStarsSurviveAJsonRoundTrip() {
        // Data version 1, with a section of 2 levels and a section of 3 levels; only two levels
        // get stars, and the rest must read back as 0.
        final LevelsState.GameStateBuilder builder = new LevelsState.GameStateBuilder(1);
        builder.addSection(2);
        builder.addSection(3);
        final LevelsState state = builder.build();
        state.getSectionState(1).getLevelState(2).setStars(3);
        state.getSectionState(0).getLevelState(1).setStars(1);

        final LevelsState read = new LevelsState();
        read.fromJson(state.toJson());
        assertEquals(1, read.getDataVersion());
        assertEquals(2, read.getSectionStateCount());
        assertEquals(3, read.getSectionState(1).getLevelStateCount());
        assertEquals(3, read.getSectionState(1).getLevelState(2).getStars());
        assertEquals(1, read.getSectionState(0).getLevelState(1).getStars());
        assertEquals(0, read.getSectionState(0).getLevelState(0).getStars());
    }

    @Test
    public void aFreshStateStartsAtZeroStarsAfterAnotherWasReloaded() {
        final LevelsState.GameStateBuilder builder = new LevelsState.GameStateBuilder(1);
        builder.addSection(3);
        final LevelsState state = builder.build();
        for (int i = 0; i < 3; i++) {
            state.getSectionState(0).getLevelState(i).setStars(3);
        }
        // Loading other progress hands the old section and its levels back to the pools.
        state.fromJson(new LevelsState().toJson());

        // The builder is used a second time, so states taken back from the pool must not carry the
        // 3 stars set above.
        final LevelsState fresh = builder.build();
        for (int i = 0; i < 3; i++) {
            assertEquals(0, fresh.getSectionState(0).getLevelState(i).getStars());
        }
    }
}
