package com.mellania.ejianli.ui.safemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.ProjectUnitBean;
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
 * Picks construction units (company tab, a flat list) or project units (project tab, units grouped
 * under projects). With isSingle, tapping a unit row returns it at once. Otherwise tv_finish
 * returns the whole lists with their selection flags, and the caller has to filter them.
 */
public class KinTaiUnitActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_finish;

    private ListView list_view;

    private EditText edit_search;

    private TextView tv_search_cancel;

    private Button btn_company;

    private Button btn_project;

    private LinearLayout ll_search;

    private ImageView iv_all_select;

    private RelativeLayout rl_select_all;

    private ExpandableListView elv_project;

    private boolean isSingle;
    private List<GetUnitsByType.Unit> units = new ArrayList<>();
    private UnitAdapter unitAdapter;
    private GetUnitsByType getUnitsByType;

    private int pageIndex = 1;
    private int pageSize = 50;
    private int totalPage = 0;
    private ProjectUnitBean projectUnitBean;
    private boolean unitAllSelect = false;
    private boolean projectAllSelect = false;
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the lookups in bindView, which rely on the layout being set.
        setViewLoad(R.layout.activity_kin_tai_unit, R.id.ll_top, R.id.list_view);
        // isSingle must be read before any data is loaded, because setSelect and the click
        // handlers depend on it.
        fetchIntent();
        bindView();
        setListener();
        initData();
        // Both requests start together, and each calls loadSuccess/loadNoData/loadNonet. An empty
        // project list shows no-data only while the project tab is showing.
        getData();
        getProjectData();
    }

    private void initData() {
        btn_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.font_red));
        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));
        // The search bar appears only for the jiafang unit, matching the network query in getData.
        if (Util.isCurrentUnitIsJiafang(KinTaiUnitActivity.this)) {
            ll_search.setVisibility(View.VISIBLE);
        }
        list_view.setVisibility(View.VISIBLE);
        elv_project.setVisibility(View.GONE);
    }

    private void fetchIntent() {
        isSingle = getIntent().getBooleanExtra("isSingle", false);
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        list_view = (ListView) findViewById(R.id.list_view);
        edit_search = (EditText) findViewById(R.id.edit_search);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        btn_company = (Button) findViewById(R.id.btn_company);
        btn_project = (Button) findViewById(R.id.btn_project);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
        rl_select_all = (RelativeLayout) findViewById(R.id.rl_select_all);
        elv_project = (ExpandableListView) findViewById(R.id.elv_project);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        btn_project.setOnClickListener(this);
        iv_all_select.setOnClickListener(this);
        //列表的点击点击事件
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode writes unit_id and name onto the launching Intent and returns
                // immediately.
                if (isSingle) {
                    GetUnitsByType.Unit unit = units.get(position);
                    Intent intent = getIntent();
                    intent.putExtra("unit_id", unit.unit_id);
                    intent.putExtra("name", unit.name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The model flag and the row icon are changed directly, without
                    // notifyDataSetChanged. Select-all is then recomputed from the model.
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
                    if (units.get(position).isSelected) {
                        units.get(position).isSelected = false;
                        imageView.setSelected(false);
                    } else {
                        units.get(position).isSelected = true;
                        imageView.setSelected(true);
                    }
                    isSelectAllUnit();
                }
            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searching re-runs the unit query with the current text, and this clears any
                    // unit selection.
                    getData();// 进行检索的事情
                }
                // Returning false lets the EditText still receive the key.
                return false;
            }
        });
    }

    /**
     * Select-all is on only when every unit is selected. An empty list also ends up true.
     */
    private void isSelectAllUnit() {
        for (int i = 0; i < units.size(); i++) {
            if (!units.get(i).isSelected) {
                unitAllSelect = false;
                iv_all_select.setSelected(false);
                return;
            }
        }
        unitAllSelect = true;
        iv_all_select.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back://退出整个页面
                finish();
                break;
            case R.id.btn_company://公司
                // The select-all icon is shared by both tabs, so each tab restores it from its own
                // flag.
                initData();
                type = "1";
                if (unitAllSelect) {
                    iv_all_select.setSelected(true);
                } else {
                    iv_all_select.setSelected(false);
                }
                if (units != null && units.size() > 0) {
                    loadSuccess();
                    if (!isSingle) {
                        if (units.size() == 1) {
                            rl_select_all.setVisibility(View.GONE);
                        } else {
                            rl_select_all.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    loadNoData();
                }
                break;
            case R.id.btn_project://项目
                type = "2";
                if (projectAllSelect) {
                    iv_all_select.setSelected(true);
                } else {
                    iv_all_select.setSelected(false);
                }
                btn_project.setSelected(true);
                btn_project.setTextColor(getResources().getColor(R.color.font_red));
                btn_company.setSelected(false);
                btn_company.setTextColor(getResources().getColor(R.color.white));
                // The search box filters only the unit query, so it is hidden on the project tab.
                ll_search.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
                elv_project.setVisibility(View.VISIBLE);
                if (projectBeanList != null && projectBeanList.size() > 0) {
                    loadSuccess();
                    if (!isSingle) {
                        if (projectBeanList.size() == 1) {
                            rl_select_all.setVisibility(View.GONE);
                        } else {
                            rl_select_all.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    loadNoData();
                }
                break;
            case R.id.tv_finish://保存并返回上一页面
                Intent intent = getIntent();
                // A selected company unit takes priority: both lists are returned, and the loop
                // stops at the first hit.
                if (units != null && units.size() > 0) {
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).isSelected) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("units", (Serializable) units);
                            bundle.putSerializable("projectBeanList", (Serializable) projectBeanList);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                    }
                }
                // Only the units inside a project count here. A project whose isSelect is true but
                // whose units are all unselected does not allow finishing.
                if (projectBeanList != null && projectBeanList.size() > 0) {
                    for (int i = 0; i < projectBeanList.size(); i++) {
                        for (int j = 0; projectBeanList.get(i).units != null && j < projectBeanList.get(i).units.size(); j++) {
                            if (projectBeanList.get(i).units.get(j).isSelect) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("projectBeanList", (Serializable) projectBeanList);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                                return;
                            }
                        }
                    }
                }
                ToastUtils.shortgmsg(context, "请选择公司或者项目！");

                break;
            case R.id.tv_search_cancel:
                //清除数据
                //收回键盘的事情
                edit_search.setText("");
                edit_search.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(edit_search
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                // With the text cleared, the reload fetches the unfiltered unit list.
                getData();
                break;
            case R.id.iv_all_select:
                // type tells which tab is showing, "1" for units and "2" for projects. Select-all
                // acts only on that tab's list.
                if ("1".equals(type)) {
                    if (units != null && units.size() > 0) {
                        if (unitAllSelect) {//取消选择
                            unitAllSelect = false;
                            iv_all_select.setSelected(false);
                            for (int j = 0; j < units.size(); j++) {
                                units.get(j).isSelected = false;
                            }
                            unitAdapter.notifyDataSetChanged();
                        } else {//全部选中
                            unitAllSelect = true;
                            iv_all_select.setSelected(true);
                            for (int j = 0; j < units.size(); j++) {
                                units.get(j).isSelected = true;
                            }
                            unitAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (projectBeanList != null && projectBeanList.size() > 0) {
                        if (projectAllSelect) {//取消选择
                            projectAllSelect = false;
                            iv_all_select.setSelected(false);
                            for (int j = 0; j < projectBeanList.size(); j++) {
                                projectBeanList.get(j).isSelect = false;
                                for (int k = 0; projectBeanList.get(j).units != null && k < projectBeanList.get(j).units.size(); k++) {
                                    projectBeanList.get(j).units.get(k).isSelect = false;
                                }
                            }
                            projectAdapter.notifyDataSetChanged();
                        } else {//全部选中
                            // Selecting all projects also selects every unit inside them.
                            projectAllSelect = true;
                            iv_all_select.setSelected(true);
                            for (int j = 0; j < projectBeanList.size(); j++) {
                                projectBeanList.get(j).isSelect = true;
                                for (int k = 0; projectBeanList.get(j).units != null && k < projectBeanList.get(j).units.size(); k++) {
                                    projectBeanList.get(j).units.get(k).isSelect = true;
                                }
                            }
                            projectAdapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
        }
    }

    //我的施工单位
    private void getData() {
        // Every reload drops the unit selection, so the select-all icon is reset to match.
        unitAllSelect = false;
        iv_all_select.setSelected(false);
        // Users outside the jiafang unit see only their own unit, built from stored preferences
        // with no request. Jiafang users query all their construction units, filtered by the
        // search text.
        if (!Util.isCurrentUnitIsJiafang(this)) {
            units.clear();
            GetUnitsByType getUnitsByType = new GetUnitsByType();
            // Unit is an inner class, so it needs an outer GetUnitsByType instance. This local
            // shadows the field of the same name.
            GetUnitsByType.Unit unit = getUnitsByType.new Unit();
            unit.unit_id = SpUtils.getInstance(this).getString("unit_id", "");
            unit.name = SpUtils.getInstance(this).getString("unit_name", "");
            units.add(unit);
            units.get(0).isSelected = false;
            unitAdapter = new UnitAdapter();
            list_view.setAdapter(unitAdapter);

            setSelect();
            return;
        } else {
            loadStart();
            String token = SpUtils.getInstance(context).get("token", null);
            String url = ConstantUtils.getMyConstrctionUnits;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("Authorization", token);

            // type -1 is sent on every unit query. The name filter is added only when the trimmed
            // search text is not empty.
            requestParams.addQueryStringParameter("type", "-1");
            if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                requestParams.addQueryStringParameter("name", edit_search.getText().toString().trim());
            }


            httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, "没有数据");
                    loadNonet();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("manager", responseInfo.result.toString());
                    // The page is shown before parsing. An empty result or an error code then
                    // switches it to the no-data view.
                    loadSuccess();
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (errcode.equals("200")) {
                            getUnitsByType = JsonUtils.ToGson(msg, GetUnitsByType.class);
                            // This replaces the units reference. UnitAdapter reads the field each
                            // time, so the new adapter shows the new list. A missing units array
                            // leaves the field null, which the null checks in onClick allow for.
                            units = getUnitsByType.units;
                            Log.e("TAG", (units == null ? 0 : units.size()) + "");
                            if (units != null && units.size() > 0) {
                                for (int i = 0; i < units.size(); i++) {
                                    units.get(i).isSelected = false;
                                }
                                unitAdapter = new UnitAdapter();
                                list_view.setAdapter(unitAdapter);
                                setSelect();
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
    }

    /**
     * In multi-select mode the select-all bar is pointless for a single unit, so it is hidden. In
     * single mode a row tap already finishes, so both select-all and the finish button are hidden.
     */
    private void setSelect(){
        if (!isSingle) {
            if (units.size() == 1) {
                rl_select_all.setVisibility(View.GONE);
            } else {
                rl_select_all.setVisibility(View.VISIBLE);
            }
        } else {//单选框之后直接finish
            rl_select_all.setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
        }

    }
    private List<ProjectUnitBean.ProjectBean> projectBeanList = new ArrayList<>();

    //项目
    private void getProjectData() {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("status", "1");
        // pageIndex stays 1 in this class, so only the first 50 projects are requested. getUnits=1
        // asks for each project's units along with it.
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("getUnits", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    loadSuccess();
                    if ("200".equals(errcode)) {
                        projectUnitBean = JsonUtils.ToGson(msg, ProjectUnitBean.class);
                        // clear() empties the previous list object. The field then points at the
                        // parsed groups, which may be null.
                        if (projectBeanList != null) {
                            projectBeanList.clear();
                        }
                        projectBeanList = projectUnitBean.groups;
                        if (projectBeanList != null && projectBeanList.size() > 0) {
                            projectAdapter = new ProjectAdapter();
                            elv_project.setAdapter(projectAdapter);
                        } else if ("2".equals(type)) {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the server's msg text and the no-network view.
                        loadNonet();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ProjectAdapter projectAdapter;

    private class ProjectAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return projectBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (projectBeanList.get(groupPosition).units != null) {
                return projectBeanList.get(groupPosition).units.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return projectBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (projectBeanList.get(groupPosition).units != null) {
                return projectBeanList.get(groupPosition).units.get(childPosition);
            } else {
                return null;
            }
        }

        /**
         * Ids are constant and hasStableIds is false, so the list does not rely on ids to keep
         * rows.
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View
                convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = View.inflate(context, R.layout.item_project_group, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.tv_company_name.setText(projectBeanList.get(groupPosition).name);
            holder.iv_select.setSelected(projectBeanList.get(groupPosition).isSelect);
            final GroupHolder finalHolder1 = holder;
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a project copies its new state to every unit under it, so the group
                    // and child flags stay consistent.
                    projectBeanList.get(groupPosition).isSelect = !projectBeanList.get(groupPosition).isSelect;
                    finalHolder1.iv_select.setSelected(projectBeanList.get(groupPosition).isSelect);
                    for (int i = 0; projectBeanList.get(groupPosition).units != null && i < projectBeanList.get(groupPosition).units.size(); i++) {
                        projectBeanList.get(groupPosition).units.get(i).isSelect = projectBeanList.get(groupPosition).isSelect;
                    }
                    isSelectAllProject();
                }
            });
            if (isExpanded) {
                holder.iv_status.setBackgroundResource(R.drawable.jlhl_bottom);
            } else {
                holder.iv_status.setBackgroundResource(R.drawable.jlhl_right);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
                convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_project_unit, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.tv_company_name.setText(projectBeanList.get(groupPosition).units.get(childPosition).name);
            holder.iv_select.setSelected(projectBeanList.get(groupPosition).units.get(childPosition).isSelect);
            final ChildHolder finalHolder = holder;
            // isChildSelectable returns false, so child taps are handled by this row listener
            // instead of the ExpandableListView child click. Listeners are set again on every bind
            // because rows are recycled and the positions are captured.
            holder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    projectBeanList.get(groupPosition).units.get(childPosition).isSelect
                            = !projectBeanList.get(groupPosition).units.get(childPosition).isSelect;
                    finalHolder.iv_select.setSelected(projectBeanList.get(groupPosition).units.get(childPosition).isSelect);
                    isSelectProject(groupPosition);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * A project is marked selected as soon as any one of its units is selected, not only when all
     * of them are. isSelectAllProject refreshes the adapter on both branches.
     */
    private void isSelectProject(int groupPosition) {
        for (int i = 0; i < projectBeanList.get(groupPosition).units.size(); i++) {
            if (projectBeanList.get(groupPosition).units.get(i).isSelect) {
                projectBeanList.get(groupPosition).isSelect = true;
                projectAdapter.notifyDataSetChanged();
                isSelectAllProject();
                return;
            }
        }
        projectBeanList.get(groupPosition).isSelect = false;
        isSelectAllProject();
    }

    /**
     * Select-all turns on only when every project group is flagged. An empty list also ends up
     * true, because the loop never runs.
     */
    public void isSelectAllProject() {
        for (int i = 0; i < projectBeanList.size(); i++) {
            if (projectBeanList.get(i).isSelect == false) {
                projectAllSelect = false;
                iv_all_select.setSelected(false);
                projectAdapter.notifyDataSetChanged();
                return;
            }
        }
        projectAllSelect = true;
        iv_all_select.setSelected(true);
        projectAdapter.notifyDataSetChanged();
    }

    static class ChildHolder {
        public ImageView iv_select;
        public TextView tv_company_name;
        public LinearLayout ll_child;
    }

    static class GroupHolder {
        public ImageView iv_select;
        public TextView tv_company_name;
        public ImageView iv_status;
    }

    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GetUnitsByType.Unit unit = units.get(position);
            viewHolder.tv_company_name.setText(unit.name);
            if (unit.isSelected) {
                viewHolder.iv_select.setSelected(true);
            } else {
                viewHolder.iv_select.setSelected(false);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
        // Reload fetches both lists again and starts projects from the first page.
        pageIndex = 1;
        getProjectData();
    }
}
