package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.bean.TowerCraneCameraListBean;
import com.mellania.ejianli.ui.monitor.MonitorPalyActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 塔吊设备视频展示界面
 */
public class TowerVideoShowActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xlv;

	private ProgressBar pb;
	private int TO_CAMERO_PLAY = 2;
	private LinearLayout ll_no_data;
	private String smart_device_id;
	private String createId;
	/**
	 * 摄像头设备信息
	 */
	private List<TowerCraneCameraListBean.MsgBean.CameraListBean> list = new ArrayList<TowerCraneCameraListBean.MsgBean.CameraListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.tower_crane_monitor_list);
		smart_device_id = getIntent().getStringExtra("smart_device_id");
		bindViews();
		initDatas();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the page returns, so cameras bound in TowerVideoAddActivity appear
		// once it finishes.
		getData();
	}

	private void initDatas() {
		setBaseTitle("实时监控");
		String unit_type = SpUtils.getInstance(context).get("unit_type", null);
		String userlevel = SpUtils.getInstance(context).get("userlevel", null);
		// The add icon is always shown here, without the unit and userlevel checks
		// TowerVideoAddActivity applies to its own add icon.
		setRight1ResouceId(R.drawable.addtitlebar);
		createId = SpUtils.getInstance(context).getString("user_id", "");
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(false);
	}

	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_real_time_monitor_list);
		pb = (ProgressBar) findViewById(R.id.pb_real_time_monitor_list);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data_real_time_monitor_list);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions run one ahead of the data list, so position 0 is skipped and position
				// 1 opens list index 0.
				if (position > 0) {
					TowerCraneCameraListBean.MsgBean.CameraListBean cameras = list.get(position - 1);
					Intent intent = new Intent(context, MonitorPalyActivity.class);
					// The player receives insert_user_id as createId and canShare false.
					intent.putExtra("cameraId", cameras.camera_id);
					intent.putExtra("createId", cameras.insert_user_id);
					intent.putExtra("canShare", false);
					startActivityForResult(intent, TO_CAMERO_PLAY);
				}
			}
		});
		// 添加长按事件，弹出解除关联
		xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Any camera listed for this device can be unlinked. There is no creator check
				// here, unlike deletion in TowerVideoAddActivity.
				if (position <= 0) {
					return false;
				}
				final TowerCraneCameraListBean.MsgBean.CameraListBean cameras = list.get(position - 1);
				Util.showDialog(context, "是否解除此设备关联？", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						final Dialog dialog = Util.createProgressDialog(context, "正在解除关联...");
						dialog.show();
						RequestParams params = new RequestParams();
						String tokens = SpUtils.getInstance(getApplicationContext()).get("token", null);
						params.addHeader("Authorization", tokens);
						HttpUtils utils = new HttpUtils();
						//设备id
						params.addQueryStringParameter("smart_device_id", smart_device_id);
						// 摄像头id
						params.addQueryStringParameter("camera_ids", cameras.camera_id);
						// Unlinks one camera by sending its id alone in camera_ids. This is the
						// same parameter TowerVideoAddActivity fills with a comma-joined list.
						// Both ids go in the query string of a DELETE.
						utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteTowerCraneCamera, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								Toast.makeText(context, "解除关联失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dialog.dismiss();
								Log.e("tag", "解除关联失败的结果" + responseInfo.result.toString());
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									String errcode = jsonObject.getString("errcode");
									String msg = jsonObject.getString("msg");
									// Success is errcode "200" in the body. The list is then
									// reloaded from the server so the unlinked camera disappears.
									if (errcode.equals("200")) {
										Toast.makeText(context, "解除关联成功", Toast.LENGTH_SHORT).show();
										getData();
									} else {
										Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
				}, null);
				return true;
			}
		});

	}

	class MyAdapter extends BaseListAdapter<TowerCraneCameraListBean.MsgBean.CameraListBean> {

		public MyAdapter(Context context, List<TowerCraneCameraListBean.MsgBean.CameraListBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			final TowerCraneCameraListBean.MsgBean.CameraListBean cameras = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_real_time_monitor, null);
				holder = new ViewHolder();
				holder.im = (ImageView) convertView
						.findViewById(R.id.im_item_real_time_monitor);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_item_real_time_monitor);
				holder.tv_share_number = (TextView) convertView
						.findViewById(R.id.tv_share_number_item_real_time_monitor);
				holder.ll_share = (LinearLayout) convertView
						.findViewById(R.id.ll_share);
				holder.modify = (TextView) convertView.findViewById(R.id.tv_modify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设备名字
			holder.tv_name.setText(cameras.comment);
			// This page offers no sharing or editing, so the share and modify views of the item
			// layout are hidden on every bind.
			holder.ll_share.setVisibility(View.GONE);
			holder.modify.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			private ImageView im;
			private TextView tv_name;
			private TextView tv_share_number;
			private LinearLayout ll_share;
			private TextView modify;
		}
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		String tokens = SpUtils.getInstance(getApplicationContext()).get("token", null);
		params.addHeader("Authorization", tokens);
		HttpUtils utils = new HttpUtils();
		String project_group_ids = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
		// Lists only the cameras bound to this device.
		params.addQueryStringParameter("smart_device_id", smart_device_id);

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneCameraList, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Stops the pull-to-refresh indicator on both outcomes.
						xlv.stopRefresh();
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						xlv.stopRefresh();
						Log.i("tag", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								TowerCraneCameraListBean.MsgBean towerCraneCameraList = JsonUtils.ToGson(msg, TowerCraneCameraListBean.MsgBean.class);
								// An empty cameraList shows the no-data prompt. Only a non-empty
								// one replaces the field and gets a new adapter, so the click
								// handlers index into the list the adapter was given.
								if (towerCraneCameraList != null && towerCraneCameraList.cameraList.size() > 0) {
									loadSuccess();
									// 主数据
									list = towerCraneCameraList.cameraList;
									MyAdapter adapter = new MyAdapter(context, list);
									xlv.setAdapter(adapter);
								} else {
									setNoDataPrompt("暂无视频！");
									loadNoData();
								}
							} else {
								// A non-200 errcode shows the same state as a network failure, so
								// onReloadClick can retry.
								loadNonet();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// 添加摄像设备
		Intent intent = new Intent(context, TowerVideoAddActivity.class);
		// Passes the device id on so the cameras chosen there are bound to this device.
		intent.putExtra("smart_device_id", smart_device_id);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {

	}
}
