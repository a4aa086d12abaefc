/*
 * Base class for receivers of the ordered push broadcast. When the subclass's
 * onPushReceivedAndHandled returns true, it sets PUSH_HANDLED in the result extras, which stops
 * MissUGcmListenerService from posting its notification. An exception is logged and leaves the
 * push unclaimed.
 */
package com.vallaren.miss.universe.missu.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallaren.miss.universe.missu.utils.log.Log;

public abstract class PushBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (onPushReceivedAndHandled())
            {
                getResultExtras(true).putBoolean(MissUGcmListenerService.PUSH_HANDLED, true);
            }
        }
        catch (Exception e)
        {
            Log.e("failed to process push, "+e.getMessage() );
        }
    }

    protected abstract boolean onPushReceivedAndHandled();
}
