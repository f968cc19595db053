// Stand-in for the Google Mobile Ads SDK, which no registry here serves whole: no ad network exists,
// so every load ends on the main thread in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(new InitializationStatus()));
    }
}
