package com.mellania.ejianli.ui;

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

/**
 * 分享人员列表
 */
public class ShareUserListActivity extends BaseActivity {
    /**
     * Values from the launching intent that are forwarded unchanged to ShareDetail when the user
     * taps the share button.
     */
    private String token, project_task_id, car_title, car_id, car_type, car_content, car_group_id, car_navBarTitle;
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private GetUsersOfProjectGroupByUnitAdapter getUsersOfProjectGroupByUnitAdapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private String userId;
    private boolean isSingle = false;//是否单选
    private String unitKind;
    private String car_mime;
    private final int TO_SHARE = 1;
    private int people_chose_type = 0;
    /**
     * Defaults to -1, so judgePeople skips both notice_type branches unless the caller sets it.
     */
    private int notice_type = -1;
    /**
     * Any value other than -1 sends filtering to judgeMeetPeople, and type_ci and notice_type are
     * then ignored.
     */
    private int meeting_belong = -1;//0 代表质量安全会议  1代表施工技术会议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");

        fetchIntent();
        bindViews();

        // Used only to stop users from selecting themselves. With the "" default, nobody is
        // blocked unless a user_id is also "".
        userId = SpUtils.getInstance(context).getString("user_id", "");


        // Hides the default expand arrow on unit headers.
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success back to this screen's caller only when ShareDetail reports RESULT_OK for
        // the share request.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_SHARE) {
                Intent intent = getIntent();
                UtilLog.e("tag", "分享成功");
                setResult(RESULT_OK,intent);
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Gathers checked users from every unit. Units with a null or empty users list are
        // skipped.
        List<GetUsersOfProjectGroupByUnit.Unit.User> ischeckedList = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit unit : units) {
                if (unit.users != null && unit.users.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
                        if (user.ischecked) {//如果是选中状态
                            ischeckedList.add(user);
                        }
                    }
                }
            }
        }

        if (ischeckedList.size() > 0) {//如果有选中人员。
            //将要分享的人员的id组成的集合，传递到ShareDetail.java当中去。
            List<Integer> idlist = new ArrayList<Integer>();
            for (int i = 0; i < ischeckedList.size(); i++) {
                idlist.add(Util.parseInt(ischeckedList.get(i).user_id));
            }

            Intent intent = new Intent(context, ShareDetail.class);
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) idlist);
            intent.putExtra("car_title", car_title);
            intent.putExtra("car_id", car_id);
            intent.putExtra("car_type", car_type);
            intent.putExtra("car_content", car_content);
            intent.putExtra("car_navBarTitle", car_navBarTitle);
            intent.putExtra("car_group_id", car_group_id);
            intent.putExtra("car_mime", car_mime + "");
            // A missing project_task_id is sent as "" rather than as a missing extra.
            if (project_task_id == null) {
                project_task_id = "";
            }
            intent.putExtra("project_task_id", project_task_id + "");
            intent.putExtra("notice_type", notice_type);
            Log.i("sharecontent1", car_content);
            startActivityForResult(intent, TO_SHARE);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }
    }

    /**
     * 获取上个界面传递过来的intent的数据。
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");

        isSingle = intent.getBooleanExtra("is_single", false);

        token = SpUtils.getInstance(context).get("token", null);

        car_id = intent.getStringExtra("car_id");

        car_type = intent.getStringExtra("car_type");

        car_title = intent.getStringExtra("car_title");

        car_group_id = intent.getStringExtra("car_group_id");

        // If the caller gives no group id, or gives an empty one, the project group stored in
        // preferences is used instead.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }

        car_navBarTitle = intent.getStringExtra("car_navBarTitle");

        car_content = intent.getStringExtra("car_content");

        unitKind = intent.getStringExtra("unitKind");

        car_mime = intent.getStringExtra("car_mime");

        // The defaults are 0, -1 and -1. With these defaults judgePeople applies only its first
        // step, which drops units that have no users.
        people_chose_type = intent.getIntExtra("people_chose_type", 0);
        notice_type = intent.getIntExtra("notice_type", -1);
        meeting_belong = intent.getIntExtra("meeting_belong", -1);

    }

    /**
     * 根据项目组ID获取人员
     */
    private void getData() {
        loadStart();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", car_group_id);
        // "1" is widened to "1,7,8" and "2" to "2,3". Any other non-empty value is sent unchanged.
        if (!StringUtil.isNullOrEmpty(unitKind)) {
            if (unitKind.equals("1")) {
                params.addQueryStringParameter("unitKinds", "1,7,8");
            } else if (unitKind.equals("2")) {
                params.addQueryStringParameter("unitKinds", "2,3");

            } else {
                params.addQueryStringParameter("unitKinds", unitKind);
            }

        } else {
            // With no unitKind, only a meeting_belong of 1 narrows the query, to "2,3". Otherwise
            // all unit kinds are requested.
            if (meeting_belong == 1) {
                params.addQueryStringParameter("unitKinds", "2,3");
            }

        }


        HttpUtils utils = new HttpUtils();

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs before parsing, so a malformed body still leaves the loading state. The
                // catch below then only logs the error.
                loadSuccess();
                String result = responseInfo.result;
                UtilLog.e("tag", result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. Any other code shows msg as a toast and the
                    // no-network view.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

                        // An empty or missing unit list keeps the previous units and shows the
                        // no-data view, and the share button text is not set.
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            units = getUsersOfProjectGroupByUnit.units;
                            // Filtering is skipped only when the stored "sytem" value is 3. A
                            // missing value (-1) still filters.
                            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                                judgePeople(people_chose_type);
                            }

                            getUsersOfProjectGroupByUnitAdapter = new GetUsersOfProjectGroupByUnitAdapter();
                            elv_getusersofprojectgroupbyunit.setAdapter(getUsersOfProjectGroupByUnitAdapter);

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
        });
    }

    /**
     * Prunes units and users in place before the adapter is created. Removing inside an index loop
     * is always followed by a decrement, so the element that shifts into the freed slot is not
     * skipped.
     */
    private void judgePeople(int type_ci) {
        // Drops units without users first. The loops below call users.size() with no null check.
        for (int i = 0; i < units.size(); i++) {
            if (!Util.isListNotNull(units.get(i).users)) {
                units.remove(i);
                i--;
            }
        }

        if (meeting_belong == -1) {
            // type_ci 2: level "5" users are removed from units of type "2"/"3", and units of type
            // "5", "17" and "18" are dropped.
            if (type_ci == 2) {

                for (int j = 0; j < units.size(); j++) {

                    if (units.get(j).type.equals("2") || units.get(j).type.equals("3")) {
                        for (int i = 0; i < units.get(j).users.size(); i++) {
                            if (units.get(j).users.get(i).level.equals("5")) {
                                units.get(j).users.remove(i);
                                i--;
                            }
                        }
                    } else if (units.get(j).type.equals("5") || units.get(j).type.equals("17") || units.get(j).type.equals("18")) {
                        units.remove(j);
                        j--;
                    }
                }

            } else if (type_ci == 7) {//安全模块抄送  要去掉安全监理
                for (int j = 0; j < units.size(); j++) {
                    for (int i = 0; i < units.get(j).users.size(); i++) {
                        if (units.get(j).users.get(i).level.equals("5")) {
                            units.get(j).users.remove(i);
                            i--;
                        }
                    }
                }


            } else if (type_ci == 6) {
                for (int j = 0; j < units.size(); j++) {

                    if (units.get(j).type.equals("2") || units.get(j).type.equals("3")) {
                        for (int i = 0; i < units.get(j).users.size(); i++) {
                            if (units.get(j).users.get(i).level.equals("5")) {
                                units.get(j).users.remove(i);
                                i--;
                            }
                        }
                    }
                }
            } else if (notice_type == 0) {
                for (int j = 0; j < units.size(); j++) {
                    int type = Util.parseInt(units.get(j).type);

                    switch (type) {
                        case 1://施工单位
                        case 7: //施工单位
                        case 8:
                        case 4://安全监管单位
                        case 6://安全监管单位
                            break;
                        case 2://监理单位
                        case 3:
                            for (int i = 0; i < units.get(j).users.size(); i++) {
                                if (units.get(j).users.get(i).level.equals("5")) {
                                    units.get(j).users.remove(i);
                                    i--;
                                }
                            }
                            break;
                        case 15://安全监理单位
                        case 16:
                            break;
                        // Type 9 is kept here. Types 5, 17, 18 and any unlisted type are removed.
                        case 9:
                            break;
                        case 5:
                        case 17:
                        case 18:
                        default:
                            units.remove(j);
                            j--;
                            break;

                    }

                }
            } else if (notice_type == 2) {

                for (int j = 0; j < units.size(); j++) {
                    int type = Util.parseInt(units.get(j).type);

                    switch (type) {
                        case 1://施工单位
                        case 7: //施工单位
                        case 8:
                        case 9:
                        case 18:
                        case 19:
                        case 4://安全监管单位
                        case 6://安全监管单位
                            break;
                        case 2://监理单位
                        case 3:
                            for (int i = 0; i < units.get(j).users.size(); i++) {
                                if (units.get(j).users.get(i).level.equals("5")) {
                                    units.get(j).users.remove(i);
                                    i--;
                                }
                            }
                            break;
                        case 15://安全监理单位
                        case 16:
                            break;
                        case 5:
                        default:
                            units.remove(j);
                            j--;
                            break;

                    }

                }
            }
        } else {
            judgeMeetPeople();
        }
    }

    /**
     * Applies the meeting filters. meeting_belong values other than 0 and 1 leave the list as it
     * is.
     */
    private void judgeMeetPeople() {
        if (meeting_belong == 0) {//质量安全会议

            for (int j = 0; j < units.size(); j++) {
                // Integer.parseInt throws on a non-numeric type. The exception reaches the catch
                // in onSuccess, so the adapter is never set.
                int type = Integer.parseInt(units.get(j).type);
                switch (type) {
                    case 1://施工单位
                    case 7: //施工单位
                    case 8:
                    case 4://安全监管单位
                    case 6://安全监管单位
                        break;
                    case 2://监理单位
                    case 3://监理单位
                        for (int i = 0; i < units.get(j).users.size(); i++) {
                            if (units.get(j).users.get(i).level.equals("5")) {
                                units.get(j).users.remove(i);
                                i--;
                            }
                        }
                        break;
                    case 15://安全监理单位
                    case 16://安全监理单位
                        break;
                    // Unlike the notice filters, meeting type 0 keeps the survey, design and
                    // drawing-review units.
                    case 5://勘察
                    case 17://设计
                    case 18://施工图审查
                        break;
                    default:
                        units.remove(j);
                        j--;
                        break;
                }

            }
        } else if (meeting_belong == 1) {//施工技术会议
            //除掉安全工程师
            for (int j = 0; j < units.size(); j++) {
                for (int i = 0; i < units.get(j).users.size(); i++) {
                    if (units.get(j).users.get(i).level.equals("5")) {
                        units.get(j).users.remove(i);
                        i--;
                    }
                }
            }


        }


    }

    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }

    /**
     * Reads the activity's units field directly, so in-place edits show after
     * notifyDataSetChanged.
     */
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

        /**
         * All ids are 0, and hasStableIds is false, so the list cannot track rows by id.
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
                convertView = View.inflate(context, R.layout.item_monthly_report, null);
                // Unit headers reuse the monthly report item layout and put the unit name in its
                // tv_time view.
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
                convertView = View.inflate(context, R.layout.item_share_user_list_child, null);
                holder.iv_icon = (CircleImageView)
                        convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView
                        .findViewById(R.id.tv_type_friends_addresslist);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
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
            // Selection is drawn from the model's ischecked on every bind, so a recycled row never
            // keeps another user's state.
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked);

            // The listener is replaced on every bind so it captures this row's current positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId.equals(units.get(groupPosition).users.get(childPosition).user_id)) {
                        ToastUtils.shortgmsg(context, "不能分享给自己");
                        return;
                    }

                    // Toggling the model and then notifying redraws the row. The share button
                    // later reads these flags.
                    units.get(groupPosition).users.get(childPosition).ischecked = !units.get(groupPosition).users.get(childPosition).ischecked;
                    notifyDataSetChanged();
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
        public TextView tv_name;
        public TextView tv_type;
        public ImageView iv_select;
        public RelativeLayout rl_child;
    }
}
