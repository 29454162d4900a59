package com.mellania.ejianli.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司列表页面
 */
public class ShiGongListActivity extends BaseActivity {

    private XListView xlv;

    private String project_group_id;
    private List<GetAllPackageUnits.Unit> unitList;
    private ShiGongListActivity.MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        // An empty id is kept as is, which still produces a URL ending in "/".
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv_base);
    }

    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one from unitList, so list row 1 maps to unit 0 and
                // row 0 is not treated as a unit.
                GetAllPackageUnits.Unit unit = unitList.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("name", unit.name);
                intent.putExtra("unit_id", unit.unit_id);
                // The picked company's name and unit_id go back to the caller only through the
                // result Intent, so the caller must start this screen expecting a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initDatas() {
        setBaseTitle("选择公司");
        // The list is loaded once per request, so pull-to-load and pull-to-refresh are both turned
        // off.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
    }

    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 设置token
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // Only units with status 1 are asked for.
        params.addQueryStringParameter("status", "1");
        // For example, project_group_id "12" requests getAllPackageUnits + "/12".
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAllPackageUnits + "/" + project_group_id,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", "返回错误" + s);
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing, and the branches below may
                        // then replace it with the no-data or no-network view.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                Gson gson = new Gson();
                                GetAllPackageUnits getAllPackageUnits = gson.fromJson(msg, GetAllPackageUnits.class);
                                // A null body, a null list or an empty list all show the no-data
                                // view, and no adapter is set.
                                if (getAllPackageUnits != null && getAllPackageUnits.units != null && getAllPackageUnits.units.size() > 0) {
                                    unitList = getAllPackageUnits.units;
                                    adapter = new MyAdapter(context, unitList);
                                    xlv.setAdapter(adapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // A non-200 errcode is shown the same way as a failed request.
                                loadNonet();
                            }


                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the screen keeps the state set by
                            // loadSuccess.
                            e.printStackTrace();
                        }

                    }

                });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying sends the same request again with the current project_group_id.
        getData();
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseListAdapter<GetAllPackageUnits.Unit> {

        public MyAdapter(Context context, List<GetAllPackageUnits.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MyAdapter.ViewHolder holder = null;
            if (convertView == null) {
                // Holder lookups run only when a new row is inflated, and recycled rows reuse the
                // tagged holder.
                convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
                holder = new ShiGongListActivity.MyAdapter.ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }

            // The icon is forced to 30dp by 30dp on every bind, whatever the item layout declares.
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = (Util.dip2px(context, 30.0F));
            params.height = (Util.dip2px(context, 30.0F));
            holder.iv.setLayoutParams(params);
            holder.iv.setBackgroundResource(R.drawable.lt2);
            GetAllPackageUnits.Unit bean = list.get(position);
            holder.tv.setText(bean.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
        }
    }
}
