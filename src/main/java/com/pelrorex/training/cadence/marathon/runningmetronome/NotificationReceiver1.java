/*
 * Handles the notification's play/pause button. It reads the play state stored in the button's
 * intent, inverts it and sends the result as NR1_STATE in two local broadcasts: METRO_PAUSE and
 * MET_SERVICE_PAUSE, which the service handles.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationReceiver1 extends BroadcastReceiver {
    Intent metroPauseIntent;
    Intent metroServicePauseIntent;
    Intent metroPlayStateIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        metroPauseIntent = new Intent("METRO_PAUSE");
        metroServicePauseIntent = new Intent("MET_SERVICE_PAUSE");
        metroPlayStateIntent = new Intent("MET_PLAY_STATE");
        // A missing extra counts as playing, so the tap is taken as a pause.
        Boolean play_state = intent.getBooleanExtra("actionMsg1", true);
        // A notification built while playing sends false, so the service stops the audio and shows
        // the start button.
        metroPauseIntent.putExtra("NR1_STATE", !play_state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(metroPauseIntent);
        metroServicePauseIntent.putExtra("NR1_STATE", !play_state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(metroServicePauseIntent);
    }
}
