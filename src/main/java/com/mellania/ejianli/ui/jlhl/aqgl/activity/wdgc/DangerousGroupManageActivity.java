package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * @commint 安全管理 危大工程 负责人管理界面
 */
public class DangerousGroupManageActivity extends BaseActivity{

    private ImageView iv_back;
    private ImageView iv_add;
    private SwipeListView swipe_list_view;
    /**
     * "2" means this user may manage members: it shows the add button and the swipe actions on
     * each row. It is read from preferences, set to "2" in memory when the member list comes back
     * empty, and set to "0" after management is transferred away.
     */
    private String dangerous_manage;
    private String project_group_id;
    private List<DangerousManageBean.User> userList;
    /**
     * Read from the preference key "level" with a null default. It is only compared
     * constant-first, so a missing value just counts as neither "1" nor "2".
     */
    private String user_level;
    /**
     * Request code that lets onActivityResult recognise the return from
     * AddDangerousPersonActivity.
     */
    private static final int ADD_PERSON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_dangerous_group_manage,R.id.rl_top,R.id.swipe_list_view);
        fetchIntent();
        bindViews();
        setListener();
        // The add button shows when this user manages the group, or when the user's level is "1"
        // or "2". Every other case, including a null level, hides it.
        if ("2".equals(dangerous_manage)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(user_level) || "2".equals(user_level)) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        }
        getData();
    }

    /**
     * Despite the name, nothing is read from the Intent. All three values come from preferences.
     * The two strings default to "" and the level defaults to null.
     */
    private void fetchIntent() {
        dangerous_manage = SpUtils.getInstance(this).getString("dangerous_manage","");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_level = SpUtils.getInstance(getApplicationContext()).get("level", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        swipe_list_view = (SwipeListView) findViewById(R.id.swipe_list_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(DangerousGroupManageActivity.this,AddDangerousPersonActivity.class);
                startActivityForResult(intent,ADD_PERSON);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PERSON && resultCode == RESULT_OK) {
            // Saving "2" means the add button shows on the next launch. The list is then reloaded
            // so it includes the new person.
            SpUtils.getInstance(context).save("dangerous_manage","2");
            getData();
        }
    }
    /**
     * The group id is sent as the last path segment, so an empty id produces a URL ending in "/".
     * A missing token gives a null Authorization header.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousMembers + "/" + project_group_id, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // The loading state is cleared before parsing. If parsing throws, the
                        // exception is only printed, and the screen stays in the loaded state with
                        // whatever adapter it had before.
                        loadSuccess();
                        try {
                            JSONObject object = new JSONObject(result.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", result.result.toString());
                            if (errcode.equals("200")) {
                                DangerousManageBean dangerousManageBean = JsonUtils.ToGson(msg, DangerousManageBean.class);
                                if (dangerousManageBean.users != null && dangerousManageBean.users.size() > 0) {
                                    userList = dangerousManageBean.users;
                                    MyAdapter adapter = new MyAdapter(context,userList);
                                    swipe_list_view.setAdapter(adapter);
                                } else {
                                    // An empty group makes this user the manager, but only in
                                    // memory. The preference is left unchanged, so the add button
                                    // will show again only if the next load is also empty.
                                    dangerous_manage = "2";
                                    iv_add.setVisibility(View.VISIBLE);
                                    loadNoData();
                                }

                            }else{
                                // A reply that is not "200" shows the network-error state, and its
                                // reload button calls onReloadClick.
                                loadNonet();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each row is a swipe layout. The member details sit on the left, and the organiser, delete
     * and transfer actions are revealed on the right.
     */
    private class MyAdapter extends BaseListAdapter<DangerousManageBean.User> {

        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<DangerousManageBean.User> mList){
            super(context, mList);
            bitmapUtils = new BitmapUtils(context);
            // The same placeholder is used while the avatar loads and when loading fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                View left = inflater.inflate(R.layout.item_dangerous_manage_left, null);
                View right = inflater.inflate(R.layout.item_dangerous_manage_right, null);
                SwipeItemLayout swipeItemLayout = new SwipeItemLayout(left,
                        right, null, null);
                holder.civ_head = (CircleImageView) swipeItemLayout.findViewById(R.id.civ_head_item_measure_person_manage_left);
                holder.tv_name = (TextView) swipeItemLayout.findViewById(R.id.tv_name_item_measure_person_manage_left);
                holder.tv_positon = (TextView) swipeItemLayout.findViewById(R.id.tv_positon_item_measure_person_manage_left);
                holder.tv_company = (TextView) swipeItemLayout.findViewById(R.id.tv_company_item_measure_person_manage_left);
                holder.tv_quanxian_mark = (TextView) swipeItemLayout.findViewById(R.id.tv_quanxian_mark_item_measure_person_manage_left);
                holder.iv_quanxian_mark = (ImageView) swipeItemLayout.findViewById(R.id.iv_quanxian_mark_item_measure_person_manage_left);
                holder.ll_cancel_organizer = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_cancel_organizer);
                holder.ll_set_organizer = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_set_organizer);
                holder.ll_delete = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_delete);
                holder.ll_transfer_manage = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_transfer_manage);
                swipeItemLayout.setTag(holder);
                convertView = swipeItemLayout;

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DangerousManageBean.User userBean = list.get(position);
            bitmapUtils.display(holder.civ_head,userBean.user_pic);
            holder.tv_name.setText(userBean.user_name);
            holder.tv_positon.setText(userBean.user_type_name);
            holder.tv_company.setText(userBean.unit_name);
            // Rows are recycled, so every optional view is reset to GONE before this member's
            // level decides what to show again.
            holder.tv_quanxian_mark.setVisibility(View.GONE);
            holder.ll_cancel_organizer.setVisibility(View.GONE);
            holder.ll_set_organizer.setVisibility(View.GONE);
            holder.ll_delete.setVisibility(View.GONE);
            holder.ll_transfer_manage.setVisibility(View.GONE);

            // Level "1" is the organiser (red star) and level "2" holds management rights
            // (transfer icon). No row actions are offered for level "2". Any other level is a
            // plain member.
            if ("1".equals(userBean.level)) {
                // 组织者
                holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
                holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_red);
                // 如果没有权限转移管理，就不会显示删除操作
                if ("2".equals(dangerous_manage)) {
                    holder.ll_cancel_organizer.setVisibility(View.VISIBLE);
                    holder.ll_delete.setVisibility(View.VISIBLE);
                    holder.ll_transfer_manage.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(userBean.level)) {
                // 拥有权限管理
                holder.tv_quanxian_mark.setVisibility(View.GONE);
                holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
                holder.iv_quanxian_mark.setBackgroundResource(R.drawable.quanxian_transfer);
            } else {
                // 如果没有权限转移管理，就不会显示删除操作
                if ("2".equals(dangerous_manage)) {
                    holder.ll_set_organizer.setVisibility(View.VISIBLE);
                    holder.ll_delete.setVisibility(View.VISIBLE);
                    holder.ll_transfer_manage.setVisibility(View.VISIBLE);
                }
                holder.iv_quanxian_mark.setVisibility(View.GONE);
            }

            // 取消组织者
            holder.ll_cancel_organizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(userBean.dangerous_member_id,"0");
                }
            });
            // 设置组织者
            holder.ll_set_organizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(userBean.dangerous_member_id,"1");
                }
            });
            // 移交管理
            holder.ll_transfer_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(userBean.dangerous_member_id,"2");
                }
            });

            holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(userBean.dangerous_member_id,"-1");
                }
            });
            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_positon;
            private TextView tv_company;
            private TextView tv_quanxian_mark;
            private ImageView iv_quanxian_mark;
            private LinearLayout ll_cancel_organizer;
            private LinearLayout ll_set_organizer;
            private LinearLayout ll_delete;
            private LinearLayout ll_transfer_manage;
        }
    }

    /**
     * Status codes sent to the server: "-1" removes the member, "0" cancels organiser, "1" sets
     * organiser and "2" transfers management to the member.
     */
    private void update(String dangerousMemberId,final String status) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_group_id", project_group_id);
        map.put("dangerous_member_id", dangerousMemberId);
        map.put("status", status);
        // If the body cannot be built, the exception is only printed and the PUT is still sent
        // without a body.
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks, so it cannot stay on screen after the request
        // ends.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.dangerousMemberPut, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        UtilLog.e("tag", result.result);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(result.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                if ("-1".equals(status)) {
                                    ToastUtils.shortgmsg(context, "移除成功！");
                                } else if ("0".equals(status)) {
                                    ToastUtils.shortgmsg(context, "撤销成功！");
                                } else if ("1".equals(status)) {
                                    ToastUtils.shortgmsg(context, "设置成功！");
                                } else if ("2".equals(status)) {
                                    ToastUtils.shortgmsg(context, "移交成功！");
                                    // After a transfer, preferences hold "1" and the field holds
                                    // "0". Neither equals "2", so the row actions disappear now.
                                    // On the next launch the add button depends on user_level
                                    // alone.
                                    SpUtils.getInstance(context).save("dangerous_manage", "1");
                                    dangerous_manage = "0";
                                    iv_add.setVisibility(View.GONE);
                                }
                                // Any successful change reloads the list, so levels and actions
                                // come from the server, not from a local edit.
                                getData();
                            } else {
                                // On a non-"200" reply the server's msg is shown as is.
                                ToastUtils.shortgmsg(context, msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
