// Stand-in for the ad service's SDK, which no registry serves: told when a shown interstitial closes.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /**
     * The only callback here; the SDK's listener also has display, load and error callbacks.
     */
    void onInterstitialDismissed(InterstitialAd ad);
}
