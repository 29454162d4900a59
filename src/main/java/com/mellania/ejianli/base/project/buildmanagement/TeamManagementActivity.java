package com.mellania.ejianli.base.project.buildmanagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.base.project.buildmanagement.Adapter.TeamManagementAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.entity.GroupMemberResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.MySwipeListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen lists the members of the current project group. The leader can long-press a member
 * to hand over the leader role or remove them, and can add members. When a "type" extra is given,
 * tapping a member returns its user_id to the caller.
 */
public class TeamManagementActivity extends BaseActivity {
    private String token;
    private String project_group_id;
    private MySwipeListView mListView;
    private List<GroupMemberResponse.MemberListBean> mData = new ArrayList<>();
    private TeamManagementAdapter mAdapter;
    private String type;
    private boolean mChooseMember = true;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private boolean mHiddenLeader;
    /**
     * This is the user_id of the member whose authorization is "1". It is compared as a string
     * with the logged-in user's id to decide who gets leader actions.
     */
    private int GroupManagerId;
    private String mCurrentUserId;
    /**
     * This is the request code for the add-people screen, checked in onActivityResult.
     */
    private static final int ADD_PEOPLE = 1;
    private String mCurrentUseType;
    private String mCurrentUseLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_team_management);

        initIntent();
        intiView();
        initData();
        initListener();
        getData();

    }

    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        mChooseMember = intent.getBooleanExtra("chooseMember", true); // 控制选中动作 true
        mHiddenLeader = intent.getBooleanExtra("hiddenleader", false); // 是否隐藏组长 false
        mCurrentUseType = SpUtils.getInstance(context).get("user_type_id", null);
        mCurrentUseLevel = SpUtils.getInstance(context).get("userlevel", null);

    }

    private void initListener() {
        // initData disables pull-to-refresh, and this runs after it in onCreate. The list
        // therefore ends up refreshable, while load-more stays off.
        mListView.setPullRefreshEnable(true); //  是否允许下拉刷新
        mListView.setXListViewListener(new MySwipeListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData(); // 下拉刷新listview
            }

            @Override
            public void onLoadMore() {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TextUtils.isEmpty(type)) {
                    if (mChooseMember) {
                        // Selection only happens when a type filter was passed and mChooseMember
                        // is true. The result is the launching intent with a "userId" extra added.
                        Intent intent = getIntent();
                        // Positions reported by this list are one higher than mData indices, so
                        // the member is read at position - 1.
                        intent.putExtra("userId", mData.get(position - 1).user_id);
                        LogUtils.e("eeee", mData.get(position - 1).user_id + " ");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { // 添加长按点击的监听
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the current leader gets the action dialog, and never for the leader's own
                // row. Otherwise returning false leaves the long press unconsumed.
                if (TextUtils.equals(GroupManagerId + "", mCurrentUserId)) {

                    if (GroupManagerId != mData.get(position - 1).user_id) { // 点击的是组长本人则不显示
                        showBottomDialog(position - 1, mData.get(position - 1).user_id);
                        return true;
                    }
                }
                return false;
            }
        });
    }


    // 成员的移交 还有移除

    /**
     * @param type     1 移交管理员  2 移除
     */
    private void updateMember(final int type, final int position, Integer userId) {
        // Type 1 POSTs a JSON body with auth "1" for the chosen member. Type 2 sends a DELETE with
        // the member and group as query parameters. position is an mData index that has already
        // been shifted by one.
        String url = "";

        HttpRequest.HttpMethod post = null;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addHeader("Content-Type", "application/json");
        if (type == 1) {
            url = ConstantUtils.updateMatManFilingGroupMember;
            post = HttpRequest.HttpMethod.POST;
            Map<String, String> map = new HashMap<String, String>();
            map.put("member_user_id", userId + "");
            map.put("project_group_id", project_group_id);
            map.put("auth", "1");
            String s = JsonUtils.toJSonStr(map);
            try {
                requestParams.setBodyEntity(new StringEntity(s, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            url = ConstantUtils.deleteMatManFilingGroupMember;
            post = HttpRequest.HttpMethod.DELETE;
            requestParams.addQueryStringParameter("member_user_id", userId + "");
            requestParams.addQueryStringParameter("project_group_id", project_group_id);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(post, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // A removal is applied locally by index. A handover refetches instead,
                        // because GroupManagerId and the add button depend on who now holds
                        // authorization "1".
                        if (type == 2) {
                            mData.remove(position);
                            mAdapter.setData(mData);
                        } else {
                            getData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    /**
     * With no type, the whole member list is fetched. Otherwise the by-type endpoint is used, with
     * type sent as view_unit_type.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();    //  开始加载
        String getMatManFilingGroupMemberList = null;
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (TextUtils.isEmpty(type)) { // 不需要类型参数, 直接使用全部
            getMatManFilingGroupMemberList = ConstantUtils.getMatManFilingGroupMemberList;
        } else {
            getMatManFilingGroupMemberList = ConstantUtils.getMatManFilingGroupMemberListByType;
            params.addQueryStringParameter("view_unit_type", type); // 对应类型的参数
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getMatManFilingGroupMemberList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The refresh spinner and loading state are cleared before parsing, so a non-200
                // reply then switches the screen to the no-data state.
                stopRefresh();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GroupMemberResponse bean = JsonUtils.ToGson(msg, GroupMemberResponse.class);
                        List<GroupMemberResponse.MemberListBean> list = bean.memberList;
                        if (mData != null || mData.size() != 0) {
                            mData.clear();
                        }
                        // The first member with authorization "1" is treated as the leader. If the
                        // leader is the current user, the add icon is shown. The loop breaks right
                        // after an optional removal, so the shifted indices are never read.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).authorization.equals("1")) {
                                GroupManagerId = list.get(i).user_id;
                                if (TextUtils.equals(GroupManagerId + "", mCurrentUserId)) {

                                    setRight1ResouceId(R.drawable.img_add_check); // 组长可以添加成员
                                }
                                if (mHiddenLeader) {
                                    list.remove(i);
                                }
                                break;
                            }
                        }
                        mData.addAll(list);
                        mAdapter.setData(mData);

                        // For an empty group, no leader exists, so the add icon is offered by unit
                        // and role instead. Because && binds tighter than ||, each Util unit check
                        // pairs only with its own user_type_id or userlevel test.
                        if (mData.size()==0){
                            if (Util.isCurrentUnitIsZongBao(context)&&mCurrentUseType.equals("202")||
                                    Util.isCurrentUnitIsJianli(context)&&mCurrentUseType.equals("1")||
                                    Util.isCurrentUnitIsJiafang(context)&&mCurrentUseLevel.equals("1")){
                                setRight1ResouceId(R.drawable.img_add_check); // 小组为空时, 对应单位的负责人可以添加成员
                            }
                        }

                    } else {
                        loadNoData(); // 没有数据处理
                    }

                } catch (JSONException e) {
                    // On malformed JSON only the spinner is stopped; the loading state was already
                    // set to success above.
                    e.printStackTrace();

                    stopRefresh();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", e.toString());
            }
        });
    }


    private void initData() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        mCurrentUserId = SpUtils.getInstance(context).get("user_id", null);
        // Both pulls are turned off here, and initListener turns pull-to-refresh back on
        // afterwards.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mAdapter = new TeamManagementAdapter(context,mData);
        mListView.setAdapter(mAdapter);
    }

    private void intiView() {
        setBaseTitle("小组管理");
        mListView = (MySwipeListView) findViewById(R.id.slv_base_swipelistview);
    }

    public void stopRefresh() {
        mListView.stopRefresh();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // unitKinds is chosen from the current user's unit. If none of the three checks match, no
        // unitKinds extra is sent.
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        if (Util.isCurrentUnitIsJiafang(context)) {
            intent.putExtra("unitKinds", "7,8");
        } else if (Util.isCurrentUnitIsZongBao(context)) {
            intent.putExtra("unitKinds", "2,3,18");
        } else if (Util.isCurrentUnitIsJianli(context)) {
            intent.putExtra("unitKinds", "4");
        }
        intent.putExtra("title_name", "添加人员");
        startActivityForResult(intent, ADD_PEOPLE);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_PEOPLE) {
                // The picked users are reduced to their user_id strings and added in one request.
                // An empty or missing list only shows a toast.
                List<ReturnUser> userList1 = (List<ReturnUser>) data.getSerializableExtra("userList");
                if (userList1 != null && userList1.size() > 0) {
                    List<String> userList = new ArrayList<>();
                    for (int i = 0; i < userList1.size(); i++) {
                        userList.add(userList1.get(i).user_id);

                    }
                    partyMemberAdd(userList);
                } else {
                    ToastUtils.shortgmsg(context, "没有数据,添加失败");
                }


            }
        }
    }

    private void partyMemberAdd(List<String> userList1) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addHeader("Content-Type", "application/json");
        // The body is {"add_user_list": [...ids], "project_group_id": ...}, sent as UTF-8 JSON.
        // After success the list is refetched so the new members appear.
        Map<String, Object> map = new HashMap<>();
        map.put("add_user_list", userList1);
        LogUtils.e("EEE", userList1.toString());
        map.put("project_group_id", project_group_id);
        String s = JsonUtils.toJSonStr(map);
        try {
            requestParams.setBodyEntity(new StringEntity(s, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addMatManFilingGroupMember, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * position is an mData index. The option list is cleared first because the same
     * bottomSelectBeans list is reused for every dialog.
     */
    private void showBottomDialog(final int position, final Integer user_id) {
        bottomSelectBeans.clear(); // 清空数据
        BottomSelectBean bsb = new BottomSelectBean();
        bsb.name = "移交管理员";
        bsb.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMember(1, position, user_id);
            }
        };

        BottomSelectBean bsb1 = new BottomSelectBean();
        bsb1.name = "移除权限";
        bsb1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMember(2, position, user_id);
            }
        };

        bottomSelectBeans.add(bsb);
        bottomSelectBeans.add(bsb1);

        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "供应商", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }
}
