/*
 * Produces PCM audio for a metronome: it turns sine samples into 16-bit bytes, reads WAV assets
 * into byte arrays, and sizes silent gaps so that tones plus silence fill one beat at a given
 * cadence. Output goes to one of two streaming tracks. The mono track must be opened with
 * createPlayer before writeSound or destroyAudioTrack. The stereo track is created on demand by
 * getAudioTrackWav, and writes to it are skipped while it is absent.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AudioGenerator {

    private AudioTrack audioTrack, audioTrackWav;
    private int sampleRate;

    public AudioGenerator(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public double [] getSineWave(int samples,int sampleRate,double frequencyOfTone){
        double[] sample = new double[samples];
        for (int i = 0; i < samples; i++) {
            // Value i is sin(2π·i·f/sampleRate), in the range -1 to 1; for example, 441 Hz at
            // 44100 Hz repeats every 100 samples.
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate/frequencyOfTone));
        }
        return sample;
    }

    public byte[] get16BitPcm(double[] samples) {
        byte[] generatedSound= new byte[2 * samples.length];
        int index=0;
        for (double sample : samples) {
            // Scaling maps 1.0 to 32767, and the cast truncates toward zero.
            short maxSample=(short)(sample*Short.MAX_VALUE);
            // Low byte first gives the little-endian order that ENCODING_PCM_16BIT expects.
            generatedSound[index++]= (byte) (maxSample & 0x00ff);
            generatedSound[index++]= (byte)((maxSample & 0xff00) >>> 8);
        }

        return generatedSound;
    }

    public byte[] getWAVToneByte(Context context, String wavFileName){
        AssetManager assetManager=context.getAssets();
        ByteArrayOutputStream buffer=new ByteArrayOutputStream();
        byte[] byteArray=new byte[1024];
        // Both streams are closed when the block ends, on success or on error.
        try(InputStream inputStream=assetManager.open(wavFileName);
            BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream)){

            int bytesRead;

            // The asset is copied byte for byte, without parsing any header, until read reports
            // the end.
            while((bytesRead=bufferedInputStream.read(byteArray))>0){
                buffer.write(byteArray,0,bytesRead);
            }

            buffer.flush();
            byteArray=buffer.toByteArray();
        }catch (IOException e){
            throw new RuntimeException(e);
        }
        // On success this holds the whole asset. An IOException is rethrown unchecked instead of
        // being returned as a partial array.
        return byteArray;
    }

    public byte[] getWAVSingleSilenceByte(int cadence, int soundSize){
        // Four bytes per frame match the 16-bit stereo track, giving 176400 bytes per second at
        // 44100 Hz.
        int bytesPerSecond=sampleRate*4;
        double period=(double)60/cadence;
        double soundDuration=(double)soundSize/bytesPerSecond;
        // At cadence 180 the period is 0.333 s; a 17640-byte tone is 0.1 s, leaving 0.2333 s,
        // which is 41160 bytes. cadence must be positive and leave the tone shorter than the
        // period, or the size below is not a usable length.
        double silenceDuration=period-soundDuration;
        // 16-bit stereo: 2 bytes per sample, 2 channels
        return new byte[(int)(2*2*1*silenceDuration*sampleRate)];
    }

    /**
     * Two tones per beat with the leftover time split into two equal gaps: at cadence 180, two
     * 8820-byte tones of 0.05 s leave (0.3333-0.1)/2 = 0.1167 s, which is 20580 bytes per gap.
     */
    public byte[] getWAVDoubleSilenceByte(int cadence, int firstSoundSize, int secondSoundSize){
        int bytesPerSecond=sampleRate*4;
        double period=(double)60/cadence;
        double secondDuration=(double)secondSoundSize/bytesPerSecond;
        double firstDuration=(double)firstSoundSize/bytesPerSecond;
        double silenceDuration=(period-firstDuration-secondDuration)/2;
        // 16-bit stereo: 2 bytes per sample, 2 channels
        return new byte[(int)(2*2*1*silenceDuration*sampleRate)];
    }

    /**
     * The buffer is sampleRate bytes, half a second of mono 16-bit audio. play() starts at once,
     * so streamed writes sound as they arrive.
     */
    public void createPlayer() {
//start audio
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                sampleRate, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public void createAudioTrackWav(){
        int channel=AudioFormat.CHANNEL_OUT_STEREO;
        int format=AudioFormat.ENCODING_PCM_16BIT;
        // The platform reports the smallest buffer it accepts for this rate, channel mask and
        // encoding.
        int minSize=AudioTrack.getMinBufferSize(sampleRate,channel,format);
        audioTrackWav=new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,channel,format,minSize,AudioTrack.MODE_STREAM);
        audioTrackWav.play();
    }

    public AudioTrack getAudioTrackWav(){
        // Lazy creation means the first caller also starts playback.
        if(audioTrackWav==null) {
            createAudioTrackWav();
        }
        return audioTrackWav;
    }

    public void writeSound(double[] samples) {
        // This needs createPlayer first, because audioTrack is only assigned there.
        byte[] generatedSnd=get16BitPcm(samples);
        audioTrack.write(generatedSnd, 0, generatedSnd.length);
    }

    public void writeWAVSound(byte[] toneByteArray){
        // A missing or uninitialized track drops the write, and an IllegalStateException is logged
        // rather than passed to the caller.
        if((audioTrackWav!=null)&&(audioTrackWav.getState()==AudioTrack.STATE_INITIALIZED)) {
            try{
                audioTrackWav.write(toneByteArray, 0, toneByteArray.length);
            }catch (IllegalStateException ex){
                Log.e("RM Demo","IllegalStateException at AudioTrack.Stop() ",ex);
            }
        }
    }

    public void destroyAudioTrack(){
        audioTrack.stop();
        audioTrack.release();
    }

    public void destroyAudioTrackWAV() {
        // An initialized track is stopped before it is released, an uninitialized one is only
        // released, and a null track is left alone.
        if((audioTrackWav!=null)&&(audioTrackWav.getState()==AudioTrack.STATE_INITIALIZED)) {
            try{
                audioTrackWav.stop();
            }catch (IllegalStateException ex){
                Log.e("RM Demo","IllegalStateException at AudioTrack.Stop() ",ex);
            }
            audioTrackWav.release();
        }else if(audioTrackWav!=null){
            audioTrackWav.release();
        }
    }
}
