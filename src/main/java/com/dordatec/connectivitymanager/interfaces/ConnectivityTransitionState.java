package com.dordatec.connectivitymanager.interfaces;

public interface ConnectivityTransitionState {
    // Os-level triggers
    ConnectivityTransitionState osConnected();
    ConnectivityTransitionState osDisconnected();

    ConnectivityTransitionState rmSuccess();
    ConnectivityTransitionState rmFailure();

    ConnectivityTransitionState unregister();

    boolean isConnected();
}
