package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PgCountListBean;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

//项目监管
public class ProjectSupervisionActivity extends BaseActivity {
    private PieChartView chart;
    private ListView list_view;

    private PieChartData data;

    private PgCountListBean pgCountListBean;

    /**
     * Ten slice colours. Chart slices and list rows both use colors[i % colors.length], so a row
     * and its slice share a colour; from the eleventh entry on, colours repeat.
     */
    private int[] colors = {Color.parseColor("#845c59"), Color.parseColor("#2cbec1"), Color.parseColor("#b8a1df"), Color.parseColor("#4a9fec"), Color.parseColor("#faaa77"), Color.parseColor("#cc646e"), Color.parseColor("#7986a1"), Color.parseColor("#dfc60d"), Color.parseColor("#86A83D"), Color.parseColor("#2cc184")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_supervision);
        bindViews();
        setListener();
        getData();
        setRight1Text("巡检");

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        startActivity(new Intent(this, InspectionCountAllActivity.class));
    }

    private void setListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ProjectTypeListActivity.class);
                // List positions map straight to pgCounts because this list has no header. The
                // adapter is only set once pgCountListBean holds a non-empty list.
                intent.putExtra("system_sub_id", pgCountListBean.pgCounts.get(position).system_sub_id);
                startActivity(intent);//跳转到项目类型列表
            }
        });
    }

    private void bindViews() {
        chart = (PieChartView) findViewById(R.id.chart);
        list_view = (ListView) findViewById(R.id.list_view);
    }


    private void getData() {
        setBaseTitle("项目监管");
        String token = SpUtils.getInstance(activity).get("token", null);
        loadStart();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("provinceId", "27");

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPgCountsGroupBySystemSub, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();

                try {

                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    UtilLog.e("tag", "" + responseInfo.result.toString());

                    // Only errcode 200 is handled. For any other code the screen stays as
                    // loadSuccess left it.
                    int res = Integer.parseInt(errcode);
                    if (res == 200) {

                        // msg holds the payload itself, which is parsed into a PgCountListBean.
                        pgCountListBean = JsonUtils.ToGson(msg, PgCountListBean.class);
                        setData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {

        // A null or empty list shows the no-data view and sets no adapter.
        if (Util.isListNotNull(pgCountListBean.pgCounts)) {

            int count_total = 0;
            for (int i = 0; i < pgCountListBean.pgCounts.size(); i++) {
                count_total = count_total + Util.stringParseInt(pgCountListBean.pgCounts.get(i).count);
            }
            // A zero total would divide by zero in the percentage step, so the chart is hidden.
            // The list below is still shown.
            if (count_total == 0) {
                chart.setVisibility(View.GONE);
            } else {

                List<SliceValue> values = new ArrayList<SliceValue>();
                float num = 0;
                for (int i = 0; i < pgCountListBean.pgCounts.size(); i++) {//饼状图初始化
                    SliceValue sliceValue = new SliceValue();
                    float v = 0;
                    // The slice size is the raw count, and the chart draws the proportions itself;
                    // only the label carries the percentage.
                    sliceValue.setValue(Float.parseFloat(pgCountListBean.pgCounts.get(i).count));

                    sliceValue.setColor(colors[i % colors.length]);
                    // The last slice takes 100 minus the sum of the rounded earlier percentages,
                    // so the labels add up to 100. For counts 1, 1, 1 the first two show 33.3 each
                    // (sum 66.6) and the last shows 33.4.
                    if (i == (pgCountListBean.pgCounts.size() - 1)) {//最后一个
                        String format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(100 - num);
                        float parseFloat = Float.parseFloat(format);
                        sliceValue.setLabel(pgCountListBean.pgCounts.get(i).system_sub_name + ":" + parseFloat + "%");
                    } else {
                        // This is the share of the total, rounded to one decimal by "#.0": 1 of 3
                        // gives 33.333, which becomes 33.3. The rounded value is what gets added
                        // to num.
                        v = Util.stringParseInt(pgCountListBean.pgCounts.get(i).count) / (float) count_total;//百分比
                        v = v * 100;
                        String format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(v);
                        float parseFloat = Float.parseFloat(format);
                        num = num + parseFloat;
                        sliceValue.setLabel(pgCountListBean.pgCounts.get(i).system_sub_name + ":" + parseFloat + "%");
                    }

                    values.add(sliceValue);
                }

                data = new PieChartData(values);
                data.setHasLabels(true);//显示标签
                data.setHasLabelsOnlyForSelected(false);
                data.setHasLabelsOutside(true);//标签在环外
                data.setHasCenterCircle(false);//内部不带圆圈

                chart.setChartRotationEnabled(false);//不可旋转
                chart.setPieChartData(data);
                chart.setValueSelectionEnabled(false);//不可选择
                chart.setCircleFillRatio(0.7F);//半径比例

            }
            // The list adapter is set in both branches, so the counts stay visible when the chart
            // is hidden.
            list_view.setAdapter(new Adapter());
        } else {
            loadNoData();
        }
    }


    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // pgCountListBean is non-null here because this adapter is only created in setData
            // after a parsed, non-empty list.
            return pgCountListBean.pgCounts.size();
        }

        @Override
        public Object getItem(int position) {
            return pgCountListBean.pgCounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_project_supervision, null);

                viewHolder = new ViewHolder();

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.view = convertView.findViewById(R.id.view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PgCountListBean.PgCountBean pgCountBean = pgCountListBean.pgCounts.get(position);

            viewHolder.tv_name.setText(pgCountBean.system_sub_name + "：" + pgCountBean.count);

            viewHolder.view.setBackgroundColor(colors[position % colors.length]);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            View view;

        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the full request, which rebuilds both the chart and the list.
        getData();
    }

}
