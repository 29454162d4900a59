package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目经理选人
 */
public class PMPeopleActivity extends BaseActivity {
    private ExpandableListView elv_person;
    /**
     * The response replaces this list wholesale. The adapter reads the field on every call rather
     * than keeping a copy.
     */
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private UserOfProject userOfProject;
    private String project_group_id;
    private String user_id;

    /**
     * 成员选择界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_pm_people);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("选择人员");
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        // Defaults to an empty string, which matches no concatenated id, so with no stored user
        // nobody is blocked as self.
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        elv_person = (ExpandableListView) findViewById(R.id.elv_person);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        elv_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Ids are compared as strings; concatenation turns the bean's id into text.
                // Picking yourself shows a toast and keeps the page open.
                if(user_id.equals(""+units.get(groupPosition).getUsers().get(childPosition).getUser_id())){
                    ToastUtils.shortgmsg(context, "不能分享给自己！");
                    return true;
                }
                // The result reuses the Intent that started this page, so the caller gets its own
                // extras back along with name and user_id.
                Intent intent = getIntent();
                intent .putExtra("name",units.get(groupPosition).getUsers().get(childPosition).getName());
                intent .putExtra("user_id",""+units.get(groupPosition).getUsers().get(childPosition).getUser_id());

                setResult(RESULT_OK,intent);
                finish();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The Authorization header carries the stored token as is, with no scheme prefix.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unitKinds", "2,3");
        params.addQueryStringParameter("leader", "-1");
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + msg.toString());
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The page leaves the loading state before parsing. A non-200 errcode or an empty
                // unit list then switches it to the no-data view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException if either key is missing, which skips the
                    // whole update.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);

                        units = userOfProject.getMsg().getUnits();
                        // The adapter is built only when there is at least one unit.
                        if(units!=null&&units.size()>0){
                            setData();
                        }else{
                            loadNoData();
                        }
                    }else{
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));

    }

    /**
     * 设置数据
     */
    private void setData() {
            // A new adapter is attached on each successful load. It holds no data of its own and
            // reads units.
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
            // A unit without a users array counts as having no children, so getChildView is never
            // asked for its rows.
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
            // All ids are 0, which is why hasStableIds returns false.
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
            View view;
            ViewHolder holder = null;
            // Group and child rows are recycled separately, so a recycled view's holder always has
            // the fields its own branch filled in.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_type_name.setText(units.get(groupPosition).getName());

            // The arrow is set on every bind because a recycled group view keeps its previous
            // state.
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {

                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }

            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }


            // users is non-null here because getChildrenCount returns 0 for units without one.
            UserOfProject.MsgEntity.UnitsEntity.UsersEntity person = units.get(groupPosition).getUsers().get(childPosition);

            holder.tv_company_name.setText(person.getName());

            // Selection is set in both directions because a recycled row keeps the previous row's
            // state.
            if (person.getIsChecked()) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }


            return view;
        }

        /**
         * One holder class serves both row kinds. Group rows fill only the first two fields, and
         * child rows only the last two.
         */
        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public TextView tv_company_name;
            public ImageView iv_select;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the child click listener never fires.
            return true;
        }
    }
}
