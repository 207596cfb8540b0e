package com.talmelin.pix.flib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.talmelin.pix.flib.stub.ContentServer;
import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as a user does, from its launcher, with the content stand-in up.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /** Launches StartActivity and follows the splash to the main screen, which it returns resumed. */
    public static TagActivity toMainScreen() {
        ContentServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(TagActivity.class, nextStarted(TagActivity.class)).setup().get();
    }

    /** Runs the main looper, and the app's background work, until the app starts an activity of the class. */
    public static Intent nextStarted(Class<? extends Activity> activity) {
        ShadowApplication app = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            while ((intent = app.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
