package com.mellania.ejianli.ui.deleteaccount;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.exitproject.AccountProjectPermissionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 注销登录账号页面
 */
public class CancelLoginUserActivity extends BaseActivity {


    private String user_type_name;
    private String unit_name;
    private TextView tv_cancel;
    private TextView tv_user_agreement;
    private ImageView iv_agree;
    /**
     * 跳转项目挂接
     */
    private static final int UPDATE_PROJECT = 1;
    /**
     * 跳转注销确认
     */
    private static final int CANCEL_USER = 2;
    /**
     * 跳转修改账号信息
     */
    private static final int UPDATE_ACCOUNT = 3;
    /**
     * Mirrors the selected state of iv_agree; only true lets "next" send the check request.
     */
    private boolean agreeAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cancel_login_user);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        setBaseTitle("注销账号");

    }

    private void fetchIntent() {
        // Stored values, defaulting to ""; they are only passed on to
        // AccountProjectPermissionActivity.
        user_type_name = SpUtils.getInstance(context).getString("user_type_name", "");
        unit_name = SpUtils.getInstance(context).getString("unit_name", "");
    }

    private void bindViews() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
    }

    private void bindListener() {
        tv_cancel.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
    }

    private void initDatas() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Despite its id, tv_cancel is the "next" button.
            case R.id.tv_cancel://下一步
                if (agreeAll) {
                    getDatas();
                } else {
                    ToastUtils.show("请阅读并勾选《注销须知》");
                }
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(CancelLoginUserActivity.this, CancelCustomerInstructionActivity.class));
                break;
            case R.id.iv_agree://同意标记
                // Each tap flips both the icon and the flag, so they stay in step.
                if (!agreeAll) {
                    iv_agree.setSelected(true);
                    agreeAll = true;
                } else {
                    iv_agree.setSelected(false);
                    agreeAll = false;
                }
                break;
        }
    }

    private void getDatas() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.canCancelAccount;

        // Dismissed in both callbacks; onSuccess dismisses it before parsing, so parse errors
        // still close it.
        final Dialog dialog = Util.createProgressDialog(context, "切换中...");
        dialog.show();
        HttpHandler handler = http.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        ToastUtils.show("网络请求失败,请稍后重试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        UtilLog.e("tag", "" + responseInfo.result.toString());
                        try {
                            // The reply is nested JSON strings, e.g.
                            // {"errcode":"200","msg":"{\"reason\":\"{\\\"code\\\":\\\"0\\\",\\\"msg\\\":...}\"}"}:
                            // msg is parsed, then reason inside it.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // msg is parsed before errcode is checked, so a non-200 reply whose
                            // msg is plain text throws into the catch and shows no toast.
                            JSONObject jsonObject1 = new JSONObject(msg);
                            String reason = jsonObject1.getString("reason");
                            JSONObject jsonObject2 = new JSONObject(reason);
                            if (errcode.equals("200")) {
                                String code = jsonObject2.getString("code");
                                String description = jsonObject2.getString("msg");
                                // code decides the next screen: 0 goes to the deletion
                                // confirmation, 1 to project hookup, 2 to account info editing.
                                // Any other value does nothing.
                                if ("0".equals(code)) {
                                    Intent intent = new Intent(context, CancelCustomerInstructionConfirmActivity.class);
                                    startActivityForResult(intent, CANCEL_USER);
                                } else if ("1".equals(code)) {
                                    Intent intent = new Intent(context, AccountProjectPermissionActivity.class);
                                    intent.putExtra("user_type_name", user_type_name);
                                    intent.putExtra("unit_name", unit_name);
                                    // Passed as true every time this screen opens project hookup.
                                    intent.putExtra("noProjectDetailDelete", true);
                                    startActivityForResult(intent, UPDATE_PROJECT);

                                } else if ("2".equals(code)) {
                                    Intent intent = new Intent(context, CancelAccountActivity.class);
                                    startActivityForResult(intent, UPDATE_ACCOUNT);
                                }
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful project hookup goes straight to the confirmation without asking the server
        // again.
        if (requestCode == UPDATE_PROJECT && resultCode == RESULT_OK) {//项目挂接成功，跳转注销确认
            Intent intent = new Intent(context, CancelCustomerInstructionConfirmActivity.class);
            startActivityForResult(intent, CANCEL_USER);
        } else if (requestCode == CANCEL_USER && resultCode == RESULT_OK) {
            // 无需处理

        } else if (requestCode == UPDATE_ACCOUNT && resultCode == RESULT_OK) {//修改账号信息成功，重新网络获取
            // After account info changes, the server is asked again, because it decides the next
            // step.
            getDatas();
        }
    }
}
