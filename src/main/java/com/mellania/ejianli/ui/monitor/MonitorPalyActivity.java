/*
 * Shows one camera's live stream in a VideoView and lets the camera's creator send it back for
 * deletion. onCreate reads cameraId and createId, offers the delete action only to the stored user
 * matching createId, then getData loads the camera details with the stored token and project
 * group. A "200" reply maps msg onto CameraDetailsResult.MsgBean; the camera's comment becomes the
 * title and its playUrl is played. Both delete and back finish with RESULT_OK, told apart only by
 * whether the cameraId extra is empty. Playback is stopped in onDestroy.
 */
package com.mellania.ejianli.ui.monitor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mellania.R;
import com.mellania.ejianli.bean.CameraDetailsResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放监控摄像头的实时画面：按 "cameraId" 取摄像头详情，标题为摄像头备注，播放其播放地址。
 * 摄像头的创建人（"createId"）可以删除：返回 RESULT_OK，"cameraId" 为要删除的摄像头id，由列表删除。
 */
public class MonitorPalyActivity extends BaseActivity {

    private VideoView vv_monitor;
    private String cameraId;
    private String createId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_monitor_paly);
        setBaseTitle("监控");
        cameraId = getIntent().getStringExtra("cameraId");
        createId = getIntent().getStringExtra("createId");
        vv_monitor = (VideoView) findViewById(R.id.vv_monitor);
        vv_monitor.setMediaController(new MediaController(context));
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        // The empty check comes first, so a missing createId never matches an empty stored user_id
        // and never shows delete.
        if (!TextUtils.isEmpty(createId) && createId.equals(userId)) {
            setRight1Text("删除");
        }
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("camera_id", cameraId);
        // Sent as projectGroupId and read with a null default, unlike the empty-string default
        // used for user_id above.
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(getApplicationContext()).get("project_group_id", null));
        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.camera, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Only a transport failure shows the no-network state; server-side errors only
                // show a toast below.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Marked loaded before parsing, so a non-200 reply leaves just a toast.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (!"200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, msg);
                        return;
                    }
                    CameraDetailsResult.MsgBean detail = JsonUtils.ToGson(msg, CameraDetailsResult.MsgBean.class);
                    // A reply without a camera object shows the no-data state instead of playing.
                    if (detail == null || detail.camera == null) {
                        loadNoData();
                        return;
                    }
                    // The title changes only when a comment is present; otherwise "监控" from
                    // onCreate stays.
                    if (!TextUtils.isEmpty(detail.camera.comment)) {
                        setBaseTitle(detail.camera.comment);
                    }
                    // Without a playUrl the title is still updated, but nothing is played.
                    if (TextUtils.isEmpty(detail.camera.playUrl)) {
                        ToastUtils.shortgmsg(context, "该摄像头没有播放地址");
                        return;
                    }
                    vv_monitor.setVideoURI(Uri.parse(detail.camera.playUrl));
                    vv_monitor.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Util.showDialog(context, "提示", "确定删除该摄像头?", "取消", "删除", null, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so its other extras go back to the caller along
                // with cameraId.
                Intent intent = getIntent();
                intent.putExtra("cameraId", cameraId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 返回时不删除，列表重新加载
     */
    @Override
    public void onBackPressed() {
        // The back key returns RESULT_OK with an empty cameraId, so the caller must treat empty as
        // "reload, don't delete"; super is not called.
        Intent intent = new Intent();
        intent.putExtra("cameraId", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base class tears down.
        vv_monitor.stopPlayback();
        super.onDestroy();
    }
}
