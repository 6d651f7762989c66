// Stand-in for the camera cloud SDK's device bean, written from the app's callers: a view of one
// device object of the local account JSON.
package com.videogo.openapi.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo {
    private final JSONObject mDevice;

    public EZDeviceInfo(JSONObject device) {
        mDevice = device;
    }

    public String getDeviceName() {
        return mDevice.optString("deviceName");
    }

    /** 1 在线，2 离线 */
    public int getStatus() {
        return mDevice.optInt("status");
    }

    public List<EZCameraInfo> getCameraInfoList() {
        List<EZCameraInfo> list = new ArrayList<>();
        JSONArray a = mDevice.optJSONArray("cameras");
        for (int i = 0; i < a.length(); i++) {
            list.add(new EZCameraInfo(mDevice.optString("deviceSerial"), a.optJSONObject(i)));
        }
        return list;
    }
}
