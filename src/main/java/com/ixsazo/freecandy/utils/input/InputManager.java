/*
 * Queues input as it arrives and replays it when handle is called, through a multiplexer whose
 * last processor is always the stage, so added handlers see each event before the stage does.
 * While locked, new events are refused and handle discards whatever is already queued. The
 * constructor makes the manager the app's input processor.
 */
package com.ixsazo.freecandy.utils.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixsazo.freecandy.utils.libgdx.StageExt;

/**
 * The app's input processor. Events are queued as they come and handed on in handle(), once a
 * frame: first to the handlers, in the order they were added, then to the stage. Events that
 * arrive or are handled while locked are dropped.
 */
public final class InputManager implements InputProcessor {
    private final InputEventQueue queue = new InputEventQueue();
    private final InputMultiplexer processors = new InputMultiplexer();
    private boolean locked = false;

    public InputManager(StageExt stage) {
        processors.addProcessor(stage);
        // Replaces any processor set before, so input reaches the app through this queue.
        Gdx.input.setInputProcessor(this);
    }

    public void addHandler(InputProcessor handler) {
        // Inserts just before the stage and keeps handlers in the order they were added: [stage]
        // becomes [A, stage], then [A, B, stage].
        processors.addProcessor(processors.size() - 1, handler);
    }

    public void handle() {
        // Draining with null empties the queue without delivering, so events queued before lock
        // are dropped.
        queue.drain(locked ? null : processors);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Each event is stamped with its arrival time as it is queued. While locked, it is refused
        // instead.
        return !locked && queue.keyDown(keycode, TimeUtils.nanoTime());
    }

    @Override
    public boolean keyUp(int keycode) {
        return !locked && queue.keyUp(keycode, TimeUtils.nanoTime());
    }

    @Override
    public boolean keyTyped(char character) {
        return !locked && queue.keyTyped(character, TimeUtils.nanoTime());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return !locked && queue.touchDown(screenX, screenY, pointer, button, TimeUtils.nanoTime());
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return !locked && queue.touchUp(screenX, screenY, pointer, button, TimeUtils.nanoTime());
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return !locked && queue.touchDragged(screenX, screenY, pointer, TimeUtils.nanoTime());
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return !locked && queue.mouseMoved(screenX, screenY, TimeUtils.nanoTime());
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return !locked && queue.scrolled(amountX, amountY, TimeUtils.nanoTime());
    }
}
