/*
 * A scene2d Label whose scale setters also set the matching font scale, so scaling the actor
 * resizes the drawn text as well as the actor's own scale.
 */
package com.ixsazo.freecandy.utils.libgdx;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelExt extends Label {

    public LabelExt(CharSequence text, LabelStyle labelStyle) {
        super(text, labelStyle);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        setFontScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        setFontScaleY(scaleY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        setFontScale(scaleX, scaleY);
    }
}
