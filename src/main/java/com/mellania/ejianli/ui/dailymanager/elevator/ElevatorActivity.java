package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Activity;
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
import com.mellania.ejianli.bean.ElevatorDeviceListBean;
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
 * Lists the elevator devices of the project group saved in preferences. Tapping a row opens its
 * detail screen, and the list is fetched again when that screen returns RESULT_OK.
 */
public class ElevatorActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back, iv_add;
    private View view_top;

    private List<ElevatorDeviceListBean.ElevatorBean> elevatorBeanList;//设备集合
    private String project_group_id, user_Level;

    private static final int NEW_DEVICE = 0x01;//新增设备
    private static final int DETAIL_UPDATE = 0x02;//设备界面发生了数据更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_elevator, R.id.ll_top, R.id.super_recycler_view);
        // The transparent status bar applies only on API 21+. view_top in bindViews follows the
        // same check, so the two stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // The add button is hidden, and nothing in this class starts a request with NEW_DEVICE.
        // Its branch in onActivityResult only runs if that request is started somewhere.
        iv_add.setVisibility(View.GONE);

        getData();
    }

    /**
     * Both values come from preferences, not from the Intent. A missing key gives an empty string.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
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
        iv_add.setOnClickListener(this);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        // position indexes elevatorBeanList. The adapter is attached only after a non-empty list
        // is stored, so rows exist only while the list is set.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ElevatorDetailActivity.class);
                intent.putExtra("device_remark", elevatorBeanList.get(position).device_remark);
                intent.putExtra("smart_elevator_id", elevatorBeanList.get(position).smart_elevator_id);
                // The detail screen signals changes with RESULT_OK under DETAIL_UPDATE, which
                // triggers a full refetch.
                startActivityForResult(intent, DETAIL_UPDATE);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the whole list. Any other result code leaves the shown list
        // unchanged.
        if (requestCode == NEW_DEVICE && resultCode == Activity.RESULT_OK) {
            getData();
        }else if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Each successful non-empty load replaces elevatorBeanList and sets a new adapter instead of
     * notifying the old one. "-1" and "4" are always passed as fixed arguments.
     */
    private void getData() {
        loadStart();
        addXUtilThread(ElevatorModel.elevators(context, project_group_id, "-1", "4", new OnRequestListener<ElevatorDeviceListBean>() {

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onSuccess(ElevatorDeviceListBean t) {
                // A null or empty list shows the no-data state and keeps the previous
                // elevatorBeanList.
                if (t.elevators != null && t.elevators.size() > 0) {
                    loadSuccess();
                    elevatorBeanList = t.elevators;
                    super_recycler_view.setAdapter(new DeviceAdapter());
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String errMsg) {
                // Appending "" turns a null errMsg into the text "null" instead of passing null.
                ToastUtils.shortgmsg(context, errMsg + "");
                loadNonet();
            }
        }));
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_icon;//图标
        public ImageView iv_alert;//警告图标
        public TextView tv_device;//设备编号
        public TextView tv_location;//设备位置

        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_alert = (ImageView) itemView.findViewById(R.id.iv_alert);
            tv_device = (TextView) itemView.findViewById(R.id.tv_device);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        }
    }

    /**
     * Reads the activity's elevatorBeanList directly, so it must only be attached after that list
     * is set.
     */
    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_elevator, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ElevatorDeviceListBean.ElevatorBean bean = elevatorBeanList.get(position);
            holder.tv_device.setText("设备编号：" + bean.device_sn);
            holder.tv_location.setText("位置：" + bean.device_remark);
        }

        @Override
        public int getItemCount() {
            return elevatorBeanList.size();
        }
    }
}
