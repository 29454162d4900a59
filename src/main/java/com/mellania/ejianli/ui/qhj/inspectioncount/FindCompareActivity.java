package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.FindCompareBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCompareActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.activity_find_compare)
    LinearLayout activityFindCompare;
    @BindView(R.id.column_chart_view)
    ColumnChartView column_chart_view;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    private String project_group_id;
    private String token;

    private ColumnChartData data;
    private List<AxisValue> mRectAxisXValues = new ArrayList<AxisValue>();
    private FindCompareBean findCompareBean;
    private List<FindCompareBean.CompareResultBean> resultBeanList;
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_find_compare, R.id.ll_top, R.id.ll_content);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
    }

    private void fetchIntent() {
        // This may be null when the caller sends no group; getData then queries without it.
        project_group_id = getIntent().getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
    }

    //旋转时重写此方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏时要执行的操作；
            Toast.makeText(this, "现在是竖屏", Toast.LENGTH_SHORT).show();
            llInput.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时执行的操作；
            Toast.makeText(this, "现在是横屏", Toast.LENGTH_SHORT).show();
            llInput.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        rlBack.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;
            case R.id.tv_search:
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.shortgmsg(this, "开始时间不能为空！");
                } else if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.shortgmsg(this, "结束时间不能为空！");
                } else if ((TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7)).equals((TimeTools.parseTime(endTime).substring(0, 4)) + TimeTools.parseTime(endTime).substring(5, 7))) {
                    ToastUtils.shortgmsg(this, "对比时间不能相同!");
                } else {
                    getData();
                }
                break;
        }
    }

    private void getData() {
        String getPSComparisionByTime = ConstantUtils.getPSComparisionByTime;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // firstTime and nextTime use the same six-character "yyyyMM" key as the same-month check
        // in onClick.
        params.addQueryStringParameter("firstTime", TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7));
        // The project filter is optional: a null or empty project_group_id is left out of the
        // query, not sent blank.
        if(!TextUtils.isEmpty(project_group_id)){
            params.addQueryStringParameter("project_group_id",project_group_id);
        }
        params.addQueryStringParameter("nextTime", TimeTools.parseTime(endTime).substring(0, 4) + TimeTools.parseTime(endTime).substring(5, 7));
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getPSComparisionByTime, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before parsing, so an empty result can still switch the
                // page to the no-data view.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. On success "msg" holds the payload JSON;
                    // otherwise it holds the error text shown in the toast.
                    if (errcode.equals("200")) {
                        //解析数据
                        findCompareBean = JsonUtils.ToGson(msg, FindCompareBean.class);
                        if (findCompareBean.result != null && findCompareBean.result.size() > 0) {
                            getAxisXLables();//获取x轴的标注
                            generateDefaultData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取x轴的标注
     */
    private void getAxisXLables() {

        resultBeanList = findCompareBean.result;
        // Cleared first so repeated searches do not pile up labels. Axis value i labels column i
        // built in generateDefaultData.
        mRectAxisXValues.clear();
        for (int i = 0; i < resultBeanList.size(); i++) {
            mRectAxisXValues.add(new AxisValue(i).setLabel(resultBeanList.get(i).type_name));
        }

    }

    private void generateDefaultData() {
        int numColumns = resultBeanList.size();
        // Each column has two subcolumns: first_count and next_count.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            // Subcolumn 0 is always first_count (green) and subcolumn 1 is next_count (blue),
            // matching the firstTime/nextTime order of the request. Both counts must be numeric
            // strings, because Float.parseFloat throws on null or non-numeric text.
            for (int j = 0; j < 2; ++j) {
                if (j == 0) {
                    values.add(new SubcolumnValue((Float.parseFloat(resultBeanList.get(i).first_count)), Color.parseColor("#7fd6a0")));
                } else if (j == 1) {
                    values.add(new SubcolumnValue((Float.parseFloat(resultBeanList.get(i).next_count)), Color.parseColor("#6b8aed")));
                }
            }

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        Axis axisX = new Axis().setValues(mRectAxisXValues);
        Axis axisY = new Axis().setHasLines(true);


        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio(0.5f);
        column_chart_view.setColumnChartData(data);

        // Maximum viewport covers all columns; the current one shows four at a time.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        // The Y range is fixed at 0–100 whatever the counts are. The right edge equals the column
        // count, so five result types give a range of 0–5.
        v.bottom = 0;
        v.top = 100;
        v.right = resultBeanList.size();
        column_chart_view.setMaximumViewport(v);
        v.right = 4;
        column_chart_view.setCurrentViewport(v);
        // With zoom off, the fixed 0–100 height and four-column window stay as set.
        column_chart_view.setZoomEnabled(false);
        column_chart_view.setVisibility(View.VISIBLE);
    }

    /**
     * type 1 sets the start time and type 2 the end time. Submit writes the field with the value
     * the wheel last moved to.
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                pickedTime[0] = TimeTools.createTime(time);
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 8));
                    } else {
                        // If nothing was scrolled, submit falls back to the current month, stored
                        // as a timestamp string and shown as its first 8 characters.
                        startTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月");
                        tvStartTime.setText(TimeTools.getCurTime().substring(0, 8));
                    }
                } else if (type == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (!TextUtils.isEmpty(endTime)) {
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 8));
                    } else {
                        endTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月");
                        tvEndTime.setText(TimeTools.getCurTime().substring(0, 8));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The window is dimmed while the popup shows. The dismiss listener below restores it for
        // submit, cancel and outside taps alike.
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(view);
        // A background drawable is set with outside touch enabled so a tap outside the popup
        // dismisses it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(activityFindCompare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(FindCompareActivity.this, 1.0f);
            }
        });
    }
}
