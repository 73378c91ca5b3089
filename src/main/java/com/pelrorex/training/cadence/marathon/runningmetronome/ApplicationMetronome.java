/*
 * Application subclass that keeps one AudioGenerator for the whole app lifetime. On start it reads
 * a stored volume gain from private preferences, defaulting to 1.0, then builds the generator at
 * 44100 Hz. getAudioTrackAppMetro fetches the generator's stereo track and keeps it so that
 * destroyAudioTrackApp can stop and release it, so that call needs a prior getAudioTrackAppMetro.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.app.Application;
import android.media.AudioTrack;

public class ApplicationMetronome extends Application {

    public static final String settings_pref="settingsPref";
    public static final String settings_volgain="volumeGain";
    private AudioGenerator audioGeneratorAppMetro;
    private AudioTrack audioTrackAppMetro;
    int sampleRate=44100;

    float app_volgain=1.0f;
    private boolean isAudioPlaying=false;

    @Override
    public void onCreate() {
        super.onCreate();
        app_getSharedPreference();
        audioGeneratorAppMetro = new AudioGenerator(sampleRate);
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    private void app_getSharedPreference()
    {
        app_volgain=getSharedPreferences(settings_pref,MODE_PRIVATE).getFloat(settings_volgain,1.0f);
    }

    public AudioGenerator getAudioGenerator(){return audioGeneratorAppMetro;}
    public void setAudioGenerator(AudioGenerator audioGenerator){
        audioGeneratorAppMetro=audioGenerator;
    }
    public AudioTrack getAudioTrackAppMetro(){

        // The generator creates and starts the track on first request, so repeated calls keep
        // returning the same instance.
        audioTrackAppMetro=audioGeneratorAppMetro.getAudioTrackWav();
        return audioTrackAppMetro;
    }

    public void destroyAudioTrackApp(){
        audioTrackAppMetro.stop();
        audioTrackAppMetro.release();
    }

}
