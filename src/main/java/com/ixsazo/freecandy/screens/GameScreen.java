/*
 * Runs one puzzle level. setData loads a section's level into the GameBoard and sets the timer and
 * tutorial state, focus starts the level, and act counts down on timed levels. The board reports
 * moves, wins and losses through GameBoardListener. A win or loss shows a Message, and
 * onDisappeared then either resets the level or opens the ResultScreen with stars from
 * evaluateResult. The levelEnded flag is shared by all these paths: it gates the countdown and
 * decides whether focus calls begin.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixsazo.freecandy.Config;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.engine.GameBoardListener;
import com.ixsazo.freecandy.engine.LevelResult;
import com.ixsazo.freecandy.engine.Message;
import com.ixsazo.freecandy.engine.MessageListener;
import com.ixsazo.freecandy.engine.Toggle;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.screens.elements.Highlighter;
import com.ixsazo.freecandy.screens.elements.TimeBar;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

public class GameScreen extends BaseScreen implements GameBoardListener, MessageListener {

    /**
     * Reused by onGameMove to build the label text; it is emptied after each use by setting length
     * to zero.
     */
    private final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();

    private final CandyBackground candyBackground;
    private final GameBoard gameBoard;
    private Highlighter highlighter;
    private TimeBar progressBar;
    private final Label stateLabel;
    private final TextureActor replayButton;


    /**
     * One result object is reused for every level. begin and onGameWin reset it, and
     * evaluateResult fills in stars, toggles and attempts before handing this same instance to the
     * ResultScreen.
     */
    private final LevelResult result = new LevelResult();
    private GameData.LevelData levelData = null;
    private GameData.SectionData sectionData = null;
    /**
     * Position of levelData within its section, taken from getLevelDataIndex. Index 0 turns on the
     * tutorial, and the label shows this index plus one.
     */
    private int levelIndex = 0;

    private final Message message;
    /**
     * Five cells the tutorial highlight visits in order; each pair is passed as the two arguments
     * of gameBoard.getToggle. currentTutorial indexes this array and stops at 4.
     */
    private final static int[][] TUTORIAL = {{1, 2}, {0, 1}, {1, 0}, {2, 1}, {1, 1}};

    private boolean movesTutorialVisible;
    private boolean isTutorial;
    private int currentTutorial;
    private TextureActor movesTutorial;
    private TextureActor tapTutorial;
    private TextureActor backButton;
    /**
     * Starts true so that the first focus after construction runs begin. It is set true on a win,
     * a loss and on leaving, and while it is true act does not advance the countdown.
     */
    public boolean levelEnded = true;
    /**
     * Makes the hurry-up timer sound start at most once per load; setData clears it.
     */
    private boolean hurryUpShown = false;
    /**
     * Id of the looping timer sound, or -1 when none was started; every stop call checks that it
     * is above -1 first.
     */
    private long timerId = -1;
    /**
     * Counts each onGameMove call, while attempts counts replays and losses. evaluateResult copies
     * both counters into the result and sets them back to zero, so they accumulate across retries
     * until the result screen is shown.
     */
    private int toggles = 0;
    private int attempts = 0;

    public GameScreen(final FreeCandy app, final Presets presets) {
        super(app, presets);

        movesTutorial = new TextureActor();
        tapTutorial = new TextureActor();
        backButton = new TextureActor();

        // The scale from the app's resolver is passed to the message, tutorials, highlighter, time
        // bar and replay button so they size with the resolution.
        final float scale = app.getScaleResolver().getScale();
        this.message = new Message(presets, this, scale);
        this.message.setListener(this);

        // Tutorials
        movesTutorial.setRegion(presets.resources.gameMovesTutorial);
        tapTutorial.setRegion(presets.resources.gameTouchTutorial);
        movesTutorial.scaleSize(scale);
        tapTutorial.scaleSize(scale);

        // Backgrounds
        this.candyBackground = new CandyBackground(presets.resources.toggles, presets.app.getScaleResolver().getScale());
        addActor(candyBackground);
        candyBackground.getColor().a = 0.25f;

        // Board
        gameBoard = new GameBoard(presets, this);
        gameBoard.setWallRegion(new TextureRegionDrawable(presets.resources.wall));
        // The highlighter is not added to the screen here; setData adds it only for a section's
        // first level.
        highlighter = new Highlighter(presets.resources.highlightCircle, presets.resources.block, scale);

        // Time Bar
        progressBar = new TimeBar(scale, presets.resources.timeBackground, presets.resources.timeOverlay);

        // Back Button
        backButton.setRegion(presets.resources.backArrow);

        // Labels
        stateLabel = new Label("asdasd", new Label.LabelStyle(presets.resources.mediumFont, new Color(1, 1, 1, 1)));

        // Replay Button
        this.replayButton = new TextureActor(presets.resources.replayButton);
        replayButton.scaleSize(scale);
        // The origin is at the top centre, so the press scale grows the button from its top edge.
        replayButton.setOrigin(replayButton.getWidth() / 2f, replayButton.getHeight());
        replayButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                replayButton.clearActions();
                replayButton.addAction(Actions.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.swingOut));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                replayButton.clearActions();
                replayButton.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.circleOut));
            }
        });

        replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                presets.defaultTouchDecoration.decorate();
                // A replay counts as an attempt and reloads the same level data through
                // resetLevel.
                attempts++;
                resetLevel();
            }
        });

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

        // The hand hint ignores touches so that it does not take taps meant for the board beneath
        // it.
        tapTutorial.setTouchable(Touchable.disabled);

        addActor(gameBoard);
        addActor(replayButton);
        addActor(progressBar);
        addActor(backButton);
        addActor(message);
        addActor(stateLabel);

        highlighter.setColor(0, 0, 0, 0.7f);
        // Hidden until setData loads a level whose time is above zero.
        progressBar.setVisible(false);

        gameBoard.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isTutorial) {
                    if (!movesTutorialVisible) {
                        movesTutorialVisible = true;
                        movesTutorial.addAction(Actions.fadeIn(1));
                    }

                    if (currentTutorial < TUTORIAL.length - 1) {
                        currentTutorial++;
                        moveTutorial();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Called from focus when levelEnded is true. It starts an interstitial load and shows the
     * begin message. On a tutorial level it fades the highlighter to 0.6 alpha over 0.3 s and only
     * then fades in the hand hint.
     */
    private void begin() {
        app.interstitial.launchLoadFlow();
        message.sayBegin();
        if (isTutorial) {
            highlighter.clearActions();
            highlighter.addAction(Actions.sequence(Actions.alpha(0.6f, 0.3f, Interpolation.circleOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    tapTutorial.addAction(Actions.fadeIn(0.3f, Interpolation.circleOut));
                }
            })));
        }

        result.reset();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The countdown runs only while the screen is touchable and fully opaque, the level is in
        // progress and the bar is visible. Levels without a time keep the bar hidden, so they
        // never count down.
        if (this.isTouchable() && getColor().a == 1 && !levelEnded && progressBar.isVisible()) {
            stateTime += delta;
            if (stateTime >= levelData.time) {
                // onGameLost sets levelEnded, so this branch runs once and the condition above
                // then stops the count.
                onGameLost("Time's Up");
                progressBar.setProgress(0);
                if (timerId > -1) {
                    presets.resources.timer.setLooping(timerId, false);
                }
            } else {
                // Fraction of time remaining. For example, with time 60 and stateTime 45 this
                // gives 0.25, which is below 0.3 and so starts the looping hurry-up sound once.
                float progress = (levelData.time - stateTime) / levelData.time;
                if (!hurryUpShown && progress < 0.3f) {
                    hurryUpShown = true;
                    timerId = XAudio.playSound(presets.resources.timer);
                    if (timerId > -1) {
                        presets.resources.timer.setLooping(timerId, true);
                    }
                }
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Rebuilds the board from the same section and level through setData and starts an
     * interstitial load; it does not call begin.
     */
    public void resetLevel() {
        setData(sectionData, levelData);
        app.interstitial.launchLoadFlow();
    }

    /**
     * Seconds elapsed on a timed level; setData zeroes it only when levelData.time is above zero.
     */
    private float stateTime;

    @Override
    public void focus() {
        super.focus();

        // Focus while a level is in progress leaves it alone; only an ended level is restarted
        // through begin.
        if (levelEnded) {
            begin();
            levelEnded = false;
        }
    }

    @Override
    public void menu() {
        // Only in dev sections does the menu key switch the board's wall-making mode.
        if (sectionData.dev) {
            gameBoard.setMakeWalls(!gameBoard.isMakingWalls());
        }
    }


    @Override
    public void onRemove() {
        super.onRemove();

        // Stops the looping timer sound so it does not continue after the screen is removed.
        if (timerId > -1) {
            presets.resources.timer.setLooping(timerId, false);
        }
    }

    /**
     * Animates the highlight to the TUTORIAL cell at currentTutorial and moves the hand hint
     * there. The caller has already advanced the index.
     */
    private void moveTutorial() {
        final Toggle toggle = gameBoard.getToggle(TUTORIAL[currentTutorial][0], TUTORIAL[currentTutorial][1]);

        FloatAction xAction = new FloatAction() {

            @Override
            public void update(float percent) {
                super.update(percent);

                highlighter.setHighlightX(getValue());
                highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());
            }

        };

        xAction.setStart(highlighter.getHighlightX());
        // The target is the board position plus the toggle's position plus half its size, which is
        // the toggle's centre in screen coordinates; the y target below works the same way.
        xAction.setEnd(gameBoard.getX() + toggle.getX() + toggle.getWidth() / 2);
        xAction.setDuration(0.3f);
        xAction.setInterpolation(Interpolation.circleOut);

        FloatAction yAction = new FloatAction() {

            @Override
            public void update(float percent) {
                super.update(percent);

                highlighter.setHighlightY(getValue());
                highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());
            }

        };

        yAction.setStart(highlighter.getHighlightY());
        yAction.setEnd(gameBoard.getY() + toggle.getY() + toggle.getHeight() / 2);
        yAction.setDuration(0.3f);
        yAction.setInterpolation(Interpolation.circleOut);

        tapTutorial.clearActions();
        // The hand fades out over 0.5 s, waits 0.3 s, jumps so that it is horizontally centred on
        // the target with its bottom at the target centre, then fades in. The highlighter waits
        // 0.5 s and moves for 0.3 s, so it arrives as the hand starts to reappear.
        tapTutorial.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.delay(0.3f),
                Actions.moveTo(xAction.getEnd() - tapTutorial.getWidth() / 2, yAction.getEnd()),
                Actions.fadeIn(0.3f)));

        highlighter.setTouchable(Touchable.enabled);
        // The highlighter is touchable while it moves and is switched to childrenOnly when the
        // move finishes.
        highlighter.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.parallel(xAction, yAction),
                Actions.touchable(Touchable.childrenOnly)));
    }

    /**
     * Must run before the screen is shown, because act, back, menu and onGameMove read sectionData
     * and levelData. Retries also come through here.
     */
    public void setData(GameData.SectionData sectionData, GameData.LevelData levelData) {
        this.sectionData = sectionData;
        this.levelData = levelData;
        levelIndex = sectionData.getLevelDataIndex(levelData);

        gameBoard.setDev(sectionData.dev);
        gameBoard.setMoves(levelData.moves + 4);
        gameBoard.setBoardColor(sectionData.uiColor);
        gameBoard.setBoardSize(levelData.size);
        // Each cell is the screen width divided by the board's column count; build repeats this
        // sizing for the window.
        float cellSize = Gdx.graphics.getWidth() / gameBoard.getBoardWidth();
        gameBoard.setSize(Gdx.graphics.getWidth(), gameBoard.getBoardHeight() * cellSize);
        gameBoard.setPosition(Gdx.graphics.getWidth() / 2f - gameBoard.getWidth() / 2, Gdx.graphics.getHeight() / 2f - gameBoard.getHeight() / 2);

        // The level's own actions fill in the freshly sized board.
        levelData.performActions(gameBoard);
        if (levelData.time > 0) {
            progressBar.setVisible(true);
            progressBar.setProgress(1);

            stateTime = 0;
        } else {
            progressBar.setVisible(false);
        }
        hurryUpShown = false;

        // The first level of a section is the tutorial. The highlighter starts transparent until
        // begin fades it in.
        if (levelIndex == 0) {
            isTutorial = true;
            currentTutorial = 0;
            highlighter.getColor().a = 0;

            // The highlighter is added first, and then the back button, message, label and both
            // hints are added after it.
            addActor(highlighter);
            addActor(backButton);
            addActor(message);
            addActor(stateLabel);
            addActor(movesTutorial);
            addActor(tapTutorial);

            movesTutorialVisible = false;
            movesTutorial.getColor().a = 0;
            tapTutorial.getColor().a = 0;


            // The highlight is placed on the first TUTORIAL cell without animation, and the hand
            // hint is centred horizontally under it with its bottom at the cell centre.
            Toggle toggle = gameBoard.getToggle(TUTORIAL[currentTutorial][0], TUTORIAL[currentTutorial][1]);
            highlighter.setHighlightPosition(gameBoard.getX() + toggle.getX() + toggle.getWidth() / 2, gameBoard.getY() + toggle.getY() + toggle.getHeight() / 2);
            highlighter.setSize(highlighter.getWidth(), highlighter.getHeight());
            tapTutorial.setPosition(highlighter.getHighlightX() - tapTutorial.getWidth() / 2, highlighter.getHighlightY());

        } else {
            isTutorial = false;
            // Other levels detach all tutorial actors, which a previous tutorial load may have
            // added.
            highlighter.remove();
            movesTutorial.remove();
            tapTutorial.remove();
        }

        // Stops any timer sound still looping from a previous try.
        if (timerId > -1) {
            presets.resources.timer.setLooping(timerId, false);
        }
    }

    @Override
    public void build(float windowWidth, float windowHeight) {
        super.build(windowWidth, windowHeight);

        candyBackground.setSize(windowWidth, windowHeight);
        highlighter.setSize(windowWidth, windowHeight);

        stateLabel.setX(presets.mediumSpace);

        replayButton.setX(windowWidth - presets.mediumSpace - replayButton.getWidth());
        replayButton.setY(windowHeight - replayButton.getHeight() - presets.smallSpace);

        stateLabel.setY(windowHeight - presets.smallSpace - stateLabel.getHeight());
        // For example, a 720-wide window and a board 6 columns wide give 120-unit cells, so 8 rows
        // make the board 960 high, centred vertically.
        float cellSize = windowWidth / gameBoard.getBoardWidth();
        gameBoard.setSize(windowWidth, gameBoard.getBoardHeight() * cellSize);
        gameBoard.setPosition(windowWidth / 2f - gameBoard.getWidth() / 2, windowHeight / 2f - gameBoard.getHeight() / 2);

        // The time bar is right-aligned just below the board.
        progressBar.setPosition(windowWidth - progressBar.getWidth() - presets.mediumSpace,
                gameBoard.getY() - progressBar.getHeight() - presets.mediumSpace);

        // The toggle at (1, 1) is the size reference for the highlighter's clickable area.
        highlighter.setClickableSize(gameBoard.getToggle(1, 1).getWidth(), gameBoard.getToggle(1, 1).getHeight());

        movesTutorial.setPosition(stateLabel.getRight(), stateLabel.getY() + stateLabel.getHeight() * 0.25f - movesTutorial.getHeight() / 2);

        // The back button is vertically centred in the space below the board.
        backButton.setPosition(presets.largeSpace, gameBoard.getY() / 2 - backButton.getHeight() / 2);
    }

    @Override
    public void back() {
        // Fetches the level selection screen from the pool and opens it on this section. Setting
        // levelEnded makes the next focus call begin.
        Screen s = app.getScreenPool().acquire(LevelSelectionScreen.class);
        if (s instanceof LevelSelectionScreen) {
            ((LevelSelectionScreen) s).setSection(sectionData);
            app.getScreenManager().activate(s, ScreenTransitions.crossFadeFast);
        }
        levelEnded = true;
    }

    @Override
    public void onGameLost(String userText) {
        // A loss only counts an attempt and shows the try-again message; the reset happens in
        // onDisappeared once that message goes away.
        attempts++;
        message.sayTryAgain();
        levelEnded = true;
        presets.app.interstitial.showLoadedInterstitial();
    }

    @Override
    public void onGameMove(int movesLeft) {
        // For example, level index 0 with 5 moves left gives "Level: 1\nMoves: 5"; the moves line
        // is left out when the level's move count is zero or less.
        stringBuilder.append("Level: ");
        stringBuilder.append(levelIndex + 1);
        if (levelData.moves > 0) {
            stringBuilder.append("\nMoves: ");
            stringBuilder.append(movesLeft);
        }
        stateLabel.setText(stringBuilder);
        stringBuilder.length = 0;
        stateLabel.pack();
        // Re-anchors the label to the top after pack, because its height changes between one and
        // two lines.
        stateLabel.setY(getHeight() - stateLabel.getHeight() - presets.smallSpace);

        toggles++;
    }


    @Override
    public void onGameWin(int movesLeft) {
        // Clears the fields left from the last evaluation before storing this win's moves left.
        result.reset();
        result.setMovesLeft(movesLeft);

        if (isTutorial) {
            tapTutorial.addAction(Actions.fadeOut(0.3f));
        }

        message.saySuper();
        levelEnded = true;

        XAudio.playSound(presets.resources.levelComplete);
    }

    private void showResult() {
        Screen s = app.getScreenPool().acquire(ResultScreen.class);
        if (s instanceof ResultScreen) {
            ResultScreen resultOverlay = (ResultScreen) s;
            // evaluateResult also zeroes the toggle and attempt counters here.
            resultOverlay.setLevelResult(sectionData, levelData, evaluateResult(), this);
            app.getScreenManager().activate(resultOverlay, ScreenTransitions.crossFadeFast);
        }
        levelEnded = true;
    }


    /**
     * Stars come from moves left against the Config thresholds: at least threeStarsRequirement
     * gives 3, at least twoStarsRequirement gives 2, and anything else gives 1.
     */
    private LevelResult evaluateResult() {
        int m = result.getMovesLeft();
        if (m >= Config.threeStarsRequirement) {
            result.setStars(3);
        } else if (m >= Config.twoStarsRequirement) {
            result.setStars(2);
        } else {
            result.setStars(1);
        }
        Log.trace(this, "Evaluated stars: " + result.getStars());
        result.setToggles(toggles);
        result.setAttempts(attempts);

        toggles = 0;
        attempts = 0;

        return result;
    }

    @Override
    public void onDisappeared(Message m) {
        // Compares regions by reference against the preset try-again and super texts; any other
        // message, such as the begin message, matches neither and changes nothing.
        TextureRegion t = m.getMessageRegion();

        if (t == presets.resources.tryAgainText) {
            // levelEnded is cleared before the reset so the countdown resumes right away, without
            // waiting for focus to call begin.
            levelEnded = false;
            resetLevel();
            setTouchable(Touchable.enabled);
        } else if (t == presets.resources.superText) {
            setTouchable(Touchable.enabled);
            showResult();
        }
    }
}
