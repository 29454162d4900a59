package com.mellania.ejianli.ui.jlhl.yjgl;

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
import com.mellania.ejianli.bean.ContingencyRecordBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * 类描述：应急记录单
 */
public class ContingencyRecordActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private List<ContingencyRecordBean.RecordBean> recordList;
    private String emergency_id;//紧急事务id
    private String user_id;//用户id
    private View view_top;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_record, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) /** 设置状态栏背景状态 */ {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before getData, which sends emergency_id, and bindViews before
        // setListener, which uses the views it finds.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * 类描述：获得传递过来的参数
     */
    private void fetchIntent() {
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        emergency_id = getIntent().getStringExtra("emergency_id");
    }

    /**
     * 类描述：找到控件
     */
    private void bindViews() {
        iv_back = findViewById(R.id.iv_back);
        super_recycler_view = findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        // Same API 21 check as the transparent status bar in onCreate: the spacer view is shown
        // only when the status bar is see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * 类描述：设置点击事件
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given four times, so the refresh spinner stays one colour through its
        // cycle.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // item点击，跳转到记录详情页面
                Intent intent = new Intent(context, ContingencyRecordDetailActivity.class);
                // The position indexes recordList directly. Rows exist only once onSuccess has
                // stored the list, so the index matches the row shown.
                intent.putExtra("record_id", recordList.get(position).record_id);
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
        }
    }


    /**
     * 类描述：获取记录列表
     */
    private void getData() {
        loadStart();
        addXUtilThread(ContingencyModel.getEmergencyRecordList(context, emergency_id, new OnRequestListener<ContingencyRecordBean>() {
            @Override
            public void onError(String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ContingencyRecordBean result) {
                // A null result, a null list or an empty list all show the no-data state, and no
                // adapter is attached in those cases.
                if (null != result && null != result.recordList && result.recordList.size() > 0) {
                    loadSuccess();
                    // recordList is assigned before the adapter is set, so both the adapter and
                    // the item click handler read a non-null list.
                    recordList = result.recordList;
                    super_recycler_view.setAdapter(new RecordAdapter());
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));
    }

    class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_contingency_manage, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {

            ContingencyRecordBean.RecordBean record = recordList.get(position);
            holder.tv_title.setText(record.record_title);
            // Location is hidden on every bind so that a recycled row never shows it.
            holder.tv_locate.setVisibility(View.GONE);
            // An empty insert_time is not parsed. The label is still set without a time, which
            // also replaces text left over from a recycled row.
            if (!TextUtils.isEmpty(record.insert_time)) {
                String time = TimeTools.parseTime(record.insert_time, TimeTools.BAR_YMD_HM);
                holder.tv_time.setText("创建时间：" + time);
            } else {
                holder.tv_time.setText("创建时间：");
            }


        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_locate;
        public TextView tv_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_locate = view.findViewById(R.id.tv_locate);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

}
