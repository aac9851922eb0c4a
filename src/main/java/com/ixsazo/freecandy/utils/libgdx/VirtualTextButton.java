/*
 * A TextButton holding at most one ClickListener as its action, which can also be fired from code
 * through click.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class VirtualTextButton extends TextButton {
    private ClickListener action = null;

    public VirtualTextButton(String title, TextButtonStyle textButtonStyle) {
        super(title, textButtonStyle);
    }

    public void setAction(ClickListener action) {
        // The previous action is removed first, so swapping actions never leaves two listeners
        // attached.
        if(this.action != null)
            removeListener(this.action);

        this.action = action;
        if(action != null)
            addListener(action);
    }

    public void click() {
        if(action != null)
            action.clicked(null, 0f, 0f);
    }
}
