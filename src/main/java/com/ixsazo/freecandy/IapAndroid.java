/*
 * Wraps IabHelper for Google Play in-app billing behind IapInterface. boot must finish before
 * consumeAll, restore or buyNonConsumable, and restore and buy also need billing to be available.
 * Flags on this object track booting, booted, availability, an open purchase and a pending consume
 * request. Each delegate callback is posted to the libGDX thread with Gdx.app.postRunnable. The
 * host activity must forward onActivityResult for purchases to complete and call onDestroy to
 * release the helper.
 */
package com.ixsazo.freecandy;

import android.content.Intent;

import com.android.vending.utils.IabHelper;
import com.android.vending.utils.IabResult;
import com.android.vending.utils.Inventory;
import com.android.vending.utils.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.utils.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for communication with the Product Service.
 * 
 */
public final class IapAndroid implements IapInterface{

	//<Attributes>
	//==========================================================
    private final AndroidApplication application;
	private final IabHelper helper;
	/**
	 * Set by boot; restore checks only the SKUs in this list.
	 */
	private IapInterface.SkuList skuList;
	/**
	 * Becomes true when setup finishes, whether or not it succeeded; available tells the two cases
	 * apart.
	 */
	private boolean booted;
	private boolean booting;
	private boolean available;
	/**
	 * Guards against a second purchase flow while one is still open.
	 */
	private boolean purchasing;
	/**
	 * Set by consumeAll and acted on by the next successful restore, which then resets it.
	 */
	private boolean consumeAllRequested;
	//==========================================================
	//</Attributes>

	
	//<Constructor>
	//==========================================================
	public IapAndroid(AndroidApplication application, String iapLicense){
		this.application = application;
		this.helper = new IabHelper(application, iapLicense);
	}
	//==========================================================
	//</Constructor>
	
	
	//<Boot sequence>
	//==========================================================
	
	/**
	 * {@inheritDoc}
	 */
	public void boot(final IapInterface.SkuList skuList, final IapInterface.Delegate delegate){
		// A second boot throws even after a failed setup, so billing stays unavailable for this
		// object.
		if(this.booted) throw new IllegalStateException("iap already booted.");
		if(this.booting) throw new IllegalStateException("iap booting. Wait for it to finish");
		if(skuList == null) throw new IllegalArgumentException("skuList cannot be null.");
		
		this.skuList = skuList;
		this.booting = true;
		
		this.helper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
			public void onIabSetupFinished(IabResult result){
				booting = false;
				booted = true;
				
				if(!result.isSuccess()){
					Log.trace(this, "Problem setting up In-app Billing: " + result);
					available = false;
				} else {
					available = true;
				}
				
				if(delegate != null){
					// Posting moves the delegate call from the billing callback onto the game
					// thread.
					Gdx.app.postRunnable(new Runnable(){
						public void run() {
							delegate.onBootFinished(IapAndroid.this, available);
						}
					});
				}
			}
		});
	}
	//==========================================================
	//</Boot sequence>


	//<Consume sequence>
	//==========================================================

	/**
	 * {@inheritDoc}
	 */

	public void consumeAll(){
		// Only records the request; consumption happens during the next restore. It checks booted
		// but not available.
		if(!this.booted) throw new IllegalStateException("iap not booted");
		
		this.consumeAllRequested = true;
	}
	//==========================================================
	//</Consume sequence>


	//<Restore sequence>
	//==========================================================

	/**
	 * {@inheritDoc}
	 */
	public void restore(final IapInterface.Delegate delegate){
		if(!this.booted) throw new IllegalStateException("iap not booted.");
		if(!this.available) throw new IllegalStateException("iap not available");
		
		// The inventory query is started from the Android UI thread; its result decides what is
		// restored, cancelled and consumed.
		this.application.runOnUiThread(new Runnable(){
			public void run(){
				// false skips fetching SKU details, since only the owned purchases are needed.
				helper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener(){
					public void onQueryInventoryFinished(IabResult result, final Inventory inventory){
						if(result.isFailure()){
							Log.trace(this, "Purchase restore failed: ", result.getMessage());
						} else {
							IabHelper.OnConsumeMultiFinishedListener consumeFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
								public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results){
									// Purchases and results are paired by index; if the list sizes
									// differ, nothing is erased from the local inventory.
									if (purchases.size() == results.size()) {
										int n = purchases.size();
										
										for (int i = 0; i < n; i++) {
											if (results.get(i).isFailure()) {
												Log.trace(this, "Purchase consume failed: " + results.get(i).getMessage());
											} else {
												inventory.erasePurchase(purchases.get(i).getSku());
											}
										}
									}
								}
							};
							
							final Array<String> restoredSkus = new Array<String>();
							final Array<String> canceledSkus = new Array<String>();
							ArrayList<Purchase> purchasesToConsume = new ArrayList<Purchase>();
							
							// Example: SKUs a and b, a owned with state 0, b owned with state 1,
							// no consume request: a is restored, b is cancelled and consumed. With
							// a consume request, both are cancelled and consumed. An SKU that is
							// not owned gets no callback.
							int n = skuList.getSkuCount();
							for(int i = 0; i < n; i++){
								String sku = skuList.getSkuAt(i);
								
								if(inventory.hasPurchase(sku)){
									Purchase purchase = inventory.getPurchase(sku);
									
									if(consumeAllRequested){
										purchasesToConsume.add(purchase);
										canceledSkus.add(sku);
									} else {
										int purchaseState = purchase.getPurchaseState();
										
										// state 0 is a completed purchase, anything else gets consumed
										if (purchaseState == 0){
											restoredSkus.add(sku);
										}
										else {
											canceledSkus.add(sku);
											purchasesToConsume.add(purchase);
										}
									}
								}
							}

							// Consumption runs asynchronously, and the delegate callbacks below do
							// not wait for it to finish.
							if(purchasesToConsume.size() > 0){
								helper.consumeAsync(purchasesToConsume, consumeFinishedListener);
							}

							// Cleared only after a successful query; a failed query leaves the
							// request pending for the next restore.
							consumeAllRequested = false;
							
							if(delegate != null){
								Gdx.app.postRunnable(new Runnable(){
									public void run(){
										// All restored callbacks are delivered before any
										// cancelled callback, in SKU list order.
										for(String sku : restoredSkus){
											delegate.onSkuRestored(IapAndroid.this, sku);
										}
										
										for(String sku : canceledSkus){
											delegate.onSkuCancelled(IapAndroid.this, sku);
										}
									}
								});
							}
							
							
						}
					}
				});
			}
		});
	}
	//==========================================================
	//</Restore sequence>

	
	//<Purchase sequence>
	//==========================================================
	
	/**
	 * {@inheritDoc}
	 */
	public void buyNonConsumable(final String sku, final IapInterface.Delegate delegate){
		if(!this.booted) throw new IllegalStateException("iap not booted");
		if(!this.available) throw new IllegalStateException("iap not available");
		if(this.purchasing) throw new IllegalStateException("iap is already purchasing an item. Wait for it to finish.");
		
		this.purchasing = true;
		
		// The flow completes only when the activity passes its result to onActivityResult, which
		// hands it to the helper.
		this.helper.launchPurchaseFlow(this.application, sku, 10001, new IabHelper.OnIabPurchaseFinishedListener(){
			public void onIabPurchaseFinished(IabResult result, Purchase purchase){
				// Cleared on both failure and success, so a new purchase can start in either case.
				purchasing = false;
				
				if(result.isFailure()){
					Log.trace(this, "Error purchasing: " + result);
					
					if(delegate != null){
						Gdx.app.postRunnable(new Runnable(){
							public void run(){
								delegate.onNonConsumablePurchaseFailed(IapAndroid.this, sku);
							}
						});
					}
				} else if(delegate != null){
					Gdx.app.postRunnable(new Runnable(){
						public void run(){
							delegate.onNonConsumablePurchased(IapAndroid.this, sku);
						}
					});
				}
			}
		});
	}
	//==========================================================
	//</Purchase sequence>
	
	
	//<Activity interface>
	//==========================================================
	
	public boolean onActivityResult (int requestCode, int resultCode, Intent data){
		// Returns whether the helper handled the result, letting the activity fall back to its own
		// handling otherwise.
		return (this.helper != null) ? this.helper.handleActivityResult(requestCode, resultCode, data) : false;
	}
	
	public void onDestroy(){
		if(this.helper != null){
			// Releases the helper's billing resources; no billing call should follow.
			this.helper.dispose();
		}
	}
	//==========================================================
	//</Activity interface>
	
}
