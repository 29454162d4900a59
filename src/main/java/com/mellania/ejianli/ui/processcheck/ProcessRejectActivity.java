/*
 * Lets the user reject one process-check item with a written reason. onCreate binds the views,
 * reads the item id from the intent and the saved token, then wires clicks. Rejecting needs a
 * non-empty reason and a confirmation before a JSON POST is sent under a progress dialog. On
 * errcode "200" a track entry is recorded, and once that finishes the activity returns result code
 * 1 to its caller and closes.
 */
package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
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

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessRejectActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvReject;
    private EditText edtReason;
    /**
     * patrol_third_id comes from the intent extra and token from SpUtils; both are sent with the
     * reject request.
     */
    private String patrol_third_id, count, token, changeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_reject, R.id.ll_top, 0);
        bindView();
        fetchIntent();
        setListener();
    }

    private void bindView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvReject = (TextView) findViewById(R.id.tv_reject);
        edtReason = (EditText) findViewById(R.id.edt_reason);
    }

    private void fetchIntent() {
        patrol_third_id = getIntent().getStringExtra("patrol_third_id");
        count = getIntent().getStringExtra("count");
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvReject.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id chooses between closing the
        // screen and starting the reject flow.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_reject:
                reject();
                break;
        }
    }

    private void reject() {
        // A reason made only of spaces counts as empty, so the user gets a toast and no dialog or
        // request is started.
        if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "驳回理由不能为空！");
            return;
        }
        // The request is built only inside the positive-button callback, so nothing is sent until
        // the user confirms.
        Util.showDialog(context, "是否驳回?", "是", "否", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                String solveUrl = ConstantUtils.rejectPatrolThird;
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, String> map = new HashMap<>();
                map.put("patrol_third_id", patrol_third_id);
                // The body fields are the item id, type "1", unfinished and the trimmed reason
                // text.
                map.put("type", "1");
                map.put("unfinished", changeCount);
                map.put("reject_content", edtReason.getText().toString().trim());
                try {
                    // The map is sent as a UTF-8 JSON string body; if building the entity throws,
                    // the exception is printed and the request is still sent without that body.
                    StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
                    params.setBodyEntity(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtils httpUtils = new HttpUtils();
                // The progress dialog is dismissed at the start of both the failure and the
                // success callbacks, so it closes whatever the reply contains.
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();

                httpUtils.send(HttpRequest.HttpMethod.POST, solveUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Log.e("tag", responseInfo.result.toString() + "");
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "驳回成功");
                                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                // The activity finishes only inside the track callback, so it
                                // stays open until that call reports back; result code 1 with the
                                // original intent tells the caller the item was rejected.
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "19", patrol_third_id, "", new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean status) {
                                        setResult(1, getIntent());
                                        finish();
                                    }
                                });
                            } else {
                                ToastUtils.shortgmsg(context, "驳回失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new DialogButtonOnClickListener() {
            // Choosing the negative button sends nothing and leaves the reason text in place.
            @Override
            public void onClick(View v) {

            }

        });
    }
}
