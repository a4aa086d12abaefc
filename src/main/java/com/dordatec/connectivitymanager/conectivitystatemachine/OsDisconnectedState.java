/*
 * State entered from UnknownState when the OS reports a disconnect. It reports onDisconnected on
 * creation and again on each further OS disconnect, without looking at any previous state. An OS
 * connect moves to the pending state. A successful check moves to ConnectedState, which reports
 * onConnected. A failed check moves to NotConnectedState, which stays silent here since this state
 * is not connected.
 */
package com.dordatec.connectivitymanager.conectivitystatemachine;

import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;

public class OsDisconnectedState implements ConnectivityTransitionState {

    private final OnNetworkStateChangesListener mListener;

    public OsDisconnectedState(OnNetworkStateChangesListener listener) {
        mListener = listener;
        if (mListener != null) mListener.onDisconnected();
    }

    @Override
    public ConnectivityTransitionState osConnected() {
        return new NotConnectedPendingState(mListener);
    }

    @Override
    public ConnectivityTransitionState osDisconnected() {
        if (mListener != null) mListener.onDisconnected();
        return this;
    }

    @Override
    public ConnectivityTransitionState connectivityCheckSucceeded() {
        return new ConnectedState(this, mListener);
    }

    @Override
    public ConnectivityTransitionState connectivityCheckFailed() {
        return new NotConnectedState(this, mListener);
    }

    @Override
    public ConnectivityTransitionState unregister() {
        return new UnknownState(mListener);
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
