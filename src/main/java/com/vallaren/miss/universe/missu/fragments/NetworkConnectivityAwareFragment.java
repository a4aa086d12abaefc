package com.vallaren.miss.universe.missu.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.activities.NoConnectivityActivity;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityListener;
import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;

/**
 * The fragment is charge to implement {@link OnNetworkConnectivityListener} and switch to
 * no connectivity screen Every fragment that wants to implement the no internet logic should extend.
 */
public abstract class NetworkConnectivityAwareFragment extends Fragment implements OnNetworkConnectivityListener {

  @Override
  public void onResume() {
    super.onResume();
    NetworkChangeReceiverManager.getInstance().registerToConnectivityChanges(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    NetworkChangeReceiverManager.getInstance().unRegisterToConnectivityChanges(this);
  }

  @Override
  public void onConnectivityLost() {
    openNoConnectivityScreen();
    notifyConnectionLost();
    Log.d("onConnectivityLost");
  }

  @Override
  public void onConnectivityRestored() {
    Log.d("OnConnectivityRestored");
    notifyConnectionRestored();
  }

  public void openNoConnectivityScreen() {
    Intent intent = NoConnectivityActivity.getIntent(getActivity());
    startActivity(intent);
  }

  /**
   * Override this method to receive connection lost notification to handle data by fragment
   */
  protected void notifyConnectionLost() {
  }

  /**
   * Override this method to receive connection restored notification to handle data by fragment
   */
  protected void notifyConnectionRestored() {
  }

}
