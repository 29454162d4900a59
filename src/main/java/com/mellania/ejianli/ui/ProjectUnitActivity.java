package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the units of a project group and returns the choice to the caller. In single-select mode
 * one row tap returns that unit. Otherwise the confirm button returns the whole list with each
 * unit's select flag.
 */
public class ProjectUnitActivity extends BaseActivity {


    private TextView tv_title;
    private ListView list_view;
    private UserOfProject userOfProject;
    private ImageView iv_back;
    private View view_top;
    private DepartmentAdapter departmentAdapter;
    private boolean singleSelect;
    private String project_group_id;
    private List<UserOfProject.MsgEntity.UnitsEntity> units = new ArrayList<>();
    private TextView tv_confirm;
    private String unitKinds;
    private String mTitle;
    private ArrayList<String> mSelectCompanyIds;
    private boolean mHideCurrentUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_build_diary_unit, R.id.ll_top, R.id.list_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏透明
            StatusBarUtil.setImgTransparent(this);
        }


        fetchIntent();

        bindViews();
        setListener();
        getData();

        // A "title" extra from the caller wins; without it the default company-list title is
        // shown.
        tv_title.setText(mTitle != null ? mTitle : "公司列表");
        // In single-select mode a row tap finishes at once, so there is nothing to confirm.
        if (this.singleSelect) {
            tv_confirm.setVisibility(View.GONE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {


        project_group_id = getIntent().getStringExtra("project_group_id");
        if (TextUtils.isEmpty(project_group_id)) {
            // With no group id in the intent, the stored one is used; if both are missing, an
            // empty string goes into the query.
            project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        }
        unitKinds = getIntent().getStringExtra("unitKinds");
        // An absent extra means single-select.
        this.singleSelect = getIntent().getBooleanExtra("singleSelect", true);
        this.mTitle = getIntent().getStringExtra("title");
        // May be null. Every id in it must parse as an integer, or the preselection in getData
        // throws NumberFormatException.
        this.mSelectCompanyIds = getIntent().getStringArrayListExtra("selected");
        // When set, the unit whose id equals the stored "companyId" is removed from the list.
        mHideCurrentUnit = getIntent().getBooleanExtra("hideCurrentUnit", false);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_view = (ListView) findViewById(R.id.list_view);
        view_top = findViewById(R.id.view_top);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        //兼容5.0状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (singleSelect) {
                    //单选
                    Intent intent = getIntent();
                    // The result is written onto the launching intent, and unit_id is sent as a
                    // string.
                    intent.putExtra("unit_name", units.get(position).getName());
                    intent.putExtra("unit_id", units.get(position).getUnit_id() + "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Multi-select only toggles the flag; nothing is returned until confirm.
                    units.get(position).setSelect(!units.get(position).isSelect());
                    departmentAdapter.notifyDataSetChanged();
                }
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
            case R.id.tv_confirm:
                // Confirm does nothing unless at least one unit is selected.
                if (Util.isListNotNull(units)) {
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).isSelect()) {
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            // Selected and unselected units alike go back, so the caller has to
                            // filter by isSelect. The cast only succeeds if the list object is
                            // Serializable.
                            bundle.putSerializable("units", (Serializable) units);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                }
                break;
        }
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(unitKinds)) {
            params.addQueryStringParameter("unitKinds", unitKinds);
        }
        params.addQueryStringParameter("with_user", "0");

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws when "errcode" or "msg" is missing. That lands in the catch
                    // below, after loadSuccess has already run.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        userOfProject = JsonUtils.ToGson(responseInfo.result,
                                UserOfProject.class);
                        // The parsed list replaces the field that the adapter reads. Preselection
                        // and hiding must therefore finish before setData.
                        units = userOfProject.getMsg().getUnits();
                        if (units != null && units.size() > 0) {

                            if (mSelectCompanyIds != null) {
                                for (int i = 0; i < mSelectCompanyIds.size(); i++) {
                                    String id = mSelectCompanyIds.get(i);
                                    for (int j = 0; j < units.size(); j++) {
                                        // Matching is by the numeric value of the id string, e.g.
                                        // "0012" matches unit 12.
                                        if (units.get(j).getUnit_id() == Integer.valueOf(id)) {
                                            units.get(j).setSelect(true);
                                        }
                                    }
                                }
                            }
                            // Hiding runs after the emptiness check. A list whose only unit is
                            // hidden still reaches setData and shows an empty list, not the
                            // no-data view.
                            if (mHideCurrentUnit) {
                                // Removing through the iterator avoids
                                // ConcurrentModificationException during the loop.
                                for (Iterator<UserOfProject.MsgEntity.UnitsEntity> iterator = units.iterator(); iterator.hasNext(); ) {
                                    int unit_id = iterator.next().getUnit_id();

                                    String lastUserCompanyId = SpUtils.getInstance(ProjectUnitActivity.this).get("companyId", "");
                                    // An empty stored companyId removes nothing. Otherwise the id
                                    // is compared as text with the unit id.
                                    if (!TextUtils.isEmpty(lastUserCompanyId) && lastUserCompanyId.equals(unit_id + "")) {
                                        iterator.remove();
                                    }
                                }
                            }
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

        departmentAdapter = new DepartmentAdapter();
        list_view.setAdapter(departmentAdapter);

    }


    /**
     * 分部适配器
     */
    private class DepartmentAdapter extends BaseAdapter {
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
            // Row ids are not used; click handling goes by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = view.inflate(context, R.layout.item_people_name, null);
                viewHolder = new ViewHolder();
                //初始化view
                viewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                viewHolder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            UserOfProject.MsgEntity.UnitsEntity unitsBean = units.get(position);
            viewHolder.tv_company_name.setText(unitsBean.getName());
            // Single-select rows show no selection mark.
            if (singleSelect) {
                viewHolder.iv_select.setVisibility(View.GONE);
            } else {
                if (unitsBean.isSelect()) {
                    viewHolder.iv_select.setSelected(true);
                } else {
                    viewHolder.iv_select.setSelected(false);
                }

            }

            return view;
        }

        class ViewHolder {
            public ImageView iv_select;
            public TextView tv_company_name;
        }
    }

}
