package com.mellania.ejianli.ui.inform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知选择主责人列表
 */
public class InformSelectZhuzerenListActivity extends BaseActivity {


    private String unitIds;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> selectZhuzerenList;
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private String project_group_id;

    /**
     * The order matters. fetchIntent supplies unitIds and the preset lists. bindViews must run
     * before initData, which sets the group indicator on the list. getData needs both unitIds and
     * the project_group_id read in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unitIds = intent.getStringExtra("unitIds");
        // Either extra may be absent and leave the list null; every later use goes through
        // Util.isListNotNull.
        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) intent.getSerializableExtra("sendToPersonList");
        selectZhuzerenList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) intent.getSerializableExtra("selectZhuzerenList");
    }

    private void initData() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
        setBaseTitle("主责人");
    }


    private MyAdapter adapter;

    /**
     * Gathers every checked user across all units. A non-empty result goes back under
     * "selectZhuzerenList" with RESULT_OK. An empty selection keeps the page open and only shows a
     * toast.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetUsersOfProjectGroupByUnit.Unit.User> checkList = new ArrayList<>();
        List<GetUsersOfProjectGroupByUnit.Unit.User> selectList = new ArrayList<>();
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (Util.isListNotNull(unit.users)) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                        if (user.ischecked) {
                            selectList.add(user);
                        }
                    }
                }
            }
        }
        if (Util.isListNotNull(selectList)) {
            Intent intent = new Intent();
            intent.putExtra("selectZhuzerenList", (Serializable) selectList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "当前选择的主责人不能为空");
        }
    }

    /**
     * 获取接口数据
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        // unit_id is sent only when a unit filter was passed in; otherwise the server is asked for
        // all units of the project group.
        if (!StringUtil.isNullOrEmpty(unitIds)) {
            params.addQueryStringParameter("unit_id", unitIds);
        }
        params.addQueryStringParameter("with_user", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    // On errcode "200", msg carries the payload JSON. Otherwise msg is text and is
                    // shown as the toast.
                    JSONObject jobj = new JSONObject(responseInfo.result);
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit usersOfProjectGroupByUnit = JsonUtils
                                .ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // A null or empty unit list shows the no-data state and never builds the
                        // adapter.
                        if (usersOfProjectGroupByUnit.units != null && usersOfProjectGroupByUnit.units.size() > 0) {
                            units = usersOfProjectGroupByUnit.units;
                            initPage();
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
        });
    }

    /**
     * Narrows the units to what may be chosen. With a send-to list, only users in it are kept and
     * units left empty are dropped. Then the checked flags are set from the previously chosen
     * users.
     */
    private void initPage() {

        List<String> sendToPersonIds = new ArrayList<>();
        if (Util.isListNotNull(sendToPersonList)) {
            for (GetUsersOfProjectGroupByUnit.Unit.User user : sendToPersonList) {
                sendToPersonIds.add("" + user.user_id);
            }

            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (Util.isListNotNull(unit.users)) {
                    for (int k = 0; k < unit.users.size(); k++) {
                        // Ids are compared as strings, so user_id must be a String for contains to
                        // match.
                        if (!sendToPersonIds.contains(unit.users.get(k).user_id)) {
                            unit.users.remove(k);
                            // Step back after removing, because remove shifts later items left.
                            // For example, removing index 2 moves item 3 into slot 2, which must
                            // be tested next.
                            k--;
                        }
                    }
                }
            }

            for (int u = 0; u < units.size(); u++) {
                if (!Util.isListNotNull(units.get(u).users)) {
                    units.remove(u);
                    u--;
                }
            }
        } else {
            // Without a send-to list, units with no users are dropped unless the "sytem"
            // preference equals 3. In that case they stay as empty groups.
            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                for (int u = 0; u < units.size(); u++) {
                    if (!Util.isListNotNull(units.get(u).users)) {
                        units.remove(u);
                        u--;
                    }
                }
            }
        }


        if (Util.isListNotNull(units)) {
            List<String> selectZhuzerenIds = new ArrayList<>();
            if (Util.isListNotNull(selectZhuzerenList)) {
                for (GetUsersOfProjectGroupByUnit.Unit.User user : selectZhuzerenList) {
                    selectZhuzerenIds.add(user.user_id);
                }
            }
            // Every user's ischecked is overwritten here. Only users in selectZhuzerenList start
            // checked, whatever the server sent.
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (Util.isListNotNull(unit.users)) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                        if (selectZhuzerenIds.contains(user.user_id)) {
                            user.ischecked = true;
                        } else {
                            user.ischecked = false;
                        }
                    }
                }
            }

            adapter = new MyAdapter();
            elv_getusersofprojectgroupbyunit.setAdapter(adapter);
            // The confirm button appears only once the list is populated, so onRight1Click always
            // works on loaded units.
            setRight1Text("确定");
        } else {
            loadNoData();
        }
    }

    /**
     * 初始化View
     */
    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    /**
     * Groups are units and children are their users, read live from units. Ids are all 0 and not
     * stable.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<GetUsersOfProjectGroupByUnit.Unit.User> users = units.get(groupPosition).users;
            return users == null ? 0 : users.size();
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
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                // Group rows reuse the monthly report item layout; its tv_time view holds the unit
                // name.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetUsersOfProjectGroupByUnit.Unit unit = units.get(groupPosition);
            holder.tv_name.setText(unit.name);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_inform_select_project_person_child, null);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listener toggles this user. The listener is reattached on every
            // bind, so a recycled row always acts on the user it currently shows.
            final GetUsersOfProjectGroupByUnit.Unit.User user = units.get(groupPosition).users.get(childPosition);
            holder.tv_name.setText(user.name);
            bitmapUtils = new BitmapUtils(context);
            // 加载显示图片的配置
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);// 设置默认图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);// 设置加载失败的图片
            bitmapUtils.display(holder.iv_icon, user.user_pic);
            holder.tv_user_type.setText(user.title);
            if (user.ischecked) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the user object, so it survives scrolling. The refresh
                    // redraws iv_select from it.
                    user.ischecked = !user.ischecked;
                    MyAdapter.this.notifyDataSetChanged();

                }
            });
            holder.tv_state.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Shared by group and child rows; group rows fill only tv_name.
     */
    static class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_user_type;
        public ImageView iv_select;
        public TextView tv_state;

    }

}
