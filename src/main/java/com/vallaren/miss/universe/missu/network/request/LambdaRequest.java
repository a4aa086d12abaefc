/*
 * Request body whose only field, device_id, is filled from DeviceInfoManager.getUniquePsuedoID()
 * each time an instance is constructed.
 */
package com.vallaren.miss.universe.missu.network.request;

import com.vallaren.miss.universe.missu.utils.DeviceInfoManager;
import com.google.gson.annotations.SerializedName;

public class LambdaRequest {
    @SerializedName("device_id")
    private String mDeviceId = DeviceInfoManager.getUniquePsuedoID();
}
