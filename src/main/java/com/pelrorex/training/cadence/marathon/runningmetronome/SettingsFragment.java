/*
 * Runs the metronome's settings screen: it loads stored choices into fields and widgets, lets the
 * user change them, and writes them back to the settingsPref file on pause. The choices are day or
 * night mode, one of six sounds, a preset or one of four custom workout durations, and a volume
 * gain switch. Each widget listener only updates an sf_ field; getSharedPreference fills fields
 * and widgets on resume, and setSharedPreferences stores the fields on pause. Preview buttons play
 * a short beat pattern on a background thread and stay disabled until that thread posts message 11
 * to mHandler. The METRO_PAUSE and METRO_STOP local broadcasts also disable or re-enable them, and
 * a number picker dialog fills the four custom timer slots in seconds.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.shawnlin.numberpicker.NumberPicker;

public class SettingsFragment extends Fragment implements View.OnClickListener {


    /**
     * Integer hours matched by index to the hour picker. The hour listener reads the entry at
     * picker.getValue(), and the picker spans 0 to 2, so the array needs at least three entries.
     */
    private int[] sl_IntPickerHours;
    /**
     * Integer minutes matched by index to the minute picker. The minute picker spans 0 to 59, so
     * the listener needs at least sixty entries here.
     */
    private int[] sl_IntPickerMinutes;

    //Constants
    public static final String settings_pref = "settingsPref";
    /**
     * Keys inside the settingsPref file. getSharedPreference reads the sf_ fields under these keys
     * and setSharedPreferences writes them back; play_State and volumeGain are only read here, and
     * versionCode is handled by checkFirstRun.
     */
    public static final String play_State = "playState";
    public static final String settings_soundmode = "soundMode";
    public static final String settings_wkoutcustommode = "customMode";
    public static final String settings_wkoutcustomtime = "customTime";
    /**
     * The four custom timer slots, each stored in seconds, where 0 marks an empty slot.
     */
    public static final String settings_wkoutcustomtime0 = "customTime0";
    public static final String settings_wkoutcustomtime1 = "customTime1";
    public static final String settings_wkoutcustomtime2 = "customTime2";
    public static final String settings_wkoutcustomtime3 = "customTime3";
    public static final String settings_wkoutcustomselected = "customSelected";
    public static final String settings_daymode = "dayMode";
    public static final String settings_workoutmode = "workoutMode";
    public static final String settings_wkouttime = "workoutTime";
    public static final String settings_audiogain = "audioGain";
    public static final String settings_version_code_key ="versionCode";
    public static final String settings_volgainvalue = "volumeGain";
    //Button
    public static final int daymode_Light = 1;
    /**
     * Any stored day mode other than daymode_Light shows the dark button in getSharedPreference
     * and turns night mode on in updateDayNightMode.
     */
    public static final int daymode_Dark = 2;
    /**
     * Sound modes 1 to 6 pair with the six sound radio buttons. getSharedPreference shows any
     * stored value outside 1 to 5 on the sixth button.
     */
    public static final int soundmode_1 = 1;
    public static final int soundmode_2 = 2;
    public static final int soundmode_3 = 3;
    public static final int soundmode_4 = 4;
    public static final int soundmode_5 = 5;
    public static final int soundmode_6 = 6;
    /**
     * Modes 1 to 4 are the preset durations and modes 5 to 8 are custom slots 0 to 3, so mode =
     * slot + 5. getSharedPreference tests sf_wkmode < workoutMode_5 to tell the two kinds apart.
     */
    public static final int workoutMode_1 = 1;
    public static final int workoutMode_2 = 2;
    public static final int workoutMode_3 = 3;
    public static final int workoutMode_4 = 4;
    public static final int workoutMode_5 = 5;
    public static final int workoutMode_6 = 6;
    public static final int workoutMode_7 = 7;
    public static final int workoutMode_8 = 8;
    /**
     * Preset durations in seconds: 300, 600, 900 and 1200.
     */
    public static int workoutTime_1 = 5 * 60;
    public static int workoutTime_2 = 10 * 60;
    public static int workoutTime_3 = 15 * 60;
    public static int workoutTime_4 = 20 * 60;

    //Local Broadcast Receiver..need to be in scope throughout Fragment
    // to toggle playAudio ImageButtons...
    private BroadcastReceiver broadcastReceiver_playStateNR;
    /**
     * Kept in fields so that onDestroy unregisters the same receiver objects that onCreate
     * registered.
     */
    private BroadcastReceiver broadcastReceiver_stopStateNR;

    /**
     * Last NR1_STATE value received with METRO_PAUSE; it is false when the extra is absent.
     */
    Boolean br_btn_State = false;

    //Toggle Buttons..
    Boolean btn_play_state, flag_custTimerButton = false, sf_customselected = false, sf_audioGainSelected = false, atrackPlayback = false;

    // FOR CUSTOM TIMER ALERT DIALOG
    /**
     * String arrays holds hour & minutes timings in text,
     * used as displayed values in the number pickers.
     */
    private String[] sl_PickerHours;
    private String[] sl_PickerMinutes;
    /**
     * Hour and minute chosen in the custom timer dialog. setUpNumberPickerTimer sets both to 0
     * each time the dialog shows, so an OK on untouched pickers gives 0 and not the previous
     * dialog's pick.
     */
    int custom_hour = 0, custom_minutes = 0;
    /**
     * Seconds from the last dialog OK, computed as hour * 3600 + minute * 60.
     */
    public int workoutMode_CustomTime;
    /**
     * Stays 0 until the dialog adds a timer, then holds that slot's mode (5 to 8).
     * getSharedPreference uses a nonzero value to skip restoring the labels.
     */
    int selected_CustomTimerButton;
    /**
     * Seconds held in each of the four custom slots. It is sized in onCreate, and 0 means the slot
     * is empty.
     */
    int[] sf_CustomTimer;

    //VOLUME GAIN...
    float sf_volgain = 1.00f;

    //SHARED PREF CONSTANTS
    int sf_daymode, sf_soundmode, sf_wkmode;
    /**
     * sf_wkouttime is the selected workout's length in seconds. sf_customtime is read and written
     * back unchanged by this class.
     */
    int sf_wkouttime, sf_customtime;
    /**
     * Set to true when the dialog adds a slot. onClick clears it once all four slots are back to
     * 0.
     */
    Boolean sf_custommode;

    //Sound attributes..
    SoundPool settings_soundPool;
    //Waveform Thread - Sound Playback controls...
    double set_freqTone11, set_freqTone12, set_freqTone21, set_freqTone22, set_freqTone31, set_freqTone32, set_freqTone41, set_freqTone42, set_freqTone51, set_freqTone52, set_freqTone61, set_freqTone62;

    //Waveform Thread & Handler
    Thread settings_AGThread, settings_agWavThread;
    private Handler mHandler;
    AudioGenerator saudioGenerator;
    final int NOT_EXIST = -1;
    AudioGenerator wavaudioGenerator;
    byte[] sf_audioByteWav11 = null;
    byte[] sf_audioByteWav12 = null;
    byte[] sf_audioSingleSilenceByte = null;
    byte[] sf_audioDoubleSilenceByte;
    ////REINITIALISE DURING BUTTON INTERACTION WITHIN FRAGMENT FOR WAVE FILE PLAYBACK
    String playWav11, playWav12;
    /**
     * Each preview click sets these to one WAV pair and its sizes just before calling
     * settings_AudioTrackWAV, which reads them from the fields.
     */
    int playWav11_Size, playWav12_Size;

    /**
     * List of WAV Resource Files & their lengths
     */
    String wavFile11 = "mkssb918partc.wav", wavFile12 = "mkssb918parta06.wav";
    String wavFile21 = "start13691revap18reva.wav", wavFile22 = "testchirp03580600revb.wav";
    String wavFile31 = "tick05rev01.wav", wavFile32 = "notificationalert269289partb04.wav";
    String wavFile41 = "hyoshigi0201a.wav", wavFile42 = "hyoshigi0201p18fout.wav";
    String wavFile51 = "tock02a.wav", wavFile52 = "tock02p025.wav";
    String wavFile61 = "blip131856partb.wav", wavFile62 = "blip131856parta.wav";
    /**
     * Passed together with the file names to the silence builders. The single pattern uses only
     * the first size of a pair; the double pattern uses both.
     */
    int wavFile11_Size = 20686, wavFile12_Size = 21138;
    int wavFile21_Size = 13236, wavFile22_Size = 8900;
    int wavFile31_Size = 23064, wavFile32_Size = 21224;
    int wavFile41_Size = 36876, wavFile42_Size = 37128;
    int wavFile51_Size = 31840, wavFile52_Size = 33592;
    int wavFile61_Size = 17580, wavFile62_Size = 17684;

    // SettingsFragment UI Widgets - Switch, Info ImageButton, radio groups & playback ImageButtons
    private ScrollView scrollView;
    MaterialButton mb_Dark, mb_Light, mb_add_timer;
    MaterialButtonToggleGroup settings_MTBG_dayLight;
    RadioGroup settings_rdGp_workout, settings_radioGroup ;
    /**
     * A custom timer button is clickable only while its slot holds a time. onClick reads
     * isClickable to choose between adding and clearing a slot.
     */
    MaterialRadioButton mRdBtn_wkout_0, mRdBtn_wkout_1, mRdBtn_wkout_2, mRdBtn_wkout_3, mRdBtn_wkout_custom, mRdBtn_wkout_customtimer[];
    SharedPreferences sharedPreferences;

    ImageView iv_daylight, iv_volgain_info;
    ImageView iv_playing11, iv_playing21, iv_playing31, iv_playing41, iv_playing51, iv_playing61;
    ImageView iv_playing12, iv_playing22, iv_playing32, iv_playing42,iv_playing52, iv_playing62;
    NumberPicker numPicker_hour, numPicker_minutes;
    /**
     * Add or delete button for each custom slot, at the same index as its radio button.
     */
    MaterialButton[] mb_cancel_timers;
    SwitchMaterial switchMaterial_VolumeGain;

    public SettingsFragment() {
        // A Handler built without a Looper attaches to the looper of the thread that runs this
        // constructor. The preview threads send message 11 here, so the buttons are re-enabled on
        // that thread and not on the audio thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //re-enable the playback buttons once a preview has finished
                super.handleMessage(msg);
                if (msg.what == 11) {
                    settings_playbackbuttonsControllers(false);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three four-slot arrays are created before any view exists, because buildViews and
        // getSharedPreference fill them by index.
        sf_CustomTimer = new int[4];
        mRdBtn_wkout_customtimer = new MaterialRadioButton[4];
        mb_cancel_timers = new MaterialButton[4];

        // Besides setting the first-run defaults, this assigns the sharedPreferences field.
        checkFirstRun();
        settings_createFrequencyTonePool();
        volumeControlStream();
        // The receivers must be built before the two registerReceiver calls below; otherwise null
        // would be registered.
        setLocalBroadcastReceivers();
        // METRO_PAUSE carries the play state in NR1_STATE and disables or enables the previews to
        // match. METRO_STOP always re-enables them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver_playStateNR, new IntentFilter("METRO_PAUSE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver_stopStateNR, new IntentFilter("METRO_STOP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.metronome_settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildViews(view);
        settings_buttonControllers();

        // Turns the system bar insets into left, right and top margins on the scroll view and
        // leaves the bottom margin as it is. Returning CONSUMED stops the insets from reaching the
        // scroll view's children.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, (v, windowInsets) -> {
            Insets navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = navBarInsets.left;
            mlp.rightMargin = navBarInsets.right;
            mlp.topMargin = navBarInsets.top;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }
    /**
     * Preferences setup - allowing shared access
     **/
    @Override
    public void onResume() {
        super.onResume();
        // The fields are reloaded and the view state restored every time the fragment resumes.
        // This needs the views from onViewCreated. The previews stay off while the stored play
        // state says the metronome plays.
        getSharedPreference();
        volumeControlStream();
        settings_playbackbuttonsControllers(btn_play_state);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fields are stored first; commit writes synchronously, so the values are saved before
        // the fragment goes on pausing.
        setSharedPreferences();
        // The preview loops check this flag before each iteration, so a running preview ends after
        // its current pass, and then its thread posts the re-enable message.
        atrackPlayback = false;
        settings_playbackbuttonsControllers(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        settings_playbackbuttonsControllers(false);
        // The pool is released only if one exists and then set to null, so a second onDestroy path
        // cannot release it twice.
        if (settings_soundPool != null) {
            settings_soundPool.release();
            settings_soundPool = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver_playStateNR);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver_stopStateNR);
    }

    /**
     * Handles the add/delete buttons of the 4 custom timers.
     * An empty custom timer radio button is not clickable, so its button opens the
     * custom timer dialog; a configured timer is cleared instead.
     */
    @Override
    public void onClick(View v) {
        //WHEN DELETE BUTTON IS CLICKED MaterialRadioButton IMMEDIATELY BELOW THE BUTTON IS CLEARED
        int serialnum;
        // Maps each delete button to its slot 0 to 3. Any other view gets -1, which the check
        // below ignores.
        switch (v.getId()) {
            case R.id.id_btn_delete_0:
                serialnum = 0;
                break;
            case R.id.id_btn_delete_1:
                serialnum = 1;
                break;
            case R.id.id_btn_delete_2:
                serialnum = 2;
                break;
            case R.id.id_btn_delete_3:
                serialnum = 3;
                break;
            default:
                serialnum = -1;
                break;
        }
        if (serialnum != -1) {
            //for deleting timer 0,1,2,3..till max 4 timers are configured & now being deleted..
            if (!mRdBtn_wkout_customtimer[serialnum].isClickable()) {
                setupCustomTimerAlertDialog(serialnum);
            } else {
                mRdBtn_wkout_customtimer[serialnum].setText(getResources().getString(R.string.workout_0_min));
                mRdBtn_wkout_customtimer[serialnum].setClickable(false);
                mb_cancel_timers[serialnum].setText(getResources().getText(R.string.workout_add));
                sf_CustomTimer[serialnum] = 0; //the workout timer is reset itself here however this isn't the shared pref for workout timer per se
                //Reset to the first preset workout
                sf_wkmode = workoutMode_1;
                settings_rdGp_workout.check(R.id.id_rdBtn_0);
                //5 x60 = 300
                sf_wkouttime = workoutTime_1;
                // Custom mode stays on while any slot holds time; for example, clearing slot 2
                // while slot 0 holds 600 keeps sf_custommode true.
                if (sf_CustomTimer[0] == 0 && sf_CustomTimer[1] == 0 && sf_CustomTimer[2] == 0 && sf_CustomTimer[3] == 0) {
                    sf_custommode = false;
                }
            }
        }
    }

    /**
     * Set local receivers to listen to play/stop messages sent from within the app.*/
    private void setLocalBroadcastReceivers() {
        broadcastReceiver_playStateNR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When NR1_STATE is missing the default false is used, which re-enables the
                // previews.
                br_btn_State = intent.getBooleanExtra("NR1_STATE",false);
                settings_playbackbuttonsControllers(br_btn_State);
            }
        };
        broadcastReceiver_stopStateNR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //re-enable the play buttons once the metronome stops
                settings_playbackbuttonsControllers(false);
            }
        };
    }


    /**
     * Check for app first run status.
     */
    private void checkFirstRun() {

        // Opens the same private settingsPref file that every other method here reads and writes.
        sharedPreferences = getActivity().getSharedPreferences(settings_pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();

        // Check if App start for first time
        int currentVersionCode = BuildConfig.VERSION_CODE;
        int savedVersionCode =
                sharedPreferences.getInt(settings_version_code_key, -1);


        // A stored -1 means no version code was ever written. On first run this saves the version,
        // light mode and sound 1 as defaults.
        if (savedVersionCode == -1) {
            sharedPrefEditor.putInt(settings_version_code_key, currentVersionCode);
            sharedPrefEditor.putInt(settings_daymode, daymode_Light);
            sharedPrefEditor.putInt(settings_soundmode, soundmode_1);
            sharedPrefEditor.apply();
            return;
        }

        // The same build as before needs no changes.
        if (currentVersionCode == savedVersionCode) {
            return;
        }

        // This app has been updated, i.e. versionCode has been incremented..
        if (currentVersionCode > savedVersionCode) {
            // Only a newer build overwrites the stored version. A lower build leaves the stored
            // number as it is, so the next start compares against it again.
            sharedPrefEditor.putInt(settings_version_code_key, currentVersionCode);
            sharedPrefEditor.apply();
        }
    }

    /**
     * Shared Preferences management - creation & get.
     */
    private void getSharedPreference() {
        int workoutButtonID;
        // This local opens the file afresh and hides the sharedPreferences field inside this
        // method.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(settings_pref, Context.MODE_PRIVATE);
        sf_daymode = sharedPreferences.getInt(settings_daymode, daymode_Light);
        sf_soundmode = sharedPreferences.getInt(settings_soundmode, soundmode_1);
        btn_play_state = sharedPreferences.getBoolean(play_State, false);
        sf_wkmode = sharedPreferences.getInt(settings_workoutmode, workoutMode_1);
        sf_wkouttime = sharedPreferences.getInt(settings_wkouttime, workoutTime_1);
        sf_custommode = sharedPreferences.getBoolean(settings_wkoutcustommode, false);
        sf_customtime = sharedPreferences.getInt(settings_wkoutcustomtime, 0);
        // volumeGain is loaded here, but setSharedPreferences does not write it, so the file keeps
        // whatever value it already holds.
        sf_volgain = sharedPreferences.getFloat(settings_volgainvalue, 1.00f);

        //Array of Custom Timer values..
        sf_CustomTimer[0] = sharedPreferences.getInt(settings_wkoutcustomtime0, 0);
        sf_CustomTimer[1] = sharedPreferences.getInt(settings_wkoutcustomtime1, 0);
        sf_CustomTimer[2] = sharedPreferences.getInt(settings_wkoutcustomtime2, 0);
        sf_CustomTimer[3] = sharedPreferences.getInt(settings_wkoutcustomtime3, 0);
        sf_customselected = sharedPreferences.getBoolean(settings_wkoutcustomselected, false);
        sf_audioGainSelected = sharedPreferences.getBoolean(settings_audiogain, false);
        int dayModeButtonID, radioButtonID;
        // For example, a stored sound mode of 4 selects id_rdobtn_sound4, and 9 or 0 both select
        // id_rdobtn_sound6.
        dayModeButtonID = (sf_daymode == daymode_Light) ? R.id.id_tgbtn_light : R.id.id_tgbtn_dark;
        radioButtonID = (sf_soundmode == soundmode_1) ? R.id.id_rdobtn_sound1 : (sf_soundmode == soundmode_2) ? R.id.id_rdobtn_sound2 :
                (sf_soundmode == soundmode_3) ? R.id.id_rdobtn_sound3 : (sf_soundmode == soundmode_4) ? R.id.id_rdobtn_sound4 :
                        (sf_soundmode == soundmode_5) ? R.id.id_rdobtn_sound5 : R.id.id_rdobtn_sound6;

        //Working Out Templates' settings
        workoutButtonID = sf_wkmode == workoutMode_1 ? R.id.id_rdBtn_0 : sf_wkmode == workoutMode_2 ? R.id.id_rdBtn_1
                : sf_wkmode == workoutMode_3 ? R.id.id_rdBtn_2 : sf_wkmode == workoutMode_4 ? R.id.id_rdBtn_3 : sf_wkmode == workoutMode_5
                ? R.id.id_rdBtn_custom_0 : sf_wkmode == workoutMode_6 ? R.id.id_rdBtn_custom_1 : sf_wkmode == workoutMode_7 ? R.id.id_rdBtn_custom_2 : R.id.id_rdBtn_custom_3;

        // setChecked calls the switch listener only when the state changes, and that listener just
        // copies the same value back into sf_audioGainSelected.
        switchMaterial_VolumeGain.setChecked(sf_audioGainSelected);

        //set radio buttons for custom-time, read timings from the respective 4 timings
        if (sf_custommode) {

            // NB: selected_CustomTimerButton stays 0 until a custom timer is added through the dialog;
            // then the button of the stored workout mode is checked, the added slot's right after the add
            if (selected_CustomTimerButton != 0) {
                settings_rdGp_workout.check(workoutButtonID);
            }
            else {

                // a preset workout is active: check it and restore the custom timer labels
                if (sf_wkmode < workoutMode_5) {
                    // Checking a preset makes the workout listener set sf_wkouttime to that
                    // preset's seconds. The configured slots below still get their labels, and
                    // they become clickable so they can be selected or deleted later.
                    settings_rdGp_workout.check(workoutButtonID);
                    for (int i = 0; i < 4; i++) {
                        if (sf_CustomTimer[i] != 0) {
                            // For example, 5400 seconds gives 1 hour and (5400 - 3600) / 60 = 30
                            // minutes. Leftover seconds are dropped, so 5430 also shows as 1 h 30
                            // min.
                            int hours = sf_CustomTimer[i] / 3600;
                            int minutes = (sf_CustomTimer[i] - hours * 3600) / 60;
                            configureCustomTimerRButton(i, hours, minutes, true);
                        }
                    }
                }
                // a custom timer is active..
                else {
                    //resource ids of the custom timer radio buttons
                    TypedArray custTimerBtnIds = getResources().obtainTypedArray(R.array.array_customtimerbtn_rid);

                    // Only the slot whose mode equals sf_wkmode gets checked. If that slot holds
                    // 0, no workout button is checked in this branch, and sf_wkmode keeps its
                    // stored value.
                    for (int i = 0; i < 4; i++) {
                        if (sf_CustomTimer[i] != 0) {

                            int hours = sf_CustomTimer[i] / 3600;
                            int minutes = (sf_CustomTimer[i] - hours * 3600) / 60;
                            configureCustomTimerRButton(i, hours, minutes, true);
                            // check the custom timer button matching the stored workout mode
                            if (sf_wkmode == i + workoutMode_5) {
                                // The resource array must list the four buttons in slot order, the
                                // same order buildViews uses.
                                settings_rdGp_workout.check(custTimerBtnIds.getResourceId(i, 0));
                            }
                        }
                    }

                    custTimerBtnIds.recycle(); // recycle obtain typed array..
                }

            }
        }
        //set to workout templates for all cases where sf_custommode = false.
        else {
            // With custom mode off the stored mode is checked directly. This also happens for
            // modes 5 to 8, and the listener then copies that slot's seconds.
            settings_rdGp_workout.check(workoutButtonID);
        }
        // Applies the stored play state so the previews stay off while the metronome plays.
        settings_playbackbuttonsControllers(btn_play_state);
        // Checking the toggle group fires its listener, which sets sf_daymode again from the
        // checked button.
        settings_MTBG_dayLight.check(dayModeButtonID);
        settings_radioGroup.check(radioButtonID);
    }

    /**
     * Shared Preferences Editor - Storage of preferences before exit.
     */
    private void setSharedPreferences() {
        // Writes every sf_ setting back under its key. The play state, version code and volume
        // gain value are left as they already are in the file.
        SharedPreferences.Editor sharedPreferencesEditor = getActivity().getSharedPreferences(settings_pref, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putInt(settings_daymode, sf_daymode);
        sharedPreferencesEditor.putInt(settings_soundmode, sf_soundmode);
        sharedPreferencesEditor.putInt(settings_workoutmode, sf_wkmode);
        sharedPreferencesEditor.putInt(settings_wkouttime, sf_wkouttime);
        sharedPreferencesEditor.putBoolean(settings_wkoutcustommode, sf_custommode);
        sharedPreferencesEditor.putInt(settings_wkoutcustomtime, sf_customtime);
        sharedPreferencesEditor.putInt(settings_wkoutcustomtime0, sf_CustomTimer[0]);
        sharedPreferencesEditor.putInt(settings_wkoutcustomtime1, sf_CustomTimer[1]);
        sharedPreferencesEditor.putInt(settings_wkoutcustomtime2, sf_CustomTimer[2]);
        sharedPreferencesEditor.putInt(settings_wkoutcustomtime3, sf_CustomTimer[3]);
        sharedPreferencesEditor.putBoolean(settings_wkoutcustomselected, sf_customselected);
        sharedPreferencesEditor.putBoolean(settings_audiogain, sf_audioGainSelected);
        sharedPreferencesEditor.commit();
    }

    /**
     * apply Night mode from the stored day mode preference
     */
    private void updateDayNightMode() {
        // Reads from the file and not from sf_daymode. It therefore applies the value last stored
        // by setSharedPreferences, not a toggle that has not been saved yet.
        sf_daymode = getActivity().getSharedPreferences(settings_pref, Context.MODE_PRIVATE).getInt(settings_daymode, daymode_Light);
        if (sf_daymode == daymode_Light) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * Binds the views of the fragment and wires the volume gain controls.
     */
    private void buildViews(View view) {
        settings_MTBG_dayLight = view.findViewById(R.id.id_metro_togglegroup_daylight);
        settings_radioGroup = view.findViewById(R.id.id_metro_sound_radiogp);
        mb_Light = view.findViewById(R.id.id_tgbtn_light);
        mb_Dark = view.findViewById(R.id.id_tgbtn_dark);
        scrollView = view.findViewById(R.id.id_msettings_fragment_scrollview);
        switchMaterial_VolumeGain = view.findViewById(R.id.id_settings_switch_volgain);
        iv_volgain_info = view.findViewById(R.id.id_iv_settings_volgain_info);
        iv_volgain_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volGainInfoAlertDialog();
            }
        });
        // The switch only updates the field; onPause stores it under audioGain.
        switchMaterial_VolumeGain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sf_audioGainSelected = isChecked;
            }
        });

        iv_daylight = view.findViewById(R.id.id_iv_daylight);

        iv_playing11 = view.findViewById(R.id.id_iv_playing11);
        iv_playing12 = view.findViewById(R.id.id_iv_playing12);

        iv_playing21 = view.findViewById(R.id.id_iv_playing21);
        iv_playing22 = view.findViewById(R.id.id_iv_playing22);

        iv_playing31 = view.findViewById(R.id.id_iv_playing31);
        iv_playing32 = view.findViewById(R.id.id_iv_playing32);

        iv_playing41 = view.findViewById(R.id.id_iv_playing41);
        iv_playing42 = view.findViewById(R.id.id_iv_playing42);

        iv_playing51 = view.findViewById(R.id.id_iv_playing51);
        iv_playing52 = view.findViewById(R.id.id_iv_playing52);

        iv_playing61 = view.findViewById(R.id.id_iv_playing61);
        iv_playing62 = view.findViewById(R.id.id_iv_playing62);

        //set working out durations
        settings_rdGp_workout = view.findViewById(R.id.id_rdgp_workout);
        mRdBtn_wkout_0 = view.findViewById(R.id.id_rdBtn_0);
        mRdBtn_wkout_1 = view.findViewById(R.id.id_rdBtn_1);
        mRdBtn_wkout_2 = view.findViewById(R.id.id_rdBtn_2);
        mRdBtn_wkout_3 = view.findViewById(R.id.id_rdBtn_3);

        /**
         * CUSTOM TIMER CONFIGURE ARRAY & DELETE BUTTON ARRAY
         */
        //set Custom Timer to Array
        TypedArray wkoutCustomBtnid = getResources().obtainTypedArray(R.array.array_customtimerbtn_rid);
        //set Delete Button to Array - for custom timer
        TypedArray wkoutDeleteBtnid = getResources().obtainTypedArray(R.array.array_deletebtn_rid);
        //loop to configure custom timer buttons, with delete buttons respectively
        //i-th index from 0 to 3 is used
        for (int i = 0; i < 4; i++) {
            // Every custom button starts non-clickable, meaning empty. getSharedPreference and the
            // dialog make the configured ones clickable.
            mRdBtn_wkout_customtimer[i] = view.findViewById(wkoutCustomBtnid.getResourceId(i, 0));
            mRdBtn_wkout_customtimer[i].setClickable(false);
            mb_cancel_timers[i] = view.findViewById(wkoutDeleteBtnid.getResourceId(i, 0));
        }
        //Now that the data is extracted from the Arrays, recycle them
        wkoutCustomBtnid.recycle();
        wkoutDeleteBtnid.recycle();
    }

    /*
     * Disables/Enables Metro Playback ImageButtons in response to button click state..val=state
     */
    private void settings_playbackbuttonsControllers(boolean val) {

        // val true disables all twelve previews and dims them to half opacity; val false enables
        // them at full opacity. The views must already be bound by buildViews.
        iv_playing11.setEnabled(!val);
        iv_playing12.setEnabled(!val);
        iv_playing21.setEnabled(!val);
        iv_playing22.setEnabled(!val);
        iv_playing31.setEnabled(!val);
        iv_playing32.setEnabled(!val);
        iv_playing41.setEnabled(!val);
        iv_playing42.setEnabled(!val);
        iv_playing51.setEnabled(!val);
        iv_playing52.setEnabled(!val);
        iv_playing61.setEnabled(!val);
        iv_playing62.setEnabled(!val);

        if(!val){
            iv_playing11.setAlpha(1f);
            iv_playing12.setAlpha(1f);
            iv_playing21.setAlpha(1f);
            iv_playing22.setAlpha(1f);
            iv_playing31.setAlpha(1f);
            iv_playing32.setAlpha(1f);
            iv_playing41.setAlpha(1f);
            iv_playing42.setAlpha(1f);
            iv_playing51.setAlpha(1f);
            iv_playing52.setAlpha(1f);
            iv_playing61.setAlpha(1f);
            iv_playing62.setAlpha(1f);
        }

        else{
            iv_playing11.setAlpha(.5f);
            iv_playing12.setAlpha(.5f);
            iv_playing21.setAlpha(.5f);
            iv_playing22.setAlpha(.5f);
            iv_playing31.setAlpha(.5f);
            iv_playing32.setAlpha(.5f);
            iv_playing41.setAlpha(.5f);
            iv_playing42.setAlpha(.5f);
            iv_playing51.setAlpha(.5f);
            iv_playing52.setAlpha(.5f);
            iv_playing61.setAlpha(.5f);
            iv_playing62.setAlpha(.5f);
        }
    }

    private void volumeControlStream() {
        // While this activity is in front, the hardware volume keys change the music stream.
        // onResume applies this again.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Method creating Frequency Tone arrays initializing the SettingsFragment object
     */
    private void settings_createFrequencyTonePool() {
        //frequency tones
        double[] tone11 = new double[]{4186.01, 2093.00, 1046.50, 523.25, 261.63, 130.81};
        double[] tone12 = new double[]{5587.65,2793.83,1396.91,698.46,369.99, 174.61};
        double[] tone21 = new double[]{7040.0, 3520.0, 1760, 880, 440.0, 220};
        double[] tone22 = new double[]{5274.04, 2637.02, 1318.51, 659.25, 329.63, 164.81};
        double[] tone31 = new double[]{7902.13, 3951.07, 1975.53, 987.77, 493.88, 246.94};
        double[] tone32 = new double[]{4698.63, 2349.32, 1174.66, 587.33, 293.66, 146.83};
        double[] tone41 = new double[]{7902.13, 3951.07, 1975.53, 987.77, 493.88, 246.94};
        double[] tone42 = new double[]{4698.63, 2349.32, 1174.66, 587.33, 293.66, 146.83};
        double[] tone51 = new double[]{6271.93, 3135.96, 1567.98, 783.99, 466.16, 196.00};
        double[] tone52 = new double[]{7040.0, 3520.0, 1760, 880, 440.0, 220};
        double[] tone61 = new double[]{5587.65,2793.83,1396.91,698.46,369.99, 174.61};
        double[] tone62 = new double[]{4186.01, 2093.00, 1046.50, 523.25, 261.63, 130.81};

        // Each field takes one entry by index. For example, set_freqTone11 = tone11[3] = 523.25
        // and set_freqTone52 = tone52[5] = 220.
        set_freqTone11 = tone11[3];
        set_freqTone12 = tone12[4];
        set_freqTone21 = tone21[4];
        set_freqTone22 = tone22[4];
        set_freqTone31 = tone31[4];
        set_freqTone32 = tone32[4];
        set_freqTone41 = tone41[4];
        set_freqTone42 = tone42[4];
        set_freqTone51 = tone51[4];
        set_freqTone52 = tone52[5];
        set_freqTone61 = tone61[3];
        set_freqTone62 = tone62[3];
    }

    /**
     * Method Handling User Evoked Events on_click, user logic ops etc..
     */
    private void settings_buttonControllers() {
        {
            // The listener reads getCheckedButtonId instead of checkedId, so sf_daymode follows
            // the button that is checked after the event. When no button is checked, neither
            // branch matches and sf_daymode keeps its value.
            settings_MTBG_dayLight.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                @Override
                public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                    if (group.getCheckedButtonId() == R.id.id_tgbtn_light) {
                        sf_daymode = daymode_Light;
                    } else if (group.getCheckedButtonId() == R.id.id_tgbtn_dark) {
                        sf_daymode = daymode_Dark;
                    }
                }
            });
        }

        settings_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches none of the six buttons leaves sf_soundmode unchanged.
                if (checkedId == R.id.id_rdobtn_sound1) sf_soundmode = soundmode_1;
                else if (checkedId == R.id.id_rdobtn_sound2) sf_soundmode = soundmode_2;
                else if (checkedId == R.id.id_rdobtn_sound3) sf_soundmode = soundmode_3;
                else if (checkedId == R.id.id_rdobtn_sound4) sf_soundmode = soundmode_4;
                else if (checkedId == R.id.id_rdobtn_sound5) sf_soundmode = soundmode_5;
                else if (checkedId == R.id.id_rdobtn_sound6) sf_soundmode = soundmode_6;
            }
        });
/////////
        //Preview buttons - play the selected WAV pair as single (1) or alternating double (2) beats
        iv_playing11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling all previews first means further taps are ignored until the thread's
                // message 11 re-enables them.
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;
                // The pair and its sizes have to be set before the call, because
                // settings_AudioTrackWAV reads them from the fields.
                playWav11 = wavFile11;
                playWav12 = wavFile12;
                playWav11_Size = wavFile11_Size;
                playWav12_Size = wavFile12_Size;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;
                playWav11 = wavFile11;
                playWav12 = wavFile12;
                playWav11_Size = wavFile11_Size;
                playWav12_Size = wavFile12_Size;
                // Same pair as the button above, but type 2 alternates the first and second sound
                // with the shorter silence between them.
                settings_AudioTrackWAV(2);
            }
        });
        iv_playing21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;
                playWav11 = wavFile21;
                playWav12 = wavFile22;
                playWav11_Size = wavFile21_Size;
                playWav12_Size = wavFile22_Size;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;
                playWav11 = wavFile21;
                playWav12 = wavFile22;
                playWav11_Size = wavFile21_Size;
                playWav12_Size = wavFile22_Size;

                settings_AudioTrackWAV(2);
            }
        });
        iv_playing31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;

                playWav11 = wavFile31;
                playWav12 = wavFile32;
                playWav11_Size = wavFile31_Size;
                playWav12_Size = wavFile32_Size;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                atrackPlayback = true;
                playWav11 = wavFile31;
                playWav12 = wavFile32;
                playWav11_Size = wavFile31_Size;
                playWav12_Size = wavFile32_Size;
                settings_AudioTrackWAV(2);
            }
        });
        iv_playing41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile41;
                playWav12 = wavFile42;
                playWav11_Size = wavFile41_Size;
                playWav12_Size = wavFile42_Size;
                // Here the flag is set after the file fields. The order does not matter, because
                // the thread reads the flag only after settings_AudioTrackWAV starts it.
                atrackPlayback = true;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile41;
                playWav12 = wavFile42;
                playWav11_Size = wavFile41_Size;
                playWav12_Size = wavFile42_Size;
                atrackPlayback = true;
                settings_AudioTrackWAV(2);
            }
        });
        iv_playing51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile51;
                playWav12 = wavFile52;
                playWav11_Size = wavFile51_Size;
                playWav12_Size = wavFile52_Size;
                atrackPlayback = true;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile51;
                playWav12 = wavFile52;
                playWav11_Size = wavFile51_Size;
                playWav12_Size = wavFile52_Size;
                atrackPlayback = true;
                settings_AudioTrackWAV(2);
            }
        });

        iv_playing61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile61;
                playWav12 = wavFile62;
                playWav11_Size = wavFile61_Size;
                playWav12_Size = wavFile62_Size;
                atrackPlayback = true;
                settings_AudioTrackWAV(1);
            }
        });
        iv_playing62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_playbackbuttonsControllers(true);
                playWav11 = wavFile61;
                playWav12 = wavFile62;
                playWav11_Size = wavFile61_Size;
                playWav12_Size = wavFile62_Size;
                atrackPlayback = true;
                settings_AudioTrackWAV(2);
            }
        });
        ////////////////////
        /**
         * Maps the checked workout radio button (4 presets, 4 custom timers)
         * to the workout mode and workout time.
         */
        settings_rdGp_workout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cleared first so that only the four custom branches set it back to true. Any
                // unmatched id, such as id_rdBtn_customtime, leaves the mode and time as they were
                // but still clears this flag.
                sf_customselected = false;
                if (checkedId == R.id.id_rdBtn_0) {
                    sf_wkmode = workoutMode_1; //1
                    sf_wkouttime = workoutTime_1; // 5 Min = 300 Sec
                } else if (checkedId == R.id.id_rdBtn_1) {
                    sf_wkmode = workoutMode_2; //2
                    sf_wkouttime = workoutTime_2; // 10 Min = 600 Sec
                } else if (checkedId == R.id.id_rdBtn_2) {
                    sf_wkmode = workoutMode_3; //3
                    sf_wkouttime = workoutTime_3;// 15 Min = 900 Sec
                } else if (checkedId == R.id.id_rdBtn_3) {
                    sf_wkmode = workoutMode_4; //4
                    sf_wkouttime = workoutTime_4;// 20 Min = 1200 Sec
                }
                /**
                 *  THE 4 CUSTOM TIMERS
                 */
                else if (checkedId == R.id.id_rdBtn_custom_0) {
                    // For example, selecting custom slot 0 while it holds 5400 sets mode 5 and a
                    // workout time of 5400 seconds.
                    sf_wkmode = workoutMode_5; //5
                    sf_wkouttime = sf_CustomTimer[0];
                    sf_customselected = true;
                } else if (checkedId == R.id.id_rdBtn_custom_1) {
                    sf_wkmode = workoutMode_6; //6
                    sf_wkouttime = sf_CustomTimer[1];
                    sf_customselected = true;
                } else if (checkedId == R.id.id_rdBtn_custom_2) {
                    sf_wkmode = workoutMode_7; //7
                    sf_wkouttime = sf_CustomTimer[2];
                    sf_customselected = true;
                } else if (checkedId == R.id.id_rdBtn_custom_3) {
                    sf_wkmode = workoutMode_8; //8
                    sf_wkouttime = sf_CustomTimer[3];
                    sf_customselected = true;
                }
            }
        });

        // All four delete buttons go to this fragment's onClick. This relies on buildViews having
        // filled mb_cancel_timers, which onViewCreated calls first.
        for (MaterialButton mb_cancel_timer : mb_cancel_timers) {
            mb_cancel_timer.setOnClickListener(this);
        }
////////////////////////
    }

    /**
     * Method Creating Audio Objects & Threads for Audio Playback
     */
    private void settings_AudioTrackMetronome(double freqOne, double freqTwo, int MetroType) {

        //Metronome Signal Settings
        saudioGenerator = new AudioGenerator(44100);
        //silence padding for 100 BPM single beats & 200 BPM double beats
        double[] singleBeatSilence = saudioGenerator.getSineWave((int) ((60.0 / 100) * 44100) - 6615, 44100, 0);
        // The tone length is subtracted so that tone plus silence spans one beat. Single: (60 /
        // 100) * 44100 = 26460, minus 6615 gives 19845. Double: (60 / 200) * 44100 = 13230, minus
        // 6615 gives 6615.
        double[] doubleBeatSilence = saudioGenerator.getSineWave((int) ((60.0 / 200) * 44100) - 6615, 44100, 0);
        //2vars to play 2 audio tracks
        final double[] toneOne = saudioGenerator.getSineWave(6615, 44100, freqOne);
        // 6615 samples at 44100 per second is 0.15 seconds of tone.
        final double[] toneTwo = saudioGenerator.getSineWave(6615, 44100, freqTwo);
        saudioGenerator.createPlayer();


        //Initiate AudioTrack Playback with selected frequency tones - metronome beat Thread
        settings_AGThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Message is built on every run, since a Message instance can be sent only
                // once.
                Message msg = new Message();
                msg.what = 11; //re-enables the playback buttons when handled
                // Gives at most five passes: five beats for the single pattern, or five pairs (ten
                // tones) for the double pattern.
                int countEnd = 5;

                //if button1 is clicked then Metronome Single Beat Pattern else Metronome Alternating Double Beat Pattern.
                if (MetroType == 1) {
                    // The loop also stops early once atrackPlayback turns false, for example after
                    // onPause clears it.
                    while (countEnd > 0 && atrackPlayback) {
                        saudioGenerator.writeSound(toneOne);
                        saudioGenerator.writeSound(singleBeatSilence);
                        countEnd--;
                    }
                } else {
                    while (countEnd > 0 && atrackPlayback) {
                        saudioGenerator.writeSound(toneOne);
                        saudioGenerator.writeSound(doubleBeatSilence);
                        saudioGenerator.writeSound(toneTwo);
                        saudioGenerator.writeSound(doubleBeatSilence);
                        countEnd--;
                    }
                }
                try {
                    // Waits half a second before clearing the flag and destroying the track.
                    Thread.sleep(500);
                    atrackPlayback = false;
                    saudioGenerator.destroyAudioTrack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg); //UI updates go through the handler
            }
        });
        settings_AGThread.start();
    }

    /**
     * Method Creating wave Audio Objects & Threads for Wave File Playback
     */
    private void settings_AudioTrackWAV(int MetroType) {

        // Each preview gets its own generator. The local copies made below keep a running thread
        // on its own generator and buffers.
        wavaudioGenerator = new AudioGenerator(44100);
        sf_audioByteWav11 = wavaudioGenerator.getWAVToneByte(getContext(), playWav11);
        sf_audioByteWav12 = wavaudioGenerator.getWAVToneByte(getContext(), playWav12);
        // Both silence buffers are built from 100 and the first file's size; the double buffer
        // also takes the second file's size.
        sf_audioSingleSilenceByte = wavaudioGenerator.getWAVSingleSilenceByte(100, playWav11_Size);
        sf_audioDoubleSilenceByte = wavaudioGenerator.getWAVDoubleSilenceByte(100, playWav11_Size, playWav12_Size);
        // The track is created on the calling thread before the playback thread starts writing to
        // it.
        wavaudioGenerator.createAudioTrackWav();
        // The thread works on this preview's own generator and sounds, so a preview started while
        // it still runs, which sets the fields anew, keeps its track.
        final AudioGenerator wavaudioGenerator = this.wavaudioGenerator;
        final byte[] sf_audioByteWav11 = this.sf_audioByteWav11, sf_audioByteWav12 = this.sf_audioByteWav12;
        final byte[] sf_audioSingleSilenceByte = this.sf_audioSingleSilenceByte, sf_audioDoubleSilenceByte = this.sf_audioDoubleSilenceByte;

        settings_agWavThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 11;
                int countEnd = 5;
                //if button1 is clicked then Metronome Single Beat Pattern else Metronome Alternating Double Beat Pattern.
                if (MetroType == 1) {
                    // Single pattern: the first sound followed by the single silence, for up to
                    // five passes.
                    while (countEnd > 0 && atrackPlayback) {
                        wavaudioGenerator.writeWAVSound(sf_audioByteWav11);
                        wavaudioGenerator.writeWAVSound(sf_audioSingleSilenceByte);
                        countEnd--;
                    }
                } else {
                    // Double pattern: first sound, double silence, second sound, double silence,
                    // for up to five passes.
                    while (countEnd > 0 && atrackPlayback) {
                        wavaudioGenerator.writeWAVSound(sf_audioByteWav11);
                        wavaudioGenerator.writeWAVSound(sf_audioDoubleSilenceByte);
                        wavaudioGenerator.writeWAVSound(sf_audioByteWav12);
                        wavaudioGenerator.writeWAVSound(sf_audioDoubleSilenceByte);
                        countEnd--;
                    }
                }
                try {
                    // The flag is cleared only after the half-second pause, and the track is
                    // destroyed after that.
                    Thread.sleep(500);
                    atrackPlayback = false;
                    wavaudioGenerator.destroyAudioTrackWAV();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Message 11 makes mHandler re-enable the previews. This line is reached only when
                // the sleep was not interrupted.
                mHandler.sendMessage(msg);
            }
        });
        settings_agWavThread.start();
    }

    /**
     * Shows a stored custom time on the given custom timer radio button
     * and turns its add button into a delete button.
     */
    private void configureCustomTimerRButton(int slot, int hours, int minutes, boolean selected) {
        // The label always starts with "0" before the hour. For example, 1 hour and 5 minutes
        // shows as "01 : 05 : 00", and 2 hours and 12 minutes as "02 : 12 : 00".
        mRdBtn_wkout_customtimer[slot].setText(new StringBuilder().append("0").append(hours).append(" : ").append(minutes > 9 ? minutes : "0" + minutes).append(" : 00").toString());//hh : mm : 00
        // Clickability marks the slot as configured, which onClick uses to choose delete instead
        // of add.
        mRdBtn_wkout_customtimer[slot].setClickable(selected);
        mb_cancel_timers[slot].setText(getResources().getText(R.string.workout_delete));
    }

    /**
     * Adds a dynamically created custom timer radio button to the workout radio group.
     */
    private void createAddOnTimerRButton(int hours, int minutes, boolean btn_state) {

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 4, 0, 4);

        //configure Dynamically Inserted Custom Timer
        mRdBtn_wkout_custom = new MaterialRadioButton(getContext(), null, R.attr.customRadioButtonStyle);//instantiate with constructor
        // The button gets the fixed id id_rdBtn_customtime. The workout listener has no branch for
        // this id, so selecting it only clears sf_customselected.
        mRdBtn_wkout_custom.setId(R.id.id_rdBtn_customtime);
        mRdBtn_wkout_custom.setTextSize(18);
        //text format hh : mm : 00
        mRdBtn_wkout_custom.setText(new StringBuilder().append("0").append(hours).append(" : ").append(minutes > 9 ? minutes : "0" + minutes).append(" : 00").toString());
        mRdBtn_wkout_custom.setMinimumHeight(0);
        mRdBtn_wkout_custom.setMinimumWidth(0);
        mRdBtn_wkout_custom.setLayoutParams(params1);
        // The button is checked before it joins the group.
        mRdBtn_wkout_custom.setChecked(btn_state);
        //attach to workout radiogroup
        settings_rdGp_workout.addView(mRdBtn_wkout_custom);
        // Turns the add button into a remove button with the cancel icon, and flag_custTimerButton
        // records that the extra button exists.
        mb_add_timer.setText(R.string.workout_remove_custom_timer);
        mb_add_timer.setIconResource(R.mipmap.cancel_circle);
        flag_custTimerButton = true;
    }

    //////////////////////////
    private void setUpNumberPickerTimer(View v) {
        // The string arrays are what the pickers show; the int arrays are the values read at the
        // same index.
        sl_PickerHours = getResources().getStringArray(R.array.array_hours);
        sl_IntPickerHours = getResources().getIntArray(R.array.array_hours_int);
        sl_PickerMinutes = getResources().getStringArray(R.array.array_minutes);
        sl_IntPickerMinutes = getResources().getIntArray(R.array.array_minutes_int);
        numPicker_hour = v.findViewById(R.id.id_sl_numpicker_hour);
        numPicker_minutes = v.findViewById(R.id.id_sl_numpicker_minutes);
        // Hours run from 0 to 2 and minutes from 0 to 59, so the longest custom time is 2 * 3600 +
        // 59 * 60 = 10740 seconds.
        numPicker_hour.setMinValue(0);
        numPicker_hour.setMaxValue(2);
        numPicker_minutes.setMinValue(0);
        numPicker_minutes.setMaxValue(59);
        numPicker_hour.setDisplayedValues(sl_PickerHours);
        numPicker_hour.setValue(0);
        numPicker_minutes.setDisplayedValues(sl_PickerMinutes);
        numPicker_minutes.setValue(0);
        //reset hour & min var to zero so they match the reset pickers
        custom_hour = 0;
        custom_minutes = 0;

        numPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // picker.getValue() equals newVal here, and it serves as an index into the int
                // array.
                int index = picker.getValue();
                custom_hour = sl_IntPickerHours[index];
            }
        });

        numPicker_minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int index = picker.getValue();
                custom_minutes = sl_IntPickerMinutes[index];
            }
        });
    }

    private void setupCustomTimerAlertDialog(final int mSelector) {
        // The dialog view is inflated anew for each dialog, and its pickers are bound in onShow.
        final View cTimerADialog_View = getLayoutInflater().inflate(R.layout.layout_ad_customtimer, null);
        AlertDialog.Builder build = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        build.setView(cTimerADialog_View);
        // The dialog cannot be cancelled, so only OK or CANCEL closes it, and each of them
        // recycles custTimerBtnIds.
        build.setCancelable(false);
        //OK & CANCEL Button Controllers, DEFAULT
        TypedArray custTimerBtnIds = getResources().obtainTypedArray(R.array.array_customtimerbtn_rid);
        build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //ADD BUTTON CLICKED// ADD TIMINGS ETC BASED ON USER CHOICE
                workoutMode_CustomTime = (custom_hour * 3600) + (custom_minutes * 60);
                // For example, 1 hour and 30 minutes gives 5400 seconds. Choosing slot 2 then sets
                // mode 2 + 5 = 7.
                if (workoutMode_CustomTime != 0) {
                    //custom timer positions {0,1,2,3} map to workout modes {5,6,7,8}
                    selected_CustomTimerButton = mSelector + workoutMode_5;
                    sf_wkmode = mSelector + workoutMode_5;
                    sf_wkouttime = workoutMode_CustomTime;
                    // The slot is filled before the check below, because that check runs the
                    // workout listener, which copies sf_CustomTimer[mSelector] into sf_wkouttime
                    // and sets sf_customselected.
                    sf_CustomTimer[mSelector] = workoutMode_CustomTime;
                    sf_custommode = true;

                    mRdBtn_wkout_customtimer[mSelector].setText(new StringBuilder().append("0").append(custom_hour).append(" : ").append(custom_minutes > 9 ? custom_minutes : "0" + custom_minutes).append(" : 00").toString());//hh : mm : 00
                    mRdBtn_wkout_customtimer[mSelector].setClickable(true);
                    //select the new custom timer button
                    settings_rdGp_workout.check(custTimerBtnIds.getResourceId(mSelector, 0));
                    // The slot's button becomes a delete button, so the next click on it clears
                    // the slot.
                    mb_cancel_timers[mSelector].setText(getResources().getString(R.string.workout_delete));
                } else {
                    // A zero time stores nothing: the slot stays empty and non-clickable, and only
                    // a short toast is shown.
                    Toast.makeText(getContext(), getString(R.string.ctimer_novalue_error), Toast.LENGTH_SHORT).show();
                }
                // Recycled on both outcomes of OK; CANCEL does the same.
                custTimerBtnIds.recycle(); //recycling typed array..

            }
        });

        //CANCEL BUTTON IS CLICKED OPERATIONS
        build.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                custTimerBtnIds.recycle();
            }
        });
        AlertDialog customTimerAlertDialog = build.create();
        customTimerAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The pickers are set up in onShow, once the dialog's view is attached, and this
                // also resets custom_hour and custom_minutes to 0.
                setUpNumberPickerTimer(cTimerADialog_View);
            }
        });
        customTimerAlertDialog.show();
    }

    private void volGainInfoAlertDialog() {
        //shows the volume gain info in a MaterialAlertDialog
        new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog2).setView(R.layout.layout_audiogain_info).setCancelable(false).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            //Dialog indirectly uses an anonymous class to provide a callback
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK is the only way to close the dialog, because it is not cancelable.
                dialog.dismiss();
            }
        }).show();
    }
}
