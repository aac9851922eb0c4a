/*
 * Root libGDX application that wires purchases and ads before the first screen. The constructor
 * builds one IapController and two InterstitialsControllers that share a single interstitial
 * collection; the more-games controller gets its own providers and reloads after every close.
 * launch then sets logging, optionally turns on performance monitoring, boots purchases with the
 * platform's SKU, sets the main interstitial providers and shows the LoadingScreen.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixsazo.freecandy.IapInterface.SkuListBuilder;
import com.ixsazo.freecandy.InterstitialInterface.Provider;
import com.ixsazo.freecandy.screens.LoadingScreen;
import com.ixsazo.freecandy.utils.App;
import com.ixsazo.freecandy.utils.debug.Log;
import com.ixsazo.freecandy.utils.screen.ScreenManager;

public class FreeCandy extends App{
	public final InterstitialCollection interstitialCollection;
	public final IapInterface iap;
	public IapController iapController;
	public final InterstitialsController interstitial;
	public final InterstitialsController moreGames;

	public FreeCandy(InterstitialCollection interstitialCollection, IapInterface iap){
		super(interstitialCollection);
		this.interstitialCollection = interstitialCollection;
		this.iap = iap;
		
		this.iapController = new IapController(this.iap);
		this.interstitial = new InterstitialsController(this.interstitialCollection);
		this.moreGames = new InterstitialsController(this.interstitialCollection);
		
        // Each time a more-games interstitial closes, its load flow is started again on the same
        // controller.
        this.moreGames.addDelegate(new InterstitialsController.Delegate(){
        	@Override
        	public void onInterstitialClosed(InterstitialsController instance){
				instance.launchLoadFlow();
			}
        });
        
        this.moreGames.setProviders(new Provider[] {Provider.CHARTBOOST_MORE_APPS, Provider.UNKNOWN_MORE_APPS});
		
	}
	@Override
	public void launch(ScreenManager screenManager){
		Log.setEnabled(Config.debug);
		if(Config.monitorPerformance) {
			enablePerformanceMonitor();
		}

		// Android boots with the Android SKU id; every other application type gets the iOS id.
		if(Gdx.app.getType() == ApplicationType.Android){
			iapController.boot(new SkuListBuilder()
				.addSku(Config.unlockLevelsIapId)
				.build()
			);
		} else {
			iapController.boot(new SkuListBuilder()
			.addSku(Config.iosUnlockLevelsIapId)
			.build()
		);
		}
		
		// Providers for the main interstitial are set here in launch, while the more-games
		// providers are set in the constructor.
		interstitial.setProviders(new Provider[] {
			Provider.ADMOB,
			Provider.CHARTBOOST,
			Provider.APPNEXT,
			Provider.UNKNOWN
		});

		screenManager.activate(new LoadingScreen(this));
	}

	@Override
	public void dispose(){
		super.dispose();
	}

	@Override
	public SpriteBatch createSpriteBatch(){
		// The batch holds up to 400 sprites before it must flush.
		return new SpriteBatch(400);
	}

}
