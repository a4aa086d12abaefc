// Stand-in for Google Play services' InstanceID (the push service is not rebuilt here):
// it hands out a token per sender and scope, made once and kept for the install.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import standin.InstallIds;

public class InstanceID {
    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return InstallIds.get(mContext, "instance_id:" + authorizedEntity + "/" + scope);
    }
}
