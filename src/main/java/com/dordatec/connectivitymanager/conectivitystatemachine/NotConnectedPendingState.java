/*
 * State entered when the OS reports a connection before connectivity is confirmed; on creation it
 * calls the listener's ping and then waits for a check result. A success moves to ConnectedState,
 * which reports onConnected. A failure or OS disconnect moves to NotConnectedState with no
 * callback, since this state is not connected. Further OS-connected events keep this instance, so
 * ping is not repeated.
 */
package com.dordatec.connectivitymanager.conectivitystatemachine;

import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;

public class NotConnectedPendingState implements ConnectivityTransitionState {

    private final OnNetworkStateChangesListener mListener;

    public NotConnectedPendingState(OnNetworkStateChangesListener listener){
        mListener = listener;
        // The listener must be non-null here, because ping is called without a null check.
        mListener.ping();
    }

    @Override
    public ConnectivityTransitionState osConnected() {
        // nothing to do here
        return this;
    }

    @Override
    public ConnectivityTransitionState osDisconnected() {
        return new NotConnectedState(this, mListener);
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
