package com.mellania.ejianli.ui.jintai.fileview;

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
import com.mellania.ejianli.bean.GetUnitsByType;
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
 * 我的施工单位
 */
public class MyConstrctionUnitsActivity extends BaseActivity {


    private ListView lv_myconstrction_units;
    private List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();//施工单位
    private String name;
    private String punitId;
    private String type;
    private UnitAdapter unitAdapter;
    private boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // Must run after fetchIntent, because the query uses type, name and punitId.
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetUnitsByType.Unit> tempUnits = new ArrayList<GetUnitsByType.Unit>();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected) {
                tempUnits.add(units.get(i));
            }
        }
        // Confirming with nothing selected keeps the screen open.
        if (tempUnits.size() == 0) {
            ToastUtils.shortgmsg(context, "必须选择公司");
            return;
        }
        // Reuses the launching intent, so the caller's extras come back alongside the chosen
        // units.
        Intent data = getIntent();
        // The cast selects the Serializable overload of putExtra.
        data.putExtra("units", (Serializable) tempUnits);
        setResult(RESULT_OK, data);
        finish();
    }

    private void bindListener() {
        lv_myconstrction_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode clears every flag first so exactly one unit stays selected. Multi
                // mode toggles only the tapped unit.
                if(isSingle){
                    for (int i = 0; i < units.size(); i++) {
                        units.get(i).isSelected = false;
                    }
                    units.get(position).isSelected = true;
                    unitAdapter.notifyDataSetChanged();
                }else{
                    units.get(position).isSelected = !units.get(position).isSelected;
                    unitAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getMyConstrctionUnits;
        UtilLog.e("tag",url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("type",type);
        // name and punitId are optional filters, sent only when the caller supplied them.
        if(name!=null)
            rp.addQueryStringParameter("name",name);
        if (punitId!=null)
            rp.addQueryStringParameter("punitId",punitId);
        UtilLog.e("tag",type+"-"+name+"-"+punitId);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errorCode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any errcode other than "200" is shown as no data, the same as an empty list.
                    if(errorCode.equals("200")){
                        GetUnitsByType getUnitsByType = JsonUtils.ToGson(msg, GetUnitsByType.class);
                        if (getUnitsByType.units == null || getUnitsByType.units.size() <= 0) {
                            loadNoData();
                        } else {
                            // The list is replaced, not merged. The adapter exists only after a
                            // non-empty result. Before that the list has no rows, so item clicks
                            // cannot reach a null adapter.
                            units = getUnitsByType.units;
                            unitAdapter = new UnitAdapter();
                            lv_myconstrction_units.setAdapter(unitAdapter);
                        }
                    }else{
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag",e.toString());
            }
        });
    }

    private void initData() {
        setBaseTitle("选择公司");
        setRight1Text("确定");
    }

    private void bindViews() {


        lv_myconstrction_units = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        name = getIntent().getStringExtra("name");
        punitId = getIntent().getStringExtra("punitId");
        type = getIntent().getStringExtra("type");
        // Falls back to the field's default of false when the extra is absent, which gives
        // multi-select.
        isSingle = getIntent().getBooleanExtra("isSingle", isSingle);
    }

    /**
     * Reads the activity's units field directly, so notifyDataSetChanged shows the current list
     * and selection flags.
     */
    private class UnitAdapter extends BaseAdapter {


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
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_choose_units, null);
                holder.tv_unit_name = (TextView) view
                        .findViewById(R.id.tv_unit_name);
                holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_unit_name.setText(units.get(position).name);
            // Both states are set because a recycled row still carries the previous row's selected
            // state.
            if (units.get(position).isSelected) {
                holder.iv_selected.setSelected(true);
            }else{
                holder.iv_selected.setSelected(false);
            }
            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_unit_name;
        public ImageView iv_selected;
    }
}
