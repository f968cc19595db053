// Stand-in for the Google Mobile Ads SDK, which no registry here serves whole: no ad network exists,
// so every load ends on the main thread in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

/**
 * No getCode, getMessage or getDomain here.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
