package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 隐患排查责任人
 */
public class SafeInspectionPeopleActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private ExpandableListView elv_person;
    private String project_group_id;

    private UserOfProject userOfProject;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<UserOfProject.MsgEntity.UnitsEntity>();
    private DepartmentAdapter departmentAdapter;
    private String internallyPiloting;
    private String insert_unit_type_id;
    private String type;
    private String head_user;
    private String be_checked_user;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_people, R.id.rl_top, R.id.elv_person);

        fetchIntent();
        bindViews();
        setListener();
        getData();

        // Types "1" and "2" pick one person and return on tap. Types "3" to "5" allow several
        // choices and return them only through the finish button shown here.
        if ("1".equals(type)) {
            tv_title.setText("责任人");
        } else if ("2".equals(type)) {
            tv_title.setText("被检查方");
        } else if ("3".equals(type) || "4".equals(type) || "5".equals(type)) {
            tv_title.setText("选择人员");
            tv_finish.setVisibility(View.VISIBLE);
        }


    }


    private void fetchIntent() {
        internallyPiloting = getIntent().getStringExtra("internallyPiloting");
        insert_unit_type_id = getIntent().getStringExtra("insert_unit_type_id");
        type = getIntent().getStringExtra("type");
        head_user = getIntent().getStringExtra("head_user");
        be_checked_user = getIntent().getStringExtra("be_checked_user");
        // These are users the caller already picked. setData hides them, so a multi-select result
        // holds only newly checked people. The list is null when the caller passes none.
        usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) getIntent().getSerializableExtra("usersEntityList");
        project_group_id = getIntent().getStringExtra("project_group_id");
        // An empty or missing extra falls back to the project group stored in preferences.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        }
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);


    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The checked flag is kept on the model as well as the row view. Rows are
                // recycled, and getChildView restores the icon from this flag.
                if ("3".equals(type) || "4".equals(type) || "5".equals(type)) {
                    ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);

                    if (units.get(groupPosition).getUsers().get(childPosition).getIsChecked()) {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(false);
                        iv_select.setSelected(false);
                    } else {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(true);
                        iv_select.setSelected(true);
                    }


                } else {
                    // The launching intent is reused as the result, so every extra the caller sent
                    // comes back along with name and user_id. user_id is returned as a string.
                    Intent intent = getIntent();
                    intent.putExtra("name", units.get(groupPosition).getUsers().get(childPosition).getName());
                    intent.putExtra("user_id", units.get(groupPosition).getUsers().get(childPosition).getUser_id() + "");
                    setResult(Activity.RESULT_OK, intent);// intent为A传来的带有Bundle的intent，当然也可以自己定义新的Bundle
                    finish();
                }
                // Returning true consumes the tap.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_finish:
                // Collects checked users across all units, in unit order and then user order.
                List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityLis = new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();
                for (int i = 0; i < units.size(); i++) {
                    if (units.get(i).getUsers() == null) {
                        continue;
                    }
                    int users_count = units.get(i).getUsers().size();
                    for (int j = 0; j < users_count; j++) {
                        if (units.get(i).getUsers().get(j).getIsChecked()) {
                            usersEntityLis.add(units.get(i).getUsers().get(j));
                        }
                    }
                }
                // An empty selection keeps the screen open with a toast instead of returning an
                // empty list.
                if (usersEntityLis.size() > 0) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    // The caller reads the list back under the same key "usersEntityList". The
                    // list must be Serializable to travel in the Bundle.
                    bundle.putSerializable("usersEntityList", (Serializable) usersEntityLis); // 记得put进去，不然没传递过去的哦
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(this, "请选择人员！");
                }
                break;

        }
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String insert_unit_id = SpUtils.getInstance(context).get("unit_id", null);

        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", insert_unit_type_id + "insert_unit_type_id");
        // The query depends on the current user's unit role. The two middle branches send leader
        // "-1" plus unit_id, which limits results to the user's own unit. The first branch and the
        // fallback send identical parameters with no unit filter.
        if (Util.isCurrentUnitIsJiafang(context)) {
            // 建设方

            params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
            params.addQueryStringParameter("leader", "0");
        } else if (Util.isCurrentUnitIsJianli(context) && ("1".equals(internallyPiloting) || "4".equals(insert_unit_type_id))) {
            // 监理巡检 责任人和跟施工方
            params.addQueryStringParameter("unitKinds", "4");
            params.addQueryStringParameter("leader", "-1");
            params.addQueryStringParameter("unit_id", insert_unit_id);
        } else if (Util.isCurrentUnitIsShigongfang(context) && ("1".equals(internallyPiloting) || "2".equals(insert_unit_type_id) || "3".equals(insert_unit_type_id))) {
            // 施工方自检巡检 责任人和被检查方是公司自己或者 子单位
            params.addQueryStringParameter("unitKinds", "2,3");
            params.addQueryStringParameter("leader", "-1");
            params.addQueryStringParameter("unit_id", insert_unit_id);
        } else {
            params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
            params.addQueryStringParameter("leader", "0");
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", s.toString() + "");
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing. A JSONException only prints the
                // stack trace and leaves the list without an adapter.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");

                    // Any errcode other than "200", or a success with no units, shows the empty
                    // state.
                    if (errcode.equals("200")) {

                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        // This replaces the initial empty list with the server data that the
                        // adapter will read.
                        units = userOfProject.getMsg().getUnits();
                        if (units == null) {
                            units = new ArrayList<>();
                        }
                        if (units != null && units.size() > 0) {
                            setData();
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
        });
    }

    private void setData() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);

        // 把自己屏蔽
        int i;
        // Each pass walks a unit's users from the end, so removing index n does not shift the
        // users still to be checked. break stops after the last matching entry, so a duplicated id
        // keeps its earlier copies. Units are never removed, even when emptied, so an empty group
        // header can remain.
        for (i = 0; i < units.size(); i++) {
            UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
            if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                int size = unitsEntity.getUsers().size() - 1;
                for (int n = size; n >= 0; n--) {
                    UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = unitsEntity.getUsers().get(n);
                    if (user_id.equals(usersEntity.getUser_id() + "")) {
                        unitsEntity.getUsers().remove(n);
                        break;
                    }
                }
            }


        }

        // 把责任人屏蔽
        if (!TextUtils.isEmpty(head_user)) {
            for (i = 0; i < units.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
                if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                    int size = unitsEntity.getUsers().size() - 1;
                    for (int n = size; n >= 0; n--) {
                        UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = unitsEntity.getUsers().get(n);
                        if (head_user.equals(usersEntity.getUser_id() + "")) {
                            unitsEntity.getUsers().remove(n);
                            break;
                        }
                    }
                }


            }
        }

        // 把被检查人屏蔽
        if (!TextUtils.isEmpty(be_checked_user)) {
            for (i = 0; i < units.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
                if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                    int size = unitsEntity.getUsers().size() - 1;
                    for (int n = size; n >= 0; n--) {
                        UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = unitsEntity.getUsers().get(n);
                        if (be_checked_user.equals(usersEntity.getUser_id() + "")) {
                            unitsEntity.getUsers().remove(n);
                            break;
                        }
                    }
                }


            }
        }

        // Users passed in by the caller are matched by string form of user_id and removed at most
        // once per unit, so the same person is never offered twice.
        if (usersEntityList != null && usersEntityList.size() > 0) {
            for (int n = 0; n < usersEntityList.size(); n++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(n);

                for (i = 0; i < units.size(); i++) {
                    UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
                    if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                        int size = unitsEntity.getUsers().size() - 1;
                        for (int j = size; j >= 0; j--) {
                            UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntitys = unitsEntity.getUsers().get(j);
                            if ((usersEntity.getUser_id() + "").equals(usersEntitys.getUser_id() + "")) {
                                unitsEntity.getUsers().remove(j);
                                break;
                            }
                        }
                    }


                }

            }

        }

        // The adapter is attached only after all filtering, so the list stays empty until data
        // arrives and is filtered.
        departmentAdapter = new DepartmentAdapter();
        elv_person.setAdapter(departmentAdapter);
    }

    private class DepartmentAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit with a null users list shows as a header with no children.
            if (units.get(groupPosition).getUsers() != null) {
                return units.get(groupPosition).getUsers().size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (units.get(groupPosition).getUsers() != null) {
                return units.get(groupPosition).getUsers().get(childPosition);
            } else {
                return null;
            }

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are always zero and hasStableIds is false, so rows cannot be tracked by id
            // across data changes.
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
            ViewHolder gholder;
            if (convertView == null) {
                gholder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                gholder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                gholder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(gholder);

            } else {
                gholder = (ViewHolder) convertView.getTag();
            }
            gholder.tv_type_name.setText(units.get(groupPosition).getName());


            if (isExpanded) {
                gholder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                gholder.iv_expand.setBackgroundResource(R.drawable.down);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder cholder;

            if (convertView == null) {
                cholder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                cholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                cholder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);


                convertView.setTag(cholder);
            } else {
                cholder = (ViewHolder) convertView.getTag();
            }
            // users is non-null here, because getChildrenCount returns 0 for a null list and no
            // child row is requested for that group.
            UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = units.get(groupPosition).getUsers().get(childPosition);
            cholder.tv_company_name.setText(usersEntity.getName());
            if (usersEntity.getIsChecked()) {
                cholder.iv_select.setSelected(true);
            } else {
                cholder.iv_select.setSelected(false);
            }
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder class serves both row kinds. Group rows fill only tv_type_name and iv_expand,
         * and child rows only tv_company_name and iv_select.
         */
        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;

            public TextView tv_company_name;
            public ImageView iv_select;

        }

    }
}
