package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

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
import com.mellania.ejianli.bean.ReturnUser;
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
 * Picks users of the project group, grouped by unit. By default a tap returns one user at once.
 * With more_person, rows toggle a check and the finish button returns all checked users.
 */
public class SafetyEducationPeopleActivity extends BaseActivity {

    private String project_group_id;
    private ArrayList<String> userList = new ArrayList<>();
    private String title_name;
    private ImageView iv_back;
    private TextView tv_title;
    private ExpandableListView elv_person;
    private UserOfProject userOfProject;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private boolean more_person;
    private TextView tv_finish;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_directive_people, R.id.rl_top, R.id.elv_person);

        fetchIntent();

        bindViews();

        setListener();

        getData();
        if (!TextUtils.isEmpty(title_name)) {
            tv_title.setText(title_name);
        }
        if (more_person) {
            tv_finish.setVisibility(View.VISIBLE);
        }

    }

    private void fetchIntent() {
        // This is null when the extra is absent; setData skips filtering in that case.
        userList = getIntent().getStringArrayListExtra("userList");
        title_name = getIntent().getStringExtra("title_name");
        more_person = getIntent().getBooleanExtra("more_person", false);
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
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
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The model flag and the row icon are flipped together, so the change shows
                // without a refresh. getChildView restores the icon from the flag when the row is
                // recycled.
                if (more_person) {
                    ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                    //判断是否已选中
                    if (units.get(groupPosition).getUsers().get(childPosition).getIsChecked()) {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(false);
                        iv_select.setSelected(false);
                    } else {
                        units.get(groupPosition).getUsers().get(childPosition).setIsChecked(true);
                        iv_select.setSelected(true);
                    }
                } else {
                    // The launching intent is reused as the result. Its original extras, such as
                    // userList and title_name, go back along with name, user_id and user_pic.
                    Intent intent = getIntent();
                    intent.putExtra("name", units.get(groupPosition).getUsers().get(childPosition).getName());
                    intent.putExtra("user_id", units.get(groupPosition).getUsers().get(childPosition).getUser_id() + "");
                    intent.putExtra("user_pic", units.get(groupPosition).getUsers().get(childPosition).getUser_pic() + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Returning true consumes the click in both modes.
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
                // Collects checked users from all units in list order. With none checked, a toast
                // is shown and the screen stays open.
                List<ReturnUser> returnUsers = new ArrayList<>();
                for (int i = 0; i < units.size(); i++) {
                    for (int j = 0; units.get(i).getUsers() != null && j < units.get(i).getUsers().size(); j++) {
                        if (units.get(i).getUsers().get(j).getIsChecked()) {
                            ReturnUser returnUser = new ReturnUser();
                            returnUser.user_id = units.get(i).getUsers().get(j).getUser_id() + "";
                            returnUser.user_name = units.get(i).getUsers().get(j).getName();
                            returnUser.user_pic = units.get(i).getUsers().get(j).getUser_pic();
                            returnUsers.add(returnUser);
                        }
                    }
                }
                if (returnUsers.size() <= 0) {
                    ToastUtils.shortgmsg(this, "请选择人员！");
                    return;
                }
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // returnUsers is an ArrayList, which is Serializable. The caller reads it back
                // under "userList".
                bundle.putSerializable("userList", (Serializable) returnUsers);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }


    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unitKinds", "1,2,3,4,6,7,8,15,16,18");
        utils.send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "没有数据");
                        UtilLog.e("tag", "" + msg.toString());
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        // The loaded state is set before parsing. A non-200 code or empty units
                        // then switches to the no-data view, while a JSONException only prints and
                        // leaves the loaded state.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // The full response is parsed again into UserOfProject, and units
                                // is replaced. The adapter is created only afterwards in setData.
                                userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                                units = userOfProject.getMsg().getUnits();
                                // 请求成功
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
     * 从各单位中移除userList里已有的人员，并设置适配器
     */
    private void setData() {

        // Removes every user whose id is already in userList, so an already chosen person cannot
        // be picked again. Each unit loses at most one match per id; a user listed under two units
        // is removed from both. For example, ids ["5"] against unit users 3, 5, 8 leaves 3 and 8.
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String id = userList.get(i);
                for (int j = 0; j < units.size(); j++) {
                    UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(j);
                    if (unitsEntity.getUsers() != null && unitsEntity.getUsers().size() > 0) {
                        for (int k = unitsEntity.getUsers().size() - 1; k >= 0; k--) {

                            // user_id is compared as a string, so userList must hold ids in their
                            // string form.
                            if (id.equals(units.get(j).getUsers().get(k).getUser_id() + "")) {
                                units.get(j).getUsers().remove(k);
                                break;
                            }
                        }
                    }


                }


            }

        }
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
            // A unit with null users counts as an empty group. Because of this, getChildView is
            // only reached for units whose list is non-null.
            if (units.get(groupPosition).getUsers() != null) {
                return units.get(groupPosition).getUsers().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (units.get(groupPosition).getUsers() != null) {
                return units.get(groupPosition).getUsers().get(childPosition);
            }
            return null;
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
            ViewHolder holder;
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
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = units.get(groupPosition).getUsers().get(childPosition);

            // Each row shows the name and title joined by a dash.
            holder.tv_company_name.setText(usersEntity.getName() + "—" + usersEntity.getTitle());

            if (usersEntity.getIsChecked()) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }


            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder class serves both row kinds. Group rows fill tv_type_name and iv_expand;
         * child rows fill iv_select and tv_company_name.
         */
        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_select;
            public TextView tv_company_name;
            public ImageView iv_expand;

        }


    }


}
