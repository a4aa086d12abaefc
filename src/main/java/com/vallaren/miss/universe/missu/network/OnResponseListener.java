/*
 * Generic two-outcome callback: a typed result on success, or an error message.
 */
package com.vallaren.miss.universe.missu.network;

public interface OnResponseListener<T> {

    void onRequestSucceed(T response);

    void onRequestFailed(String errorMessage);
}
