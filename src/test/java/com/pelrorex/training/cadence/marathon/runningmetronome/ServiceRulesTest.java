/*
 * Robolectric tests that start MetronomeServices directly with a hand-built intent and read its
 * fields and its foreground notification. The start helper keeps the service controller in a
 * field, so tearDown can end each service a test started. One test leaves out every extra except
 * the held time, to check the fallback values. The other test starts from a held time and checks
 * how sTimeDisplay counts on from it.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.app;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.end;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.idle;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
    private ServiceController<MetronomeServices> service;

    @After
    public void tearDown() {
        // The service field is set by start(), which both tests call before tearDown runs.
        end(service);
    }

    private MetronomeServices start(Intent intent) {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, so the service reads
        // its extras as on a real start.
        service = Robolectric.buildService(MetronomeServices.class, intent).create().startCommand(0, 1);
        idle();
        return service.get();
    }

    @Test
    public void missingExtrasFallBackToTheDefaults() {
        // Only the held time is supplied, so cadence, sound, gain and workout all take their
        // defaults.
        MetronomeServices metronome = start(new Intent(app(), MetronomeServices.class).putExtra("ftimeWhenStopped", 0L));
        assertEquals(180, metronome.sCadence);
        assertEquals(1, metronome.sRunningBit);
        assertEquals("mkssb918partc.wav", metronome.playWav11);
        assertEquals(1.0f, metronome.sVolGain, 0f);
        assertFalse(metronome.sWkOut_Flag);
        // The notification text is built from the default cadence of 180, which shows that the
        // fallback reaches the notification as well.
        assertEquals("Cadence : 180", shadowOf(metronome).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void elapsedTimeGoesOnFromTheHeldTimeAsHoursMinutesSeconds() {
        MetronomeServices metronome = start(new Intent(app(), MetronomeServices.class)
                .putExtra("ftimeWhenStopped", (3600 + 2 * 60) * 1000L));
        seconds(5);
        assertEquals("01:02:05", metronome.sTimeDisplay);
    }
}
