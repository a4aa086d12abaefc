// Stand-in for the Facebook SDK's set-up (the sign-in service is not rebuilt here): nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
