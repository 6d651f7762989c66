/*
 * Main screen presenter that loads the camera device list, then the control switches for those
 * cameras, and hands both to MainDelegate for display. onCreate starts a CameraAsyncTask, whose
 * callback shows an error, offers re-login, or starts a ControlAsyncTask with the found serials;
 * that task's callback fills the list. Clicks and key presses go to the delegate. Rotating to
 * landscape hides the toolbars and shows a back button.
 */
package net.raldatro.fishing365.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kymjs.themvp.presenter.ActivityPresenter;
import com.umeng.analytics.MobclickAgent;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;
import java.util.Map;

import net.raldatro.fishing365.R;
import net.raldatro.fishing365.asyncTask.CameraAsyncTask;
import net.raldatro.fishing365.asyncTask.ControlAsyncTask;
import net.raldatro.fishing365.asyncTask.LogoutAsyncTask;
import net.raldatro.fishing365.delegate.MainDelegate;
import net.raldatro.fishing365.model.Switch;
import net.raldatro.fishing365.util.Utils;

/**
 * 主界面
 */
public class MainActivity extends ActivityPresenter<MainDelegate> implements CameraAsyncTask.OnListener, ControlAsyncTask.OnListener,
        LogoutAsyncTask.OnListener, View.OnClickListener {
    // 获取萤石云设备列表进度
    ProgressBar mProgressBarMainActivity = null;
    /**
     * Status line under the progress bar: shows each loading step, then an error or no-device
     * message, and is hidden once the controls have loaded.
     */
    TextView mTextViewActivityMain = null;

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Utils.setDisplayMetrics(this);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Both views stay visible from here until one of the loading callbacks hides them.
        mProgressBarMainActivity = findViewById(R.id.progressbar_main_activity);
        mTextViewActivityMain = findViewById(R.id.textview_main_activity);

        mProgressBarMainActivity.setVisibility(ProgressBar.VISIBLE);
        mTextViewActivityMain.setVisibility(View.VISIBLE);
        mTextViewActivityMain.setText(R.string.get_camera);
        // Starts the load chain; this activity is the listener, so onCameraAsyncTaskFinish runs
        // next, on the main thread.
        new CameraAsyncTask(this).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A false result from the delegate means the key was handled there, so the event is
        // consumed and the default handling is skipped.
        if (!viewDelegate.checkExit(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onCameraAsyncTaskFinish(List<EZDeviceInfo> result, ErrorInfo errorInfo) {
    	// Hidden before the finishing check so the spinner stops even when the screen is already
    	// closing.
    	mProgressBarMainActivity.setVisibility(ProgressBar.GONE);
        if (isFinishing() || isDestroyed()) return; // the screen was left meanwhile
        if (errorInfo != null) {
            // Only these three codes lead to the re-login dialog; any other error just shows its
            // description in the status line.
            if (errorInfo.errorCode == 110002
                    || errorInfo.errorCode == 110003
                    || errorInfo.errorCode == 110018) {
                // Session过期或无效需要重新登陆才能调用接口
                new AlertDialog
                        .Builder(this).setTitle(R.string.tokenExpires).setMessage(errorInfo.description).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 清除SharedPreference,重新登陆
                	viewDelegate.logout();
                }
            }).show();
            } else {
            	 mTextViewActivityMain.setText(errorInfo.description);
            }
        } else {
            // An empty string from the delegate means no device was found; a non-empty one is
            // passed unchanged as the serial text of the control request.
            String strCameraSerial = viewDelegate.handleCameraResult(result);
            if(strCameraSerial.length() > 0) {
            	 mTextViewActivityMain.setText(R.string.get_control);
            	 // Argument order matters: ControlAsyncTask reads the serial text from params[0]
            	 // and the server base URL from params[1].
            	 new ControlAsyncTask(this).execute(strCameraSerial, Utils.getControlServer(this));
            }
            else {
            	mProgressBarMainActivity.setVisibility(ProgressBar.GONE);
            	mTextViewActivityMain.setText(R.string.no_device);
            }
        }
    }

	@Override
	public void onControlAsyncTaskFinish(Map<String, List<Switch>> result) {
		// Passes the switch map, which is empty if the request failed, to the delegate before the
		// list is displayed.
		viewDelegate.handleControlResult(result);
		mProgressBarMainActivity.setVisibility(ProgressBar.GONE);
		mTextViewActivityMain.setVisibility(View.GONE);
		viewDelegate.displayRecyclerViewData(false);
	}

	@Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers this activity for these views; onClick then passes every click on to the
        // delegate.
        viewDelegate.setOnClickListener(this,
                R.id.imagebutton_play,
                R.id.button_quality,
                R.id.imagebutton_capture,
                R.id.imagebutton_record,
                R.id.imagebutton_recording,
                R.id.imageview_show_1,
                R.id.imageview_show_6,
                R.id.imageview_show_9,
                R.id.imageview_show_16,
                R.id.imagebutton_full,
                R.id.imageview_back);
    }

    @Override
    public void onClick(View v) {
        viewDelegate.onClick(v);
    }

	@Override
	public void onLogoutAsyncTaskFinish() {
		// Reached after the logout task finishes; the login page opens before this screen closes,
		// so the user lands on it.
		EZOpenSDK.getInstance().openLoginPage();
        this.finish();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	View v = findViewById(R.id.imageview_back);
        // Landscape hides all four toolbar containers and raises the back button above the other
        // views; portrait restores them and hides it. Both branches resize the camera area after
        // the visibility change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.toolbar_main).setVisibility(View.GONE);
            findViewById(R.id.recyclerview_toolbar_container).setVisibility(View.GONE);
            findViewById(R.id.camera_toolbar_container_big).setVisibility(View.GONE);
            findViewById(R.id.camera_toolbar_container).setVisibility(View.GONE);
            viewDelegate.adjustRelativeLayoutCameraHeight();
            v.bringToFront();
            v.setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.toolbar_main).setVisibility(View.VISIBLE);
        	findViewById(R.id.recyclerview_toolbar_container).setVisibility(View.VISIBLE);
        	findViewById(R.id.camera_toolbar_container_big).setVisibility(View.VISIBLE);
        	findViewById(R.id.camera_toolbar_container).setVisibility(View.VISIBLE);
            viewDelegate.adjustRelativeLayoutCameraHeight();
            v.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }
	
}
