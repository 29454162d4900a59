package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.ElevatorDeviceListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

public class ElevatorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private SuperRecyclerView super_recycler_view;
	private View view;
	private static final int DETAIL_UPDATE = 1;

	private String project_group_id;
	private List<ElevatorDeviceListBean.ElevatorBean> elevatorBeanList;
	private String is_use;

	public ElevatorFragment() {
	}

	/**
	 * is_use is passed unchanged as a filter to ElevatorModel.elevators, so each instance shows
	 * one filtered list. It is kept in the arguments, so a restored fragment shows the same list.
	 */
	public ElevatorFragment(String is_use) {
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
		initDatas();
		return view;
	}

	private void initDatas() {

		// An empty string is used when no project group id is stored.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
		super_recycler_view.setRefreshListener(this);
	}

	/**
	 * 通过View的id,找到相应的View
	 */

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
	}


	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 跳转详情
				Intent intent = new Intent(context, ElevatorVersionDetailActivity.class);
				// position indexes elevatorBeanList, which is the same list the adapter renders,
				// so a tapped row maps to its own elevator.
				intent.putExtra("device_remark", elevatorBeanList.get(position).device_remark);
				intent.putExtra("smart_elevator_id", elevatorBeanList.get(position).smart_elevator_id);
				// If the detail screen returns RESULT_OK, onActivityResult reloads the list.
				startActivityForResult(intent, DETAIL_UPDATE);
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {

			getDatas();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded every time the fragment resumes, which includes returning from the
		// detail screen.
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// 重新加载数据
		getDatas();
	}

	private void getDatas() {
		loadStart();
		addXUtilThread(ElevatorModel.elevators(context, project_group_id, is_use, "",
				new OnRequestListener<ElevatorDeviceListBean>() {
					@Override
					public void onTimeOut(String message) {

					}

					@Override
					public void onSuccess(ElevatorDeviceListBean bean) {
						// A null or empty list shows the no-data state. In that case
						// elevatorBeanList and the adapter keep their previous contents.
						if (bean.elevators != null && bean.elevators.size() > 0) {
							loadSuccess();
							// The field is replaced before the new adapter is set, because the
							// adapter reads elevatorBeanList directly on every bind.
							elevatorBeanList = bean.elevators;
							DeviceAdapter adapter = new DeviceAdapter();
							super_recycler_view.setAdapter(adapter);
						} else {
							loadNoData();
						}
					}

					@Override
					public void onError(String message) {
						ToastUtils.shortgmsg(context, "" + message);
						loadNonet();
					}
				}));
	}


	@Override
	public void onRefresh() {
		getDatas();
	}

	/**
	 * Adapter over elevatorBeanList. It holds no list of its own, so it reflects whichever list
	 * the field points to.
	 */
	class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.item_elevator_version, parent, false);
			return new LocalViewHolder(view);

		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, final int position) {
			ElevatorDeviceListBean.ElevatorBean elevatorBean = elevatorBeanList.get(position);
			holder.tv_device.setText("设备编号：" + elevatorBean.device_sn);
			holder.tv_location.setText("位置：" + elevatorBean.device_remark);
			// Rows are recycled, so both branches set visibility and text. Without the GONE
			// branch, a reused row could keep another elevator's manager.
			if(!TextUtils.isEmpty(elevatorBean.charge_user_name)){
			   holder.tv_charge_name.setVisibility(View.VISIBLE);
				holder.tv_charge_name.setText("负责人："+elevatorBean.charge_user_name);
			}else{
				holder.tv_charge_name.setVisibility(View.GONE);
				holder.tv_charge_name.setText("负责人：");
			}


			// The same drawable is shown while the picture loads and when the load fails.
			Glide.with(context).load(elevatorBean.device_pic == null ? null : Uri.parse(elevatorBean.device_pic)).placeholder(R.drawable.elevator_icon).error(R.drawable.elevator_icon).into(holder.iv_icon);
			if (!TextUtils.isEmpty(elevatorBean.data_update_time)) {
				holder.tv_time.setText("时间：" + TimeTools.parseTime(elevatorBean.data_update_time, TimeTools.BAR_YMD));
			} else {
				holder.tv_time.setText("时间：");
			}

		}

		@Override
		public int getItemCount() {
			return elevatorBeanList.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_icon;
		public TextView tv_device;
		public TextView tv_location;
		public TextView tv_time;
		public ImageView iv_alert;
		public TextView tv_charge_name;

		public LocalViewHolder(View itemView) {
			super(itemView);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			iv_alert = (ImageView) itemView.findViewById(R.id.iv_alert);
			tv_device = (TextView) itemView.findViewById(R.id.tv_device);
			tv_location = (TextView) itemView.findViewById(R.id.tv_location);
			tv_charge_name = (TextView) itemView.findViewById(R.id.tv_charge_name);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}

}
