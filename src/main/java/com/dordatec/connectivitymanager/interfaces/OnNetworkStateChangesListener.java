/*
 * Receives the state machine's callbacks; ping fires on entering NotConnectedPendingState.
 */
package com.dordatec.connectivitymanager.interfaces;

public interface OnNetworkStateChangesListener {

    void onConnected();

    void onDisconnected();

    void ping();
}
