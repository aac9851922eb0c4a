/*
 * Base for the game's screens: it holds the app and presets, adds a background actor built from
 * the preset background texture in its constructor, and stretches that background to the window
 * size whenever build runs.
 */
package com.ixsazo.freecandy.screens;

import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.screen.Screen;

public abstract class BaseScreen extends Screen {

    public final FreeCandy app;
    public final Presets presets;

    public final TextureActor background;

    public BaseScreen(FreeCandy app, Presets presets) {
        this.app = app;
        this.presets = presets;
        this.background = new TextureActor(presets.resources.background);
        addActor(background);
    }

    @Override
    public void build(float windowWidth, float windowHeight) {
        background.setSize(windowWidth, windowHeight);
    }

}
