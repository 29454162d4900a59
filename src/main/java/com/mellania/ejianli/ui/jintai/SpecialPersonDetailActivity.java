package com.mellania.ejianli.ui.jintai;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.GetSpeWorkDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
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
 * 特部人员详情
 */
public class SpecialPersonDetailActivity extends BaseActivity {
    private TextView tv_certificate_number;
    private TextView tv_user_name;
    private TextView tv_titile;
    private TextView tv_age;
    private TextView tv_phone;
    private TextView tv_certificate_validity_period;
    private String special_work_user_id;
    private GetSpeWorkDetails getSpeWorkDetails;
    private List<GetSpeWorkDetails.Details.History> historyLists = new ArrayList<>();
    private ListView lv_history;
    private TextView tv_reset;
    private LinearLayout ll_content;
    private TextView tv_sex;
    private ImageView iv_is_alarm;
    private String newtime;
    private String unit_id;
    private boolean isguiji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_special_person_detail);
        // fetchIntent must run before bindViews and getData: bindViews reads isguiji, and getData
        // sends special_work_user_id.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindListener() {
        tv_reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reset:
                // 重置
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        // Reset to the current time each time the picker opens. If the user submits without moving
        // the wheels, the current time is what gets sent.
        newtime = TimeTools.getCurTime();
        tpv_base.setPickerType(2);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newtime = time;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The picker's string is converted by TimeTools.createTime before it is posted as
                // the new validity period.
                updateSpeWorkUserInfo(TimeTools.createTime(newtime));
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(SpecialPersonDetailActivity.this,
                0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹窗关闭时恢复屏幕透明度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                Util.setScreenAlpha(SpecialPersonDetailActivity.this,
                        1.0f);
            }
        });
    }

    /**
     * Posts a new certificate validity period for this person. On success it records a track entry
     * and reloads the details.
     */
    private void updateSpeWorkUserInfo(String time) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateSpeWorkUserInfo;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("special_work_user_id", special_work_user_id);
        params.addBodyParameter("certificate_validity_period", time);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // Marks the result OK so a caller that started this screen for a
                                // result can tell that an update succeeded.
                                setResult(Activity.RESULT_OK);
                                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                // The callback ignores the outcome, and getData below does not
                                // wait for it.
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "24", special_work_user_id, "", new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean isSuccess) {

                                    }
                                });
                                // Reloads so the new validity period and the history list appear.
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // A failed update ends loading without switching to the no-network state,
                        // so the details already shown stay visible behind the toast.
                        loadSuccess();
                        ToastUtils.shortgmsg(context, "更新失败,请检查网络");
                        UtilLog.e("tag", exception.toString());
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Fetches this person's details. Called on create, on reload, and after a successful update.
     */
    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSpeWorkDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("special_work_user_id",
                special_work_user_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        // Loading ends before parsing, so a JSONException only logs and does not
                        // leave the loading state running.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // On success the "msg" field carries the details payload; on error
                                // it carries the text.
                                getSpeWorkDetails = JsonUtils.ToGson(msg,
                                        GetSpeWorkDetails.class);
                                if (getSpeWorkDetails.details != null) {
                                    parseData();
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
                    public void onFailure(HttpException exception, String msg) {
                        // Shows the no-network state; onReloadClick retries through getData.
                        loadNonet();
                        UtilLog.e("tag", exception.toString());
                    }
                });
    }

    /**
     * Fills the views from getSpeWorkDetails.details. Only called once details is known to be
     * non-null.
     */
    private void parseData() {
        tv_certificate_number
                .setText(getSpeWorkDetails.details.certificate_number);
        tv_user_name.setText(getSpeWorkDetails.details.name);
        tv_titile.setText(getSpeWorkDetails.details.titile);
        tv_age.setText(getSpeWorkDetails.details.age);
        tv_phone.setText(getSpeWorkDetails.details.phone);
        // Only "0" shows 男. Any other value, including null, shows 女.
        if ("0".equals(getSpeWorkDetails.details.sex)) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        // When the period is empty the view keeps whatever text it already had, which matters
        // after a reload.
        if (!TextUtils
                .isEmpty(getSpeWorkDetails.details.certificate_validity_period)) {
            tv_certificate_validity_period.setText(TimeTools.parseTime(
                    getSpeWorkDetails.details.certificate_validity_period,
                    TimeTools.ZI_YMD));
        }
        // Only "0" hides the alarm icon. Any other value, including null, shows it.
        if ("0".equals(getSpeWorkDetails.details.is_warning)) {
            iv_is_alarm.setVisibility(View.GONE);
        } else {
            iv_is_alarm.setVisibility(View.VISIBLE);
        }
        // Reset is offered only when the stored unit inserted this record and the screen was not
        // opened with isguiji. A null insert_unit hides it.
        if (unit_id.equals(getSpeWorkDetails.details.insert_unit) && !isguiji) {
            tv_reset.setVisibility(View.VISIBLE);
        } else {
            tv_reset.setVisibility(View.GONE);
        }
        // The field is replaced with the server's list, and a new adapter is set on every load.
        historyLists = getSpeWorkDetails.details.historyLists;
        HistoryAdapter historyAdapter = new HistoryAdapter();
        lv_history.setAdapter(historyAdapter);
    }

    private void initData() {
        setBaseTitle("人员详情");
        String unit_type = SpUtils.getInstance(context).get("unit_type", null);
    }

    private void bindViews() {
        tv_certificate_number = (TextView) findViewById(R.id.tv_certificate_number);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_certificate_validity_period = (TextView) findViewById(R.id.tv_certificate_validity_period);
        lv_history = (ListView) findViewById(R.id.lv_history);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_is_alarm = (ImageView) findViewById(R.id.iv_is_alarm);
        if (isguiji) {
            tv_reset.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        special_work_user_id = getIntent().getStringExtra("special_work_user_id");
        // Defaults to "" rather than null, so unit_id.equals in parseData cannot throw when no
        // unit is stored.
        unit_id = SpUtils.getInstance(SpecialPersonDetailActivity.this).get("unit_id", "");
        isguiji = getIntent().getBooleanExtra("isguiji", false);
    }

    /**
     * Reads the historyLists field directly, so it always shows whichever list the field holds at
     * draw time.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyLists.size();
        }

        @Override
        public Object getItem(int position) {
            return historyLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, and the ViewHolder in the tag saves repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_specialperson_history, null);
                viewHolder.tv_insert_time = (TextView) convertView
                        .findViewById(R.id.tv_insert_time);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_certificate_validity_period = (TextView) convertView.findViewById(R.id.tv_certificate_validity_period);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A missing insert_time shows as blank, so a recycled row does not keep an older row's
            // date.
            if (historyLists.get(position).insert_time != null) {
                viewHolder.tv_insert_time.setText(TimeTools.parseTime(historyLists
                        .get(position).insert_time, TimeTools.ZI_YMD));
            } else {
                viewHolder.tv_insert_time.setText("");
            }
            viewHolder.tv_name.setText(historyLists.get(position).name);
            viewHolder.tv_certificate_validity_period.setText("有效期:" + TimeTools.parseTime(historyLists.get(position).certificate_validity_period, TimeTools.ZI_YMD));
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_insert_time, tv_name, tv_certificate_validity_period;
    }

}
