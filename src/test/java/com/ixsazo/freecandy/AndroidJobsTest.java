/*
 * Runs the app's Android screens under Robolectric: the ad page built from the ads held by CompAd,
 * the native ad page with and without a loaded ad, the application's attribution setup, and the
 * launcher's purchase routing. Android graphics calls go through a shadow class, and the libGDX
 * Android backend is instrumented so the launcher can start in the test runtime. The launcher test
 * wires a purchase helper in by reflection and runs posted libGDX runnables by hand to collect the
 * delegate's callbacks.
 */
package com.ixsazo.freecandy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.nativeads.NativeAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ixsazo.freecandy.android.ShadowAndroidGraphics;
import com.tune.Tune;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Android jobs, on Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidJobsTest {
    /**
     * Gives each test a fresh folder for the ad image.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 4 x 4 PNG and returns its file URI, so the ad images have a real local file to
     * load.
     */
    private String imageUrl() throws Exception {
        final File file = folder.newFile("ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdPageShowsTheThreeAdsAndCloseEmptiesCompAd() throws Exception {
        final String url = imageUrl();
        final CompAd ads = CompAd.getInstance();
        ads.setAppnextAd(new AppnextAd("Candy Crash", "4.5", url, url));
        final NativeExpressAdView admob = new NativeExpressAdView(RuntimeEnvironment.getApplication());
        ads.setAdmobAd(admob);
        final com.facebook.ads.NativeAd facebook = new com.facebook.ads.NativeAd(RuntimeEnvironment.getApplication(), "fb");
        facebook.setContent("Sweet Farm", new com.facebook.ads.NativeAd.Image(url), new com.facebook.ads.NativeAd.Image(url));
        ads.setFacebookAd(facebook);

        // setup runs the lifecycle through resume, so the page has filled its views before the
        // checks.
        final ActivityController<CompetitionActivity> controller = Robolectric.buildActivity(CompetitionActivity.class).setup();
        final CompetitionActivity activity = controller.get();
        assertEquals("Candy Crash", text(activity, R.id.title_1));
        assertEquals("4.5", text(activity, R.id.star_1));
        assertEquals("Sweet Farm", text(activity, R.id.title_3));
        // The ad's own view must have been placed inside the page's container.
        assertSame(activity.findViewById(R.id.admob_view), admob.getParent());
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.fb_view)).getChildCount());
        for (int id : new int[]{R.id.frame1, R.id.admob_view, R.id.frame2}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // After the install and info taps, the next started activity must be a plain view of the
        // policy page.
        activity.findViewById(R.id.install_1).performClick();
        activity.findViewById(R.id.i_1).performClick();
        final Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("http://www.appnext.com/policy.html", info.getDataString());

        // Closing finishes the page, and destroying it must clear all three ads held by the CompAd
        // singleton.
        activity.findViewById(R.id.x).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(ads.getAppnextAd());
        assertNull(ads.getAdmobAd());
        assertNull(ads.getFacebookAd());
    }

    @Test
    public void aMissingAdHidesItsFrame() {
        // Only the first ad is set, with no images. The other two frames are expected to be
        // invisible, so the other two ads must be empty when the page is built.
        CompAd.getInstance().setAppnextAd(new AppnextAd("Candy Crash", "4.5", null, null));
        final CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.admob_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.frame2).getVisibility());
    }

    @Test
    public void theNativeAdPageClosesWhenNoAdComes() {
        final InFeed1Activity activity = Robolectric.buildActivity(InFeed1Activity.class).setup().get();
        // Runs the main looper's pending work, after which the page, given no ad, must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNativeAdPageFillsItsViewsWhenAnAdLoads() {
        // Only create runs here, and the test then calls the ad listener's onAdLoaded itself
        // instead of waiting for a real load.
        final InFeed1Activity activity = Robolectric.buildActivity(InFeed1Activity.class).create().get();
        final NativeAd ad = new NativeAd(activity, "id");
        ad.setContent("Candy Land", "Match sweets", "4.8", null);
        activity.nativeAd.getAdListener().onAdLoaded(ad);
        assertEquals("Candy Land", activity.title.getText().toString());
        assertEquals("Match sweets", activity.description.getText().toString());
        assertEquals("4.8", activity.rating.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_view).getVisibility());
        // A loaded ad must also dismiss the progress dialog.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void theApplicationRegistersTheAttributionSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        // The attribution SDK's singleton must exist once the application has started.
        assertTrue(Tune.getInstance() != null);
    }

    /**
     * Runs the main looper and then the runnables posted to the libGDX app. The runnables are
     * copied and the list is cleared first, so one that posts another does not change the list
     * being iterated, and the new one waits for the next call.
     */
    private static void runPosted(AndroidLauncher launcher) {
        shadowOf(Looper.getMainLooper()).idle();
        final Array<Runnable> runnables = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
    }

    @Test
    public void theLauncherStartsTheGameAndPurchasesGoThroughTheBillingHelper() throws Exception {
        final AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().start().get();
        final FreeCandy game = (FreeCandy) Gdx.app.getApplicationListener();
        // The launcher made the store-less backend itself, so the flag is off in this test build.
        assertTrue(game.iap instanceof IapInterface.IapUniversal);

        // As the launcher builds it with Config.enableIapOnAndroid on.
        final IapAndroid iap = new IapAndroid(launcher, Config.androidIapLicenseKey);
        // Puts the helper into the launcher's private field, as onCreate would with the flag on,
        // so onActivityResult and onDestroy reach it.
        final Field field = AndroidLauncher.class.getDeclaredField("iapAndroid");
        field.setAccessible(true);
        field.set(launcher, iap);

        // Records each delegate callback in order, for a single string comparison.
        final Array<String> events = new Array<>();
        final IapInterface.Delegate delegate = new IapInterface.Delegate() {
            @Override
            public void onBootFinished(IapInterface i, boolean available) {
                events.add("boot " + available);
            }

            @Override
            public void onSkuRestored(IapInterface i, String skuId) {
                events.add("restored " + skuId);
            }

            @Override
            public void onNonConsumablePurchaseFailed(IapInterface i, String skuId) {
                events.add("failed " + skuId);
            }

            @Override
            public void onNonConsumablePurchased(IapInterface i, String skuId) {
                events.add("bought " + skuId);
            }
        };
        iap.boot(new IapInterface.SkuListBuilder().addSku(Config.unlockLevelsIapId).build(), delegate);
        // Each call is followed by runPosted so that callbacks posted to the app have run before
        // the check.
        runPosted(launcher);
        iap.restore(delegate);
        runPosted(launcher);
        // Boot succeeds, and the restore reports no owned item.
        assertEquals("[boot true]", events.toString());

        iap.buyNonConsumable(Config.unlockLevelsIapId, delegate);
        // An OK result with an empty intent goes to the launcher, which passes it to the helper,
        // and it must end as a failed purchase of the item.
        launcher.onActivityResult(10001, Activity.RESULT_OK, new Intent());
        runPosted(launcher);
        assertEquals("[boot true, failed " + Config.unlockLevelsIapId + "]", events.toString());
    }
}
