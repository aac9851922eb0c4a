/*
 * Main menu: a logo, a pulsing play button, and a row of rate and audio buttons on a dark strip,
 * drawn over a faded candy background. The constructor also starts the game music on a loop at 0.7
 * volume. When the user's max level is 0, play starts the first level of section 1 directly;
 * otherwise it opens level selection on section 1. build spreads the bottom buttons evenly across
 * the width, sizes the strip around them and places the play button just above it, while back
 * closes the app.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.Config;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;
import com.ixsazo.freecandy.utils.presets.UrlTouchListener;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;

public final class MenuScreen extends BaseScreen
{
  private final TextureActor       logo;
  private final Array<TextureActor>  bottomButtons = new Array<TextureActor>(0);
  private CandyBackground          candyBackground;
  private final TextureActor buttonBox;
  private final TextureActor        playButton;
  private final TextureActor           rateButton;
  private final TextureActor           audioButton;

  public MenuScreen(final FreeCandy app, final Presets presets)
  {
    super(app, presets);

    final float scale = app.getScaleResolver().getScale();

    candyBackground = new CandyBackground(presets.resources.toggles, scale);
    addActor(candyBackground);
    candyBackground.getColor().a = 0.4f;

    logo = new TextureActor(presets.resources.logo);
    playButton = new TextureActor(presets.resources.playButtonMenu);
    rateButton = new TextureActor(presets.resources.rateButton);
    audioButton = new TextureActor(presets.resources.audioButton);
    
    // The block texture, tinted 40% black, becomes the strip behind the bottom buttons.
    buttonBox = new TextureActor(presets.resources.block);
    buttonBox.setColor(0f, 0f, 0f, 0.4f);

    logo.scaleSize(scale);
    playButton.scaleSize(scale);

    addActor(buttonBox);

    bottomButtons.add(rateButton);
    bottomButtons.add(audioButton);

    // The audio button is fully opaque when audio is on and half transparent when it is off; the
    // toggle listener applies the same rule after each change.
    audioButton.getColor().a = presets.user.isAudioOn() ? 1f : 0.5f;
    rateButton.addListener(new UrlTouchListener(
    		Gdx.app.getType() == Application.ApplicationType.iOS ?
    		Config.iosMarketLink :
          Config.marketLink,
          presets.defaultTouchDecoration));

    audioButton.addListener(new TouchListener(presets.defaultTouchDecoration)
    {
      @Override
      public void touched()
      {
        presets.user.toggleAudio();
        audioButton.getColor().a = presets.user.isAudioOn() ? 1f : 0.5f;
      }
    });

    // Pulses between scale 1 and 1.05 over 1.5 seconds each way, a 3 second cycle; the centred
    // origin set below makes it grow around its middle.
    playButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1.5f),
        Actions.scaleTo(1f, 1f, 1.5f))));

    playButton.setOrigin(playButton.getWidth() / 2f, playButton.getHeight() / 2f);
    
    addActor(logo);
    addActor(playButton);
    final int n = bottomButtons.size;
    // Only the bottom buttons are scaled in this loop; the logo and play button were scaled above.
    for (int i = 0; i < n; i++)
    {
      final TextureActor button = bottomButtons.get(i);
      button.scaleSize(scale);
      addActor(button);
    }

    presets.resources.gameMusic.setVolume(0.7f);
    XAudio.playMusic(presets.resources.gameMusic, true);
    playButton.addListener(new TouchListener(presets.defaultTouchDecoration)
    {
      @Override
      public void touched()
      {
        // At max level 0 the player skips level selection and goes straight into level 0 of
        // section 1.
        if (presets.user.getMaxLevel() == 0)
        {
          final Screen next = app.getScreenPool().acquire(GameScreen.class);
          if (next instanceof GameScreen)
          {
            final GameScreen gameScreen = (GameScreen)next;
            gameScreen.setData(presets.resources.gameData.getSectionData(1), presets.resources.gameData.getSectionData(1).getLevelData(0));
            gameScreen.resetLevel();
            app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
          }
        }
        else
        {
          final Screen next = app.getScreenPool().acquire(LevelSelectionScreen.class);
          if (next instanceof LevelSelectionScreen)
          {
            final LevelSelectionScreen levelSelection = (LevelSelectionScreen)next; 
            levelSelection.setSection(presets.resources.gameData.getSectionData(1));
            app.getScreenManager().activate(levelSelection, ScreenTransitions.crossFadeFast);
          }
        }
      }
    });
  }

  @Override
  public void build(final float width, final float height)
  {
    super.build(width, height);

    final float halfWidth = width / 2f;

    candyBackground.setSize(width, height);

    logo.setPosition(halfWidth - logo.getWidth() / 2f,
        height - logo.getHeight());

    // Each bottom button is centred in an equal slice of the width at 20% of the height, e.g. two
    // buttons on a 720-wide screen get slices of 360 with centres at 180 and 540.
    final float buttonsWidth = width / bottomButtons.size;
    // minY and maxY collect the lowest bottom and highest top of the buttons so the strip can be
    // sized around them.
    float minY = Float.MAX_VALUE;
    float maxY = Float.MIN_VALUE;
    final int n = bottomButtons.size;
    for (int i = 0; i < n; i++)
    {
      final TextureActor button = bottomButtons.get(i);
      button.setPosition(i * buttonsWidth +  buttonsWidth / 2f - button.getWidth() / 2f, height * 0.2f - button.getHeight() / 2f);

      final float buttonY = button.getY();
      final float buttonTop = button.getTop();
      if (buttonY < minY)
      {
        minY = buttonY;
      }
      if (buttonTop > maxY)
      {
        maxY = buttonTop;
      }
    }

    buttonBox.setWidth(width);
    buttonBox.setX(0f);
    // The strip spans the full width and extends one medium space below and above the buttons.
    buttonBox.setY(minY - presets.mediumSpace);
    buttonBox.setHeight(maxY - minY + presets.mediumSpace * 2f);
    
    playButton.setPosition(halfWidth - playButton.getWidth() / 2f, buttonBox.getTop() + presets.mediumSpace);
  }

  @Override
  public void back()
  {
    // Back from the menu closes the whole application.
    Gdx.app.exit();
  }
}
