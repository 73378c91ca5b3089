/*
 * Runs the metronome end to end under Robolectric, from MainActivity's screen through
 * MetronomeServices, its notification buttons and the audio its player thread writes. Robolectric
 * records a service start but does not run it, so each test clicks Start and then
 * runStartedService builds the service from the intent the fragment sent. seconds() advances the
 * main looper clock so the service's once-a-second timer broadcasts reach the fragment. A
 * ShadowAudioTrack listener keeps copies of written buffers. tearDown destroys the service first
 * so its player thread ends before the listener is removed and the activity closed.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.animate;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.app;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.end;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.idle;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.inSettings;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.runStartedService;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.seconds;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioTrack;
import android.view.Gravity;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MetronomeTest {
    private ActivityController<MainActivity> main;
    private ServiceController<MetronomeServices> service;
    /**
     * A CopyOnWriteArrayList is used because the listener adds from the service's player thread
     * while the test thread reads.
     */
    private final List<byte[]> written = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener =
            (track, data, format) -> { if (written.size() < 8) written.add(data.clone()); };

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener(listener);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        // service stays null in tests that never start the metronome.
        if (service != null) end(service);
        ShadowAudioTrack.removeAudioDataListener(listener);
        main.close();
    }

    private MainActivity activity() {
        return main.get();
    }

    private String text(int id) {
        return ((TextView) activity().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity().findViewById(id).performClick();
        idle();
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private void press(int action) throws Exception {
        // Index 0 is the Pause/Start button and 1 is Stop; send() delivers the broadcast to the
        // receiver, and idling lets the fragment's local broadcasts run.
        PendingIntent button = notification().actions[action].actionIntent;
        button.send();
        idle();
    }

    @Test
    public void startsOnTheMetronomeScreenWithBothDrawers() {
        assertNotNull(activity().getSupportFragmentManager().findFragmentByTag("metronomefragment"));
        assertEquals("Running Metronome", activity().getSupportActionBar().getTitle().toString());
        assertEquals(MainActivity.ch_Stopped, text(R.id.id_tv_mf_status));
        assertEquals("00:00:00", text(R.id.id_tv_mf_time));
        DrawerLayout drawer = activity().findViewById(R.id.drawer_layout);
        // The gain switch is off by default, so the right-hand drawer starts locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.END));
        assertNotNull(activity().findViewById(R.id.nav_view));
    }

    @Test
    public void startPlaysTheChosenCadenceBeatAndSoundWithANotification() throws Exception {
        // commit() writes synchronously, so the sound setting is stored before Start reads it into
        // the service intent.
        app().getSharedPreferences("settingsPref", 0).edit().putInt("soundMode", 3).commit();
        ((NumberPicker) activity().findViewById(R.id.id_np_mf_cadence)).setValue(160);
        // The alternating button makes the fragment send 2 as frunningBit, checked as sRunningBit
        // below.
        click(R.id.id_mf_tgbtn_alternating);
        click(R.id.id_mf_btn_start);
        service = runStartedService();

        assertEquals(160, service.get().sCadence);
        assertEquals(2, service.get().sRunningBit);
        assertEquals("Cadence : 160", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pause", notification().actions[0].title.toString());
        assertEquals(MainActivity.ch_Started, text(R.id.id_tv_mf_status));
        assertTrue(app().getSharedPreferences("settingsPref", 0).getBoolean("playState", false));
        // Polls for up to 100 times 20 ms, two seconds in all, while the player thread writes; if
        // fewer than three buffers arrive, the get calls below throw.
        for (int i = 0; i < 100 && written.size() < 3; i++) Thread.sleep(20);
        AudioGenerator generator = new AudioGenerator(44100);
        assertArrayEquals(generator.getWAVToneByte(app(), "tick05rev01.wav"), written.get(0));
        // The expected order is first sound, silence, second sound. The silence is sized for 80,
        // half of 160, since in alternating mode one pair of sounds spans two beats; only its
        // length is compared.
        assertEquals(generator.getWAVDoubleSilenceByte(80, 23064, 21224).length, written.get(1).length);
        assertArrayEquals(generator.getWAVToneByte(app(), "notificationalert269289partb04.wav"), written.get(2));
    }

    @Test
    public void elapsedTimeCountsEachSecond() {
        click(R.id.id_mf_btn_start);
        service = runStartedService();
        // Three one-second steps produce three SHOW_TIMER broadcasts, the last one carrying
        // 00:00:03.
        seconds(3);
        assertEquals("00:00:03", text(R.id.id_tv_mf_time));
    }

    @Test
    public void pauseAndResumeFromTheScreenGoOnFromTheHeldTime() throws Exception {
        click(R.id.id_mf_btn_start);
        service = runStartedService();
        seconds(4);
        click(R.id.id_mf_btn_pause);
        assertEquals(MainActivity.ch_Paused, text(R.id.id_tv_mf_status));
        assertTrue(service.get().audiotrackTurnOff);
        assertEquals("Start", notification().actions[0].title.toString());

        Thread.sleep(100);
        click(R.id.id_mf_btn_start);
        Intent resumed = shadowOf(app()).getNextStartedService();
        // After four seconds the last SHOW_TIMER gave deltaTime 4000, which the fragment keeps and
        // sends back as ftimeWhenStopped.
        assertEquals(4000, resumed.getLongExtra("ftimeWhenStopped", 0));
        // Start id 2 delivers the new intent to the same service instance, as Android does for a
        // service that is already running; one more second then shows 00:00:05.
        service.withIntent(resumed).startCommand(0, 2);
        seconds(1);
        assertEquals("00:00:05", text(R.id.id_tv_mf_time));
        assertFalse(service.get().audiotrackTurnOff);
        // the paused player's half-second wait ends; the resumed track plays on
        Thread.sleep(700);
        AudioTrack playing = ((ApplicationMetronome) app()).getAudioGenerator().getAudioTrackWav();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, playing.getPlayState());
    }

    @Test
    public void notificationButtonsPauseResumeAndStop() throws Exception {
        click(R.id.id_mf_btn_start);
        service = runStartedService();
        seconds(2);
        // The first press pauses; the fragment receives METRO_PAUSE without NR1_STATE and shows
        // Paused.
        press(0);
        assertEquals(MainActivity.ch_Paused, text(R.id.id_tv_mf_status));
        assertTrue(service.get().audiotrackTurnOff);

        // The button now reads Start; pressing it sends NR1_STATE true, so the fragment calls
        // startMetronome with the 2000 ms it held.
        press(0);
        assertEquals(MainActivity.ch_Started, text(R.id.id_tv_mf_status));
        assertEquals(2000, shadowOf(app()).getNextStartedService().getLongExtra("ftimeWhenStopped", 0));

        press(1);
        assertEquals(MetronomeServices.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.ch_Stopped, text(R.id.id_tv_mf_status));
    }

    @Test
    public void stopFromTheScreenClearsTheTimeAndThePlayingState() {
        click(R.id.id_mf_btn_start);
        service = runStartedService();
        seconds(2);
        click(R.id.id_mf_btn_stop);
        assertEquals(MetronomeServices.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.ch_Stopped, text(R.id.id_tv_mf_status));
        assertEquals("00:00:00", text(R.id.id_tv_mf_time));
        assertFalse(app().getSharedPreferences("settingsPref", 0).getBoolean("playState", true));
        assertFalse(((ApplicationMetronome) app()).isAudioPlaying());
        click(R.id.id_mf_btn_start);
        // The default of -1 tells a missing extra apart from the reset value 0 that Stop leaves
        // behind.
        assertEquals(0, shadowOf(app()).getNextStartedService().getLongExtra("ftimeWhenStopped", -1));
    }

    @Test
    public void workoutEndsByItselfAtTheSettingsTime() {
        // With a setting of 3, the finish sound plays and audio stops after three advanced
        // seconds. The service stops itself one second later, and its stop broadcast carries the
        // flag that makes the fragment show the toast.
        app().getSharedPreferences("settingsPref", 0).edit().putInt("workoutTime", 3).commit();
        click(R.id.id_mf_switch_workout);
        click(R.id.id_mf_btn_start);
        service = runStartedService();
        seconds(3);
        assertTrue(shadowOf(service.get().soundPool).wasResourcePlayed(R.raw.finish));
        assertTrue(service.get().audiotrackTurnOff);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        seconds(1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(MainActivity.ch_Stopped, text(R.id.id_tv_mf_status));
        assertEquals("Workout finished", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeGainDrawerOpensOnlyWithTheGainSwitchAndStoresTheGain() {
        // Gain is off by default, so MetronomeFragment's onResume leaves the icon invisible.
        assertFalse(activity().findViewById(R.id.id_iv_volgain_up).isShown());
        inSettings(main, R.id.id_settings_switch_volgain);
        DrawerLayout drawer = activity().findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        assertTrue(activity().findViewById(R.id.id_iv_volgain_up).isShown());
        click(R.id.id_iv_volgain_up);
        animate(activity());
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        click(R.id.id_iv_volgain_up);
        animate(activity());
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        click(R.id.id_mf_btn_start);
        service = runStartedService();
        SeekBar gain = activity().findViewById(R.id.id_nav_seekbar_volgain);
        SeekBar.OnSeekBarChangeListener touch = shadowOf(gain).getOnSeekBarChangeListener();
        // Touching and releasing without any change stores the default gain of 1.
        touch.onStartTrackingTouch(gain);
        touch.onStopTrackingTouch(gain);
        assertEquals(1f, app().getSharedPreferences("settingsPref", 0).getFloat("volumeGain", 0f), 0.001f);
        // Progress 40 is stored as 0.4 and applied to the track that is already playing, read here
        // through AudioTrack's private left-volume field.
        touch.onProgressChanged(gain, 40, true);
        touch.onStopTrackingTouch(gain);
        assertEquals(0.4f, app().getSharedPreferences("settingsPref", 0).getFloat("volumeGain", 1f), 0.001f);
        AudioTrack playing = ((ApplicationMetronome) app()).getAudioGenerator().getAudioTrackWav();
        assertEquals(0.4f, (float) ReflectionHelpers.getField(playing, "mLeftVolume"), 0.001f);

        // A second click turns the switch back off, and onResume hides the icon again.
        inSettings(main, R.id.id_settings_switch_volgain);
        assertFalse(activity().findViewById(R.id.id_iv_volgain_up).isShown());
    }
}
