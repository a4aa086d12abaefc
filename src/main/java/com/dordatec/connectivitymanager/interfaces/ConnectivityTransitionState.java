/*
 * Each event method returns the next state, which may be this same instance, so callers must keep
 * the returned object; isConnected decides the entry callbacks.
 */
package com.dordatec.connectivitymanager.interfaces;

public interface ConnectivityTransitionState {
    // Os-level triggers
    ConnectivityTransitionState osConnected();
    ConnectivityTransitionState osDisconnected();

    ConnectivityTransitionState connectivityCheckSucceeded();
    ConnectivityTransitionState connectivityCheckFailed();

    ConnectivityTransitionState unregister();

    boolean isConnected();
}
