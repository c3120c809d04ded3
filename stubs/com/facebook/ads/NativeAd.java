// Stand-in for the ad service's SDK, which no registry serves: a blank native ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing here; the SDK fetches an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
