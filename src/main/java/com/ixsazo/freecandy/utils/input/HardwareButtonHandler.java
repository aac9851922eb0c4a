package com.ixsazo.freecandy.utils.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/**
 * Turns Android's BACK key (and Escape on the desktop) into onBackKey and the MENU key into
 * onMenuKey. It catches the back key, so Android leaves closing the app to the listener.
 */
public final class HardwareButtonHandler extends InputAdapter {

    public interface HardwareButtonListener {
        void onBackKey();

        void onMenuKey();
    }

    private HardwareButtonListener listener;

    public HardwareButtonHandler() {
        Gdx.input.setCatchKey(Keys.BACK, true);
        Gdx.input.setCatchKey(Keys.MENU, true);
    }

    public void setListener(HardwareButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (listener == null) {
            return false;
        }
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            listener.onBackKey();
            return true;
        }
        if (keycode == Keys.MENU) {
            listener.onMenuKey();
            return true;
        }
        return false;
    }
}
