// Stand-in for the Facebook SDK's CallbackManager (the sign-in service is not rebuilt here):
// the stand-in signs in without an activity of its own, so no activity result is its.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
