package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionProjectGroup;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a month and loads that month's project groups. Each group can then be given
 * level 1, 2 or 3, and all levels are posted back when tv_setting is tapped.
 */
public class InspectionProjectGradeActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.activity_inspection_project_grade)
    LinearLayout activityInspectionProjectGrade;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;

    /**
     * Only the time picker sets this, so it stays null until the picker is confirmed.
     * Both requests derive their month from it, and it keeps its value between picker openings.
     */
    private String startTime;
    private QhInspectionProjectGroup inspectionProjectGroup;
    /**
     * The adapter reads this field at bind time, and level clicks write into its beans, so
     * setGrade posts whatever the user last chose.
     */
    private  List<QhInspectionProjectGroup.ProjectGroupBean> projectGroups = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_project_grade,R.id.ll_top,R.id.super_recycler_view);
        ButterKnife.bind(this);
        setListener();
        // Nothing is requested on create; data loads only after a month is confirmed in the
        // picker.
        loadNoData();
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_setting:
                setGrade();
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
        }
    }

    private void setGrade() {
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.shortgmsg(this ,"请输入时间");
            return;
        }
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addPatrolPlanProjectLevel;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);


        Map<String, Object> map = new HashMap<>();
        // Takes characters 0–3 and 5–6 of the formatted time, skipping the separator at index 4,
        // so "yyyy年MM月…" becomes "yyyyMM".
        map.put("time", TimeTools.parseTime(startTime).substring(0,4)+TimeTools.parseTime(startTime).substring(5,7));
        // Gson serializes the whole bean list, including the level fields changed by clicks.
        map.put("projects", projectGroups);

        Gson gson = new Gson();
        try {
            // UTF-8 is supported on every Java platform, so this catch does not run in practice.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在保存");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString turns a numeric errcode into text, so the "200" check works
                    // whether the server sends a number or a string.
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // Only errcode 200 shows a message; the dialog is dismissed before parsing in
                    // every case.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "操作成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "" + s.toString());
                dialog.dismiss();
            }
        });
    }


    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolPlanAllProjects;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The submit handler always sets startTime before calling here. This check returns before
        // loadStart, so no loading state is shown.
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.shortgmsg(this ,"请输入时间");
            return;
        }
        params.addQueryStringParameter("time", TimeTools.parseTime(startTime).substring(0,4)+TimeTools.parseTime(startTime).substring(5,7));
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag",responseInfo.result.toString());
                // The success state is set before parsing; the branches below may replace it with
                // the no-data or no-network state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                         // The payload arrives in msg as a JSON string, not as a nested object.
                         inspectionProjectGroup = JsonUtils.ToGson(msg,
                                QhInspectionProjectGroup.class);
                        // On a null or empty list projectGroups is emptied and the no-data state
                        // is shown.
                        if(inspectionProjectGroup.projectGroups!=null&&inspectionProjectGroup.projectGroups.size(
                        )>0){
                             projectGroups = inspectionProjectGroup.projectGroups;
                            // A fresh adapter per load picks up the replaced list reference.
                            ProjectGradeAdapter projectGradeAdapter = new ProjectGradeAdapter();
                            superRecyclerView.setAdapter(projectGradeAdapter);
                        }else{
                            projectGroups = new ArrayList<>();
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

            @Override
            public void onFailure(HttpException e, String s) {

                loadNonet();

                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });

    }

    class ProjectGradeAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            View view = View.inflate(context, R.layout.qhj_project_grade,null);
            return new LocalViewHolder(view,context);

        }

        @Override
        public void onBindViewHolder(final LocalViewHolder holder, final int position) {
            final QhInspectionProjectGroup.ProjectGroupBean bean = projectGroups.get(position);
            holder.tv_name.setText(""+bean.project_group_name);
            // level is a string, and qh_plan1 marks the chosen level. Null or any value other than
            // "1", "2" or "3" shows all three unselected. Every branch sets all three images
            // because recycled holders still carry the previous row's images.
            if ("1".equals(bean.level)) {
                holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan1);
                holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan2);
            } else if ("2".equals(bean.level)) {
                holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan1);
                holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan2);
            } else if ("3".equals(bean.level)) {
                holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan1);
            }else {
                holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan2);
                holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan2);
            }

            // Listeners are set again on every bind so they capture this row's bean. A click
            // changes only the bean and the images; nothing is sent until tv_setting is tapped.
            holder.ll_grade_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan1);
                    holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan2);
                    holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan2);
                    bean.level = "1";
                }
            });

            holder.ll_grade_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan2);
                    holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan1);
                    holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan2);
                    bean.level = "2";
                }
            });
            holder.ll_grade_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.iv_grade_one.setBackgroundResource(R.drawable.qh_plan2);
                    holder.iv_grade_two.setBackgroundResource(R.drawable.qh_plan2);
                    holder.iv_grade_three.setBackgroundResource(R.drawable.qh_plan1);
                    bean.level = "3";
                }
            });

        }
        @Override
        public int getItemCount() {
            return projectGroups.size();
        }

    }

    /**
     * Static, so it holds no reference to the activity; views are looked up once per inflated row.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout ll_grade_one;
        public ImageView iv_grade_one;
        public LinearLayout ll_grade_two;
        public ImageView iv_grade_two;
        public LinearLayout ll_grade_three;
        public ImageView iv_grade_three;
        public TextView tv_name;
        public Context mContext;
        public LocalViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_grade_one = (LinearLayout) itemView.findViewById(R.id.ll_grade_one);
            iv_grade_one = (ImageView) itemView.findViewById(R.id.iv_grade_one);
            ll_grade_two = (LinearLayout) itemView.findViewById(R.id.ll_grade_two);
            iv_grade_two = (ImageView) itemView.findViewById(R.id.iv_grade_two);
            ll_grade_three = (LinearLayout) itemView.findViewById(R.id.ll_grade_three);
            iv_grade_three = (ImageView) itemView.findViewById(R.id.iv_grade_three);

        }
    }

    private void showTimePicker() {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView)contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
        //设置滑动监听
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                //拿到时间戳
                pickedTime[0] = TimeTools.createTime(time);
            }

        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startTime changes only when the wheel moved. An unmoved picker keeps an earlier
                // choice or, if there is none, falls back to the current month. The first 8
                // characters are "yyyy年MM月": 4 + 1 + 2 + 1.
                if (pickedTime[0] != null) startTime = pickedTime[0];
                if (!TextUtils.isEmpty(startTime)) {
                    tvTime.setText(TimeTools.parseTime(startTime).substring(0, 8));
                } else {
                    // Converts the current month back into a timestamp string, so both requests
                    // derive their month the same way.
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") +
                            "";
                    tvTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                // Reloads on every confirm, even if the month is unchanged.
                getData();
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the window while the popup is open. The dismiss listener below restores full alpha
        // after cancel, submit and outside taps alike.
        Util.setScreenAlpha(this,0.7f);
        pw_timepicker.setContentView(contentView);
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(activityInspectionProjectGrade, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        //设置屏幕背景为正常
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InspectionProjectGradeActivity.this,1.0f);
            }
        });
    }
}
