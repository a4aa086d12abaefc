/*
 * Receives the outcome of one connectivity check, success or failure.
 */
package com.dordatec.connectivitymanager.interfaces;

public interface OnNetworkConnectivityResultListener {

    void onNetworkConnectivityCheckSuccess();

    void onNetworkConnectivityCheckFailed();
}
