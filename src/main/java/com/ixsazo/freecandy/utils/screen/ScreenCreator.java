/*
 * Creates screens of one class by reflection, through its no-argument constructor.
 */
package com.ixsazo.freecandy.utils.screen;

/**
 * Generic screen creator used by {@link ScreenPool}.
 */
public class ScreenCreator<T extends Screen> {
	public final Class<T> type;

	public ScreenCreator(Class<T> type) {
		this.type = type;
	}

	public T create() {
		T screen = null;

		try {
			screen = type.newInstance();
		} catch (Exception e) {
			// If creation fails, the error is printed and null is returned.
			e.printStackTrace();
		}

		return screen;
	}
}
