/*
 * Turns each connectivity broadcast into one of two abstract callbacks. onConnected fires when the
 * active network's state is CONNECTED. onDisconnected fires in every other case, including when
 * there is no active network. getIntentFilter supplies the filter that matches these broadcasts
 * when a subclass is registered.
 */
package com.dordatec.connectivitymanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordatec.connectivitymanager.log.Log;

public abstract class OsConnectivityBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo info = connMgr.getActiveNetworkInfo();

		Log.d("onReceive(), ");
		if (info != null) {
			Log.d("onReceive(), state : " + info.getState());
		}

		// A null NetworkInfo or a null state falls through to onDisconnected, as do CONNECTING and
		// other states.
		if (info != null && info.getState() != null && info.getState()
				.equals(NetworkInfo.State.CONNECTED)) {
			onConnected();
		} else {
			onDisconnected();
		}
	}

	public static IntentFilter getIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	public abstract void onConnected();

	public abstract void onDisconnected();
}
