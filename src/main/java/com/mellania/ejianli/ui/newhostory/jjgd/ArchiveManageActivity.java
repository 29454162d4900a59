package com.mellania.ejianli.ui.newhostory.jjgd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.AuthorizationUserListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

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
 * Shows the users authorized for the current project group. Adding and removing users both post to
 * the same endpoint, and the list is then fetched again from the server.
 */
public class ArchiveManageActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<AuthorizationUserListBean.UserBean> adapter;
    private List<AuthorizationUserListBean.UserBean> userList = new ArrayList<>();
    private String project_group_id, user_id;
    private List<ReturnUser> returnUserList;
    private List<String> userSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("授权人员");
        setRight1ResouceId(R.drawable.new_add);
    }

    private void fetchIntent() {
        // Both values come from shared preferences, not from the intent. A missing key becomes "".
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(
                this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));
    }

    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unitId", SpUtils.getInstance(this).getString("unit_id", ""));
        HttpHandler httpHandler =
                httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDigDataAuthorizationUserList,
                        params, new RequestCallBack<String>() {// 请求服务器返回数据
                            @Override
                            public void onFailure(HttpException e, String msg) {
                                loadNonet();
                                UtilLog.e("tag", msg.toString());
                                ToastUtils.show("请检查网络是否连接，然后重试");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    // The loading state ends before parsing. If a JSONException
                                    // follows, the list stays as it was and only the stack trace
                                    // is printed.
                                    loadSuccess();
                                    JSONObject js = new JSONObject(responseInfo.result);
                                    String errcode = js.getString("errcode");
                                    String msg = js.getString("msg");
                                    UtilLog.e("tag", responseInfo.result);
                                    if (Integer.parseInt(errcode) == 200) {
                                        AuthorizationUserListBean bean = JsonUtils.ToGson(msg, AuthorizationUserListBean.class);
                                        // An empty or missing list also clears the old users, so
                                        // onRight1Click stops preselecting them.
                                        if (Util.isListNotNull(bean.userList)) {
                                            // The reference is replaced, not copied. setData
                                            // either builds the adapter around this list or passes
                                            // it on through adapter.setData.
                                            userList = bean.userList;
                                            setData();
                                        } else {
                                            userList.clear();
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
        // The adapter is built once, and later loads only swap its data.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<AuthorizationUserListBean.UserBean>(context, userList, R.layout.item_authority_person) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final AuthorizationUserListBean.UserBean userBean) {
                    holder.setImageUrl(ArchiveManageActivity.this.context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.user_pic);
                    holder.setText(R.id.tv_name, userBean.user_name);
                    holder.setText(R.id.tv_position, userBean.user_type_name);
                    // All three controls are hidden first. The delete control is then shown again
                    // only for unit accounts.
                    holder.setVisible(R.id.ll_delete, View.GONE);
                    holder.setVisible(R.id.tv_item_set, View.GONE);
                    holder.setVisible(R.id.tv_goal, View.GONE);
                    if (Util.isCurrentUserIsUnit(ArchiveManageActivity.this.context)) {
                        holder.setVisible(R.id.ll_delete, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.ll_delete, View.GONE);
                    }
                    holder.setOnClickListener(R.id.tv_item_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Integer> deleteUserList = new ArrayList<>();
                            // The server takes integer ids, so a user_id that is not numeric makes
                            // Integer.parseInt throw here.
                            deleteUserList.add(Integer.parseInt(userBean.user_id));
                            updateUser(null, deleteUserList);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(userList);
        }
    }

    /**
     * Either list may be null or empty, and only non-empty lists are sent. Deleting user 7, for
     * example, posts {"project_group_id": …, "deleteUserList": [7]}.
     */
    private void updateUser(List<Integer> addUserList, List<Integer> deleteUserList) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null));
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        if (Util.isListNotNull(addUserList)) {
            map.put("addUserList", addUserList);
        }
        if (Util.isListNotNull(deleteUserList)) {
            map.put("deleteUserList", deleteUserList);
        }
        try {
            // If the encoding is rejected, no body is set and the request goes out with headers
            // only.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler httpHandler =
                httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addDigDataAuthorizedUserList,
                        params, new RequestCallBack<String>() {// 请求服务器返回数据
                            @Override
                            public void onFailure(HttpException e, String msg) {
                                dialog.dismiss();
                                UtilLog.e("tag", msg.toString());
                                ToastUtils.show("请检查网络是否连接，然后重试");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    // The dialog is dismissed before parsing, so it closes even if
                                    // the response is malformed.
                                    dialog.dismiss();
                                    JSONObject js = new JSONObject(responseInfo.result);
                                    String errcode = js.getString("errcode");
                                    UtilLog.e("tag", responseInfo.result);
                                    if (Integer.parseInt(errcode) == 200) {
                                        ToastUtils.show("成功！");
                                        // On success the whole list is reloaded instead of being
                                        // edited locally.
                                        getData();
                                    } else {
                                        // The failure text is read from "errorMsg", not "msg" as
                                        // in getData. If that key is missing, getString throws and
                                        // only the stack trace is printed.
                                        String errorMsg = js.getString("errorMsg");
                                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "" + errorMsg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        addXUtilThread(httpHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the picker opened in onRight1Click. All picked users are
        // converted to int ids and added in a single request.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            returnUserList = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<Integer> addUserList = new ArrayList<>();
            for (int i = 0; i < returnUserList.size(); i++) {
                addUserList.add( Util.parseInt(returnUserList.get(i).user_id));
            }
            updateUser(addUserList, null);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        // Clearing first stops repeated opens from piling up duplicate ids. The picker receives
        // the current user plus everyone already authorized.
        userSelectList.clear();
        // 当前用户也加入已选列表
        userSelectList.add(user_id);
        for (int i = 0; i < userList.size(); i++) {
            userSelectList.add(userList.get(i).user_id);
        }
        intent.putExtra("userList", (Serializable) userSelectList);
        intent.putExtra("title_name", "添加授权人员");
        // The picker allows several users to be chosen at once.
        intent.putExtra("single_select", false);
        intent.putExtra("unit_id", SpUtils.getInstance(this).getString("unit_id", ""));
        startActivityForResult(intent, UPDATE_DATA);
    }
}
