package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Device picker that shows the project group's devices with their status and returns the tapped
 * one to the caller.
 */
public class EnvironmentDeviceActivity extends BaseActivity {
    private ImageView iv_back;
    private View view_top;
    private SuperRecyclerView super_recycler_view;

    private String project_group_id;
    /**
     * Stays null until a non-empty response arrives. The adapter, and with it item taps, exist
     * only after that.
     */
    private List<EnvironmentDeviceListBean.DeviceBean> deviceBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_environment_device, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);//顶部状态栏 布局上移
        }

        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");

    }


    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断当前版本在5.0以上
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The launching intent is reused as the result. It carries smart_environment_id
                // and a name built from device_num plus remarks; unlike the row title, the name
                // leaves out from_name.
                Intent intent = getIntent();
                intent.putExtra("smart_environment_id", deviceBeanList.get(position).smart_environment_id);
                intent.putExtra("name", deviceBeanList.get(position).device_num + deviceBeanList.get(position).remarks);
                setResult(RESULT_OK, intent);
                finish();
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

    private void getData() {
        loadStart();
        addXUtilThread(EnvironmentModel.getdevices(context, project_group_id, "-1",
                new OnRequestListener<EnvironmentDeviceListBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceListBean result) {
                // loadSuccess is called only for a non-empty list. An empty or missing list shows
                // the no-data state instead.
                if (result.devices != null && result.devices.size() > 0) {
                    loadSuccess();
                    deviceBeanList = result.devices;
                    DeviceAdapter deviceAdapter = new DeviceAdapter();
                    super_recycler_view.setAdapter(deviceAdapter);
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
            }

            @Override
            public void onTimeOut(String timeOut) {
            }
        }));

    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View photoView = LayoutInflater.from(context).inflate(R.layout.item_environment_device, parent, false);
            return new LocalViewHolder(photoView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            EnvironmentDeviceListBean.DeviceBean deviceBean = deviceBeanList.get(position);
            holder.tv_title.setText(deviceBean.device_num + deviceBean.remarks + "(" + deviceBean.from_name + ")");

            // Status "1" shows a green running label and "2" a gray frozen label; any other value
            // hides the label. Hiding it is needed so a recycled row does not keep an earlier
            // label.
            if ("1".equals(deviceBean.status)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("运行中");
                holder.tv_status.setBackgroundResource(R.drawable.btn_green);
            } else if ("2".equals(deviceBean.status)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已冻结");
                holder.tv_status.setBackgroundResource(R.drawable.btn_gray_two);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return deviceBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_status;

        public LocalViewHolder(View photoView) {
            super(photoView);
            tv_title = (TextView) photoView.findViewById(R.id.tv_title);
            tv_status = (TextView) photoView.findViewById(R.id.tv_status);
        }
    }
}
