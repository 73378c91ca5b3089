package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * The metronome screen. It picks the cadence, the beat (one sound, or the two sounds alternating)
 * and whether the workout timer runs, and starts, pauses and stops MetronomeServices. The service
 * reports the elapsed time each second; the notification's buttons reach this screen through the
 * same broadcasts as its own Pause and Stop.
 */
public class MetronomeFragment extends Fragment {

    NumberPicker numPicker_cadence;
    MaterialButtonToggleGroup mf_MTBG_beat;
    SwitchMaterial switchMaterial_Workout;
    TextView tv_status, tv_time;
    MaterialButton mb_start, mb_pause;

    /**
     * Elapsed milliseconds from the service's last "SHOW_TIMER", handed back to it on resume so
     * the count goes on from there. 0 means a fresh start.
     */
    long mf_timeWhenStopped = 0;
    boolean mf_playing = false;
    /** Kept for a view made again, as when the privacy screen is left. */
    String mf_status = MainActivity.ch_Stopped, mf_timeDisplay = "00:00:00";

    private BroadcastReceiver broadcastReceiver_Timer;
    private BroadcastReceiver broadcastReceiver_PauseState;
    private BroadcastReceiver broadcastReceiver_StopState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metronome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numPicker_cadence = view.findViewById(R.id.id_np_mf_cadence);
        mf_MTBG_beat = view.findViewById(R.id.id_mf_togglegroup_beat);
        switchMaterial_Workout = view.findViewById(R.id.id_mf_switch_workout);
        tv_status = view.findViewById(R.id.id_tv_mf_status);
        tv_time = view.findViewById(R.id.id_tv_mf_time);
        mb_start = view.findViewById(R.id.id_mf_btn_start);
        mb_pause = view.findViewById(R.id.id_mf_btn_pause);
        tv_time.setText(mf_timeDisplay);
        showState(mf_status);

        mb_start.setOnClickListener(v -> startMetronome());
        // Pause and Stop take the notification buttons' paths. With no "actionMsg1" extra the
        // metronome counts as running, so NotificationReceiver1 pauses it.
        mb_pause.setOnClickListener(v -> new NotificationReceiver1().onReceive(requireContext(), new Intent()));
        view.findViewById(R.id.id_mf_btn_stop).setOnClickListener(v -> new NotificationReceiver2().onReceive(requireContext(), new Intent()));

        setLocalBroadcastReceivers();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.registerReceiver(broadcastReceiver_Timer, new IntentFilter("SHOW_TIMER"));
        localBroadcastManager.registerReceiver(broadcastReceiver_PauseState, new IntentFilter("METRO_PAUSE"));
        localBroadcastManager.registerReceiver(broadcastReceiver_StopState, new IntentFilter("METRO_STOP"));
        // MainActivity looks up the volume icon of this layout only after this message.
        localBroadcastManager.sendBroadcast(new Intent("METROFRAGMENT LOADED").putExtra("MF_STATUS", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon opens the gain drawer, which MainActivity locks while Settings' gain switch is
        // off; it is read again on coming back from Settings.
        boolean gainOn = requireActivity().getSharedPreferences(SettingsFragment.settings_pref, Context.MODE_PRIVATE)
                .getBoolean(SettingsFragment.settings_audiogain, false);
        requireView().findViewById(R.id.id_iv_volgain_up).setVisibility(gainOn ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(broadcastReceiver_Timer);
        localBroadcastManager.unregisterReceiver(broadcastReceiver_PauseState);
        localBroadcastManager.unregisterReceiver(broadcastReceiver_StopState);
    }

    private void setLocalBroadcastReceivers() {
        broadcastReceiver_Timer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mf_timeDisplay = intent.getStringExtra("Time");
                tv_time.setText(mf_timeDisplay);
                mf_timeWhenStopped = intent.getLongExtra("deltaTime", 0);
            }
        };
        broadcastReceiver_PauseState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // false: paused, from this screen or the notification. true: the notification's
                // Start, which resumes.
                if (intent.getBooleanExtra("NR1_STATE", false)) {
                    startMetronome();
                } else {
                    mf_playing = false;
                    // Settings offers its previews again while the metronome is paused.
                    storePlayState(false);
                    showState(MainActivity.ch_Paused);
                }
            }
        };
        broadcastReceiver_StopState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mf_playing = false;
                mf_timeWhenStopped = 0;
                mf_timeDisplay = "00:00:00";
                tv_time.setText(mf_timeDisplay);
                storePlayState(false);
                ((ApplicationMetronome) requireActivity().getApplication()).setAudioPlaying(false);
                showState(MainActivity.ch_Stopped);
                // The service sends the flag when the workout time has run out.
                if (intent.getBooleanExtra("sworkoutFinishFlag", false)) {
                    Toast.makeText(getContext(), getString(R.string.workout_finished), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void startMetronome() {
        // A second start while playing would run a second player thread in the service.
        if (mf_playing) {
            return;
        }
        SharedPreferences settingsPref = requireActivity().getSharedPreferences(SettingsFragment.settings_pref, Context.MODE_PRIVATE);
        Intent serviceIntent = new Intent(requireContext(), MetronomeServices.class)
                .putExtra("fCadence", numPicker_cadence.getValue())
                // 1 plays one sound each beat; 2 alternates the pair's two sounds.
                .putExtra("frunningBit", mf_MTBG_beat.getCheckedButtonId() == R.id.id_mf_tgbtn_single ? 1 : 2)
                .putExtra("fwkModeFlag", switchMaterial_Workout.isChecked())
                .putExtra("ftimeWhenStopped", mf_timeWhenStopped)
                .putExtra("fsoundMode", settingsPref.getInt(SettingsFragment.settings_soundmode, SettingsFragment.soundmode_1))
                .putExtra("fworkOutMode", settingsPref.getInt(SettingsFragment.settings_workoutmode, SettingsFragment.workoutMode_1))
                .putExtra("fworkOutTime", settingsPref.getInt(SettingsFragment.settings_wkouttime, SettingsFragment.workoutTime_1))
                .putExtra("fvolGain", settingsPref.getFloat(SettingsFragment.settings_volgainvalue, 1.0f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompatHelper.startForegroundService(requireActivity(), serviceIntent);
        } else {
            requireActivity().startService(serviceIntent);
        }
        storePlayState(true);
        mf_playing = true;
        showState(MainActivity.ch_Started);
    }

    /** The play state that SettingsFragment reads to keep its previews off while the metronome plays. */
    private void storePlayState(boolean playing) {
        requireActivity().getSharedPreferences(SettingsFragment.settings_pref, Context.MODE_PRIVATE)
                .edit().putBoolean(SettingsFragment.play_State, playing).apply();
    }

    private void showState(String status) {
        mf_status = status;
        tv_status.setText(status);
        mb_start.setEnabled(!mf_playing);
        mb_pause.setEnabled(mf_playing);
    }
}
