package com.mellania.ejianli.ui.fhys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.RectificationById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReplyActivity extends BaseActivity {
    private LinearLayout ll_acceptance;
    private LinearLayout ll_reason;
    private TextView tv_reason_desc;
    private EditText et_conclusion;
    private LinearLayout ll_user;
    private TextView tv_user_desc;
    private TextView tv_user_name;
    private ImageView iv_file;
    private TextView tv_unit_name;
    private TextView tv_time;

    private int AUTOGRAPH = 1;

    private String rectification_type;
    private String individual_acceptan_task_id;
    private String individual_acceptan_rectification_id;
    private RectificationById.Rectification rectification;
    private String token;
    private String localUserId;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before initData, which reads rectification, rectification_type and
        // localUserId. bindViews must run before bindListener and initData, which use the views.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_notice_reply);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only the record's own user gets the type-specific action; every other user always posts
        // the closing (销项) request. An owner whose type is not "1", "2" or "3" gets no request. A
        // null localUserId never equals user_id, so it falls to the closing branch.
        if (rectification.user_id.equals(localUserId)) {
            if (rectification_type.equals("1")) {
                getIndividualRectificationReceive();
            } else if (rectification_type.equals("2")) {
                getIndividualRectificationReply();
            } else if (rectification_type.equals("3")) {
                getIndividualRectificationOutput();
            }
        }else{
            //销项
            getIndividualRectificationOutput();
        }
    }

    /**
     * 销项
     */
    private void getIndividualRectificationOutput() {
        String url = ConstantUtils.getIndividualRectificationOutput;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("individual_acceptan_task_id", individual_acceptan_task_id);
        params.addBodyParameter("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
        // The checks come before the progress dialog is shown, so an early return leaves no dialog
        // open.
        if (StringUtil.isNullOrEmpty(et_conclusion.getText().toString().trim())){
            ToastUtils.shortgmsg(context,"质量问题整改结论不能为空");
            return;
        }
        params.addBodyParameter("rectification_comment", et_conclusion.getText().toString().trim());
        // The signature image is required. path is set only by the Util.getSign callback or by the
        // two request codes handled in onActivityResult.
        if (path == null){
            ToastUtils.shortgmsg(context,"签名不能为空");
            return;
        }else{
            File file = new File(path);
            params.addBodyParameter("file", file);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在销项...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("result", responseInfo.result.toString());
                // The dialog is dismissed before parsing, so a JSONException still closes it but
                // leaves the activity open with no message.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string, so only a literal "200" counts as success.
                    if (jsonObject.getString("errcode").equals("200")) {
                        ToastUtils.imgmsg(context, "销项成功", true);
                        // Sends the launching intent back with RESULT_OK so the caller can
                        // refresh. Any other errcode keeps the screen open for another try.
                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "销项失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("result", msg.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "销项失败,请检查网络", false);
            }
        });
    }

    //回复
    private void getIndividualRectificationReply() {
        String url = ConstantUtils.getIndividualRectificationReply;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
        if (StringUtil.isNullOrEmpty(et_conclusion.getText().toString().trim())){
            ToastUtils.shortgmsg(context,"质量问题整改结果不能为空");
            return;
        }
        params.addBodyParameter("results_comment", et_conclusion.getText().toString().trim());
        if (path == null){
            ToastUtils.shortgmsg(context,"签名不能为空");
            return;
        }else{
            File file = new File(path);
            params.addBodyParameter("file", file);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在接收...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("result", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "回复成功", true);
                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "回复失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("result", msg.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "回复失败,请检查网络", false);
            }
        });
    }

    //接收
    private void getIndividualRectificationReceive() {
        Log.i("jieshou",individual_acceptan_rectification_id + "--");
        String url = ConstantUtils.getIndividualRectificationReceive;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Receiving sends no comment text: type "1" hides the reason field, so only the signature
        // is checked.
        params.addBodyParameter("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
        if (path == null){
            ToastUtils.shortgmsg(context,"签名不能为空");
            return;
        }else{
            File file = new File(path);
            params.addBodyParameter("file", file);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在接收...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("result", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "接收成功", true);
                        Intent intent = getIntent();
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "接收失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("result", msg.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "接收失败,请检查网络", false);
            }
        });
    }

    private void initData() {
        setRight1Text("完成");
        // Same owner test as onRight1Click, so the screen layout matches the request that 完成 will
        // send.
        if (rectification.user_id.equals(localUserId)) {
            if (rectification_type.equals("1")) {
                ll_reason.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                setBaseTitle("回复通知");
                tv_user_desc.setText("接收人:");
                tv_user_name.setText(rectification.user_name);
                tv_unit_name.setText(rectification.unit_name);
            } else if (rectification_type.equals("2")) {
                tv_reason_desc.setText("质量问题整改结果:");
                tv_user_desc.setText("单位项目负责人:");
                ll_reason.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.VISIBLE);
                setBaseTitle("回复通知");
                tv_user_name.setText(rectification.user_name);
                tv_unit_name.setText(rectification.unit_name);
            }
        } else {
            tv_reason_desc.setText("质量问题整改结论:");
            tv_user_desc.setText("验收人(签字):");
            ll_reason.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.VISIBLE);
            setBaseTitle("销项通知");
            // If several signs have sign_type "1", the last one in the list sets the shown name,
            // unit and time.
            for (int i = 0; i < rectification.signs.size(); i++) {
                if (rectification.signs.get(i).sign_type.equals("1")) {
                    tv_user_name.setText(rectification.signs.get(i).user_name);
                    tv_unit_name.setText(rectification.signs.get(i).unit_name);
                    // Keeps the first 11 characters of the formatted time. A result shorter than
                    // 11 characters throws StringIndexOutOfBoundsException.
                    tv_time.setText(TimeTools.parseTimeBar(rectification.signs.get(i).insert_time).substring(0, 11));
                }
            }
        }
    }

    private void bindListener() {
        iv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6666 is the request code that onActivityResult treats as the tokenSign result.
                // The two must stay equal.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            // The Message's obj must be a String file path, or the cast throws
                            // ClassCastException.
                            Util.getSign(NoticeReplyActivity.this, AUTOGRAPH, new CallBackValue() {
                                @Override
                                public void SendMessageValue(Object obj) {
                                    if (obj instanceof Message) {
                                        path = (String) ((Message) obj).obj;
                                        ImageLoader.getInstance().displayImage("file://" + path, iv_file);
                                    }
                                }
                            });
                        }
                    },6666);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier signature path is kept. On RESULT_OK, data
        // is read without a null check.
        if (resultCode == RESULT_OK) {
            // AUTOGRAPH (1) is the request code for the local signature screen, which returns the
            // image file path in the "path" extra.
            if (requestCode == AUTOGRAPH) {
                path = data.getStringExtra("path");
                ImageLoader.getInstance().displayImage("file://" + path, iv_file);
            } else if (requestCode == 6666){
                String tokenSign = data.getStringExtra("tokenSign");
                ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                    @Override
                    public void getSignString(String string) {
                        // Replaces any earlier signature with the path returned for tokenSign.
                        path = string;
                        ImageLoader.getInstance().displayImage("file://" + path, iv_file);
                    }
                });
            }
        }
    }

    private void bindViews() {
        ll_acceptance = (LinearLayout) findViewById(R.id.ll_acceptance);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        tv_reason_desc = (TextView) findViewById(R.id.tv_reason_desc);
        et_conclusion = (EditText) findViewById(R.id.et_conclusion);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        tv_user_desc = (TextView) findViewById(R.id.tv_user_desc);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_file = (ImageView) findViewById(R.id.iv_file);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        rectification_type = intent.getStringExtra("rectification_type");
        individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
        individual_acceptan_rectification_id = intent.getStringExtra("individual_acceptan_rectification_id");
        // rectification must be present and have user_id set. initData and onRight1Click
        // dereference both without a null check.
        rectification = (RectificationById.Rectification) intent.getSerializableExtra("rectification");
        // Both fall back to null when not stored. A null token is still sent as the Authorization
        // header.
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);
    }

}
