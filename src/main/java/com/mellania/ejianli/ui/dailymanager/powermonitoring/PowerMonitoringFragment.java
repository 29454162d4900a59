package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.PowerDeviceListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Lists the electric boxes of the current project group, filtered by status. The list is refetched
 * on resume, on pull-to-refresh, on reload click and when the detail screen returns RESULT_OK.
 */
public class PowerMonitoringFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int DETAIL_UPDATE = 1;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private List<PowerDeviceListBean.ElectricBean> electricBeanList;
    private String project_group_id;
    private String status;

    public PowerMonitoringFragment(){
    }

    /**
     * status is sent unchanged as the filter of the list request. It is kept in the arguments, so
     * a fragment restored with a recreated activity filters the same way.
     */
    public PowerMonitoringFragment(String status){
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        // This runs after bindViews because it configures super_recycler_view. It also reads
        // project_group_id, which must be set before onResume triggers the first getDatas.
        initDatas();
        return view;
    }

    private void initDatas() {
        status = getArguments().getString("status");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id","");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given four times, so the refresh spinner never changes colour.
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    private void bindViews() {
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PowerMonitoringDetailActivity.class);
                // position indexes electricBeanList, the list held by the adapter currently
                // attached.
                intent.putExtra("smart_electric_box_id",electricBeanList.get(position).smart_electric_box_id);
                startActivityForResult(intent,DETAIL_UPDATE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns RESULT_OK after a delete, so the removed box drops out of the
        // list.
        if(requestCode==DETAIL_UPDATE&&resultCode==Activity.RESULT_OK){
            getDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume makes changes from other screens show up when this list becomes
        // visible again.
        getDatas();
    }

    private void getDatas() {
        loadStart();
        addXUtilThread(PowerMonitoringModel.getElectricBoxs(context, project_group_id, status, new OnRequestListener<PowerDeviceListBean>() {
            @Override
            public void onSuccess(PowerDeviceListBean result) {
                // A null or empty result shows the no-data state.
                if(result.electricBoxs != null && result.electricBoxs.size()>0){
                    loadSuccess();
                    electricBeanList = result.electricBoxs;
                    // A new adapter is attached on each successful load, bound to the list just
                    // received.
                    super_recycler_view.setAdapter(new DeviceAdapter());
                }else{
                    loadNoData();
                }
            }
            @Override
            public void onError(String errorMsg) {
                ToastUtils.shortgmsg(context, "" + errorMsg);
                loadNonet();
            }
            @Override
            public void onTimeOut(String timeOutMsg) {
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_icon;
        public ImageView iv_alert;
        public TextView tv_device;
        public TextView tv_location;
        public TextView tv_user_name;
        public TextView tv_quantity;
        public TextView tv_time;
        public LinearLayout ll_item;

        public LocalViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            iv_alert = view.findViewById(R.id.iv_alert);
            tv_device = view.findViewById(R.id.tv_device);
            tv_location = view.findViewById(R.id.tv_location);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            tv_time = view.findViewById(R.id.tv_time);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder>{

        @NonNull
        @Override
        public LocalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_power_monitoring,parent,false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LocalViewHolder holder, int position) {
            PowerDeviceListBean.ElectricBean electricBean = electricBeanList.get(position);
            holder.tv_device.setText("设备编号："+electricBean.device_num);
            // Every view attribute is set in both branches because holders are recycled. Otherwise
            // a row would keep the alert icon, background or time of an earlier item.
            if("1".equals(electricBean.is_task)){
                holder.iv_alert.setVisibility(View.VISIBLE);
            }else{
                holder.iv_alert.setVisibility(View.GONE);
            }
            holder.tv_location.setText("位置："+electricBean.remarks);
            holder.tv_user_name.setText("负责人："+electricBean.user_name);
            // byydl is shown as-is, followed by the kW·h unit.
            holder.tv_quantity.setText("本月用电量："+electricBean.byydl+"kW·h");
            Glide.with(context).load(Uri.parse(electricBean.mime)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(holder.iv_icon);
            // Only status "1" gets the white background. Every other status value is drawn on
            // grey.
            if("1".equals(electricBean.status)){
                holder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                holder.ll_item.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            // An empty update_time still sets the bare label, so any previous time text is
            // cleared.
            if(!TextUtils.isEmpty(electricBean.update_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(electricBean.update_time, TimeTools.BAR_YMD));
            }else{
                holder.tv_time.setText("时间：");
            }
        }

        @Override
        public int getItemCount() {
            return electricBeanList.size();
        }
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

}
