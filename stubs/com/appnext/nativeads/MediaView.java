/*
 * Stand-in for Appnext's media view, which plays an ad's video or image: an empty frame, as no ad
 * media arrives.
 */
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPLay(boolean autoPlay) {
    }

    public void setMute(boolean mute) {
    }

    public void setClickEnabled(boolean clickEnabled) {
        setClickable(clickEnabled);
    }
}
