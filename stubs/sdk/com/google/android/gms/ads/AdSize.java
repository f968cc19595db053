// Stand-in for the Google Mobile Ads SDK, which no registry here serves whole: no ad network exists,
// so every load ends on the main thread in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
