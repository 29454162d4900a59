package com.mellania.ejianli.ui.monitor;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.RegionManagerMsgBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the project group's current region manager. Only the manager sees the "移交" button, which
 * opens a single-person picker; the chosen person becomes the new manager.
 */
public class MonitorAreaManageUserActivity extends BaseActivity {


    private CircleImageView civ_user_pic;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_unit;
    private RegionManagerMsgBean regionManagerMsgBean;
    private String token;
    /**
     * 更新数据
     */
    private static final int UPDATE_DATA = 1;

    /**
     * 移交人员
     */
    private static final int SHARE_PERSON = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_monitor_area_manage_user);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("管理员");
        // This icon is set before the manager is known. getData then sets the button text to "移交"
        // or to empty, depending on who is logged in.
        setRight1ResouceId(R.drawable.new_add);
        getData();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", "");
    }

    private void bindViews() {
        civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

    }

    private void setListener() {

    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The picker receives the current user's id as "userList", allows one choice, and is
        // limited to the listed levels. Its reply arrives under SHARE_PERSON.
        List<String> userList = new ArrayList<>();
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        userList.add(user_id);
        Intent it = new Intent(context, ProjectUnitPersonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userList", (Serializable) userList);
        it.putExtras(bundle);
        it.putExtra("title_name", "选择人员");
        it.putExtra("single_select", true);
        it.putExtra("levels", "1,2,3,4,10");
        startActivityForResult(it, SHARE_PERSON);
    }

    private void updateUserData(String userId) {
        HttpUtils xutils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        map.put("userId", userId);
        try {
            // The body is JSON holding projectGroupId and userId. UTF-8 is always supported by
            // Java, so the catch branch does not run in practice.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Both the failure and success callbacks dismiss this dialog.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        addXUtilThread(xutils.send(HttpRequest.HttpMethod.POST, ConstantUtils.putRegionManager, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a malformed body still closes it.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("feedbackClose", responseInfo.result);
                    // On success, RESULT_OK tells the caller the manager changed. The reload then
                    // refreshes the details and the button for the new manager.
                    if (Integer.parseInt(code) == 200) {
                        ToastUtils.show("移交成功！");
                        setResult(RESULT_OK,getIntent());
                        getData();
                    } else {
                        ToastUtils.show(msg + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils xutils = new HttpUtils();
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(getApplicationContext()).get("project_group_id", ""));

        xutils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegionManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());

                    if (code.equals("200")) {
                        // The manager record arrives as a JSON string inside "msg" and is parsed a
                        // second time.
                        regionManagerMsgBean = JsonUtils.ToGson(msg, RegionManagerMsgBean.class);
                        // A null regionManager shows the no-data view, and nothing is cached.
                        if (regionManagerMsgBean.regionManager != null) {
                            // Only the logged-in manager gets the "移交" text. Everyone else gets
                            // empty text, and a null managerId also compares as not equal.
                            if (Util.getLocalUserId(context).equals(regionManagerMsgBean.regionManager.managerId)) {
                                setRight1Text("移交");
                            } else {
                                setRight1Text("");
                            }
                            tv_name.setText(regionManagerMsgBean.regionManager.userName);
                            tv_unit.setText(regionManagerMsgBean.regionManager.unitName);
                            tv_position.setText(regionManagerMsgBean.regionManager.userTypeName);

                            // The default avatar appears while the picture loads and also when it
                            // fails to load.
                            Glide.with(context).load(regionManagerMsgBean.regionManager.userPic == null ? null : Uri.parse(regionManagerMsgBean.regionManager.userPic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_user_pic);
                            //保存头像，id等其他信息
                            SpUtils.getInstance(context).save("monitor_manager_id", regionManagerMsgBean.regionManager.managerId);
                            // Every successful load overwrites these monitor_manager_* preference
                            // entries with the manager returned by the server.
                            SpUtils.getInstance(context).save("monitor_manager_name", regionManagerMsgBean.regionManager.userName);
                            SpUtils.getInstance(context).save("monitor_manager_id", regionManagerMsgBean.regionManager.managerId);
                            SpUtils.getInstance(context).save("monitor_manager_position_name", regionManagerMsgBean.regionManager.userTypeName);
                            SpUtils.getInstance(context).save("monitor_manager_pic", regionManagerMsgBean.regionManager.userPic);
                        } else {
                            loadNoData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager is updated only for a SHARE_PERSON request that came back with RESULT_OK.
        // The picker's "user_id" is sent as the new manager.
        if (SHARE_PERSON == requestCode && RESULT_OK == resultCode) {
            String user_id = data.getStringExtra("user_id");
            String name = data.getStringExtra("name");
            updateUserData(user_id);
        }
    }


    /**
     * Retry from the error or empty view runs the manager fetch again.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
