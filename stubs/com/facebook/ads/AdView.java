// Stand-in for the ad service's SDK, which no registry serves: a blank banner of the given height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        int height = (int) (size.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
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
