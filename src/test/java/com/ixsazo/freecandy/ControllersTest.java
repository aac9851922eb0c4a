/*
 * Checks the purchase controller and the interstitials controller against small recording classes,
 * with no screens involved. The purchase tests call the controller before and after answering the
 * recorded store's boot through the delegate it kept, then compare the recorded call names. The
 * interstitial tests answer each ad's load by hand and then run what was posted to the app thread,
 * so the controller has reacted before the next assertion. Those tests first start the shared
 * headless app through the harness.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.InterstitialInterface.Provider;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The purchase queue and the interstitial waterfall that the game's purchase and ad jobs rest on.
 */
public class ControllersTest {

    /**
     * Records each call by name and keeps the delegate handed to boot; the tests answer boot and
     * purchases through that one delegate, since restore and buy ignore theirs.
     */
    private static final class RecordingIap implements IapInterface {
        final Array<String> calls = new Array<>();
        Delegate delegate;

        @Override
        public void boot(SkuList skuList, Delegate delegate) {
            this.delegate = delegate;
            calls.add("boot");
        }

        @Override
        public void consumeAll() {
            calls.add("consumeAll");
        }

        @Override
        public void restore(Delegate delegate) {
            calls.add("restore");
        }

        @Override
        public void buyNonConsumable(String skuId, Delegate delegate) {
            calls.add("buy " + skuId);
        }
    }

    /**
     * Counts loads and shows; each helper reports a provider event and then runs the posted work,
     * so the controller has acted when the helper returns.
     */
    private static final class Ad extends InterstitialInterface.Fundamentals {
        int loads;
        int shows;
        boolean loaded;

        Ad(Provider provider) {
            super(provider);
        }

        @Override
        public void isLoaded(Delegate delegate) {
            // Answers at once with the loaded flag, which only fill sets.
            delegate.onLoadedState(this, loaded);
        }

        @Override
        protected void performLoad() {
            loads++;
        }

        @Override
        protected void performShow() {
            shows++;
        }

        void noFill() {
            onProviderInterstitialError();
            GameHarness.runPosted();
        }

        void fill() {
            loaded = true;
            onProviderInterstitialLoaded();
            GameHarness.runPosted();
        }

        void close() {
            onProviderInterstitialClosed();
            GameHarness.runPosted();
        }
    }

    @Test
    public void purchasesAskedForWhileBootingRunAfterTheBootOneAtATime() {
        final RecordingIap iap = new RecordingIap();
        final IapController controller = new IapController(iap);
        final Array<String> purchased = new Array<>();
        controller.addListener(new IapController.Listener() {
            @Override
            public void onNonConsumablePurchased(IapController c, String skuId) {
                purchased.add(skuId);
            }
        });
        controller.boot(new IapInterface.SkuListBuilder().addSku("a").build());
        controller.purchaseNonConsumable("a");
        controller.purchaseNonConsumable("b");
        controller.purchaseNonConsumable("a");
        controller.restore();
        controller.consumeAll();
        // Until boot is answered, no other call reaches the store.
        assertEquals("[boot]", iap.calls.toString());

        // Answering a successful boot releases the queue: consumeAll and restore reach the store
        // first, then a single purchase.
        iap.delegate.onBootFinished(iap, true);
        assertEquals("[boot, consumeAll, restore, buy b]", iap.calls.toString());
        // Reporting b bought reaches the listener and starts the next queued purchase; the two
        // requests for a end up as one buy.
        iap.delegate.onNonConsumablePurchased(iap, "b");
        assertEquals("[b]", purchased.toString());
        assertEquals("[boot, consumeAll, restore, buy b, buy a]", iap.calls.toString());
    }

    @Test
    public void anUnavailableStoreRunsNothingThatWasQueued() {
        final RecordingIap iap = new RecordingIap();
        final IapController controller = new IapController(iap);
        controller.boot(new IapInterface.SkuListBuilder().addSku("a").build());
        controller.purchaseNonConsumable("a");
        controller.restore();
        // A failed boot drops the queued purchase and restore, and later requests are not passed
        // to the store either.
        iap.delegate.onBootFinished(iap, false);
        controller.purchaseNonConsumable("a");
        assertEquals("[boot]", iap.calls.toString());
    }

    @Test
    public void noFillMovesDownTheListAndALaunchDuringLoadingRestartsFromTheTop() {
        GameHarness.initGdx();
        final Ad admob = new Ad(Provider.ADMOB);
        final Ad appnext = new Ad(Provider.APPNEXT);
        final Ad unknown = new Ad(Provider.UNKNOWN);
        final InterstitialsController controller = new InterstitialsController(new InterstitialCollection.Builder()
                .addInterstitial(admob).addInterstitial(appnext).addInterstitial(unknown).build());
        // The second provider of this list has no ad in the collection, so a no-fill on the first
        // moves straight to the third.
        controller.setProviders(new Provider[]{Provider.ADMOB, Provider.CHARTBOOST, Provider.APPNEXT, Provider.UNKNOWN});

        controller.launchLoadFlow();
        assertEquals(1, admob.loads);
        admob.noFill();
        assertEquals(1, appnext.loads);

        // Launching while the third is still loading starts no new load at once; the flow restarts
        // from the top of the list when that load fails.
        controller.launchLoadFlow();
        assertEquals(1, admob.loads);
        appnext.noFill();
        assertEquals(2, admob.loads);
        assertEquals(0, unknown.loads);

        // Two more no-fills reach the last provider, whose filled ad is the one shown.
        admob.noFill();
        appnext.noFill();
        assertEquals(1, unknown.loads);
        unknown.fill();
        controller.showLoadedInterstitial();
        assertEquals(1, unknown.shows);
    }

    @Test
    public void moreGamesLoadAgainAfterOneCloses() {
        GameHarness.initGdx();
        final Ad moreApps = new Ad(Provider.UNKNOWN_MORE_APPS);
        final FreeCandy game = new FreeCandy(new InterstitialCollection.Builder().addInterstitial(moreApps).build(),
                new IapInterface.IapUniversal());
        game.moreGames.launchLoadFlow();
        moreApps.fill();
        game.moreGames.showLoadedInterstitial();
        assertEquals(1, moreApps.shows);
        // Closing a shown more-games ad starts its next load, the second in all.
        moreApps.close();
        assertEquals(2, moreApps.loads);
    }
}
