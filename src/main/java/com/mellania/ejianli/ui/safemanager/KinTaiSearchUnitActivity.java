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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * 搜索公司名称界面
 */
public class KinTaiSearchUnitActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView iv_back;
    private ListView list_view;
    private TextView tv_finish;
    private EditText edit_search;
    private TextView tv_search_cancel;
    private GetUnitsByType getUnitsByType;
    private List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();
    private UnitAdapter unitAdapter;
    private Button btn_company;
    private Button btn_project;
    private LinearLayout ll_search;

    /**
     * Pages are numbered from 1. totalPage comes from each successful project response.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int totalPage = 0;
    private XListView list_view_project;
    private ProjectAdapter projectAdapter;
    private List<InProjectGroups> list = new ArrayList<InProjectGroups>();
    private boolean isSingle;
    private ImageView iv_all_select;

    /**
     * There is one select-all icon shared by both tabs, so each list keeps its own flag, and
     * switching tabs restores the icon from that flag.
     */
    private boolean unitAllSelect = false;
    private boolean projectAllSelect = false;
    private RelativeLayout rl_select_all;

    private String type = "1";//表示数据来源    1表示是公司列表    2表示为项目列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_kin_tai_search_unit, R.id.ll_top, R.id.list_view);
        fetchIntent();
        bindView();
        setListener();
        initData();
        // Both lists are requested at start, so either tab can be shown without waiting.
        getData();
        getProjectData();

        // In single-select mode a tap returns at once, so select-all and finish are hidden.
        if (isSingle) {
            rl_select_all.setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
        } else {
            rl_select_all.setVisibility(View.VISIBLE);
            tv_finish.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        btn_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.font_red));

        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));

        ll_search.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.VISIBLE);
        list_view_project.setVisibility(View.GONE);
    }


    private void fetchIntent() {
        isSingle = getIntent().getBooleanExtra("isSingle", false);//true 表示单选  false表示多选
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
        list_view_project = (XListView) findViewById(R.id.list_view_project);
        iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
        rl_select_all = (RelativeLayout) findViewById(R.id.rl_select_all);

    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        btn_company.setOnClickListener(this);
        btn_project.setOnClickListener(this);
        // Pull-to-refresh is off, which is why onRefresh does nothing. Only load-more triggers
        // paging.
        list_view_project.setPullRefreshEnable(false);
        list_view_project.setPullLoadEnable(true);
        list_view_project.setXListViewListener(this);
        iv_all_select.setOnClickListener(this);


        //公司里面的item的点击事件
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isSingle) {
                    GetUnitsByType.Unit unit = units.get(position);
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras along with the ones added here.
                    Intent intent = getIntent();
                    intent.putExtra("unit_id", unit.unit_id);
                    intent.putExtra("name", unit.name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Only the tapped row's icon is flipped, with no notifyDataSetChanged. The
                    // adapter will show the same state from isSelected when rows are rebuilt.
                    ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                    if (units.get(position).isSelected) {
                        units.get(position).isSelected = false;
                        iv_select.setSelected(false);
                    } else {
                        units.get(position).isSelected = true;
                        iv_select.setSelected(true);
                    }

                    // Re-check after every toggle so the select-all icon follows the list.
                    isSelectAllUnit();
                }
            }
        });


        //项目的item的点击事件
        list_view_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //单选操作
                if (isSingle) {
                    // Click positions on this list run one ahead of the adapter index, so the
                    // tapped row is list.get(position - 1) while the adapter itself reads
                    // list.get(position).
                    InProjectGroups group = list.get(position - 1);
                    Intent intent = getIntent();
                    // The group id is sent as a string.
                    intent.putExtra("project_group_id", group.getProject_group_id() + "");
                    intent.putExtra("name", group.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                    if (list.get(position - 1).isSelected) {
                        list.get(position - 1).isSelected = false;
                        iv_select.setSelected(false);
                    } else {
                        list.get(position - 1).isSelected = true;
                        iv_select.setSelected(true);
                    }
                    // Re-check after every toggle so the select-all icon follows the list.
                    isSelectAllProject();
                }


            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and reruns the unit search with the current text.
                // Returning false lets the key event continue.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    getData();
                }
                return false;
            }
        });
    }


    /**
     * 是否在选中了所有的Unit
     */
    private void isSelectAllUnit() {
        // An empty unit list never enters the loop, so it counts as all selected.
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

    /**
     * 是否在选中了所有的项目
     */
    private void isSelectAllProject() {
        // As with units, an empty project list counts as all selected.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isSelected) {
                projectAllSelect = false;
                iv_all_select.setSelected(false);
                return;
            }
        }
        projectAllSelect = true;
        iv_all_select.setSelected(true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_finish:
                Intent intent = getIntent();

                // If any unit is selected, both full lists are returned, each item carrying its
                // isSelected flag, and the receiver must filter them. If only projects are
                // selected, just "projects" is returned. With nothing selected, a toast is shown
                // and the activity stays open.
                if (units != null && units.size() > 0) {
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).isSelected) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("units", (Serializable) units);
                            bundle.putSerializable("projects", (Serializable) list);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("projects", (Serializable) list);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                    }
                }

                ToastUtils.shortgmsg(context, "请选择公司或者项目！");
                break;
            case R.id.tv_search_cancel:
                // Cancel clears the text and refetches, so the unfiltered unit list comes back.
                edit_search.setText("");
                edit_search.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getData();
                break;
            //1表示显示公司列表
            case R.id.btn_company:
                // This resets tab styling and view visibility to the company tab before the type
                // is switched back to "1".
                initData();

                type = "1";

                // Restore the shared select-all icon to the company list's own state.
                if (unitAllSelect) {
                    iv_all_select.setSelected(true);
                } else {
                    iv_all_select.setSelected(false);
                }

                // Switching tabs only changes the load state from the list already fetched. No new
                // request is made.
                if (units != null && units.size() > 0) {
                    loadSuccess();
                } else {
                    loadNoData();
                }

                break;
            //2 表示显示项目列表
            case R.id.btn_project:
                type = "2";

                // Restore the shared select-all icon to the project list's own state.
                if (projectAllSelect) {
                    iv_all_select.setSelected(true);
                } else {
                    iv_all_select.setSelected(false);
                }

                btn_project.setSelected(true);
                btn_project.setTextColor(getResources().getColor(R.color.font_red));

                btn_company.setSelected(false);
                btn_company.setTextColor(getResources().getColor(R.color.white));

                // The search bar filters only units, so it is hidden on the project tab.
                ll_search.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
                list_view_project.setVisibility(View.VISIBLE);
                if (list != null && list.size() > 0) {
                    loadSuccess();
                } else {
                    loadNoData();
                }


                break;
            case R.id.iv_all_select:
                // The tab type decides which list the select-all toggle acts on. Any value other
                // than "1" means projects.
                if ("1".equals(type)) {
                    if (units != null && units.size() > 0) {
                        if (unitAllSelect) {
                            unitAllSelect = false;
                            iv_all_select.setSelected(false);
                            for (int i = 0; i < units.size(); i++) {
                                units.get(i).isSelected = false;
                            }
                            unitAdapter.notifyDataSetChanged();

                        } else {
                            unitAllSelect = true;
                            iv_all_select.setSelected(true);
                            for (int i = 0; i < units.size(); i++) {
                                units.get(i).isSelected = true;
                            }
                            unitAdapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    if (list != null && list.size() > 0) {
                        if (projectAllSelect) {
                            projectAllSelect = false;
                            iv_all_select.setSelected(false);
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isSelected = false;
                            }
                            projectAdapter.notifyDataSetChanged();

                        } else {
                            projectAllSelect = true;
                            iv_all_select.setSelected(true);
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isSelected = true;
                            }
                            projectAdapter.notifyDataSetChanged();
                        }


                    }
                }

                break;
        }
    }


    private void getData() {
        // A new unit list arrives with every item cleared, so the all-selected flag for units
        // starts false.
        unitAllSelect = false;
        // 如果是甲方   和 供应商就从网络请求数据
        if (Util.isCurrentUnitIsJiafang(this) || Util.isCurrentUnitIsGongYingShang(this)) {
            loadStart();
            String token = SpUtils.getInstance(context).get("token", null);
            String url = ConstantUtils.getMyConstrctionUnits;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            params.addQueryStringParameter("type", "-1");

            // The name filter is sent only when the trimmed text is non-empty. A blank search
            // returns the unfiltered list.
            if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                params.addQueryStringParameter("name", edit_search.getText().toString().trim());
            }

            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, "没有数据");
                    loadNonet();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("manager", responseInfo.result.toString());
                    // The success state is set before parsing. An empty list or a non-200 code
                    // then switches to the no-data state.
                    loadSuccess();
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        String code = json.getString("errcode");
                        String msg = json.getString("msg");
                        if (code.equals("200")) {
                            getUnitsByType = JsonUtils.ToGson(msg, GetUnitsByType.class);
                            // The field is replaced outright, and UnitAdapter reads this field, so
                            // a new adapter is set below.
                            units = getUnitsByType.units != null ? getUnitsByType.units : new ArrayList<GetUnitsByType.Unit>();
                            Log.e("TAG", units.size() + "");
                            if (units != null && units.size() > 0) {
                                for (int i = 0; i < units.size(); i++) {
                                    // Clear selection so a fresh search never carries ticks from
                                    // an earlier one.
                                    units.get(i).isSelected = false;
                                }

                                unitAdapter = new UnitAdapter();
                                list_view.setAdapter(unitAdapter);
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
        } else {
            // 如果不是甲方  和  供应商不从网络请求数据,使用缓存中的数据
            units.clear();
            // Without a network fetch, the list holds a single unit built from the stored unit_id
            // and unit_name, each defaulting to an empty string.
            GetUnitsByType unitsByType = new GetUnitsByType();
            GetUnitsByType.Unit unit = unitsByType.new Unit();
            unit.unit_id = SpUtils.getInstance(this).getString("unit_id", "");
            unit.name = SpUtils.getInstance(this).getString("unit_name", "");
            units.add(unit);
            units.get(0).isSelected = false;
            unitAdapter = new UnitAdapter();
            list_view.setAdapter(unitAdapter);
        }


    }

    /**
     * The adapter reads the activity's units field on every call, so it always shows whatever list
     * that field currently holds.
     */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            GetUnitsByType.Unit unit = units.get(position);
            holder.tv_company_name.setText(unit.name);
            // Rows are recycled, so both selected states are set explicitly to avoid showing a
            // stale tick.
            if (unit.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }


            return convertView;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }

    class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_people_name, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            InProjectGroups group = list.get(position);
            holder.tv_company_name.setText(group.name);

            // Rows are recycled, so both selected states are set explicitly to avoid showing a
            // stale tick.
            if (group.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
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
        // Reset to page 1 before refetching, so the result replaces the project list instead of
        // being appended.
        pageIndex = 1;
        getProjectData();
    }

    /**
     * 获取进场项目的列表
     */
    private void getProjectData() {
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure on the first page switches to the no-network state. A failure
                        // on a later page keeps the rows already loaded.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context,
                                    "请检查网络是否连接，然后重试");
                        } else {
                            // Roll back the page counter that onLoadMore already advanced, so the
                            // next pull retries the same page. For example, if page 3 fails,
                            // pageIndex drops back to 2 and the next load-more asks for 3 again.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, "加载更多失败");
                            list_view_project.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);

                            String code = json.getString("errcode");

                            String msg = json.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(code) == 200) {
                                Gson gson = new Gson();
                                String json1 = responseInfo.result;
                                // The whole response body is parsed again with Gson into
                                // InProjectInfo. The earlier JSONObject is used only for errcode
                                // and msg.
                                InProjectInfo inProject = gson.fromJson(json1,
                                        InProjectInfo.class);
                                totalPage = inProject.getMsg().getTotalPage();
                                if (pageIndex == 1) {
                                    // Page 1 replaces the whole list and builds the adapter. Later
                                    // pages only append and notify, so they depend on the adapter
                                    // created here.
                                    list = inProject.getMsg().getGroups();
                                    if (list != null && list.size() > 0) {
                                        projectAdapter = new ProjectAdapter();
                                        list_view_project.setAdapter(projectAdapter);
                                        loadSuccess();
                                    } else if ("2".equals(type)) {
                                        loadNoData();
                                    }


                                } else {
                                    if (inProject.getMsg().getGroups() != null) {
                                        list.addAll(inProject.getMsg().getGroups());
                                    }
                                    projectAdapter.notifyDataSetChanged();
                                }
                                list_view_project.stopLoadMore();
                                // Load-more is turned off once the last page has arrived. With
                                // totalPage 3 and pageSize 50, that happens after page 3, which
                                // holds up to 150 groups. If totalPage is 0, page 1 already meets
                                // the test.
                                if (pageIndex >= totalPage) {
                                    list_view_project.setPullLoadFinish();
                                    list_view_project.setPullLoadEnable(false);
                                }

                            } else {
                                // A non-200 code is handled like a failure: the no-network state
                                // on page 1, otherwise a rollback to the previous page with the
                                // server message shown.
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    pageIndex--;
                                    Toast.makeText(context, msg,
                                            Toast.LENGTH_SHORT).show();
                                    list_view_project.stopLoadMore();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request and is rolled back in getProjectData when
        // that page fails.
        pageIndex++;
        getProjectData();

    }

    @Override
    public void onRefresh() {
    }


}
