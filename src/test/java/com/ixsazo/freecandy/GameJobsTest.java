/*
 * Plays whole jobs of the game on the harness: menu buttons, level selection, board taps, losing
 * by moves or by time, results, saving across a restart and the dev section's wall making. Each
 * test starts from cleared preferences with GameHarness.start and waits by running frames, so the
 * seconds chosen after taps must cover any fade or message in between. Controls and state are read
 * by private field name through GameHarness.field, so a renamed field fails only when the test
 * runs, as an AssertionError. Static state such as the exit count and the recorded links carries
 * over between tests.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.engine.Message;
import com.ixsazo.freecandy.screens.GameScreen;
import com.ixsazo.freecandy.screens.LevelSelectionScreen;
import com.ixsazo.freecandy.screens.MenuScreen;
import com.ixsazo.freecandy.screens.ResultScreen;
import com.ixsazo.freecandy.screens.elements.Highlighter;
import com.ixsazo.freecandy.screens.elements.TimeBar;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.screen.Screen;
import org.junit.Test;

import static com.ixsazo.freecandy.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The game's jobs, played through the real screens with taps and keys.
 */
public class GameJobsTest {

    private static GameData gameData(GameHarness game) {
        // Reads through the focused screen's presets, so a BaseScreen must have focus.
        return game.presets().resources.gameData;
    }

    private static String stateText(GameScreen screen) {
        // The label's text ends with the moves left, as Moves: n.
        return GameHarness.<Label>field(screen, "stateLabel").getText().toString();
    }

    /**
     * Plays the level's own solution and waits for the result screen.
     */
    private static ResultScreen win(GameHarness game, GameScreen screen) {
        // Taps the level's solution a second apart, then waits 2.5 s more for the win to reach the
        // result screen; otherwise the screen check throws.
        game.tapCells(screen, GameHarness.solution(GameHarness.field(screen, "levelData")));
        game.runSeconds(2.5f);
        return game.screen(ResultScreen.class);
    }

    /**
     * Taps a control of the focused screen and waits.
     */
    private static void press(GameHarness game, Class<? extends Screen> type, String control, float seconds) {
        // Fails if a screen of another type has focus.
        game.tap(GameHarness.<Actor>field(game.screen(type), control));
        game.runSeconds(seconds);
    }

    private static GameScreen openFromSelection(GameHarness game, int levelIndex) {
        // Used after setMaxLevel; on a first run Play skips the selection and opens the first
        // level, and the selection lookup would fail.
        press(game, MenuScreen.class, "playButton", 1f);
        final LevelSelectionScreen selection = game.screen(LevelSelectionScreen.class);
        final Array<Actor> buttons = field(selection, "buttons");
        // The button index is the level index within section 1.
        game.tap(buttons.get(levelIndex));
        game.runSeconds(2f);
        return game.screen(GameScreen.class);
    }

    @Test
    public void startShowsTheMenuWithPurchasesBootedAndAdsFiltered() {
        final GameHarness game = GameHarness.start();
        game.screen(MenuScreen.class);
        // The store's boot answer has arrived by the time the menu shows, and the level-unlock SKU
        // is booted first.
        assertTrue(game.app.iapController.isIapAvailable());
        assertEquals(Config.iosUnlockLevelsIapId, game.bootedSkus.first());

        // Each controller loads from the one provider of its list that the collection holds.
        game.app.moreGames.launchLoadFlow();
        assertEquals(1, game.moreAppsLoads);
        game.app.interstitial.launchLoadFlow();
        assertEquals(1, game.interstitialLoads);
    }

    @Test
    public void thePerformanceMonitorShowsItsFigures() {
        final GameHarness game = GameHarness.start();
        game.app.enablePerformanceMonitor();
        game.runSeconds(1.2f);
        assertTrue(game.app.getPerformanceMonitor().getText().toString().startsWith("FPS: "));
        // The monitor is added to the app's own stage.
        assertSame(game.app.getStage(), game.app.getPerformanceMonitor().getStage());
    }

    @Test
    public void menuPlaysRatesTogglesAudioAndExits() {
        final GameHarness game = GameHarness.start();
        final MenuScreen menu = game.screen(MenuScreen.class);

        // The rate button opens a store link through Gdx.net, which the Net proxy records.
        game.tap(GameHarness.<Actor>field(menu, "rateButton"));
        assertEquals("market://details?id=com.ixsazo.freecandy", GameHarness.openedUris.peek());

        final Actor audio = field(menu, "audioButton");
        // One tap turns music, sounds and vibration off together and dims the button to half
        // alpha; the next tap turns all three back on.
        game.tap(audio);
        assertFalse(XAudio.isMusicEnabled() || XAudio.isSoundsEnabled() || XAudio.isVibrationEnabled());
        assertEquals(0.5f, audio.getColor().a, 0f);
        game.tap(audio);
        assertTrue(XAudio.isMusicEnabled() && XAudio.isSoundsEnabled() && XAudio.isVibrationEnabled());

        // The counter is static and shared, so the test compares it with its value now.
        final int exits = GameHarness.exits;
        // Escape on the menu asks the app to exit once.
        game.key(Keys.ESCAPE);
        assertEquals(exits + 1, GameHarness.exits);

        // A first run goes straight into the first level of section 1.
        game.tap(GameHarness.<Actor>field(menu, "playButton"));
        game.runSeconds(1f);
        final GameScreen screen = game.screen(GameScreen.class);
        // Section 1, level 0; section 0 holds the dev levels.
        assertSame(gameData(game).getSectionData(1).getLevelData(0), field(screen, "levelData"));
    }

    @Test
    public void inputIsDroppedWhileScreensFade() {
        final GameHarness game = GameHarness.start();
        // There is no wait after the tap, so the game screen is still fading in when the board is
        // tapped.
        game.tap(GameHarness.<Actor>field(game.screen(MenuScreen.class), "playButton"));
        // Taken from the active screens rather than the focused one, since the fade has only
        // begun.
        final GameScreen screen = (GameScreen) game.app.getScreenManager().getActiveScreens().peek();
        final GameBoard board = field(screen, "gameBoard");
        game.tap(board.getToggle(1, 2));
        game.runSeconds(0.5f);
        // The cell stayed off, so the tap during the fade was dropped; after half a second the
        // screen is fully opaque.
        assertFalse(board.getToggle(1, 2).isOn());
        assertEquals(1f, game.screen(GameScreen.class).getColor().a, 0f);
        // Back from a level returns to the selection, not the menu.
        game.key(Keys.BACK);
        game.runSeconds(0.5f);
        game.screen(LevelSelectionScreen.class);
    }

    @Test
    public void levelSelectionOpensOnlyUnlockedLevelsAndGoesBack() {
        final GameHarness game = GameHarness.start();
        // Levels 0 to 2 are unlocked: button 3 leaves the selection focused, and button 2 opens
        // level 2.
        game.presets().user.setMaxLevel(2);
        press(game, MenuScreen.class, "playButton", 1f);
        final LevelSelectionScreen selection = game.screen(LevelSelectionScreen.class);
        final Array<Actor> buttons = field(selection, "buttons");

        game.tap(buttons.get(3));
        game.runSeconds(1f);
        assertSame(selection, game.screen());

        game.tap(buttons.get(2));
        game.runSeconds(1f);
        assertSame(gameData(game).getSectionData(1).getLevelData(2), field(game.screen(GameScreen.class), "levelData"));

        // Back from the level, then the selection's back button to the menu.
        game.key(Keys.BACK);
        game.runSeconds(1f);
        press(game, LevelSelectionScreen.class, "backButton", 1f);
        game.screen(MenuScreen.class);
    }

    @Test
    public void aTapFlipsTheCandyAndItsNeighboursAndCountsAMove() {
        final GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(1);
        final GameScreen screen = openFromSelection(game, 1);
        final GameBoard board = field(screen, "gameBoard");
        // Level 1 has a 3 by 3 board and 6 moves; i maps to x = i / 3, y = i % 3.
        final boolean[] before = new boolean[9];
        for (int i = 0; i < 9; i++) {
            before[i] = board.getToggle(i / 3, i % 3).isOn();
        }

        game.tap(board.getToggle(0, 0));
        for (int i = 0; i < 9; i++) {
            final int x = i / 3;
            final int y = i % 3;
            // A tap at 0,0 flips the cells with x + y at most 1: itself, 0,1 and 1,0, its
            // neighbours inside the board.
            final boolean flipped = x + y <= 1;
            assertEquals("cell " + x + "," + y, before[i] != flipped, board.getToggle(x, y).isOn());
        }
        assertTrue(stateText(screen), stateText(screen).endsWith("Moves: 5"));
    }

    @Test
    public void runningOutOfMovesSaysTryAgainRestartsAndShowsAnAd() {
        final GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(1);
        final GameScreen screen = openFromSelection(game, 1);
        final GameBoard board = field(screen, "gameBoard");
        final Message message = field(screen, "message");

        // Six taps on one cell spend all 6 moves; an even count leaves the cell as it began.
        for (int i = 0; i < 6; i++) {
            game.tap(board.getToggle(2, 0));
            game.runSeconds(0.5f);
        }
        assertSame(game.presets().resources.tryAgainText, message.getMessageRegion());
        // The lost level queries the ordinary interstitial once, which the harness counts as a
        // show.
        assertEquals(1, game.interstitialShows);
        // Two seconds later the level has restarted with full moves and one attempt counted.
        game.runSeconds(2f);
        assertTrue(stateText(screen).endsWith("Moves: 6"));
        assertEquals(1, (int) GameHarness.<Integer>field(screen, "attempts"));
    }

    @Test
    public void aTimedLevelIsLostWhenItsTimeRunsOut() {
        final GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(5);
        final GameScreen screen = openFromSelection(game, 5);
        final GameData.LevelData level = field(screen, "levelData");
        assertTrue(level.time > 0);
        // The bar is as large as it draws its art: 0.7 of the art times the screen's scale.
        final TextureRegion art = game.presets().resources.timeBackground;
        // The 2 here is the scale passed to TimeBar.
        assertEquals(art.getRegionWidth() * 0.7f * 2f, new TimeBar(2f, art, art).getWidth(), 0.01f);

        // With the 2 s already run when the level opened, the level is checked as running at about
        // time − 1 s and as ended at about time + 1 s.
        game.runSeconds(level.time - 3f);
        assertFalse(screen.levelEnded);
        game.runSeconds(2f);
        assertTrue(screen.levelEnded);
        assertSame(game.presets().resources.tryAgainText, GameHarness.<Message>field(screen, "message").getMessageRegion());
    }

    @Test
    public void replayRestartsTheLevelAndCountsAnAttempt() {
        final GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(1);
        final GameScreen screen = openFromSelection(game, 1);
        final GameBoard board = field(screen, "gameBoard");
        game.tap(board.getToggle(0, 0));
        game.runSeconds(0.5f);

        // Replay resets the moves to 6 at once and counts one attempt.
        game.tap(GameHarness.<Actor>field(screen, "replayButton"));
        assertTrue(stateText(screen).endsWith("Moves: 6"));
        assertEquals(1, (int) GameHarness.<Integer>field(screen, "attempts"));
    }

    @Test
    public void theTutorialHighlightFollowsEachTapAndTheWinIsSavedWithThreeStars() {
        final GameHarness game = GameHarness.start();
        // A first run goes straight to the tutorial level, section 1 level 0.
        press(game, MenuScreen.class, "playButton", 2f);
        final GameScreen screen = game.screen(GameScreen.class);
        final GameBoard board = field(screen, "gameBoard");
        final Highlighter highlighter = field(screen, "highlighter");

        game.tapCells(screen, new Array<>(new GridPoint2[]{new GridPoint2(1, 2)}));
        final Actor next = board.getToggle(0, 1);
        // After the tap at 1,2 the highlight moves to the centre of 0,1, the tutorial's next cell,
        // in the coordinates of the board's parent: board position plus cell position plus half
        // the cell size.
        assertEquals(board.getX() + next.getX() + next.getWidth() / 2, highlighter.getHighlightX(), 0.01f);
        assertEquals(board.getY() + next.getY() + next.getHeight() / 2, highlighter.getHighlightY(), 0.01f);

        // The remaining four taps win the level, with the super message and, 3 s later, the result
        // screen.
        game.tapCells(screen, new Array<>(new GridPoint2[]{new GridPoint2(0, 1), new GridPoint2(1, 0),
                new GridPoint2(2, 1), new GridPoint2(1, 1)}));
        assertSame(game.presets().resources.superText, GameHarness.<Message>field(screen, "message").getMessageRegion());
        game.runSeconds(3f);

        final ResultScreen result = game.screen(ResultScreen.class);
        assertEquals(3, GameHarness.<Rating>field(result, "rating").getOnCount());
        final Presets presets = game.presets();
        // The three stars are saved and the maximum level moves to 1.
        assertEquals(3, presets.gameState.getSectionState(1).getLevelState(0).getStars());
        assertEquals(1, presets.user.getMaxLevel());
    }

    @Test
    public void aLevelOpenedWithoutAFadeBeginsAtOnceAndDisposedScreensAreMadeAgain() {
        final GameHarness game = GameHarness.start();
        final GameData.SectionData section = gameData(game).getSectionData(1);
        final GameScreen screen = (GameScreen) game.app.getScreenPool().acquire(GameScreen.class);
        screen.setData(section, section.getLevelData(1));
        // Activated with no transition, the level begins at once with the begin message.
        game.app.getScreenManager().activate(screen);
        assertFalse(screen.levelEnded);
        assertSame(game.presets().resources.beginText, GameHarness.<Message>field(screen, "message").getMessageRegion());

        // After the pool's screens are disposed, the next acquire still builds a new GameScreen.
        game.app.getScreenPool().dispose(false);
        assertTrue(game.app.getScreenPool().acquire(GameScreen.class) instanceof GameScreen);
    }

    @Test
    public void theTutorialsBackButtonStaysAboveItsOverlay() {
        final GameHarness game = GameHarness.start();
        press(game, MenuScreen.class, "playButton", 2f);
        // Back is tapped at its own centre; landing on the selection shows that no overlay took
        // the touch.
        press(game, GameScreen.class, "backButton", 1f);
        game.screen(LevelSelectionScreen.class);
    }

    @Test
    public void aWorseResultKeepsTheBetterStarsAndNextAndRetryOpenTheirLevels() {
        final GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(1);
        final GameData.SectionData section = gameData(game).getSectionData(1);
        GameScreen screen = openFromSelection(game, 1);
        // A first win with the full solution saves 3 stars and unlocks level 2.
        ResultScreen result = win(game, screen);
        assertEquals(3, game.presets().gameState.getSectionState(1).getLevelState(1).getStars());
        assertEquals(2, game.presets().user.getMaxLevel());

        game.tap(GameHarness.<Actor>field(result, "retryButton"));
        game.runSeconds(2f);
        screen = game.screen(GameScreen.class);
        assertSame(section.getLevelData(1), field(screen, "levelData"));
        // Two wasted moves leave 2 of 6: two stars.
        final GameBoard board = field(screen, "gameBoard");
        // Two taps on one cell cancel out on the board but still cost two moves.
        game.tap(board.getToggle(2, 0));
        game.runSeconds(0.5f);
        game.tap(board.getToggle(2, 0));
        game.runSeconds(0.5f);
        result = win(game, screen);
        game.runSeconds(1f);
        // The result shows 2 stars while the saved 3 stay.
        assertEquals(2, GameHarness.<Rating>field(result, "rating").getOnCount());
        assertEquals(3, game.presets().gameState.getSectionState(1).getLevelState(1).getStars());

        // Next opens the following level of the same section.
        game.tap(GameHarness.<Actor>field(result, "nextButton"));
        game.runSeconds(2f);
        assertSame(section.getLevelData(2), field(game.screen(GameScreen.class), "levelData"));
    }

    @Test
    public void winningASectionsLastLevelOpensTheNextSection() {
        final GameHarness game = GameHarness.start();
        final GameData data = gameData(game);
        final GameData.SectionData section = data.getSectionData(1);
        final int last = section.getLevelCount() - 1;
        // Unlocks the section's last level, which play then opens directly.
        game.presets().user.setMaxLevel(last);

        final ResultScreen result = win(game, game.play(section, section.getLevelData(last)));
        // Winning it moves progress to section 2, level 0, which Next then opens.
        assertEquals(2, game.presets().user.getMaxSection());
        assertEquals(0, game.presets().user.getMaxLevel());

        game.tap(GameHarness.<Actor>field(result, "nextButton"));
        game.runSeconds(2f);
        assertSame(data.getSectionData(2).getLevelData(0), field(game.screen(GameScreen.class), "levelData"));
    }

    @Test
    public void progressAndAudioSurviveARestart() {
        GameHarness game = GameHarness.start();
        game.presets().user.setMaxLevel(1);
        // Audio goes off before the win, so both the audio setting and the progress must survive
        // the restart.
        game.tap(GameHarness.<Actor>field(game.screen(MenuScreen.class), "audioButton"));
        win(game, openFromSelection(game, 1));
        // Disposing ends this game before restart builds another on the same preferences.
        game.app.dispose();

        game = GameHarness.restart();
        assertFalse(game.presets().user.isAudioOn());
        assertFalse(XAudio.isMusicEnabled());
        assertEquals(2, game.presets().user.getMaxLevel());
        assertEquals(3, game.presets().gameState.getSectionState(1).getLevelState(1).getStars());

        press(game, MenuScreen.class, "playButton", 1f);
        final Array<LevelSelectionScreen.LevelButton> buttons = field(game.screen(LevelSelectionScreen.class), "buttons");
        final Rating stars = field(buttons.get(1), "rating");
        assertEquals(3, stars.getOnCount());
        // The stars are the button's last child, drawn above the rest.
        assertEquals(buttons.get(1).getChildren().size - 1, stars.getZIndex());
        // With max level 2, button 2 is unlocked and button 3 still locked.
        assertFalse(GameHarness.<Boolean>field(buttons.get(2), "locked"));
        assertTrue(GameHarness.<Boolean>field(buttons.get(3), "locked"));

        // Music alone back on stays so, with the sounds still off.
        game.presets().user.setMusic(true);
        game.app.dispose();
        game = GameHarness.restart();
        assertTrue(game.presets().user.isMusicOn() && XAudio.isMusicEnabled());
        assertFalse(game.presets().user.isSfxOn() || XAudio.isSoundsEnabled());
    }

    @Test
    public void theDevSectionCountsNoMovesAndTheMenuKeyMakesWalls() {
        final GameHarness game = GameHarness.start();
        final GameData.SectionData dev = gameData(game).getSectionData(0);
        assertTrue(dev.dev);
        final GameScreen screen = game.play(dev, dev.getLevelData(1));
        final GameBoard board = field(screen, "gameBoard");

        // The tap turns 1,1 and its neighbour 0,1 on, and the moves left stay at 4.
        game.tap(board.getToggle(1, 1));
        assertTrue(board.getToggle(1, 1).isOn() && board.getToggle(0, 1).isOn());
        assertEquals(4, (int) GameHarness.<Integer>field(board, "movesLeft"));
        game.runSeconds(0.5f);

        // Half a second after the tap, Menu switches the board to making walls; a tapped cell then
        // becomes a wall that no longer takes taps and draws the wall art.
        game.key(Keys.MENU);
        assertTrue(board.isMakingWalls());
        game.tap(board.getToggle(2, 2));
        assertFalse(board.getToggle(2, 2).isInteractive());
        assertSame(game.presets().resources.wall, ((TextureRegionDrawable) board.getToggle(2, 2).getDrawable()).getRegion());
    }
}
