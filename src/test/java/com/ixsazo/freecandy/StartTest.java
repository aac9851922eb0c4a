package com.ixsazo.freecandy;

import com.ixsazo.freecandy.screens.MenuScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void loadingScreenTurnsIntoTheMenuWithPurchasesBooted() {
        final GameHarness game = GameHarness.start();
        game.screen(MenuScreen.class);
        assertTrue(game.app.iapController.isBooted());
        assertEquals(Config.iosUnlockLevelsIapId, game.bootedSkus.first());
    }
}
