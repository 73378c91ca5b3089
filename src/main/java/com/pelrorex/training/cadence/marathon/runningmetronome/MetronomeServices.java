/*
 * Runs the metronome as a foreground service. Each start reads cadence, sound, volume and workout
 * settings from the start intent, resets the elapsed-time clock and launches a thread that keeps
 * writing click and silence buffers to an audio track held by the application's audio generator. A
 * handler sends the formatted elapsed time to local listeners once a second; in workout mode it
 * also plays a finish sound and broadcasts a stop when the set time passes. Pause and stop arrive
 * as local broadcasts, including ones from the notification's play/pause button and from the
 * workout timer. Both silence the player through one shared volatile flag, and each pause or start
 * rebuilds the ongoing notification.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Chronometer;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MetronomeServices extends Service {
    /**
     * Notification channel id, used both when the channel is created and when every notification
     * is built.
     */
    String                 channel_ID1 = "Notify Demo Channel 1";
    /**
     * The same id on every startForeground call replaces the one ongoing notification instead of
     * adding new ones.
     */
    int                    notificationID1 = 101;
    AudioTrack             audioTrackWAV;
    /**
     * Written on the main thread by the receivers, onDestroy and customTimer, and read in a loop
     * by the player thread, so it must stay volatile for that loop to see a stop.
     */
    volatile boolean       audiotrackTurnOff = false;
    boolean                sMetronoState = false;
    boolean                sThread_DbState = false;
    boolean                sThread_MonoState = false;
    boolean                sWkOut_Flag = false;
    /**
     * Beats per minute; half of it is handed to the generator as the silence length, so 180 gives
     * 90.
     */
    int                    sCadence=180;
    int                    sRunningBit=1;
    int                    sSoundMode=1;
    int                    sWorkOutMode=1;
    /**
     * In seconds, because customTimer compares it with whole seconds elapsed.
     */
    int                    sWorkOutTime=0;
    float                  sVolGain=1.0f;
    int                    hr;
    int                    min;
    int                    sec;
    String                 hh;
    String                 mm;
    String                 ss;
    String                 sTimeDisplay= "00:00:00";
    String                 playWav11;
    String                 playWav12;
    /**
     * Milliseconds already counted before this start; the clock base is moved back by this much so
     * the display resumes instead of restarting.
     */
    long                   stimeWhenStopped = 0;
    SoundPool              soundPool;
    private Thread         sThread_metronome, sThread_dbmetronome;
    private BroadcastReceiver broadcastReceiver_PauseService;
    private BroadcastReceiver broadcastReceiver_StopServices;
    NotificationCompat.Builder nBuilder;
    NotificationManager        nManager;
    Chronometer            sChronometer;
    /**
     * Created during service construction, so sendTime2Main runs on the main thread alongside the
     * receivers.
     */
    private Handler        timeHandler = new Handler();
    Intent                 timerIntent;
    Intent                 metroStopIntent;
    Intent                 timeUpIntent;
//-----------------------------ThreadGlobal Members-----------------------------------
    double playTone11, playTone12;

    /**
     * Filled on each start by AudioTrackMetronome and read by the player thread; a new start
     * replaces them while an older thread may still be finishing.
     */
    byte[] audioByteWav11=null;
    byte[] audioByteWav12=null;
    byte[] audioSingleSilenceByte=null;
    byte[] audioDoubleSilenceByte;

    int bufferSizeWav;

    int sound_11;
    int sound_12;
    int sound_21;
    int sound_22;
    int sound_31;
    int sound_32;
    int sound_finish;

    /**
     * Set from one of the six sound pairs by the switch in serviceController.
     */
    int playSound11;
    int playSound12;
    int playWav11_Size;
    int playWav12_Size;
    double freqTone11,freqTone12;
    double freqTone21,freqTone22;
    double freqTone31,freqTone32;
    double freqTone41,freqTone42;
    double freqTone51,freqTone52;
    double freqTone61,freqTone62;

    String wavFile11="mkssb918partc.wav";
    String wavFile12="mkssb918parta06.wav";
    String wavFile21="start13691revap18reva.wav";
    String wavFile22="testchirp03580600revb.wav";
    String wavFile31="tick05rev01.wav";
    String wavFile32="notificationalert269289partb04.wav";
    String wavFile41="hyoshigi0201a.wav";
    String wavFile42="hyoshigi0201p18fout.wav";
    String wavFile51="tock02a.wav";
    String wavFile52="tock02p025.wav";
    String wavFile61="blip131856partb.wav";
    String wavFile62="blip131856parta.wav";

    int wavFile11_Size=20686;
    int wavFile12_Size=21138;
    int wavFile21_Size=13236;
    int wavFile22_Size=8900;
    int wavFile31_Size=23064;
    int wavFile32_Size=21224;
    int wavFile41_Size=36876;
    int wavFile42_Size=37128;
    int wavFile51_Size=31840;
    int wavFile52_Size=33592;
    int wavFile61_Size=17580;
    int wavFile62_Size=17684;
//-------------------------------Private Runnable Thread Send Time to Main -------------------------------

    private Runnable sendTime2Main = new Runnable() {
        // Ticks only while posted; pause, stop and onDestroy end the chain with removeCallbacks.
        public void run() {
            customTimer();   // Update Time to Main Activity
                // The next tick is queued after this one finishes, so the interval is one second
                // plus the time customTimer took.
                timeHandler.postDelayed(this, 1000);
        }
    };
//***************end of Private Runnable Thread**********************************
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before createNotificationChannel, which registers the channel through it.
        nManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        createNotificationChannel(channel_ID1, "Notification Service", "Service--News Channel");
        createSoundPool();
        createFrequencyTonePool();

//-------------------------Creating New Intent Messaging Main Activity------------------------
        timerIntent = new Intent("SHOW_TIMER");

        // Create the Chronometer object
        sChronometer = new Chronometer(this);
        sChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick (Chronometer chronometer){
                // Elapsed milliseconds are split into hours, minutes and seconds, each padded to
                // two digits; 3,725,000 ms gives 1 h, 125,000 ms left gives 2 min, 5,000 ms left
                // gives 5 s, so "01:02:05".
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                hr        = (int)(time/3600000);
                min       = (int)(time-(hr*3600000))/60000;
                sec       = (int)(time-(hr*3600000)-(min*60000))/1000 ;
                hh = hr < 10 ? "0"+hr: hr+"";
                mm = min < 10 ? "0"+min: min+"";
                ss = sec < 10 ? "0"+sec: sec+"";
                sTimeDisplay = hh+":"+mm+":"+ss;
            }
        });
        // The receiver objects must exist before they are registered on the next two lines.
        setLocalBroadcastReceivers();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver_PauseService,new IntentFilter("MET_SERVICE_PAUSE"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver_StopServices,new IntentFilter("STOP_SERVICES"));
    }
//---------------------------Service onStartCommand -------------------------------
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, including one sent to an already running service, reapplies the settings
        // and starts a new player thread.
        super.onStartCommand(intent, flags, startId);
        collectExtras(intent);
        serviceController();
        sendNotificationService(true);
        // If the system kills the service it is not recreated; playback only resumes through a new
        // start.
        return START_NOT_STICKY;
    }
//-----------------------------onDestroy()-----------------------
   @Override
   public void onDestroy() {
       super.onDestroy();
       // Without this the once-a-second tick would keep being posted after the service is gone.
       timeHandler.removeCallbacks(sendTime2Main);
       // Lets the player thread leave its loop and release its track.
       audiotrackTurnOff = true;
       // Stopped by any path, with or without the main screen: Settings offers its previews again.
       getSharedPreferences(SettingsFragment.settings_pref, MODE_PRIVATE).edit().putBoolean(SettingsFragment.play_State, false).apply();
       if (soundPool != null) {
           // Nulled after release so no later code path keeps using the released pool.
           soundPool.release();
           soundPool = null;
       }
       LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver_PauseService);
       LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver_StopServices);
   }
//-----------------------------Private Local BroadCast Receivers----------------------------
    private void setLocalBroadcastReceivers(){
        broadcastReceiver_PauseService = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // True means playback is continuing, so the notification shows the pause button;
                // false stops the clock updates and the audio and shows the start button.
                Boolean action = intent.getBooleanExtra("NR1_STATE", false);
                sendNotificationService(action);
                if(!action) {
                    timeHandler.removeCallbacks(sendTime2Main);
                    audiotrackTurnOff = true;
                    getSharedPreferences(SettingsFragment.settings_pref, MODE_PRIVATE).edit().putBoolean(SettingsFragment.play_State, false).apply();
                }
            }
        };
        broadcastReceiver_StopServices = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same shutdown steps as a pause, then stopSelf, which leads to onDestroy and its
                // cleanup.
                timeHandler.removeCallbacks(sendTime2Main);
                audiotrackTurnOff = true;
                stopSelf();
            }
        };
    }
//--------------------------------Service Sub Functions------------------------------------------
    protected void createNotificationChannel(String id, String name, String description) {

        // Channels exist only from Android O on; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel=new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            // Null sound keeps each rebuild of the notification silent, so only the metronome
            // track is heard.
            channel.setSound(null, null);
            nManager.createNotificationChannel(channel);
        }
    }

    /**
     * Pass-through to sendNotificationService.
     */
    protected void updateNotificationService(Boolean state){
        sendNotificationService(state);
    }
//------------------------------Send Notification Service---------------------------
    protected void sendNotificationService(Boolean n_State){
        // Action icon and label follow n_State: true shows the pause button, false shows the start
        // button.
        int icon_state=R.mipmap.paused;
        String button_label=getString(R.string.btn_pause);
        if(n_State) {
            icon_state=R.mipmap.paused;
            button_label=getString(R.string.btn_pause);
        }
        else {
            icon_state=R.mipmap.playing;
            button_label=getString(R.string.btn_start);
        }

        Intent mainActIntent = new Intent(this, MainActivity.class);
        mainActIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //------------------Broadcast Receiver Intent-----------------//
        Intent broadcastIntent1 = new Intent(this, NotificationReceiver1.class);
        // The state at build time travels with the button tap; NotificationReceiver1 inverts it to
        // decide between pause and resume.
        broadcastIntent1.putExtra("actionMsg1", n_State);

        Intent broadcastIntent2 = new Intent(this, NotificationReceiver2.class);
        broadcastIntent2.putExtra("toastMessage2", "Service-->Broadcast 2");

        PendingIntent contentIntent;
        PendingIntent actionIntent1;
        PendingIntent actionIntent2;

        // From Android S on a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT in
        // both branches replaces the extras of an existing matching intent with the current ones.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(this, 0, mainActIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            actionIntent1 = PendingIntent.getBroadcast(this, 1, broadcastIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            actionIntent2 = PendingIntent.getBroadcast(this, 1, broadcastIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            contentIntent = PendingIntent.getActivity(this, 0, mainActIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            actionIntent1 = PendingIntent.getBroadcast(this, 1, broadcastIntent1,PendingIntent.FLAG_UPDATE_CURRENT);
            actionIntent2 = PendingIntent.getBroadcast(this, 1, broadcastIntent2,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Action 0 is play/pause and action 1 is stop; setShowActionsInCompactView(0,1) keeps both
        // visible in the collapsed view.
        nBuilder = new NotificationCompat.Builder(getApplicationContext(), channel_ID1)
                .setSmallIcon(R.mipmap.rm_small_white)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.cadence) +" : "+sCadence)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentIntent(contentIntent)
                .addAction(icon_state,button_label,actionIntent1)
                .addAction(R.mipmap.stopped, getString(R.string.btn_stop),actionIntent2)
                .setColor(ContextCompat.getColor(this,R.color.blue_900))
                .setColorized(false)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0,1))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSound(null)
                .setOngoing(true)
                .setShowWhen(true);

        // From Android 14 on the foreground service type is passed, here special-use; each call
        // with the same id also refreshes the shown notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ApiCompatHelper.startForeground(this, notificationID1,
                    nBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }
        else
            startForeground(notificationID1, nBuilder.build());
    }
//-------------------------SoundPool Create Methods--------------------------------------
    private void createFrequencyTonePool() {
    // Six-entry frequency tables; each sound mode takes its pair of tones from fixed indexes.
    double[] freq0tone={5587.65,2793.83,1396.91,698.46,369.99,174.61};
    double[] freq1tone={7040.00,3520.00,1760.00,880.00,440.00,220.00};

    double[] freq2tone = {4186.01, 2093.00, 1046.50, 523.25, 261.63, 130.81};

    freqTone11=freq2tone[3];
    freqTone12=freq0tone[4];
    freqTone21=freq1tone[4];

    double[] freq3tone = {5274.04, 2637.02, 1318.51, 659.25, 329.63, 164.81};
    freqTone22=freq3tone[4];

    double[] freq4tone = {7902.13, 3951.07, 1975.53, 987.77, 493.88, 246.94};
    freqTone31 = freq4tone[4];
    double[] freq5tone = {4698.63, 2349.32, 1174.66, 587.33, 293.66, 146.83};
    freqTone32 = freq5tone[4];

    // Modes 3 and 4 share the same two tone values.
    freqTone41 = freq4tone[4];
    freqTone42 = freq5tone[4];

    double[] freq7tone = {6271.93, 3135.96, 1567.98, 783.99, 466.16, 196.00};
    freqTone51 = freq7tone[4];
    freqTone52 = freq1tone[5];

    freqTone61 = freq0tone[3];
    freqTone62 = freq2tone[3];
}
//---------------------------------Create SoundPool---------------------------------------
    private void createSoundPool() {
        // Media usage, so the finish sound plays on the media stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // At most two sounds can play at once.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(audioAttributes)
                .build();

        // Only the finish sound is loaded; customTimer plays it by this id.
        sound_finish = soundPool.load(getApplicationContext(), R.raw.finish, 1);
    }
//--------------------------Collect Extras-------------------------------------
    private void collectExtras(Intent serviceIntent) {
        // Each value falls back to its default when its key is absent, such as cadence 180 and
        // volume gain 1.0.
        Bundle extras = serviceIntent.getExtras();
        sCadence = extras.getInt("fCadence",180);
        sRunningBit = extras.getInt("frunningBit",1);
        sSoundMode = extras.getInt("fsoundMode",1);
        stimeWhenStopped = extras.getLong("ftimeWhenStopped",0);
        sWorkOutMode = extras.getInt("fworkOutMode",1);
        sWorkOutTime = extras.getInt("fworkOutTime",0);
        sWkOut_Flag = extras.getBoolean("fwkModeFlag",false);
        sVolGain = extras.getFloat("fvolGain"  ,1.0f);
    }
//--------------------------Service Controller Method------------------------------------
    private void serviceController(){

        // The base is set to now minus the stored elapsed time; with 65,000 ms stored the display
        // starts at "00:01:05", and with 0 it starts at "00:00:00".
        if(sWkOut_Flag) {
            if (stimeWhenStopped == 0)
                sChronometer.setBase(SystemClock.elapsedRealtime());
            else
                sChronometer.setBase(SystemClock.elapsedRealtime() - stimeWhenStopped);
        }
        else{
            if (stimeWhenStopped == 0)
                sChronometer.setBase(SystemClock.elapsedRealtime());
            else
                sChronometer.setBase(SystemClock.elapsedRealtime() - stimeWhenStopped);
        }
        // Clearing any queued tick first keeps a repeated start from running two tick chains at
        // once.
        timeHandler.removeCallbacks(sendTime2Main);
        // A zero delay sends the first time update right away.
        timeHandler.postDelayed(sendTime2Main, 0);
//--------------------------------------------------------------
        switch(sSoundMode){
            // Sound modes 2 to 6 pick their own tone, file and size pair; mode 1 and any unknown
            // value fall through to pair 1.
            case 2:
                playTone11=freqTone21;
                playTone12=freqTone22;
                playWav11=wavFile21;
                playWav12=wavFile22;
                playWav11_Size=wavFile21_Size;
                playWav12_Size=wavFile22_Size;
                break;
            case 3:
                playTone11=freqTone31;
                playTone12=freqTone32;
                playWav11=wavFile31;
                playWav12=wavFile32;
                playWav11_Size=wavFile31_Size;
                playWav12_Size=wavFile32_Size;
                break;
            case 4:
                playTone11=freqTone41;
                playTone12=freqTone42;
                playWav11=wavFile41;
                playWav12=wavFile42;
                playWav11_Size=wavFile41_Size;
                playWav12_Size=wavFile42_Size;
                break;
            case 5:
                playTone11=freqTone51;
                playTone12=freqTone52;
                playWav11=wavFile51;
                playWav12=wavFile52;
                playWav11_Size=wavFile51_Size;
                playWav12_Size=wavFile52_Size;
                break;
            case 6:
                playTone11=freqTone61;
                playTone12=freqTone62;
                playWav11=wavFile61;
                playWav12=wavFile62;
                playWav11_Size=wavFile61_Size;
                playWav12_Size=wavFile62_Size;
                break;
            case 1:
            default:
                playTone11=freqTone11;
                playTone12=freqTone12;
                playWav11=wavFile11;
                playWav12=wavFile12;
                playWav11_Size=wavFile11_Size;
                playWav12_Size=wavFile12_Size;
                break;
        }
        // Pause and stop leave the flag true, so it must be cleared before the new thread starts
        // or that thread's loop would end at once.
        audiotrackTurnOff = false;
        AudioTrackMetronome();

    }

//----------------------Custom Timer Method------------------------------------------------
    private void customTimer(){
        // Seconds elapsed since the clock base, truncated, so 600,999 ms counts as 600.
        long  delTime = (SystemClock.elapsedRealtime() - sChronometer.getBase());
        int   countUp = (int) (delTime / 1000);
        if(sWkOut_Flag) {
            // With sWorkOutTime 600, the tick at 600 s plays the finish sound and silences the
            // clicks, and the first tick past 600 s asks the service to stop and tells listeners
            // the workout finished.
            if (countUp > sWorkOutTime) {
                timeUpIntent = new Intent("STOP_SERVICES");
                // This service's own stop receiver handles STOP_SERVICES, removing the tick and
                // calling stopSelf.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(timeUpIntent);
                metroStopIntent = new Intent("METRO_STOP");
                metroStopIntent.putExtra("sworkoutFinishFlag", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(metroStopIntent);
            } else {
                if (countUp == sWorkOutTime) {
                    audiotrackTurnOff = true;
                    // Uses the pool built in createSoundPool.
                    soundPool.play(sound_finish, 1, 1, 0, 0, 1.0f);
                }
                hr = (int) (delTime / 3600000);
                min = (int) (delTime - (hr * 3600000)) / 60000;
                sec = (int) (delTime - (hr * 3600000) - (min * 60000)) / 1000;
                hh = hr < 10 ? "0" + hr : hr + "";
                mm = min < 10 ? "0" + min : min + "";
                ss = sec < 10 ? "0" + sec : sec + "";
                sTimeDisplay = hh + ":" + mm + ":" + ss;
                // The listener receives the text and the raw milliseconds, the latter usable as
                // the next start's stored elapsed time.
                timerIntent.putExtra("Time", sTimeDisplay);
                timerIntent.putExtra("deltaTime", delTime);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(timerIntent);
            }
        }
        else{
                // Without a workout there is no limit; the time is only formatted and sent, with
                // the same arithmetic as the workout branch.
                hr  = (int)(delTime / 3600000);
                min = (int) (delTime - (hr * 3600000)) / 60000;
                sec = (int) (delTime - (hr * 3600000) - (min * 60000)) / 1000;
                hh = hr < 10 ? "0"+hr: hr+"";
                mm = min < 10 ? "0"+min: min+"";
                ss = sec < 10 ? "0"+sec: sec+"";
                sTimeDisplay = hh+":"+mm+":"+ss;
                timerIntent.putExtra("Time", sTimeDisplay);
                timerIntent.putExtra("deltaTime", delTime);

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(timerIntent);
            }
    }
//---------------------------AudioTrackRun---------------------------------------------------
    public void AudioTrackMetronome() {
        // Integer division, so an odd cadence such as 175 gives 87.
        int singleSilenceLength = sCadence/2;

        // The generator comes from the application object, so every start shares one generator and
        // its current track.
        ApplicationMetronome appRef = (ApplicationMetronome) getApplication();
        final AudioGenerator audioGenerator=appRef.getAudioGenerator();
        audioByteWav11 = audioGenerator.getWAVToneByte(getApplicationContext(),playWav11);
        audioByteWav12 = audioGenerator.getWAVToneByte(getApplicationContext(), playWav12);

        // Silence buffers are sized from the cadence and the click sizes of the chosen pair, so
        // click plus silence fills one beat.
        audioSingleSilenceByte = audioGenerator.getWAVSingleSilenceByte(singleSilenceLength,playWav11_Size);
        audioDoubleSilenceByte = audioGenerator.getWAVDoubleSilenceByte(singleSilenceLength,playWav11_Size,playWav12_Size);

        // Replaces the generator's current track; an older player thread sees a different track
        // and leaves its loop.
        audioGenerator.createAudioTrackWav();

        appRef.setAudioPlaying(true);
//--------------------------------------------------------------------------------------------
        AudioTrack threadTrack = audioGenerator.getAudioTrackWav();
        // The gain from the start intent applies only to this track; a later start sets the volume
        // of its own track.
        threadTrack.setVolume(sVolGain);
        Thread tonePlayerThread = new Thread (new Runnable() {
            public void run()
            {
                // Running bit 1 writes one click and a single silence per pass; any other value
                // alternates the two clicks, each followed by the double silence.
                if(sRunningBit == 1) {
                    // The loop exits when audiotrackTurnOff is set by the pause or stop
                    // receivers, by onDestroy, or by customTimer when the workout time is reached,
                    // and when a later start has given the generator a new track.
                    // Each pass writes one click followed by its silence, so together they make
                    // one beat.
                    while(!(audiotrackTurnOff) && audioGenerator.getAudioTrackWav() == threadTrack) {
                        audioGenerator.writeWAVSound(audioByteWav11);
                        audioGenerator.writeWAVSound(audioSingleSilenceByte);
                    }
                }
                else{
                    while(!(audiotrackTurnOff) && audioGenerator.getAudioTrackWav() == threadTrack) {
                        audioGenerator.writeWAVSound(audioByteWav11);
                        audioGenerator.writeWAVSound(audioDoubleSilenceByte);
                        audioGenerator.writeWAVSound(audioByteWav12);
                        audioGenerator.writeWAVSound(audioDoubleSilenceByte);
                    }
                }
                try
                {
                    // The track is destroyed half a second after the loop ends, and on this
                    // thread, not on the caller's. A track made since by a resume or a new start
                    // is left playing; only this thread's own is released.
                    Thread.sleep(500);
                    if (audioGenerator.getAudioTrackWav() == threadTrack)
                        audioGenerator.destroyAudioTrackWAV();
                    else
                        threadTrack.release();
                }
                catch(InterruptedException ex)
                {
                    throw new RuntimeException(ex);
                }
            }
        });
        // Starts the player in the background, leaving the main thread free for the clock ticks
        // and broadcasts.
        tonePlayerThread.start(); //invokes the run method.
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so no binder is returned.
        return null;
    }
}
