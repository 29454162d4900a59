package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.EngineeringAnnounceDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名单位列表
 */

public class EnrollCompanyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    /**
     * Replaced in fetchIntent by the "units" extra. The adapter and its item count read whatever
     * list this field holds, so it must be set before initDatas installs the adapter.
     */
    private List<EngineeringAnnounceDetailBean.UnitBean> unitBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_enroll_company, R.id.rl_top, R.id.super_recycler_view);

        // fetchIntent runs first because the adapter created in initDatas reads unitBeanList.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
    }


    private void fetchIntent() {
        unitBeanList = (List<EngineeringAnnounceDetailBean.UnitBean>) getIntent().getSerializableExtra("units");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        EnrollCompanyAdapter adapter = new EnrollCompanyAdapter();
        super_recycler_view.setAdapter(adapter);

    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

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
     * Nothing to reload, since the whole list arrives with the intent, so refresh does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // For the same reason there are no further pages, so the load-more spinner is only hidden.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

    }


    class EnrollCompanyAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.item_enroll_company, null);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            EngineeringAnnounceDetailBean.UnitBean unitBean = unitBeanList.get(position);
            holder.tv_unit_name.setText(unitBean.unit_name);
            holder.tv_user_name.setText("联系人：" + unitBean.contacts);
            holder.tv_user_phone.setText("联系方式：" + unitBean.phone);
            holder.tv_name.setText(unitBean.insert_user_name);
            // An empty insert_time or "0" counts as no time, and only the label is shown.
            if (!TextUtils.isEmpty(unitBean.insert_time) && !"0".equals(unitBean.insert_time)) {
                holder.tv_enroll_time.setText("报名时间：" + TimeTools.parseTime(unitBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_enroll_time.setText("报名时间：");
            }
            // tv_status is hidden when send_pay_status is "1" and shown for any other value, null
            // included. Both branches are set because holders are recycled.
            if ("1".equals(unitBean.send_pay_status)) {
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return unitBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_enroll_time;
        public TextView tv_unit_name;
        public TextView tv_user_name;
        public TextView tv_user_phone;
        public TextView tv_status;
        public TextView tv_name;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_enroll_time = ((TextView) itemView.findViewById(R.id.tv_enroll_time));
            tv_unit_name = ((TextView) itemView.findViewById(R.id.tv_unit_name));
            tv_user_name = ((TextView) itemView.findViewById(R.id.tv_user_name));
            tv_user_phone = ((TextView) itemView.findViewById(R.id.tv_user_phone));
            tv_status = ((TextView) itemView.findViewById(R.id.tv_status));
            tv_name = ((TextView) itemView.findViewById(R.id.tv_name));
        }
    }
}
