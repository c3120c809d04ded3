// Stand-in for the ad service's SDK, which no registry serves: the ad loads at once and is blank;
// once shown it closes at once, tells its listener, and is used up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Always false here; the SDK gives true once a loaded ad has expired.
        return false;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
    }
}
