package com.mellania.ejianli.ui.inform;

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
 * 回复可以转牵的列表
 */
public class InformReplyZhuanqianListActivity extends BaseActivity {

    private String token;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
    private ExpandableListView elv_getusersofprojectgroupbyunit;
    private GetUsersOfProjectGroupByUnitAdapter adapter;
    private String userId;//表示当前的人的id
    private String car_type;//分享类型
    private String car_id;//分享的内容id
    private String car_title;//分享的标题
    private String car_group_id;//分享的的项目群组id
    private String car_navBarTitle;//分享页面的标题
    private String car_content;//分享的内容
    private String car_mime;
    private final int TO_SHARE = 1;//分享页面
    private String unitId;//单位id
    private int notice_type = 0;// 默认0
    private String informReplyWork;//回复消息的事情
    private String informDelMimeIds;//删除的mime的id
    private List<String> informUpLoadFilePathList;//上传文件的地址
    private String informSignPicPath;//签名图片的地址
    private String informXiaoxiangSignPicPath;//小象的签名图片
    private String project_task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview);
        setBaseTitle("选择人员");
        fetchIntent();
        bindViews();
        userId = SpUtils.getInstance(context).getString("user_id", "");
        elv_getusersofprojectgroupbyunit.setGroupIndicator(null);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the ShareDetail request is passed back to the caller, using this
        // activity's own starting intent.
        if ((resultCode == RESULT_OK) && (requestCode == TO_SHARE)) {
            Intent intent = getIntent();
            UtilLog.e("tag", "分享成功");
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetUsersOfProjectGroupByUnit.Unit.User> selectUsers = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();
        if (units != null && units.size() > 0) {
            for (GetUsersOfProjectGroupByUnit.Unit curUnit : units) {
                if (curUnit.users != null && curUnit.users.size() > 0) {
                    for (GetUsersOfProjectGroupByUnit.Unit.User curUser : curUnit.users) {
                        if (curUser.ischecked) {
                            selectUsers.add(curUser);
                        }
                    }
                }
            }
        }
        // Selected user ids are sent as an int list, so each user_id string goes through
        // Util.parseInt.
        if (selectUsers.size() > 0) {
            List<Integer> lists = new ArrayList<Integer>();
            for (int i = 0; i < selectUsers.size(); i++) {
                lists.add(Util.parseInt(selectUsers.get(i).user_id));
            }
            Intent intent = new Intent(context, ShareDetail.class);
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) lists);
            intent.putExtra("car_title", car_title);
            intent.putExtra("car_id", car_id);
            intent.putExtra("car_type", car_type);
            intent.putExtra("notice_type", notice_type);
            intent.putExtra("car_content", car_content);
            intent.putExtra("car_navBarTitle", car_navBarTitle);
            intent.putExtra("car_group_id", car_group_id);
            // Appending "" turns a null car_mime into the text "null" instead of a null extra.
            intent.putExtra("car_mime", car_mime + "");

            intent.putExtra("informReplyWork", informReplyWork);
            intent.putExtra("informDelMimeIds", informDelMimeIds);
            intent.putExtra("informUpLoadFilePathList", (Serializable) informUpLoadFilePathList);
            intent.putExtra("informSignPicPath", informSignPicPath);
            intent.putExtra("informXiaoxiangSignPicPath", informXiaoxiangSignPicPath);

            // A missing project_task_id is sent as "" rather than null.
            if (project_task_id == null) {
                project_task_id = "";
            }
            intent.putExtra("project_task_id", project_task_id + "");
            Log.i("sharecontent1", car_content);
            startActivityForResult(intent, TO_SHARE);
            finish();

        } else {
            ToastUtils.shortgmsg(context, "当前没有选中任何人员");
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        token = SpUtils.getInstance(context).get("token", null);
        car_id = intent.getStringExtra("car_id");
        car_type = intent.getStringExtra("car_type");
        car_title = intent.getStringExtra("car_title");
        car_group_id = intent.getStringExtra("car_group_id");
        // With no group id in the intent, this falls back to the stored project_group_id, which
        // getData sends as project_group_id.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);

        }
        car_navBarTitle = intent.getStringExtra("car_navBarTitle");
        car_content = intent.getStringExtra("car_content");
        car_mime = intent.getStringExtra("car_mime");
        unitId = intent.getStringExtra("unitId");
        // An absent notice_type becomes -1, replacing the field's default of 0, and that value is
        // forwarded to ShareDetail.
        notice_type = intent.getIntExtra("notice_type", -1);
        informReplyWork = intent.getStringExtra("informReplyWork");
        informDelMimeIds = intent.getStringExtra("informDelMimeIds");
        informUpLoadFilePathList = (List<String>) intent.getSerializableExtra("informUpLoadFilePathList");
        informSignPicPath = intent.getStringExtra("informSignPicPath");
        informXiaoxiangSignPicPath = intent.getStringExtra("informXiaoxiangSignPicPath");

    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", car_group_id);
        // unit_id is only sent when one was passed in, so the request is otherwise for all units
        // of the group.
        if (!StringUtil.isNullOrEmpty(unitId)) {
            params.addQueryStringParameter("unit_id", unitId);

        }
        //根据人 返回结果
        params.addQueryStringParameter("with_user", "1");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("tag", info.result);
                try {
                    JSONObject jsonAll = new JSONObject(info.result);
                    final String errcode = jsonAll.getString("errcode");
                    String msg = jsonAll.getString("msg");
                    // errcode is compared as text, and any value other than "200" shows msg as a
                    // toast.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroup = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        // units is replaced only when the response has at least one unit, so an
                        // empty reply leaves the previous list and shows the no-data state.
                        if (getUsersOfProjectGroup.units != null && getUsersOfProjectGroup.units.size() > 0) {
                            units = getUsersOfProjectGroup.units;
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
     * Filters units in place before the adapter is built. The current user is always dropped. When
     * informXiaoxiangSignPicPath is empty, only users with level 1 or 2 stay; otherwise only level
     * 2 stays. Units left with no users are then removed, so every group shown has at least one
     * child.
     */
    private void initPage() {
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        for (int m = 0; m < units.size(); m++) {
            GetUsersOfProjectGroupByUnit.Unit currentUnit = units.get(m);
            if (Util.isListNotNull(currentUnit.users)) {
                for (int n = 0; n < currentUnit.users.size(); n++) {
                    GetUsersOfProjectGroupByUnit.Unit.User currentUser = currentUnit.users.get(n);
                    // Appending "" makes the comparison text-based, whatever type user_id has.
                    if (userId.equals(currentUser.user_id + "")) {
                        currentUnit.users.remove(n);
                        // Stepping back after remove() keeps the next user from being skipped. For
                        // example, with users [A level 1, B level 3, C level 2] and no xiaoxiang
                        // path, B is removed at n=1. n goes back to 0 and the loop moves to 1,
                        // which is now C.
                        n--;
                        continue;
                    }
                    // A level that does not parse is treated here as whatever Util.parseInt
                    // returns, and is kept only if that value passes the checks below.
                    int level = Util.parseInt(currentUser.level);
                    if (StringUtil.isNullOrEmpty(informXiaoxiangSignPicPath)) { // 非小象转牵，判断当前人是否具有条件
                        if (level == 1 || level == 2) {

                        } else {
                            currentUnit.users.remove(n);
                            n--;
                        }

                    } else {
                        if (level == 2) { // 小象转牵，只保留level为2的人员
                        } else {
                            currentUnit.users.remove(n);
                            n--;
                        }
                    }


                }

            }
        }

        // Runs after the user filtering, because that is what can empty a unit. The same m--
        // step-back applies here.
        for (int m = 0; m < units.size(); m++) {
            if (!Util.isListNotNull(units.get(m).users)) {
                units.remove(m);
                m--;
            }
        }
        if (Util.isListNotNull(units)) {
            adapter = new GetUsersOfProjectGroupByUnitAdapter();
            elv_getusersofprojectgroupbyunit.setAdapter(adapter);
            setRight1Text("分享");
        } else {
            loadNoData();
        }
    }

    private void bindViews() {
        elv_getusersofprojectgroupbyunit = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
    }


    /**
     * Groups are units and children are that unit's users, both read live from units, so changes
     * to ischecked show after notifyDataSetChanged().
     */
    class GetUsersOfProjectGroupByUnitAdapter extends BaseExpandableListAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes users is non-null. initPage removes every unit whose users list is empty or
            // null before this adapter is set.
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
         * Ids are constant, which is why hasStableIds() returns false.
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_share_user_list_child, null);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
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
            holder.iv_select.setSelected(units.get(groupPosition).users.get(childPosition).ischecked);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is single-choice: every user in every unit is cleared first, then
                    // only the tapped one is checked. onRight1Click therefore collects at most one
                    // user.
                    for (int m = 0; m < units.size(); m++) {
                        GetUsersOfProjectGroupByUnit.Unit curUnit = units.get(m);
                        if (Util.isListNotNull(curUnit.users)) {
                            for (int n = 0; n < curUnit.users.size(); n++) {
                                curUnit.users.get(n).ischecked = false;
                            }
                        }
                    }
                    units.get(groupPosition).users.get(childPosition).ischecked = true;
                    GetUsersOfProjectGroupByUnitAdapter.this.notifyDataSetChanged();

                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Shared by both row types; group rows fill only tv_name, and child rows fill every field.
     */
    static class ViewHolder {
        public RelativeLayout rl_child;
        public TextView tv_type;
        public ImageView iv_select;
        public CircleImageView iv_icon;
        public TextView tv_name;
    }
}
