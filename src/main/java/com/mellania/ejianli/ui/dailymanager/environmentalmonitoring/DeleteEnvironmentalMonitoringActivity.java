package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices of the current project group. The user can tick any number of them and remove
 * all ticked ones in one request.
 */
public class DeleteEnvironmentalMonitoringActivity extends BaseActivity {
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_delete;
    private SuperRecyclerView super_recycler_view;

    private String user_level;

    private String project_group_id;

    private DeviceAdapter deviceAdapter;

    private List<EnvironmentDeviceListBean.DeviceBean> deviceBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_delete_environmental_monitoring, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);//顶部状态栏 布局上移
        }

        // Order matters: project_group_id must be read before getData uses it, and views must be
        // bound before setListener attaches to them.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * Despite the name, both values come from stored preferences, not the launching intent. Each
     * falls back to an empty string.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
    }


    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断当前版本在5.0以上
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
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
                // Selection is kept on the bean rather than on the row view, so it survives view
                // recycling. notifyItemChanged then rebinds only the tapped row.
                if (deviceBeanList.get(position).isSelected) {
                    deviceBeanList.get(position).isSelected = false;
                } else {
                    deviceBeanList.get(position).isSelected = true;
                }
                deviceAdapter.notifyItemChanged(position);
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

            case R.id.tv_delete:
                // Collects the numeric ids of ticked devices in list order. List.toString gives
                // the request format, so ids 12 and 15 become "[12, 15]".
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < deviceBeanList.size(); i++) {
                    if (deviceBeanList.get(i).isSelected) {
                        list.add(Integer.parseInt(deviceBeanList.get(i).smart_environment_id));
                    }
                }
                // With nothing ticked, no request is sent and only a prompt is shown.
                if (list.size() > 0) {
                    delete(list.toString());
                } else {
                    ToastUtils.shortgmsg(context, "请选择要摘除的设备！");
                }

                break;
        }
    }

    private void delete(String ids) {
        final Dialog dialog = Util.createProgressDialog(context, "正在摘除");
        dialog.show();
        EnvironmentModel.environmentDeviceDel(context, ids,
                new OnRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "摘除成功！");
                // RESULT_OK is set before finishing so the caller learns that devices were
                // removed. The error path keeps the screen open instead.
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        });
    }

    private void getData() {
        loadStart();
        addXUtilThread(EnvironmentModel.getdevices(context, project_group_id, "1",
                new OnRequestListener<EnvironmentDeviceListBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceListBean result) {
                loadSuccess();
                // The delete button stays hidden unless at least one device came back, so nothing
                // can be removed from an empty list.
                if (result.devices != null && result.devices.size() > 0) {
                    // The adapter reads this field on every bind, so the field must be replaced
                    // before the adapter is attached.
                    deviceBeanList = result.devices;
                    tv_delete.setVisibility(View.VISIBLE);
                    deviceAdapter = new DeviceAdapter();
                    super_recycler_view.setAdapter(deviceAdapter);
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String error) {
                loadNonet();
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

            holder.iv_select.setVisibility(View.VISIBLE);
            // Both states are set explicitly because a recycled holder may still show the previous
            // row's selection.
            if (deviceBean.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return deviceBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public ImageView iv_select;

        public LocalViewHolder(View photoView) {
            super(photoView);
            tv_title = (TextView) photoView.findViewById(R.id.tv_title);
            iv_select = (ImageView) photoView.findViewById(R.id.iv_select);
        }
    }
}
