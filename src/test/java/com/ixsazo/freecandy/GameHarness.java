/*
 * Builds a headless libGDX application whose graphics, GL, network and Application objects are
 * replaced, so frames run without a window and exit calls are only counted. initGdx builds that
 * static setup once per JVM, so the headless app, the exit count and the opened-link list are
 * shared by every harness and test; start clears the stored preferences first, restart keeps them.
 * Each instance owns one game with counting interstitials and purchases. Tests drive it with
 * frame, tap, key and play, then inspect it through screen, presets and the reflective field
 * reader.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.engine.GameBoard;
import com.ixsazo.freecandy.screens.GameScreen;
import com.ixsazo.freecandy.utils.libgdx.StageExt;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs FreeCandy as the desktop start does, on libGDX's headless backend with a GL20 stand-in,
 * one frame of DELTA seconds per render. Interstitials and purchases are the desktop ones,
 * subclassed only to record what they are asked.
 */
public final class GameHarness {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    /**
     * Every frame reports this delta, so one second of runSeconds is about 20 frames.
     */
    public static final float DELTA = 1f / 20f;

    /**
     * Built once by initGdx and kept; the Application proxy forwards to it and runPosted drains
     * its posted runnables.
     */
    private static HeadlessApplication headless;
    /**
     * Static and never reset, so tests compare it with its value before the action.
     */
    public static int exits;
    /**
     * Filled by the Net proxy and never cleared; tests read the newest entry with peek.
     */
    public static final Array<String> openedUris = new Array<>();

    public final Array<String> bootedSkus = new Array<>();
    /**
     * interstitialShows counts isLoaded queries made on the ordinary interstitial.
     */
    public int interstitialLoads;
    public int interstitialShows;
    public int moreAppsLoads;
    public final FreeCandy app;

    /**
     * Starts a game on cleared preferences and runs it to the menu.
     */
    public static GameHarness start() {
        initGdx();
        // Empties the preferences named prefs and flushes them, so the game created next reads an
        // empty store from the test directory.
        Gdx.app.getPreferences("prefs").clear();
        Gdx.app.getPreferences("prefs").flush();
        return restart();
    }

    /**
     * Starts a game on the preferences that the last one left.
     */
    public static GameHarness restart() {
        initGdx();
        final GameHarness harness = new GameHarness();
        // The menu needs frames before it has focus; one second is about 20 of them.
        harness.runSeconds(1f);
        return harness;
    }

    private GameHarness() {
        // Two entries: an ordinary interstitial whose loads and isLoaded queries are counted, and
        // a more-apps one whose loads are counted.
        final InterstitialCollection collection = new InterstitialCollection.Builder()
                .addInterstitial(new InterstitialInterface.InterstitialUniversal() {
                    @Override
                    protected void performLoad() {
                        interstitialLoads++;
                    }

                    @Override
                    public void isLoaded(Delegate delegate) {
                        // Counts the query and does not answer the delegate.
                        interstitialShows++;
                    }
                })
                .addInterstitial(new InterstitialInterface.MoreAppsUniversal() {
                    @Override
                    protected void performLoad() {
                        moreAppsLoads++;
                    }
                })
                .build();
        app = new FreeCandy(collection, new IapInterface.IapUniversal() {
            @Override
            public void boot(SkuList skuList, Delegate delegate) {
                // Records the SKU ids in boot order, then passes on to the inherited boot, which
                // the start test shows still leaves purchases available.
                for (int i = 0; i < skuList.getSkuCount(); i++) {
                    bootedSkus.add(skuList.getSkuAt(i));
                }
                super.boot(skuList, delegate);
            }
        });
        // create and then resize, as a backend does before the first render; after this, frames
        // come only from frame.
        app.create();
        app.resize(WIDTH, HEIGHT);
    }

    public static synchronized void initGdx() {
        // Later calls return at once, keeping the first headless app and its replaced Gdx objects.
        if (headless != null) {
            return;
        }
        final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend's own loop from rendering, so the harness alone
        // decides when frames run.
        config.updatesPerSecond = -1;
        // Preferences go to a directory of their own, shared by start and restart.
        config.preferencesDirectory = ".freecandy-test/";
        headless = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // The headless constructor sets the Gdx globals, so these replacements must come after it;
        // size and delta are fixed to the constants.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return WIDTH;
            }

            @Override
            public int getHeight() {
                return HEIGHT;
            }

            @Override
            public int getBackBufferWidth() {
                return WIDTH;
            }

            @Override
            public int getBackBufferHeight() {
                return HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                return DELTA;
            }
        };
        Gdx.gl = Gdx.gl20 = stub(GL20.class);
        Gdx.net = stub(Net.class);
        // Every Application call other than exit is forwarded to the headless app; exit only bumps
        // the counter, so the headless app keeps running.
        Gdx.app = (Application) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("exit")) {
                        exits++;
                        return null;
                    }
                    return method.invoke(headless, args);
                });
    }

    /**
     * An implementation that does nothing and answers 1 (0 for glGetError), so that shaders,
     * buffers and textures count as made; Net records the links it is asked to open.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(GameHarness.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    final String name = method.getName();
                    // Only Net has openURI; the link is kept and success returned.
                    if (name.equals("openURI")) {
                        openedUris.add((String) args[0]);
                        return true;
                    }
                    // Writes 1 for compile and link status and 0 for any other query into the
                    // first slot, so shaders compile and programs link.
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        final int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    // Any other int answer is 1, a non-zero handle for created objects, except
                    // glGetError, whose 0 means no error; void and object results get null.
                    final Class<?> type1 = method.getReturnType();
                    if (type1 == int.class) {
                        return name.equals("glGetError") ? 0 : 1;
                    }
                    if (type1 == boolean.class) {
                        return false;
                    }
                    if (type1 == float.class) {
                        return 0f;
                    }
                    return type1 == String.class ? "" : null;
                });
    }

    /**
     * Runs what was posted to the app thread.
     */
    public static void runPosted() {
        headless.executeRunnables();
    }

    public void frame() {
        // Posted work runs before the render, so callbacks from the last frame or from a test take
        // effect in this one.
        runPosted();
        app.render();
    }

    public void runSeconds(float seconds) {
        // Steps by DELTA until the sum reaches seconds: 2.5 gives about 50 frames, and a value of
        // zero or less gives none.
        for (float t = 0; t < seconds; t += DELTA) {
            frame();
        }
    }

    public Screen screen() {
        return app.getScreenManager().getFocusedScreen();
    }

    @SuppressWarnings("unchecked")
    public <T extends Screen> T screen(Class<T> type) {
        final Screen screen = screen();
        // Fails, naming both classes, when another screen has focus.
        if (!type.isInstance(screen)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + screen.getClass().getSimpleName() + " has focus");
        }
        return (T) screen;
    }

    public Presets presets() {
        // The focused screen must be a BaseScreen; the cast fails otherwise.
        return ((com.ixsazo.freecandy.screens.BaseScreen) screen()).presets;
    }

    /**
     * Touches the middle of the actor through the app's input, then lets the frame handle it.
     */
    public void tap(Actor actor) {
        // The centre in the actor's own coordinates, converted to stage and then to screen
        // coordinates, which the input manager takes.
        final Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        final StageExt stage = app.getStage();
        stage.stageToScreenCoordinates(point);
        // Down and up at one point, with pointer 0 and button 0, make a plain tap.
        app.getInputManager().touchDown((int) point.x, (int) point.y, 0, 0);
        app.getInputManager().touchUp((int) point.x, (int) point.y, 0, 0);
        frame();
    }

    /**
     * Opens a level as a level button does.
     */
    public GameScreen play(GameData.SectionData section, GameData.LevelData level) {
        final GameScreen gameScreen = (GameScreen) app.getScreenPool().acquire(GameScreen.class);
        // setData and resetLevel must come before activate; the two seconds let the fast
        // cross-fade end.
        gameScreen.setData(section, level);
        gameScreen.resetLevel();
        app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
        runSeconds(2f);
        return gameScreen;
    }

    /**
     * The taps that clear a level built as the level data is: each explode cell, and the centre of
     * a run of toggles, which is its first.
     */
    public static Array<GridPoint2> solution(GameData.LevelData level) {
        // Read by reflection, since the list is private.
        final Array<GameData.LevelAction> actions = field(level, "actions");
        final Array<GridPoint2> taps = new Array<>();
        boolean inToggles = false;
        for (GameData.LevelAction action : actions) {
            final boolean toggle = action instanceof GameData.LevelToggleAction;
            // An explode action is always tapped, and a toggle only when the action before it was
            // not a toggle, so toggle A, toggle B, explode C, toggle D gives taps at A, C and D.
            // Any other action ends a run without a tap.
            if (action instanceof GameData.LevelExplodeAction || (toggle && !inToggles)) {
                taps.add(new GridPoint2(action.x, action.y));
            }
            inToggles = toggle;
        }
        return taps;
    }

    /**
     * Taps the cells on the screen's board, a second apart.
     */
    public void tapCells(GameScreen gameScreen, Array<GridPoint2> cells) {
        final GameBoard board = field(gameScreen, "gameBoard");
        for (GridPoint2 cell : cells) {
            // A second of frames after each tap lets the board's response play out before the
            // next.
            tap(board.getToggle(cell.x, cell.y));
            runSeconds(1f);
        }
    }

    public void key(int keycode) {
        // Down then up, then one frame, as for tap.
        app.getInputManager().keyDown(keycode);
        app.getInputManager().keyUp(keycode);
        frame();
    }

    /**
     * Reads a private field of the first commit's classes, for what only the screen shows.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Starts at the runtime class and climbs through superclasses, so inherited private
            // fields are found too.
            Class<?> type = owner.getClass();
            while (true) {
                try {
                    final Field field = type.getDeclaredField(name);
                    // Needed to read private fields.
                    field.setAccessible(true);
                    return (T) field.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    // Once past Object with no match, the NoSuchFieldException becomes an
                    // AssertionError below; a wrong type argument fails later, at the caller's
                    // cast.
                    if (type == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
