/*
 * Builds the objects that game screens share: colors, an easing curve, spacing sizes scaled to the
 * screen, label styles, touch-feedback callbacks and dialog text. It loads the user's saved data
 * and derives the level progress from the stored JSON. When no JSON was saved, it builds the
 * progress fresh from the section and level counts in resources.gameData. It registers itself with
 * the app as a Disposable; dispose releases the resources and then saves the user data.
 */
package com.ixsazo.freecandy.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.ixsazo.freecandy.Config;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.utils.audio.XAudio;
import com.ixsazo.freecandy.utils.dialogs.ConfirmDialogData;
import com.ixsazo.freecandy.utils.libgdx.TouchDecoration;
import com.ixsazo.freecandy.utils.utils.XUtils;

public final class Presets implements Disposable {
    public final FreeCandy app;
    public final Resources resources;
    //Colors
    public final Color lockedColor, unlockedColor;
    //Interpolations
    public final Interpolation bigSwingOut;
    //Data
    public final UserData user;
    /**
     * Built fresh or restored from JSON in the constructor; when restored, its section count comes
     * from the saved data rather than from game.xml.
     */
    public final LevelsState gameState;

    public final Color uiColor;
    /**
     * Fractions of the screen's smaller dimension, so spacing keeps its proportion across screen
     * sizes.
     */
    public final float largeSpace, mediumSpace, smallSpace;

    //Styles
    public final Label.LabelStyle uiMediumLblStyle;
    public final Label.LabelStyle whiteMediumLblStyle;
    public final Label.LabelStyle whiteLargeLblStyle;

    //Touch Decorations
    public final TouchDecoration silentTouchDecoration;
    public final TouchDecoration defaultTouchDecoration;
    public final TouchDecoration toggleTouchDecoration;

    //Dialog data
    public final ConfirmDialogData playGamesDialogData;

    public Presets(final FreeCandy app, final Resources resources) {
        this.app = app;
        this.resources = resources;

        //Colors
        lockedColor = new Color(.5f, .5f, .5f, 1);
        unlockedColor = new Color(1, 1, 1, 1);

        //Interpolations
        bigSwingOut = new Interpolation.SwingOut(4f);

        //User data, with a fresh level state when none was saved
        user = new UserData();
        // resetData runs before load when the reset flag is set.
        if (Config.resetSavedData) {
            user.resetData();
        }
        user.load();
        final String json = user.getGameStateJson();
        // With no saved progress, the state gets one section per game-data section, each sized to
        // its level count, and takes the game data's version.
        if (json == null) {
            final LevelsState.GameStateBuilder gameStateBuilder = new LevelsState.GameStateBuilder(resources.gameData.getVersion());
            for (int i = 0, n = resources.gameData.getSectionCount(); i < n; i++) {
                gameStateBuilder.addSection(resources.gameData.getSectionData(i).getLevelCount());
            }
            gameState = gameStateBuilder.build();
        }else {
            gameState = new LevelsState();
            gameState.fromJson(json);
        }

        //UI COLOR
        uiColor = Color.valueOf(user.getUiColor());

        final float smallerDimension = XUtils.instance.appContainer.getSmallerDimension();
        // Example: a smaller dimension of 720 gives spaces of 72, 36 and 18.
        largeSpace = smallerDimension * 0.1f;
        mediumSpace = smallerDimension * 0.05f;
        smallSpace = smallerDimension * 0.025f;

        //Styles
        uiMediumLblStyle = new Label.LabelStyle(resources.mediumFont, uiColor);
        // These two styles are fixed white, while uiMediumLblStyle takes the user's UI color.
        whiteMediumLblStyle = new Label.LabelStyle(resources.mediumFont, new Color(1, 1, 1, 1));
        whiteLargeLblStyle = new Label.LabelStyle(resources.largeFont, new Color(1, 1, 1, 1));

        //Touch decorations
        silentTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                // Vibration only, with no sound.
                XAudio.vibrate(10);
            }
        };
        // Vibrates and plays the click sound at volume 0.3.
        defaultTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                XAudio.vibrate(10);
                // Volume is lowered only around the click, then set back.
                final float volume = XAudio.getSoundVolume();
                XAudio.setSoundVolume(0.3f);
                XAudio.playSound(resources.clickSfx);
                XAudio.setSoundVolume(volume);
            }
        };
        // Plays the toggle sound at whatever volume is current.
        toggleTouchDecoration = new TouchDecoration() {
            @Override
            public void decorate() {
                XAudio.vibrate(10);
                XAudio.playSound(resources.toggleSfx);
            }
        };

        // A stored max section of 0 is raised to 1.
        if (user.getMaxSection() == 0) {
            user.setMaxSection(1);
        }

        // Sets the startup sound volume; defaultTouchDecoration restores whatever value is current
        // after each click.
        XAudio.setSoundVolume(0.5f);

        //Play games
        playGamesDialogData = new ConfirmDialogData(
                "Google Play Games",
                "Would you like to sign in with your Google account to unlock achievements?",
                "Yes", "No", true
        );

        // Registered so that the app can call dispose below.
        app.addDisposable(this);
    }

    /**
     * Resources are disposed before the user data is saved.
     */
    @Override
    public void dispose() {
        resources.dispose();
        user.save();
    }
}
