/*
 * Runs a waterfall over an ordered provider list: loading starts with the first provider, and each
 * no-fill moves to the next until one loads or the list ends. The loaded interstitial is kept in
 * loadFlowInterstitial. Both relaunching and showing first ask it for its loaded state, and the
 * flag set before asking tells onLoadedState which request the answer belongs to. A launch made
 * while a load is still running is remembered and replayed when that load reports no fill.
 * setProviders must be called before any launch.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.utils.Array;

public class InterstitialsController {
    private final InterstitialCollection                interstitialCollection;
    private final Array<Delegate>                       delegates = new Array<Delegate>();
    private InterstitialInterface.Provider[]            providers;
    private InterstitialInterface                       loadFlowInterstitial;
    /**
     * latestLoadingDone is false only between starting a load and its onLoaded or onNoFill.
     */
    private boolean                                     latestLoadingDone = true, restartLoadFlow, loadStateLoadFlowCheck, loadStateShowCheck;

    private final InterstitialInterface.Delegate        interstitialDelegate = new InterstitialInterface.Delegate() {
        @Override
        public void onLoadedState(InterstitialInterface interstitialInterface, boolean loaded) {
            // Both flags are copied and cleared first, so a request made while handling this
            // answer sets fresh flags; a show request takes priority over a relaunch check.
            final boolean lfc = loadStateLoadFlowCheck;
            final boolean lsc = loadStateShowCheck;
            loadStateLoadFlowCheck = false;
            loadStateShowCheck = false;
            if (lsc) {
                if (loaded) {
                    loadFlowInterstitial.show(interstitialDelegate);
                }
                // Cleared whether or not it showed, so the next launch loads again from the first
                // provider.
                loadFlowInterstitial = null;
            } else if (lfc) {
                if (!loaded) {
                    startLoadFlow();
                } else {
                    // A loaded ad whose provider is no longer in the current list is replaced by a
                    // fresh load from the top.
                    if (getProviderIndex(loadFlowInterstitial.getProvider()) == -1) {
                        startLoadFlow();
                    }
                }
            }
        }

        @Override
        public void onLoaded(InterstitialInterface interstitialInterface) {
            latestLoadingDone = true;
            // A restart requested during the load is dropped, since an ad is now available.
            restartLoadFlow = false;
            loadFlowInterstitial = interstitialInterface;
        }

        @Override
        public void onClosed(InterstitialInterface interstitialInterface) {
            loadFlowInterstitial = null;
            for (Delegate delegate : delegates) {
                delegate.onInterstitialClosed(InterstitialsController.this);
            }
        }

        @Override
        public void onNoFill(InterstitialInterface interstitialInterface) {
            latestLoadingDone = true;
            // A launch that arrived mid-load starts over from the first provider instead of
            // continuing down the list.
            if (restartLoadFlow) {
                restartLoadFlow = false;
                launchLoadFlow();
            } else {
                final int providerIndex = getProviderIndex(interstitialInterface.getProvider());
                if (providerIndex == -1) {
                    launchLoadFlow();
                } else if (providerIndex < providers.length - 1) {
                    loadFlowInterstitial = interstitialCollection.getInterstitial(providers[providerIndex + 1]);
                    latestLoadingDone = false;
                    loadFlowInterstitial.load(interstitialDelegate);
                }
            }
        }
    };

    public InterstitialsController(InterstitialCollection interstitialCollection) {
        if (interstitialCollection == null) {
            throw new IllegalArgumentException("interstitialCollection cannot be null");
        }
        this.interstitialCollection = interstitialCollection;
    }

    public void setProviders(InterstitialInterface.Provider[] providers) {
        if (providers == null) {
            throw new IllegalArgumentException("providers cannot be null");
        }
        // Providers without a backend are dropped here, so every lookup in the load flow finds a
        // backend.
        this.providers = getFilteredProviders(interstitialCollection, providers);
    }

    public void launchLoadFlow() {
        if (!latestLoadingDone) {
            restartLoadFlow = true;
        } else {
            restartLoadFlow = false;
            if (loadFlowInterstitial == null) {
                startLoadFlow();
            } else {
                loadStateLoadFlowCheck = true;
                loadFlowInterstitial.isLoaded(interstitialDelegate);
            }
        }
    }

    private void startLoadFlow() {
        // providers[0] is the highest-priority provider that has a backend.
        loadFlowInterstitial = interstitialCollection.getInterstitial(providers[0]);
        latestLoadingDone = false;
        loadFlowInterstitial.load(interstitialDelegate);
    }

    public void loadAndShow() {
        launchLoadFlow();
    }

    public void showLoadedInterstitial() {
        if (loadFlowInterstitial != null) {
            loadStateShowCheck = true;
            loadFlowInterstitial.isLoaded(interstitialDelegate);
        }
    }

    private int getProviderIndex(InterstitialInterface.Provider provider) {
        int index = -1;
        for (int i = 0, n = providers.length; i < n; ++i) {
            if (providers[i] == provider) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Makes two passes: the first counts matches to size the array, the second copies them in
     * request order. Example: a request of [MOPUB, ADMOB, APPNEXT] with backends for ADMOB and
     * APPNEXT gives [ADMOB, APPNEXT]. A repeated provider is kept each time it appears.
     */
    private InterstitialInterface.Provider[] getFilteredProviders( InterstitialCollection interstitialCollection,
                                                InterstitialInterface.Provider[] providers) {
        int matchCount = 0;
        for (InterstitialInterface.Provider provider : providers) {
            if ( interstitialCollection.hasProvider(provider) ) {
                matchCount++;
            }
        }

        if ( matchCount == 0 ) {
            throw new IllegalArgumentException("No providers found in backend.");
        }

        InterstitialInterface.Provider filteredProviders[] = new InterstitialInterface.Provider[matchCount];
        int matchIndex = 0;
        for (int i = 0, n = providers.length; i < n; ++i) {
            if (interstitialCollection.hasProvider(providers[i])) {
                filteredProviders[matchIndex++] = providers[i];
            }
        }
        return filteredProviders;
    }

    public void addDelegate(Delegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(Delegate delegate) {
        delegates.removeValue(delegate, true);
    }

    public boolean hasDelegate(Delegate delegate) {
        return delegates.contains(delegate, true);
    }

    public static class Delegate {
        public void onInterstitialClosed(InterstitialsController controller) {
        }
    }
}
