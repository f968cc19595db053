package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the app's ads: one interstitial kept ready for the next screen change, and a banner for
 * each ad slot. Every screen change runs through showInterAdCallBack, so its callback always runs.
 * The int and boolean arguments of the slot methods are the callers' layout hints; every slot holds
 * a standard banner.
 */
public class AdsManagerCnt {
    private static final String TAG = "AdsManagerCnt";
    /**
     * One manager per process, so an interstitial loaded on one screen is the one shown on the
     * next screen change.
     */
    private static AdsManagerCnt instance;
    private InterstitialAd interstitialAd;

    public static synchronized AdsManagerCnt getInstance() {
        if (instance == null) {
            instance = new AdsManagerCnt();
        }
        return instance;
    }

    /**
     * Only the exact stored string "FALSE" means not subscribed. Any other value, "false" in lower
     * case included, turns all ads off.
     */
    private static boolean isSubscribed(Activity activity) {
        return !PrefrenceManagerWithAd.getInstance(activity).getString("SUBSCRIBED").equals("FALSE");
    }

    public void loadInterAd(Activity activity) {
        // Returns while an interstitial is held, so at most one waits to be shown. Subscribers
        // never load one.
        if (interstitialAd != null || isSubscribed(activity)) {
            return;
        }
        String adUnitId = PrefrenceManagerWithAd.getInstance(activity).getString("interid");
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                Log.d(TAG, "Interstitial failed to load: " + loadAdError);
            }
        });
    }

    /**
     * Shows the loaded interstitial and runs the callback once it closes or fails to show; with
     * none loaded, or for a subscriber, the callback runs at once.
     */
    public void showInterAdCallBack(Activity activity, Runnable callback) {
        if (interstitialAd == null || isSubscribed(activity)) {
            callback.run();
            return;
        }
        // The field is cleared before the show. The same ad is then never shown twice, and the
        // reload after it closes is not stopped by the guard in loadInterAd.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The caller's step runs first, then the next interstitial is requested for the
                // following screen change.
                callback.run();
                loadInterAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show still runs the caller's step, so navigation never waits on the ad.
                callback.run();
                loadInterAd(activity);
            }
        });
        ad.show(activity);
    }

    /**
     * type and preload are not read. The unit passed in is used as given.
     */
    public void newreleasenativePreload(Activity activity, String adUnitId, int type, FrameLayout frameLayout, boolean preload) {
        loadBanner(activity, adUnitId, frameLayout);
    }

    public void newreleasenativePreloadExtra(Activity activity, String adUnitId, int type, FrameLayout frameLayout, boolean preload) {
        loadBanner(activity, adUnitId, frameLayout);
    }

    /**
     * Uses the stored "bannerid" unit. type is not read.
     */
    public void loadInlineAdaptiveBannerAd(Activity activity, int type, FrameLayout frameLayout) {
        loadBanner(activity, PrefrenceManagerWithAd.getInstance(activity).getString("bannerid"), frameLayout);
    }

    public void loadBannerAdforNativeTop(Activity activity, int type, FrameLayout frameLayout) {
        loadBanner(activity, PrefrenceManagerWithAd.getInstance(activity).getString("bannerid"), frameLayout);
    }

    public void loadBannerAdforNative(Activity activity, int type, FrameLayout frameLayout) {
        loadBanner(activity, PrefrenceManagerWithAd.getInstance(activity).getString("bannerid"), frameLayout);
    }

    /** Puts one banner for the unit into the slot; a subscriber's slot, or one that fails to load, is hidden. */
    private void loadBanner(Activity activity, String adUnitId, FrameLayout frameLayout) {
        // Clears any earlier banner first, so a slot loaded twice holds one banner.
        frameLayout.removeAllViews();
        if (isSubscribed(activity)) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        // The slot keeps its current visibility until the load settles. This listener then shows
        // or hides it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                frameLayout.setVisibility(View.GONE);
            }
        });
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
