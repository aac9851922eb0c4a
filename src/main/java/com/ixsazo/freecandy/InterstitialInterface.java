/*
 * Defines an interstitial ad backend identified by a Provider. Fundamentals is a base class that
 * stores the delegate of the current load and of the current show, and hands provider events back
 * to them on the libGDX application thread. Subclasses start provider work in performLoad and
 * performShow and report results through the onProviderInterstitial methods. Each stored delegate
 * is used for one event and then cleared. InterstitialUniversal and MoreAppsUniversal only log and
 * never call a delegate.
 */
package com.ixsazo.freecandy;

import com.badlogic.gdx.Gdx;
import com.ixsazo.freecandy.utils.debug.Log;

public interface InterstitialInterface {
    boolean                             strict = false;
    enum Provider {
        ADMOB, CHARTBOOST, CHARTBOOST_MORE_APPS, MOPUB, APPNEXT, UNKNOWN, UNKNOWN_MORE_APPS
    }
    Provider getProvider();
    void load(Delegate delegate);
    void show(Delegate delegate);
    /**
     * Answers asynchronously through delegate.onLoadedState rather than returning a value.
     */
    void isLoaded(Delegate delegate);

    abstract class Fundamentals implements InterstitialInterface {
        private final Provider                          provider;
        private Delegate                                loadDelegate, closeDelegate;

        protected Fundamentals(Provider provider) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null");
            }
            this.provider = provider;
        }

        @Override
        public Provider getProvider() {
            return provider;
        }

        @Override
        public void load(Delegate delegate) {
            // A new load replaces any delegate still waiting from an earlier load, so only the
            // latest caller hears the result.
            this.loadDelegate = delegate;
            performLoad();
        }

        @Override
        public void show(Delegate delegate) {
            this.closeDelegate = delegate;
            performShow();
        }

        protected void onProviderInterstitialLoaded() {
            if (loadDelegate != null) {
                // Captured and cleared before posting so a repeated provider callback cannot
                // deliver the result twice; the field may also be reassigned by a new load before
                // the runnable runs.
                final Delegate delegate = this.loadDelegate;
                this.loadDelegate = null;
                // postRunnable moves delivery onto the thread running the libGDX render loop,
                // since provider callbacks may arrive on other threads.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onLoaded(Fundamentals.this);
                    }
                });
            }
        }

        /**
         * Any load error reaches the delegate as onNoFill.
         */
        protected void onProviderInterstitialError() {
            if (loadDelegate != null) {
                final Delegate delegate = this.loadDelegate;
                this.loadDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onNoFill(Fundamentals.this);
                    }
                });
            }
        }

        /**
         * Uses the show delegate, kept apart from the load delegate, so a load started while an ad
         * is on screen does not take the close event.
         */
        protected void onProviderInterstitialClosed() {
            if (closeDelegate != null) {
                final Delegate delegate = this.closeDelegate;
                this.closeDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onClosed(Fundamentals.this);
                    }
                });
            }
        }

        protected abstract void performLoad();

        protected abstract void performShow();
    }
    class Delegate {
        public void onLoadedState(InterstitialInterface interstitialInterface, boolean loaded) {
        }

        public void onLoaded(InterstitialInterface interstitialInterface) {
        }

        public void onClosed(InterstitialInterface interstitialInterface) {
        }

        public void onNoFill(InterstitialInterface interstitialInterface) {
        }
    }

    class InterstitialUniversal extends Fundamentals {
        public InterstitialUniversal() {
            super(Provider.UNKNOWN);
        }

        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for interstitial");
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "Interstitial show called");
        }
    }

    class MoreAppsUniversal extends Fundamentals {
        public MoreAppsUniversal() {
            super(Provider.UNKNOWN_MORE_APPS);
        }

        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for more apps");
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "More apps show called");
        }
    }
}
