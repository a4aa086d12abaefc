/*
 * Receives a push message and first offers it to in-app receivers through an ordered broadcast on
 * PUSH_FILTER. If none of them puts PUSH_HANDLED into the result extras, the final receiver posts
 * a high-priority system notification and sends an analytics event. The notification opens
 * SplashActivity with the payload's deeplink value. The broadcast itself carries the message text
 * under the same PUSH_MESSAGE_DEEP_LINK key. Notification ids come from a static counter shared by
 * every message in the process, and onCreate caches a NotificationManager that
 * clearAllNotifications prefers.
 */
package com.vallaren.miss.universe.missu.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.SplashActivity;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.google.android.gms.gcm.GcmListenerService;

public class MissUGcmListenerService extends GcmListenerService
{
    public static final String MISS_U = "MissU";
    public static final String FROM = "From: ";
    public static final String MESSAGE = "Message: ";
    public static final String MP_MESSAGE = "mp_message";
    private static final String DEEP_LINK = "deeplink";
    private static final int VIBRATION_TIME_MILLIS = 1000;
    private static final int TIME_UNTIL_STARTS_VIBRATION_MILLIS = 1;
    private static final int LIGHT_FADE_IN_MILLIS = 2000;
    private static final int LIGHT_FADE_OUT_MILLIS = 1000;
    private static NotificationManager msNotificationManager;
    /**
     * Starts at 1 and is bumped after each posted notification, so each one gets its own
     * notification id and PendingIntent request code; with a shared request code,
     * FLAG_UPDATE_CURRENT would make every notification reuse one PendingIntent and its latest
     * deep link.
     */
    private static int msNotificationId = 1;
    public static final String PUSH_FILTER = "PUSH_FILTER";
    public static final String PUSH_HANDLED = "PUSH_HANDLED";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Kept in a static field so clearAllNotifications can cancel without a Context once this
        // service has been created in the process.
        msNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        final String message = data.getString(MP_MESSAGE);
        Log.d(FROM + from);
        Log.d(MESSAGE + message);

        final Intent handleIntent = new Intent(this, SplashActivity.class);
        handleIntent.putExtra(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK, (String) data.get(DEEP_LINK));

        final Intent pushIntent = new Intent(PUSH_FILTER);
        pushIntent.putExtra(RegistrationIntentService.PUSH_MESSAGE_DEEP_LINK, message);
        // The anonymous receiver runs last, after every registered receiver in priority order, and
        // sees the result extras they left behind; the broadcast starts with RESULT_OK and no
        // result data or extras.
        sendOrderedBroadcast(pushIntent, null, new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // With true, getResultExtras gives an empty Bundle when no receiver set any, so an
                // unclaimed push has no PUSH_HANDLED key and falls through to the system
                // notification.
                if (getResultExtras(true) != null && !getResultExtras(true).containsKey(PUSH_HANDLED))
                {
                    PendingIntent contentIntent = PendingIntent.getActivity(context, msNotificationId, handleIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // The vibration pattern waits 1 ms and then vibrates for 1000 ms; the red
                    // light is on for 2000 ms and off for 1000 ms per cycle.
                    final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(MISS_U)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSound(defaultSoundUri)
                            .setContentIntent(contentIntent)
                            .setVibrate(new long[]{TIME_UNTIL_STARTS_VIBRATION_MILLIS, VIBRATION_TIME_MILLIS})
                            .setLights(Color.RED, LIGHT_FADE_IN_MILLIS, LIGHT_FADE_OUT_MILLIS);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Post-increment posts with the current id, e.g. 1, and leaves 2 for the next
                    // message.
                    notificationManager.notify(msNotificationId++ /* ID of notification */, notificationBuilder.build());
                    AnalyticsManager.getInstance().sendOpenNotification(message, (String) data.get(DEEP_LINK));

                }
            }
        }, null, Activity.RESULT_OK, null, null);

    }

    /**
     * Falls back to the given context's NotificationManager when the service has not run in this
     * process and the static field is still null.
     */
    public static void clearAllNotifications(Context context)
    {
        if (msNotificationManager != null)
        {
            msNotificationManager.cancelAll();
        }
        else
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
            {
                notificationManager.cancelAll();
            }
        }
    }


    private static int getNotificationIcon()
    {
        // Devices on API 21 or newer get the ic_notification drawable; older ones get the launcher
        // mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.mipmap.ic_launcher;
    }


    /**
     * Matches the ordered broadcast sent in onMessageReceived, for registering receivers that may
     * claim a push before it becomes a notification.
     */
    public static IntentFilter getIntentFilter()
    {
        return new IntentFilter(PUSH_FILTER);
    }

}
