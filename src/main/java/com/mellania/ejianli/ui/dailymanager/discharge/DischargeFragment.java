package com.mellania.ejianli.ui.dailymanager.discharge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.mellania.ejianli.bean.DischargeDeviceListBean;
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
 * Lists unloading platforms for the project group saved in preferences, filtered by the is_use
 * value given at construction. Tapping a row opens its detail screen, and the list reloads when
 * that screen returns RESULT_OK.
 */
public class DischargeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final int DETAIL_UPDATE = 1;
	private SuperRecyclerView super_recycler_view;
	private String project_group_id;
	private List<DischargeDeviceListBean.PlatformBean> platformBeanList;
	private View view;
	private String is_use;

	/**
	 * is_use is sent as the list query filter without any change.
	 */
	public DischargeFragment(String is_use){
		this.is_use = is_use;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
		// Views must be bound first because the listener and data setup both use
		// super_recycler_view.
		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	private void initDatas() {

		// Read once when the view is created. It is an empty string if the preference was never
		// stored.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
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

				Intent intent = new Intent(context, DischargeDetailActivity.class);
				// position indexes platformBeanList, the same list the current adapter was built
				// from, so each row maps to its own platform id.
				intent.putExtra("unloading_platform_id", platformBeanList.get(position).unloading_platform_id);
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

		switch (requestCode){
			case DETAIL_UPDATE:
				// The list reloads only when the detail screen reports RESULT_OK. Any other result
				// keeps the rows on screen.
				if (resultCode == Activity.RESULT_OK) {
					getDatas();
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, which also covers the first load after initView.
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	private void getDatas() {

		loadStart();

		addXUtilThread(DischargeModel.getUnloadPlaList(context,project_group_id, is_use, new OnRequestListener<DischargeDeviceListBean>() {
			@Override
			public void onSuccess(DischargeDeviceListBean result) {


				if (result.platformList != null && result.platformList.size() > 0) {

					loadSuccess();

					// The field is replaced before the new adapter is set, because the adapter and
					// the click handler both read from it.
					platformBeanList = result.platformList;
					super_recycler_view.setAdapter(new DeviceAdapter());
				} else {

					loadNoData();
				}

			}

			@Override
			public void onTimeOut(String msg) {
				//网络访问超时
			}

			@Override
			public void onError(String error) {
				// Concatenating with "" shows a null error as the text "null" instead of throwing.
				ToastUtils.shortgmsg(context, "" + error);
				loadNonet();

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

			View view = LayoutInflater.from(context).inflate(R.layout.item_discharge, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {

			DischargeDeviceListBean.PlatformBean platformBean= platformBeanList.get(position);

			holder.tv_device.setText("设备编号：" + platformBean.machine_number);
			// Only "1" shows the alert icon. Any other value, including null, hides it. Both
			// branches set visibility because recycled holders keep their last state.
			if("1".equals(platformBean.is_warning)){
				holder.iv_alert.setVisibility(View.VISIBLE);
			}else{
				holder.iv_alert.setVisibility(View.GONE);
			}
			holder.tv_location.setText("位置：" + platformBean.location);
			holder.tv_name.setText("负责人：" + platformBean.charge_user_name);

			Glide.with(context)
					.load(Uri.parse(platformBean.platform_pic))
					.placeholder(R.drawable.ic_photo_loading) // 正在加载中的图片
					.error(R.drawable.ic_photo_loading) // 加载失败的图片
					.into(holder.iv_icon);

			if (!TextUtils.isEmpty(platformBean.insert_time)) {

				holder.tv_time.setText("时间：" + TimeTools.parseTime(platformBean.insert_time, TimeTools.BAR_YMD));
			} else {

				// A null or empty insert_time leaves only the label.
				holder.tv_time.setText("时间：");
			}

			// setCompoundDrawables draws a drawable only if its bounds are already set. The
			// WithIntrinsicBounds variant would set them itself.
			Drawable drawable = getResources().getDrawable(R.drawable.lock_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// When is_use is "1", the row is white with no lock icon. Any other value gives a grey
			// row with the lock on the right. Both branches reset the row because holders are
			// recycled.
			if ("1".equals(platformBean.is_use)){

				holder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));

				holder.tv_device.setCompoundDrawables(null, null, null, null);
			}else {

				holder.ll_item.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.tv_device.setCompoundDrawables(null, null,drawable, null);
				holder.tv_device.setCompoundDrawablePadding(10);
			}

		}

		@Override
		public int getItemCount() {
			return platformBeanList.size();
		}
	}

	/**
	 * Looks up the item_discharge child views once per holder instead of on every bind.
	 */
	static class LocalViewHolder extends RecyclerView.ViewHolder {

		public ImageView iv_icon,iv_alert;
		public TextView tv_device, tv_location, tv_name, tv_time;
		public LinearLayout ll_item;

		public LocalViewHolder(View itemView) {
			super(itemView);

			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			iv_alert = (ImageView) itemView.findViewById(R.id.iv_alert);
			tv_device = (TextView) itemView.findViewById(R.id.tv_device);
			tv_location = (TextView) itemView.findViewById(R.id.tv_location);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

		}
	}


}
