/*
 * Wraps an IapInterface backend with a state machine that defers requests made before or during
 * boot and runs non-consumable purchases one at a time. Game code calls boot, consumeAll, restore
 * and purchaseNonConsumable. The backend answers through the private delegate, which updates the
 * flags and the restored-sku list and forwards events to registered listeners. Requests made while
 * booting are replayed once onBootFinished reports the store available. Queued purchase skus are
 * drained one by one as each purchase succeeds or fails.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public class IapController {
    /**
     * Receives every backend callback; boot, restore and buy all hand this same delegate to the
     * backend.
     */
    private final IapInterface.Delegate    iapDelegate = new IapInterface.Delegate() {
        @Override
        public void onSkuRestored(IapInterface iap, String skuId) {
            // Restored skus are recorded so isSkuRestored can answer later without asking the
            // store again.
            purchases.add(skuId);
            // begin and end on the DelayedRemovalArray hold back removals a listener makes inside
            // its callback until the loop ends, so the iteration is not disturbed.
            listeners.begin();
            for (Listener listener : listeners) {
                listener.onSkuRestored(IapController.this, skuId);
            }
            listeners.end();
        }

        @Override
        public void onSkuCancelled(IapInterface iap, String skuId) {
            purchases.removeValue(skuId, false);
            listeners.begin();
            for (Listener listener : listeners) {
                listener.onSkuCancelled(IapController.this, skuId);
            }
            listeners.end();
        }

        @Override
        public void onNonConsumablePurchaseFailed(IapInterface iap, String skuId) {
            // Failures that arrive when no purchase is outstanding are ignored. Clearing the flag
            // before retrying lets purchaseNonConsumable start the next queued sku instead of
            // queuing it again.
            if (purchasing) {
                purchasing = false;
                if ( pendingNonConsumablePurchaseSkus.size > 0) {
                    purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
                }
            }
        }

        @Override
        public void onNonConsumablePurchased(IapInterface iap, String skuId) {
            if (purchasing) {
                purchasing = false;
                listeners.begin();
                for (Listener listener : listeners) {
                    listener.onNonConsumablePurchased(IapController.this, skuId);
                }
                listeners.end();
                // pop takes the most recently queued sku, so queued purchases run last-in
                // first-out; for example a queue of [A, B] buys B next, then A.
                if ( pendingNonConsumablePurchaseSkus.size > 0) {
                    purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
                }
            }
        }

        @Override
        public void onBootFinished(IapInterface iap, boolean available) {
            // Only the first finish of a boot begun through boot() is honoured.
            if (booting) {
                booting = false;
                booted = true;
                iapAvailable = available;
                // When the store is unavailable the deferred flags stay set and the queued skus
                // stay in the list, but nothing runs.
                if (available) {
                    if ( consumeAllAfterBoot ) {
                        consumeAllAfterBoot = false;
                        consumeAll();
                    }
                    if ( restoreAfterBooted ) {
                        restoreAfterBooted = false;
                        restore();
                    }
                    // This flag is only set together with adding a sku, so the queue is not empty
                    // here; only one sku is started and the rest wait for its result.
                    if ( purchaseSkusAfterBooted ) {
                        purchaseSkusAfterBooted = false;
                        purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
                    }
                }
            }
        }
    };
    private final IapInterface              iap;
    private final DelayedRemovalArray<Listener> listeners = new DelayedRemovalArray<>();
    /**
     * booting is true from boot() until onBootFinished, after which booted stays true, so the two
     * are never both set.
     */
    private boolean                         booting;
    private boolean                         booted;
    private boolean                         iapAvailable;
    private boolean                         purchasing;
    private boolean                         consumeAllAfterBoot;
    private boolean                         restoreAfterBooted, purchaseSkusAfterBooted;
    /**
     * Skus requested while booting or while another purchase is running; each sku is held at most
     * once.
     */
    private final Array<String>             pendingNonConsumablePurchaseSkus = new Array<>();
    private final Array<String>             purchases = new Array<>();

    public IapController(IapInterface iap) {
        if (iap == null) {
            throw new IllegalArgumentException("iap cannot be null.");
        }
        this.iap = iap;
    }

    public void boot(IapInterface.SkuList skuList) {
        if (!booted && !booting) {
            // Set before calling the backend because a backend may report boot finished
            // synchronously, as IapUniversal does, and the delegate ignores that callback unless
            // booting is true.
            booting = true;
            iap.boot(skuList, iapDelegate);
        }
    }

    public void consumeAll() {
        // Unlike restore, this defers even before boot() has been called, and the request runs
        // once a boot reports the store available.
        if (!booted) {
            consumeAllAfterBoot = true;
        } else if (iapAvailable) {
            consumeAllAfterBoot = false;
            iap.consumeAll();
        }
    }

    public void restore() {
        // Before boot() starts, or after a boot that found the store unavailable, the request is
        // dropped without effect.
        if (booting) {
            restoreAfterBooted = true;
        } else if (iapAvailable) {
            iap.restore(iapDelegate);
        }
    }

    public void purchaseNonConsumable(String skuId) {
        if (booting) {
            purchaseSkusAfterBooted = true;
            if (!pendingNonConsumablePurchaseSkus.contains(skuId, false)) {
                pendingNonConsumablePurchaseSkus.add(skuId);
            }
        } else if (purchasing) {
            if (!pendingNonConsumablePurchaseSkus.contains(skuId, false)) {
                pendingNonConsumablePurchaseSkus.add(skuId);
            }
        } else if (iapAvailable) {
            // Set before the backend call so that a synchronous purchase result still passes the
            // purchasing check in the delegate.
            purchasing = true;
            iap.buyNonConsumable(skuId, iapDelegate);
        }
    }

    public boolean isSkuRestored(String skuId) {
        return purchases.contains(skuId, true);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.removeValue(listener, true);
    }

    public boolean hasListener(Listener listener) {
        return listeners.contains(listener, true);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isBooting() {
        return booting;
    }

    public boolean isBooted() {
        return booted;
    }

    public boolean isIapAvailable() {
        return iapAvailable;
    }

    public boolean isPurchasing() {
        return purchasing;
    }

    /**
     * No-op base class; subclasses override only the events they need.
     */
    public static class Listener {
        public void onNonConsumablePurchased(IapController controller, String skuId) {
        }

        public void onSkuRestored(IapController controller, String skuId) {
        }

        public void onSkuCancelled(IapController controller, String skuId) {
        }
    }
}
