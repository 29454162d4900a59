package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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

/** 签证与变更-管理员设置
 */
public class ChangeAgreeSignManagerUserActivity extends BaseActivity {
    private TextView tv_content;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_company;
    private TextView tv_setting;
    private RelativeLayout rl_setting;
    private ChangeAgreeSignManageBean changeAgreeSignManageBean;
    private Dialog dialog;
    /**
     * Request code used to match the person picker's result in onActivityResult.
     */
    private static final int SELECT_PERSON=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_change_agree_sign_manager_user);
        setBaseTitle("管理员");
        fetchIntent();
        bindViews();
        setListener();
        // Runs after bindViews because the response callback writes straight into the views it
        // binds.
        getManagerData();

    }

    private void setListener() {
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,ProjectUnitPersonActivity.class);
                // Single selection, so the picker returns exactly one user, and its id arrives as
                // "user_id".
                intent.putExtra("single_select",true);
                // These comma-separated lists are passed to the picker unchanged and limit which
                // people it offers.
                intent.putExtra("unitKinds","1,7,8,2,3,4,6,9,16");
                intent.putExtra("levels","1,2,3,4,10");
                intent.putExtra("title_name","选择审批人");
                startActivityForResult(intent,SELECT_PERSON);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than RESULT_OK) changes nothing. The name and
        // picture are read, but only the id is sent to the server.
        if (requestCode==SELECT_PERSON&&resultCode== RESULT_OK){
            String userId= data.getStringExtra("user_id");
            String userName= data.getStringExtra("name");
            String userImgUrl=data.getStringExtra("user_pic");
            setManagerData(userId);
        }
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        rl_setting=(RelativeLayout)findViewById(R.id.rl_setting);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
    }
    private void getManagerData(){
        String token = SpUtils.getInstance(context).get("token", null);
        String getBqqaAuthority= ConstantUtils.getBqqaAuthority;
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, getBqqaAuthority, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                UtilLog.e("getBqqaAuthority",s);
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("getBqqaAuthority",responseInfo.result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    // Only errcode "200" updates the screen. Any other code leaves the views as
                    // they were and shows no message.
                    if (errcode.equals("200")){
                        changeAgreeSignManageBean=JsonUtils.ToGson(msg,ChangeAgreeSignManageBean.class);
                        // A null manager means none is configured for this project group, so the
                        // no-data state is shown instead.
                        if(changeAgreeSignManageBean.manager!=null){
                            //判断当前登录者是否为管理员，管理员才有操作权限

                            if (Util.getLocalUserId(context).equals(changeAgreeSignManageBean.manager.userId)) {
                                tv_setting.setVisibility(View.VISIBLE);
                            } else {
                                tv_setting.setVisibility(View.GONE);

                            }
                            tv_name.setText(changeAgreeSignManageBean.manager.userName);
                            tv_position.setText(changeAgreeSignManageBean.manager.userTypeName);
                            tv_company.setText(changeAgreeSignManageBean.manager.unitName);

                        }else {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }
    //修改admin
    private void setManagerData(String newUserId){
        String token = SpUtils.getInstance(context).get("token", null);
        String updateBqqaManager= ConstantUtils.updateBqqaManager;
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization",token);
        HttpUtils httpUtils=new HttpUtils();
        Map map=new HashMap();
        map.put("projectGroupId", Util.getCurProjectGroupId(context));
        // Assumes getManagerData already loaded a non-null manager. This is reached only from the
        // setting button, which that method makes visible only when a manager exists and is the
        // local user.
        map.put("bqqaManagerId",changeAgreeSignManageBean.manager.bqqaManagerId);
        // These keys are the body field names the update endpoint reads. Spell them exactly as
        // written.
        map.put("newMnanagerUserId", newUserId);
        String bodyJSon= null;
        try {
            bodyJSon=JsonUtils.toJSonStr(map);
            // The catch cannot fire in practice, since Java requires every runtime to support
            // UTF-8.
            params.setBodyEntity(new StringEntity(bodyJSon,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every request outcome closes this dialog: both callbacks dismiss it.
        dialog=Util.createProgressDialog(context,"正在加载");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, updateBqqaManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                UtilLog.e("updateBqqaManager",s);
                dialog.dismiss();
            }
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("updateBqqaManager",responseInfo.result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    if (errcode.equals("200")){
                        // Tells the opening screen that the manager changed.
                        setResult(RESULT_OK);
                        // Reloads so the new manager is shown. Reloading also re-checks whether
                        // the local user may still see the setting button.
                        getManagerData();
                    }else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
