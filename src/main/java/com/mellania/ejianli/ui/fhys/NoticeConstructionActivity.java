package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * fhys 通知施工方
 */
public class NoticeConstructionActivity extends BaseActivity {
    /**
     * Lists the package units of a project group. Tapping one returns it to the caller.
     */
    private ListView lv_construction;
    private UnitAdapter unitAdapter;
    /**
     * Starts empty so the adapter count is 0 until data loads.
     */
    private List<GetAllPackageUnits.Unit> units = new ArrayList<>();
    private String project_group_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_notice_construction);
        setBaseTitle("施工方");
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    /**
     * project_group_id is a path segment and status=1 a query filter. The result fills the list or
     * shows the no-data or no-network state.
     */
    private void getData() {
        String url = ConstantUtils.getAllPackageUnits + "/" + project_group_id;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("status", "1");
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing, so it is cleared even when
                        // parsing throws.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // msg holds the unit list as JSON, which is parsed with Gson into
                                // GetAllPackageUnits.
                                GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg, GetAllPackageUnits.class);
                                if (getAllPackageUnits.units != null && getAllPackageUnits.units.size() > 0) {
                                    units = getAllPackageUnits.units;
                                    // The adapter is set only after data arrives, so no item can
                                    // be clicked before units is filled.
                                    unitAdapter = new UnitAdapter();
                                    lv_construction.setAdapter(unitAdapter);
                                } else {
                                    // A null or empty unit list shows the no-data state.
                                    loadNoData();
                                }
                            } else {
                                // A non-200 errcode is shown the same way as a network failure.
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                    }
                }
        );
    }

    private void bindListener() {

        lv_construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns the launching intent with the chosen unit under "unit". Unit must be
                // Serializable or the cast throws ClassCastException.
                Intent intent = getIntent();
                intent.putExtra("unit", (Serializable) units.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void bindViews() {
        lv_construction = (ListView) findViewById(R.id.lv_construction);

    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * Rows show the unit name and, for types "2" and "3", the construction role.
     */
    private class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int i) {
            return units.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View view2;
            ViewHolder holder;

            // Row views are recycled through the ViewHolder tag, so each row is inflated and
            // looked up only once.
            if (view == null) {
                holder = new ViewHolder();
                view2 = View.inflate(context, R.layout.item_notice_construction, null);
                holder.tv_unit_name = (TextView) view2.findViewById(R.id.tv_unit_name);
                holder.tv_unit_type = (TextView) view2.findViewById(R.id.tv_unit_type);
                view2.setTag(holder);
            } else {
                view2 = view;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_unit_name.setText(units.get(i).name);
            // type is a string code. "2" is the general contractor and "3" the subcontractor.
            if (units.get(i).type.equals("2")) {
                holder.tv_unit_type.setText("施工方-总包");
            } else if (units.get(i).type.equals("3")) {
                holder.tv_unit_type.setText("施工方-分包");
            }
            return view2;
        }
    }

    static class ViewHolder {
        public TextView tv_unit_type;
        public TextView tv_unit_name;
    }
}
