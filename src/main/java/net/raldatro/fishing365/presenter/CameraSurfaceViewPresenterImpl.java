/*
 * Drives one camera's live view through an EZPlayer: it starts and stops live play on a surface,
 * takes snapshots, records local MP4 files, changes video quality, and keeps the toolbar and
 * overlay views in step. User actions call the public methods, which issue player commands.
 * Results come back as messages through mHandler into handleMessage, from the player and from
 * worker threads. handleMessage then updates mPlayStatus and the views. The methods share the
 * flags mProcessCamera, mPlayStatus, mStopRealPlayByUser and mIsRecording. startRealPlay must run
 * first, because it creates mEzPlayer, and most other methods do nothing while it is null.
 */
package net.raldatro.fishing365.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.MediaScanner;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.raldatro.fishing365.FishingApplication;
import net.raldatro.fishing365.R;
import net.raldatro.fishing365.delegate.MainDelegate;
import net.raldatro.fishing365.model.DeviceInfo;
import net.raldatro.fishing365.util.AudioPlayUtil;
import net.raldatro.fishing365.util.EZUtils;

/**
 * Serves as its own Handler.Callback, so the player's messages, the quality thread's messages and
 * the record ticks all reach handleMessage on the looper of the thread that built it.
 */
public class CameraSurfaceViewPresenterImpl implements SurfaceViewPresenter, Handler.Callback {
    private DeviceInfo mDeviceInfo = null;
    private View mRelativeLayoutCamera = null;
    private EZPlayer mEzPlayer = null;
    private View mRelativeLayoutCameraLoading = null;

    private Context mContext = null;
    /**
     * Counts automatic retries after a play failure and is reset to 0 on success; handlePlayFail
     * retries while the count is below 2, so a stream gets at most two retries.
     */
    private int retryRealPlayTimes = 0;
    /**
     * Values used here: 1 while startRealPlay is starting, 3 after a play success, 2 after a stop
     * or failure and at the start; realPlay acts only on 2 and 3.
     */
    private int mPlayStatus = 2;
    private Handler mHandler = null;
    private MainDelegate mMainDelegate = null;
    private ImageButton mImageButtonCapture = null;
    private ImageButton mImageButtonRecord = null;
    private ImageButton mImageButtonRecording = null;
    private ImageButton mImageButtonPlay = null;
    private ImageView mImageViewCameraPlay = null;
    private TextView mTextViewCameraTip = null;
    private ProgressBar mProgressbarCameraLoading = null;
    private ImageView mImageViewCameraOffline = null;

    private ImageView mImageViewCameraCover = null;
    private Activity mActivity = null;

    /**
     * Busy flag. It is set when a start or stop is issued and cleared by any message but the
     * record tick reaching handleMessage. While it is set, realPlay and the overlay play button
     * do nothing.
     */
    private boolean mProcessCamera = false;

    /**
     * Set only by stopRealPlayByUser; handlePlaySuccess returns early while it is set, and
     * handleStopSuccess acts only when it is set and then clears it.
     */
    private boolean mStopRealPlayByUser = false;
    /**
     * Sent by the setQualityMode worker thread and handled in handleMessage next to the player's
     * codes.
     */
    public final static int MSG_SET_VEDIOMODE_SUCCESS = 105;
    public final static int MSG_SET_VEDIOMODE_FAIL = 106;
    /**
     * Replaced by the device's stored level in the constructor, changed by the quality thread, and
     * written back to mDeviceInfo by setVideoLevel.
     */
    private EZConstants.EZVideoLevel mCurrentQualityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    private Button mButtonQuality = null;
    private AudioPlayUtil mAudioPlayUtil = null;
    private boolean mIsRecording = false;
    private LinearLayout mLinearLayoutRecord = null;
    private TextView mTextViewRecord = null;
    /**
     * Counts changes of the player's OSD time rather than wall-clock seconds; handleRecordSuccess
     * resets it to 0.
     */
    private int mRecordSecond = 0;
    /**
     * Tick posted once a second by the update timer; only this message leaves mProcessCamera
     * untouched.
     */
    public final static int MSG_PLAY_UI_UPDATE = 200;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    /**
     * Last OSD time string seen by the timer, so that a second is counted only when the string
     * changes.
     */
    private String mRecordTime = null;
    private View mFrameLayoutRecordContainer = null;
    private RotateViewUtil mRecordRotateViewUtil = null;

    /**
     * mActivity must be set before initView, and mDeviceInfo before the quality mode is read from
     * it; no player exists until startRealPlay.
     */
    public CameraSurfaceViewPresenterImpl(MainDelegate appDelegate, View relativeLayoutCamera, DeviceInfo deviceInfo) {
        mMainDelegate = appDelegate;
        mActivity = mMainDelegate.getActivity();
        mDeviceInfo = deviceInfo;
        mCurrentQualityMode = mDeviceInfo.getEZVideoLevel();
        mRelativeLayoutCamera = relativeLayoutCamera;
        mContext = mRelativeLayoutCamera.getContext();
        mHandler = new Handler(this);
        mRecordRotateViewUtil = new RotateViewUtil();
        initView();
        mAudioPlayUtil = AudioPlayUtil.getInstance(mActivity.getApplication());
    }

    /**
     * Toolbar views are looked up in the activity and overlay views inside the camera layout;
     * tapping the overlay play icon restarts play unless a start or stop is still pending.
     */
    private void initView() {
        mImageButtonCapture = mActivity.findViewById(R.id.imagebutton_capture);
        mImageButtonRecord = mActivity.findViewById(R.id.imagebutton_record);
        mImageButtonRecording = mActivity.findViewById(R.id.imagebutton_recording);
        mFrameLayoutRecordContainer = mActivity.findViewById(R.id.framelayout_record_container);
        mImageButtonPlay = mActivity.findViewById(R.id.imagebutton_play);
        mButtonQuality = mActivity.findViewById(R.id.button_quality);
        mLinearLayoutRecord = mActivity.findViewById(R.id.linearlayout_record);
        mTextViewRecord = mActivity.findViewById(R.id.textview_record);
        mRelativeLayoutCameraLoading = mRelativeLayoutCamera.findViewById(R.id.relativelayout_camera_loading);
        mTextViewCameraTip = mRelativeLayoutCamera.findViewById(R.id.textview_camera_tip);
        mImageViewCameraPlay = mRelativeLayoutCamera.findViewById(R.id.imageview_camera_play);
        mProgressbarCameraLoading = mRelativeLayoutCamera.findViewById(R.id.progressbar_camera_loading);
        mImageViewCameraOffline = mRelativeLayoutCamera.findViewById(R.id.imageview_camera_offline);
        mImageViewCameraCover = mRelativeLayoutCamera.findViewById(R.id.imageview_camera_cover);
        mImageViewCameraPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mProcessCamera) {
                    restartRealPlay();
                }
            }
        });
    }

    /**
     * A new player is made on each startRealPlay call, and attaching mHandler routes its status
     * messages to handleMessage.
     */
    private void createEzPlayer() {
        mEzPlayer = FishingApplication.getOpenSDK().createPlayer(mDeviceInfo.getCameraSerial(), mDeviceInfo.getCameraNo());
        mEzPlayer.setHandler(mHandler);
    }

    /**
     * Does nothing until startRealPlay has created mEzPlayer.
     */
    private void restartRealPlay() {
        if (mEzPlayer == null) return;
        // The flag is set before starting, so repeated taps are ignored until the player reports
        // back.
        mProcessCamera = true;
        startLoading();
        mEzPlayer.startRealPlay();
    }

    /**
     * The recording is stopped before the stream. The spinner is shown, and the player's stop
     * message later runs handleStopSuccess, which acts because mStopRealPlayByUser is set.
     */
    private void stopRealPlayByUser() {
        mRelativeLayoutCameraLoading.setVisibility(View.VISIBLE);
        mProgressbarCameraLoading.setVisibility(View.VISIBLE);
        mProcessCamera = true;
        mStopRealPlayByUser = true;
        stopRealPlayRecord();
        mEzPlayer.stopRealPlay();
    }

    @Override
    public void realPlay() {
        if (!mProcessCamera) {
            if (mPlayStatus == 3) {
                stopRealPlayByUser();
            } else if (mPlayStatus == 2) {
                restartRealPlay();
            }
        }
    }

    @Override
    public void setQualityMode(final EZConstants.EZVideoLevel mode) {
        if (!ConnectionDetector.isNetworkAvailable(mMainDelegate.getActivity())) {
            Utils.showToast(mMainDelegate.getActivity(), R.string.realplay_set_fail_network);
            return;
        }
        if (mEzPlayer != null) {
            mMainDelegate.getWaitDialog().setWaitText(mActivity.getString(R.string.setting_video_level));
            mMainDelegate.getWaitDialog().show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FishingApplication.getOpenSDK().setVideoLevel(mDeviceInfo.getCameraSerial(), mDeviceInfo.getCameraNo(), mode.getVideoLevel());
                        mCurrentQualityMode = mode;
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_SUCCESS;
                        mHandler.sendMessage(msg);
                    } catch (BaseException e) {
                        // On failure the mode becomes VIDEO_LEVEL_FLUNET, not the level that was
                        // set before, and setVideoLevel will then show and store that level.
                        mCurrentQualityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_FAIL;
                        msg.arg1 = e.getErrorCode();
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    @Override
    public void capture() {
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(mActivity, R.string.sdcard_invalid);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(mActivity, R.string.sdcard_is_full);
            return;
        }
        if (mEzPlayer != null) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap bmp = mEzPlayer.capturePicture();
                    try {
                        if (bmp != null) {
                            mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                            Date date = new Date();
                            // The folder is named year, month and day as yyyyMMdd, and the file is
                            // hours, minutes, seconds and three-digit milliseconds (%tL) plus
                            // .jpg.
                            final String path = Environment.getExternalStorageDirectory().getPath() + "/RaldaTro/CapturePicture/" + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                                    + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date)
                                    + String.format("%tL", date) + ".jpg";
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            EZUtils.saveCapturePictrue(path, bmp);
                            new MediaScanner(mActivity).scanFile(path, "jpg");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.already_saved_to_volume) + path, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (InnerException e) {
                        e.printStackTrace();
                    } finally {
                        // The bitmap is recycled in finally, so it is freed even when saving
                        // throws InnerException.
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                    super.run();
                }
            }.start();
        }
    }

    @Override
    public void record() {
        if (mIsRecording) {
            stopRealPlayRecord();
        } else {
            if (!SDCardUtil.isSDCardUseable()) {
                Utils.showToast(mActivity, R.string.sdcard_invalid);
                return;
            }
            if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
                Utils.showToast(mActivity, R.string.sdcard_is_full);
                return;
            }
            if (mEzPlayer != null) {
                mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                Date date = new Date();
                String strRecordFile = Environment.getExternalStorageDirectory().getPath() + "/RaldaTro/Records/" + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                        + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date)
                        + String.format("%tL", date) + ".mp4";
                // startLocalRecordWithFile reports success as a boolean; only on success do the
                // timer and the button swap start.
                if (mEzPlayer.startLocalRecordWithFile(strRecordFile)) {
                    handleRecordSuccess(strRecordFile);
                } else {
                    handleRecordFail();
                }
            }
        }
    }

    /**
     * Starts the once-a-second timer, flips the record button to the recording button, and shows
     * the 00:00 counter.
     */
    private void handleRecordSuccess(String recordFilePath) {
        startUpdateTimer();
        mRecordRotateViewUtil.applyRotation(mFrameLayoutRecordContainer, mImageButtonRecord, mImageButtonRecording, 0, 90);
        mLinearLayoutRecord.setVisibility(View.VISIBLE);
        mIsRecording = true;
        mRecordSecond = 0;
        mTextViewRecord.setText("00:00");
    }

    private void updateRecordTime() {
        // Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so 125 / 60 = 2 minutes and 125
        // % 60 = 5 seconds, shown as 02:05.
        int leftSecond = mRecordSecond % 3600;
        int minute = leftSecond / 60;
        int second = leftSecond % 60;
        String recordTime = String.format("%02d:%02d", minute, second);
        mTextViewRecord.setText(recordTime);
    }

    private void handleRecordFail() {
        Utils.showToast(mActivity, R.string.record_fail);
        if (mIsRecording) {
            stopRealPlayRecord();
        }
    }

    /**
     * Does nothing unless a player exists and recording is on, so every stop path can call it
     * without checking. It ends the file, stops the timer and turns the buttons back.
     */
    private void stopRealPlayRecord() {
        if (mEzPlayer != null && mIsRecording) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.already_saved_to_volume), Toast.LENGTH_SHORT).show();
            mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
            mEzPlayer.stopLocalRecord();
            stopUpdateTimer();
            mIsRecording = false;
            mLinearLayoutRecord.setVisibility(View.GONE);
            mRecordRotateViewUtil.applyRotation(mFrameLayoutRecordContainer, mImageButtonRecording, mImageButtonRecord, 0, 90);
        }
    }

    @Override
    public void startRealPlay(SurfaceHolder holder) {
        clearLoading();
        if (mDeviceInfo.getCameraSerial() != null) {
            mPlayStatus = 1;
            startLoading();
            createEzPlayer();
            if (mDeviceInfo.getStatus() == 2) {
                loadingFail("设备不在线", true);
            } else {
                mEzPlayer.setSurfaceHold(holder);
                mEzPlayer.startRealPlay();
                mProcessCamera = true;
            }
        }
    }

    @Override
    public void stopRealPlay() {
        mPlayStatus = 2;
        if (mEzPlayer != null) {
            stopRealPlayRecord();
            mEzPlayer.stopRealPlay();
            mEzPlayer.setSurfaceHold(null);
        }
    }

    @Override
    public void surfaceChanged() {
        if (net.raldatro.fishing365.util.Utils.getCameraRecyclerViewItems(mContext) == 1) {
            setVideoLevel();
            mMainDelegate.recyclerViewItemClick(((RecyclerView) mMainDelegate.get(R.id.recyclerview_camera)).getLayoutManager().findViewByPosition(0), 0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enabledCameraToolbarBig(mPlayStatus == 3);
                    setImageButtonPlayBackground(mPlayStatus == 3);
                }
            }, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message but the record tick clears the busy flag, before a handler that starts or
        // stops again sets it anew.
        if (msg.what != MSG_PLAY_UI_UPDATE) mProcessCamera = false;
        switch (msg.what) {
            case 102:
                handlePlaySuccess(msg);
                break;
            case 103:
                handlePlayFail(msg.obj);
                break;
            case MSG_SET_VEDIOMODE_SUCCESS:
                handleSetVideoModeSuccess();
                break;
            case MSG_SET_VEDIOMODE_FAIL:
                handleSetVideoModeFail(msg.arg1);
                break;
            case 133:
                handleStopSuccess();
                break;
            case MSG_PLAY_UI_UPDATE:
                if (mIsRecording) {
                    updateRecordTime();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Example: the first failure retries with the count at 0 and moves it to 1, the second retries
     * and moves it to 2, and the third shows the error. An offline device skips the retries.
     */
    private void handlePlayFail(Object obj) {
        mPlayStatus = 2;
        boolean deviceOffline = mDeviceInfo.getStatus() == 2;
        if (deviceOffline || retryRealPlayTimes >= 2) {
            // With no ErrorInfo attached, the tip is shown empty.
            String errMsg = "";
            if (obj != null) {
                ErrorInfo errorInfo = (ErrorInfo) obj;
                errMsg = getPlayErrMsg(errorInfo.errorCode);
            }
            enabledCameraToolbarBig(false);
            setImageButtonPlayBackground(false);
            loadingFail(errMsg, deviceOffline);
        } else {
            restartRealPlay();
            retryRealPlayTimes++;
        }
    }

    /**
     * Five known error codes map to fixed strings; any other code goes into the generic
     * play-failure tip with the code included.
     */
    private String getPlayErrMsg(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case 380045:
                errMsg = mContext.getString(R.string.remoteplayback_over_link);
                break;
            case 395546:
                errMsg = mContext.getString(R.string.close_ez_395546);
                break;
            case 400034:
                errMsg = mContext.getString(R.string.realplay_fail_connect_device);
                break;
            case 400901:
                errMsg = mContext.getString(R.string.realplay_fail_device_not_exist);
                break;
            case 400903:
                errMsg = mContext.getString(R.string.close_ez_client);
                break;
            default:
                errMsg = Utils.getErrorTip(mContext, R.string.realplay_play_fail, errorCode);
                break;
        }
        return errMsg;
    }

    private void enabledCameraToolbarBig(boolean enabled) {
        mImageButtonRecord.setEnabled(enabled);
        mImageButtonCapture.setEnabled(enabled);
    }

    private void setImageButtonPlayBackground(boolean play) {
        mImageButtonPlay.setBackgroundResource(play ? R.drawable.play_stop_selector : R.drawable.play_selector);
    }

    /**
     * A success that arrives after a user stop is ignored, so the stopped views are not switched
     * back to playing.
     */
    private void handlePlaySuccess(Message msg) {
        if (mStopRealPlayByUser) {
            return;
        }
        mPlayStatus = 3;
        retryRealPlayTimes = 0;
        clearLoading();
        enabledCameraToolbarBig(true);
        setImageButtonPlayBackground(true);
    }

    /**
     * Stops that this class did not start through stopRealPlayByUser change nothing here.
     */
    private void handleStopSuccess() {
        if (mStopRealPlayByUser) {
            mPlayStatus = 2;
            stopLoading();
            enabledCameraToolbarBig(false);
            setImageButtonPlayBackground(false);
            mStopRealPlayByUser = false;
        }
    }

    /**
     * Shows the spinner on the overlay and hides the tip, play icon, cover and offline icon, with
     * capture and record disabled.
     */
    private void startLoading() {
        enabledCameraToolbarBig(false);
        mRelativeLayoutCameraLoading.setVisibility(View.VISIBLE);
        mTextViewCameraTip.setVisibility(View.GONE);
        mProgressbarCameraLoading.setVisibility(View.VISIBLE);
        mImageViewCameraPlay.setVisibility(View.GONE);

        mImageViewCameraCover.setVisibility(View.GONE);
        mImageViewCameraOffline.setVisibility(View.GONE);
    }

    /**
     * Keeps the overlay with the cover and play icon but no spinner, the state after a user stop.
     */
    private void stopLoading() {
        mRelativeLayoutCameraLoading.setVisibility(View.VISIBLE);
        mTextViewCameraTip.setVisibility(View.GONE);
        mProgressbarCameraLoading.setVisibility(View.GONE);
        mImageViewCameraPlay.setVisibility(View.VISIBLE);
        mImageViewCameraCover.setVisibility(View.VISIBLE);
        mImageViewCameraOffline.setVisibility(View.GONE);
    }

    /**
     * Shows the error text on the overlay with the play icon for a retry. The offline icon is
     * visible only when offline is true.
     */
    public void loadingFail(String errorStr, boolean offline) {
        mRelativeLayoutCameraLoading.setVisibility(View.VISIBLE);
        mTextViewCameraTip.setVisibility(View.VISIBLE);
        mTextViewCameraTip.setText(errorStr);
        mProgressbarCameraLoading.setVisibility(View.GONE);
        mImageViewCameraPlay.setVisibility(View.VISIBLE);
        mImageViewCameraCover.setVisibility(View.VISIBLE);
        mImageViewCameraOffline.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole overlay, including the spinner, tip and icons inside it.
     */
    public void clearLoading() {
        mRelativeLayoutCameraLoading.setVisibility(View.GONE);
    }

    /**
     * Dismissing the dialog is guarded so that an exception there still lets the rest run. If
     * video is playing, it is stopped and started again, with a 500 ms pause between, so the new
     * level takes effect.
     */
    private void handleSetVideoModeSuccess() {
        setVideoLevel();
        try {
            mMainDelegate.getWaitDialog().setWaitText(null);
            mMainDelegate.getWaitDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPlayStatus == 3) {
            stopRealPlayByUser();
            SystemClock.sleep(500);
            restartRealPlay();
        }
    }

    /**
     * The button label is refreshed to the mode left by the worker thread, and a toast shows the
     * SDK error code.
     */
    private void handleSetVideoModeFail(int errorCode) {
        setVideoLevel();
        try {
            mMainDelegate.getWaitDialog().setWaitText(null);
            mMainDelegate.getWaitDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showToast(mActivity, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * Does nothing before a player exists. The quality button is enabled only for device status 1.
     * The current mode is saved to mDeviceInfo, and the label is chosen by comparing numeric
     * levels, so any other level leaves the text unchanged.
     */
    private void setVideoLevel() {
        if (mEzPlayer == null || mDeviceInfo == null) {
            return;
        }
        if (mDeviceInfo.getStatus() == 1) {
            mButtonQuality.setEnabled(true);
        } else {
            mButtonQuality.setEnabled(false);
        }
        mDeviceInfo.setEZVideoLevel(mCurrentQualityMode);
        if (mCurrentQualityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            mButtonQuality.setText(R.string.quality_flunet);
        } else if (mCurrentQualityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
            mButtonQuality.setText(R.string.quality_balanced);
        } else if (mCurrentQualityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            mButtonQuality.setText(R.string.quality_hd);
        }
    }

    /**
     * Any previous timer is stopped first, so only one runs. The task runs at once and then every
     * 1000 ms on the Timer's own thread, and it posts MSG_PLAY_UI_UPDATE so the label changes on
     * the handler's thread.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mEzPlayer != null && mIsRecording) {
                    // Count a recorded second each time the OSD time changes
                    Calendar OSDTime = mEzPlayer.getOSDTime();
                    if (OSDTime != null) {
                        String playtime = Utils.OSD2Time(OSDTime);
                        if (!TextUtils.equals(playtime, mRecordTime)) {
                            mRecordSecond++;
                            mRecordTime = playtime;
                        }
                    }
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * Queued ticks are removed as well as the timer being cancelled, so no stale time is drawn
     * after recording stops.
     */
    private void stopUpdateTimer() {
        mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }
}
