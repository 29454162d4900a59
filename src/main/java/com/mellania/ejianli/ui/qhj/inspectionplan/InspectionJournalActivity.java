package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.InspectionPlanListBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows patrol plans for one calendar day. Row order is fixed: the calendar header at 0, the count
 * row at 1, then one row per plan, so a plan's index in patrolList is its adapter position minus
 * 2.
 */
public class InspectionJournalActivity extends BaseActivity implements OnMoreListener {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     * Set it back to 0 before calling getData to reload from the start.
     */
    private int pageIndex;
    private int pageSize = 20;

    private List<InspectionPlanListBean.PatrolBean> patrolList = new ArrayList<>();

    private LightFragmentAdapter lightFragmentAdapter;
    private InspectionPlanListBean inspectionPlanListBean;
    private String project_group_id;
    private List<SelectEntity> selectEntities;
    private boolean isFirst = true;


    /**
     * Adapter view types, stored on each SelectEntity and returned by getItemViewType.
     */
    private static final int JOURNAL_TITLE = 1;
    private static final int CONTENT_DATA = 2;
    private static final int JOURNAL_COUNT = 3;
    private String startTime;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int mPosition = -1;//当前选中日期在日历中的position
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_journal, R.id.rl_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        String curTime = TimeTools.getCurTime();
        // The first 11 characters are the "yyyy年MM月dd日" date part. Parsing only that gives a
        // timestamp for the start of today, which is sent as start_time.
        String todayZero = TimeTools.date2TimeStamp(curTime.substring(0, 11), "yyyy年MM月dd日") + "";
        startTime = todayZero;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;//月份
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        //本月1日在一周中的偏移
        int days_of_week = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // The first 8 characters are "yyyy年MM月". Adding "01日" gives the first day of the
            // current month.
            String format = TimeTools.getCurTime().substring(0, 8) + "01日";
            calendar.setTime(simpleDateFormat.parse(format));
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK counts Sunday as 1, so this is the number of blank cells before the 1st
            // in a Sunday-first grid. If parsing fails, it stays 0.
            days_of_week = day - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Grid cell of today. Example: the 1st is a Wednesday (DAY_OF_WEEK 4, offset 3) and today
        // is the 15th, so the position is 15 + 3 - 1 = 17.
        mPosition = currentDay + days_of_week - 1;
        //获取指定时间的计划
        getData(startTime);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getData(String startTime) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getPatrolPlans;
        // Incremented before the request is sent. The failure paths decrement it so that the next
        // call retries the same page.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("status", "-1");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        //时间
        params.addQueryStringParameter("start_time", startTime);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        inspectionPlanListBean = JsonUtils.ToGson(msg, InspectionPlanListBean.class);
                        // A result with no records clears the list and rebuilds it, leaving only
                        // the header and count rows.
                        if (inspectionPlanListBean.totalRecorder > 0) {
                            // Page 1 replaces the list and rebuilds the adapter. Later pages are
                            // appended to the existing rows.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(inspectionPlanListBean.patrolPlans);
                                setData();
                                superRecyclerView.setLoadingMore(false);
                            } else {
                                if (inspectionPlanListBean.patrolPlans != null) {
                                    patrolList.addAll(inspectionPlanListBean.patrolPlans);
                                }
                                addData();
                                lightFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            patrolList.clear();
                            setData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends only the page just received, in the same order as patrolList, so entity positions
     * stay equal to list index + 2.
     */
    private void addData() {
        if (inspectionPlanListBean.patrolPlans != null && inspectionPlanListBean.patrolPlans.size() > 0) {
            for (int i = 0; i < inspectionPlanListBean.patrolPlans.size(); i++) {
                SelectEntity selectEntity = new SelectEntity();
                selectEntity.setType(CONTENT_DATA);
                selectEntity.setObject(inspectionPlanListBean.patrolPlans.get(i));
                selectEntities.add(selectEntity);
            }
        }
        lightFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every row and sets a new adapter. This rebinds the calendar header with the current
     * date and position and refreshes the count.
     */
    private void setData() {
        //重置数据
        selectEntities = new ArrayList<>();
        //日历头布局
        SelectEntity title = new SelectEntity();
        title.setType(JOURNAL_TITLE);
        selectEntities.add(title);
        //计划数量
        SelectEntity count = new SelectEntity();
        count.setType(JOURNAL_COUNT);
        selectEntities.add(count);
        if (patrolList != null && patrolList.size() > 0) {
            for (int i = 0; i < patrolList.size(); i++) {
                SelectEntity selectEntity = new SelectEntity();
                selectEntity.setType(CONTENT_DATA);
                selectEntity.setObject(patrolList.get(i));
                selectEntities.add(selectEntity);
            }
        }
        lightFragmentAdapter = new LightFragmentAdapter();
        superRecyclerView.setAdapter(lightFragmentAdapter);
    }


    private void setListener() {

        rlBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        //分割线
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setOnMoreListener(this);

    }

    class LightFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View inflate;
            switch (viewType) {
                case JOURNAL_TITLE:
                    inflate = View.inflate(context, R.layout.qhj_item_journal_plan, null);
                    holder = new JournalViewHolder(inflate);
                    break;
                case CONTENT_DATA:
                    inflate = View.inflate(context, R.layout.qhj_item_plan, null);
                    holder = new LocalViewHolder(inflate);
                    break;
                case JOURNAL_COUNT:
                    inflate = View.inflate(context, R.layout.qhj_item_count_plan, null);
                    holder = new CountViewHolder(inflate);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and count rows carry no object, so this is null for them. It is only
            // dereferenced in the CONTENT_DATA branch.
            final InspectionPlanListBean.PatrolBean patrolBean = (InspectionPlanListBean.PatrolBean) selectEntities.get(position).getObject();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case CONTENT_DATA:
                    if (holder instanceof LocalViewHolder) {
                        LocalViewHolder holderLocal = (LocalViewHolder) holder;
                        if (!TextUtils.isEmpty(patrolBean.start_time)) {
                            // Shows only the 11-character date part of the parsed start time.
                            holderLocal.tv_term.setText(TimeTools.parseTime(patrolBean.start_time).substring(0, 11) + "");
                        } else {
                            holderLocal.tv_term.setText("");
                        }
                        holderLocal.tv_title.setText(patrolBean.title);
                        // Types "1" to "4" each have an icon. Any other type hides the icon with
                        // INVISIBLE, which keeps the row layout aligned.
                        if ("1".equals(patrolBean.type)) {
                            holderLocal.iv_plan_type.setVisibility(View.VISIBLE);
                            holderLocal.iv_plan_type.setBackgroundResource(R.drawable.qh_plan1);
                        } else if ("2".equals(patrolBean.type)) {
                            holderLocal.iv_plan_type.setVisibility(View.VISIBLE);
                            holderLocal.iv_plan_type.setBackgroundResource(R.drawable.qh_plan2);
                        } else if ("3".equals(patrolBean.type)) {
                            holderLocal.iv_plan_type.setVisibility(View.VISIBLE);
                            holderLocal.iv_plan_type.setBackgroundResource(R.drawable.qh_plan3);
                        } else if ("4".equals(patrolBean.type)) {
                            holderLocal.iv_plan_type.setVisibility(View.VISIBLE);
                            holderLocal.iv_plan_type.setBackgroundResource(R.drawable.qh_plan4);
                        } else {
                            holderLocal.iv_plan_type.setVisibility(View.INVISIBLE);
                        }

                        // Status "2" shows the finished icon, "0" the unfinished icon, and any
                        // other value removes the icon entirely.
                        if ("2".equals(patrolBean.status)) {
                            holderLocal.iv_status.setVisibility(View.VISIBLE);
                            holderLocal.iv_status.setBackgroundResource(R.drawable.qh_plan_finish);
                        } else if ("0".equals(patrolBean.status)) {
                            holderLocal.iv_status.setVisibility(View.VISIBLE);
                            holderLocal.iv_status.setBackgroundResource(R.drawable.qh_plan_no_finish);
                        } else {
                            holderLocal.iv_status.setVisibility(View.GONE);
                        }
                        holderLocal.ll_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转详情页面
                                Intent intent = new Intent(context, PatrolPlanDetailActivity.class);
                                intent.putExtra("patrol_plan_id", patrolBean.patrol_plan_id);
                                startActivity(intent);
                            }
                        });
                        //长按删除 已完成和不是自己本人的不可以删除
                        holderLocal.ll_all.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // Deletion is offered only for plans not in status "2", on plan
                                // rows (position above the two header rows), and created by the
                                // current user.
                                if (!"2".equals(patrolBean.status) && position > 1 && userId.equals(patrolBean.create_user)) {
                                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Passes the adapter position from bind time. delete
                                            // uses it to remove the row from both lists.
                                            delete(position, patrolBean.patrol_plan_id);
                                        }
                                    }, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                    break;
                case JOURNAL_TITLE:
                    if (holder instanceof JournalViewHolder) {
                        JournalViewHolder holder1 = (JournalViewHolder) holder;
                        // Pushes the selected date and grid position into the calendar. These
                        // fields are set in onCreate and updated by each date tap.
                        if (currentYear != 0) {
                            UtilLog.e("TAG", "currentYear" + currentYear + "currentMonth" + currentMonth + "currentDay" + currentDay + "mPosition" + mPosition);
                            holder1.calendarView.setTime(currentYear, currentMonth, currentDay, mPosition);
                        }
                        holder1.calendarView.setClickDataListener(new ClickDataListener() {
                            @Override
                            public void clickData(String yearText, String monthText, String dayText, int position) {
                                String yearMonDay = yearText + "-" + monthText + "-" + dayText;
                                currentYear = Integer.parseInt(yearText);
                                currentMonth = Integer.parseInt(monthText);
                                currentDay = Integer.parseInt(dayText);
                                mPosition = position;
                                startTime = TimeTools.date2TimeStamp(yearMonDay, "yyyy-MM-dd") + "";
                                //点击获取时间转化时间戳的加载
                                pageIndex = 0;
                                getData(startTime);
                            }
                        });
                    }
                    break;
                case JOURNAL_COUNT:
                    if (holder instanceof CountViewHolder) {
                        CountViewHolder holder1 = (CountViewHolder) holder;
                        // Counts the plans loaded so far, not the server's totalRecorder.
                        holder1.tv_count.setText("相关计划：" + patrolList.size() + "个");
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return selectEntities.size();
        }

        @Override
        public int getItemViewType(int position) {
            return selectEntities.get(position).getType();
        }
    }

    static class JournalViewHolder extends RecyclerView.ViewHolder {
        public NewCalendarView calendarView;

        public JournalViewHolder(View itemView) {
            super(itemView);
            calendarView = (NewCalendarView) itemView.findViewById(R.id.calendar_view);
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_all;
        public TextView tv_time;
        public ImageView iv_status;
        public ImageView iv_plan_type;
        public TextView tv_title;
        public TextView tv_term;

        public LocalViewHolder(View itemView) {
            super(itemView);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            iv_plan_type = (ImageView) itemView.findViewById(R.id.iv_plan_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_term = (TextView) itemView.findViewById(R.id.tv_term);
        }
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_count;

        public CountViewHolder(View itemView) {
            super(itemView);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Uses the token read in fetchIntent. On success, the row is removed locally without
     * reloading.
     */
    private void delete(final int position, String patrol_plan_id) {
        String url = ConstantUtils.deletePatrolPlan;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_plan_id", patrol_plan_id);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        // Offsets by 2 for the header and count rows. Both lists are trimmed so
                        // they stay aligned.
                        patrolList.remove(position - 2);
                        selectEntities.remove(position);
                        // A full refresh rebinds every row, so the positions captured by the
                        // long-press handlers match the shortened list.
                        lightFragmentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.imgmsg(context, "删除失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * project_group_id is optional. getData omits it from the query when it is empty.
     */
    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        userId = SpUtils.getInstance(context).get("user_id", null);
        token = SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        //隐藏加载更多的进度条
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        //如果列表数据为空，不请求数据
        if (inspectionPlanListBean == null || patrolList.size() < inspectionPlanListBean.totalRecorder) {
            if (patrolList.size() > 0) {
                getData(startTime);
            }
        }
    }


}
