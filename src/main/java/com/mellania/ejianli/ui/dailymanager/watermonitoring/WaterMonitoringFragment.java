package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.WaterDeviceListBean;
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
 * 用水监测 运行中和已冻结
 */
public class WaterMonitoringFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int DETAIL_UPDATE = 1;

    /**
     * List filter sent with the request: "1" for running devices, "0" for frozen ones.
     */
    private String is_use;
    private String project_group_id;

    private View view;
    private SuperRecyclerView super_recycler_view;
    private List<WaterDeviceListBean.WaterBean> waterBeanList;

    /**
     * The activity passes is_use here. It stays fixed for this fragment's lifetime.
     */
    public WaterMonitoringFragment(String is_use) {
        this.is_use = is_use;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        // The project group is read from preferences each time the view is built. Every list
        // request uses it.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, WaterMonitoringDetailActivity.class);
                // position indexes waterBeanList, which each successful load replaces.
                intent.putExtra("water_consumption_platform_id", waterBeanList.get(position).water_consumption_platform_id);
                startActivityForResult(intent, DETAIL_UPDATE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * startActivityForResult刷新界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page returns RESULT_OK only after a delete, so the list reloads without that
        // device.
        if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {
            //刷新数据
            getDatas();
        }
    }

    /**
     * 可见的时候刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made on the detail page show up even though no result
        // is returned for them.
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 根据项目组id获取用水监测设备列表
     */
    private void getDatas() {
        loadStart();
        addXUtilThread(WaterMonitoringModel.getWaterConPlaList(context, project_group_id, is_use, new OnRequestListener<WaterDeviceListBean>() {
            @Override
            public void onSuccess(WaterDeviceListBean model) {
                // A null or empty list counts as no data. The previous adapter is left in place.
                if (model.waterConList != null && model.waterConList.size() > 0) {
                    loadSuccess();
                    waterBeanList = model.waterConList;
                    // Each load sets a new adapter instead of notifying the old one.
                    super_recycler_view.setAdapter(new DeviceAdapter());
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, "" + ex);
                loadNonet();
            }

            @Override
            public void onTimeOut(String to) {

            }
        }));
    }


    @Override
    public void onRefresh() {
        getDatas();
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_water_monitoring, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            WaterDeviceListBean.WaterBean waterBean = waterBeanList.get(position);
            holder.tv_device.setText("设备标识：" + waterBean.machine_nu);
            // The alert icon is always hidden in this list.
            holder.iv_alert.setVisibility(View.GONE);
            holder.tv_location.setText("位置：" + waterBean.location);
            holder.tv_user_name.setText("负责人：" + waterBean.charge_user_name);
            // The unit "t" is appended only when a value exists: "12.5" shows as "本月用水量：12.5t",
            // and an empty value shows the label alone.
            if (!TextUtils.isEmpty(waterBean.water_consuption)) {
                holder.tv_quantity.setText("本月用水量：" + waterBean.water_consuption + "t");
            } else {
                holder.tv_quantity.setText("本月用水量：");
            }
            Glide.with(context).load(Uri.parse(waterBean.machine_pic)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(holder.iv_icon);
            // An empty insert_time shows the label alone. Otherwise it is formatted with
            // TimeTools.BAR_YMD.
            if (!TextUtils.isEmpty(waterBean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(waterBean.insert_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_time.setText("时间：");
            }
        }

        @Override
        public int getItemCount() {
            return waterBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon, iv_alert;
        public TextView tv_device, tv_location, tv_user_name, tv_quantity, tv_time;

        public LocalViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_alert = (ImageView) view.findViewById(R.id.iv_alert);
            tv_device = (TextView) view.findViewById(R.id.tv_device);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
