/*
 * Fetches the camera device list off the main thread and reports it, sorted by name, to a
 * listener. doInBackground asks for the shared device list first and uses the account's own list
 * only when that one comes back empty. On an SDK error it keeps the ErrorInfo and returns null.
 * onPostExecute then passes the list and the error to the listener.
 */
package net.raldatro.fishing365.asyncTask;

import android.os.AsyncTask;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.raldatro.fishing365.FishingApplication;

public class CameraAsyncTask extends AsyncTask<Integer,Integer, List<EZDeviceInfo>> {
	/**
	 * Written on the background thread and read in onPostExecute; it stays null when both calls
	 * succeed.
	 */
	private ErrorInfo mErrorMsg = null;
	
	public interface OnListener{
		void onCameraAsyncTaskFinish(List<EZDeviceInfo> result, ErrorInfo errorInfo);
	}
	private OnListener mListener;
	
	protected static final String TAG = "CameraAsyncTask";
	// 获取我的设备或是分享到我的设备
	private static final int LOAD_MY_DEVICE = 0, LOAD_SHARE_DEVICE = 1;

	public CameraAsyncTask(OnListener listener){
		mListener = listener;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(Integer... params) {
        List<EZDeviceInfo> result = null;
        try {
            result = FishingApplication.getOpenSDK().getSharedDeviceList(LOAD_MY_DEVICE, 50);
            if (result.size() == 0) {
                result = FishingApplication.getOpenSDK().getDeviceList(LOAD_MY_DEVICE, 50);
            }
        } catch (BaseException e) {
            mErrorMsg = (ErrorInfo) e.getObject();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> result) {
        super.onPostExecute(result);
        if(result != null) {
        	Collections.sort(result, new Comparator<EZDeviceInfo>() {
                @Override
			public int compare(EZDeviceInfo e1, EZDeviceInfo e2) {
                    // 按设备名称的字典顺序排序
                    return e1.getDeviceName().compareTo(e2.getDeviceName());
                }
            });
		}
        
        mListener.onCameraAsyncTaskFinish(result, mErrorMsg);
    }
}
