package com.mellania.ejianli.ui.ebim.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.AiBimShowDetailActivity;
import com.mellania.ejianli.ui.ebim.activity.BimMessageActivity;
import com.mellania.ejianli.ui.ebim.activity.LoactionEbimShowActivity;
import com.mellania.ejianli.ui.ebim.bean.SmBimFileListEntity;
import com.mellania.ejianli.ui.ebim.net.SmBimFileListNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.schedule.AuthorityUtil;
import com.mellania.ejianli.ui.schedule.ScheduleTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePlanFragment extends BaseFragment {
	private View view;
	private TextView empty_tv;
	private XListView xlv;
	BimMessageActivity activity;
	List<SmBimFileListEntity.MsgBean.FileListBean> fileList = new ArrayList<>();
	SmBimFileListNet getSmBimFileListNet;
	private MyAdapter myAdapter;

	/**
	 * 本fragment加载视图
	 */
	@Override
	public View initView() {
		// The view is built only on the first call. The listeners and the fetch below still run on
		// every call, so each return to this page reloads the list.
		if (view == null) {
			activity = (BimMessageActivity) getActivity();
			view = createViewLoad(R.layout.activity_xlv, Gravity.NO_GRAVITY,
					R.id.center_panel);
			xlv = (XListView) view.findViewById(R.id.xlv);
			empty_tv = (TextView) view.findViewById(R.id.empty_tv);
			xlv.setEmptyView(empty_tv);
		}
		
		setListenner();
		net();
		return view;

	}

	/**
	 * 设置相关事件
	 */
	private void setListenner() {
		// 点击空视图重新加载
		empty_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新获取数据
				String bim_model_id = activity.getBim_model_id();
				String bim_component_id = activity.getBim_component_id();
				String bim_type = activity.getBim_type();
				// bim_type等于2 时 是AI建模，等于1 是bim
				getSmBimFileListNet.net(bim_model_id,
						bim_component_id, bim_type, "2");
			}
		});
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(false);
	}

	/**
	 * 获取网络数据
	 */
	private void net() {
		// The fetch object and its callback are made once and kept. The empty-view click, the
		// delete refresh and the visibility refresh all reuse this instance, so every result lands
		// in showData.
		if (getSmBimFileListNet == null) {
			getSmBimFileListNet = new SmBimFileListNet(context) {

				@Override
				public void getEntity(SmBimFileListEntity entity) {
					showData(entity);
				}
			};
		}
		String bim_model_id = activity.getBim_model_id();
		String bim_component_id = activity.getBim_component_id();
		String bim_type = activity.getBim_type();
		// bim_type等于2 时 是AI建模，等于1 是bim
		getSmBimFileListNet.net(bim_model_id,
				bim_component_id, bim_type, "2");
	}

	/**
	 * 界面显示数据
	 * 
	 */
	private void showData(SmBimFileListEntity entity) {
		loadSuccess();
		// The list is emptied and refilled in place, not replaced, because the adapter reads this
		// same field for its count and its rows.
		fileList .clear();
		fileList .addAll(entity.msg.fileList);
		// The adapter is attached on the first result only; later results just notify it.
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			xlv.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除单个计划
	 */
	private void deletePlan(String plan_id) {
		// For example, plan_id "15" gives the deleteSmFile address followed by "/15".
		String url = ConstantUtils.deleteSmFile + "/" + plan_id;// 接口
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).get("token", null));
		final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The progress dialog is closed first, so it closes whatever the response body
				// holds.
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as the string "200". On success the whole list is
					// fetched again instead of dropping the row locally.
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "删除成功", true);
						// 重新刷新计划列表
						String bim_model_id = activity.getBim_model_id();
						String bim_component_id = activity
								.getBim_component_id();
						String bim_type = activity.getBim_type();
						// bim_type等于2 时 是AI建模，等于1 是bim
						getSmBimFileListNet.net(bim_model_id,
								bim_component_id, bim_type, "2");
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					// A body that is not the expected JSON shows nothing to the user; only the
					// stack trace is printed.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "删除失败", false);
			}
		});
	}

	/**
	 * 页面可见时重新刷新数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// This refreshes only once initView has created the fetch object. A visibility change
			// before that is skipped, and the first load comes from initView instead.
			if (getSmBimFileListNet != null) {
				// Clearing first keeps the previous plans off screen while the new request is in
				// flight.
				fileList .clear();
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
				// 获取数据
				String bim_model_id = activity.getBim_model_id();
				String bim_component_id = activity.getBim_component_id();
				String bim_type = activity.getBim_type();
				// bim_type等于2 时 是AI建模，等于1 是bim
				getSmBimFileListNet.net(bim_model_id,
						bim_component_id, bim_type, "2");
			}
		}
	}

	/**
	 * 设置适配器
	 */
	class MyAdapter extends MyBaseAdapter {
		LayoutInflater inflate = LayoutInflater.from(context);
		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent) {
			// 1.初始化布局-归并布局;
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.item_bim_plan_show, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 2.绑定数据
			holder.tv_name.setText("创建人：" + fileList.get(position).user_name);
			Glide.with(context).load(fileList.get(position).bim_pic)
					.centerCrop()
					.placeholder(R.drawable.bim_default_icon1)
					.error(R.drawable.bim_default_icon1)
					.into(holder.iv_location);
			holder.tv_bim_name.setText("计划名:" + fileList.get(position).file_name);
			holder.tv_bim_dec.setText("描述" + fileList.get(position).notes);
			// start_date and end_date are turned to text, formatted with BAR_YMD, and shown joined
			// by "--".
			String startTime = TimeTools.parseTime(
					String.valueOf(fileList.get(position).start_date),
					TimeTools.BAR_YMD);
			String endTime = TimeTools.parseTime(
					String.valueOf(fileList.get(position).end_date),
					TimeTools.BAR_YMD);
			holder.tv_bim_time.setText(startTime + "--" + endTime);
			// 3.绑定监听
			convertView.setOnClickListener(new OnClickListener() {

				// The entry is read from fileList when the row is tapped, not when it was bound.
				@Override
				public void onClick(View v) {
					// 计划详情
					Intent intent = new Intent(context,
							ScheduleTaskDetailActivity.class);
					intent.putExtra("file_id",
							fileList.get(position).file_id);
					intent.putExtra("pager_type", 1);
					intent.putExtra("file_name",
							fileList.get(position).file_name);
					// is_standard and is_private are sent as text, so a value of 1 arrives as "1".
					intent.putExtra("is_standard",
							fileList.get(position).is_standard + "");
					//是自己的计划还是别人的计划;
					intent.putExtra("is_private",
							fileList.get(position).is_private + "");
					intent.putExtra("authority", "0");
					intent.putExtra("task_type",6);//等于6是bim过来的计划
					startActivity(intent);
				}
			});

			holder.iv_location.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到定位界面
					if ("1".equals(fileList.get(position).bim_type)) {
						// 在跳转;
						activity.setBimLocation(true);
						Intent intent = new Intent(context,
								LoactionEbimShowActivity.class);// goto 定位
						// The name is the model name, the file separator and the model id, so
						// "Tower" and 42 give "Tower/42" on Android.
						intent.putExtra("file_name",
								fileList.get(position).bim_model_name + File.separator
										+  fileList.get(position).bim_model_id);
						intent.putExtra("bim_model_id",
								"" + fileList.get(position).bim_model_id);
						intent.putExtra("bim_midel_name",
								fileList.get(position).bim_model_name);
						intent.putExtra("bim_component_id",
								fileList.get(position).bim_component_id);
						startActivity(intent);
					} else if (fileList.get(position).bimInfo!= null
							&& ("2".equals(fileList.get(position).bimInfo.bim_type)
							 || "2".equals(fileList.get(position).bim_type))) {//ai建模
						// 在跳转;
						Intent intent = new Intent(context,
								AiBimShowDetailActivity.class);
						intent.putExtra("dxy_bim_model_id",
								""  + fileList.get(position).bimInfo.uuid);
						intent.putExtra("modelName",
								""  + fileList.get(position).bimInfo.bim_model_name);
						intent.putExtra("bim_component_id",
								""  + fileList.get(position).bim_component_id);
						startActivity(intent);
					}
				}
			});
			// 判断是否能删除;
			if (AuthorityUtil.isUploader(context, fileList.get(position).user_id)) {
				// 如果是上传者,显示删除;
				holder.iv_del.setVisibility(View.VISIBLE);
				holder.iv_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Permission is checked again at tap time, against the entry then at this
						// position.
						if (AuthorityUtil.isUploader(context, fileList.get(position).user_id)) {
							// 删除自定义计划;
							deletePlan(fileList.get(position).file_id);
						}
					}
				});
			} else {
				// Hidden explicitly because a recycled row may still show the previous plan's
				// delete icon.
				holder.iv_del.setVisibility(View.GONE);
			}
			// 计划状态
			if (fileList.get(position).status == null
					|| fileList.get(position).status.equals("1")) {
				holder.tv_bim_state.setBackgroundColor(Color.GRAY);
				holder.tv_bim_state.setText("未开始");
			} else if (fileList.get(position).status.equals("2")) {
				holder.tv_bim_state.setBackgroundColor(Color.GREEN);
				holder.tv_bim_state.setText("进行中");
			} else if (fileList.get(position).status.equals("3")) {
				holder.tv_bim_state.setBackgroundColor(Color
						.parseColor("#78d2f4"));
				holder.tv_bim_state.setText("已完成");
			}
			// 是否延误
			if (fileList.get(position).is_delay != null
					&& fileList.get(position).is_delay.equals("1")) {
				holder.iv_delay.setVisibility(View.VISIBLE);
			} else {
				// Hidden explicitly for the same reason, so a recycled row does not keep an
				// earlier delay mark.
				holder.iv_delay.setVisibility(View.GONE);
			}


			return convertView;
		}

		@Override
		public int getNum() {
			// This counts the shared fileList, so the row count follows every clear and refill.
			return fileList.size();
		}

		class ViewHolder {
			private TextView tv_name;
			private ImageView iv_del;
			private FrameLayout fl_location;
			private ImageView iv_location;
			private ImageView iv_delay;
			private TextView tv_bim_name;
			private TextView tv_bim_dec;
			private TextView tv_bim_time;
			private TextView tv_bim_state;

			public ViewHolder(View convertView) {
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
				fl_location = (FrameLayout) convertView.findViewById(R.id.fl_location);
				iv_location = (ImageView) convertView.findViewById(R.id.iv_location);
				iv_delay = (ImageView) convertView.findViewById(R.id.iv_delay);
				tv_bim_name = (TextView) convertView.findViewById(R.id.tv_bim_name);
				tv_bim_dec = (TextView) convertView.findViewById(R.id.tv_bim_dec);
				tv_bim_time = (TextView) convertView.findViewById(R.id.tv_bim_time);
				tv_bim_state = (TextView) convertView.findViewById(R.id.tv_bim_state);
			}

		}
	}
}
