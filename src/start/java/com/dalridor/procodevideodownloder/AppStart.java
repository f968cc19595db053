package com.dalridor.procodevideodownloder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: runs it in Robolectric from the launcher activity that the manifest names, its
 * Application created first, and walks a first launch as a user would (splash, the five intro
 * screens, the storage screen, the main screen), then a second launch. It prints each screen it
 * reaches. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        // Before any activity, so the launches run with ProcessLifecycleOwner attached, as on a
        // device.
        installProviders();
        System.out.println("First launch: " + String.join(" -> ", launch()));
        // Same Application and stored preferences as the first run, so it prints the screens a
        // returning user reaches.
        System.out.println("Second launch: " + String.join(" -> ", launch()));
    }

    /**
     * Creates the content providers that the manifest declares (androidx.startup's, which attaches
     * ProcessLifecycleOwner), as Android does when it starts the app's process; Robolectric leaves
     * that to its caller.
     */
    public static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            for (ProviderInfo provider : info.providers) {
                // The manifest names the class; one missing from the classpath ends the run as an
                // IllegalStateException.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app as its launcher icon does and goes on as a user would; returns the screens reached. */
    public static List<String> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> screens = new ArrayList<>();
        // Ends when a screen starts nothing, leaving a null intent, or on a screen the walk does
        // not know how to pass.
        while (intent != null) {
            Activity screen = open(intent);
            String name = screen.getClass().getSimpleName();
            screens.add(name);
            System.out.println("Screen: " + name);
            if (screen instanceof VdSplashActivity) {
                // Advances the main looper's clock by 3 seconds, so work the splash posted with a
                // delay up to then runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else if (name.startsWith("AppIntro")) {
                click(screen, R.id.txtNext);
            } else if (screen instanceof StoragePermissionActivity) {
                // The user allows storage in the system dialog, then taps the screen's button.
                shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
                click(screen, R.id.txtPermission);
            } else {
                // Any other screen ends the walk; its name is already recorded.
                break;
            }
            // Null when the screen started no activity.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screens;
    }

    static Activity open(Intent intent) {
        try {
            // The intent has to name its component, as launch and started intents here do.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main looper, such as a pending startActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
