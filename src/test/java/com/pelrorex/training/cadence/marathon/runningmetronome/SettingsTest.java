/*
 * Robolectric tests of SettingsActivity and the "settingsPref" file it writes: first-run values,
 * stored choices, the gain info dialog, sound previews, workout presets and custom timers. open()
 * builds the activity into the shared settings field, click() and the view helpers act on it, and
 * leave() closes it, so each check of stored choices comes after leave(). Two tests also drive
 * MainActivity and MetronomeServices, to check how Settings reacts to playback and to a day-mode
 * change. Preview state is read through enabledPreviews(): 0 means every preview is disabled and
 * PREVIEWS.length means every one is enabled.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.app;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.end;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.idle;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.inSettings;
import static com.pelrorex.training.cadence.marathon.runningmetronome.Running.runStartedService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * These are the twelve preview views. enabledPreviews() counts over this array, so a test that
     * compares against PREVIEWS.length stays correct only if every preview id is listed here.
     */
    private static final int[] PREVIEWS = {R.id.id_iv_playing11, R.id.id_iv_playing12, R.id.id_iv_playing21,
            R.id.id_iv_playing22, R.id.id_iv_playing31, R.id.id_iv_playing32, R.id.id_iv_playing41,
            R.id.id_iv_playing42, R.id.id_iv_playing51, R.id.id_iv_playing52, R.id.id_iv_playing61, R.id.id_iv_playing62};
    private ActivityController<SettingsActivity> settings;

    @After
    public void tearDown() {
        // leave() sets the field to null, so a test that has already left Settings is not closed a
        // second time.
        if (settings != null) settings.close();
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. This reads the same file the activity writes, so it can
        // check what was stored.
        return app().getSharedPreferences("settingsPref", 0);
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
    }

    /** Leaving Settings stores its choices (SettingsFragment.onPause). */
    private void leave() {
        settings.close();
        // After leave(), open() has to be called again before any click or view helper, because
        // they all use the field.
        settings = null;
    }

    private void click(int id) {
        settings.get().findViewById(id).performClick();
        idle();
    }

    private int enabledPreviews() {
        int enabled = 0;
        // A preview counts only when its own view is enabled. Alpha is not counted here.
        for (int id : PREVIEWS) if (settings.get().findViewById(id).isEnabled()) enabled++;
        return enabled;
    }

    @Test
    public void firstRunStoresTheVersionLightModeAndSound1() {
        // With no stored versionCode, opening Settings takes the first-run path.
        assertFalse(prefs().contains("versionCode"));
        open();
        assertEquals(36, prefs().getInt("versionCode", -1));
        assertEquals(1, prefs().getInt("dayMode", -1));
        assertEquals(1, prefs().getInt("soundMode", -1));
    }

    @Test
    public void changingTheDayModeRecreatesTheMainScreenAndStopsTheMetronome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.id_mf_btn_start).performClick();
        ServiceController<MetronomeServices> service = runStartedService();
        // The metronome is started from the main screen before the day mode changes, so stopping
        // it can be checked.
        inSettings(main, R.id.id_tgbtn_dark);

        // Switching to dark mode makes the service stop itself, turn its audio track off and set
        // the default night mode to MODE_NIGHT_YES.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(service.get().audiotrackTurnOff);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // tearDown closes only Settings, so the service and the main screen are closed here.
        end(service);
        main.close();
    }

    @Test
    public void soundChoiceAndGainSwitchAreStored() {
        open();
        click(R.id.id_rdobtn_sound5);
        click(R.id.id_settings_switch_volgain);
        leave();
        assertEquals(5, prefs().getInt("soundMode", -1));
        // The default given is false, so true proves that one click turned the switch on and that
        // the change was stored on leaving.
        assertTrue(prefs().getBoolean("audioGain", false));
    }

    @Test
    public void gainInfoShowsItsDialog() {
        open();
        click(R.id.id_iv_settings_volgain_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // android.R.id.button1 is the dialog's positive button, and pressing it dismisses the info
        // dialog.
        info.findViewById(android.R.id.button1).performClick();
        idle();
        assertFalse(info.isShowing());
    }

    @Test
    public void previewsPlayTheirPairWhileAllPreviewsAreDisabled() throws Exception {
        // Playback reaches the listener while the test thread sleeps and reads the list, so the
        // list must allow adds and reads at the same time.
        List<byte[]> written = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            open();
            // Starting one preview disables every preview until its sound ends, and dims them to
            // alpha 0.5.
            click(R.id.id_iv_playing42);
            assertEquals(0, enabledPreviews());
            assertEquals(0.5f, settings.get().findViewById(R.id.id_iv_playing11).getAlpha(), 0f);
            // Waits for up to 100 × 50 ms = 5 s for playback to end and the previews to be enabled
            // again.
            for (int i = 0; i < 100 && enabledPreviews() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(PREVIEWS.length, enabledPreviews());
            AudioGenerator generator = new AudioGenerator(44100);
            // The preview writes 20 buffers. The first three are a tone, a silence and a second
            // tone, in that order.
            assertEquals(20, written.size());
            assertArrayEquals(generator.getWAVToneByte(app(), "hyoshigi0201a.wav"), written.get(0));
            // The silence buffer is compared by length only, while the tones are compared byte for
            // byte.
            assertEquals(generator.getWAVDoubleSilenceByte(100, 36876, 37128).length, written.get(1).length);
            assertArrayEquals(generator.getWAVToneByte(app(), "hyoshigi0201p18fout.wav"), written.get(2));
        } finally {
            // The listener is static in ShadowAudioTrack, so it is removed even when an assertion
            // fails, and later tests are not affected.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void previewsAreDisabledWhileTheMetronomePlays() throws Exception {
        // played, then stopped from the notification while the main screen is gone
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.id_mf_btn_start).performClick();
        ServiceController<MetronomeServices> service = runStartedService();
        main.close();
        // The action at index 1 is sent while the main screen is closed, and after this stop every
        // preview is enabled again.
        shadowOf(service.get()).getLastForegroundNotification().actions[1].actionIntent.send();
        end(service);
        open();
        assertEquals(PREVIEWS.length, enabledPreviews());

        // A METRO_PAUSE broadcast with NR1_STATE true disables every preview, and METRO_STOP
        // enables them all again.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("METRO_PAUSE").putExtra("NR1_STATE", true));
        idle();
        assertEquals(0, enabledPreviews());
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("METRO_STOP"));
        idle();
        assertEquals(PREVIEWS.length, enabledPreviews());
    }

    @Test
    public void workoutPresetIsStored() {
        open();
        click(R.id.id_rdBtn_2);
        leave();
        // The preset radio button stores workout mode 3 and a time of 15 × 60 = 900 s.
        assertEquals(3, prefs().getInt("workoutMode", -1));
        assertEquals(15 * 60, prefs().getInt("workoutTime", -1));
    }

    @Test
    public void customTimerIsAddedThroughThePickersRefusedAtZeroAndDeletedBackToFiveMinutes() {
        open();
        click(R.id.id_btn_delete_1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with both pickers still at 0 is refused with the no-value toast, and no timer
        // is added.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app().getString(R.string.ctimer_novalue_error), ShadowToast.getTextOfLatestToast());

        // 1 h 25 min is 5100 s. The timer is stored as the workout time and in customTime1, and
        // slot 1 stores workout mode 6.
        addCustomTimer(R.id.id_btn_delete_1, 1, 25);
        assertEquals("01 : 25 : 00", text(R.id.id_rdBtn_custom_1));
        assertEquals(app().getString(R.string.workout_delete), text(R.id.id_btn_delete_1));
        leave();
        assertEquals(6, prefs().getInt("workoutMode", -1));
        assertEquals(5100, prefs().getInt("workoutTime", -1));
        assertEquals(5100, prefs().getInt("customTime1", -1));

        open();
        assertTrue(checked(R.id.id_rdBtn_custom_1));
        // The slot's button now deletes the timer. Deleting the checked timer falls back to mode 1
        // and 300 s, and customMode becomes false.
        click(R.id.id_btn_delete_1);
        assertEquals(app().getString(R.string.workout_0_min), text(R.id.id_rdBtn_custom_1));
        leave();
        assertEquals(1, prefs().getInt("workoutMode", -1));
        assertEquals(300, prefs().getInt("workoutTime", -1));
        assertFalse(prefs().getBoolean("customMode", true));
    }

    @Test
    public void customTimerStaysCheckedWhenSettingsPausesAndResumes() {
        open();
        // The 40 min timer in slot 3 gives workout mode 8 and 2400 s, and customSelected is stored
        // as true.
        addCustomTimer(R.id.id_btn_delete_3, 0, 40);
        pauseAndResume();
        assertTrue(checked(R.id.id_rdBtn_custom_3));
        leave();
        assertEquals(8, prefs().getInt("workoutMode", -1));
        assertEquals(2400, prefs().getInt("workoutTime", -1));
        assertTrue(prefs().getBoolean("customSelected", false));

        // a timer added and deleted in one visit leaves "5 min" checked through a pause and resume
        open();
        addCustomTimer(R.id.id_btn_delete_0, 0, 30);
        // The same button that added the timer deletes it here, so the 5 min choice has to stay
        // checked after the pause and resume.
        click(R.id.id_btn_delete_0);
        pauseAndResume();
        assertTrue(checked(R.id.id_rdBtn_0));
        leave();
        assertEquals(1, prefs().getInt("workoutMode", -1));
        assertEquals(300, prefs().getInt("workoutTime", -1));
    }

    /** Settings goes to the background and comes back, as when another app is used meanwhile. */
    private void pauseAndResume() {
        // This runs the full lifecycle out to stopped and back to resumed, so any state held only
        // until pause or stop would be lost.
        settings.pause().stop().restart().start().resume();
        idle();
    }

    private boolean checked(int id) {
        return ((CompoundButton) settings.get().findViewById(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) settings.get().findViewById(id)).getText().toString();
    }

    /** Adds a custom timer through its slot's add button and the dialog's pickers. */
    private void addCustomTimer(int addButton, int hours, int minutes) {
        click(addButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The minutes are set after the hours, and each picker is turned before the positive
        // button is pressed.
        turn(dialog.findViewById(R.id.id_sl_numpicker_hour), hours);
        turn(dialog.findViewById(R.id.id_sl_numpicker_minutes), minutes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Turns a picker's wheel to a value, as a finger does. */
    private static void turn(NumberPicker picker, int value) {
        for (int i = 0; i < 200 && picker.getValue() != value; i++) {
            // Each step scrolls just over a third of the picker's height, for at most 200 steps.
            // If the value is never reached, the assertion below fails.
            picker.scrollBy(0, -picker.getHeight() / 3 - 1);
        }
        assertEquals(value, picker.getValue());
    }
}
