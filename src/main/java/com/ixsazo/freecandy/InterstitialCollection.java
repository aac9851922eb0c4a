/*
 * Holds a fixed, non-empty set of interstitial backends and looks them up by provider. The Builder
 * assembles the set and rejects a second backend for a provider already present, so each provider
 * maps to at most one backend. Lookups scan the array in order and stop at the first match.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;

public class InterstitialCollection {
    private final InterstitialInterface[]   interstitials;

    /**
     * Protected, so collections come from the Builder; an empty builder therefore fails at
     * build().
     */
    protected InterstitialCollection(InterstitialInterface[] interstitials) {
        if (interstitials == null || interstitials.length == 0) {
            throw new IllegalArgumentException("interstitials has to contain at least 1 interstitial interface");
        }
        this.interstitials = interstitials;
    }

    public int getInterstitialCount() {
        return interstitials.length;
    }

    public InterstitialInterface getInterstitialAt(int index) {
        return interstitials[index];
    }

    public boolean hasProvider(InterstitialInterface.Provider provider) {
        boolean found = false;
        for (InterstitialInterface interstitialInterface : interstitials) {
            if (interstitialInterface.getProvider() == provider) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns null when no backend has the provider, so callers must check hasProvider first or
     * filter their provider list.
     */
    public InterstitialInterface getInterstitial(InterstitialInterface.Provider provider) {
        InterstitialInterface result = null;
        for (InterstitialInterface interstitialInterface : interstitials) {
            if (interstitialInterface.getProvider() == provider) {
                result = interstitialInterface;
                break;
            }
        }
        return result;
    }

    public static class Builder {
        private final Array<InterstitialInterface> interstitials = new Array<>();

        public Builder addInterstitial(InterstitialInterface interstitialInterface) {
            if (interstitialInterface == null) {
                throw new IllegalArgumentException("bannerInterface cannot be null.");
            }
            // The duplicate check compares providers, not instances, so two different objects both
            // reporting ADMOB cannot both be added.
            for (InterstitialInterface bi : interstitials) {
                if (bi.getProvider() == interstitialInterface.getProvider()) {
                    throw new IllegalArgumentException("Provider " + bi.getProvider() + " is already added.");
                }
            }
            interstitials.add(interstitialInterface);
            return this;
        }

        public Builder removeInterstitial(InterstitialInterface interstitialInterface) {
            interstitials.removeValue(interstitialInterface, true);
            return this;
        }

        public Builder clearInterstitials() {
            interstitials.clear();
            return this;
        }

        /**
         * Copies into a new array in insertion order, so later builder changes do not affect the
         * built collection.
         */
        public InterstitialCollection build() {
            final InterstitialInterface[] objs = new InterstitialInterface[interstitials.size];
            for (int i = 0, n = interstitials.size; i < n; ++i) {
                objs[i] = interstitials.get(i);
            }
            return new InterstitialCollection(objs);
        }
    }
}
