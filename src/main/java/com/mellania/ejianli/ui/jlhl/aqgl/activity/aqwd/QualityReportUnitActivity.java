package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.QualityReportUnitBean;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the authorized units for the current project group and returns the one tapped to the
 * caller.
 */
public class QualityReportUnitActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView list_view;
    private String project_group_id;
    private DepartmentAdapter departmentAdapter;
    private QualityReportUnitBean qualityReportUnitBean;
    private List<QualityReportUnitBean.UnitBean> units = new ArrayList<>();
    private TextView tv_confirm;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_build_diary_unit, R.id.ll_top, R.id.list_view);
        // The transparent status bar is applied only on API 21 and above, matching where view_top
        // is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
        tv_title.setText("公司列表");
        // Confirm is hidden because a single tap on a row already returns the choice.
        tv_confirm.setVisibility(View.GONE);
    }

    private void fetchIntent() {
        // Reads the project group from preferences, not from the intent. Missing means an empty
        // string.
        SpUtils sp = SpUtils.getInstance(this);
        project_group_id = sp.getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_view = (ListView) findViewById(R.id.list_view);
        view_top = findViewById(R.id.view_top);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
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
                // Reuses the launching intent, so the result carries the caller's original extras
                // plus unit_name and unit_id.
                Intent intent = getIntent();
                intent.putExtra("unit_name", units.get(position).unit_name);
                intent.putExtra("unit_id", units.get(position).unit_id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getQualityReportBeAuthorizedUnitList = ConstantUtils.getQualityReportBeAuthorizedUnitList;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams pp = new RequestParams();
        pp.addHeader("Authorization", token);
        pp.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getQualityReportBeAuthorizedUnitList, pp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                UtilLog.e("tag", "" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing. Empty or non-200 responses then
                // switch to the no-data view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        qualityReportUnitBean = JsonUtils.ToGson(msg, QualityReportUnitBean.class);
                        if (Util.isListNotNull(qualityReportUnitBean.beAuthorizedUnitList)) {
                            // Replaces the list reference, so the adapter must be created after
                            // this assignment to read the new units.
                            units = qualityReportUnitBean.beAuthorizedUnitList;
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
            // Every row reports id 0, so the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            // Rows are inflated once and recycled. The holder is kept in the view's tag.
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
            QualityReportUnitBean.UnitBean unitBean = units.get(position);

            holder.tv_company_name.setText(unitBean.unit_name);
            // The selection icon is always hidden because this screen picks a single unit by tap.
            holder.iv_select.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            public TextView tv_company_name;
            public ImageView iv_select;
        }

    }
}
