package com.mellania.ejianli.ui.checkwork;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkGroupPersonBean;
import com.mellania.ejianli.bean.CheckWorkGroupPersonExistBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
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
 * Lists the members of one department in the current project group, and adds or deletes members.
 * departmentId "-1" turns off both the add button and the per-row delete icon.
 */
public class CheckWorkGroupPersonActivity extends BaseActivity {

    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<CheckWorkGroupPersonBean.GroupPersonBean> adapter;
    private String project_group_id;
    private boolean operate;
    private CheckWorkGroupPersonBean checkWorkGroupPersonBean;
    private String departmentId;
    private String departmentName;
    private static final int UPDATE_MANAGER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle(departmentName);
        // A missing departmentId extra (null) is not "-1", so the add button still shows.
        if (!"-1".equals(departmentId)) {
            setRight1ResouceId(R.drawable.new_add);
        }
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        departmentId = getIntent().getStringExtra("departmentId");
        departmentName = getIntent().getStringExtra("departmentName");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context,
                1));
    }

    private void getData() {
        loadStart();
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        String selectContacsURL = ConstantUtils.getPersonnels;
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // unit_id is read with a null default, unlike project_group_id, which defaults to "".
        params.addQueryStringParameter("unitId", SpUtils.getInstance(context.getApplicationContext()).get("unit_id", null));
        params.addQueryStringParameter("departmentId", departmentId);
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, selectContacsURL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String return_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(return_code) == 200) {
                        operate = false;
                        checkWorkGroupPersonBean = JsonUtils.ToGson(msg, CheckWorkGroupPersonBean.class);
                        // An empty or null list shows the no-data state and does not call setData.
                        if (Util.isListNotNull(checkWorkGroupPersonBean.personnels)) {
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
        addXUtilThread(httpHandler);
    }


    private void setData() {
        // The adapter is built once. Reloads after an add or delete reuse it through setData.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<CheckWorkGroupPersonBean.GroupPersonBean>(context,
                    checkWorkGroupPersonBean.personnels, R.layout.item_check_work_manager) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final CheckWorkGroupPersonBean.GroupPersonBean userBean) {
                        holder.setImageUrl(context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.userInfo.userPic);
                        holder.setText(R.id.tv_name, userBean.userInfo.userName);
                        holder.setText(R.id.tv_position, userBean.userInfo.userTypeName);
                        // Uses the same "-1" rule as onCreate, so rows in that department get no
                        // delete icon.
                        if ("-1".equals(departmentId)) {
                            holder.setVisible(R.id.iv_set, View.GONE);
                        } else {
                            holder.setVisible(R.id.iv_set, View.VISIBLE);
                        }
                    holder.setBackgroundRes(R.id.iv_set, R.drawable.checo_work_delete);
                        holder.setOnClickListener(R.id.iv_set, new View.OnClickListener() {
                        @Override
                            public void onClick(View v) {
                                // The confirm listener is the last argument, and the cancel side
                                // gets null.
                                Util.showDialog(context, "提示", "确定删除该人员?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A null userIds makes updatePerson take the DELETE
                                        // branch, with only this row's id.
                                        updatePerson(null, new String[]{userBean.userId}, "");
                                    }
                                });
                            }
                        });
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(checkWorkGroupPersonBean.personnels);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            // Only each returned user's user_id is kept. These ids are checked for existing group
            // membership before any add request.
            List<ReturnUser> list = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<String> checkPerson = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String user_id = list.get(i).user_id;
                checkPerson.add(user_id);
            }
            checkPerson(checkPerson);
        }
    }

    private void checkPerson(List<String> checkPerson) {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // List.toString() gives the list format, for example ids 12 and 34 become "[12, 34]". That
        // whole string is sent as userIds.
        params.addQueryStringParameter("userIds", checkPerson.toString());
        String getDepartmentOfPersonnels = ConstantUtils.getDepartmentOfPersonnels;
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, getDepartmentOfPersonnels, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    UtilLog.e("tag", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String return_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    String mode = "";
                    if (return_code.equals("200")) {
                        CheckWorkGroupPersonExistBean checkWorkGroupPersonExistBean = JsonUtils.ToGson(msg, CheckWorkGroupPersonExistBean.class);
                        // Collects the names of selected users whose hasDepartment is "1". Names
                        // are joined with "、", so A and B give "A、B". The first name gets no
                        // separator.
                        for (int i = 0; i < checkWorkGroupPersonExistBean.personnels.size(); i++) {
                            if ("1".equals(checkWorkGroupPersonExistBean.personnels.get(i).hasDepartment)) {
                                if (StringUtil.isNullOrEmpty(mode)) {
                                    mode = mode + checkWorkGroupPersonExistBean.personnels.get(i).name;
                                }else {
                                    mode = mode + "、" + checkWorkGroupPersonExistBean.personnels.get(i).name;
                                }
                            }
                        }
                        // Converted once so that both dialog callbacks send the same id array.
                        String[] strings = new String[checkPerson.size()];
                        checkPerson.toArray(strings);
                        // Sends mode "2" right away when no selected user is in another group.
                        // Otherwise the dialog's two listeners send "1" and "2" respectively.
                        if (StringUtil.isNullOrEmpty(mode)) {
                            updatePerson(strings, null, "2");
                        }else {
                            Util.showDialog(context, "提示", "成员：" + mode + "。已在其他分组，是否转移到该分组下？","不转移", "转移", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    updatePerson(strings, null, "1");
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    updatePerson(strings, null, "2");
                                }
                            });
                        }
                    } else {
                        ToastUtils.show("" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-null userIds means an add: a POST with a JSON body to addPersonnels, using the given
     * mode. Otherwise it is a DELETE to deletePersonnels with query parameters. In that case only
     * deleteUser[0] is sent, and mode is ignored.
     */
    private void updatePerson(String[] userIds, String[] deleteUser, final String mode) {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        HttpRequest.HttpMethod method;
        String url;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (userIds != null) {
            Map<String, Object> addParams = new HashMap<>();
            addParams.put("projectGroupId", project_group_id);
            addParams.put("userIds", userIds);
            addParams.put("departmentId", departmentId);
            addParams.put("mode", mode);
            method = HttpRequest.HttpMethod.POST;
            url = ConstantUtils.addPersonnels;
            try {
                Gson g = new Gson();
                // Gson writes the String[] as a JSON array, for example
                // {"userIds":["12","34"],"mode":"2",...}. Key order follows the HashMap and is not
                // fixed.
                String strEntity = g.toJson(addParams);
                StringEntity entity = null;
                entity = new StringEntity(strEntity, "UTF-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // When both arrays are null, the DELETE is sent with no query parameters.
            if (deleteUser != null) {
                params.addQueryStringParameter("userIds", deleteUser[0] + "");
                params.addQueryStringParameter("departmentId", departmentId);
                params.addQueryStringParameter("projectGroupId", project_group_id);
            }
            method = HttpRequest.HttpMethod.DELETE;
            url = ConstantUtils.deletePersonnels;
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        httpUtils.send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String return_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (return_code.equals("200")) {
                        ToastUtils.show("成功");
                        // RESULT_OK is set before the reload, so the caller sees a change even if
                        // this screen is closed later without other edits.
                        setResult(RESULT_OK);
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
        ArrayList<String> users = new ArrayList<>();
        // 数据尚未加载成功时不传已选人员
        if (checkWorkGroupPersonBean != null && Util.isListNotNull(checkWorkGroupPersonBean.personnels)) {
            for (int i = 0; i < checkWorkGroupPersonBean.personnels.size(); i++) {
                String userId = checkWorkGroupPersonBean.personnels.get(i).userId;
                users.add(userId);
            }
            // Passes the ids of the current members as userList only when the list has loaded and
            // is non-empty.
            intent.putExtra("userList", users);
        }
        intent.putExtra("title_name", "添加人员");
        intent.putExtra("unit_id", SpUtils.getInstance(this).getString("unit_id", ""));
        // The result comes back under UPDATE_DATA, and onActivityResult reads the selected users
        // from it.
        startActivityForResult(intent, UPDATE_DATA);
    }
}
