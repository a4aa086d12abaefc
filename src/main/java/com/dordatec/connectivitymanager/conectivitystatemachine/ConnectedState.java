/*
 * State meaning connectivity was confirmed; in the code shown, it is entered only from a
 * successful connectivity check. Entering it reports onConnected when the previous state was not
 * connected. An OS disconnect or a failed check moves to NotConnectedState, which reports
 * onDisconnected because this state says it is connected. Unregister returns to UnknownState, and
 * repeated OS-connected or check-succeeded events keep the same instance.
 */
package com.dordatec.connectivitymanager.conectivitystatemachine;

import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;

public class ConnectedState implements ConnectivityTransitionState {

    private final OnNetworkStateChangesListener mListener;

    public ConnectedState(ConnectivityTransitionState previousState,
                          OnNetworkStateChangesListener listener) {
        // A null listener is allowed; the callbacks are then skipped.
        mListener = listener;
        // Invoke onConnected if coming from a disconnected state
        if (mListener != null && !previousState.isConnected()) mListener.onConnected();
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
        // nothing to do here
        return this;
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
        return true;
    }
}
