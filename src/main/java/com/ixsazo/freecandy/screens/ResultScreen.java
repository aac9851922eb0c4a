/*
 * Shows the outcome of a won level and records it. setLevelResult must run before the screen is
 * shown: it stores the section, level and stars that the buttons and focus read, and it writes the
 * best stars and the unlocked progress to the user's saved data. focus then lights the earned
 * stars one at a time, each with a sound and a particle burst. The buttons hand control to a
 * pooled GameScreen or LevelSelectionScreen through the screen manager, and build lays everything
 * out top to bottom from the screen size.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.LevelsState;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.data.UserData;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.libgdx.TemporalParticleEffectActor;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

/**
 * Shown after a won level: the stars earned, and Next, Retry and Back. setLevelResult also saves
 * the player's progress.
 */
public final class ResultScreen extends BaseScreen {

    private final CandyBackground candyBackground;
    private final TextureActor title;
    private final Rating rating;
    private final TextureActor nextButton;
    private final TextureActor retryButton;
    private final TextureActor backButton;

    /**
     * Set by setLevelResult and read by the touch handlers and back, so it must run before the
     * screen takes touches.
     */
    private GameData.SectionData sectionData;
    private GameData.LevelData levelData;
    /**
     * The stars won in the last result, which is how many focus lights.
     */
    private int stars;

    public ResultScreen(final FreeCandy app, final Presets presets) {
        super(app, presets);

        final float scale = app.getScaleResolver().getScale();

        candyBackground = new CandyBackground(presets.resources.toggles, scale);
        // Drawn at 40% opacity behind the rest.
        candyBackground.getColor().a = 0.4f;
        addActor(candyBackground);

        title = new TextureActor(presets.resources.resultText);
        title.scaleSize(scale);
        addActor(title);

        // Three star icons: lit ones take the unlocked colour and the rest take the locked colour.
        rating = new Rating(presets.resources.star, 3, scale);
        rating.setOnColor(presets.unlockedColor);
        rating.setOffColor(presets.lockedColor);
        addActor(rating);

        nextButton = new TextureActor(presets.resources.nextButton);
        retryButton = new TextureActor(presets.resources.gameOverRetry);
        backButton = new TextureActor(presets.resources.gameOverExit);
        for (TextureActor button : new TextureActor[]{nextButton, retryButton, backButton}) {
            button.scaleSize(scale);
            addActor(button);
        }

        nextButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                next();
            }
        });
        retryButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                // Retry replays the same section and level.
                playLevel(sectionData, levelData);
            }
        });
        backButton.addListener(new TouchListener(presets.defaultTouchDecoration) {
            @Override
            public void touched() {
                back();
            }
        });
    }

    /**
     * Takes the result of a won level and saves the progress: the level keeps its best stars, and
     * winning the furthest open level opens the next one, or the next section after a section's
     * last level.
     */
    public void setLevelResult(final GameData.SectionData sectionData, final GameData.LevelData levelData,
                               final LevelResult result, final GameScreen gameScreen) {
        this.sectionData = sectionData;
        this.levelData = levelData;
        this.stars = result.getStars();

        final GameData gameData = presets.resources.gameData;
        final UserData user = presets.user;
        final int sectionIndex = gameData.getSectionDataIndex(sectionData);
        final int levelIndex = sectionData.getLevelDataIndex(levelData);

        final LevelsState.LevelState levelState = presets.gameState.getSectionState(sectionIndex).getLevelState(levelIndex);
        // Math.max keeps the best result, so a level once won with 3 stars stays at 3 after a
        // 1-star win.
        levelState.setStars(Math.max(levelState.getStars(), stars));

        // Progress advances only when the won level is the furthest one unlocked, so replaying an
        // earlier level changes nothing. With max section 0, max level 4 and 10 levels in the
        // section, winning level 4 unlocks level 5. Winning level 9 moves on to the next section's
        // level 0, and on the last section nothing changes.
        if (sectionIndex == user.getMaxSection() && levelIndex == user.getMaxLevel()) {
            if (levelIndex < sectionData.getLevelCount() - 1) {
                user.setMaxLevel(levelIndex + 1);
            } else {
                final GameData.SectionData nextSection = gameData.getNextSectionData(sectionData);
                if (nextSection != null) {
                    user.setMaxSection(gameData.getSectionDataIndex(nextSection));
                    user.setMaxLevel(0);
                }
            }
        }

        // The level states are written into the user data as JSON before the save, so the stars
        // survive a restart.
        user.setGameStateJson(presets.gameState.toJson());
        user.save();

        // The stars light up one by one once the screen has focus.
        clearActions();
        // Drops star reveals still pending from an earlier showing and unlights every star, so
        // focus starts from zero.
        rating.setOnCount(0);
    }

    @Override
    public void focus() {
        super.focus();

        // Schedules one delayed action per earned star, 0.4 s apart: with 3 stars they fire at 0,
        // 0.4 and 0.8 s.
        for (int i = 0; i < stars; i++) {
            // A final copy of i for the anonymous Runnable to capture.
            final int star = i;
            addAction(Actions.delay(0.4f * i, Actions.run(new Runnable() {
                @Override
                public void run() {
                    showStar(star);
                }
            })));
        }
    }

    private void showStar(final int star) {
        // Lights stars 0 through star, so each reveal adds one more.
        rating.setOnCount(star + 1);
        XAudio.playSound(presets.resources.starSplash);

        final TextureActor icon = rating.getIcons()[star];
        // A copy of the shared effect, so the bursts for several stars play independently.
        final TemporalParticleEffectActor burst = new TemporalParticleEffectActor(
                new ParticleEffect(presets.resources.starEffect));
        // The icon's centre is in rating coordinates, so the rating's position is added because
        // the burst goes on the screen, not the rating.
        burst.setPosition(rating.getX() + icon.getX() + icon.getWidth() / 2f,
                rating.getY() + icon.getY() + icon.getHeight() / 2f);
        addActor(burst);
    }

    /**
     * The following level, the next section's first after a section's last, or level selection
     * after the last section.
     */
    private void next() {
        // After the last level of a section, the next section's first level is played. After the
        // last level of the last section both lookups give null and the player goes back.
        GameData.SectionData nextSection = sectionData;
        GameData.LevelData nextLevel = sectionData.getNextLevelData(levelData);
        if (nextLevel == null) {
            nextSection = presets.resources.gameData.getNextSectionData(sectionData);
            nextLevel = nextSection == null ? null : nextSection.getLevelData(0);
        }

        if (nextLevel == null) {
            back();
        } else {
            playLevel(nextSection, nextLevel);
        }
    }

    private void playLevel(final GameData.SectionData section, final GameData.LevelData level) {
        final Screen next = app.getScreenPool().acquire(GameScreen.class);
        // If the pool hands back anything other than a GameScreen, nothing happens.
        if (next instanceof GameScreen) {
            final GameScreen gameScreen = (GameScreen) next;
            // The data is set before the reset so that the reset level is the chosen one.
            gameScreen.setData(section, level);
            gameScreen.resetLevel();
            app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
        }
    }

    @Override
    public void back() {
        final Screen next = app.getScreenPool().acquire(LevelSelectionScreen.class);
        if (next instanceof LevelSelectionScreen) {
            ((LevelSelectionScreen) next).setSection(sectionData);
            app.getScreenManager().activate(next, ScreenTransitions.crossFadeFast);
        }
    }

    @Override
    public void build(final float width, final float height) {
        super.build(width, height);

        candyBackground.setSize(width, height);

        // Layout runs top down, and each element is placed below the one above it using the
        // presets' spacing.
        title.setPosition(width / 2f - title.getWidth() / 2f, height - title.getHeight() - presets.largeSpace);

        rating.setSize(width * 0.6f, rating.getIconHeight());
        rating.setPosition(width / 2f - rating.getWidth() / 2f, title.getY() - rating.getHeight() - presets.largeSpace);

        nextButton.setPosition(width / 2f - nextButton.getWidth() / 2f,
                rating.getY() - nextButton.getHeight() - presets.largeSpace);

        final float rowY = nextButton.getY() - retryButton.getHeight() - presets.mediumSpace;
        // Retry's right edge and Back's left edge sit smallSpace either side of the centre line.
        retryButton.setPosition(width / 2f - presets.smallSpace - retryButton.getWidth(), rowY);
        backButton.setPosition(width / 2f + presets.smallSpace, rowY);
    }
}
