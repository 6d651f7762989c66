/*
 * Runs the EZOpenSDK logout on a background thread, then calls the listener's
 * onLogoutAsyncTaskFinish on the main thread from onPostExecute.
 */
package net.raldatro.fishing365.asyncTask;

import android.os.AsyncTask;

import net.raldatro.fishing365.FishingApplication;

/**
 * 后台退出萤石云登录，完成后通知界面
 */
public class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
	public interface OnListener{
		void onLogoutAsyncTaskFinish();
	}
	private OnListener mListener;

	public LogoutAsyncTask(OnListener listener){
		mListener = listener;
	}

    @Override
    protected Void doInBackground(Void... params) {
        FishingApplication.getOpenSDK().logout();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // This is not reached if the task is cancelled, and a null listener passed to the
        // constructor fails here.
        mListener.onLogoutAsyncTaskFinish();
    }
}
