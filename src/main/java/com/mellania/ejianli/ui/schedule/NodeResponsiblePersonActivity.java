package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the users returned by the assign-user request, grouped by name. Tapping a user returns
 * that user's user_id and user_name to the caller and closes the screen.
 */
public class NodeResponsiblePersonActivity extends BaseActivity {


    private List<GetAssignUser.AssignUser> assignUsers = new ArrayList<>();
    private ExpandableListView base_expandable_listview;
    private String token;
    private GetAssignUserAdapter getAssignUserAdapter;
    private String project_group_id;
    /**
     * Only assigned here, so every child row hides its check box, and choosing a user is done by
     * tapping the row.
     */
    private boolean is_single = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    /**
     * Needs token and project_group_id, so fetchIntent must run first. An errcode of "200" with a
     * non-empty list fills the list. A null or empty list shows the no-data state. Any other
     * errcode shows the no-network state. A JSONException is only printed.
     */
    private void getData() {
        String url = ConstantUtils.getSmAssignUser;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("ss", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // getString throws JSONException when the key is missing, and the catch below
                    // handles it.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        GetAssignUser assignUser = JsonUtils.ToGson(msg, GetAssignUser.class);
                        if (assignUser.assignUsers != null && assignUser.assignUsers.size() > 0) {
                            // The whole list is replaced. The adapter reads this field on every
                            // call, so it sees the new list.
                            assignUsers = assignUser.assignUsers;

                            getAssignUserAdapter = new GetAssignUserAdapter();
                            base_expandable_listview.setAdapter(getAssignUserAdapter);


                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is cleared first, so an empty or failed reload shows no stale groups.
        assignUsers.clear();
        getData();
    }

    private void bindViews() {
        base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        // Removes the default expand arrow from the group rows.
        base_expandable_listview.setGroupIndicator(null);

    }

    /**
     * Both values come from SpUtils, not from the intent, and are null when they were never
     * stored.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void bindListener() {

    }

    class GetAssignUserAdapter extends BaseExpandableListAdapter {

        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return assignUsers.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with a null users list counts as having no children.
            return assignUsers.get(groupPosition).users == null ? 0 : assignUsers.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return assignUsers.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return assignUsers.get(groupPosition).users.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0. hasStableIds returns false, so the list does not rely on them.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new ViewHolder();
                // The group row reuses item_monthly_report, and its tv_time view shows the group
                // name.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (ViewHolder) convertView.getTag();
            }
            groupViewHolder.tv_name.setText(assignUsers.get(groupPosition).name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Group and child rows share ViewHolder. Group holders fill only tv_name.
            final ViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ViewHolder();

                convertView = View.inflate(context, R.layout.add_meet_people, null);
                childViewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                childViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                childViewHolder.cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);
                childViewHolder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ViewHolder) convertView.getTag();
            }

            childViewHolder.tv_name.setText(assignUsers.get(groupPosition).users.get(childPosition).user_name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(childViewHolder.iv_icon, assignUsers.get(groupPosition).users.get(childPosition).user_pic);
            childViewHolder.tv_type.setText(assignUsers.get(groupPosition).users.get(childPosition).user_type);
            // The view is never made visible again, so a recycled row keeps its check box hidden.
            if (is_single) {
                childViewHolder.cb_isadd.setVisibility(View.GONE);
            }
            childViewHolder.cb_isadd.setChecked(assignUsers.get(groupPosition).users.get(childPosition).is_checked);
            // A focusable check box inside a row would take the row's clicks.
            childViewHolder.cb_isadd.setFocusable(false);
            // Set again on every bind because rows are recycled. The listener captures the current
            // positions.
            childViewHolder.rl_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the launching intent, so its original extras go back with the result.
                    Intent intent = getIntent();
                    intent.putExtra("user_id", assignUsers.get(groupPosition).users.get(childPosition).user_id);
                    intent.putExtra("user_name", assignUsers.get(groupPosition).users.get(childPosition).user_name);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    static class ViewHolder {
        public CircleImageView iv_icon;
        public RelativeLayout rl_child;
        public TextView tv_name;
        public TextView tv_type;
        public CheckBox cb_isadd;
    }


}
