/*
 * Callback pair for connectivity being restored or lost.
 */
package com.dordatec.connectivitymanager.interfaces;

public interface OnNetworkConnectivityListener {

    void onConnectivityRestored();

    void onConnectivityLost();
}
