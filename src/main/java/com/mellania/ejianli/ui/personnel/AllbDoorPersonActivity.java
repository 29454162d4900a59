package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorMemberListBean;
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
 * @describe 闸机授权人员
 */
public class AllbDoorPersonActivity extends BaseActivity {

    /**
     * Request codes separate the two picker results handled in onActivityResult: adding members
     * and replacing the manager.
     */
    private static final int UPDATE_DATA = 1;
    private static final int UPDATE_MANAGER = 2;
    private List<DoorMemberListBean.DoorMemberBean> userList = new ArrayList<>();

    private String project_group_id;
    private String authLevel;
    private BaseRecyclerViewAdapter<DoorMemberListBean.DoorMemberBean> adapter;
    /**
     * True only when the local user id equals the manager's userId in the last successful load.
     */
    private boolean operate;//是否可进行操作
    /**
     * Kept from the last load so convert can mark the manager's row when the local user is not the
     * manager.
     */
    private DoorMemberListBean memberListBean;
    private SuperRecyclerView super_recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the recycler view. fetchIntent must run
        // before getData, which sends project_group_id as a query parameter.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("授权人员");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        authLevel = intent.getStringExtra("authLevel");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given for all four slots, so the refresh indicator never changes
        // colour.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));

    }

    private void getData() {
        loadStart();

        //获得闸机授权人员列表
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        String url = ConstantUtils.members;
        requestParams.addQueryStringParameter("projectGroupId", project_group_id);
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, url,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        UtilLog.e("tag", s.toString());
                        ToastUtils.show("请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The loading state ends before parsing, so a malformed body leaves
                            // the page showing no spinner and no list.
                            loadSuccess();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String strJsonData = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            if (Integer.parseInt(errcode) == 200) {
                                //解析显示数据
                                operate = false;
                                // operate is reset before each parse, so a refresh after handing
                                // over management drops the old manager's rights. convert reads it
                                // at bind time, so it must be settled before setData is called.
                                memberListBean = JsonUtils.ToGson(strJsonData, DoorMemberListBean.class);
                                // userList is the same instance given to the adapter when it was
                                // created. It is cleared and refilled in place rather than
                                // replaced.
                                userList.clear();
                                if (memberListBean.manager != null) {
                                    if (Util.getLocalUserId(context).equals(memberListBean.manager.userId)) {
                                        //当前用户是管理员
                                        setRight1ResouceId(R.drawable.new_add);
                                        operate = true;
                                    } else {
                                        // Resource id 0 is never a valid Android resource. This
                                        // resets the right button so the add icon from an earlier
                                        // load does not stay once someone else is manager.
                                        setRight1ResouceId(0);
                                    }
                                    // The manager is added before the members, so the manager's
                                    // row is always first in the list.
                                    userList.add(memberListBean.manager);
                                }
                                if (Util.isListNotNull(memberListBean.members)) {
                                    userList.addAll(memberListBean.members);
                                }
                                // With no manager and no members, setData is not called. Instead,
                                // users at level 1 or 2, or unit users, are offered the add button
                                // to create the first entry.
                                if (Util.isListNotNull(userList)) {
                                    setData();
                                } else {
                                    //设置可添加人员
                                    if ("1".equals(Util.getLocalUserLevel(context))
                                            || "2".equals(Util.getLocalUserLevel(context))
                                            || Util.isCurrentUserIsUnit(context)) {
                                        setRight1ResouceId(R.drawable.new_add);
                                    }
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + strJsonData);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(send);
    }

    /**
     * 设置recyclerview的数据
     */
    private void setData() {
        // The adapter is built once. Later refreshes only hand it the refilled list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<DoorMemberListBean.DoorMemberBean>(context, userList, R.layout.item_door_authority_person) {
                @Override
                public void convert(ViewHolder holder, final DoorMemberListBean.DoorMemberBean userBean) {
                    holder.setImageUrl(AllbDoorPersonActivity.this.context, R.id.civ_head_item, R.drawable.default_user_pic, userBean.userPic);
                    holder.setText(R.id.tv_name, userBean.userName);
                    holder.setText(R.id.tv_position, userBean.userTypeName);
                    // ViewHolders are recycled, so iv_goal is hidden first and shown again only
                    // for the manager's row. Otherwise a reused row could keep the mark from
                    // another user.
                    holder.setVisible(R.id.iv_goal, View.GONE);
                    // When operate is true, the local user is the manager. Their own row gets the
                    // hand-over and ll_delete buttons unless the current unit is Jiafang; every
                    // other row gets only the remove button.
                    if (operate) {
                        //管理负责人
                        if (Util.getLocalUserId(AllbDoorPersonActivity.this.context).equals(userBean.userId)) {
                            holder.setVisible(R.id.iv_goal, View.VISIBLE);
                            //当前单位是甲方时，无权限操作
                            if (Util.isCurrentUnitIsJiafang(AllbDoorPersonActivity.this.context)) {
                                holder.setVisible(R.id.ll_item_set, View.GONE);
                                holder.setVisible(R.id.ll_item_delete, View.GONE);
                                holder.setVisible(R.id.ll_delete, View.GONE);
                            } else {
                                holder.setVisible(R.id.ll_item_set, View.VISIBLE);
                                holder.setVisible(R.id.ll_item_delete, View.GONE);
                                holder.setVisible(R.id.ll_delete, View.VISIBLE);
                            }
                        } else {
                            holder.setVisible(R.id.ll_item_set, View.GONE);
                            holder.setVisible(R.id.ll_item_delete, View.VISIBLE);
                            holder.setVisible(R.id.ll_delete, View.VISIBLE);
                        }
                    } else {
                        //判断谁是可以管理的
                        if (memberListBean.manager != null) {
                            if (memberListBean.manager.userId.equals(userBean.userId)) {
                                holder.setVisible(R.id.iv_goal, View.VISIBLE);
                            }
                        }
                        holder.setVisible(R.id.ll_delete, View.GONE);//删除按钮隐藏
                        holder.setVisible(R.id.ll_item_set, View.GONE);//设置为管理负责人不可见
                        holder.setVisible(R.id.ll_item_delete, View.GONE);//删除不可见
                    }

                    holder.setOnClickListener(R.id.ll_item_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal sends only delUserIds, so no user is added by this call.
                            updatePerson(null, new String[]{userBean.userId});
                        }
                    });
                    holder.setOnClickListener(R.id.ll_item_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击移交管理员
                            Intent intent = new Intent(AllbDoorPersonActivity.this.context, ProjectUnitPersonActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("single_select", true);
                            intent.putExtra("title_name", "移交管理员");
                            ArrayList<String> list = new ArrayList<>();
                            // The picker receives the local user's id in the same userList extra
                            // that onRight1Click uses for existing members.
                            list.add(Util.getLocalUserId(AllbDoorPersonActivity.this.context));
                            intent.putExtra("userList", list);
                            intent.putExtra("unit_id", SpUtils.getInstance(AllbDoorPersonActivity.this.context).getString("unit_id", ""));
                            // The chosen user comes back through onActivityResult under
                            // UPDATE_MANAGER and is passed to setManager.
                            startActivityForResult(intent, UPDATE_MANAGER);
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
     * 设置管理员
     *
     * @param managerId
     */
    private void setManager(String managerId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        Map<String, String> params = new HashMap<String, String>();
        params.put("managerId", managerId);
        params.put("projectGroupId", project_group_id);

        try {
            // The body is JSON holding managerId and projectGroupId. UTF-8 is always supported, so
            // the catch is not reached in practice.
            StringEntity se = new StringEntity(JsonUtils.toJSonStr(params), "UTF-8");
            requestParams.setBodyEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConstantUtils.setUnitManager;
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.PUT, url,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        UtilLog.e("tag", s.toString());
                        ToastUtils.show("请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String strJsonData = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            // On success, the list is reloaded so the manager mark and the operate
                            // rights follow the new manager.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.show("移交成功！");
                                //刷新当前界面
                                getData();
                            } else {
                                ToastUtils.show("" + strJsonData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(send);
    }


    /**
     * 考勤删除授权人员
     *
     * @param strUserIds
     */
    private void deleteKaoQinMembers(String strUserIds) {
        // This endpoint takes snake_case query parameters, with user_ids as a single string,
        // unlike the JSON body used by updatePerson.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.deleteYthMembers;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("user_ids", strUserIds);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                loadSuccess();
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string here, while getData parses it as an integer.
                    if ("200".equals(errcode)) {
                        ToastUtils.show("删除成功");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Users picked for adding arrive as ReturnUser objects. Only their user_id values are
        // sent, as addUserIds.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            List<ReturnUser> list = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ids.add(list.get(i).user_id);
            }
            String[] array = new String[ids.size()];
            ids.toArray(array);//list转数组
            updatePerson(array, null);

        } else if (requestCode == UPDATE_MANAGER && resultCode == RESULT_OK) {
            //更换管理员
            String userId = data.getStringExtra("user_id");
            String userName = data.getStringExtra("name");
            // Only the picked user_id is sent. The returned name is not used in the request.
            setManager(userId);
        }
    }

    /**
     * 新增删除授权人员
     * <p/>
     * {"projectGroupId":"123456","addUserIds":["id1","id2"],"delUserIds":["id3","id4"]}
     *
     * @param addUserIds
     * @param delUserIds
     */
    private void updatePerson(String[] addUserIds, String[] delUserIds) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateMembers;
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        params.put("projectGroupId", project_group_id);
        // A null array is left out of the body, so one call can add only, delete only, or both.
        // Gson writes each String[] as a JSON array, matching the shape shown above.
        if (addUserIds != null)
            params.put("addUserIds", addUserIds);
        if (delUserIds != null)
            params.put("delUserIds", delUserIds);
        Gson gson = new Gson();
        try {
            StringEntity se = new StringEntity(gson.toJson(params), "utf-8");
            requestParams.setBodyEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed add or remove replaces the list with the no-network state, not
                        // just a toast.
                        loadNonet();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.show("成功");
                                // Any successful add, remove or hand-over reloads the whole list
                                // from the server instead of editing userList locally.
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
        // Multi-select, unlike the single-select picker used for handing over management.
        intent.putExtra("single_select", false);//多选
        ArrayList<String> list = new ArrayList<>();
        // The ids of everyone already listed, manager included, go to the picker. The extra is
        // absent when the list is empty.
        if (Util.isListNotNull(userList)) {
            for (int i = 0; i < userList.size(); i++) {
                list.add(userList.get(i).userId);
            }
            intent.putExtra("userList", list);
        }
        intent.putExtra("title_name", "添加授权人员");
        // unit_id falls back to an empty string when it is not stored.
        intent.putExtra("unit_id", SpUtils.getInstance(this).getString("unit_id", ""));
        startActivityForResult(intent, UPDATE_DATA);
    }
}
