package com.mellania.ejianli.ui.jintai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InspectionProjectBean;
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
 * Screen for picking project groups. With "isSingle" true, exactly one group can be chosen;
 * otherwise any number can be toggled. The result goes back under "projects".
 */
public class JtProjecctActivity extends BaseActivity {

    private boolean isSingle;
    private ListView lv_unit;
    private ProjectAdapter projectAdapter;
    private List<InspectionProjectBean.ProjectGroupBean> projects = new ArrayList<InspectionProjectBean.ProjectGroupBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the company picker's layout, which is why the list is found by lv_unit.
        setViewTitleAndLoad(R.layout.activity_choose_unit);

        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * Returns every flagged group. It refuses to finish when none is flagged, so the caller always
     * gets at least one entry.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<InspectionProjectBean.ProjectGroupBean> chooseProjects = new ArrayList<InspectionProjectBean.ProjectGroupBean>();
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).isSelected) {
                chooseProjects.add(projects.get(i));
            }
        }
        if (chooseProjects.size() == 0) {
            ToastUtils.shortgmsg(context, "必须选择项目");
            return;
        }

        // The launching intent is reused as the result, so the caller's extras, including
        // "isSingle", come back with "projects".
        Intent intent = getIntent();
        intent.putExtra("projects", (Serializable) chooseProjects);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void bindListener() {
        lv_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single mode, the tapped row is set rather than toggled, so tapping the
                // current choice keeps it chosen.
                if (isSingle) {
                    for (int i = 0; i < projects.size(); i++) {
                        projects.get(i).isSelected = false;
                    }
                    projects.get(position).isSelected = true;
                } else {
                    projects.get(position).isSelected = !projects.get(position).isSelected;
                }
                projectAdapter.notifyDataSetChanged();
            }
        });
    }


    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getProjectGroupsByUnit;
        UtilLog.e("tag", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Jianli, shigongfang and jiafang units request range 1, and every other unit requests
        // range 2. Only groups with status 1 are requested.
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context)) {
            params.addQueryStringParameter("range", "1");
        } else {
            params.addQueryStringParameter("range", "2");
        }
        params.addQueryStringParameter("status", "1");
        loadStart();

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state ends before parsing, so a JSONException, which is only
                // printed, leaves neither the list nor the no-data view showing.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString coerces a numeric errcode to text, so both 200 and "200" pass the
                    // check below.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        InspectionProjectBean projectBean = JsonUtils.ToGson(msg, InspectionProjectBean.class);

                        if (projectBean.projectGroups != null && projectBean.projectGroups.size() > 0) {
                            // The server's list replaces the placeholder, and its objects carry
                            // the isSelected flags. projectAdapter stays null until this point,
                            // when rows first exist to tap.
                            projects = projectBean.projectGroups;
                            projectAdapter = new ProjectAdapter();
                            lv_unit.setAdapter(projectAdapter);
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

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }

    private void initData() {
        setBaseTitle("选择项目");
        setRight1Text("确定");
    }

    private void bindViews() {
        lv_unit = (ListView) findViewById(R.id.lv_unit);
    }

    private void fetchIntent() {
        // A missing extra means multi-select.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
    }

    static class ViewHolder {
        public TextView tv_project_name;
        public ImageView iv_selected;
    }

    private class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        /**
         * Ids are unused, and selection is driven by position only.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_jt_project, null);
                holder.tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
                holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_project_name.setText(projects.get(position).project_group_name);
            // Both branches must run because a recycled row would otherwise keep the previous
            // row's selected look.
            if (projects.get(position).isSelected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
            return view;
        }
    }
}
