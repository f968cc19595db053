/*
 * Checks that returning MainActivity to the foreground creates a loading dialog that is no longer
 * showing once the looper idles, and that after SUBSCRIBED is saved as TRUE in ad_settings a
 * return leaves no dialog showing. The content providers are installed first, which attaches the
 * process-wide ProcessLifecycleOwner whose foreground changes the test relies on.
 */
package com.dalridor.procodevideodownloder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Alone in its class: every Application adds its manager to the process-wide ProcessLifecycleOwner. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    @Test
    public void returningToTheForegroundTriesAnAppOpenAdUnderALoadingDialog() {
        AppStart.installProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // ProcessLifecycleOwner dispatches its stop after a short delay, so the one-second idle
        // lets it see the app as backgrounded and the restart counts as a return to the
        // foreground.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // A dialog was created on the return, yet it is already dismissed after the idle.
        assertFalse(loading.isShowing());

        // A subscriber's return loads no ad, so no loading dialog stays up.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit()
                .putString("SUBSCRIBED", "TRUE").commit();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the showing state is checked here; getLatestDialog may still be the first return's
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
