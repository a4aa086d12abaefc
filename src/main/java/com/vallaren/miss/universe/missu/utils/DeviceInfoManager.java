package com.vallaren.miss.universe.missu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vallaren.miss.universe.missu.application.MissUApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Helper class who returns information about Mobile device.
 */
public class DeviceInfoManager {

    private final static SimpleDateFormat mWithTZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final static SimpleDateFormat mUtcTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final static String DEVICE_TYPE = "PHONE";
    private final static String PLATFORM_ANDROID = "ANDROID";

    static {
        mUtcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final Context mContext;

    private static DeviceInfoManager mInstance;

    private DeviceInfoManager(Context context) {
        mContext = context;
    }

    /**
     * get singleton instance of class
     */
    public static DeviceInfoManager getInstance() {
        return mInstance;
    }

    public static void initialize(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceInfoManager(context);
        }
    }

    /**
     * Get Time in UTC format
     */
    public static String getDateAndTimeWithoutTZ() {
        return mUtcTime.format(new Date());
    }

    /**
     * Get Time with TZ
     */
    public static String getDateAndTimeWithTZ() {
        return mWithTZ.format(new Date());
    }

    /**
     * Get Device Model (Eg. "Nexus 5")
     *
     * @return String device model (Eg. "Nexus 5")
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Get Device Type (Eg. "PHONE")
     *
     * @return String device type (Eg. "PHONE")
     */
    public static String getDeviceType() {
        return DEVICE_TYPE;
    }

    /**
     * Get Device Platform "ANDROID"
     *
     * @return String platform ("ANDROID")
     */
    public static String getPlatform() {
        return PLATFORM_ANDROID;
    }

    /**
     * Get Current Android System Version (Eg. "5.1.1")
     *
     * @return String Version number. (Eg. "5.1.1")
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Get Current Android API Level (Eg. "24")
     *
     * @return number of current API Level (sdk)
     */
    public static String getSdkVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Get Devices Carrier
     */
    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager) MissUApplication.getContext().getSystemService(Context
                .TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Get Current Locale
     */
    public String getLocale() {
        Locale current = MissUApplication.getContext().getResources().getConfiguration().locale;
        return current.toString();
    }

    /**
     * Get Connection Type.
     *
     * @return The Type of Connection Wifi or Cellular
     */
    public String getConnectionType() {

        ConnectivityManager connManager = (ConnectivityManager) MissUApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        for (int networkType : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo networkInfo = connManager.getNetworkInfo(networkType);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    return "GSM";
                } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
            }
        }
        return null;
    }

    /**
     * Builds a pseudo-unique device id from build properties and the device serial.
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);
        String serial;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();

        } catch (Exception e) {
            // the serial could not be read, so use a fixed one
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                .toString();
    }
}
