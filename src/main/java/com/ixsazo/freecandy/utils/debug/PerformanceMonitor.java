/*
 * Label that rewrites its text about once per second from act. It shows frame rate, Java and
 * native heap in whole megabytes, and the public maxSprites and renderCalls counters, which other
 * code must fill.
 */
package com.ixsazo.freecandy.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class PerformanceMonitor extends Label {
    private float stateTime = 0.0f;
    public int maxSprites = 0;
    public int renderCalls = 0;
    private final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();

    public PerformanceMonitor(BitmapFont font) {
        super("", new LabelStyle(font, Color.WHITE));
        setPosition(20, 200);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
        // stateTime resets to zero rather than subtracting one second, so the overshoot is
        // dropped. Heap bytes use integer division, so 5,500,000 bytes show as 5.
        if (stateTime >= 1.0f) {
            stringBuilder.setLength(0);
            stringBuilder.append("FPS: ").append(Gdx.graphics.getFramesPerSecond())
                .append("\nJava Heap(MB): ").append(Gdx.app.getJavaHeap() / (1024 * 1024))
                .append("\nNative Heap(MB): ").append(Gdx.app.getNativeHeap()/ (1024 * 1024))
                .append("\nSprites per cycle: ").append(maxSprites)
                .append("\nGPU render count: ").append(renderCalls);
            setText(stringBuilder);
            stateTime = 0.0f;
        }
    }
}
