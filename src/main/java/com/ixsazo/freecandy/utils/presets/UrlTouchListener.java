package com.ixsazo.freecandy.utils.presets;

import com.badlogic.gdx.Gdx;
import com.ixsazo.freecandy.utils.libgdx.TouchDecoration;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;

/**
 * Opens a link, such as the store page, on touch.
 */
public class UrlTouchListener extends TouchListener {
    private final String url;

    public UrlTouchListener(String url, TouchDecoration decoration) {
        super(decoration);
        this.url = url;
    }

    @Override
    public void touched() {
        Gdx.net.openURI(url);
    }
}
