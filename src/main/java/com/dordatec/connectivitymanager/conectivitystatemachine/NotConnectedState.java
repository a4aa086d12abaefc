/*
 * State for a failed check, or for an OS disconnect from the connected or pending state. On
 * creation it reports onDisconnected only when the previous state was connected, so coming from
 * the pending, unknown or OS-disconnected state stays silent. An OS connect moves to the pending
 * state, which pings, and a successful check moves straight to ConnectedState.
 */
package com.dordatec.connectivitymanager.conectivitystatemachine;

import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;

public class NotConnectedState implements ConnectivityTransitionState {

    private final OnNetworkStateChangesListener mListener;

    public NotConnectedState(ConnectivityTransitionState previousState,
                             OnNetworkStateChangesListener listener) {
        mListener = listener;
        // Invoke onDisconnected if coming from a connected state
        if (mListener != null && previousState.isConnected()) mListener.onDisconnected();
    }

    @Override
    public ConnectivityTransitionState osConnected() {
        return new NotConnectedPendingState(mListener);
    }

    @Override
    public ConnectivityTransitionState osDisconnected() {
        // nothing to do here
        return this;
    }

    @Override
    public ConnectivityTransitionState connectivityCheckSucceeded() {
        return new ConnectedState(this, mListener);
    }

    @Override
    public ConnectivityTransitionState connectivityCheckFailed() {
        // Each further failed check reports onDisconnected again while keeping this same instance.
        if (mListener != null) mListener.onDisconnected();
        return this;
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
