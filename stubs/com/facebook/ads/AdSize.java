// Stand-in for the ad service's SDK, which no registry serves: a banner's height in dp.
package com.facebook.ads;

public enum AdSize {
    /**
     * One size only, unlike the SDK, which also has taller ones.
     */
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
