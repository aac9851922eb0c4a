/*
 * Starts the game on the desktop in a titled 480 x 800 window. It uses the same two interstitials
 * as the Android start and always uses the store-less purchase backend.
 */
package com.ixsazo.freecandy.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ixsazo.freecandy.FreeCandy;
import com.ixsazo.freecandy.IapInterface;
import com.ixsazo.freecandy.InterstitialCollection;
import com.ixsazo.freecandy.InterstitialInterface;

/**
 * The desktop start: a 480 x 800 window running the game.
 */
public final class DesktopLauncher {

    public static void main(String[] args) {
        final InterstitialCollection collection = new InterstitialCollection.Builder()
                .addInterstitial(new InterstitialInterface.InterstitialUniversal())
                .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                .build();

        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Free Candy");
        // Width comes before height, so the window is portrait like a phone screen.
        config.setWindowedMode(480, 800);
        // The desktop has no store, so purchases always go through IapUniversal.
        new Lwjgl3Application(new FreeCandy(collection, new IapInterface.IapUniversal()), config);
    }
}
