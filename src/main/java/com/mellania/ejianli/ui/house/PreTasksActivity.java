package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.FloorListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PreTasksActivity extends BaseActivity {

	private ListView lv_pre_task;
	private LinearLayout ll_pre_task;
	private RelativeLayout rl_room_comment;
	private String applied_to;
	private String level;
	private String pid;
	private String project_group_id;
	private String house_delivery_room_id;
	private List<FloorListInfo.PreTasksEntity> preTasks = new ArrayList<>();
	private PreTaskAdapter preTaskAdapter;
	private String name;
	private TextView tv_edit;
	private PopupWindow pw;
	private String isManager;
	private Button btn_finish_house;
	private String token;
	private String status;
	private TextView tv_room_comment;
	private String room_comment;
	private PopupWindow pw_change_room_comment;
	private String room_name;
	private String houseAuthorization;
	private String relevance_status;
	private String project_name;
	private String unit_name;
	private String img;
	private String house_delivery_unit_id;
	private String project_id;

	private static final int UPDATE_CUSTOMER_ABOUT = 1;
	private int TO_UNIT_IMAGE = 456;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_pre_tasks);

		// Intent fields must be read before initData, which decides visibility from
		// houseAuthorization, status and house_delivery_room_id. Views must be bound before
		// listeners are attached.
		fetcheIntent();
		bindViews();

		bindListener();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData only appends to preTasks, so the list is cleared first. Otherwise every return
		// to this screen would show each row twice. This also covers the first load, since
		// onResume runs after onCreate.
		preTasks.clear();
		preTaskAdapter.notifyDataSetChanged();
		getData();
		initRightIcon();
	}

	private void initRightIcon() {
		// Only the top level ("1") gets the menu icon; deeper node screens opened from a list row
		// have none.
		if ("1".equals(level)) {
			setRight1ResouceId(R.drawable.new_more);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showChoosePW();
	}

	private void showChoosePW() {
		// These three lists are parallel: index i ties a label, an icon and a click handler
		// together. Every branch must add exactly one entry to each list, though the order within
		// a branch does not matter.
		List<String> list = new ArrayList<>();
		List<Integer> listImg = new ArrayList<>();
		List<OnClickListener> onclicklistener = new ArrayList<>();
		// Only "5" or "3" may add a task. The menu is rebuilt on each tap, so it follows the
		// current relevance_status.
		if ("5".equals(houseAuthorization)|| "3".equals(houseAuthorization)) {// 项目经理
			list.add("新        建");
			onclicklistener.add(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addTask();
				}
			});
			
			listImg.add(R.drawable.statistics_management);
		}

		if (Util.isCurrentUnitIsJiafang(this)) {
			if ("1".equals(relevance_status)) {
				list.add("消  费  者");
				onclicklistener.add(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CustomerInfoActivity.class);
						intent.putExtra("room_id", house_delivery_room_id);
						startActivityForResult(intent, UPDATE_CUSTOMER_ABOUT);
					}
				});
				listImg.add(R.drawable.floor_about_person_icon);
			}else {
				listImg.add(R.drawable.rectification_notice);
				list.add("消费者码");
				onclicklistener.add(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopCode();
					}
				});
			}
			
		} 
		list.add("户  型  图");
		onclicklistener.add(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到户型图页面
				Intent intent = new Intent(activity, HouseDeliveryLayoutActivity.class);// HouseDeliveryLayoutActivity
				intent.putExtra("name", name);
				intent.putExtra("project_name", project_name);
				intent.putExtra("unit_name", unit_name);
				intent.putExtra("img", img);
				intent.putExtra("house_delivery_unit_id", house_delivery_unit_id);
				intent.putExtra("house_delivery_room_id", house_delivery_room_id);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("houseAuthorization", houseAuthorization);
				startActivityForResult(intent, TO_UNIT_IMAGE);
			}
		});
		listImg.add(R.drawable.icon_hxt_menu);
		
		BasePopWindow basePopWindow = new BasePopWindow(context, list, listImg, onclicklistener, 1, 0, 0);
		basePopWindow.setTextColor(getResources().getColor(R.color.white));
		basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		basePopWindow.showPopupWindow(getRight1ImageView());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the customer screen reports success, relevance_status becomes "0". The next menu
		// then offers the customer code instead of the customer entry.
		if (requestCode == UPDATE_CUSTOMER_ABOUT && resultCode == RESULT_OK) {//更新消费者成功
			relevance_status = "0";
			initRightIcon();
		}
	}

	/**
	 * 创建二维码
	 */
	private void showPopCode() {
		// The popup is only built when none is showing, so repeated taps do not stack several QR
		// windows or dim the screen twice.
		if (pw == null || !pw.isShowing()){
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.room_qr_popupwindow, null);
			Bitmap mBitmap = null;
			String room_url = Util.createHouseRoomQRLink(house_delivery_room_id);
			try {
				// If encoding fails, mBitmap stays null and the popup opens with an empty image.
				mBitmap = Util.createCode(context, room_url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
			} catch (WriterException e1) {
				e1.printStackTrace();
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			imageView.setImageBitmap(mBitmap);

			pw = new PopupWindow(activity);
			pw.setWidth(Util.dip2px(context, 450));
			pw.setHeight(Util.dip2px(context, 450));
			pw.setContentView(view);
			pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			pw.showAtLocation(ll_pre_task, Gravity.CENTER, 0, 0);

			// activity背景变暗
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// Dims the activity to 20% while the code is shown. The dismiss listener below
			// restores it to 1.0, whether the popup closes by outside touch or back press.
			lp.alpha = 0.2f;
			activity.getWindow().setAttributes(lp);

			pw.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					lp.alpha = 1.0f;
					activity.getWindow().setAttributes(lp);
				}
			});
		}
	}


	private void addTask() {
		Intent intent = new Intent(this, AddExtraTaskActivity.class);// AddExtraTaskActivity
		intent.putExtra("project_group_id", project_group_id);
		intent.putExtra("applied_to", applied_to);
		// Inspection flows have no room id, so the extra is only added when one exists.
		if (house_delivery_room_id != null) {
			intent.putExtra("house_delivery_room_id", house_delivery_room_id);// 巡检不传
		}
		// Top-level tasks have no parent. From level 2 down, pid is passed as parentNode, e.g.
		// level "3" sends the pid of the level-2 node.
		if (Integer.parseInt(level) > 1) {// 二级以下
			intent.putExtra("parentNode", pid);
		}
		intent.putExtra("level", level);// 页面层级

		startActivity(intent);
	}

	/**
	 * 获取网络数据
	 **/
	private void getData() {
		String url = ConstantUtils.getHouseDeliveryPreTasks;

		HttpUtils xutils = new HttpUtils();
		// Keeps cached GET responses only very briefly, so each reload on resume or retry reaches
		// the server instead of a cached list.
		xutils.configDefaultHttpCacheExpiry(5);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("applied_to", applied_to);
		// A missing level is sent as "1". pid is only sent below the top level, and the room id
		// only when applied_to is "3".
		if (level != null) {
			params.addQueryStringParameter("level", level);// 页面层级
			if (Integer.parseInt(level) > 1) {// 二级以下
				params.addQueryStringParameter("pid", pid);
			}
		} else {
			params.addQueryStringParameter("level", "1");// 页面层级
		}
		params.addQueryStringParameter("project_group_id", project_group_id);
		if (applied_to.equals("3")) {
			params.addQueryStringParameter("house_delivery_room_id", house_delivery_room_id);
			Log.i("PreTask_room_id", house_delivery_room_id);
		}
		Log.i("PreTask_value", applied_to+ level+ pid+ project_group_id);
		xutils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// msg holds the payload as a JSON string, parsed separately into
					// FloorListInfo. An empty or absent task list is shown as the no-data state,
					// the same as a non-200 errcode.
					String errCode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errCode.equals("200")) {
						FloorListInfo floorListInfo = JsonUtils.ToGson(msg, FloorListInfo.class);
						if (floorListInfo.getPreTasks() != null && floorListInfo.getPreTasks().size() > 0) {
							preTasks.addAll(floorListInfo.getPreTasks());
							preTaskAdapter.notifyDataSetChanged();
							loadSuccess();
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initData() {

		if (name == null) {
			setBaseTitle("预加载任务");
		} else {
			setBaseTitle(name);
		}

		// Only "5" may edit the room comment or finish the room. The finish button also needs a
		// room and a status other than "2"; it is INVISIBLE rather than GONE, so the layout keeps
		// its space.
		if ("5".equals(houseAuthorization)) {
			// 确定房间状态
			if (house_delivery_room_id != null && !status.equals("2")) {
				btn_finish_house.setVisibility(View.VISIBLE);
			} else {
				btn_finish_house.setVisibility(View.INVISIBLE);
			}

			tv_edit.setVisibility(View.VISIBLE);
		} else {
			tv_edit.setVisibility(View.INVISIBLE);
		}

		// The comment row only applies to a single room; without a room id it is removed from the
		// layout.
		if (house_delivery_room_id != null) {
			rl_room_comment.setVisibility(View.VISIBLE);
			if (room_comment != null) {
				tv_room_comment.setText(room_comment);
			}
		} else {
			rl_room_comment.setVisibility(View.GONE);
		}
	}

	private void bindListener() {
		tv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRoomComment();

			}
		});

		tv_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRoomComment();

			}
		});
		lv_pre_task.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String is_task = preTasks.get(position).getIs_task();
				String task_status = preTasks.get(position).getTask_status();

				// A node ("0") opens this same screen one level deeper, e.g. level "2" becomes
				// "3", with the tapped row's pid as parent. Its task_status is passed on as the
				// child's status.
				if (is_task.equals("0")) {
					Intent intent = new Intent(context, PreTasksActivity.class);
					intent.putExtra("applied_to", applied_to);
					intent.putExtra("level", Integer.parseInt(level) + 1 + "");
					intent.putExtra("pid", preTasks.get(position).getPid());
					intent.putExtra("project_group_id", project_group_id);
					if (applied_to.equals("3")) {
						intent.putExtra("house_delivery_room_id", house_delivery_room_id);// 巡检不传
					}
					intent.putExtra("name", preTasks.get(position).getName());
					intent.putExtra("isManager", isManager);
					intent.putExtra("houseAuthorization", houseAuthorization);
					intent.putExtra("status", preTasks.get(position).getTask_status());

					startActivity(intent);
				} else if (is_task.equals("1")) {
					// Task status "0" means unassigned: only assigners may open the assignment
					// screen, others get a toast. Any other status opens the task detail.
					if (task_status.equals("0")) {
						if (UtilHouse.isAssigner(houseAuthorization)) {
							// 成员可以分配
							Intent intent = new Intent(context, TaskAssignmentActivity.class);// TaskAssignmentActivity
							intent.putExtra("project_group_id", project_group_id);
							intent.putExtra("house_delivery_room_id", house_delivery_room_id);// 分配，查看详情需要
							intent.putExtra("house_delivery_room_name", room_name);
							intent.putExtra("task_name", preTasks.get(position).getName());// 收房任务分配页面需要传任务名给我发送给变更页面
							intent.putExtra("preTask_id", preTasks.get(position).getHouse_delivery_pred_task_id());
							intent.putExtra("extraTask_id", preTasks.get(position).getHouse_delivery_extra_task_id());
							startActivity(intent);
						} else {
							ToastUtils.shortgmsg(context, "没有权限分配");
						}
					} else {
						Intent intent = new Intent(context, NewTaskActivity.class);// NewTaskActivity
						// The show_view flag travels through SpUtils, not the intent. It is
						// rewritten on every open, so a value left by an earlier manager visit
						// does not carry over.
						if ("5".equals(houseAuthorization)) {// 项目经理
							SpUtils.getInstance(context).save("show_view", "1");// 0关闭，1打开
						} else {
							SpUtils.getInstance(context).save("show_view", "0");// 0关闭，1打开
						}
						intent.putExtra("task_delivery_id", preTasks.get(position).getHouse_delivery_task_id());

						startActivity(intent);
					}

				}
			}
		});

		btn_finish_house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishHouse();
			}
		});
	}

	private void showRoomComment() {
		int width_view = Util.getScreenWidth(context);

		// The single pw_change_room_comment instance is reused; its content view is replaced on
		// each open. Width is 80% of the screen, e.g. 1080 px gives 864.
		pw_change_room_comment.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_change_room_comment.setWidth((int) (width_view * 0.8));

		View view = View.inflate(context, R.layout.pw_custom_task, null);

		final EditText edt_add_custom_task = (EditText) view.findViewById(R.id.edt_add_custom_task);
		TextView tv_cancle_add_custom = (TextView) view.findViewById(R.id.tv_cancle_add_custom);
		TextView tv_submit_add_custom = (TextView) view.findViewById(R.id.tv_submit_add_custom);

		Util.setScreenAlpha(this, 0.7f);
		pw_change_room_comment.setContentView(view);
		pw_change_room_comment.setBackgroundDrawable(new BitmapDrawable());
		pw_change_room_comment.setFocusable(true);
		pw_change_room_comment.setOutsideTouchable(true);
		pw_change_room_comment.showAtLocation(ll_pre_task, Gravity.CENTER, 0, 0);
		pw_change_room_comment.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(PreTasksActivity.this, 1.0f);
			}
		});

		tv_cancle_add_custom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss listener also restores alpha; setting it here too keeps cancel
				// independent of that listener.
				pw_change_room_comment.dismiss();
				Util.setScreenAlpha(PreTasksActivity.this, 1.0f);
			}
		});
		tv_submit_add_custom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; the text is trimmed before it is sent.
				if (!edt_add_custom_task.getText().toString().isEmpty()) {
					String roomComment = edt_add_custom_task.getText().toString().trim();
					// 网络请求

					changeRoomComment(roomComment);

				} else {
					ToastUtils.shortgmsg(context, "备注不能为空");
				}
			}
		});

	}

	protected void changeRoomComment(final String roomComment) {
		String url = ConstantUtils.updateHouseDeliveryRoomComment;

		HttpUtils xutils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The server takes a JSON body with the room id and new comment, serialised with Jackson
		// and sent with JSON Accept and Content-Type headers.
		Map<String, String> body = new HashMap<String, String>();

		body.put("house_delivery_room_id", house_delivery_room_id);
		body.put("room_comment", roomComment);

		ObjectMapper json = new ObjectMapper();
		// 对象转换成json字符串
		try {
			String jsonStr = json.writeValueAsString(body);
			// 把json字符串设置为body的实体
			params.setBodyEntity(new StringEntity(jsonStr.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		xutils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "提交数百,请检查网络");

				UtilLog.e("tag", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errCode = object.getString("errcode");
					// On success the label is updated locally rather than reloaded. RESULT_OK with
					// the original intent lets the caller refresh. On failure the popup stays
					// open, so the text can be resubmitted.
					if (errCode.equals("200")) {
						ToastUtils.shortgmsg(context, "提交成功");
						tv_room_comment.setText(roomComment);

						dialog.dismiss();
						setResult(RESULT_OK, getIntent());
						pw_change_room_comment.dismiss();
					} else {
						ToastUtils.shortgmsg(context, "提交失败");
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "提交失败,请检查网络");
				}
			}
		});

	}

	protected void finishHouse() {
		String url = ConstantUtils.finishHouseDeliveryRoom;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<>();
		map.put("house_delivery_room_id", house_delivery_room_id);// 房间ID

		Gson gson = new Gson();
		// The body carries only the room id, serialised with Gson.
		String json = gson.toJson(map);
		try {
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在完成");
		HttpUtils xutils = new HttpUtils();
		xutils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				dialog.dismiss();
				ToastUtils.shortgmsg(context, "完成失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errCode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errCode.equals("200")) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "任务已完成");

						// After finishing, the list is cleared and reloaded so task states reflect
						// the server. The button is hidden so the room cannot be finished again
						// from this screen.
						preTasks.clear();
						preTaskAdapter.notifyDataSetChanged();
						getData();
						btn_finish_house.setVisibility(View.INVISIBLE);
					} else {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "任务完成失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "完成失败,请检查网络");
				}
			}
		});
	}

	private void fetcheIntent() {
		Intent intent = getIntent();
		applied_to = intent.getStringExtra("applied_to");
		level = intent.getStringExtra("level");
		pid = intent.getStringExtra("pid");
		project_group_id = intent.getStringExtra("project_group_id");
		house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");

		name = intent.getStringExtra("name");
		isManager = intent.getStringExtra("isManager");
		// The token comes from stored preferences, not the intent, and is null when none is saved.
		token = SpUtils.getInstance(context).get("token", null);
		status = intent.getStringExtra("status");

		room_comment = intent.getStringExtra("room_comment");
		room_name = intent.getStringExtra("room_name");
		houseAuthorization = intent.getStringExtra("houseAuthorization");
		relevance_status = intent.getStringExtra("relevance_status");
		project_name = intent.getStringExtra("project_name");
		unit_name = intent.getStringExtra("unit_name");
		img = intent.getStringExtra("img");
		house_delivery_unit_id = intent.getStringExtra("house_delivery_unit_id");
		project_id = intent.getStringExtra("project_id");

	}

	private void bindViews() {
		rl_room_comment = (RelativeLayout) findViewById(R.id.rl_room_comment);
		tv_room_comment = (TextView) findViewById(R.id.tv_room_comment);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		lv_pre_task = (ListView) findViewById(R.id.lv_pre_task);
		ll_pre_task = (LinearLayout) findViewById(R.id.ll_pre_task);
		btn_finish_house = (Button) findViewById(R.id.btn_finish_house);

		preTaskAdapter = new PreTaskAdapter();
		lv_pre_task.setAdapter(preTaskAdapter);
		pw_change_room_comment = new PopupWindow(context);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();

		// Same clear-then-fetch as onResume, since getData appends.
		preTasks.clear();
		preTaskAdapter.notifyDataSetChanged();
		getData();
	}

	class PreTaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return preTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return preTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Click handling uses position into preTasks, never the item id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_pre_task, null);
				holder.tv_name_pre_task = (TextView) view.findViewById(R.id.tv_name_pre_task);
				holder.tv_status_pre_task = (TextView) view.findViewById(R.id.tv_status_pre_task);
				holder.iv_istask_pre_task = (ImageView) view.findViewById(R.id.iv_istask_pre_task);
				holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
				holder.iv_exe = (ImageView) view.findViewById(R.id.iv_exe);
				// The holder is kept in the row's tag, so recycled rows skip the findViewById
				// lookups.
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name_pre_task.setText(preTasks.get(position).getName());
			String is_task = preTasks.get(position).getIs_task();
			String is_extra = preTasks.get(position).getIs_extra();
			String task_status = preTasks.get(position).getTask_status();
			FloorListInfo.PreTasksEntity.TaskCountBean task_count = preTasks.get(position).task_count;
			if (is_task.equals("0")) {
				holder.tv_status_pre_task.setVisibility(View.GONE);
				holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
				// 未开始 没有进行中也没有已完成,图标为白色的点
				// 进行中 有进行中或者已完成都显示进行中节点,任务灰色
				// 已完成有 未开始和进行中都没有已完成只有 设置None 进行节点隐藏

				if (task_count.executing == 0 && task_count.finished == 0) {// 未开始：
					showIcon(1, is_task, holder);
				} else if (task_count.not_started == 0 && task_count.executing == 0) {// 已完成
					showIcon(3, is_task, holder);
				} else {// 进行中
					showIcon(2, is_task, holder);
				}

			} else if (is_task.equals("1")) {
				holder.tv_status_pre_task.setVisibility(View.VISIBLE);
				holder.iv_istask_pre_task.setVisibility(View.GONE);
				
				if (task_status != null) {
					// 0 shows the grey not-started icon, 1–4 the in-progress icon, 5 the end icon.
					// Only values 0–5 set text and icon.
					switch (Integer.parseInt(task_status)) {
					case 0:
						holder.tv_status_pre_task.setText("未分配");
						showIcon(1, is_task, holder);
						break;
					case 1:
						holder.tv_status_pre_task.setText("未开始");
						showIcon(2, is_task, holder);
						break;
					case 2:
						holder.tv_status_pre_task.setText("进行中");
						showIcon(2, is_task, holder);
						break;
					case 3:
						holder.tv_status_pre_task.setText("待确认");
						showIcon(2, is_task, holder);
						break;
					case 4:
						holder.tv_status_pre_task.setText("已驳回");
						showIcon(2, is_task, holder);
						break;
					case 5:
						holder.tv_status_pre_task.setText("已确认");
						showIcon(3, is_task, holder);
						break;
					}
				}
				// "0" marks a background task and shows the iv_exe badge; "1" hides it.
				if (is_extra.equals("0")) {//后台任务
					holder.iv_exe.setVisibility(View.VISIBLE);
					Glide.with(activity).load(R.drawable.icon_mine_exe).into(holder.iv_exe);
				} else if (is_extra.equals("1")) {
					holder.iv_exe.setVisibility(View.GONE);
				}
			}

			return view;
		}

		/**
		 * @param type
		 *            1 灰色点, 2 进行牌, 3 结束点若果是任务的话就是终点
		 * @param is_task
		 *            是否是任务 0是节点
		 * @param holder
		 *            条目的ViewHolder
		 */
		private void showIcon(int type, String is_task, ViewHolder holder) {
			// Besides colour and icon, this also sets the visibility of the status text and node
			// marker. Because it runs after getView's own settings, a node row's status text ends
			// INVISIBLE rather than GONE.
			switch (type) {
			case 1:
				holder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
				holder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
				if ("0".equals(is_task)) { // 节点
					holder.tv_status_pre_task.setVisibility(View.INVISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
					Glide.with(activity).load(R.drawable.icon_node_no_start).into(holder.iv_type);
				} else { // 任务
					holder.tv_status_pre_task.setVisibility(View.VISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
					Glide.with(activity).load(R.drawable.icon_task_no_start).into(holder.iv_type);
				}

				break;
			case 2:
				holder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
				holder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
				if ("0".equals(is_task)) { // 节点
					holder.tv_status_pre_task.setVisibility(View.INVISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
					Glide.with(activity).load(R.drawable.icon_node_doing).into(holder.iv_type);
				} else { // 任务
					holder.tv_status_pre_task.setVisibility(View.VISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
					Glide.with(activity).load(R.drawable.icon_task_dong).into(holder.iv_type);
				}

				break;
			case 3:
				holder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
				holder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
				if ("0".equals(is_task)) { // 节点
					holder.tv_status_pre_task.setVisibility(View.INVISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
					Glide.with(activity).load(R.drawable.icon_node_end).into(holder.iv_type);
				} else { // 任务
					holder.tv_status_pre_task.setVisibility(View.VISIBLE);
					holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
					Glide.with(activity).load(R.drawable.icon_task_end).into(holder.iv_type);
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Holds the views of one list row so the adapter can refill a recycled row without looking
	 * them up again.
	 */
	static class ViewHolder {
		public TextView tv_name_pre_task;
		public TextView tv_status_pre_task;
		public ImageView iv_istask_pre_task;
		public ImageView iv_type;
		public ImageView iv_exe;//是否是后台任务
	}

}
