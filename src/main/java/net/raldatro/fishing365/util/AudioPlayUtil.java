/*
 * Process-wide singleton wrapping one MediaActionSound. Callers get it from getInstance and pass
 * one of the two constants, the system shutter sound or the start-recording sound, to
 * playAudioFile.
 */
package net.raldatro.fishing365.util;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * 播放抓拍和录像的提示音（使用系统相机的声音）
 */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;
    public static final int RECORD_SOUND = MediaActionSound.START_VIDEO_RECORDING;

    private static AudioPlayUtil mInstance = null;
    private MediaActionSound mSound = new MediaActionSound();

    /**
     * Synchronized so that two first callers cannot create two instances.
     */
    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (mInstance == null) {
            mInstance = new AudioPlayUtil();
        }
        return mInstance;
    }

    public void playAudioFile(int sound) {
        mSound.play(sound);
    }
}
