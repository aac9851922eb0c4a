/*
 * Shows a black screen, then after 0.2 seconds builds the shared resources and presets, registers
 * a creator for each of the four game screens, caches them all and switches to the menu. Running
 * the work in a delayed action keeps it out of the constructor, so it happens on a later stage
 * update once this screen is active.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.data.Resources;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenPool;

public final class LoadingScreen extends Screen
{
  private final FreeCandy app;

  public LoadingScreen(final FreeCandy app)
  {
    this.app = app;
    app.setBackgroundColor(Color.BLACK);

    addAction(Actions.delay(0.2f, Actions.run(new Runnable()
    {
      @Override
      public void run()
      {
        final Resources resources = new Resources(app.getScaleResolver());
        // All four registered screens share this one Presets instance.
        final Presets presets = new Presets(app, resources);
        final ScreenPool screenPool = app.getScreenPool();
        screenPool.registerType(new BaseScreenCreator<MenuScreen>(app, presets, MenuScreen.class));
        screenPool.registerType(new BaseScreenCreator<LevelSelectionScreen>(app, presets, LevelSelectionScreen.class));
        screenPool.registerType(new BaseScreenCreator<GameScreen>(app, presets, GameScreen.class));
        screenPool.registerType(new BaseScreenCreator<ResultScreen>(app, presets, ResultScreen.class));

        screenPool.cacheAll();

        app.getScreenManager().activate(screenPool.acquire(MenuScreen.class));
      }
    })));
  }

  @Override
  public void build(final float width, final float height)
  {

  }

  @Override
  public void onRemove()
  {

  }

}
