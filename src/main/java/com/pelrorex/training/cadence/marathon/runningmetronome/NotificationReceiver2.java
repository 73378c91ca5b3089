/*
 * Handles the notification's stop button by stopping the metronome service directly, whose
 * onDestroy releases its resources, and then broadcasting METRO_STOP locally.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationReceiver2 extends BroadcastReceiver {
    Intent metroStopIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        metroStopIntent = new Intent("METRO_STOP");
        Intent i=new Intent(context, MetronomeServices.class);
        // Works whether or not the service is running; the broadcast below is sent either way.
        context.stopService(i);
        LocalBroadcastManager.getInstance(context).sendBroadcast(metroStopIntent);
    }
}
