/*
 * Callback pair reporting whether a data load succeeded or failed, with no payload.
 */
package com.vallaren.miss.universe.missu.mosaic.interfaces;

public interface OnDataRetrievedListener {
    void onDataRetrievedFailed();
    void onDataRetrieved();
}
