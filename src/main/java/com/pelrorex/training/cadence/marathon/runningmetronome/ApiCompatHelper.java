/*
 * Wraps platform calls that exist only from a given API level in static methods marked
 * @RequiresApi, so each caller keeps its own SDK_INT check and lint can flag callers that skip
 * one. The class holds no state. Each method passes its arguments through unchanged and returns
 * whatever the platform call returns.
 */
package com.pelrorex.training.cadence.marathon.runningmetronome;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

public final class ApiCompatHelper {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(String channelId,
                                                                CharSequence name,
                                                                int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(FragmentActivity context,
                                                       Intent intent) {
        return context.startForegroundService(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int
                                                                               gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    /**
     * MainActivity calls this only after checking SDK_INT against TIRAMISU, and the answer reaches
     * its onRequestPermissionsResult under the same request code.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void requestPermissions(MainActivity context, String[] permissions, int requestCode) {
        context.requestPermissions(permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    public static void startForeground(MetronomeServices context, int id,
                                       Notification notification, int foregroundServiceType) {
        context.startForeground(id, notification, foregroundServiceType);
    }
}
