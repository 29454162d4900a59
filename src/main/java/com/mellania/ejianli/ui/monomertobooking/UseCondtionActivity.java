package com.mellania.ejianli.ui.monomertobooking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.UseCondtionentity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries usage statistics for one selected monomer and floor, then opens
 * AcceptanceDetailsActivity with the parsed result.
 */
public class UseCondtionActivity extends BaseActivity {
    /**
     * Request code for the monomer picker. onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE = 100;
    private ImageView mImgSelect1;
    private ImageView mImgSelect2;
    private ImageView mImgSelect3;
    private TextView mMonomerName;
    private EditText mEditFloor;
    private String token;
    private String project_group_id;
    private String project_id_now;
    /**
     * Branch codes collected from the three toggles. The list is rebuilt on every submit.
     */
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_use_condtion);
        // Views must be looked up before initListener registers click handlers on them.
        intiView();
        initData();
        initListener();
    }

    private void initData() {
        // Both values stay null when nothing is stored and are sent to the server as they are.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void initListener() {
        mImgSelect1.setOnClickListener(this);
        mImgSelect2.setOnClickListener(this);
        mImgSelect3.setOnClickListener(this);
        findViewById(R.id.tv_monomer).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void intiView() {
        setBaseTitle("使用情况查询");
        mImgSelect1 = (ImageView) findViewById(R.id.img_select_1);
        mImgSelect2 = (ImageView) findViewById(R.id.img_select_2);
        mImgSelect3 = (ImageView) findViewById(R.id.img_select_3);
        mMonomerName = (TextView) findViewById(R.id.tv_monomer_name);
        mEditFloor = (EditText) findViewById(R.id.et_floor);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_select_1:
                setSelect(mImgSelect1);
                break;
            case R.id.img_select_2:
                setSelect(mImgSelect2);
                break;
            case R.id.img_select_3:
                setSelect(mImgSelect3);
                break;
            case R.id.tv_monomer:
                Intent intent = new Intent(this, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_submit:
                // A monomer must be picked before the floor text is checked. Either failure shows
                // a toast and sends no request.
                if (TextUtils.isEmpty(project_id_now)) {
                    ToastUtils.shortgmsg(context, "请选择单体");
                    return;
                } else if (TextUtils.isEmpty(mEditFloor.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入楼层");
                    return;
                }
                // Clearing first stops codes from an earlier submit carrying over. Codes are
                // appended in toggle order 1, 2, 3, whatever the click order was. If no toggle is
                // selected, an empty list is sent.
                mData.clear();
                if (mImgSelect1.isSelected()) {
                    mData.add("002");
                }
                if (mImgSelect2.isSelected()) {
                    mData.add("003");
                }
                if (mImgSelect3.isSelected()) {
                    mData.add("005");
                }
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the selected flag and swaps the background to match. Submit reads only the flag, not
     * the drawable.
     */
    public void setSelect(ImageView img) {
        if (!img.isSelected()) {
            img.setSelected(true);
            img.setBackgroundResource(R.drawable.img_select_red_rounded_square);
        } else {
            img.setSelected(false);
            img.setBackgroundResource(R.drawable.qh_project_no_select);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the previous monomer name and id.
        if (resultCode == RESULT_OK && data != null) {
            String project_name_now;
            switch (requestCode) {
                case REQUEST_CODE: //单体选择
                    project_name_now = data.getStringExtra("name");
                    project_id_now = data.getStringExtra("id");
                    boolean isProject = data.getBooleanExtra("isProject", false);
                    mMonomerName.setText(project_name_now);
                    break;
            }
        }
    }

    /**
     * 网络获取数据
     */
    private void getData() {
        // The dialog is shown before sending and dismissed in both callbacks.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        String url = ConstantUtils.buildingStatsForPresell;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("projectId", project_id_now);
        params.addQueryStringParameter("floorNumber", mEditFloor.getText().toString());
        // The whole code list is serialized to one JSON string and sent as a single query
        // parameter.
        String data = JsonUtils.toJSonStr(mData);
        params.addQueryStringParameter("branchs", data);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("", s.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("month", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string. On "200", msg holds the payload JSON rather
                    // than message text.
                    if (errcode.equals("200")) {
                        UseCondtionentity data = JsonUtils.ToGson(msg, UseCondtionentity.class);
                        // Opens the details screen only when the payload parses and contains
                        // stats. Otherwise nothing further is shown.
                        if (data != null && data.stats != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", data);
                            bundle.putString("floor", mMonomerName.getText().toString());
                            Intent intent = new Intent(context, AcceptanceDetailsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "获取失败");
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. The dialog has already been dismissed by
                    // this point.
                    e.printStackTrace();
                }
            }
        });
    }
}
