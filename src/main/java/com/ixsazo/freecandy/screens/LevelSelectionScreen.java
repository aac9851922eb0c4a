/*
 * Shows the levels of one section as a vertically scrolling three-column grid of pooled buttons,
 * each showing its number and stars and whether it can be played. setSection must run before
 * build: it returns the previous buttons to the pool, obtains one per level, decides locking from
 * the user's max section and level, and on iOS adds the purchase overlay while levels are not
 * bought. build then places the grid, the title, the overlay and the back button inside the scroll
 * pane using the buttons setSection stored. A purchase or restore reported by the IAP controller
 * removes the overlay and saves the unlocked flag on the user.
 */
package com.ixsazo.freecandy.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.IapController;
import com.ixsazo.freecandy.data.GameData;
import com.ixsazo.freecandy.data.LevelsState;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.elements.CandyBackground;
import com.ixsazo.freecandy.utils.libgdx.Rating;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.actions.ActionBuilder;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenTransitions;
import com.ixsazo.freecandy.utils.utils.XUtils;

public final class LevelSelectionScreen extends BaseScreen
{

  /**
   * A pooled grid cell that opens the game screen for its level when clicked while unlocked.
   * setSectionData and setLevelData must be called before setLocked, because setLocked reads both
   * to decide whether this button shakes.
   */
  public static final class LevelButton extends Group
  {

    private GameData.LevelData              levelData;
    private GameData.SectionData            sectionData;
    private boolean                         locked;
    private final LevelSelectionScreen      screen;
    private final Rating                    rating;
    private final TextureActor              background;
    private final Label                     levelNumber;

    public LevelButton(final LevelSelectionScreen screen)
    {
      this.locked = false;
      this.screen = screen;

      // With transform off, the group's own rotation and scale are not applied when its children
      // are drawn.
      setTransform(false);
      final float scale = screen.app.getScaleResolver().getScale();
      rating = new Rating(screen.presets.resources.star, 3, 0.4f * scale);
      // Lit stars take the unlocked colour and unlit stars the locked colour.
      rating.setOnColor(screen.presets.unlockedColor);
      rating.setOffColor(screen.presets.lockedColor);
      background = new TextureActor(screen.presets.resources.levelButton);
      levelNumber = new Label("0", new Label.LabelStyle(screen.presets.resources.largeFont, new Color(1f, 1f, 1f, 1f)));
      background.scaleSize(scale);

      // The button takes the size of the scaled background, and build uses this height as the row
      // height of the grid.
      setSize(background.getWidth(), background.getHeight());
      // The origin is set to the centre of one star icon, so the 0.8 scale shrinks the stars
      // around that point.
      XUtils.instance.scene.setOrigin(rating, rating.getIconWidth() / 2f, rating.getIconHeight() / 2f);
      XUtils.instance.scene.setScale(rating, 0.8f);

      addActor(rating);
      addActor(background);
      addActor(levelNumber);
      // Moving rating to the end of the child list makes it draw over the background and number.
      rating.toFront();

      // The rating spans the whole button width along its bottom edge.
      rating.setSize(getWidth(), rating.getIconHeight());
      rating.setY(0f);

      addListener(new ClickListener()
      {
        @Override
        public void clicked(final InputEvent event, final float x, final float y)
        {
          // Clicks on a locked button do nothing, not even the touch decoration.
          if (!locked)
          {
            screen.presets.defaultTouchDecoration.decorate();

            // acquire returns a plain Screen; the instanceof check means no transition happens if
            // the pool hands back anything other than a GameScreen.
            final Screen next = screen.app.getScreenPool().acquire(GameScreen.class);
            if (next instanceof GameScreen)
            {
              final GameScreen gameScreen = (GameScreen)next;
              gameScreen.setData(sectionData, levelData);
              // resetLevel runs after setData, so the reset applies to the level just assigned.
              gameScreen.resetLevel();
              screen.app.getScreenManager().activate(gameScreen, ScreenTransitions.crossFadeFast);
            }
          }
        }
      });

      // A centred origin makes any rotation, which setLocked resets to zero, turn the button
      // around its middle.
      setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public void setLocked(final boolean locked)
    {
      // Pooled buttons are reused across sections, so a shake left over from a previous use is
      // stopped and the rotation it left is cleared before the new state is applied.
      clearActions();
      this.locked = locked;
      setRotation(0f);
      if (locked)
      {
        background.setColor(screen.presets.lockedColor);
        rating.setVisible(false);
        levelNumber.getColor().set(screen.presets.lockedColor);
      }
      else
      {
        rating.setVisible(true);
        // Only the button of the user's max level in the user's max section shakes, with a
        // random period between 0.5 and 0.7 s.
        if (screen.presets.resources.gameData.getSectionDataIndex(sectionData) == screen.presets.user.getMaxSection()
            && sectionData.getLevelDataIndex(levelData) == screen.presets.user.getMaxLevel())
        {
          addAction(Actions.forever(ActionBuilder.shake(10f, MathUtils.random(0.5f, 0.7f))));
        }
        background.setColor(screen.presets.unlockedColor);
        levelNumber.getColor().set(screen.presets.unlockedColor);
      }
    }

    public void setSectionData(final GameData.SectionData sectionData)
    {
      this.sectionData = sectionData;
    }

    /**
     * number is the 1-based label shown to the player; the label is packed to its text size, then
     * centred horizontally with its centre at 65% of the button height. The star count comes from
     * the saved level state.
     */
    public void setLevelData(final GameData.LevelData levelData, final LevelsState.LevelState levelState,
                             final int number)
    {
      this.levelData = levelData;
      this.levelNumber.setText("" + number);
      this.levelNumber.pack();
      this.levelNumber.setPosition(getWidth() / 2f - levelNumber.getWidth() / 2f,
          getHeight() * 0.65f - levelNumber.getHeight() / 2f);

      rating.setOnCount(levelState.getStars());
    }

  }

  /**
   * The pool starts empty and creates buttons on demand; setSection frees them back here, so
   * switching sections reuses the same buttons.
   */
  private final Pool<LevelButton>  buttonPool    = new Pool<LevelButton>(0)
                                                 {
                                                   @Override
                                                   public LevelButton newObject()
                                                   {
                                                     return new LevelButton(LevelSelectionScreen.this);
                                                   }
                                                 };
  private final CandyBackground    candyBackground;
  private final TextureActor       title         = new TextureActor();
  private final Array<LevelButton> buttons       = new Array<LevelButton>(0);
  private final Group              buttonContainer;
  /**
   * A half-transparent black block laid over the part of the grid covered by the unlock offer.
   */
  private final TextureActor       blocker       = new TextureActor();
  private final TextureActor       separator     = new TextureActor();
  private final TextureActor       unlock        = new TextureActor();
  private final TextureActor       backButton    = new TextureActor();
  private final TextureActor       restore       = new TextureActor();
  private final ScrollPane         scrollPane;

  public LevelSelectionScreen(final FreeCandy app, final Presets presets)
  {
    super(app, presets);

    candyBackground = new CandyBackground(presets.resources.toggles, presets.app.getScaleResolver().getScale());
    addActor(candyBackground);
    candyBackground.getColor().a = 0.4f;
    // Field initialisers run before the constructor body, so iapListener, declared further down,
    // is already set when it is registered here.
    presets.app.iapController.addListener(iapListener);

    blocker.setRegion(presets.resources.block);
    blocker.setColor(new Color(0f, 0f, 0f, 0.5f));

    separator.setRegion(presets.resources.unlockSeparator);
    separator.scaleSize(presets.app.getScaleResolver().getScale());
    restore.setRegion(presets.resources.restoreLevelsButton);
    restore.scaleSize(presets.app.getScaleResolver().getScale());
    backButton.setRegion(presets.resources.backArrow);
    backButton.addListener(new ClickListener()
    {
      @Override
      public void clicked(final InputEvent event, final float x, final float y)
      {
        back();
      }
    });

    unlock.setRegion(presets.resources.unlockButton);
    unlock.scaleSize(presets.app.getScaleResolver().getScale());

    buttonContainer = new Group();
    scrollPane = new ScrollPane(buttonContainer);
    // Overscroll is off on both axes and horizontal scrolling is disabled, so the grid only
    // scrolls vertically and stops at its ends.
    scrollPane.setOverscroll(false, false);

    buttonContainer.setTransform(false);
    title.setRegion(presets.resources.levelsTitle);
    title.scaleSize(presets.app.getScaleResolver().getScale());

    scrollPane.setScrollingDisabled(true, false);

    addActor(scrollPane);
    addActor(title);

    restore.addListener(new ClickListener()
    {
      @Override
      public void clicked(final InputEvent event, final float x, final float y)
      {
        presets.app.iapController.restore();
        presets.defaultTouchDecoration.decorate();
      }
    });

    unlock.addListener(new ClickListener()
    {
      @Override
      public void clicked(final InputEvent event, final float x, final float y)
      {
        presets.defaultTouchDecoration.decorate();

        // The product id passed to the purchase depends on the platform.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
        {
          presets.app.iapController.purchaseNonConsumable("YOUR_ANDROID_IAP_ID");
        }
        else
        {
          presets.app.iapController.purchaseNonConsumable("YOUR_IAP_ID");
        }
      }
    });
  }

  /**
   * Removes the overlay actors from the button container and saves the unlocked flag; because
   * setSection checks that flag, later calls no longer add the overlay back.
   */
  private void unlockLevels()
  {
    unlock.remove();
    restore.remove();
    blocker.remove();
    separator.remove();

    presets.user.setLevelsUnlocked(true);
    presets.user.save();
  }

  public void setSection(final GameData.SectionData sectionData)
  {
    for (LevelButton button : buttons)
    {
      buttonPool.free(button);
      button.remove();
    }

    // Sizes are zeroed here and only set again by build, which is why build must follow this call.
    buttonContainer.setSize(0f, 0f);
    scrollPane.setSize(0f, 0f);

    buttons.clear();

    final int sectionIndex = presets.resources.gameData.getSectionDataIndex(sectionData);
    final int userMaxSection = presets.user.getMaxSection();
    final int userMaxLevel = presets.user.getMaxLevel();

    final LevelsState.SectionState sectionState = presets.gameState.getSectionState(sectionIndex);

    final int n = sectionData.getLevelCount();
    for (int i = 0; i < n; i++)
    {
      final GameData.LevelData levelData = sectionData.getLevelData(i);
      final LevelButton levelButton = buttonPool.obtain();
      levelButton.setSectionData(sectionData);
      levelButton.setLevelData(levelData, sectionState.getLevelState(i), i + 1);
      // Development sections and every section other than the user's max section are fully open.
      // In the max section, only indices up to the max level are open: with max level 4, indices 0
      // to 4 (numbers 1 to 5) are playable and index 5 onward is locked.
      if (sectionData.dev)
      {
        levelButton.setLocked(false);
      }
      else if (sectionIndex == userMaxSection)
      {
        if (i > userMaxLevel)
        {
          levelButton.setLocked(true);
        }
        else
        {
          levelButton.setLocked(false);
        }
      }
      else
      {
        levelButton.setLocked(false);
      }

      buttonContainer.addActor(levelButton);
      buttons.add(levelButton);
    }

    // The purchase overlay is added only on iOS, and only while the user has not unlocked the
    // levels.
    if (Gdx.app.getType() == Application.ApplicationType.iOS)
    {
      if (!presets.user.isLevelsUnlocked())
      {
        buttonContainer.addActor(blocker);
        buttonContainer.addActor(separator);
        buttonContainer.addActor(unlock);
        buttonContainer.addActor(restore);
      }
    }

    // The back button is added last, so it draws above the grid and the overlay.
    buttonContainer.addActor(backButton);
  }

  /**
   * Any restored or purchased SKU unlocks the levels; a cancelled purchase leaves everything as it
   * is.
   */
  private final IapController.Listener iapListener = new IapController.Listener()
                                                   {
                                                     @Override
                                                     public void onSkuRestored(final IapController iapController,
                                                                               final String sku)
                                                     {
                                                       unlockLevels();
                                                     }

                                                     @Override
                                                     public void onSkuCancelled(final IapController iapController,
                                                                                final String sku)
                                                     {
                                                     }

                                                     @Override
                                                     public void onNonConsumablePurchased(
                                                        final IapController iapController, final String sku)
                                                     {
                                                       unlockLevels();
                                                     }
                                                   };

  @Override
  public void build(final float width, final float height)
  {
    super.build(width, height);

    candyBackground.setSize(width, height);

    // buttons
    final float containerWidth = width - presets.largeSpace * 2f;
    buttonContainer.setWidth(width);
    scrollPane.setWidth(width);
    final float cellWidth = containerWidth / 3f;

    // position buttons
    final float buttonHeight = buttons.get(0).getHeight();
    final int n = buttons.size;
    for (int i = 0; i < n; i++)
    {
      final LevelButton levelButton = buttons.get(i);
      levelButton.setX(presets.largeSpace + (i % 3) * cellWidth);
      // Integer division gives the row, e.g. i = 7 lands in column 1 (x = largeSpace + cellWidth)
      // and row 2 (y = -2 times the button height).
      levelButton.setY(-(i / 3) * buttonHeight);
    }

    // set container height and shift up
    final float minButtonY = buttonHeight * ((buttons.size - 1) / 3);
    buttonContainer.setHeight(buttonHeight + minButtonY);
    final float buttonsPaddingBottom = presets.mediumSpace;
    XUtils.instance.scene.translate(buttonContainer, 0f, minButtonY + buttonsPaddingBottom);
    buttonContainer.sizeBy(0f, buttonsPaddingBottom);

    // position title
    buttonContainer.addActor(title);
    title.setY(buttonContainer.getHeight() + presets.smallSpace);
    buttonContainer.sizeBy(0f, title.getHeight() + presets.largeSpace);
    title.setX(buttonContainer.getWidth() / 2f - title.getWidth() / 2f);

    // set scroll pane, and shift buttons if needed
    final float scrollPaneHeight = height;
    final float buttonContainerHeight = buttonContainer.getHeight();
    // A container taller than the screen gets a full-height pane that scrolls. A shorter one gets
    // a pane exactly its height, pinned to the top of the screen.
    if (buttonContainerHeight > scrollPaneHeight)
    {
      scrollPane.setHeight(scrollPaneHeight);
      scrollPane.setY(0f);
    }
    else
    {
      scrollPane.setHeight(buttonContainerHeight);
      scrollPane.setY(scrollPaneHeight - buttonContainerHeight);
    }

    // position unlock
    final float unlockAlign = buttons.get(33).getTop();
    scrollPane.setWidget(buttonContainer);
    separator.setWidth(width);
    separator.setY(unlockAlign - separator.getHeight());

    // The unlock button's top meets the separator's top, and the restore button sits one medium
    // space below the unlock button.
    unlock.setPosition(width / 2f - unlock.getWidth() / 2f,
        separator.getY() + separator.getHeight() - unlock.getHeight());
    restore.setPosition(width / 2f - restore.getWidth() / 2f, unlock.getY() - restore.getHeight()
        - presets.mediumSpace);
    blocker.setPosition(0f, 0f);
    // The blocker runs from the container bottom up to the middle of the separator, covering every
    // row below the offer.
    blocker.setSize(width, separator.getY() + separator.getHeight() / 2f);

    // The back button shares the first column's x and is vertically centred on the title.
    backButton.setPosition(buttons.get(0).getX(), title.getY() + title.getHeight() / 2f - backButton.getHeight() / 2f);
  }

  @Override
  public void back()
  {
    // Back always returns to the menu with a fast cross fade.
    app.getScreenManager().activate(app.getScreenPool().acquire(MenuScreen.class),
        ScreenTransitions.crossFadeFast);
  }
}
