package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.IdentityRecordBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupPersonDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸比对记录列表
 */
public class IdentityRecordActivity extends BaseActivity {
    /**
     * Shows the face-comparison records for one day, chosen with a date picker; tapping a row
     * opens that person's details.
     */
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private IdentityRecordBean identityRecordBean;
    private List<IdentityRecordBean.UserBean> userBeanList = new ArrayList<>();
    private UserAdapter userAdapter;
    private TextView tv_count;
    private View view_top;
    private TextView tv_time;
    private String searchTime;
    private LinearLayout ll_all;
    private String project_group_id;
    private String selectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_identity_record, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//系统 API 21 及以上
            StatusBarUtil.setImgTransparent(this);//设置透明状态栏
        }
        // The order matters: bindViews must run before initData, which writes tv_time, and
        // initData must run before getData, which sends searchTime.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void initData() {
        String curTime = TimeTools.getCurTime(TimeTools.ZI_YMD);
        // Sets the starting query value before the first getData. Without it the query would carry
        // the text "null".
        searchTime = TimeTools.createTime(curTime);
        tv_time.setText(curTime);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_count = (TextView) findViewById(R.id.tv_count);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));//设置布局
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,R.color.bg_red,R.color.bg_red,R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));//设置分割线
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes userBeanList, the list the current adapter reads, so a tap maps
                // to the row shown.
                IdentityRecordBean.UserBean userBean = userBeanList.get(position);
                Intent intent = new Intent(context, TeamAndGroupPersonDetailsActivity.class);
                intent.putExtra("user_id", userBean.user_id);
                intent.putExtra("sim", userBean.sim);
                intent.putExtra("status", userBean.status);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_time:
                showMonthTimePicker();
                break;
        }
    }

    private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View mView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) mView.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);

        TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) mView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) mView.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.GONE);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // The first 11 characters are the date in yyyy年MM月dd日 form: a four-digit year,
                // two-digit month and day, and three separators. The picker text must be at least
                // that long.
                selectTime = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTime is a field and is never reset. A submit without touching the picker
                // reuses the date picked in an earlier popup, and falls back to today only if
                // nothing was ever picked.
                if (!TextUtils.isEmpty(selectTime)){
                    searchTime = selectTime;
                    tv_time.setText(TimeTools.parseTime(searchTime, TimeTools.ZI_YMD));
                }else{
                    // Today's date goes through the same date-to-timestamp conversion, so both
                    // branches send the same kind of value.
                    searchTime =  TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0,11), "yyyy年MM月dd日") + "";
                    tv_time.setText(TimeTools.getCurTime().substring(0,11));
                }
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


        // The screen is dimmed while the picker is open. The dismiss listener below restores full
        // alpha on every dismissal path: submit, cancel, an outside tap or back.
        Util.setScreenAlpha(this, 0.7F);

        pw_timepicker.setContentView(mView);
        // PopupWindow needs a background for outside touches to close it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(IdentityRecordActivity.this, 1.0F);
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload repeats the query with the current searchTime.
        getData();
    }

    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // This reads project_group_id from preferences again and shadows the field.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("time", searchTime + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserScanRecords, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        //获取用户人脸比对列表成功
                        identityRecordBean = JsonUtils.ToGson(msg, IdentityRecordBean.class);
                        if (identityRecordBean.users != null && identityRecordBean.users.size() > 0) {
                            tv_count.setText("认证人数：" + identityRecordBean.users.size());
                            userBeanList.clear();
                            // The adapter reads the userBeanList field on every bind and count, so
                            // the field must hold the list being shown.
                            userBeanList = identityRecordBean.users;
                            userAdapter = new UserAdapter();
                            super_recycler_view.setAdapter(userAdapter);
                        } else {
                            tv_count.setText("认证人数：0");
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

    class UserAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_identity_record, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder localViewHolder, int i) {
            IdentityRecordBean.UserBean userBean = userBeanList.get(i);
            //用户头像
            Glide.with(context)
                    .load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
                    .error(R.drawable.pepple)
                    .placeholder(R.drawable.pepple)
                    .into(localViewHolder.civ_user_pic);
            //用户名称
            localViewHolder.tv_name.setText(userBean.user_name);
            //用户专业
            localViewHolder.tv_specialty.setText(userBean.speciaty_desc);
            //拿到相似度
            int sim = (int) Float.parseFloat(userBean.sim);
            localViewHolder.tv_sim.setText("相似度：" + sim + "%");
            //认证状态
            if ("1".equals(userBean.status)) {//认证通过
                localViewHolder.tv_through.setText("认证通过");
            } else {
                localViewHolder.tv_through.setText("认证不通过");

            }

        }

        @Override
        public int getItemCount() {
            return userBeanList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_specialty;
        public TextView tv_sim;
        public TextView tv_through;
        public LocalViewHolder(View itemView) {
            super(itemView);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_specialty = (TextView) itemView.findViewById(R.id.tv_specialty);
            tv_sim = (TextView) itemView.findViewById(R.id.tv_sim);
            tv_through = (TextView) itemView.findViewById(R.id.tv_through);
        }
    }
}
