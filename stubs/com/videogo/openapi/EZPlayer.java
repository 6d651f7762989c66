// Stand-in for the camera cloud SDK's live player, written from the app's callers: no video is
// played; results go to the handler as the real player's messages (102 played, 103 failed, 133 stopped).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    private final String mDeviceSerial;
    private final int mCameraNo;
    private Handler mHandler;

    EZPlayer(String deviceSerial, int cameraNo) {
        mDeviceSerial = deviceSerial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** 视频画面不重建，不使用 surface。 */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    /** 账号给该通道标了非 0 的 playError 时发 103（obj 为 ErrorInfo），否则发 102。 */
    public boolean startRealPlay() {
        JSONObject c = EZOpenSDK.getInstance().camera(mDeviceSerial, mCameraNo);
        int err = c == null ? 0 : c.optInt("playError");
        mHandler.sendMessage(err == 0 ? Message.obtain(mHandler, 102)
                : Message.obtain(mHandler, 103, EZOpenSDK.error(err, "play error " + err)));
        return true;
    }

    public boolean stopRealPlay() {
        mHandler.sendMessage(Message.obtain(mHandler, 133));
        return true;
    }

    public Bitmap capturePicture() {
        return Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
    }

    /** 建好录像文件（及其目录），返回文件是否存在。 */
    public boolean startLocalRecordWithFile(String path) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try {
            f.createNewFile();
        } catch (IOException e) {
            return false;
        }
        return f.isFile();
    }

    public void stopLocalRecord() {
    }

    public Calendar getOSDTime() {
        return Calendar.getInstance();
    }
}
