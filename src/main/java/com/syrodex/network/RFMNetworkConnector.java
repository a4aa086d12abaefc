/*
 * Names the HTTP methods the SDK's connections use.
 */
package com.syrodex.network;

public class RFMNetworkConnector {

    public enum HTTPMETHOD {
        GET
    }
}
