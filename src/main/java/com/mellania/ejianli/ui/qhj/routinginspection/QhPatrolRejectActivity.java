package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QhPatrolRejectActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_reject)
    TextView tvReject;
    @BindView(R.id.edt_reason)
    EditText edtReason;
    @BindView(R.id.edt_score)
    EditText edtScore;
    @BindView(R.id.tv_score)
    TextView tvScore;

    private String patrol_third_id;
    private String changeCount;
    private String count;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_patrol_reject, R.id.rl_top, 0);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        // Must follow fetchIntent(), which is where count is read from the intent.
        tvScore.setText("个(总数" + count + "个)");
    }

    private void fetchIntent() {
        patrol_third_id = getIntent().getStringExtra("patrol_third_id");
        count = getIntent().getStringExtra("count");
        token = SpUtils.getInstance(context).get("token",null);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvReject.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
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


    /**
     * 驳回巡查
     */
    private void reject() {
        if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
            ToastUtils.shortgmsg(QhPatrolRejectActivity.this, "驳回理由不能为空！");
            return;
        }
        if (TextUtils.isEmpty(edtScore.getText().toString().trim())) {
            ToastUtils.shortgmsg(QhPatrolRejectActivity.this, "未整改个数不能为空！");
            return;
        }
        // Kept in a field because the confirm callback reads it later, after the dialog is
        // answered.
        changeCount = edtScore.getText().toString().trim();
        // Accepts only 1 to count inclusive. With count "5", "5" passes, while "0" and "6" are
        // refused.
        if (!(Integer.parseInt(changeCount) > 0 && Integer.parseInt(changeCount) <= Integer.parseInt(count))) {
            ToastUtils.shortgmsg(context, "请输入正确个数！");
            return;
        }

        Util.showDialog(context, "是否驳回?", "是", "否", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ConstantUtils.rejectQHPatrolThird;
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                HttpUtils httpUtils = new HttpUtils();
                Map<String, String> map = new HashMap<>();

                map.put("patrol_third_id", patrol_third_id);
                map.put("type", "1");
                map.put("unfinished", changeCount);
                // The reason is re-read from the field at confirm time, so edits made while the
                // dialog is open are sent.
                map.put("reject_content", edtReason.getText().toString().trim());
                try {
                    params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        // Dismissed before the toast so the progress dialog closes on failure too.
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed first so the dialog closes on every path, including a JSON
                        // parse failure.
                        dialog.dismiss();
                        String result = responseInfo.result.toString();
                        Log.e("tag", "" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errcode = jsonObject.getString("errcode");
                            // The value is unused, but getString throws when "msg" is absent. Such
                            // a reply lands in the catch and shows no toast.
                            jsonObject.getString("msg");
                            // org.json's getString turns a numeric errcode into text, so both 200
                            // and "200" match.
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "驳回成功");
                                // Result code 1 with the launching intent tells the caller the
                                // reject went through.
                                setResult(1, getIntent());
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "驳回失败");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        },new DialogButtonOnClickListener() {
            // Choosing "否" sends nothing.
            @Override
            public void onClick(View view) {

            }
        });
    }


}
