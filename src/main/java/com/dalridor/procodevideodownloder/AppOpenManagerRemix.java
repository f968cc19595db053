/*
 * Shows app-open ads each time the app process comes to the foreground. The constructor registers
 * the object as an activity lifecycle callback, which keeps currentActivity pointing at the screen
 * in front. It also registers it as a process lifecycle observer, whose ON_START calls
 * showAdIfAvailable. A preloaded ad under four hours old is shown directly. Otherwise, after the
 * first start, an ad may be loaded behind a progress dialog, or the next one is fetched. All state
 * except currentActivity is static, so every instance shares the ads, flags and preferences.
 */
package com.dalridor.procodevideodownloder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManagerRemix implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Filled by fetchAd. Together with a loadTime under four hours old, a non-null value is what
     * isAdAvailable reports as a ready ad.
     */
    public static AppOpenAd appOpenAd = null;

    public static AppOpenAd appOpenAdDialog = null;

    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public static PrefrenceManagerWithAd appPreferences;
    private static Application application;
    /**
     * Set when either ad reports it is on screen and cleared on dismissal. While it is true, the
     * first branch of showAdIfAvailable is skipped.
     */
    public static boolean isShowingAd = false;
    /**
     * Stays true until the first process start that finds no ready ad. While it is true, the
     * dialog path is skipped, so a cold start only fetches.
     */
    private static boolean isSplashInit = true;
    private static AlertDialog loadingDialog;


    private static long loadTime = 0;
    private Activity currentActivity;

    public AppOpenManagerRemix(Application application) {
        // Static fields are written through this, so each construction resets isSplashInit and
        // replaces the shared application and preferences.
        this.isSplashInit = true;
        this.application = application;
        appPreferences = PrefrenceManagerWithAd.getInstance(application);

        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the process as a whole becomes started, not
        // for every activity. The ad check therefore runs once per return to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static void fetchAd() {
        // A fresh ad is already held, so no second request starts. An ad older than four hours
        // fails this check and gets replaced.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // loadTime changes only on success. A failed load leaves the previous
                        // state, so the next ON_START tries again.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };

        AdRequest request = getAdRequest();

        // Both conditions must hold: appopenpreload must contain "yes" as a substring, and
        // SUBSCRIBED must be exactly "FALSE". Any other value, including lowercase "false", skips
        // the request.
        if (appPreferences.getString("appopenpreload").contains("yes") && appPreferences.getString("SUBSCRIBED").equals("FALSE")) {
            AppOpenAd.load(
                    application, appPreferences.getString("openappid"), request,
                    loadCallback);
        }


    }

    private static void showLoadingDialog(Context context) {
        if (context == null) return; // context must be Activity context
        // A dialog still up from an earlier load goes first, so none is left that nothing dismisses.
        dismissLoadingDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ad_progress_dialog, null);
        builder.setView(dialogView);
        // Because the dialog is not cancelable, it closes only through dismissLoadingDialog, which
        // both load callbacks call.
        builder.setCancelable(false);
        loadingDialog = builder.create();
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    private static void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden. The reference is kept, not
        // cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded 3 h 59 min ago gives 14,340,000 ms, which is below 4 × 3,600,000 =
        // 14,400,000, so it is still available. At exactly four hours it is not.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // This first branch needs no ad on screen and a fresh preloaded ad. The second needs the
        // splash start to be over and appopendialog to be "yes" in any letter case.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad must be cleared before fetchAd, because fetchAd returns early
                            // while isAdAvailable is still true.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isShowingAd was never set on this path, so only the ad is dropped
                            // and a replacement is requested.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;

                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over the activity recorded most recently by the started or resumed
            // callbacks.
            appOpenAd.show(currentActivity);

        } else if (!isSplashInit  && appPreferences.getString("appopendialog").equalsIgnoreCase("yes")) {
            // no preloaded ad: load one while a progress dialog is shown
            loadAndShowAppopenAdWithDialog(currentActivity);
        } else {
            // From here on, later starts without a ready ad may take the dialog path.
            isSplashInit = false;
            fetchAd();
        }
    }


    private void loadAndShowAppopenAdWithDialog(Activity currentActivity) {
        AppOpenAd.AppOpenAdLoadCallback loadCallback1 =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Kept in a static field so the dismissal callback can clear it. The
                        // dialog is closed before show so it does not sit over the ad.
                        appOpenAdDialog = ad;
                        dismissLoadingDialog();

                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                appOpenAdDialog = null;
                                isShowingAd = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                appOpenAdDialog = null;
                                isShowingAd = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                            }
                        };
                        appOpenAdDialog.setFullScreenContentCallback(fullScreenContentCallback);
                        // No fetchAd follows this ad's dismissal. appOpenAd is refilled only by
                        // the other paths.
                        appOpenAdDialog.show(currentActivity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Failure only removes the dialog, and nothing is retried until the next
                        // process start.
                        dismissLoadingDialog();
                    }
                };
        AdRequest request1 = getAdRequest();

        // When subscribed, no load starts, so no dialog is shown.
        if (appPreferences.getString("SUBSCRIBED").equals("FALSE")) {
            // The dialog appears before the request so it covers the wait for the load.
            showLoadingDialog(currentActivity);
            AppOpenAd.load(
                    application, appPreferences.getString("openappid"), request1,
                    loadCallback1);
        }

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both record the activity, so the field follows whichever screen is
        // in front.
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the field, even one that is not current. The field is set
        // again on the next start or resume.
        currentActivity = null;
    }

 }
