package com.mellania.ejianli.base.project.testblock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GroupMemberResponseEntity;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the members of the group stored under project_group_id. Depending on auth it lets
 * the user add members, remove members, or hand over the manager role.
 */
public class GroupManagementActivity extends BaseActivity {

    /**
     * Request codes used to tell apart results from the two picker launches in onActivityResult.
     */
    private static final int ADD_PEOPLE = 100;
    private static final int TRANSFER_USER = 101;
    private MySwipeListView mMySwipeListView;
    private Object mProjectGroupId;
    private String mAuth;
    private String token;
    private PartyAdapter mAdapter;
    private String mUserId;
    private List<GroupMemberResponseEntity.MemberListBean> mData = new ArrayList<>();
    private ArrayList<String> mCurrentUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. fetchIntent must run before initView, which reads mAuth.
        // initView must run before initData, which sets the adapter on the list view.
        super.onCreate(savedInstanceState);
        //设置默认布局
        setViewTitleAndLoad(R.layout.activity_group_management2);
        //获取上一个页面传递过来的数据
        fetchIntent();
        initView();
        initData();
    }

    private void fetchIntent() {
        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws.
        mAuth = getIntent().getExtras().getString("auth");
    }

    //初始化数据
    private void initData() {
        // String concatenation turns a missing value into the text "null" rather than null. This
        // applies to both user_id and token.
        mUserId = SpUtils.getInstance(context).get("user_id", null) + "";
        token = SpUtils.getInstance(context).get("token", null) + "";
        // The stored value is kept as it is, so the JSON bodies in transferAdmin and addMember
        // write it with its own type. Query strings use its text form instead.
        mProjectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        mAdapter = new PartyAdapter(this, mData);
        mMySwipeListView.setAdapter(mAdapter);
        getAuth();
        getData();//获取数据
    }

    //初始化View
    private void initView() {
        setBaseTitle("小组管理");
        // The add button appears only when auth is exactly "1". An empty or null auth shows no
        // button.
        if (!TextUtils.isEmpty(mAuth)) {
            if (mAuth.equals("1")) {
                setRight1ResouceId(R.drawable.new_add);
            }
        }
        mMySwipeListView = (MySwipeListView) findViewById(R.id.slv_base_swipelistview);
        //设置不可加载和刷新
        mMySwipeListView.setPullLoadEnable(false);//禁用加载更多功能
        mMySwipeListView.setPullRefreshEnable(false);//禁用下拉刷新功能
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("single_select", false);//多选
        intent.putExtra("unitKinds", "2,3");
        // The userList extra is left out entirely when the group has no loaded members yet.
        if (mCurrentUsers != null && mCurrentUsers.size() != 0) {
            intent.putStringArrayListExtra("userList", mCurrentUsers);
        }
        //设置标题
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, ADD_PEOPLE);
    }

    //获取数据
    private void getData() {
        String url = ConstantUtils.getExpBlockWGMember;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token + "");
        loadStart();
        params.addQueryStringParameter("project_group_id", mProjectGroupId + "");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing, so a JSONException below leaves the
                // screen in its loaded state with the old rows.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // org.json's getString also returns a numeric errcode as text, so both 200 and
                    // "200" pass this check.
                    if (errcode.equals("200")) {
                        // msg holds a second JSON document that is parsed into the member entity.
                        GroupMemberResponseEntity groupMemberResponseEntity = JsonUtils.ToGson(msg, GroupMemberResponseEntity.class);
                        List<GroupMemberResponseEntity.MemberListBean> member_list = groupMemberResponseEntity.memberList;
                        // An empty or missing member list leaves mData and mCurrentUsers as they
                        // were and only switches to the no-data view.
                        if (member_list != null && member_list.size() != 0) {
                            mData.clear();
                            mData.addAll(member_list);
                            // The adapter holds this same mData list, so updata only swaps in the
                            // same reference and redraws.
                            mAdapter.updata(mData);
                            mCurrentUsers.clear();
                            for (int i = 0; i < member_list.size(); i++) {
                                mCurrentUsers.add(member_list.get(i).user_id);
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data is ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ADD_PEOPLE) {
                ArrayList<String> listJsonUser = new ArrayList<String>();
                List<ReturnUser> list = (List<ReturnUser>) data
                        .getSerializableExtra("userList");
                // An empty or missing selection still calls addMember, which then posts
                // add_members as "[]".
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        listJsonUser.add(list.get(i).user_id);
                    }
                }
                addMember(listJsonUser);

            } else if (requestCode == TRANSFER_USER) {
                final String user_id = data.getStringExtra("user_id");
                if (!TextUtils.isEmpty(user_id)) {
                    Util.showDialog(this, "是否退出小组", "是", "成为组员", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The "是" answer to "是否退出小组" sends is_exit "1" (leave the group). The
                            // other button, "成为组员", sends "0" (stay as a member).
                            transferAdmin(user_id, "1");
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            transferAdmin(user_id, "0");

                        }
                    });

                }
            }
        }
    }

    //移交管理权限
    public void transferAdmin(String new_manager_id, String is_exit) {
        String url = ConstantUtils.updateExpBlockWGManager;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap<>();
        map.put("project_group_id", mProjectGroupId);
        map.put("new_manager_id", new_manager_id);
        map.put("is_exit", is_exit);
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is dismissed in both callbacks, so every finished request closes it.
        final Dialog dialog=Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        // After a successful handover this screen treats the user as auth "3".
                        // From then on the delete and transfer handlers refuse with a toast, and
                        // rebound rows hide the swipe menu.
                        mAuth = "3";
                        LogUtils.e("rrrr   ", mAuth);
                        // Reloading the members refreshes both the rows and mCurrentUsers after
                        // the manager change.
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //添加成员
    private void addMember(List<String> list) {
        String url = ConstantUtils.addExpBlockWGMember;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap<>();
        map.put("project_group_id", mProjectGroupId);
        // add_members is sent as a single JSON string, not an array. For example, ids "12" and
        // "34" become "add_members":"[12, 34]".
        map.put("add_members", list.toString());
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请求失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.i("level", msg);
                    if (errcode.equals("200")) {
                        // Reloading after an add refreshes the rows and the preselection list used
                        // by the next add.
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //移交管理权限
    private void transfer() {
        ArrayList<String> currentUser = new ArrayList<>();
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("single_select", true);//单选
        intent.putExtra("unitKinds", "2,3");
        // Only the current user is passed as the existing selection, unlike onRight1Click, which
        // passes the whole group.
        currentUser.add(mUserId);
        intent.putStringArrayListExtra("userList", currentUser);
        //设置标题
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, TRANSFER_USER);
    }

    private void getAuth() {
    }

    //适配器
    class PartyAdapter extends BaseListAdapter<GroupMemberResponseEntity.MemberListBean> {
        private List<GroupMemberResponseEntity.MemberListBean> list = new ArrayList<GroupMemberResponseEntity.MemberListBean>();

        public PartyAdapter(Context context,
                            List<GroupMemberResponseEntity.MemberListBean> list) {
            super(context, list);
            this.list = list;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View view = View.inflate(context, R.layout.item_party_left, null);
                View menuView = View.inflate(context, R.layout.item_party_menu, null);
                convertView = new SwipeItemLayout(view, menuView, null, null);
                viewHolder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
                viewHolder.tv_no_auth = (TextView) convertView.findViewById(R.id.tv_no_auth);
                viewHolder.iv_auth = (ImageView) convertView.findViewById(R.id.iv_auth);
                viewHolder.ll_yijiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiao);
                viewHolder.ll_zuzhizhe = (LinearLayout) convertView.findViewById(R.id.ll_zuzhizhe);
                viewHolder.tv_zuzhizhe = (TextView) convertView.findViewById(R.id.tv_zuzhizhe);
                viewHolder.iv_zuzhizhe = (ImageView) convertView.findViewById(R.id.iv_zuzhizhe);
                viewHolder.tv_del_user = (TextView) convertView.findViewById(R.id.tv_quanxian);
                viewHolder.tv_transfer_anthoyity = (TextView) convertView.findViewById(R.id.tv_transfer);
                convertView.setTag(viewHolder);
                LogUtils.e("aaaa ==  ", mAuth);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //判断是否有权限
            if (mAuth == null || !TextUtils.isEmpty(mAuth)) {
                if (!"1".equals(mAuth)) {
                    ((SwipeItemLayout) convertView).showeMenu = false;
                }
            }


            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);

            bitmapUtils.display(viewHolder.civ_head, list.get(position).user_pic);
            viewHolder.tv_name.setText(list.get(position).user_name);
            viewHolder.tv_type.setText(list.get(position).user_type_name);

            int authority = list.get(position).authority;
            // Authority 1 rows show the manager badge and the transfer action. Authority 2 rows
            // show the delete action instead.
            if (authority == 1) {
                viewHolder.iv_auth.setVisibility(View.VISIBLE);
                viewHolder.ll_yijiao.setVisibility(View.VISIBLE);
                viewHolder.ll_zuzhizhe.setVisibility(View.GONE);
                viewHolder.ll_delete.setVisibility(View.GONE);
                viewHolder.tv_transfer_anthoyity.setText("移交管\n理权限");
                viewHolder.iv_auth.setImageDrawable(viewHolder.iv_auth.getResources().getDrawable(R.drawable.manager_completion));
            } else if (authority == 2) {
                viewHolder.iv_auth.setVisibility(View.GONE);
                viewHolder.ll_delete.setVisibility(View.VISIBLE);
                viewHolder.ll_yijiao.setVisibility(View.GONE);
                viewHolder.ll_zuzhizhe.setVisibility(View.GONE);
                viewHolder.tv_del_user.setText("移除\n权限");
            }

            // Listeners are set again on every bind so that the captured position matches the row
            // now shown in a recycled view.
            viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAuth != null && !mAuth.equals("3")) {
                        delUser(position, list.get(position).user_id);
                    } else {
                        ToastUtils.shortgmsg(GroupManagementActivity.this, "没有权限");
                    }
                }
            });

            viewHolder.ll_yijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAuth != null && !mAuth.equals("3")) {
                        transfer();
                    } else {
                        ToastUtils.shortgmsg(GroupManagementActivity.this, "没有权限");
                    }
                }
            });
            return convertView;
        }

        /**
         * This replaces the adapter's list reference. Passing anything other than mData would
         * separate the adapter from the activity's list.
         */
        public void updata(List<GroupMemberResponseEntity.MemberListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        class ViewHolder {
            public CircleImageView civ_head;
            public TextView tv_name;
            public TextView tv_type;
            public LinearLayout ll_delete;
            public TextView tv_no_auth;
            public ImageView iv_auth;
            public LinearLayout ll_yijiao;
            public LinearLayout ll_zuzhizhe;
            public TextView tv_zuzhizhe;
            public ImageView iv_zuzhizhe;
            public TextView tv_del_user;
            public TextView tv_transfer_anthoyity;
        }
    }

    /**
     * Deletes one member on the server. On success it removes the same position locally instead of
     * reloading the list.
     */
    private void delUser(final int position, String user_id) {
        String url = ConstantUtils.deleteExpBlockWGMember;

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mProjectGroupId + "");
        params.addQueryStringParameter("delete_user_id", user_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.DELETE, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "请求失败,请检查网络", false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.i("level", msg);
                            if (errcode.equals("200")) {
                                // mData and mCurrentUsers are filled in the same order by getData,
                                // so one position removes the same member from both. Any change
                                // that reorders or filters one list must do the same to the other.
                                mData.remove(position);
                                mCurrentUsers.remove(position);
                                mAdapter.updata(mData);
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
