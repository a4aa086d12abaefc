/*
 * Contract for running a connectivity check whose outcome goes to the passed listener.
 */
package com.dordatec.connectivitymanager.interfaces;

public interface ConnectivityCheckStrategy {
    void checkNetworkConnectivity(OnNetworkConnectivityResultListener connectivityListener);
}
