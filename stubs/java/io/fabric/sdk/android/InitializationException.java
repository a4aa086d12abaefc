// Stand-in for Fabric's InitializationException (the Fabric SDK is not rebuilt here).
package io.fabric.sdk.android;

public class InitializationException extends RuntimeException {
    public InitializationException(String message) {
        super(message);
    }
}
