package com.tencent.youtu.sdkkitframework.ocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.os.Environment;

import com.tencent.youtu.sdkkitframework.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.common.FileUtils;
import com.tencent.youtu.sdkkitframework.common.TimeoutCounter;
import com.tencent.youtu.sdkkitframework.common.YtLogger;
import com.tencent.youtu.sdkkitframework.common.YtSDKStats;
import com.tencent.youtu.sdkkitframework.common.YtVideoEncoder;
import com.tencent.youtu.sdkkitframework.framework.YtFSM;
import com.tencent.youtu.sdkkitframework.framework.YtFSMBaseState;
import com.tencent.youtu.sdkkitframework.framework.YtSDKKitCommon;
import com.youtu.ocr.api.YoutuOcrJniApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrVideoIdentState extends YtFSMBaseState {
    private static String TAG = OcrVideoIdentState.class.getSimpleName();
    private enum State {
        Prepare, Encoding, StopEncoding, Finished
    }

    private YtVideoEncoder videoEncoder;
    
    private boolean isLoadResourceOnline = false;
    private String resourceDownloadPath = "";

    private TimeoutCounter countdowner = new TimeoutCounter("ocr viid timeout");
    private int cardType = 1;

    private int codecSettingBitRate = 2073600;
    private int codecSettingFrameRate = 30;
    private int codecSettingiFrameInterval = 1;


    private String innerMp4Path = Environment.getExternalStorageDirectory().getPath() + "/temp.mp4";

    private long startRecordTimeStamp = 0;
    private long finishRecordTimeStamp = 0;
    private long startResetTimeStamp = 0;
    private long finishResetTimeStamp = 0;

    private YtSDKKitCommon.StateNameHelper.StateClassName nextState = YtSDKKitCommon.StateNameHelper.StateClassName.NET_OCR_REQ_RESULT_STATE;
    private State innerState = State.Prepare;

    private String prevActionStr = "";

    @Override
    public void enterFirst() {

    }

    @Override
    public void loadStateWith(String stateName, JSONObject json) {
        super.loadStateWith(stateName, json);
        try {
            if (json.has("resource_online"))
                isLoadResourceOnline = json.getBoolean("resource_online");
            if (json.has("resource_download_path"))
                resourceDownloadPath = json.getString("resource_download_path");
            if(json.has("timeout_countdown_ms")){
                // Clamped to 0..30000 ms. For example, 45000 becomes 30000 and -5 becomes 0.
                countdowner.init(Math.max(0,Math.min(30000,json.getInt("timeout_countdown_ms")) ), true);
            }
            if (json.has("ocrtype")) {
                String cardStr = json.getString("ocrtype");
                // Any other ocrtype value leaves cardType unchanged, which defaults to 1.
                if (cardStr.equals("hkcard03")) {
                    cardType = 1;
                } else if (cardStr.equals("hkcard18")) {
                    cardType = 2;
                } else if (cardStr.equals("mycard")) {
                    cardType = 3;
                }
            }

            // Without video_path, the default under external storage is replaced by the app files
            // directory.
            if (json.has("video_path")) {
                innerMp4Path = json.getString("video_path");
            } else {
                Context context = YtFSM.getInstance().getContext().currentAppContext;
                innerMp4Path = context.getFilesDir() + "/temp.mp4";
            }

            if (json.has("video_bitrate"))
                codecSettingBitRate = json.getInt("video_bitrate");
            if (json.has("video_framerate"))
                codecSettingFrameRate = json.getInt("video_framerate");
            if (json.has("video_iframeinterval"))
                codecSettingiFrameInterval = json.getInt("video_iframeinterval");

        } catch (JSONException e) {
            e.printStackTrace();
            YtLogger.e(TAG, "Failed to parse json:" + e.getLocalizedMessage());
        }
        // The native library is loaded and the assets copied only in offline mode. In online mode
        // the models are expected under resourceDownloadPath.
        if(!isLoadResourceOnline){
            FileUtils.loadLibrary("YoutuOcrJniApi");
        }
        // model name starting here
        Context context = YtFSM.getInstance().getContext().currentAppContext;
        String modelPath = context.getFilesDir().getAbsolutePath();
        if(isLoadResourceOnline){
            modelPath = this.resourceDownloadPath;
            YtLogger.i(TAG, "Use online path:"+modelPath);
        }else{
            YtLogger.i(TAG, "Use local path:"+modelPath);
        }
        String[] modelNames = new String[] {
            "DocDetectV15.tnnmodel", 
            "haarcascade_frontalface_alt2.xml"
        };
        if(!isLoadResourceOnline){
            for (String model : modelNames) {
                String destPath = modelPath + "/" + model;
                FileUtils.copyAsset(context.getAssets(), "OcrModels/" + model, destPath);
            }
        }
        
        // The trailing slash lets the native side append model file names directly to the path.
        int ret = YoutuOcrJniApi.init_model((modelPath+"/").getBytes(), cardType, 1);
        // After a failed init the event is sent, but loading continues and the encoder is still
        // created.
        if (ret != 0) {
            YtLogger.e(TAG, "Ocr JNI ini failed " + ret);
            YtSDKStats.getInstance().reportError(300101,"模式初始化失败");
            java.util.HashMap<String, Object> myData = new java.util.HashMap<String, Object>() {
                {
                    put("process_action", "failed");
                    put("error_code", 3145728);
                    put("message", CommonUtils.makeMessageJson(4194304, "msg_param_error", "Ocr JNI ini failed " + ret));
                }
            };
            YtFSM.getInstance().sendFSMEvent(myData);
        }

        // A new encoder is created on every load. unload aborts it and drops the reference.
        videoEncoder = new YtVideoEncoder(null, true);
    }

    @Override
    public void unload() {
        super.unload();

        if (videoEncoder != null) {
            videoEncoder.abortEncoding();
            videoEncoder = null;
        }
        YoutuOcrJniApi.destroy();
    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void update(byte[] nv21data, int width, int height, int framecounter, long timestamp) {
        super.update(nv21data, width, height, framecounter, timestamp);
        int rotation = YtFSM.getInstance().getContext().currentRotateState;
        YtLogger.d(TAG,"yuv size:"+width+" "+height+" rotated:"+YtFSM.getInstance().getContext().currentRotateState);
        byte[] nvdata = YoutuOcrJniApi.RotateYUV(nv21data, width, height, YtFSM.getInstance().getContext().currentRotateState);
        YtLogger.d(TAG,"yuv rotated size:"+width+" "+height);
        // Width and height are passed swapped for the rotated buffer. recognize and startEncoding
        // use the same swapped order, so all three must change together.
        YuvImage image = new YuvImage(nvdata, ImageFormat.NV21, height, width, null);

        int result = YoutuOcrJniApi.recognize(nvdata, nv21data.length, height, width, cardType, String.valueOf(timestamp), false, false);
        YtLogger.d(TAG, "rec ret " + result);

        // parseAction changes innerState, so it must run before the encoding branch below. A
        // result of 10 starts encoding on this same frame, and a result of 1 stops it on this same
        // frame.
        String actionCmd = parseAction(result, timestamp);
        String uiTip = parseTips(result, timestamp);
        java.util.HashMap<String, Object> myData = new java.util.HashMap<String, Object>();

        if (actionCmd != null)
            myData.put("ui_action", actionCmd);
        if (uiTip != null)
            myData.put("ui_tips", uiTip);
        // An event is sent only when there is an action or a tip to report.
        if (!myData.isEmpty())
            YtFSM.getInstance().sendFSMEvent(myData);

        // start encoding
        if (innerState == State.Encoding) {

            // The encoder starts lazily, on the first frame that arrives in the Encoding state.
            if (!videoEncoder.isEncodingStarted()) {
                videoEncoder.startEncoding(height, width, new File(innerMp4Path), 
                                    codecSettingBitRate, codecSettingFrameRate, codecSettingiFrameInterval);
            }
            videoEncoder.queueFrame(image);
            videoEncoder.encode();
        } else if (innerState == State.StopEncoding) {
            // Finished is set before stopping. Later frames match neither branch, so the video is
            // read and the transition made only once.
            innerState = State.Finished;
            videoEncoder.stopEncoding();

            byte[] videoBytes = null;
            try {
                File file = new File(innerMp4Path);
                FileInputStream in = new FileInputStream(file);
                // An empty file leaves videoBytes null. It is still stored under video_data, and
                // the state still moves on.
                if (in.available() != 0) {
                    videoBytes = new byte[in.available()];
                    in.read(videoBytes);
                }
                in.close();

            } catch (IOException e) {
                YtLogger.e(TAG, "Failed fetch video " + e.getLocalizedMessage());
            }
            if(videoBytes == null){
                YtLogger.e(TAG, "Failed to fetch video data");
            }
            this.stateData.put("video_data", videoBytes);
            this.stateData.put("orth_ts", startResetTimeStamp);
            this.stateData.put("rec_start_ts", startRecordTimeStamp);

            // The same timestamp as rec_start_ts is used here.
            this.stateData.put("rec_start_expose_ts", startRecordTimeStamp);
            this.stateData.put("rec_end_ts", finishRecordTimeStamp);

            moveToNextState();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the last action lets the first action after a reset be sent again.
        prevActionStr = "";
        nextState = YtSDKKitCommon.StateNameHelper.StateClassName.NET_OCR_REQ_RESULT_STATE;
        innerState = State.Prepare;
    }

    @Override
    public void moveToNextState() {
        super.moveToNextState();
        YtFSM.getInstance().transitNow(YtSDKKitCommon.StateNameHelper.classNameOfState(nextState));
    }

    private String parseAction(int result, long timestamp) {

        // This default survives only for 1108, 1110, and for 10 when cardType is 1. The switch's
        // own default clears it to null.
        String actionCmd = "ocr_viid_leftdown";
        switch (result) {
        case 0:
            actionCmd = "ocr_viid_normal";
            break;
        case 1:
            finishRecordTimeStamp = timestamp;
            innerState = State.StopEncoding;
            actionCmd = "ocr_viid_finish";
            break;
        case 10:
            startRecordTimeStamp = timestamp;
            innerState = State.Encoding;
            if (cardType != 1)
                actionCmd = "ocr_viid_rightup";
            break;
        case 1101:
            actionCmd = null;
            break;
        case 1102:
            actionCmd = null;
            break;
        case 1103:
            actionCmd = null;
            break;
        case 1104:
            actionCmd = null;
            break;
        case 1105:
            actionCmd = null;
            break;
        case 1106:
            actionCmd = null;
            break;
        case 1107:
            actionCmd = "ocr_viid_rightup";
            break;
        case 1108:
            break;
        case 1109:
            actionCmd = "ocr_viid_rightup";
            break;
        case 1110:
            break;
        case 21:
        case 23:
            startResetTimeStamp = timestamp;
            
            actionCmd = "ocr_viid_reset";
            break;
        case 30:
        finishResetTimeStamp = timestamp;
            actionCmd = null;
            break;
        default:
            actionCmd = null;
            
            // Only 1000 to 1100 is treated as a failure. Codes 1101 to 1110 are matched by earlier
            // cases. 1111 and other codes give no action; their tips come from parseTips.
            if (result >= 1000 && result <= 1100) {
                YtSDKStats.getInstance().reportError(4194304,"ocr viid failed: " + result);
                java.util.HashMap<String, Object> myData = new java.util.HashMap<String, Object>() {
                    {
                        put("process_action", "failed");
                        put("error_code", 4194304);
                        put("message", CommonUtils.makeMessageJson(4194304, "msg_param_error", "ocr viid failed: " + result));
                    }
                };
                YtFSM.getInstance().sendFSMEvent(myData);
                // This only redirects a later moveToNextState to idle. innerState is left
                // unchanged.
                nextState = YtSDKKitCommon.StateNameHelper.StateClassName.IDLE_STATE;
                break;
            }
        }

        // Identity comparison against the last sent command. Every value here is a string literal
        // or null, so a repeat of the same command matches and is suppressed. A null result also
        // resets the memory, so the next non-null action is sent again.
        if (prevActionStr == actionCmd)
            actionCmd = null;
        else {
            prevActionStr = actionCmd;
        }
        return actionCmd;
    }

    /**
     * Tips have no repeat suppression, so a tip is sent on every frame that yields one.
     */
    private String parseTips(int retCode, long ts) {

        String tipStr = null;

        switch (retCode) {
        case 1:
            if (cardType == 1)
                tipStr = "ocr_viid_card_down";
            else
                tipStr = "ocr_viid_card_left";
            break;
        case 10:
            if (cardType == 1)
                tipStr = "ocr_viid_card_up";
            else
                tipStr = "ocr_viid_card_right";
            break;
        case 2:
            tipStr = "ocr_viid_finish";
            break;
        case 21:
        case 23:
            tipStr = "ocr_viid_card_revert";
            break;
        case 1107:
            tipStr = "ocr_viid_card_up";
            break;
        case 1108:
            tipStr = "ocr_viid_card_down";
            break;
        case 1109:
            tipStr = "ocr_viid_card_right";
            break;
        case 1110:
            tipStr = "ocr_viid_card_left";
            break;
        case 1101:
            tipStr = "ocr_viid_card_not_found";
            break;
        case 1102:
            tipStr = "ocr_viid_card_near_edge";
            break;
        case 1103:
            tipStr = "ocr_viid_card_too_far";
            break;
        case 1111:
            if (cardType == 1) {
                tipStr = "ocr_viid_not_card01";
            } else if (cardType == 2) {
                tipStr = "ocr_viid_not_card02";
            } else if (cardType == 3) {
                tipStr = "ocr_viid_not_card03";
            }
            break;
        case 1105:
            tipStr = "ocr_viid_card_keep_vert";
            break;
        case 1106:
            tipStr = "ocr_viid_card_revert";
            break;
        case 30:
            tipStr = "ocr_viid_card_revertdone";
            break;
        default:
            tipStr = null;
            break;
        }

        return tipStr;
    }
    
}
