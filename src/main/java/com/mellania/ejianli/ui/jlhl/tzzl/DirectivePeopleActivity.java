package com.mellania.ejianli.ui.jlhl.tzzl;

import android.content.Intent;
import android.os.Bundle;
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
 * 描述：交底人选择
 */
public class DirectivePeopleActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_finish;
    private ExpandableListView elv_person;

    private UserOfProject userOfProject;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private String project_group_id;
    /**
     * 已经选择的用户列表
     */
    private ArrayList<String> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. fetchIntent must run before getData, because the request uses
        // project_group_id and the later filtering uses userList. bindViews must run before
        // setListener.
        super.onCreate(savedInstanceState);
        //填充内容，创建view
        setViewLoad(R.layout.activity_directive_people, R.id.rl_top, R.id.elv_person);
        //抓取意图对象数据
        fetchIntent();
        //绑定视图
        bindViews();
        //设置监听器
        setListener();
        //初始化数据
        getData();
    }

    /**
     * 抓取意图对象数据
     */
    private void fetchIntent() {
        // This is null when the caller passes no "userList" extra. setData checks for that.
        userList = getIntent().getStringArrayListExtra("userList");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A single child click returns one user right away as "name" and "user_id". The id
                // is turned into a String, and the result is put on the launching intent.
                // Returning true consumes the click.
                Intent intent = getIntent();
                intent.putExtra("name", units.get(groupPosition).getUsers().get(childPosition).getName());
                intent.putExtra("user_id", units.get(groupPosition).getUsers().get(childPosition).getUser_id() + "");
                setResult(RESULT_OK, intent);
                finish();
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
                // Collects every checked user across all units. Units whose getUsers() is null
                // are skipped.
                List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<>();
                for (int i = 0; i < units.size(); i++) {
                    if (units.get(i).getUsers() == null) {
                        continue;
                    }
                    int size = units.get(i).getUsers().size();
                    for (int j = 0; j < size; j++) {
                        if (units.get(i).getUsers().get(j).getIsChecked()) {
                            usersEntityList.add(units.get(i).getUsers().get(j));
                        }
                    }
                }
                // An empty selection leaves the screen open and shows a toast. Nothing is
                // returned.
                if (usersEntityList.size() > 0) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    //将list存到Bundle中
                    bundle.putSerializable("usersEntityList", (Serializable) usersEntityList);
                    //将包含list的bundle放到Intent中
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(this, "请选择人员！");
                }
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String unit_id=SpUtils.getInstance(context).get("unit_id", null);
        String url;
        url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(context, "没有数据");
                        UtilLog.e("tag", s.toString() + "");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        Log.e("tag", objectResponseInfo.result.toString());
                        // The loading state is cleared before the body is parsed. loadNoData may
                        // then replace it. A missing errcode or msg key makes getString throw
                        // JSONException.
                        loadSuccess();
                        String errcode = "";
                        String msg = "";
                        try {
                            JSONObject obj = new JSONObject(objectResponseInfo.result);
                            errcode = obj.getString("errcode");
                            msg = obj.getString("msg");
                            // errcode is compared as the string "200". Any other value counts as
                            // no data.
                            if (errcode.equals("200")) {
                                userOfProject = JsonUtils.ToGson(objectResponseInfo.result, UserOfProject.class);
                                // The server list replaces units. The adapter reads this field, so
                                // it is created only after this assignment.
                                units = userOfProject.getMsg().getUnits();
                                if (units == null) {
                                    units = new ArrayList<>();
                                }
                                if (units.size() > 0) {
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
     * 设置属性
     */
    private void setData() {
        // 去掉已经选择过的用户
        if (userList != null && userList.size() > 0) {
            // For each already-chosen id, each unit drops the matching user at most once. Ids are
            // compared as strings. The loop walks backwards so that removing an entry does not
            // move entries not yet visited. For example, with userList ["12"] and unit users 5,
            // 12, 30, the unit is left with 5, 30.
            for (int i = 0; i < userList.size(); i++) {
                String user_id = userList.get(i);
                for (int j = 0; j < units.size(); j++) {
                    UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(j);
                    if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                        for (int k = unitsEntity.getUsers().size() -1; k>=0; k--){
                            String user_ids = "" + unitsEntity.getUsers().get(k).getUser_id();
                            if (user_id.equals(user_ids)){
                                unitsEntity.getUsers().remove(k);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A new adapter is built on every successful load. units is non-empty at this point.
        departmentAdapter = new DepartmentAdapter();
        elv_person.setAdapter(departmentAdapter);
    }

    /**
     * 展开的列表适配器
     */
    private class DepartmentAdapter extends BaseExpandableListAdapter {

        class ViewHolder {

            public TextView tv_type_name;
            public ImageView iv_expand;
            public TextView tv_company_name;
            public ImageView iv_select;
        }

        @Override
        public int getGroupCount() {
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit with null users counts as having no children. Because of that, getChildView
            // is never asked for its rows.
            if (units.get(groupPosition).getUsers() != null)
                return units.get(groupPosition).getUsers().size();
            else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (units.get(groupPosition).getUsers() != null)
                return units.get(groupPosition).getUsers().get(childPosition);
            else {
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0 and hasStableIds is false, so the list does not rely on ids to keep
            // track of rows.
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
            // One ViewHolder class serves both row kinds. Group rows fill tv_type_name and
            // iv_expand, and child rows fill the other two. ExpandableListView recycles group
            // views and child views separately, so a holder only comes back to the method that
            // created it.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_type_name.setText(units.get(groupPosition).getName());
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Safe only because getChildrenCount returns 0 when the users list is null.
            UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = units.get(groupPosition).getUsers().get(childPosition);
            holder.tv_company_name.setText(usersEntity.getName());
            if (usersEntity.getIsChecked()) {
                // The selected state of iv_select is what shows a user as checked.
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // This must return true, or onChildClick never fires.
            return true;
        }
    }

}
