package com.ixsazo.freecandy.utils.screen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Handles Screen creation, cache and reuse.<br>
 * <br>
 * Screens of a registered type are created once and re-used after being freed.
 */
public final class ScreenPool {
	/**
	 * All three maps are keyed by the exact screen class, and free() looks screens up by
	 * getClass().
	 */
	private final ArrayMap<Class<? extends Screen>, ScreenCreator<? extends Screen>> screenCreators = new ArrayMap<Class<? extends Screen>, ScreenCreator<? extends Screen>>(
			20);
	private final ArrayMap<Class<? extends Screen>, Array<Screen>> freeScreens = new ArrayMap<Class<? extends Screen>, Array<Screen>>(20);
	private final ArrayMap<Class<? extends Screen>, Array<Screen>> usedScreens = new ArrayMap<Class<? extends Screen>, Array<Screen>>(20);

	/**
	 * Re-registering a type replaces its creator and starts with empty free and used lists.
	 */
	public ScreenPool registerType(ScreenCreator<? extends Screen> screenCreator) {
		screenCreators.put(screenCreator.type, screenCreator);
		freeScreens.put(screenCreator.type, new Array<Screen>(0));
		usedScreens.put(screenCreator.type, new Array<Screen>(0));
		return this;
	}

	public ScreenPool unregisterType(ScreenCreator<? extends Screen> screenCreator) {
		final Class<? extends Screen> screenType = screenCreator.type;

		if (screenCreators.containsKey(screenType)) {
			screenCreators.removeKey(screenType);
			// Only a registered type is disposed; unknown creators are ignored.
			disposeScreenType(screenType);
		}

		return this;
	}

	public boolean hasRegisteredType(Class<? extends Screen> screenType) {
		return screenCreators.containsKey(screenType);
	}

	public <T extends Screen> Screen acquire(Class<T> screenType) {
		if (!screenCreators.containsKey(screenType)) {
			throw new IllegalArgumentException("Screen of type " + screenType.getSimpleName() + " is not registered.");
		}

		final Array<Screen> freeScreens = this.freeScreens.get(screenType);

		// A new instance is created only when no freed one is waiting; otherwise the most recently
		// freed one is reused.
		if (freeScreens.size == 0) {
			freeScreens.add(screenCreators.get(screenType).create());
		}

		final Screen screen = freeScreens.pop();
		// Lets Screen.remove() return the screen here.
		screen.setPool(this);

		// reset runs on every acquire, including on freshly created screens.
		if (screen instanceof Pool.Poolable) {
			((Pool.Poolable) screen).reset();
		}

		usedScreens.get(screenType).add(screen);

		return screen;
	}

	public void free(Screen screen) {
		// Screens from another pool, of unregistered types, or already free are ignored, so a
		// double free has no effect.
		if (usedScreens.containsKey(screen.getClass())) {
			final Array<Screen> usedScreens = this.usedScreens.get(screen.getClass());

			if (usedScreens.contains(screen, true)) {
				usedScreens.removeValue(screen, true);
				freeScreens.get(screen.getClass()).add(screen);
			}
		}
	}

	public <T extends Screen> void cache(Class<T> screenType) {
		// Pre-creates one instance so a later acquire reuses it; if one is already free, nothing
		// new is created.
		final Screen screen = acquire(screenType);
		free(screen);
	}

	public void cacheAll() {
		for (int i = 0, n = screenCreators.size; i < n; i++) {
			cache(screenCreators.getKeyAt(i));
		}
	}

	/**
	 * Disposes all used and free screens held by this pool.
	 * 
	 * @param isAppDestruct
	 *            whether the destruction of this pool is caused by the application being destroyed.
	 */
	public void dispose(boolean isAppDestruct) {
		// Disposes used screens, then free ones, and empties their lists; creators stay registered.
		disposeScreenMap(usedScreens, isAppDestruct);
		disposeScreenMap(freeScreens, isAppDestruct);
	}

	private void disposeScreenType(Class<? extends Screen> screenType) {
		/*
		 * Calls the dispose method with app destruct argument as false because screen types are only removed when the pool has been explicitly called to do so, not because the application is
		 * being destructed.
		 */

		Array<Screen> freeScreens = this.freeScreens.get(screenType);
		for (Screen screen : freeScreens) {
			screen.dispose(false);
		}

		Array<Screen> usedScreens = this.usedScreens.get(screenType);
		for (Screen screen : usedScreens) {
			screen.dispose(false);
		}

		this.freeScreens.removeKey(screenType);
		this.usedScreens.removeKey(screenType);
	}

	private void disposeScreenMap(ArrayMap<Class<? extends Screen>, Array<Screen>> screenMap, boolean isAppDestruct) {
		for (int i = 0, n = screenMap.size; i < n; i++) {
			for (Screen screen : screenMap.getValueAt(i)) {
				screen.dispose(isAppDestruct);
			}
			screenMap.getValueAt(i).clear();
		}
	}
}
