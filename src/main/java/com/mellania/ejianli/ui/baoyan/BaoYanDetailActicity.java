package com.mellania.ejianli.ui.baoyan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报验详情
 */
public class BaoYanDetailActicity extends BaseActivity {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gzname)
    TextView tvGzname;
    @BindView(R.id.tv_zhenghao)
    TextView tvZhenghao;
    @BindView(R.id.tv_yxtime)
    TextView tvYxtime;
    @BindView(R.id.iv_rili)
    ImageView ivRili;
    @BindView(R.id.ll_youxiaotime)
    LinearLayout llYouxiaotime;
    private String token;
    private String inspection_id;
    private InspectionUserInfo inspectionUserInfo;
    private String newTime;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_baoyan_detail);
        ButterKnife.bind(this);
        setBaseTitle("详情");
        fetchIntent();
        getData();
    }

    @OnClick(R.id.iv_rili)
    public void onViewClicked() {
        // Nothing happens, not even a toast, once PROJECT_IS_FINISH is set. Otherwise only the
        // supervision unit at user level "1" or "2" may open the picker.
        if (!SpUtils.getInstance(context).getBoolean("PROJECT_IS_FINISH",false)){
            if (Util.isCurrentUnitIsJianli(context)&&("1".equals(Util.getLocalUserLevel(context))||"2".equals(Util.getLocalUserLevel(context)))){
                showTimePicker();
            }else {
                ToastUtils.longmsg(context,"您没有权限");
            }
        }
    }

    /**
     * Filled from the "msg" payload. submit() sends five of these fields back under the same
     * names.
     */
    class InspectionUserInfo {
        public String identity_code;
        public String worker_name;
        public String construction_unit;
        public String inspection_id;
        public String update_time;
        public String insert_time;
        public String validity_time;
        public String insert_user;
        public String work_type;

    }

    private void fetchIntent() {
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        Intent intent = getIntent();
        inspection_id = intent.getStringExtra("inspection_id");
    }

    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String getInspection = ConstantUtils.getInspection;
        loadStart();
        // 初始化XUtils
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String inspectionId = this.inspection_id;
        // A missing "inspection_id" extra goes out as the text "null", because null + "" gives
        // "null".
        params.addQueryStringParameter("inspection_id", inspectionId + "");
        xUtils.send(HttpRequest.HttpMethod.GET, getInspection, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.e("tag", responseInfo.result);
                        try {
                            JSONObject js = new JSONObject(responseInfo.result);
                            String errcode = js.getString("errcode");
                            String msg = js.getString("msg");
                            // Only errcode "200" fills the page. msg holds the record as JSON text
                            // and is decoded into InspectionUserInfo.
                            if (errcode.equals("200")) {
                                loadSuccess();
                                inspectionUserInfo = JsonUtils.ToGson(msg, InspectionUserInfo.class);
                                if (inspectionUserInfo != null) {
                                    initPage();
                                }
                            } else {
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        loadNonet();
                    }
                });
    }

    /**
     * Called only from the picker's submit click, which sets date first. All other fields come
     * from the record loaded by getData(), and only validity_time changes.
     */
    private void submit() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String updateInspection = ConstantUtils.updateInspection;
        loadStart();
        // 初始化XUtils
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        // A null field is sent as the string "null".
        map.put("inspection_id", inspectionUserInfo.inspection_id + "");
        map.put("construction_unit", inspectionUserInfo.construction_unit + "");
        map.put("work_type", inspectionUserInfo.work_type + "");
        map.put("worker_name", inspectionUserInfo.worker_name + "");
        map.put("identity_code", inspectionUserInfo.identity_code + "");
        map.put("validity_time", date + "");
        Gson gson = new Gson();
        try {
            // Encoded as UTF-8 so Chinese names and units reach the server intact.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", date + "!!" + inspectionUserInfo.inspection_id + "!" + inspectionUserInfo.construction_unit + "@" + inspectionUserInfo.work_type + "@" + inspectionUserInfo.worker_name + "@" + inspectionUserInfo.identity_code + "@");
        xUtils.send(HttpRequest.HttpMethod.PUT, updateInspection, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.e("tag", responseInfo.result);
                        try {
                            JSONObject js = new JSONObject(responseInfo.result);
                            String errcode = js.getString("errcode");
                            js.getString("msg");
                            if (errcode.equals("200")) {
                                loadSuccess();
                                ToastUtils.shortgmsg(getApplicationContext(), "修改成功");

                            } else {
                                loadSuccess();
                                initPage();
                                ToastUtils.shortgmsg(getApplicationContext(), "修改失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        loadNonet();
                    }
                });
    }


    /**
     * A missing field shows as "null" because of the + "" concatenation.
     */
    private void initPage() {
        tvName.setText(inspectionUserInfo.worker_name + "");
        tvGzname.setText(inspectionUserInfo.work_type + "" + "");
        tvZhenghao.setText(inspectionUserInfo.identity_code + "" + "");
        // validity_time is shown in the TimeTools.ZI_YMD pattern.
        tvYxtime.setText(TimeTools.parseTime(inspectionUserInfo.validity_time, TimeTools.ZI_YMD) + "");
    }


    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        // newTime is only set when the wheel moves. Being a field, it keeps the last choice across
        // later openings of the picker.
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never moved, the current time is submitted. The label keeps the
                // first 12 characters of parseTime output, and a shorter string would throw.
                if (newTime != null) {
                    tvYxtime.setText(TimeTools.parseTime(newTime).substring(0, 12));
                    date = newTime;
                } else {
                    date = TimeTools.createTime(TimeTools.getCurTime());
                    tvYxtime.setText(TimeTools.parseTime(date).substring(0, 12));
                }
                pw_timepicker.dismiss();
                Log.e("tag", date + "!!" + TimeTools.parseTime(date));
                submit();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The window is dimmed to 0.7. onDismiss restores it to 1 on every path: cancel, submit,
        // outside touch or back.
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(view);
        // A background drawable is set so outside touches and back can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup sits at the bottom of the window that holds llYouxiaotime.
        pw_timepicker.showAtLocation(llYouxiaotime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(BaoYanDetailActicity.this, 1f);

            }
        });
    }
}
