/*
 * Base application that builds the shared rendering, input and screen objects on create and drives
 * them every frame. create makes the sprite batch, a stage that draws with it, the input manager
 * over that stage, a scale resolver, a screen pool and a screen manager. It then routes hardware
 * buttons to the screen manager and hands control to launch. render clears to the background
 * color, handles input and updates the screen manager. resize, pause, resume and the back and menu
 * keys are forwarded onward, and dispose tears everything down, including registered disposables.
 * Most getters return null before create runs.
 */
package com.ixsazo.freecandy.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ixsazo.freecandy.InterstitialCollection;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.debug.PerformanceMonitor;
import com.ixsazo.freecandy.utils.graphics.ScaleResolver;
import com.ixsazo.freecandy.utils.input.HardwareButtonHandler;
import com.ixsazo.freecandy.utils.input.InputManager;
import com.ixsazo.freecandy.utils.libgdx.StageExt;
import com.ixsazo.freecandy.utils.screen.ScreenManager;
import com.ixsazo.freecandy.utils.screen.ScreenPool;

/**
 * Base application that sets up the stage, input and screen management.
 */
public abstract class App implements ApplicationListener, HardwareButtonHandler.HardwareButtonListener {
    /**
     * Extra resources released in dispose. They are compared by identity and duplicates are
     * allowed; each removeDisposable call drops only the first match.
     */
    private final Array<Disposable> disposables = new Array<Disposable>(0);
    /**
     * getBackgroundColor returns this live instance, so changes to it alter the clear color.
     */
    private final Color backgroundColor = new Color(0, 0, 0, 1);

    public final InterstitialCollection interstitialCollection;

    private SpriteBatch spriteBatch;
    private StageExt stage;
    private ScreenPool screenPool;
    private ScreenManager screenManager;
    private ScaleResolver scaleResolver;
    private InputManager inputManager;

    //performance monitor
    private BitmapFont defaultFont;
    private PerformanceMonitor performanceMonitor;

    public App(InterstitialCollection interstitialCollection) {
        this.interstitialCollection = interstitialCollection;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public boolean hasDisposable(Disposable disposable) {
        return disposables.contains(disposable, true);
    }

    public void removeDisposable(Disposable disposable) {
        disposables.removeValue(disposable, true);
    }

    /**
     * Uses the stage, so it must be called after create; repeated calls reuse the existing font
     * and monitor.
     */
    public void enablePerformanceMonitor() {
        if (defaultFont == null) {
            defaultFont = new BitmapFont();
        }

        if (performanceMonitor == null) {
            performanceMonitor = new PerformanceMonitor(defaultFont);
            // Registered as persistive as well as added to the stage; disablePerformanceMonitor
            // undoes both.
            stage.addPersistiveActor(performanceMonitor);
            stage.addActor(performanceMonitor);
        }
    }

    public void disablePerformanceMonitor() {
        if (defaultFont != null) {
            defaultFont.dispose();
            defaultFont = null;
        }

        if (performanceMonitor != null) {
            stage.removePersistiveActor(performanceMonitor, false);
            performanceMonitor.remove();
            performanceMonitor = null;
        }
    }

    /**
     * @return PerformanceMonitor if it was enabled, otherwise null
     */
    public PerformanceMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }

    public boolean isPerformanceMonitorEnabled() {
        return performanceMonitor != null;
    }

    @Override
    public void create() {
        spriteBatch = createSpriteBatch();

        // The stage starts at the current window size and draws with the shared batch, so the
        // batch has to be created first.
        stage = new StageExt(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, spriteBatch);
        inputManager = new InputManager(stage);
        scaleResolver = new ScaleResolver();

        screenPool = new ScreenPool();
        // The input manager is created before this line because the screen manager is built with
        // it.
        screenManager = new ScreenManager(stage, inputManager);

        HardwareButtonHandler hardwareButtonHandler = new HardwareButtonHandler();
        // Back and menu presses reach the screen manager directly through this handler.
        hardwareButtonHandler.setListener(screenManager);
        inputManager.addHandler(hardwareButtonHandler);

        // Runs last, so the subclass finds every object ready.
        launch(screenManager);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Updates whichever resolver is current; a resolver set with setScaleResolver before
        // create is replaced by create.
        scaleResolver.update(width, height);
        screenManager.resize(width, height);
    }

    @Override
    public void dispose() {
        if (defaultFont != null) {
            defaultFont.dispose();
            defaultFont = null;
        }

        // Registered disposables are released before the pool, screen manager and stage, and the
        // batch goes last, after the stage that was built on it.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        XAudio.dispose();
        screenPool.dispose(true);
        screenManager.dispose(true);
        stage.dispose();
        spriteBatch.dispose();
    }

    @Override
    public void pause() {
        screenManager.pause(true);
    }

    @Override
    public void resume() {
        screenManager.resume(true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Input is handled before the screen update within the same frame.
        inputManager.handle();
        float deltaTime = Gdx.graphics.getDeltaTime();
        screenManager.update(deltaTime);

        if (performanceMonitor != null) {
            // Batch statistics are copied after the update, from whatever the batch recorded by
            // then.
            performanceMonitor.maxSprites = spriteBatch.maxSpritesInBatch;
            performanceMonitor.renderCalls = spriteBatch.renderCalls;
        }
    }

    protected SpriteBatch createSpriteBatch() {
        // Overridable; the default batch holds up to 1000 sprites before it must flush.
        return new SpriteBatch(1000);
    }

    public void setBackgroundColor(Color color) {
        // Copies the components, so later changes to the passed color have no effect.
        backgroundColor.set(color);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    public ScreenPool getScreenPool() {
        return screenPool;
    }

    public StageExt getStage() {
        return stage;
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public void setScaleResolver(ScaleResolver scaleResolver) {
        // Null is rejected because resize calls update on the resolver.
        if (scaleResolver == null) {
            throw new IllegalArgumentException("scaleResolver cannot be null.");
        }
        this.scaleResolver = scaleResolver;
    }

    public ScaleResolver getScaleResolver() {
        return scaleResolver;
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    /**
     * Forwards to the screen manager, just as the handler set up in create does.
     */
    @Override
    public void onBackKey() {
        screenManager.onBackKey();
    }

    @Override
    public void onMenuKey() {
        screenManager.onMenuKey();
    }

    protected abstract void launch(ScreenManager screenManager);
}
