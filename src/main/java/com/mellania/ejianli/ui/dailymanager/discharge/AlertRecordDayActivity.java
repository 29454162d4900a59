package com.mellania.ejianli.ui.dailymanager.discharge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the overload alert records for one day. Unprocessed records come first, then processed
 * ones. Opening an unprocessed record leads to handling it; opening a processed one shows its
 * detail.
 */
public class AlertRecordDayActivity extends BaseActivity {
    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    private View view_top;
    private String user_id;
    private String project_group_id;
    private List<AlertRecordListBean.RecordBean> recordBeanList;
    private String year;
    private String month;
    private String day;

    /**
     * Request code for the handling screen. Its result triggers a reload.
     */
    private final static int DETAIL_UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record_day, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }


    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        Intent intent = getIntent();
        // year, month and day come from the starting intent and are passed unchanged to the
        // request.
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        day = intent.getStringExtra("day");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        iv_back.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        super_recycler_view.setLayoutManager(llm);
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes recordBeanList directly, so the list must stay in the same
                // order as the adapter.
                AlertRecordListBean.RecordBean bean = recordBeanList.get(position);
                // Status "0" is unprocessed. Only the user whose id matches charge_user_id may
                // open the handling screen; everyone else gets a toast. Any other status opens the
                // read-only detail.
                if ("0".equals(bean.status)) {
                    if (user_id.equals(bean.charge_user_id)) {
                        Intent intent = new Intent(context, AlertRecordDealActivity.class);
                        intent.putExtra("record_id", bean.record_id);
                        // Started for a result so that a successful handling reloads this day's
                        // list.
                        startActivityForResult(intent, DETAIL_UPDATE);
                    } else {
                        ToastUtils.shortgmsg(context, "只有负责人才可以处理！");
                    }

                } else {
                    Intent intent = new Intent(context, AlertRecordDetailActivity.class);
                    intent.putExtra("record_id", bean.record_id);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, including a cancelled handling, leave the list
        // as it is.
        if (requestCode == DETAIL_UPDATE && resultCode == RESULT_OK) {
            getData();
        }
    }


    private void getData() {
        loadStart();
        addXUtilThread(DischargeModel.getUnloadPlaRecordByDay(context, project_group_id, year, month, day, new OnRequestListener<AlertRecordListBean>() {
            @Override
            public void onSuccess(AlertRecordListBean data) {
                // Shows the no-data state when both lists are null or empty.
                if ((data.unprocessedList != null && data.unprocessedList.size() > 0) || (data.processedList != null && data.processedList.size() > 0)) {
                    loadSuccess();
                    // Each load builds a new list and a new adapter. Unprocessed records are added
                    // before processed ones, which gives the display order.
                    recordBeanList = new ArrayList<>();
                    if (data.unprocessedList != null && data.unprocessedList.size() > 0) {
                        for (int i = 0; i < data.unprocessedList.size(); i++) {
                            recordBeanList.add(data.unprocessedList.get(i));
                        }
                    }
                    if (data.processedList != null && data.processedList.size() > 0) {
                        for (int j = 0; j < data.processedList.size(); j++) {
                            recordBeanList.add(data.processedList.get(j));
                        }
                    }
                    super_recycler_view.setAdapter(new CheckAdapter());
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, msg + "");
                loadNonet();
            }
        }));
    }


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_alert_record,
                    parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            AlertRecordListBean.RecordBean bean = recordBeanList.get(position);
            // Title reads as the machine number followed by the overload weight in kilograms.
            holder.tv_title.setText(bean.machine_number + "：超载重量" + bean.actual_weight + "千克");
            if (!TextUtils.isEmpty(bean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(bean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("时间：");
            }
            // Status "1" shows "已处理" in blue. Any other value, including null, shows "未处理" in red.
            // Both branches set visibility and color because view holders are reused.
            if ("1".equals(bean.status)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已处理");
                holder.tv_status.setTextColor(getResources().getColor(R.color.blue_3aace9));
            } else {
                holder.tv_status.setText("未处理");
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }

        @Override
        public int getItemCount() {
            // Safe only because the adapter is attached after recordBeanList has been filled in
            // onSuccess.
            return recordBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_status;

        public LocalViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

}
