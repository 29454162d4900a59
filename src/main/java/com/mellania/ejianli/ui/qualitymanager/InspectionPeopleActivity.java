package com.mellania.ejianli.ui.qualitymanager;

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
 * Picks project users grouped by unit. Types "2" and "5" allow several picks and return them with
 * the finish button; any other type returns one user as soon as it is tapped.
 */
public class InspectionPeopleActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private ExpandableListView elv_person;
    private UserOfProject userOfProject;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<UserOfProject.MsgEntity.UnitsEntity>();
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<UserOfProject.MsgEntity
            .UnitsEntity.UsersEntity>();
    private DepartmentAdapter departmentAdapter;
    private String type;
    private String leader_excutor;
    private String be_patrol_user;
    private String project_group_id;
    private String internallyPiloting;
    private String insert_unit_type_id;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_people, R.id.rl_top, R.id.elv_person);
        fetchIntent();
        bindViews();
        setListener();
        getData();

        // Only types "2" and "5" show the finish button, which matches the multi-select branch in
        // the child click listener.
        if ("1".equals(type)) {
            tv_title.setText("责任人");
        } else if ("2".equals(type)) {
            tv_title.setText("检查人员");
            tv_finish.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            tv_title.setText("被检查方");
        } else if ("4".equals(type)) {
            tv_title.setText("责任人");
        } else if ("5".equals(type)) {
            tv_title.setText("整改组人员");
            tv_finish.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        leader_excutor = getIntent().getStringExtra("leader_excutor");
        be_patrol_user = getIntent().getStringExtra("be_patrol_user");
        // Users chosen on an earlier visit, passed back under the same key this screen returns.
        // setData removes them from the list so they cannot be picked twice. May be null when the
        // caller sends none.
        usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) getIntent()
                .getSerializableExtra("usersEntityList");
        project_group_id = getIntent().getStringExtra("project_group_id");
        internallyPiloting = getIntent().getStringExtra("internallyPiloting");
        insert_unit_type_id = getIntent().getStringExtra("insert_unit_type_id");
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
                // In single-select mode user_id goes back as a String. The + "" works the same
                // whether the getter returns a number or a String.
                if (!"2".equals(type) && !"5".equals(type)) {
                    Intent intent = getIntent();
                    intent.putExtra("name", units.get(groupPosition).getUsers().get(childPosition).getName());
                    intent.putExtra("user_id", units.get(groupPosition).getUsers().get(childPosition).getUser_id() + "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Both the model flag and the row view are toggled. getChildView and the
                    // finish button read the flag, so the choice survives row recycling and
                    // collapsing a group.
                    ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                    if (units.get(groupPosition).getUsers().get(childPosition).getIsChecked()) {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(false);
                        iv_select.setSelected(false);
                    } else {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(true);
                        iv_select.setSelected(true);
                    }
                }
                // Returning true consumes the click, so the list does no default handling of its
                // own.
                return true;
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> selectList = new ArrayList<UserOfProject
                        .MsgEntity.UnitsEntity.UsersEntity>();
                // Collects checked users from every unit, in group order then child order.
                for (int i = 0; i < units.size(); i++) {
                    if (units.get(i).getUsers() == null) {
                        continue;
                    }
                    int size = units.get(i).getUsers().size();
                    for (int j = 0; j < size; j++) {
                        if (units.get(i).getUsers().get(j).getIsChecked()) {
                            selectList.add(units.get(i).getUsers().get(j));
                        }
                    }
                }

                // An empty selection only shows a toast. The result is still set and the screen
                // still closes.
                if (selectList.size() <= 0) {
                    ToastUtils.shortgmsg(this, "请选择参与人！");
                }

                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // Returned under "usersEntityList", the same key fetchIntent reads, so a caller
                // can send it back to exclude these users next time.
                bundle.putSerializable("usersEntityList", (Serializable) selectList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * 获取项目的成员
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String currentUnitId = SpUtils.getInstance(context).get("unit_id", null);
        String currentUnit_type = SpUtils.getInstance(context).get("unit_type", null);
        String httpUrl;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // A project group id picks the group endpoint with unit filters. Without it, units come
        // from the parent-units endpoint with need_user=1.
        if (!TextUtils.isEmpty(project_group_id)) {
            httpUrl = ConstantUtils.getUsersOfProjectGroupByUnitV2;
            params.addQueryStringParameter("project_group_id", project_group_id);
            UtilLog.e("TAG", "project_group_id" + project_group_id);
            UtilLog.e("TAG", "insert_unit_type_id" + insert_unit_type_id);
            // Branch order decides the filter. The Jiafang check wins first. Each of the next
            // three branches limits the result to one unit kind and the current unit_id. Every
            // group branch sends leader=-1.
            if (Util.isCurrentUnitIsJiafang(context)) {
                params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
                params.addQueryStringParameter("leader", "-1");
            } else if (Util.isCurrentUnitIsJianli(context) && ("1".equals(internallyPiloting)
                    || "4".equals(insert_unit_type_id))) {//监理起的内部试点
                params.addQueryStringParameter("unitKinds", "4");
                params.addQueryStringParameter("leader", "-1");
                params.addQueryStringParameter("unit_id", currentUnitId);
            } else if ("2".equals(currentUnit_type) && ("1".equals(internallyPiloting)
                    || "2".equals(insert_unit_type_id))) {
                params.addQueryStringParameter("unitKinds", "2");
                params.addQueryStringParameter("leader", "-1");
                params.addQueryStringParameter("unit_id", currentUnitId);
            } else if ("3".equals(currentUnit_type) && ("1".equals(internallyPiloting)
                    || "3".equals(insert_unit_type_id))) {
                params.addQueryStringParameter("unitKinds", "3");
                params.addQueryStringParameter("leader", "-1");
                params.addQueryStringParameter("unit_id", currentUnitId);
            } else {
                params.addQueryStringParameter("unitKinds", "1,2,3,4,7,8");
                params.addQueryStringParameter("leader", "-1");
            }

        } else {
            httpUrl = ConstantUtils.getUnitsByParentUnits;
            params.addQueryStringParameter("need_user", "1");
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The whole body is parsed here, not the "msg" string, so UserOfProject
                        // follows the errcode/msg envelope.
                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        // The server list replaces units, and the adapter is built only when the
                        // list is non-empty.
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


    /**
     * 设置数据
     */
    private void setData() {
        // Removes at most one user per unit whose id matches leader_excutor. Ids are compared as
        // strings. The backward walk plus break means removing an item never shifts an index still
        // to be visited.
        if (!TextUtils.isEmpty(leader_excutor)) {
            for (int i = 0; i < units.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
                if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                    for (int j = unitsEntity.getUsers().size() - 1; j >= 0; j--) {
                        if (leader_excutor.equals("" + unitsEntity.getUsers().get(j).getUser_id())) {
                            unitsEntity.getUsers().remove(j);
                            break;
                        }
                    }
                }
            }
        }

        // Same single removal per unit, this time for be_patrol_user.
        if (!TextUtils.isEmpty(be_patrol_user)) {
            for (int i = 0; i < units.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
                if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                    for (int j = unitsEntity.getUsers().size() - 1; j >= 0; j--) {
                        if (be_patrol_user.equals("" + unitsEntity.getUsers().get(j).getUser_id())) {
                            unitsEntity.getUsers().remove(j);
                            break;
                        }
                    }
                }
            }
        }

        // For each user chosen earlier, drops the first match from every unit. The cost grows as
        // chosen users × units × members.
        if (usersEntityList != null && usersEntityList.size() > 0) {
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                for (int j = 0; j < units.size(); j++) {
                    UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(j);
                    if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                        for (int k = unitsEntity.getUsers().size() - 1; k >= 0; k--) {
                            if (("" + usersEntity.getUser_id()).equals("" + unitsEntity.getUsers().get(k)
                                    .getUser_id())) {
                                unitsEntity.getUsers().remove(k);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A new adapter is built only after the filtering above, so the list never shows excluded
        // users.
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

            // Units with null users report zero children, so getChildView, which assumes a list,
            // is never called for them.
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
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are all 0 and hasStableIds is false, so rows are tracked by position only.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // One ViewHolder class serves both row types, and each fills only its own fields.
            // Group and child views are recycled separately, so a tag always matches its layout.
            ViewHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                groupHolder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                groupHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolder) convertView.getTag();
            }

            UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(groupPosition);
            groupHolder.tv_type_name.setText(unitsEntity.getName());
            if (isExpanded) {
                groupHolder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                groupHolder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final
        ViewGroup parent) {
            ViewHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                childHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                childHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolder) convertView.getTag();
            }

            UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = units.get(groupPosition).getUsers().get
                    (childPosition);
            childHolder.tv_company_name.setText(usersEntity.getName());

            if (usersEntity.getIsChecked()) {
                childHolder.iv_select.setSelected(true);
            } else {
                childHolder.iv_select.setSelected(false);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public ImageView iv_select;
            public TextView tv_company_name;
        }
    }
}
