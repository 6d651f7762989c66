// Stand-in for the camera cloud SDK's camera (channel) bean, written from the app's callers: a view
// of one camera object of the local account JSON.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import org.json.JSONObject;

public class EZCameraInfo {
    private final String mDeviceSerial;
    private final JSONObject mCamera;

    public EZCameraInfo(String deviceSerial, JSONObject camera) {
        mDeviceSerial = deviceSerial;
        mCamera = camera;
    }

    public String getCameraName() {
        return mCamera.optString("cameraName");
    }

    public String getDeviceSerial() {
        return mDeviceSerial;
    }

    public int getCameraNo() {
        return mCamera.optInt("cameraNo");
    }

    /** videoLevel 0/1/2 对应流畅/均衡/高清 */
    public EZConstants.EZVideoLevel getVideoLevel() {
        return EZConstants.EZVideoLevel.values()[mCamera.optInt("videoLevel")];
    }
}
