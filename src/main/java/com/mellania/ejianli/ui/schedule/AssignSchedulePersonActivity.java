package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAssignUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick people grouped by unit. Single mode returns one user on tap, and batch mode
 * returns all checked users when the right button is pressed.
 */
public class AssignSchedulePersonActivity extends BaseActivity {

    private ExpandableListView elv_base_expandable_listview;
    private List<GetAssignUser.AssignUser> assignUsers = new ArrayList<>();
    private ElvAdapter elvAdapter;
    private boolean isSingle = true; // true:单选
    private String file_id;
    private String is_private;
    private int people_chose_type = 0;

    private String project_group_id;
    private String token;
    private int task_type = -1;
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);

        setBaseTitle("选择人员");

        // Must run before initDatas and getData. isSingle decides whether the right button
        // appears, and token and project_group_id go into the request.
        fetchIntent();

        bindViews();

        initDatas();

        getData();

    }

    private void initDatas() {

        if (!isSingle) { // 批量
            setRight1Text("完成");
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (!isSingle) { // 批量
            // 组装数据
            List<GetAssignUser.AssignUser.User> datas = new ArrayList<>();
            // Results follow group order, then child order within each group.
            for (int i = 0; i < assignUsers.size(); i++) { // 1级数据
                for (int j = 0; assignUsers.get(i).users != null && j < assignUsers.get(i).users.size(); j++) { // 所有

                    if (assignUsers.get(i).users.get(j).is_checked) {

                        datas.add(assignUsers.get(i).users.get(j));

                    }
                }
            }
            // The launching intent is reused, so the extras the caller sent come back alongside
            // the result.
            Intent intent = getIntent();
            // The cast picks the Serializable overload of putExtra, and ArrayList itself is
            // Serializable. An empty list is returned when nothing is checked.
            intent.putExtra("users", (Serializable) datas);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        String path = ConstantUtils.getSmAssignUser;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("file_id", file_id);

        // Shows the loading state. Each callback below replaces it with success, no data or no
        // network.
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, path, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("addSmTaskOfNode", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // errcode arrives as a string. On 200, msg holds the payload as JSON text and
                    // is parsed a second time.
                    if (errcode.equals("200")) { // 请求成功
                        GetAssignUser getAssignUser = JsonUtils.ToGson(msg, GetAssignUser.class);
                        // A null or empty list shows the no-data state and leaves any earlier list
                        // and adapter in place.
                        if (getAssignUser.assignUsers == null || getAssignUser.assignUsers.size() <= 0) { // 没有数据
                            loadNoData();
                        } else { // 有数据
                            // A reload builds fresh objects and a new adapter over them, so check
                            // marks set in batch mode are lost.
                            assignUsers = getAssignUser.assignUsers;
                            // 设置适配器
                            elvAdapter = new ElvAdapter();
                            elv_base_expandable_listview.setAdapter(elvAdapter);
                        }
                    } else { // 请求失败
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });

    }

    private void bindViews() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        // Null hides the platform arrow, and iv_icon in each group view takes its place.
        elv_base_expandable_listview.setGroupIndicator(null);

    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        // Defaults to single choice when the caller passes no isSingle extra. The plan task screen
        // passes none, so it always gets a single leader back.
        isSingle = intent.getBooleanExtra("isSingle", true);
        file_id = intent.getStringExtra("file_id");
        is_private = intent.getStringExtra("is_private");
        people_chose_type = intent.getIntExtra("people_chose_type", 0);
        task_type = getIntent().getIntExtra("task_type", -1);
        mFileModule = intent.getIntExtra("file_module", 0);
    }

    private class ElvAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return assignUsers.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with a null users list counts as having no children.
            if (assignUsers.get(groupPosition).users != null && assignUsers.get(groupPosition).users.size() > 0) {
                return assignUsers.get(groupPosition).users.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return assignUsers.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (assignUsers.get(groupPosition).users.get(childPosition) != null) {
                return assignUsers.get(groupPosition).users.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                view = View.inflate(context, R.layout.item_group_schedule_person, null);
                groupHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                groupHolder.ll_group_content = (LinearLayout) view.findViewById(R.id.ll_group_content);
                groupHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(groupHolder);
            } else {
                view = convertView;
                groupHolder = (GroupHolder) view.getTag();
            }

            groupHolder.tv_unit_name.setText(assignUsers.get(groupPosition).name);

            if (isExpanded) { // 开启
                // Set on each bind, since a recycled group view may come from a group in the other
                // state.
                groupHolder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.close));
            } else { // 关闭
                groupHolder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.open));
            }

            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_child_schedule_person, null);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                holder.tv_user_type = (TextView) view.findViewById(R.id.tv_user_type);
                holder.iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);
                holder.ll_child = (LinearLayout) view.findViewById(R.id.ll_child);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // 赋值
            holder.tv_user_name.setText(assignUsers.get(groupPosition).users.get(childPosition).user_name);
            holder.tv_user_type.setText(assignUsers.get(groupPosition).users.get(childPosition).user_type);
            // The default avatar shows while an avatar loads and when the load fails.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.civ_user_pic, assignUsers.get(groupPosition).users.get(childPosition).user_pic);
            // Set on every bind because a recycled row view keeps the previous row's selected
            // state.
            holder.iv_ischecked.setSelected(assignUsers.get(groupPosition).users.get(childPosition).is_checked);
            // 如果是批量，显示选中图标
            if (isSingle) {
                holder.iv_ischecked.setVisibility(View.GONE);
            } else {
                holder.iv_ischecked.setVisibility(View.VISIBLE);
            }

            // 设置点击事件
            holder.ll_child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (isSingle) { // 单选
                        // Single choice ends the screen on the first tap. The plan task screen
                        // reads back the keys leader and leader_name.
                        Intent intent = getIntent();
                        intent.putExtra("leader",
                                assignUsers.get(groupPosition).users.get(childPosition).user_id);
                        intent.putExtra("leader_name",
                                assignUsers.get(groupPosition).users.get(childPosition).user_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else { // 多选
                        // Selection lives on the User objects, not on the views, so it survives
                        // scrolling. The redraw below refreshes the check icon.
                        if (assignUsers.get(groupPosition).users.get(childPosition).is_checked) { // 取消选中
                            assignUsers.get(groupPosition).users.get(childPosition).is_checked = false;
                        } else { // 选中
                            assignUsers.get(groupPosition).users.get(childPosition).is_checked = true;
                        }
                        elvAdapter.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    static class GroupHolder {
        public TextView tv_unit_name;
        public LinearLayout ll_group_content;
        public ImageView iv_icon;
    }

    static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_user_name;
        public TextView tv_user_type;
        public ImageView iv_ischecked;
        public LinearLayout ll_child;
    }

}
