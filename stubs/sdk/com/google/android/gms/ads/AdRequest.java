// Stand-in for the Google Mobile Ads SDK, which no registry here serves whole: no ad network exists,
// so every load ends on the main thread in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {
    }

    /** Answers a load on the main thread the way a device without ads does: no fill. */
    public static <T> void failLater(AdLoadCallback<T> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN)));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
