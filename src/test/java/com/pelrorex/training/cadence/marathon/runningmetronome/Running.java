package com.pelrorex.training.cadence.marathon.runningmetronome;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Test helpers: what Android does between the app's parts, which Robolectric leaves to the test. */
final class Running {
    private Running() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void seconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets animations (a drawer sliding) finish: the clock moves on and frames are drawn. */
    static void animate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            seconds(1);
            decor.draw(new Canvas(frame));
        }
        idle();
    }

    /** Goes from the left drawer to the real SettingsActivity, clicks there, leaves it and comes back. */
    static void inSettings(ActivityController<MainActivity> main, int... clicks) {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent toSettings = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup();
        idle();
        for (int id : clicks) {
            settings.get().findViewById(id).performClick();
            idle();
        }
        settings.close();
        main.restart().start().resume();
        idle();
    }

    /** Runs the service the app last asked Android to start, with the app's own intent. */
    static ServiceController<MetronomeServices> runStartedService() {
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull("no service was started", started);
        ServiceController<MetronomeServices> service =
                Robolectric.buildService(MetronomeServices.class, started).create().startCommand(0, 1);
        idle();
        return service;
    }

    /** Ends a service's player thread, as Android's onDestroy does. */
    static void end(ServiceController<MetronomeServices> service) {
        service.destroy();
        idle();
    }
}
