package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MonitorCamerasResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.AddMonitorMachineActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 塔吊设备绑定摄像头页面
 */
public class TowerVideoAddActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xlv;

	private ProgressBar pb;
	private int TO_CAMERO_PLAY = 2;
	private LinearLayout ll_no_data;
	private Button bt_ok;
	private String smart_device_id;
	private String createId;
	/**
	 * 摄像头设备信息。
	 */
	private List<MonitorCamerasResult.Cameras> list = new ArrayList<MonitorCamerasResult.Cameras>();

	/**
	 * bindViews must run before initDatas, which configures xlv. The first load comes from
	 * onResume, not from here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.real_time_monitor_list_tower);
		smart_device_id = getIntent().getStringExtra("smart_device_id");
		bindViews();
		initDatas();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the page returns, including after AddMonitorMachineActivity. The list
		// is rebuilt from new objects, so any ticks made earlier are dropped.
		getData();
	}

	private void initDatas() {
		setBaseTitle("添加设备");
		String unit_type = SpUtils.getInstance(context).get("unit_type", null);
		String userlevel = SpUtils.getInstance(context).get("userlevel", null);
		// 判断你的权限
		if (Util.isCurrentUnitIsJiafang(this) || Util.isCurrentUnitIsJianli(this) || Util.isCurrentUnitIsShigongfang(this)) {
			// The add icon appears only when one of the three unit checks passes and userlevel is
			// "1" or "2". Other users get no way into AddMonitorMachineActivity from here.
			if ("1".equals(userlevel) || "2".equals(userlevel)) {
				setRight1ResouceId(R.drawable.addtitlebar);
			}
		}
		// Compared with create_user to decide which cameras may be deleted. Defaults to "" when no
		// user_id is stored.
		createId = SpUtils.getInstance(context).getString("user_id", "");
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(false);
	}

	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_real_time_monitor_list);
		pb = (ProgressBar) findViewById(R.id.pb_real_time_monitor_list);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data_real_time_monitor_list);
		bt_ok = (Button) findViewById(R.id.bt_ok);

		xlv.setXListViewListener(this);
		// 添加长按事件，弹出删除
		xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Positions run one ahead of the data list, the same offset TowerVideoShowActivity
				// checks for, so position 1 maps to index 0.
				if (position <= 0) {
					return false;
				}
				final MonitorCamerasResult.Cameras cameras = list.get(position - 1);
				// 判断数据是否为自己创建的
				if (createId.equals(cameras.create_user)) {
					Util.showDialog(context, "是否删除此设备信息？", "是", "否", new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
							dialog.show();
							RequestParams params = new RequestParams();
							String tokens = SpUtils.getInstance(getApplicationContext()).get("token", null);
							params.addHeader("Authorization", tokens);
							HttpUtils utils = new HttpUtils();
							// The camera id is appended to the URL as a path segment, not sent as
							// a parameter.
							utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.deleteCameraByCameraId + "/" + cameras.camera_id, params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error, String msg) {
									dialog.dismiss();
									Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									dialog.dismiss();
									Log.e("tag", "删除得到的结果" + responseInfo.result.toString());
									try {
										JSONObject jsonObject = new JSONObject(responseInfo.result);
										String errcode = jsonObject.getString("errcode");
										String msg = jsonObject.getString("msg");
										// Success is decided by errcode "200" in the JSON body,
										// not by the HTTP status. On success the list is fetched
										// again so the deleted camera disappears.
										if (errcode.equals("200")) {
											Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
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
				}
				return true;
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定，把所有选中的一起关联
				if (list != null) {
					// Comma-joined ids of the ticked cameras, in list order. For example, ticked
					// ids "3" and "7" give "3,7". It stays empty when nothing is ticked, which
					// blocks the request below.
					String cameraids = "";
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).checked) {
							if (cameraids.isEmpty()) {
								cameraids = list.get(i).camera_id;
							} else {
								cameraids = cameraids + "," + list.get(i).camera_id;
							}
						}
					}
					if (cameraids.isEmpty()) {
						Toast.makeText(context, "请选择至少一个设备", Toast.LENGTH_SHORT).show();
					} else {
						final Dialog dialog = Util.createProgressDialog(context, "正在关联...");
						dialog.show();
						RequestParams params = new RequestParams();
						String tokens = SpUtils.getInstance(getApplicationContext()).get("token", null);
						params.addHeader("Authorization", tokens);
						// Sent as a UTF-8 JSON body with Content-Type application/json, e.g.
						// {"smart_device_id":"12","camera_ids":"3,7"}. Key order may vary.
						Map<String, Object> maps = new HashMap<String, Object>();
						maps.put("smart_device_id", smart_device_id);
						maps.put("camera_ids", cameraids);

						ObjectMapper objectMapper = new ObjectMapper();
						String maps_body = null;
						try {
							maps_body = objectMapper.writeValueAsString(maps);
							StringEntity stringEntity = new StringEntity(maps_body.toString(), "UTF-8");
							params.setBodyEntity(stringEntity);
							params.setHeader("Content-Type", "application/json");
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						HttpUtils utils = new HttpUtils();
						utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTowerCraneCamera, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								Toast.makeText(context, "关联失败：" + msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dialog.dismiss();
								Log.e("tag", "关联的结果" + responseInfo.result.toString());
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									String errcode = jsonObject.getString("errcode");
									String msg = jsonObject.getString("msg");
									if (errcode.equals("200")) {
										Toast.makeText(context, "关联成功", Toast.LENGTH_SHORT).show();
										// Closing returns to the caller. TowerVideoShowActivity
										// reloads in onResume and shows the new bindings.
										finish();
									} else {
										Toast.makeText(context, "关联失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
				}
			}
		});
	}

	class MyAdapter extends BaseListAdapter<MonitorCamerasResult.Cameras> {
		boolean setChecked = false;

		public MyAdapter(Context context, List<MonitorCamerasResult.Cameras> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			final MonitorCamerasResult.Cameras cameras = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_real_time_monitor_tower, null);
				holder = new ViewHolder();
				holder.im = (ImageView) convertView
						.findViewById(R.id.im_item_real_time_monitor);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_item_real_time_monitor);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 复用时设置勾选状态，不触发监听
			setChecked = true;
			holder.cb.setChecked(cameras.checked);
			setChecked = false;
			holder.tv_name.setText(cameras.comment);

			// The listener is replaced on every bind so it writes to the camera now shown in this
			// row. Ticks live on the camera objects, so they survive scrolling.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (setChecked) {
						return;
					}
					cameras.checked = isChecked;
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView im;
			private TextView tv_name;
			private CheckBox cb;

		}
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		String tokens = SpUtils.getInstance(getApplicationContext()).get("token", null);
		params.addHeader("Authorization", tokens);
		HttpUtils utils = new HttpUtils();
		// Lists cameras for the stored project_group_id, or for "" when none is stored.
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(getApplicationContext()).get("project_group_id", ""));

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneCamerasByUserId, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Stops the pull-to-refresh indicator on both outcomes before the result
						// is shown.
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
								MonitorCamerasResult towerCraneCameraList = JsonUtils.ToGson(msg, MonitorCamerasResult.class);
								// A missing or empty cameras list shows the no-data prompt. Only a
								// non-empty list replaces the field and gets a new adapter.
								if (towerCraneCameraList.cameras != null && towerCraneCameraList.cameras.size() > 0) {
									loadSuccess();
									// 主数据
									list = towerCraneCameraList.cameras;
									MyAdapter adapter = new MyAdapter(context,
											list);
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
		Intent intent = new Intent(context, AddMonitorMachineActivity.class);
		intent.putExtra("canShare", false);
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
