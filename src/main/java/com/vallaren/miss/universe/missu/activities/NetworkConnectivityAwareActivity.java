/*
 * Makes each subclass react to network changes while it is in the foreground. It registers with
 * the shared NetworkChangeReceiverManager on resume and unregisters on pause, so a paused activity
 * gets no callbacks. Losing connectivity opens the no-connectivity screen and then calls an empty
 * hook that subclasses may override.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.Intent;

import com.vallaren.miss.universe.missu.utils.log.Log;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityListener;
import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;

public class NetworkConnectivityAwareActivity extends BaseFontsSupportedActivity implements OnNetworkConnectivityListener {

    @Override
    public void onResume() {
        super.onResume();
        NetworkChangeReceiverManager.getInstance().registerToConnectivityChanges(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkChangeReceiverManager.getInstance().unRegisterToConnectivityChanges(this);
    }

    /**
     * The screen is started before the subclass hook runs; restoring the connection only calls its
     * own hook and does not close that screen.
     */
    @Override
    public void onConnectivityLost() {
        openNoConnectivityScreen();
        notifyConnectionLost();
        Log.d("onConnectivityLost");

    }

    @Override
    public void onConnectivityRestored() {
        Log.d("OnConnectivityRestored");
        notifyConnectionRestored();
    }

    public void openNoConnectivityScreen() {
        Intent intent = NoConnectivityActivity.getIntent(this);
        startActivity(intent);
    }

    protected void notifyConnectionRestored() {

    }

    protected void notifyConnectionLost() {

    }
}
