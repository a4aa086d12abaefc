/*
 * Runs on the IntentService worker thread to fetch the GCM instance-ID token for SENDER_ID, and
 * stores it through PersistenceManager when it differs from the saved one. PUSH_MESSAGE_DEEP_LINK
 * is the extra key MissUGcmListenerService uses for pushed deep links.
 */
package com.vallaren.miss.universe.missu.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.managers.PersistenceManager;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService
{
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String PUSH_MESSAGE_DEEP_LINK = "push_message_deep_link";
    public static final String PUSH_MESSAGE = "push_message";

    public RegistrationIntentService()
    {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken is a blocking network call, which is why it runs in onHandleIntent.
            String token = instanceID.getToken(SENDER_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.d("push token received");

            String gcmToken = PersistenceManager.getInstance().getPushToken();
            // An empty or different stored token is replaced, and an equal one skips the write.
            if (TextUtils.isEmpty(gcmToken) || !gcmToken.equals(token))
            {
                PersistenceManager.getInstance().savePushToken(token);
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged, so the previously stored token stays in place.
            Log.d("Failed to get gcm token");
        }
    }
}
