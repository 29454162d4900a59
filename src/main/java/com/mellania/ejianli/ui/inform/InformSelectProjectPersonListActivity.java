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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * Lets the user mark project members, grouped by unit, as send-to (state 1) or copy-to (state 2).
 * isFromSend decides which role a tap assigns. Both lists are returned to the caller as
 * Serializable extras with RESULT_OK.
 */
public class InformSelectProjectPersonListActivity extends BaseActivity {
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList();
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private String project_group_id;
    // 默认否 发送人列表页面
    private boolean isFromSend = false;
    // 页面类型 0 时读取 informType，否则读取 commonInformType
    private int pageType = 0;
    private int informType = 1;
    private int commonInformType = 0;
    private String notice_type = "-1";
    // 发送给列表
    private List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList;
    // 抄送给列表
    private List<GetUsersOfProjectGroupByUnit.Unit.User> copyToPersonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initData, which configures the list view. fetchIntent must run
        // before getData, because the filters in initPage read the intent flags.
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    /**
     * pageType decides which type extra is read. The other keeps its field default, so informType
     * stays 1 when pageType is not 0 and commonInformType stays 0 when it is 0. Either person list
     * may be null when not passed.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        isFromSend = intent.getBooleanExtra("isFromSend", isFromSend);
        pageType = intent.getIntExtra("pageType", pageType);
        if (pageType == 0) {
            informType = intent.getIntExtra("informType", informType);
        } else {
            commonInformType = intent.getIntExtra("commonInformType", commonInformType);
        }
        sendToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) intent.getSerializableExtra("sendToPersonList");
        copyToPersonList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) intent.getSerializableExtra("copyToPersonList");
        // getStringExtra returns null when the extra is absent, which replaces the "-1" default.
        notice_type = intent.getStringExtra("notice_type");
    }

    private void initData() {
        // An empty string is sent as project_group_id when none is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // A null indicator hides the default expand arrow on group rows.
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
        if (isFromSend) {
            setBaseTitle("发送给");
        } else {
            setBaseTitle("抄送给");
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // These locals shadow the fields of the same name. Only users still shown on this page are
        // collected, so a passed-in user whose unit was filtered out by initPage is missing from
        // both returned lists.
        List<GetUsersOfProjectGroupByUnit.Unit.User> sendToPersonList = new ArrayList<>();
        List<GetUsersOfProjectGroupByUnit.Unit.User> copyToPersonList = new ArrayList<>();
        if (units != null && units.size() > 0) {
            // The loop variable hides the units field; inside the loop it refers to a single unit.
            for (GetUsersOfProjectGroupByUnit.Unit units : units) {
                if (Util.isListNotNull(units.users)) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User users : units.users) {
                        if (users.state == 1) {//发送方
                            sendToPersonList.add(users);
                        } else if (users.state == 2) {//抄送方
                            copyToPersonList.add(users);
                        }
                    }
                }
            }
        }
        // Only the list for the current mode must be non-empty. The other list may be empty, and
        // it is returned anyway, so a user moved from copy to send here leaves the caller's copy
        // list.
        if (isFromSend) {//发送方
            if (!Util.isListNotNull(sendToPersonList)) {//当前选中发送方不能为空
                ToastUtils.shortgmsg(context, "当前选中的发送人不能为空");
                return;
            }
        } else {//抄送方
            if (!Util.isListNotNull(copyToPersonList)) {//当前选中抄送方不能为空
                ToastUtils.shortgmsg(context, "当前选中的抄送人不能为空");
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("sendToPersonList", (Serializable) sendToPersonList);
        intent.putExtra("copyToPersonList", (Serializable) copyToPersonList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // The token is read from preferences on each request and sent as the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("with_user", "1");
        params.addQueryStringParameter("levels", "1,2,3,4");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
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
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On "200", msg holds the JSON payload;
                    // otherwise it holds text shown in the toast.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit unit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // An empty unit list from the server shows the no-data state without
                        // calling initPage.
                        if (unit.units != null && unit.units.size() > 0) {
                            units = unit.units;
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
     * Order matters here. First, groups without users are dropped. Next, groups are filtered by
     * unit type for the current mode. Then each remaining user's state is set from the passed-in
     * lists. Only then is the adapter attached. After this, every shown unit has a non-null users
     * list, which getChildrenCount relies on.
     */
    private void initPage() {
        for (int i = 0; i < units.size(); i++) {
            if (!Util.isListNotNull(units.get(i).users)) {
                // Step back after a removal so the element that slid into slot i is checked too.
                // For example, with [A(empty), B(empty), C], A is removed, i drops to -1 and then
                // 0, and B at index 0 is removed as well. Every filtering loop below uses the same
                // pattern.
                units.remove(i);
                i--;
            }
        }
        // The "sytem" preference picks the filter set. judgePeople runs only when it equals 3; any
        // other value, including the -1 default for a missing key, uses judgePeopleFJ.
        if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
            judgePeopleFJ();
        } else {
            judgePeople();
        }
        //根据传入的发送/抄送列表标记每个用户的状态
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (Util.isListNotNull(unit.users)) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User users : unit.users) {
                        // A user found in both passed-in lists ends up as send (1), because the
                        // send list is checked first. A user in neither list is reset to 0,
                        // whatever state came from the server.
                        if (isUnitListContainUnitId(sendToPersonList, users.user_id)) {
                            users.state = 1;
                        } else if (isUnitListContainUnitId(copyToPersonList, users.user_id)) {
                            users.state = 2;
                        } else {
                            users.state = 0;
                        }
                    }
                }
            }
        }
        // Filtering may leave nothing, and then the no-data state is shown instead. The "确定"
        // button text is set only when there is a list to confirm.
        if (Util.isListNotNull(units)) {
            getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
            elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);
            setRight1Text("确定");
        } else {
            loadNoData();
        }
    }

    /**
     * This narrows units by their numeric type for the current mode. When pageType is 0 and this
     * is the copy page, nothing is removed. An informType other than 1–4 also removes nothing. In
     * every other case the list is cut down to the types listed.
     */
    private void judgePeople() {
        if (pageType == 0) {
            if (isFromSend) {//发送人列表
                switch (informType) {
                    case 1:
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3 || level == 1 || level == 7 || level == 8) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                }
            }
        } else {
            if (isFromSend) {//发送人列表
                switch (commonInformType) {
                    case 1:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3 || level == 8) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    default:
                        // Unlike the cases above, the default case removes only types 17, 18 and
                        // 19 and keeps every other type.
                        for (int i = 0; i < units.size(); i++) {//19,17,18不可见
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 19 || level == 17 || level == 18) {
                                units.remove(i);
                                i--;
                            } else {

                            }
                        }
                        break;
                }
            } else {//抄送方列表逻辑
                switch (commonInformType) {
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    default:
                        for (int i = 0; i < units.size(); i++) {//19,17,18不可见
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 19 || level == 17 || level == 18) {
                                units.remove(i);
                                i--;
                            } else {

                            }
                        }
                        break;
                }

            }
        }
    }

    /**
     * This keeps the same branches as judgePeople. It adds commonInformType 0, where the kept unit
     * types depend on notice_type and level-5 users may also be removed. For a notice_type other
     * than "2" or "0", case 0 removes nothing.
     */
    private void judgePeopleFJ() {
        if (pageType == 0) {
            if (isFromSend) {//发送人列表
                switch (informType) {
                    case 1:
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3 || level == 1 || level == 7 || level == 8) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                }
            }
        } else {
            if (isFromSend) {//发送人列表
                switch (commonInformType) {
                    case 1:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3 || level == 8) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 0:

                        // notice_type "2" keeps types 18 and 19 on top of the notice_type "0" set.
                        // Within kept units, level-5 users are removed only when
                        // Util.isCurrentUnitIsShigongfang is true.
                        if (notice_type.equals("2")) {
                            for (int i = 0; i < units.size(); i++) {
                                int level = Util.parseInt(units.get(i).type);
                                if (level == 1 || level == 7 || level == 8 || level == 4
                                        || level == 2 || level == 3 || level == 6 || level == 9
                                        || level == 15 || level == 16 || level == 18 || level == 19) {
                                    if (Util.isCurrentUnitIsShigongfang(context)) {//当前单位是施工方时，剔除 level 为 5 的用户
                                        // The pass that drops groups without users has already
                                        // run, so a unit emptied here stays as a group with no
                                        // children. The same holds for the other user-removal
                                        // loops.
                                        for (int j = 0; j < units.get(i).users.size(); j++) {
                                            if (units.get(i).users.get(j).level.equals("5")) {
                                                units.get(i).users.remove(j);
                                                j--;
                                            }
                                        }
                                    }
                                } else {
                                    units.remove(i);
                                    i--;
                                }
                            }
                        } else if (notice_type.equals("0")) {
                            for (int i = 0; i < units.size(); i++) {
                                int level = Util.parseInt(units.get(i).type);
                                if (level == 1 || level == 7 || level == 8 || level == 4
                                        || level == 2 || level == 3 || level == 6 || level == 9
                                        || level == 15 || level == 16) {
                                    //当前单位是施工方时，剔除 level 为 5 的用户
                                    if (Util.isCurrentUnitIsShigongfang(context)) {
                                        for (int j = 0; j < units.get(i).users.size(); j++) {
                                            if (units.get(i).users.get(j).level.equals("5")) {
                                                units.get(i).users.remove(j);
                                                j--;
                                            }
                                        }
                                    }
                                } else {
                                    units.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    default:
                        for (int i = 0; i < units.size(); i++) {//19,17,18不可见
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 19 || level == 17 || level == 18) {
                                units.remove(i);
                                i--;
                            } else {

                            }
                        }
                        break;
                }
            } else {//抄送方列表逻辑
                switch (commonInformType) {
                    case 4:
                        for (int i = 0; i < units.size(); i++) {
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 2 || level == 3) {

                            } else {
                                units.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 0:
                        if (notice_type.equals("2")) {
                            for (int i = 0; i < units.size(); i++) {
                                int level = Util.parseInt(units.get(i).type);
                                if (level == 1 || level == 7 || level == 8 || level == 4
                                        || level == 2 || level == 3 || level == 6 || level == 9
                                        || level == 15 || level == 16 || level == 18 || level == 19) {
                                    if (Util.isCurrentUnitIsShigongfang(context)) {//当前单位是施工方时，剔除 level 为 5 的用户
                                        for (int j = 0; j < units.get(i).users.size(); j++) {
                                            if (units.get(i).users.get(j).level.equals("5")) {
                                                units.get(i).users.remove(j);
                                                j--;
                                            }
                                        }
                                    }
                                } else {
                                    units.remove(i);
                                    i--;
                                }
                            }
                        } else if (notice_type.equals("0")) {
                            // In the copy branch with notice_type "0", level-5 users are removed
                            // regardless of the current unit. Type 18 is kept here, but 19 is not.
                            for (int i = 0; i < units.size(); i++) {
                                int level = Util.parseInt(units.get(i).type);
                                if (level == 1 || level == 7 || level == 8 || level == 4
                                        || level == 2 || level == 3 || level == 6 || level == 9
                                        || level == 15 || level == 16 || level == 18) {
                                    //剔除 level 为 5 的用户
                                    for (int j = 0; j < units.get(i).users.size(); j++) {
                                        if (units.get(i).users.get(j).level.equals("5")) {
                                            units.get(i).users.remove(j);
                                            j--;
                                        }
                                    }
                                } else {
                                    units.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    default:
                        for (int i = 0; i < units.size(); i++) {//19,17,18不可见
                            int level = Util.parseInt(units.get(i).type);
                            if (level == 19 || level == 17 || level == 18) {
                                units.remove(i);
                                i--;
                            } else {

                            }
                        }
                        break;
                }

            }
        }
    }

    /**
     * This matches on user_id, not on a unit id. A null or empty list returns false. The id list
     * is rebuilt on every call, so marking states costs one pass over the list per displayed user.
     */
    private boolean isUnitListContainUnitId(List<GetUsersOfProjectGroupByUnit.Unit.User> list, String unitId) {
        List<String> usesrIds = new ArrayList<>();
        if (Util.isListNotNull(list)) {
            for (GetUsersOfProjectGroupByUnit.Unit.User user : list) {
                usesrIds.add(user.user_id);
            }
        }
        return usesrIds.contains(unitId);
    }

    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return units.get(groupPosition).users.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return units.get(groupPosition).users.get(childPosition);
        }

        /**
         * All ids are 0, and hasStableIds is false, so the list view cannot rely on ids to keep
         * track of rows.
         */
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
            if (convertView == null) {
                holder = new ViewHolder();
                // The group row reuses the item_monthly_report layout, and its tv_time view shows
                // the unit name.
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(units.get(groupPosition).name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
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
            final GetUsersOfProjectGroupByUnit.Unit.User user = units.get(groupPosition).users.get(childPosition);
            holder.tv_name.setText(user.name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, user.user_pic);
            holder.tv_user_type.setText(user.title);
            // Selection is shown only through tv_state, so the select icon stays hidden.
            holder.iv_select.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromSend) {//发送
                        if (user.state == 0) {//无发送和抄送变为发送状态
                            user.state = 1;
                        } else if (user.state == 1) {//发送变成无发送和抄送
                            user.state = 0;
                        } else if (user.state == 2) {//提示抄送变成发送
                            Util.showDialog(context, "是否取消抄送方？", "否", "是", null, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View contentView) {
                                    user.state = 1;
                                    GetUsersOfProjectGroupByUnitAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {//抄送
                        if (user.state == 0) {//无发送和抄送变为抄送状态
                            user.state = 2;
                        } else if (user.state == 1) {//提示发送变成抄送
                            Util.showDialog(context, "是否取消发送方？", "否", "是", null, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View contentView) {
                                    user.state = 2;
                                    GetUsersOfProjectGroupByUnitAdapter.this.notifyDataSetChanged();
                                }
                            });
                        } else {//状态为抄送变为无发送和抄送
                            user.state = 0;
                        }
                    }
                    // This runs right after the click even while a dialog is still open. For the
                    // dialog cases it redraws the unchanged state until the listener fires.
                    GetUsersOfProjectGroupByUnitAdapter.this.notifyDataSetChanged();
                }
            });
            // Any state other than 0 or 1 is drawn as copy.
            if (user.state == 0) {//无发送和抄送
                holder.tv_state.setVisibility(View.INVISIBLE);
            } else if (user.state == 1) {//发送
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("发送");
                holder.tv_state.setBackgroundResource(R.drawable.base_shape5_blue);
            } else {//抄送
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("抄送");
                holder.tv_state.setBackgroundResource(R.drawable.base_shape5_green);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public CircleImageView iv_icon;
        public TextView tv_user_type;
        public ImageView iv_select;
        public TextView tv_state;
    }
}
