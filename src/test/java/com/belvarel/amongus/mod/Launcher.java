package com.belvarel.amongus.mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric (the README's start command): launches the manifest's launcher
 * activity, lets the main looper run, and follows each activity that the app starts, printing each
 * screen it reaches, until a screen waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity; with none, the loop never runs and screen stays null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("Screen: " + intent.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Ten seconds of looper time let delayed steps, such as a splash timer, start their
            // next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Null when the screen started nothing, which ends the loop; only the first activity
            // it started is followed.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Waiting for the user on " + screen.getLocalClassName());
    }
}
