/*
 * Builds screens of a given type by reflection, passing the app and presets that were given to
 * this creator's constructor into the new screen's constructor. If creation fails, the exception
 * is printed and create returns null.
 */
package com.ixsazo.freecandy.screens;

import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.utils.screen.Screen;
import com.ixsazo.freecandy.utils.screen.ScreenCreator;

import java.lang.reflect.Constructor;

public final class BaseScreenCreator<T extends Screen> extends ScreenCreator<T> {

    private final FreeCandy app;
    private final Presets presets;

    public BaseScreenCreator(FreeCandy app, Presets presets, Class<T> viewType) {
        super(viewType);
        this.app = app;
        this.presets = presets;
    }

    @Override
    public T create() {
        T screen = null;

        try {
            Constructor<?>[] ctors = type.getConstructors();
            // Takes the first entry of getConstructors(), so the screen type is expected to expose
            // a public constructor taking (FreeCandy, Presets).
            screen = (T) ctors[0].newInstance(app, presets);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screen;
    }

}
