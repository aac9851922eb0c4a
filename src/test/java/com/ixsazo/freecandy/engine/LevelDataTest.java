/*
 * Plays every non-dev level: it builds a GameBoard, applies the level's size, move count and
 * actions, then explodes the cells from GameHarness.solution. It expects a single win report after
 * the last cell and none before. Section 0 must be a dev section. Every section needs at least 34
 * levels, and every level, dev ones included, a size of at least 3.
 */
package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.math.GridPoint2;
import com.ixsazo.freecandy.GameHarness;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.Presets;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelDataTest {

    @Test
    public void everyPlayLevelIsClearedByItsOwnCellsWithinItsMoves() {
        final Presets presets = GameHarness.start().presets();
        final GameData data = presets.resources.gameData;
        assertTrue(data.getSectionData(0).dev);
        for (int s = 0; s < data.getSectionCount(); s++) {
            final GameData.SectionData section = data.getSectionData(s);
            assertTrue(section.getLevelCount() >= 34);
            for (int l = 0; l < section.getLevelCount(); l++) {
                final GameData.LevelData level = section.getLevelData(l);
                assertTrue(level.size >= 3);
                if (section.dev) {
                    continue;
                }
                // A one-element array lets the anonymous listener record the outcome.
                final String[] outcome = {null};
                final GameBoard board = new GameBoard(presets, new GameBoardListener() {
                    @Override
                    public void onGameWin(int movesLeft) {
                        // A second report of either kind shows in the outcome.
                        outcome[0] = outcome[0] == null ? "won" : outcome[0] + ", won";
                    }

                    @Override
                    public void onGameLost(String why) {
                        outcome[0] = outcome[0] == null ? "lost" : outcome[0] + ", lost";
                    }

                    @Override
                    public void onGameMove(int movesLeft) {
                    }
                });
                // The board gets its size and then its move count before the level's actions are
                // applied to it.
                board.setBoardSize(level.size);
                board.setMoves(level.moves);
                level.performActions(board);
                for (GridPoint2 cell : GameHarness.solution(level)) {
                    // Checked before each step, so a level that is won or lost before its last
                    // solution cell fails here.
                    assertEquals(null, outcome[0]);
                    board.explode(cell.x, cell.y);
                    board.touch();
                }
                // Exactly "won": a loss, no report at all, or a repeated report such as "won, won"
                // fails, and the message names the section and the level.
                assertEquals("section " + s + " level " + l, "won", outcome[0]);
            }
        }
    }
}
