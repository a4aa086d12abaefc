/*
 * Response listener adding a failure callback that also carries a numeric status.
 */
package com.vallaren.miss.universe.missu.network;

public interface OnRegistrationResponseListener<T> extends OnResponseListener<T>{

    void onRequestFailed(String error, int status);

}
