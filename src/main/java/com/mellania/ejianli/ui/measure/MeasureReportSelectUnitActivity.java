package com.mellania.ejianli.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.floorinfo.ProjectUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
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
 * @Description 选择单元
 */

public class MeasureReportSelectUnitActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView xlv_choose_floor;
    private ChooseFloorAdapter changeFloorAdapter;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_single_floor);
        setBaseTitle("选择单元");
        //读取intent参数
        fetchIntent();

        bindViews();
        bindListener();
        initData();
        getData();

    }

    /**
     * @description 读取intent参数
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("project_id");
    }

    /**
     * ChooseFloorAdapter holds this same list instance. Change it in place with add, addAll or
     * clear and then notify; assigning a new list would leave the adapter showing the old one.
     */
    private List<ProjectUnit.MsgBean.UnitsBean> individualUnits = new ArrayList<>();
    private int oldPosition = -2;
    private void getData() {
        Log.e("要死啊", String.valueOf(projectId));
        // Without a "project_id" extra no request is sent and the screen stays in its initial
        // state.
        if (projectId != null) {
            loadStart();
            String houseDeliveryUnits = ConstantUtils.getHouseUnits;
            Log.e("getHouseDeliveryUnits", projectId);
            // The unit list is fetched by path; a projectId of "12" requests getHouseUnits +
            // "/12".
            String url = houseDeliveryUnits + "/" + projectId;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadNonet();
                            Log.e("getHouseDeliveryfailue",error.toString());
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("getHouseDeliverysuccess", responseInfo.result.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                // Only errcode "200" counts as success. Any other code shows the
                                // no-data state.
                                if (errcode.equals("200")) {
                                    loadSuccess();
                                    ProjectUnit projectUnit = JsonUtils.ToGson(
                                            responseInfo.result, ProjectUnit.class);
                                    if (EmptyUtils.isNotEmpty(projectUnit.msg)) {
                                        if (EmptyUtils.isNotEmpty(projectUnit.msg.units) && projectUnit.msg.units.size()>0) {
                                            // Results are appended, so any reload has to clear the
                                            // list first, as onRefresh does.
                                            individualUnits.addAll(projectUnit.msg.units);
                                                changeFloorAdapter.notifyDataSetChanged();
                                                String user_id = UserTools.getUser(context).getUser_id() + "";
                                        } else {
                                            // An empty or missing units array clears the list but
                                            // stays in the success state. Only a missing msg
                                            // object switches to the no-data state.
                                            individualUnits.clear();
                                            changeFloorAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        individualUnits.clear();
                                        changeFloorAdapter.notifyDataSetChanged();
                                        loadNoData();
                                    }

                                } else {
                                    loadNoData();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }


    }
    /**
     * @description 重新加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        // Pull-to-refresh and load-more are both turned off, so onRefresh and onLoadMore are not
        // triggered by gestures even though the listener is registered.
        xlv_choose_floor.setPullLoadEnable(false);
        xlv_choose_floor.setPullRefreshEnable(false);//下拉刷新
    }

    private void bindListener() {
        //上下拉刷新
        xlv_choose_floor.setXListViewListener(this);
        xlv_choose_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's row positions run one ahead of individualUnits, so position - 1 maps
                // a tapped row back to its unit.
                ProjectUnit.MsgBean.UnitsBean unitsBean = individualUnits.get(position - 1);
                Intent intent = new Intent();
                Log.e("TAG","selectUnit="+unitsBean.unit_name+"--"+unitsBean.house_delivery_unit_id);
                intent.putExtra("unitId", unitsBean.house_delivery_unit_id);
                intent.putExtra("unitName", unitsBean.unit_name);
                Log.e("TAG", "MeasureReport===SelectUnit==2");
                setResult(RESULT_OK,intent);
                finish();


            }
        });
    }

    private void bindViews() {
        xlv_choose_floor = (XListView) findViewById(R.id.xlv_choose_floor);
        changeFloorAdapter = new ChooseFloorAdapter(MeasureReportSelectUnitActivity.this, individualUnits);
        xlv_choose_floor.setAdapter(changeFloorAdapter);
    }

    @Override
    public void onRefresh() {
        individualUnits.clear();
        getData();
    }

    @Override
    public void onLoadMore() {

    }
    class   ViewHolder {
        TextView tv;
        ImageView iv;
    }

    class  ChooseFloorAdapter extends BaseListAdapter<ProjectUnit.MsgBean.UnitsBean> {


        public ChooseFloorAdapter(Context context, List<ProjectUnit.MsgBean.UnitsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.base_item_iv_and_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView
                        .findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            // The icon is forced to 30 dp square; at a density of 2.0 that is 60 px per side.
            layoutParams.width = Util.dip2px(context, 30);
            layoutParams.height = Util.dip2px(context, 30);
            holder.iv.setLayoutParams(layoutParams);
            holder.iv.setBackgroundResource(R.drawable.lt2);
            ProjectUnit.MsgBean.UnitsBean unitsBean = list.get(position);
            // Reads from individualUnits, which is the same list the adapter was given, so the
            // index matches position directly.
            holder.tv.setText(individualUnits.get(position).unit_name);
            return convertView;
        }
    }


}
