package com.mellania.ejianli.ui.deleteaccount;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销客户告知页面的确认界面
 */
public class CancelCustomerInstructionConfirmActivity extends BaseActivity {

    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be loaded before bindViews looks up the views, so this call has to stay
        // ahead of it.
        setViewTitleAndLoad(R.layout.activity_cancel_customer_instruction_confirm);
        fetchIntent();
        bindViews();
        initDatas();
        setBaseTitle("注销确认");
        setListener();
    }

    private void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void bindViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initDatas() {
        // The 15-day window exists only in this text; the request this screen sends carries no
        // deadline.
        tv_content.setText("如果你需继续使用本帐号，可在成功提交注销申请后的15天内通过示例平台手机端或者示例平台web端登录本帐号，我们会终止注销流程。" +
                "若你未在上述期限内再次登录本帐号的，则该帐号将成功注销。成功注销后，你将无法再使用本帐号，或找回你通过本帐号绑定的任何内容和信息(即使你使用相同手机号码再次注册并使用示例平台)，包括但不限于:\n" +
                "(1)你将无法登录、使用本账号登录示例平台。你的朋友将无法通过本帐号在示例平台APP中联系你。\n" +
                "(2) 本账号的个人资料(头像、手机号、个人简历、公司身份信息、项目挂接信息、身份证材料、职业资格认证材料、毕业证书材料、职称证书材料、聘用证书材料、人脸认证材料、建委备案材料、电子签名材料、消息记录等)都将无法找回。\n" +
                "(3)你通过本帐号使用、授权登录或绑定的所有记录将无法找回。你将无法再登录、使用前述服务。你理解并同意,示例平台无法协助你重新恢复前述服务。");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel also finishes with RESULT_OK; CancelLoginUserActivity does nothing for this
            // request code on RESULT_OK, so the user simply returns to it.
            case R.id.tv_cancel://取消
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_submit://确认,弹出dialog，二次确认
                // Second confirmation: the account is deleted only from the "继续" button's
                // listener, never straight from tv_submit.
                Util.showDialog(context, "提示", "是否注销账号?",
                        "取消", "继续", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deletePerson();
                            }
                        });
                break;
        }
    }

    private void deletePerson() {
        // Shown before the request is sent; every callback path below dismisses it.
        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        // Null when no token is stored; it is sent as the Authorization header unchanged.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.cancelAccount;
        HttpHandler handler = http.send(HttpRequest.HttpMethod.DELETE, url,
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
                            JSONObject mainObject = new JSONObject(responseInfo.result);
                            // errcode is compared as the string "200"; a missing key throws
                            // JSONException, which is caught below.
                            String errcode = mainObject.getString("errcode");
                            final String msg = mainObject.getString("msg");

                            if (errcode.equals("200")) {
                                ToastUtils.show("注销成功！");
                                // After deletion this screen starts MainActivity with addAccount
                                // "001" itself and finishes, so the caller never needs a result.
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("addAccount", "001");
                                startActivity(intent);
                                finish();
                            } else {
                                dialog.dismiss();
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                });
        // Registers the request with BaseActivity.
        addXUtilThread(handler);
    }


    private void fetchIntent() {

    }
}
