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
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Screen for picking a company from the list the server returns for the type and parent unit
 * passed in. The picked entry goes back to the caller under "units".
 */
public class ChooseUnitActivity extends BaseActivity {


    private String type;
    private String parent_unit_id;
    private ListView lv_unit;
    private UnitAdapter unitAdapter;
    private List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();

    /**
     * The intent is read before getData because the request sends type and parent_unit_id. The
     * list view is bound before its listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_unit);

        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * Confirm button. It returns only the entries flagged isSelected and refuses to finish if none
     * is flagged. Because every tap clears all flags first, the result holds at most one unit.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();

        List<GetUnitsByType.Unit> chooseUnits = new ArrayList<GetUnitsByType.Unit>();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected) {
                chooseUnits.add(units.get(i));
            }
        }
        if (chooseUnits.size() == 0) {
            ToastUtils.shortgmsg(context, "必须选择公司");
            return;
        }

        // The launching intent is reused as the result, so extras the caller passed in are
        // returned alongside "units". The list is an ArrayList, which is why the Serializable cast
        // holds.
        Intent intent = getIntent();
        intent.putExtra("units", (Serializable) chooseUnits);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void bindListener() {
        lv_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // All flags are cleared before the toggle. The toggle therefore always sets the
                // tapped row to true, so a second tap on the selected row keeps it selected.
                resetData();
                units.get(position).isSelected = !units.get(position).isSelected;
                unitAdapter.notifyDataSetChanged();
            }
        });
    }

    private void resetData() {
        for (int i = 0; i < units.size(); i++) {
            units.get(i).isSelected = false;
        }
    }

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getMyConstrctionUnits;
        UtilLog.e("tag", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", type);
        // punitId is sent only when a parent unit was supplied. Null and empty both leave it out.
        if (!StringUtil.isNullOrEmpty(parent_unit_id)) {
            params.addQueryStringParameter("punitId", parent_unit_id);
        }
        params.addHeader("Authorization", token);
        loadStart();

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state ends before parsing. A JSONException below is only printed, so
                // the screen shows neither the list nor the no-data view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString coerces a numeric errcode to text, so both 200 and "200" match.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetUnitsByType unitsByType = JsonUtils.ToGson(msg, GetUnitsByType.class);
                        if (unitsByType.units != null && unitsByType.units.size() > 0) {
                            // The list is replaced by the server's objects, and the adapter is
                            // created only here. Until then unitAdapter is null, but the list view
                            // has no rows to tap.
                            units = unitsByType.units;
                            unitAdapter = new UnitAdapter();
                            lv_unit.setAdapter(unitAdapter);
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
        setBaseTitle("选择公司");
        setRight1Text("确定");
    }

    private void bindViews() {
        lv_unit = (ListView) findViewById(R.id.lv_unit);
    }

    private void fetchIntent() {
        parent_unit_id = getIntent().getStringExtra("parent_unit_id");
        type = getIntent().getStringExtra("type");
    }

    static class ViewHolder {
        public TextView tv_unit_name;
        public ImageView iv_selected;
    }

    private class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        /**
         * Ids are unused, and the click listener works from position alone.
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
                view = View.inflate(context, R.layout.item_choose_units, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_unit_name.setText(units.get(position).name);
            // Both branches are needed because recycled rows keep the selected state of the row
            // they last showed.
            if (units.get(position).isSelected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
            return view;
        }
    }
}
