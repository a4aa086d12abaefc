/*
 * Keeps one process-wide view of network connectivity: an OS connectivity broadcast receiver is
 * registered while at least one listener is registered, and OS events and connectivity-check
 * results are fed into the state object held in mConnectivityState. Each transition call returns
 * the next state, which replaces the field under mLock. The first state is built with this manager
 * as its OnNetworkStateChangesListener, whose ping, onConnected and onDisconnected methods run the
 * check and queue notifications. Notifications carry a snapshot of the listener list and are
 * posted to a Handler on the main looper, so listeners are called on the main thread. initInstance
 * must run before getInstance returns anything but null.
 */
package com.dordatec.connectivitymanager.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dordatec.connectivitymanager.DefaultGoogleCheckStrategy;
import com.dordatec.connectivitymanager.OsConnectivityBroadcastReceiver;
import com.dordatec.connectivitymanager.conectivitystatemachine.UnknownState;
import com.dordatec.connectivitymanager.interfaces.ConnectivityCheckStrategy;
import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityListener;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityResultListener;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;
import com.dordatec.connectivitymanager.log.Log;

import java.util.ArrayList;

public class NetworkChangeReceiverManager implements OnNetworkStateChangesListener {

    /**
     * Single shared instance, created by the first initInstance call.
     */
    private static NetworkChangeReceiverManager msInstance;
    private final Context mApplicationContext;
    private ArrayList<OnNetworkConnectivityListener> mListeners;
    private BroadcastReceiver mOsConnectivityBroadcastReceiver;
    private ConnectivityTransitionState mConnectivityState;
    private ConnectivityCheckStrategy mStrategy;
    private long mLastUnRegesterTimeStamp;
    private final Object mLock;
    /**
     * Bound to the main looper but assigned from the handler thread's onLooperPrepared, so it
     * stays null until that callback has run.
     */
    private Handler mHandler;
    private final MessagesHandlerThread mMessagesHandlerThread;

    public NetworkChangeReceiverManager(Context applicationContext) {
        mApplicationContext = applicationContext;
        mListeners = new ArrayList<>();
        // UnknownState is the state in which returnCurrentState has nothing to report.
        mConnectivityState = new UnknownState(this);
        mLock = new Object();
        mMessagesHandlerThread = new MessagesHandlerThread();
        // Starting the thread leads to onLooperPrepared, which creates mHandler.
        mMessagesHandlerThread.start();
    }

    /**
     * Once an instance exists, later calls return it and ignore the context passed in.
     */
    public static NetworkChangeReceiverManager initInstance(Context context) {
        if (msInstance == null)
            msInstance = new NetworkChangeReceiverManager(context);
        return msInstance;
    }

    public static NetworkChangeReceiverManager getInstance() {
        if (msInstance == null) {
            Log.e("getInstance(), fail, NetworkChangeReceiverManager is not init");
        }
        return msInstance;
    }

    /**
     * Duplicates are ignored. If the receiver is already registered, only this listener is sent
     * the current state. Otherwise the receiver is registered and the listener hears nothing until
     * the first state change.
     */
    public void registerToConnectivityChanges(OnNetworkConnectivityListener listener) {
        synchronized (mLock) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            if (mOsConnectivityBroadcastReceiver != null) {

                returnCurrentState(listener);
            } else {
                registerToBroadCast();
            }
        }
    }

    /**
     * This Method is aget current state and return current state to the
     * listner that call to this method
     *
     * @param listener the listener waiitng to state
     */
    private void returnCurrentState(OnNetworkConnectivityListener listener) {
        // Reads the field once so the UnknownState check and isConnected use the same state.
        ConnectivityTransitionState currentState = mConnectivityState;
        if (currentState instanceof UnknownState) {
            // we are in initial state so we have no current state
            return;
        }
        Message msg = Message.obtain();
        if (listener != null) {
            synchronized (mLock) {
                // A one-element list makes the handler notify just this listener rather than every
                // registered one.
                ArrayList<OnNetworkConnectivityListener> listeners = new ArrayList<>();
                listeners.add(listener);
                msg.obj = new MessageWrapper(listeners, currentState.isConnected());
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Removing a listener that is not registered changes nothing. When the last listener leaves,
     * the receiver is unregistered, the state is moved on through unregister(), and the field is
     * cleared so the next registration registers a fresh receiver.
     */
    public void unRegisterToConnectivityChanges(OnNetworkConnectivityListener listener) {
        synchronized (mLock) {
            if (!mListeners.isEmpty()) {
                mListeners.remove(listener);
            }
            if (mListeners.isEmpty() && mOsConnectivityBroadcastReceiver != null) {
                mApplicationContext.unregisterReceiver(mOsConnectivityBroadcastReceiver);
                mLastUnRegesterTimeStamp = System.currentTimeMillis();
                mConnectivityState = mConnectivityState.unregister();
                mOsConnectivityBroadcastReceiver = null;
            }
        }
    }

    private void registerToBroadCast() {
        // Each OS event replaces the state with the result of the matching transition, under mLock
        // so it cannot interleave with other transitions.
        mOsConnectivityBroadcastReceiver = new OsConnectivityBroadcastReceiver() {
            @Override
            public void onConnected() {
                synchronized (mLock) {
                    mConnectivityState = mConnectivityState.osConnected();
                }
            }

            @Override
            public void onDisconnected() {
                synchronized (mLock) {
                    mConnectivityState = mConnectivityState.osDisconnected();
                }
            }
        };
        mApplicationContext.registerReceiver(mOsConnectivityBroadcastReceiver, OsConnectivityBroadcastReceiver.getIntentFilter());
    }

    @Override
    public void ping() {
        if (mStrategy == null) {
            mStrategy = new DefaultGoogleCheckStrategy();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStrategy.checkNetworkConnectivity(new OnNetworkConnectivityResultListener() {
                    @Override
                    public void onNetworkConnectivityCheckSuccess() {
                        synchronized (mLock) {
                            mConnectivityState = mConnectivityState.connectivityCheckSucceeded();
                        }
                    }

                    @Override
                    public void onNetworkConnectivityCheckFailed() {
                        synchronized (mLock) {
                            mConnectivityState = mConnectivityState.connectivityCheckFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Takes effect from the next ping. A null value makes ping fall back to the default strategy.
     */
    public void setStrategy(ConnectivityCheckStrategy strategy) {
        this.mStrategy = strategy;
    }

    @Override
    public void onConnected() {
        Message msg = Message.obtain();
        synchronized (mLock) {
            // Cloning under mLock gives the message a snapshot, so listeners added or removed
            // after posting do not change who is notified, and the main-thread loop never iterates
            // the live list.
            msg.obj = new MessageWrapper((ArrayList<OnNetworkConnectivityListener>) mListeners.clone(), true);
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onDisconnected() {
        Message msg = Message.obtain();
        synchronized (mLock) {
            msg.obj = new MessageWrapper((ArrayList<OnNetworkConnectivityListener>) mListeners.clone(), false);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the current state without taking mLock.
     */
    public boolean isConnected() {
        return mConnectivityState.isConnected();
    }

    /**
     * Message payload pairing the listeners to notify with the outcome: true sends
     * onConnectivityRestored and false sends onConnectivityLost.
     */
    private class MessageWrapper {
        public MessageWrapper(ArrayList<OnNetworkConnectivityListener> onNetworkConnectivityListeners, boolean isConnectionRestored) {
            mOnNetworkConnectivityListeners = onNetworkConnectivityListeners;
            mIsConnectionRestored = isConnectionRestored;
        }

        public ArrayList<OnNetworkConnectivityListener> getOnNetworkConnectivityListeners() {
            return mOnNetworkConnectivityListeners;
        }

        public boolean isConnectionRestored() {
            return mIsConnectionRestored;
        }

        private ArrayList<OnNetworkConnectivityListener> mOnNetworkConnectivityListeners;
        private boolean mIsConnectionRestored;

    }

    /**
     * Its own looper is used only as the point at which mHandler is built. That handler targets
     * the main looper, so handleMessage runs on the main thread.
     */
    private class MessagesHandlerThread extends HandlerThread {


        public MessagesHandlerThread() {
            super("MessagesHandlerThread", Thread.NORM_PRIORITY);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // listeners are notified on the main thread
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages without a payload are ignored. Every non-null payload posted here
                    // is a MessageWrapper.
                    if (msg.obj != null) {
                        MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
                        if (messageWrapper.isConnectionRestored()) {
                            notifyAllConnectionRestored(messageWrapper.getOnNetworkConnectivityListeners());
                        } else {
                            notifyAllConnectionLost(messageWrapper.getOnNetworkConnectivityListeners());
                        }
                    }
                }
            };
        }

        /**
         * Calls each listener in snapshot order. A listener that throws stops the remaining ones
         * from being called.
         */
        private void notifyAllConnectionLost(ArrayList<OnNetworkConnectivityListener> listeners) {
            Log.d("notifyAllConnectionLost(), ");
            for (OnNetworkConnectivityListener listener : listeners) {
                listener.onConnectivityLost();
            }
        }

        /**
         * Calls each listener in snapshot order. A listener that throws stops the remaining ones
         * from being called.
         */
        private void notifyAllConnectionRestored(ArrayList<OnNetworkConnectivityListener> listeners) {
            Log.d("notifyAllConnectionRestored(), ");
            for (OnNetworkConnectivityListener listener : listeners) {
                listener.onConnectivityRestored();

            }

        }
    }

}
