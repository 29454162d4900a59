package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.TowerCraneListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.dailymanager.projectwork.TowerCraneWebForNanjingViewActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.TowerCraneWebViewActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TowerCraneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int DETAIL_UPDATE = 1;
    private SuperRecyclerView super_recycler_view;
    private View view;
    private List<TowerCraneListBean.TowerCraneBean> towerCraneList = new ArrayList<>();
    private String is_use, project_group_id;
    private TowerCraneListBean towerCraneListBean;
    private int visibleItemPosition;

    public TowerCraneFragment() {
    }

    /**
     * is_use is passed unchanged to the list request. It is kept in the arguments, so a fragment
     * restored with a recreated activity asks for the same list.
     */
    @SuppressLint("ValidFragment")
    public TowerCraneFragment(String is_use) {
        Bundle bundle = new Bundle();
        bundle.putString("is_use", is_use);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        is_use = getArguments().getString("is_use");
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        // bindViews has to run first because the listener and data setup both use
        // super_recycler_view.
        initDatas();
        return view;
    }

    private void initDatas() {
        // The project group is read once when the view is built, with "" when nothing is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    private void bindViews() {
        super_recycler_view = ((SuperRecyclerView) view.findViewById(R.id.super_recycler_view));
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener
                (context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Routing by device_from: "2", "6" and any other value open the Nanjing
                        // view for a result. "6" does not pass device_from, and "4" and "1" open
                        // the plain web view.
                        if ("2".equals(towerCraneList.get(position).device_from)) {//南京塔吊
                            //跳转监控
                            Intent intent = new Intent(context, TowerCraneWebForNanjingViewActivity.class);
                            intent.putExtra("smart_device_id", towerCraneList.get(position).smart_device_id);
                            intent.putExtra("DeviceSN", towerCraneList.get(position).device_sn);
                            intent.putExtra("device_from", towerCraneList.get(position).device_from);
                            startActivityForResult(intent, DETAIL_UPDATE);

                        } else if ("6".equals(towerCraneList.get(position).device_from)) {
                            Intent intent = new Intent(context, TowerCraneWebForNanjingViewActivity.class);
                            intent.putExtra("smart_device_id", towerCraneList.get(position).smart_device_id);
                            intent.putExtra("DeviceSN", towerCraneList.get(position).device_sn);
                            startActivityForResult(intent, DETAIL_UPDATE);

                        } else if ("4".equals(towerCraneList.get(position).device_from) ||
                                "1".equals(towerCraneList.get(position).device_from)) {
                            Intent intent = new Intent(context, TowerCraneWebViewActivity.class);
                            intent.putExtra("DeviceSN", towerCraneList.get(position).device_sn);
                            intent.putExtra("smart_device_id", towerCraneList.get(position).smart_device_id);
                            intent.putExtra("ProjectID", towerCraneList.get(position).project_id);
                            intent.putExtra("end_time", towerCraneList.get(position).end_time);
                            intent.putExtra("start_time", towerCraneList.get(position).start_time);
                            intent.putExtra("charge_user_id", towerCraneList.get(position).charge_user_id);
                            intent.putExtra("device_from", towerCraneList.get(position).device_from);
                            // towerCraneListBean is set only by a non-empty load, which is also
                            // what puts rows on screen. Key and user name are sent only when the
                            // response carries info.
                            if (towerCraneListBean.info != null) {
                                intent.putExtra("key", towerCraneListBean.info.key);
                                intent.putExtra("user_name", towerCraneListBean.info.user_name);
                            }
                            // This opens the web view without a result, so coming back reloads
                            // only through onResume.
                            startActivity(intent);

                        } else {
                            //跳转监控
                            Intent intent = new Intent(context, TowerCraneWebForNanjingViewActivity.class);
                            intent.putExtra("smart_device_id", towerCraneList.get(position).smart_device_id);
                            intent.putExtra("DeviceSN", towerCraneList.get(position).device_sn);
                            intent.putExtra("device_from", towerCraneList.get(position).device_from);
                            startActivityForResult(intent, DETAIL_UPDATE);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
        super_recycler_view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because initDatas installs a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) super_recycler_view.getRecyclerView().getLayoutManager();
                //获取第一个可见view的位置
                visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a screen opened with DETAIL_UPDATE reloads here.
        if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {
            getDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the fragment resumes, including on return from a detail
        // screen. onActivityResult runs before onResume, so a RESULT_OK return requests the list
        // twice.
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 获取塔吊列表数据
     */
    private void getDatas() {
        loadStart();
        // The third filter argument is always sent as "".
        addXUtilThread(TowerCraneModel.getTowerCraneListV2(context, project_group_id, is_use,
                "", new OnRequestListener<TowerCraneListBean>() {
                    @Override
                    public void onSuccess(TowerCraneListBean towerCraneListBean) {
                        // A null or empty list shows the no-data state and leaves towerCraneList
                        // and towerCraneListBean as they were.
                        if (towerCraneListBean.towerCraneList != null
                                && towerCraneListBean.towerCraneList.size() > 0) {
                            loadSuccess();

                            TowerCraneFragment.this.towerCraneListBean = towerCraneListBean;
                            //避免重复添加造成的数据重复叠加
                            towerCraneList.clear();
                            towerCraneList = towerCraneListBean.towerCraneList;
                            // A new adapter is set on every load, which resets the scroll
                            // position, so the last saved position is applied right after.
                            super_recycler_view.setAdapter(new DeviceAdapter());
                            // The saved position is restored only when the new list still has that
                            // row. For example, a saved 12 with 10 rows leaves the list at the
                            // top, since the fresh adapter starts there.
                            if (towerCraneList.size() > visibleItemPosition) {
                                super_recycler_view.getRecyclerView().scrollToPosition(visibleItemPosition);
                            }

                        } else {
                            loadNoData();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The "" + msg concatenation turns a null message into the text "null".
                        ToastUtils.shortgmsg(context, "" + msg);
                        loadNonet();
                    }

                    // A timeout changes nothing, leaving whatever load state is showing.
                    @Override
                    public void onTimeOut(String msg) {
                    }
                }));
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    /**
     * One holder covers both item sections, so every view of both layouts is looked up once here.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon, iv_alert_two;
        public ImageView iv_alert, iv_status, iv_status_one;
        public LinearLayout ll_item, ll_item_one, ll_item_two;
        public TextView tv_device, tv_location, tv_name, tv_time, tv_name_two, tv_location_two, tv_device_two, tv_time_two;

        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_alert_two = itemView.findViewById(R.id.iv_alert_two);
            iv_alert = itemView.findViewById(R.id.iv_alert);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_device = itemView.findViewById(R.id.tv_device);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_item_one = itemView.findViewById(R.id.ll_item_one);
            ll_item_two = itemView.findViewById(R.id.ll_item_two);
            tv_name_two = itemView.findViewById(R.id.tv_name_two);
            tv_location_two = itemView.findViewById(R.id.tv_location_two);
            tv_device_two = itemView.findViewById(R.id.tv_device_two);
            tv_time_two = itemView.findViewById(R.id.tv_time_two);
            iv_status_one = itemView.findViewById(R.id.iv_status_one);
        }
    }

    /**
     * Every row inflates item_tower_crane_two, and onBindViewHolder picks which section to show.
     */
    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tower_crane_two, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            TowerCraneListBean.TowerCraneBean towerCraneBean = towerCraneList.get(position);
            Glide.with(context).load(towerCraneBean.device_pic == null ? null : Uri.parse(towerCraneBean.device_pic))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .into(holder.iv_icon);
            // "2", "6" and any unknown source use the first layout, while "4" and "1" use the
            // second. Each branch sets both sections' visibility because holders are recycled
            // between rows of different sources.
            if ("2".equals(towerCraneBean.device_from) ||
                    "6".equals(towerCraneBean.device_from)) {//南京塔吊
                holder.ll_item_one.setVisibility(View.VISIBLE);
                holder.ll_item_two.setVisibility(View.GONE);
                holder.tv_device.setText("设备编号：" + towerCraneBean.device_sn);
                holder.tv_location.setText("位置：" + towerCraneBean.device_remark);
                holder.tv_name.setText("负责人：" + towerCraneBean.charge_user_name);
                // An empty insert time shows the label alone, without calling parseTime.
                if (!TextUtils.isEmpty(towerCraneBean.timedata_insert_time)) {
                    holder.tv_time.setText("时间：" + TimeTools.parseTime(towerCraneBean.timedata_insert_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_time.setText("时间：");
                }
                Drawable drawable = getResources().getDrawable(R.drawable.lock_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so the lock icon
                // stays invisible without them.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Both outcomes set the background and the drawable, so a recycled row never keeps
                // the lock icon of an earlier one. Any is_use other than "1" gets the grey
                // background and the lock.
                if ("1".equals(towerCraneBean.is_use)) {
                    holder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_device.setCompoundDrawables(null, null, null, null);
                } else {
                    holder.ll_item.setBackgroundColor(Color.parseColor("#f4f4f4"));
                    holder.tv_device.setCompoundDrawables(null, null, drawable, null);
                    holder.tv_device.setCompoundDrawablePadding(10);
                }
                // The alert shows only when warning_count is exactly "1". Any other value, such as
                // "2", hides it.
                if ("1".equals(towerCraneBean.warning_count)) {
                    holder.iv_alert.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_alert.setVisibility(View.GONE);
                }
                // Online devices show the work or idle icon, and anything other than "1" counts as
                // offline.
                if ("1".equals(towerCraneBean.is_online)) {//在线
                    if ("1".equals(towerCraneBean.work_status)) {//是否工作
                        holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_work);
                    } else {
                        holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_free);
                    }
                } else {//离线
                    holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_outline);
                }

            } else if ("4".equals(towerCraneBean.device_from) ||
                    "1".equals(towerCraneBean.device_from)) {
                holder.ll_item_one.setVisibility(View.GONE);
                holder.ll_item_two.setVisibility(View.VISIBLE);
                holder.tv_name_two.setText("设备编号：" + towerCraneBean.device_sn);
                if ("1".equals(towerCraneBean.is_online)) {//在线
                    holder.iv_status.setBackgroundResource(R.drawable.tower_crane_online);
                } else {//离线
                    holder.iv_status.setBackgroundResource(R.drawable.tower_crane_outline);
                }
                holder.tv_device_two.setText("设备编号：" + towerCraneBean.device_sn);
                holder.tv_location_two.setText("位置：" + towerCraneBean.device_remark);
                holder.tv_name_two.setText("负责人：" + towerCraneBean.charge_user_name);
                if ("1".equals(towerCraneBean.warning_count)) {
                    holder.iv_alert_two.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_alert_two.setVisibility(View.GONE);
                }
                holder.tv_time.setText("时间：" + TimeTools.parseTime(towerCraneBean.timedata_insert_time, TimeTools.BAR_YMD));

            } else {
                holder.ll_item_one.setVisibility(View.VISIBLE);
                holder.ll_item_two.setVisibility(View.GONE);
                holder.tv_device.setText("设备编号：" + towerCraneBean.device_sn);
                holder.tv_location.setText("位置：" + towerCraneBean.device_remark);
                holder.tv_name.setText("负责人：" + towerCraneBean.charge_user_name);
                if (!TextUtils.isEmpty(towerCraneBean.timedata_insert_time)) {
                    holder.tv_time.setText("时间：" + TimeTools.parseTime(towerCraneBean.timedata_insert_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_time.setText("时间：");
                }
                Drawable drawable = getResources().getDrawable(R.drawable.lock_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if ("1".equals(towerCraneBean.is_use)) {
                    holder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_device.setCompoundDrawables(null, null, null, null);
                } else {
                    holder.ll_item.setBackgroundColor(Color.parseColor("#f4f4f4"));
                    holder.tv_device.setCompoundDrawables(null, null, drawable, null);
                    holder.tv_device.setCompoundDrawablePadding(10);
                }
                if ("1".equals(towerCraneBean.warning_count)) {
                    holder.iv_alert.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_alert.setVisibility(View.GONE);
                }
                if ("1".equals(towerCraneBean.is_online)) {//在线
                    if ("1".equals(towerCraneBean.work_status)) {//是否工作
                        holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_work);
                    } else {
                        holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_free);
                    }
                } else {//离线
                    holder.iv_status_one.setBackgroundResource(R.drawable.tower_crane_outline);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count is read from the field at call time, so it tracks the list replaced on
            // each load.
            return towerCraneList.size();
        }
    }
}
