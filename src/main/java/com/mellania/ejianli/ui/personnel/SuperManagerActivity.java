package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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

/**
 * 移交责任人的界面
 */
public class SuperManagerActivity extends BaseActivity{

    /**
     * The new manager's id is held in department_manager_id and stays null until the picker screen
     * returns RESULT_OK.
     */
    private ImageView iv_back;

    private String project_group_id;
    private TextView tv_transfer;
    private RelativeLayout rl_transfer;
    private TextView tv_name;
    private String department_manager_id;
    private View view_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_super_manager, R.id.ll_top, R.id.limit_content);

        // The status bar is made transparent only on API 21 and up. bindViews shows view_top under
        // the same check so content is not drawn beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // project_group_id must be read before any transfer request. Views must be bound before
        // listeners are attached to them.
        fetchIntent();

        bindViews();

        bindListeners();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        rl_transfer = (RelativeLayout) findViewById(R.id.rl_transfer);
        tv_name = (TextView) findViewById(R.id.tv_name);
        view_top = findViewById(R.id.view_top);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
        rl_transfer.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_transfer:
                // Without a pick from rl_transfer the id is null, so nothing is sent.
                if(department_manager_id != null){
                    //移交，调接口
                    change(department_manager_id);
                }else{
                    ToastUtils.shortgmsg(context, "请选择移交人！");
                }

                break;
            case R.id.rl_transfer:

                Intent intent = new Intent(context,ProjectPersonNoFiveActivity.class);
                intent.putExtra("title","设置项目管理员");
                // onActivityResult matches on 10001. The picker must return "user_id" and "name"
                // extras.
                startActivityForResult(intent,10001);
                break;

            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the earlier choice and the name on screen.
        if(requestCode==10001&&resultCode==RESULT_OK){
            String user_id= data.getStringExtra("user_id");
            String name= data.getStringExtra("name");
            department_manager_id = user_id;
            tv_name.setText(name);
        }

    }

    private void change(String department_manager_id) {

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.changePersonalManagementManager;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> bodyMap = new HashMap();
        bodyMap.put("project_group_id", project_group_id);

        bodyMap.put("manager", department_manager_id);//责任人的id

        try {
            // The body is JSON such as {"project_group_id":"…","manager":"…"}. UTF-8 keeps Chinese
            // text intact.
            StringEntity bodyentityString = new StringEntity(JsonUtils.toJSonStr(bodyMap), "UTF-8");
            params.setBodyEntity(bodyentityString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks before anything else runs.
        final Dialog dialog = Util.createProgressDialog(context,"正在移交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "移交失败",false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                dialog.dismiss();
                JSONObject addDepartmentObject = null;
                try {
                    addDepartmentObject = new JSONObject(stringResponseInfo.result);
                    String errcode = addDepartmentObject.getString("errcode");
                    String msg = addDepartmentObject.getString("msg");

                    // errcode is compared as the string "200". Any other code shows the server's
                    // msg and keeps the screen open.
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        // The result code is 10001, not RESULT_OK, so the caller has to test for
                        // 10001.
                        setResult(10001, intent);
                        ToastUtils.shortgmsg(context,"移交成功！");
                        finish();

                    } else{
                        ToastUtils.imgmsg(context, msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * Reload repeats the transfer with whatever manager is currently picked.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        change(department_manager_id);
    }
}
