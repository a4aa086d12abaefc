/*
 * State with no known connectivity, reached by unregister from every other state; it reports
 * nothing on creation. OS events lead to the pending state, which pings, or to
 * OsDisconnectedState, which reports onDisconnected. Check results lead to ConnectedState, which
 * reports onConnected, or to NotConnectedState, which stays silent because this state is not
 * connected.
 */
package com.dordatec.connectivitymanager.conectivitystatemachine;

import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;

public class UnknownState implements ConnectivityTransitionState{

    private final OnNetworkStateChangesListener mListener;

    public UnknownState(OnNetworkStateChangesListener listener){
        mListener = listener;
    }

    @Override
    public ConnectivityTransitionState osConnected() {
        return new NotConnectedPendingState(mListener);
    }

    @Override
    public ConnectivityTransitionState osDisconnected() {
        return new OsDisconnectedState(mListener);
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
        // nothing to do here
        return this;
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
