package com.mellania.ejianli.ui.checkwork;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkManagerListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤人员权限管理
 */
public class CheckWorkManagerActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the add-members
     * result (UPDATE_DATA) from the manager-transfer result (UPDATE_MANAGER).
     */
    private static final int UPDATE_MANAGER = 2;
    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;
    private CheckWorkManagerListBean checkWorkManagerListBean;
    private BaseRecyclerViewAdapter<CheckWorkManagerListBean.CheckWorkManagerBean> adapter;
    private boolean operate;
    private String personManageAuth;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews looks up super_recycler_view in this layout, so the layout has to be loaded
        // first.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // Must run before getData and the auth check below, because both read the fields it fills.
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("权限管理");
        // Only the exact string "1" shows the add button; a missing extra or any other value hides
        // it.
        if ("1".equals(personManageAuth)) {
            setRight1ResouceId(R.drawable.new_add);
        }
    }

    private void fetchIntent() {
        personManageAuth = getIntent().getStringExtra("personManageAuth");
        // Falls back to an empty string, which is then sent as projectGroupId.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

    }

    /**
     * 加载数据
     */
    private void getData() {
        // Every path ends in one page state: loadSuccess, loadNoData or loadNonet.
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //读取之前存储的token,填充到头文件中
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        //请求服务器获取单位下的人员
        String url = ConstantUtils.membersOfUnit;
        params.addQueryStringParameter("projectGroupId", project_group_id);
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // The server reports success as errcode 200, and msg then holds the member
                    // list as a JSON string.
                    if (Integer.parseInt(errcode) == 200) {
                        operate = false;
                        checkWorkManagerListBean = JsonUtils.ToGson(msg, CheckWorkManagerListBean.class);
                        // A null or empty member list shows the no-data state, and the adapter is
                        // left unchanged.
                        if (Util.isListNotNull(checkWorkManagerListBean.members)) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The adapter is created once; later reloads from getData only swap its data.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<CheckWorkManagerListBean.CheckWorkManagerBean>(context, checkWorkManagerListBean.members, R.layout.item_check_work_manager) {
                @Override
                public void convert(ViewHolder holder, final CheckWorkManagerListBean.CheckWorkManagerBean userBean) {
                    holder.setImageUrl(context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.userInfo.userPic);
                    holder.setText(R.id.tv_name, userBean.userInfo.userName);
                    holder.setText(R.id.tv_position, userBean.userInfo.userTypeName);
                    // Rows of type "1" always show the transfer icon. Other rows show the delete
                    // icon only with personManageAuth "1"; otherwise resource 0 clears the
                    // background.
                    if ("1".equals(userBean.type)) {//考勤管理员
                        holder.setBackgroundRes(R.id.iv_set, R.drawable.check_work_transfer);
                    } else {//普通人员
                        if ("1".equals(personManageAuth)) {
                            holder.setBackgroundRes(R.id.iv_set, R.drawable.checo_work_delete);
                        } else {
                            holder.setBackgroundRes(R.id.iv_set, 0);
                        }
                    }
                    holder.setOnClickListener(R.id.iv_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without personManageAuth "1" the click is ignored, even on a row
                            // that shows the transfer icon.
                            if (!"1".equals(personManageAuth)) {
                                return;
                            }
                            if ("1".equals(userBean.type)) {//移交考勤管理员
                                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("single_select", true);
                                intent.putExtra("title_name", "移交管理员");
                                ArrayList<String> arrayList = new ArrayList<>();
                                // The local user's id goes in the same "userList" extra that
                                // onRight1Click fills with the current members.
                                arrayList.add(Util.getLocalUserId(context));
                                intent.putExtra("userList", arrayList);
                                intent.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                                // The chosen user comes back in onActivityResult under
                                // UPDATE_MANAGER, in the "user_id" extra.
                                startActivityForResult(intent, UPDATE_MANAGER);
                            } else {//删除
                                Util.showDialog(context, "提示", "确定删除该人员?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Passing null for add_users selects the delete branch of
                                        // updatePerson, with this one user.
                                        updatePerson(null, new
                                                String[]{userBean.userId});
                                    }
                                });
                            }
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(checkWorkManagerListBean.members);
        }

    }

    /**
     * 移交管理员
     *
     * @param user_id
     */
    private void setManager(String user_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //读取之前存储的token,填充到头文件中
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", user_id);
        map.put("projectGroupId", project_group_id);
        try {
            // PUT body is JSON with userId and projectGroupId, encoded as UTF-8.
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.transferManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", msg.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("移交成功！");
                        // Reload the list so the rows show the new manager's icons.
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the picker's "userList" extra holds ReturnUser objects; only their
        // user_id values are sent to updatePerson.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            //添加人员
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<String> tempList = new ArrayList<String>();
            for (int i = 0; i < userList.size(); i++) {
                tempList.add(userList.get(i).user_id);
            }
            String[] array = new String[tempList.size()];
            tempList.toArray(array);
            updatePerson(array, null);
        } else if (requestCode == UPDATE_MANAGER && resultCode == RESULT_OK) {
            //设置管理员
            String id = data.getStringExtra("user_id");
            // The name extra is read and then ignored; only the id is needed for the transfer.
            data.getStringExtra("name");
            setManager(id);
        }
    }

    /**
     * 添加或删除人员
     *
     * @param add_users
     */
    private void updatePerson(String[] add_users, String[] delete_users) {
        //读取之前存储的token,填充到头文件中
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = "";
        HttpRequest.HttpMethod requestType = HttpRequest.HttpMethod.POST;
        // A non-null add_users always wins. Otherwise delete_users is used, and only its first id.
        // If both are null, a DELETE is sent with no query parameters.
        if (add_users != null) {//添加
            Map<String, Object> objectMap = new HashMap<String, Object>();
            objectMap.put("projectGroupId", project_group_id);
            // Gson writes the String[] as a JSON array, for example
            // {"projectGroupId":"7","userIds":["12","15"]}.
            objectMap.put("userIds", add_users);

            url = ConstantUtils.addAttendance;
            requestType = HttpRequest.HttpMethod.POST;
            Gson gson = new Gson();
            String str = gson.toJson(objectMap);
            try {
                StringEntity stringEntity = new StringEntity(str, "UTF-8");
                params.setBodyEntity(stringEntity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {//删除
            if (delete_users != null) {
                params.addQueryStringParameter("userIds", delete_users[0] + "");
                params.addQueryStringParameter("projectGroupId", project_group_id);
            }
            url = ConstantUtils.deleteAttendance;
            requestType = HttpRequest.HttpMethod.DELETE;

        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpHandler send = httpUtils.send(requestType, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure here also switches the whole page to the no-network state, not just
                // the dialog.
                loadNonet();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the string "200", while the other callbacks parse it
                    // as an int.
                    if (errcode.equals("200")) {
                        ToastUtils.show("成功");
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("single_select", false);
        ArrayList<String> arrayList = new ArrayList<>();
        // The current member ids go to the picker only when the list is non-empty; otherwise the
        // "userList" extra is not set.
        if (checkWorkManagerListBean != null && Util.isListNotNull(checkWorkManagerListBean.members)) {
            for (int i = 0; i < checkWorkManagerListBean.members.size(); i++) {
                arrayList.add(checkWorkManagerListBean.members.get(i).userId);
            }
            intent.putExtra("userList", arrayList);
        }
        intent.putExtra("title_name", "添加人员");
        intent.putExtra("unit_id", SpUtils.getInstance(this).getString("unit_id", ""));
        // The selected users come back in onActivityResult under UPDATE_DATA.
        startActivityForResult(intent, UPDATE_DATA);
    }

}
