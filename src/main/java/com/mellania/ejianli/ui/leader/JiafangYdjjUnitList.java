package com.mellania.ejianli.ui.leader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.YdjjUnitResult;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   甲方  月度计价的查看统计的时候的单位选择界面
 */
public class JiafangYdjjUnitList extends BaseActivity {
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void bindViews() {
        lv = ((ListView) findViewById(R.id.lv_base_listview));
    }

    private void fetchIntent() {

    }

    private void initDatas() {
        setBaseTitle("月度计价的申报单位");
    }

    /**
     * Uses the same endpoint as the statistics screen. Row 0 here is therefore the unit that
     * screen shows by default.
     */
    private void getDatas() {

        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id );

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMonthlyPriceUnits, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", msg);
                    loadSuccess();
                    if (Integer.parseInt(errcode) == 200) {
                        YdjjUnitResult s = JsonUtils.ToGson(msg, YdjjUnitResult.class);
                        // An empty list shows the no-data view. Nothing can be picked, so the
                        // caller only gets a result if the user taps a row.
                        if (s.units != null && s.units.size() > 0) {
                            lv.setAdapter(new MyAdapter(context, s.units));
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class MyAdapter extends BaseListAdapter<YdjjUnitResult.Unit> {

        public MyAdapter(Context context, List<YdjjUnitResult.Unit> list) {
            super(context, list);

        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused through ViewHolder. Only the text and the
                // click listener change per position.
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = ((TextView) convertView.findViewById(R.id.tv_base_item_tv));
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }

            holder.tv.setText(list.get(position).unit_name);

            // The listener is set on every bind because a recycled row may now stand for a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launching intent is reused as the result. The caller reads the Unit back
                    // with getSerializableExtra("result").
                    Intent intent = getIntent();
                    intent.putExtra("result", (Serializable) list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * Retries the unit list after a failure or an error code.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void bindListeners() {

    }
}
