// Stand-in for the camera cloud SDK entry point, written from the app's callers: the cloud and its sign-in
// are not rebuilt; the account (token, devices, cameras) comes from a local JSON file.
package com.videogo.openapi;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static final EZOpenSDK sInstance = new EZOpenSDK();
    // 当前账号（解析后的 JSON），登录页是否被请求过
    private volatile JSONObject mAccount;
    private volatile boolean mLoginPageOpened;

    /** 首次使用时读取系统属性 videogo.account 指定的账号文件。 */
    public static synchronized EZOpenSDK getInstance() {
        if (sInstance.mAccount == null) {
            loadAccount(System.getProperty("videogo.account", "stubs/data/account.json"));
        }
        return sInstance;
    }

    /** 读入账号文件作为当前账号，并清除登录页记录。 */
    public static synchronized void loadAccount(String path) {
        try {
            JSONObject a = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            EzvizAPI.platformType = a.optBoolean("global") ? EZConstants.EZPlatformType.EZPlatformTypeGLOBALSDK : null;
            sInstance.mAccount = a;
            sInstance.mLoginPageOpened = false;
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /** 代表云端登录页：只记录被请求过。 */
    public void openLoginPage() {
        mLoginPageOpened = true;
    }

    public boolean isLoginPageOpened() {
        return mLoginPageOpened;
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        return devices(false, pageIndex, pageSize);
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws BaseException {
        return devices(true, pageIndex, pageSize);
    }

    /**
     * Unlike the real SDK, which queries the cloud, both lists come from the account's devices
     * array, split by each entry's shared flag, and an error object makes both throw; with 3
     * matching devices, page 1 and size 2 give the third device alone, and a page past the end
     * gives an empty list.
     */
    private List<EZDeviceInfo> devices(boolean shared, int page, int size) throws BaseException {
        JSONObject e = mAccount.optJSONObject("error");
        if (e != null) {
            throw new BaseException(error(e.optInt("errorCode"), e.optString("description")));
        }
        List<EZDeviceInfo> all = new ArrayList<>();
        JSONArray a = mAccount.optJSONArray("devices");
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optBoolean("shared") == shared) {
                all.add(new EZDeviceInfo(a.optJSONObject(i)));
            }
        }
        int from = Math.min(page * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /** 把清晰度存到账号里的该通道上；账号没有该通道时抛 BaseException。 */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        JSONObject c = camera(deviceSerial, cameraNo);
        if (c == null) {
            throw new BaseException(error(400901, "设备不存在"));
        }
        try {
            c.put("videoLevel", videoLevel);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 退出登录：清掉账号的 accessToken。 */
    public void logout() {
        // Only the in-memory account loses its token; the account file is unchanged, and no cloud
        // sign-out happens as it does with the real SDK.
        mAccount.remove("accessToken");
    }

    public EZAccessToken getEZAccessToken() {
        return new EZAccessToken(mAccount.optString("accessToken", null), mAccount.optString("areaDomain", null));
    }

    JSONObject camera(String deviceSerial, int cameraNo) {
        JSONArray a = mAccount.optJSONArray("devices");
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optString("deviceSerial").equals(deviceSerial)) {
                JSONArray cs = a.optJSONObject(i).optJSONArray("cameras");
                for (int j = 0; j < cs.length(); j++) {
                    if (cs.optJSONObject(j).optInt("cameraNo") == cameraNo) {
                        return cs.optJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    static ErrorInfo error(int code, String description) {
        ErrorInfo info = new ErrorInfo();
        info.errorCode = code;
        info.description = description;
        return info;
    }
}
