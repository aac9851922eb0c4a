/*
 * Declares the store contract that IapController drives, plus helper types. SkuListBuilder
 * produces a fixed list of sku ids, Delegate is a no-op base for store callbacks, and IapUniversal
 * is a backend that only logs and reports success. IapUniversal boots and buys synchronously,
 * calling the delegate before returning, so callers must set their own state before invoking it.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;
import com.ixsazo.freecandy.utils.debug.Log;

public interface IapInterface {

    /**
     * Launches the store and prepares iap interface
     * @param skuList skus you want to buy from store
     * @param delegate listen for buy results
     */
    void boot(SkuList skuList, Delegate delegate);

    /**
     * Consumes all non consumables
     */
    void consumeAll();

    /**
     * Restores given purchases
     * Will call delegate.onSkuRestored for restored skus
     * @param delegate listen for buy results
     */
    void restore(Delegate delegate);

    /**
     * Tries to buy given non consumable item.
     * @param skuId sku id
     * @param delegate listen for buy results
     */
    void buyNonConsumable(String skuId, Delegate delegate);

    /**
     * Collects sku ids in order; duplicates are kept, and removeSku drops only the first equal
     * entry.
     */
    class SkuListBuilder {
        private final Array<String>   list = new Array<>();
        public SkuListBuilder() {
        }
        public SkuListBuilder addSku(String sku) {
            list.add(sku);
            return this;
        }

        public SkuListBuilder removeSku(String sku) {
            list.removeValue(sku, false);
            return this;
        }

        public SkuListBuilder clearSkus() {
            list.clear();
            return this;
        }

        /**
         * Copies the current entries into a fresh array, so later builder changes do not alter a
         * SkuList already built. Example: addSku A then addSku B gives [A, B], and getSkuAt(1) is
         * B.
         */
        public SkuList build() {
            final String[] array = new String[list.size];
            final int size = array.length;
            for (int i = 0; i < size; ++i) {
                array[i] = list.get(i);
            }
            return new SkuList(array);
        }
    }

    class SkuList {
        private final String[]  skus;
        /**
         * Protected, so lists come from SkuListBuilder or subclasses. A null array is rejected,
         * but null entries are not checked.
         */
        protected SkuList(String[] skus) {
            if (skus == null) {
                throw new IllegalArgumentException("skus cannot be null.");
            }
            this.skus = skus;
        }

        public String getSkuAt(int index) {
            return skus[index];
        }

        public int getSkuCount() {
            return skus.length;
        }
    }

    /**
     * Every callback is a no-op, so implementers override only what they need.
     */
    class Delegate {
        public void onSkuRestored(IapInterface iap, String skuId) {
        }

        public void onSkuCancelled(IapInterface iap, String skuId) {
        }

        public void onNonConsumablePurchased(IapInterface iap, String skuId) {
        }

        public void onNonConsumablePurchaseFailed(IapInterface iap, String skuId) {
        }

        public void onBootFinished(IapInterface iap, boolean available) {
        }
    }

    class IapUniversal implements IapInterface {
        /**
         * booted makes a second boot fail; consumeAllRequested records a consumeAll that the next
         * restore logs and clears.
         */
        private boolean booted, consumeAllRequested;
        @Override
        public void boot(SkuList skuList, Delegate delegate) {
            if (skuList == null) {
                throw new IllegalArgumentException("skuList cannot be null.");
            } else if (booted) {
                throw new IllegalStateException("iap already booted");
            }

            Log.trace(this, "Booting");
            booted = true;
            if (delegate != null) {
                // Always reports the store as available.
                delegate.onBootFinished(this, true);
            }
        }

        @Override
        public void restore(Delegate delegate) {
            // Never calls the delegate, so no sku is ever reported restored by this backend.
            if (!booted) {
                throw new IllegalStateException("iap not booted.");
            } else if (consumeAllRequested) {
                Log.trace(this, "Consuming all purchases");
                consumeAllRequested = false;
            }
            Log.trace(this, "Restoring");
        }

        @Override
        public void buyNonConsumable(String skuId, Delegate delegate) {
            if (!booted) {
                throw new IllegalStateException("iap not booted");
            } else if (skuId == null) {
                throw new IllegalArgumentException("sku cannot be null");
            }

            Log.trace(this, "Buying non consumable");
            // Every purchase succeeds immediately, before this method returns.
            if (delegate != null) {
                delegate.onNonConsumablePurchased(this, skuId);
            }
        }

        @Override
        public void consumeAll() {
            if (!booted) {
                throw new IllegalStateException("iap not booted");
            }
            Log.trace(this, "Consume request received.");
            consumeAllRequested = true;
        }
    }
}
