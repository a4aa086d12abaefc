/*
 * A receiver of the SDK's broadcasts within the app. Each broadcast carries the id of the ad it is
 * for ("broadcastid"), and a receiver answers only those sent for its own id.
 */
package com.syrodex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ID = "broadcastid";
    private final long receiverId;

    public BaseBroadcastReceiver(long receiverId) {
        this.receiverId = receiverId;
    }

    public abstract IntentFilter getIntentFilter();

    protected boolean isOwnBroadcast(Intent intent) {
        return intent.getLongExtra(BROADCAST_ID, 0) == receiverId;
    }

    /**
     * Sends an action, with an optional error message, to the receivers of the given ad.
     */
    public static void broadcast(Context context, long broadcastId, String action, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action)
                .putExtra(BROADCAST_ID, broadcastId).putExtra("error_message", message));
    }
}
