/*
 * Adds a two-step face check through ChongQingSign to the automatic photo capture. onPhotoTaken
 * sends the photo to detectLiveFace, and on result 2 recordVideo unlocks the inherited camera and
 * records with MediaRecorder for VIDEO_LENGTH ms. stopRecord then relocks the camera, and
 * uploadVideo sends the file as Base64 to detectLiveVideo. Any other face result, a missing
 * camera, a recording error or an unreadable file ends the activity without setting a result.
 */
package com.mellania.ejianli.ui.personnel.chongqingsign;

import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Base64;

import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.ui.personnel.AutoTakePhotoActivity;
import com.mellania.ejianli.utils.ChongQingSign;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 重庆建委的人脸认证：自动拍一张照片做活体检测，通过后录一段几秒的人脸视频上传。
 * extra "TOSIGN"：1 采集（注册）人脸，2 比对，其它为更新人脸。
 * 认证成功以 RESULT_OK 返回，"tokenSign" 为 "123"；失败时结束不返回结果。
 */
public class ChongQingAutoTakePhotoActivity extends AutoTakePhotoActivity {

    /**
     * Recording length in milliseconds, used as the postDelayed delay.
     */
    private static final long VIDEO_LENGTH = 3000;

    private MediaRecorder mediaRecorder;
    private File videoFile;

    @Override
    protected void onPhotoTaken(String path) {
        tv_hint.setText("正在检测...");
        ChongQingSign.INSTANCE.detectLiveFace(activity, new File(path), new CallBackNum() {
            @Override
            public void backNum(int num) {
                if (num == 2) {
                    // 活体检测通过，录人脸视频
                    recordVideo();
                } else {
                    finish();
                }
            }
        });
    }

    private void recordVideo() {
        if (camera == null) {
            finish();
            return;
        }
        tv_hint.setText("请正对屏幕，正在录制...");
        try {
            // MediaRecorder with a Camera needs this order: start the preview, unlock, then
            // setCamera. Sources come before the profile, and the output file and preview surface
            // come before prepare and start.
            camera.startPreview();
            camera.unlock();
            // Falls back to the internal cache when external storage is unavailable. The
            // millisecond timestamp keeps file names distinct.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            videoFile = new File(dir, "face_" + System.currentTimeMillis() + ".mp4");
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // QUALITY_LOW keeps the recorded file, and so the Base64 string, small.
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(sv_camera.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                    uploadVideo();
                }
            }, VIDEO_LENGTH);
        } catch (IOException | RuntimeException e) {
            // Any setup or start failure releases the recorder and relocks the camera through
            // stopRecord before closing.
            e.printStackTrace();
            stopRecord();
            finish();
        }
    }

    private void stopRecord() {
        // stop() throws when nothing usable was recorded; that is caught so release still runs.
        // Clearing mediaRecorder makes repeat calls skip this block and only retry camera.lock.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频按Base64上传认证
     */
    private void uploadVideo() {
        String video = readBase64(videoFile);
        if (video == null) {
            finish();
            return;
        }
        // Defaults to 2, the compare mode, when the extra is missing.
        int toSign = getIntent().getIntExtra("TOSIGN", 2);
        ChongQingSign.INSTANCE.detectLiveVideo(activity, video, toSign, new CallBackNum() {
            @Override
            public void backNum(int num) {
                // The temporary video is deleted whatever the outcome; only result 1 sets
                // RESULT_OK.
                videoFile.delete();
                if (num == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("tokenSign", "123");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Reads the whole file into one array sized by file.length(), looping because read may return
     * fewer bytes than asked. If the stream ends early, only the bytes actually read are encoded.
     * NO_WRAP keeps line breaks out of the string. Returns null for a missing file or an I/O
     * error.
     */
    private static String readBase64(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases a recording still running when the screen closes, and relocks the
        // camera, before the base class tears down.
        stopRecord();
        super.onDestroy();
    }
}
