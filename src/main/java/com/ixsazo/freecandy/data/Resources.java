/*
 * Loads the game's assets when constructed: three texture atlases at paths chosen by the
 * ScaleResolver, named regions taken from them, two fonts generated at sizes scaled by
 * Config.devResolution, and the level data parsed from game.xml. It also loads looping music,
 * sound effects and a star particle effect. Each asset sits in a public final field for other code
 * to read. Disposable assets are handed to the BaseResources base through addDisposable so they
 * can be released together.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixsazo.freecandy.Config;
import com.ixsazo.freecandy.utils.fonts.FontGenerator;
import com.ixsazo.freecandy.utils.fonts.GeneratedFont;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.libgdx.ParticleEffectUtils;
import com.ixsazo.freecandy.utils.libgdx.patch.ParticleEffect;
import com.ixsazo.freecandy.utils.presets.BaseResources;

public final class Resources extends BaseResources {

    //ATLAS
    public final TextureAtlas atlas, blocks, backgroundAtlas;

    //GRAPHICS ACCESS
    public final TextureRegion[] toggles;

    //TEXTURE REGIONS
    public final TextureRegion background, resultText, superText, tryAgainText, beginText, block, star, logo,
            rateButton, replayButton, playButton, tutorialButton, achievementsButton, levelButton, audioButton, exitButton,
            tutorialIllustration, tile, board, tutorialButtonMenu, playButtonMenu, nextButton, gameOverRetry, gameOverExit,
            textBox, timeBackground, timeIcon, timeOverlay, highlightCircle, unlockButton, unlockSeparator, levelsTitle,
            gameTouchTutorial, gameMovesTutorial, purchaseLevelsButton, restoreLevelsButton, backArrow, wall;

    //FONTS
    public final GeneratedFont mediumFont, largeFont;

    //DATA
    public final GameData gameData;

    //MUSIC
    public final Music gameMusic;

    //SFX
    public final Sound toggleSfx, clickSfx, chatbox, levelComplete, levelFailed, starSplash, timer;

    //PFX
    public final ParticleEffect starEffect;

    /**
     * Everything is loaded eagerly here, so a malformed game.xml, or one that GameData rejects,
     * stops construction with an exception. The star effect uses the fixed MDPI scale rather than
     * the resolver's, and only the main atlas is passed to addToIndex.
     */
    public Resources(final ScaleResolver scaleResolver) {
        //ATLAS
        atlas = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Game/Game.pack")));
        // Each atlas path is built by scaleResolver from the shared texture folder and a per-atlas
        // pack file.
        blocks = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Blocks/Blocks.pack")));
        backgroundAtlas = new TextureAtlas(Gdx.files.internal(scaleResolver.resolvePath("data/textures/", "/Backgrounds/Backgrounds.pack")));

        //GRAPHICS ACCESS
        toggles = new TextureRegion[9];
        // toggles[i] holds the region named Toggle(i+1), so index 0 is Toggle1 and index 8 is
        // Toggle9.
        for (int i = 0, n = toggles.length; i < n; i++) {
            toggles[i] = atlas.findRegion("Toggle" + (i+1));
        }

        //TEXTURE REGIONS
        background = backgroundAtlas.findRegion("Background");
        // findRegion returns null for a name missing from the atlas, so a renamed region shows up
        // as a null field rather than as a load error. Background and block come from their own
        // atlases; the rest come from the main atlas.
        resultText = atlas.findRegion("ResultText");
        superText = atlas.findRegion("SuperText");
        tryAgainText = atlas.findRegion("TryAgain");
        beginText = atlas.findRegion("BeginText");
        block = blocks.findRegion("Block");
        star = atlas.findRegion("Star");
        logo = atlas.findRegion("Logo");
        rateButton = atlas.findRegion("RateButton");
        replayButton = atlas.findRegion("ReplayButton");
        playButton = atlas.findRegion("PlayButton");
        tutorialButton = atlas.findRegion("TutorialButton");
        achievementsButton = atlas.findRegion("AchievementsButton");
        levelButton = atlas.findRegion("LevelButton");
        audioButton = atlas.findRegion("AudioButton");
        exitButton = atlas.findRegion("ExitButton");
        tutorialIllustration = atlas.findRegion("TutorialIllustration");
        tile = atlas.findRegion("Tile");
        board = atlas.findRegion("Board");
        tutorialButtonMenu = atlas.findRegion("TutorialMenu");
        playButtonMenu = atlas.findRegion("Start");
        nextButton = atlas.findRegion("Next");
        gameOverRetry = atlas.findRegion("RetryGameOver");
        gameOverExit = atlas.findRegion("Back");
        textBox = atlas.findRegion("TextBox");
        timeBackground = atlas.findRegion("Time3");
        timeIcon = atlas.findRegion("Time1");
        timeOverlay = atlas.findRegion("Time2");
        highlightCircle = atlas.findRegion("TransitionBlock");
        unlockButton = atlas.findRegion("Unlock");
        unlockSeparator = atlas.findRegion("UnlockLine");
        levelsTitle = atlas.findRegion("LevelsTitle");
        gameTouchTutorial = atlas.findRegion("TutoTap");
        gameMovesTutorial = atlas.findRegion("TutoMovesLefts");
        purchaseLevelsButton = atlas.findRegion("PurchaseMoreLevels");
        restoreLevelsButton = atlas.findRegion("RestoreButton");
        backArrow = atlas.findRegion("BackLevels");
        wall = atlas.findRegion("Wall");

        //FONT SCALE
        final float fontScale = Config.devResolution.getScale();

        //FONTS
        final FontGenerator fontGenerator = new FontGenerator(Gdx.files.internal("data/fonts/Font.otf"));
        // Both generate calls must run between startGeneration and endGeneration.
        fontGenerator.startGeneration();
        // Sizes scale from 20 and 30 and are truncated to int; a scale of 1.5 gives 30 and 45.
        int mediumFontSize = (int) (20* fontScale);
        int largeFontSize = (int) (30* fontScale);
        //Font size cap
        if (largeFontSize > 90) largeFontSize = 90;
        // Both sizes are capped at 90; a scale of 4 gives 80 and 120, so the large font drops to
        // 90 while the medium one stays at 80.
        if (mediumFontSize > 90) mediumFontSize = 90;
        mediumFont = fontGenerator.generate(mediumFontSize);
        largeFont = fontGenerator.generate(largeFontSize);
        fontGenerator.endGeneration();

        // Text is drawn at whole-pixel positions.
        mediumFont.setUseIntegerPositions(true);
        largeFont.setUseIntegerPositions(true);

        //DATA
        gameData = new GameData(Gdx.files.internal("data/game/game.xml").readString());

        //MUSIC
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/Music.mp3"));
        // The music loops until stopped.
        gameMusic.setLooping(true);

        //SFX
        toggleSfx = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Toggle.mp3"));
        clickSfx = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Button.mp3"));
        chatbox = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Chatbox.mp3"));
        levelComplete = Gdx.audio.newSound(Gdx.files.internal("data/sfx/LevelComplete.mp3"));
        levelFailed = Gdx.audio.newSound(Gdx.files.internal("data/sfx/LevelFailed.mp3"));
        starSplash = Gdx.audio.newSound(Gdx.files.internal("data/sfx/StarSplash.mp3"));
        timer = Gdx.audio.newSound(Gdx.files.internal("data/sfx/Timer.mp3"));

        //PFX
        starEffect = ParticleEffectUtils.load(atlas, Gdx.files.internal("data/effects/Star.fx"), ScaleResolver.ResolutionType.MDPI.getScale());

        //INDEXING
        addToIndex(atlas);

        //DISPOSABLES
        addDisposable(atlas);
        // Together with atlas just above, every atlas and font, the music, each sound and the star
        // effect loaded here are registered for disposal.
        addDisposable(blocks);
        addDisposable(backgroundAtlas);
        addDisposable(gameMusic);
        addDisposable(largeFont);
        addDisposable(mediumFont);
        addDisposable(toggleSfx);
        addDisposable(clickSfx);
        addDisposable(chatbox);
        addDisposable(levelComplete);
        addDisposable(levelFailed);
        addDisposable(starSplash);
        addDisposable(timer);
        addDisposable(starEffect);
    }
}
