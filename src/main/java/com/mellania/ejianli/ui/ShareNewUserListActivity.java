package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

import org.json.JSONObject;

/***********
 * 分享新版
 */

public class ShareNewUserListActivity extends BaseActivity {

    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private String token;
    private String userId;
    private boolean is_single  = false;
    private String car_title;
    private String car_id;
    private String car_type;
    private String car_content;
    private String car_group_id;
    private String car_navBarTitle;
    private String unitKind;
    private String car_mime;
    private String leader ;
    private String unitKinds;
    private String unit_id;
    private String with_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");
        fetchIntent();
        bindViews();
        // Read once here. The click handler compares user_id strings against it, with "" when the
        // key is absent.
        userId = SpUtils.getInstance(context).getString("user_id", "");
        // Removes the default expand arrow from group rows.
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful share is passed back as RESULT_OK with this activity's own launch intent.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SHARE) {
            Intent intent = getIntent();
            UtilLog.e("tag", "分享成功");
            setResult(Activity.RESULT_OK, intent);

        }
    }

    private final int TO_SHARE = 1;

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetUsersOfProjectGroupByUnit.Unit.User> selectuserlist = new ArrayList<>();
        // Gathers checked users from every unit; units or user lists that are null or empty are
        // skipped.
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (unit.users != null && unit.users.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                        if (user.ischecked) {
                            selectuserlist.add(user);
                        }
                    }
                }
            }
        }
        if (selectuserlist.size() > 0) {
            List<Integer> userids = new ArrayList<>();
            for (int i = 0; i < selectuserlist.size(); i++) {
                // Ids follow unit order, then user order within each unit, and are parsed to int
                // for the "list" extra.
                userids.add(Util.parseInt(selectuserlist.get(i).user_id));
            }

            Intent intent = new Intent(context, ShareDetail.class);
            // The cast holds because userids was created as an ArrayList.
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) userids);
            intent.putExtra("car_title", car_title);
            intent.putExtra("car_id", car_id);
            intent.putExtra("car_type", car_type);
            intent.putExtra("car_content", car_content);
            intent.putExtra("car_navBarTitle", car_navBarTitle);
            intent.putExtra("car_group_id", car_group_id);
            // Concatenation turns a null car_mime into the string "null" rather than a null extra.
            intent.putExtra("car_mime", car_mime + "");
            Log.i("sharecontent1",car_content);
            startActivityForResult(intent, TO_SHARE);
            finish();

        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        is_single = intent.getBooleanExtra("is_single", false);
        token = SpUtils.getInstance(context).get("token", null);
        car_id = intent.getStringExtra("car_id");
        car_type = intent.getStringExtra("car_type");
        car_title = intent.getStringExtra("car_title");
        car_group_id = intent.getStringExtra("car_group_id");
        // When no group id is passed in, the stored project_group_id is used.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }
        car_navBarTitle = intent.getStringExtra("car_navBarTitle");
        car_content = intent.getStringExtra("car_content");
        unitKind = intent.getStringExtra("unitKind");
        car_mime = intent.getStringExtra("car_mime");
         leader = intent.getStringExtra("leader");
         unitKinds = intent.getStringExtra("unitKinds");
        unit_id=intent.getStringExtra("unit_id");
        with_user=intent.getStringExtra("with_user");


    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(context).get("token",""));
        params.addQueryStringParameter("project_group_id", car_group_id);
        // unit_id is sent only when the caller supplied one.
        if(!StringUtil.isNullOrEmpty(unit_id)){
        params.addQueryStringParameter("unit_id", unit_id);}
        // Each of leader, unitKinds and with_user is always sent. When the extra is empty, the
        // fixed default in the else branch is used.
        if (!StringUtil.isNullOrEmpty(leader)) {
            params.addQueryStringParameter("leader", leader);
        } else {
            params.addQueryStringParameter("leader", "-1");
        }
        if (!StringUtil.isNullOrEmpty(unitKinds)) {
            params.addQueryStringParameter("unitKinds", unitKinds);
        } else {
            params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
        }
        if (!StringUtil.isNullOrEmpty(with_user)) {
            params.addQueryStringParameter("with_user", with_user);
        } else {
            params.addQueryStringParameter("with_user", "1");
        }

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is compared as the string "200". On success msg holds the JSON
                    // payload for the bean. On any other code msg is shown as the toast text.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            // units is replaced only when the response holds at least one unit.
                            // Otherwise the old list stays and the no-data state is shown.
                            units = getUsersOfProjectGroupByUnit.units;
                            // The filter is skipped only when the stored int "sytem" is 3. When
                            // the key is absent it reads as -1, so the filter runs.
                            if(SpUtils.getInstance(context).getInt("sytem",-1)!=3){
                            judgePeople();}
                            getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                            elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);
                            // The share action text is set only after a non-empty list is bound,
                            // so onRight1Click always sees loaded units.
                            setRight1Text("分享");
                        } else {

                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }
        });


    }
	/*
	* 当前单位是施工方时,从第一个单位中移除 level 为 5 的人员
	* */

    private void judgePeople() {
        if(Util.isCurrentUnitIsShigongfang(context)){
            // Only the first unit is filtered. The caller runs this only after making sure units
            // has at least one entry.
            for (int i = 0; units.get(0).users != null && i < units.get(0).users.size(); i++) {
                if (units.get(0).users.get(i).level.equals("5")) {
                    // Step back one index after a removal so the element that shifted into slot i
                    // is checked too. With levels [5, 5, 3], removing index 0 moves the second 5
                    // to index 0, and i-- makes the loop look at index 0 again.
                    units.get(0).users.remove(i);
                    i--;
                }
            }
        }
    }

    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_select;
        public RelativeLayout rl_child;
    }

    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users == null ? 0 : units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child reports id 0. hasStableIds returns false, so the list does not
            // rely on these ids.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ShareUserListActivity.ViewHolder holder = null;
            if (convertView == null) {
                holder = new ShareUserListActivity.ViewHolder();
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ShareUserListActivity.ViewHolder) convertView.getTag();

            }
            holder.tv_name.setText(units.get(groupPosition).name);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_share_user_list_child, null);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
                holder.iv_select = (ImageView) convertView
                        .findViewById(R.id.iv_select);
                holder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.tv_name.setText(units.get(groupPosition).users.get(childPosition).name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, units.get(groupPosition).users.get(childPosition).user_pic);
            holder.tv_type.setText(units.get(groupPosition).users.get(childPosition).title);
            // Set on every bind, because a recycled row still carries the previous user's selected
            // state.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The signed-in user cannot be toggled, so they can never be in the share
                    // list.
                    if (userId.equals(units.get(groupPosition).users.get(childPosition).user_id)) {
                        ToastUtils.shortgmsg(context, "不能分享给自己");
                    } else {
                        // The flag is flipped on the bean itself, not the row, so the selection
                        // survives view recycling and is what onRight1Click collects.
                        units.get(groupPosition).users.get(childPosition).ischecked = !units.get(groupPosition).users.get(childPosition).ischecked;
                        notifyDataSetChanged();

                    }


                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


}
