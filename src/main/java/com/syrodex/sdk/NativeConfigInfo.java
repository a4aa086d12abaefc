/*
 * Holds a native ad's layout number, its AdChoices icon and its AdChoices opt-out URL, and builds
 * one from a JSON config object. createObject reads each field in its own try block, so a bad
 * value leaves only that field at its fallback while the other fields still parse. An object is
 * produced for any non-null JSON input.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import org.json.JSONObject;

/**
 * Data class for storing Native Ad configuration information
 */
public class NativeConfigInfo {

    private int layout;
    private RFMNativeAssets.Image adChoicesImg;
    private String adChoicesOptURL;

    public int getLayout() {
        return layout;
    }

    public String getAdChoicesOptURL() {
        return adChoicesOptURL;
    }

    public RFMNativeAssets.Image getAdChoicesImg() {
        return adChoicesImg;
    }

    /**
     * Leaves layout at 0 and both references null.
     */
    public NativeConfigInfo(){

    }

    public NativeConfigInfo(int _layout, RFMNativeAssets.Image _adChoicesImg, String _adChoicesOptURL){
        this.layout = _layout;
        this.adChoicesImg = _adChoicesImg;
        this.adChoicesOptURL = _adChoicesOptURL;
    }

    /**
     * Parse RFM response for native config information
     *
     * @param jsonObject native config information in JSON format
     *
     * @return the parsed config information, or null if jsonObject is null or parsing fails
     */
    public static NativeConfigInfo createObject(JSONObject jsonObject) {

        NativeConfigInfo ci = null;

        if (jsonObject != null) {

            try {
                // Fallbacks kept when a field's read throws: layout 0, and a null image or URL.
                int layout = 0;
                RFMNativeAssets.Image img = null;
                String optURL = null;

                try {
                    // The value is read as text and parsed, so "2" gives 2. A missing key gives 0,
                    // and text that is not an integer throws; the catch below then leaves 0.
                    layout = jsonObject.has("layout")
                            ? Integer.parseInt(jsonObject.getString("layout"))
                            : 0;
                } catch (Exception ee) {

                    if (RFMLog.canLogVerbose()) {
                        ee.printStackTrace();
                    }
                }

                try {
                    // The icon size is fixed at 15 by 15 whatever the JSON says. When
                    // adChoicesImgUrl is absent, a built-in icon location is used instead.
                    img = new RFMNativeAssets.Image(
                            jsonObject.has("adChoicesImgUrl")
                                    ? jsonObject.getString("adChoicesImgUrl")
                                    : "https://assets.adsdk.example/advertising_option_icon.png",
                            " ",
                            15,
                            15,
                            null,
                            null
                    );

                } catch (Exception ee) {

                    if (RFMLog.canLogVerbose()) {
                        ee.printStackTrace();
                    }
                }

                try {
                    // A missing key yields the built-in opt-out page, so optURL stays null only if
                    // reading the key throws.
                    optURL = jsonObject.has("adChoicesOptUrl")
                            ? jsonObject.getString("adChoicesOptUrl")
                            : "http://privacy.adsdk.example/consumer-online-profile-and-opt-out";

                } catch (Exception ee) {

                    if (RFMLog.canLogVerbose()) {
                        ee.printStackTrace();
                    }
                }

                // Reached even when every field failed, so a non-null config can carry a layout of
                // 0 and null image and URL.
                ci = new NativeConfigInfo(
                        layout,
                        img,
                        optURL
                );


            } catch (Exception e) {

                // Verbose logging prints the full stack trace; debug logging records only the
                // message.
                if (RFMLog.canLogVerbose()) {
                    e.printStackTrace();
                } else if (RFMLog.canLogDebug()) {
                    String errorMsg = "Failed to parse config information from RFM response, error " + e.getMessage();
                    RFMLog.d("NativeConfigInfo", "native", errorMsg);
                }
            }

        }

        // Null only when jsonObject was null or something outside the per-field blocks threw.
        return ci;
    }


}
