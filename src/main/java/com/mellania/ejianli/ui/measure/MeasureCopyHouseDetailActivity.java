package com.mellania.ejianli.ui.measure;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualRooms;
import com.mellania.ejianli.bean.GetIndividualRooms.Floor;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.fhys.HouseAcceptancePreTasksActivity;
import com.mellania.ejianli.ui.house.UnitLayoutActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.NoScrollGridView;
import com.google.gson.Gson;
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

public class MeasureCopyHouseDetailActivity extends BaseActivity {

	private ListView lv_unit_house_progress;
	private GridView gv_unit_house_progress;
	private LinearLayout ll_area, ll_car_head;
	private TextView tv_project_name;
	private Button bt_conform_copy, bt_not_copy;
	private String unit_id, unit_name, project_name, actual_measure_drawing_id;
	private String token;
	private GvUnitFloorAdapter gvUnitFloorAdapter;
	private TextView tv_completed_house_progress, tv_ongoing_house_progress, tv_no_strat_house_progress;
	private List<Floor> individualRooms = new ArrayList<Floor>();
	private HouseAdapter houseAdapter;
	/**
	 * Index of the floor shown in gv_unit_house_progress. It is never reassigned in this class, so
	 * it always refers to the first floor.
	 */
	private int car_position = 0;
	private ImageView iv_icon;
	private boolean isProjectManager;
	private String house_delivery_room_id;
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The layout must exist before bindViews, and initData needs the bound
		// views. initData also reads the token before getData sends it.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.measure_copy_hourse_details);
		fetchIntent();
		bindViews();
		bindListener();

		initData();
		getData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		unit_id = intent.getStringExtra("unit_id");
		unit_name = intent.getStringExtra("unit_name");
		project_name = intent.getStringExtra("project_name");
		actual_measure_drawing_id = intent.getStringExtra("actual_measure_drawing_id");
		house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
	}

	/**
	 * Reload repeats only the room query; the intent extras and token are kept from onCreate.
	 */
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * Returns true only when at least one room on any floor has is_checked set, and false for an
	 * empty list. The null branch returns true, but the field is initialised and never reassigned,
	 * so that branch is not reached here.
	 */
	private boolean isLegal() {
		if (individualRooms != null) {

			for (Floor floor : individualRooms) {
				if (floor.rooms != null) {
					for (Floor.Room room : floor.rooms) {
						if (room.is_checked) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return true;
	}

	private void copy() {
		// Gathers the ids of every ticked room across all floors, in floor and then room order.
		// isLegal has already ensured this list holds at least one id.
		List<String> house_delivery_room_ids = new ArrayList<String>();

		if (individualRooms != null) {
			for (Floor floor : individualRooms) {
				if (floor.rooms != null) {
					for (Floor.Room room : floor.rooms) {
						if (room.is_checked) {
							house_delivery_room_ids.add(room.house_delivery_room_id);
						}
					}
				}
			}
		}
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// Body sent as JSON, for example
		// {"actual_measure_drawing_id":"5","house_delivery_room_ids":["11","12"]}.
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("actual_measure_drawing_id", actual_measure_drawing_id);
		tempMap.put("house_delivery_room_ids", house_delivery_room_ids);
		Gson gson = new Gson();

		try {
			StringEntity se = new StringEntity(gson.toJson(tempMap), "UTF-8");
			params.setBodyEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.copyDrawing, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The dialog is dismissed before parsing, so it closes even when the JSON is
					// malformed.
					dialog.dismiss();
					JSONObject tempObject = new JSONObject(responseInfo.result);
					String errcode = tempObject.getString("errcode");
					String msg = tempObject.getString("msg");
					UtilLog.e("tag", msg);
					// Success is a numeric errcode of 200. The result is reported as RESULT_OK and
					// the screen closes; any other code keeps the screen open and shows the
					// server's msg.
					if ((Integer.parseInt(errcode) == 200)) {
						ToastUtils.shortgmsg(context, "拷贝成功");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getData() {
		String url = ConstantUtils.getIndividualRooms + "/" + unit_id;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		loadStart();
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "没有网络，请重试");
				Log.i("getHouseDeliveryRoomsF", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getHouseDeliveryRoomsS", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// On success "msg" carries the payload itself, a nested JSON string parsed
					// into GetIndividualRooms.
					if (errcode.equals("200")) { // 成功
						GetIndividualRooms fromJson = JsonUtils.ToGson(msg, GetIndividualRooms.class);
						if (fromJson.going != null) {
							// The server sends a fraction and the cast truncates toward zero, so
							// "0.456" becomes 45.6 and shows as 45%.
							tv_ongoing_house_progress.setText("进行中" + (int) (Float.parseFloat(fromJson.going) * 100) + "%");
						}

						if (fromJson.not_start != null) {
							tv_no_strat_house_progress.setText("未开始" + (int) (Float.parseFloat(fromJson.not_start) * 100) + "%");
						}
						if (fromJson.ending != null) {
							tv_completed_house_progress.setText("已完成" + (int) (Float.parseFloat(fromJson.ending) * 100) + "%");
						}

						if (fromJson.IndividualRooms != null && fromJson.IndividualRooms.size() > 0) {
							loadSuccess();
							// Floors are appended to the existing list rather than replacing it.
							individualRooms.addAll(fromJson.IndividualRooms);
							houseAdapter.notifyDataSetChanged();
							// Results are always shown as one list row per floor, so the single
							// floor grid and its header are hidden.
							gv_unit_house_progress.setVisibility(View.GONE);
							lv_unit_house_progress.setVisibility(View.VISIBLE);
							ll_car_head.setVisibility(View.GONE);
						} else {
							// Covers both an empty floor list and a non-200 errcode. Either way
							// the earlier loadSuccess is overridden by the no-data state.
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
		setBaseTitle(unit_name);
		// The token must be read here before getData runs, because getData puts it in the
		// Authorization header.
		token = SpUtils.getInstance(context).get("token", null);
		tv_project_name.setVisibility(View.GONE);

		// Defaults to an empty string when not stored; it is passed unchanged to the pre-task
		// screen.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

	}

	private void bindListener() {

		gv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A grid has rooms.size() + 1 cells, so any index at or past rooms.size() is the
				// trailing floor cell. That cell opens the floor layout; every other cell opens
				// that room's pre-check tasks.
				if (position >= individualRooms.get(car_position).rooms.size()) {// 楼层
					Intent intent = new Intent(context, UnitLayoutActivity.class);
					intent.putExtra("name", project_name + "-" + unit_name);
					intent.putExtra("img", individualRooms.get(car_position).img);
					intent.putExtra("house_delivery_floor_id", individualRooms.get(car_position).house_delivery_floor_id);
					intent.putExtra("position", "" + car_position);
					intent.putExtra("isProjectManager", isProjectManager);
					startActivityForResult(intent, TO_IMAGE);
				} else {
					if (position < individualRooms.get(car_position).rooms.size()) {
						// 预检问题
						Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
						intent.putExtra("applied_to", "3");
						intent.putExtra("level", "1");
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("name", project_name);
						intent.putExtra("house_delivery_room_id", individualRooms.get(car_position).rooms.get(position).house_delivery_room_id);
						intent.putExtra("isProjectManager", isProjectManager);
						intent.putExtra("status", individualRooms.get(car_position).rooms.get(position).ia_room_status);
						intent.putExtra("room_comment", individualRooms.get(car_position).rooms.get(position).room_comment);
						intent.putExtra("room_name", individualRooms.get(car_position).rooms.get(position).room_code);
						startActivity(intent);
					}
				}

			}
		});

		bt_conform_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copying is allowed only when at least one room is ticked.
				if (isLegal()) {
					copy();
				} else {
					ToastUtils.shortgmsg(context, "当前没有选中的户,不能拷贝");
				}
			}
		});
		bt_not_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void bindViews() {

		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
		tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
		tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);

		lv_unit_house_progress = (ListView) findViewById(R.id.lv_unit_house_progress);
		houseAdapter = new HouseAdapter();
		lv_unit_house_progress.setAdapter(houseAdapter);
		View floorHeadView = View.inflate(context, R.layout.house_floor_head, null);
		// The header becomes list position 0, so ListView positions run one ahead of the floor
		// indexes that HouseAdapter.getView receives.
		lv_unit_house_progress.addHeaderView(floorHeadView);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress); // gridView
		ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);

		bt_not_copy = (Button) findViewById(R.id.bt_not_copy);
		bt_conform_copy = (Button) findViewById(R.id.bt_conform_copy);

	}

	class GvUnitFloorAdapter extends BaseAdapter {

		private List<Floor.Room> list;
		private String img;

		public GvUnitFloorAdapter(List<Floor.Room> list2, String img2) {
			this.list = list2;
			this.img = img2;

		}

		@Override
		public int getCount() {
			// The extra cell is the floor marker, always placed last at index list.size().
			return list.size() + 1;// 加1的原因是 需要添加楼层标示
		}

		@Override
		public Object getItem(int position) {
			// Valid only for positions below list.size(); the floor-marker cell has no backing
			// room.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GvViewHolder holder;
			if (convertView == null) {
				holder = new GvViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_room_gv, null);

				holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				holder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
				holder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);

				convertView.setTag(holder);
			} else {
				holder = (GvViewHolder) convertView.getTag();
			}

			if (position == list.size()) {
				holder.tv_room_num.setVisibility(View.GONE);
				// The marker icon shows whether this floor has a layout image. Both null and an
				// empty string count as none.
				if (img != null && !img.equals("")) {
					// 显示有图纸
					holder.iv_status.setImageResource(R.drawable.have_layout);
				} else {
					holder.iv_status.setImageResource(R.drawable.have_no_layout);
				}

			} else {
				holder.tv_room_num.setVisibility(View.VISIBLE);
				String room_code = list.get(position).room_code.trim();
				String status = list.get(position).ia_room_status; // 房间或楼梯状态
																	// 0未开始
																	// 1正在进行
																	// 2完成
				int type = Integer.parseInt(list.get(position).room_type);// 1其他
																			// 2配电
																			// 3电梯
																			// 4楼梯
																			// 5走廊
																			// 6地下室
																			// 8管道井
																			// 9过道
																			// 10垃圾井
																			// 11设备室

				if (!room_code.equals("")) {
					holder.tv_room_num.setText(list.get(position).room_code);
					if (status.equals("0")) { // 未开始
						// A status or type outside the handled values sets no image. A recycled
						// cell then keeps the icon it showed before.
						switch (type) {
						case 1:
							holder.iv_status.setImageResource(R.drawable.qita);
							break;
						case 2:
							holder.iv_status.setImageResource(R.drawable.peidian);
							break;
						case 3:
							holder.iv_status.setImageResource(R.drawable.dianti);
							break;
						case 4:
							holder.iv_status.setImageResource(R.drawable.louti);
							break;
						case 5:
							holder.iv_status.setImageResource(R.drawable.zoulang);
							break;
						case 6:
							holder.iv_status.setImageResource(R.drawable.dixiashi);
							break;
						case 7:
							holder.iv_status.setImageResource(R.drawable.jingweishi);
							break;
						case 8:
							holder.iv_status.setImageResource(R.drawable.guandaojin);
							break;
						case 9:
							holder.iv_status.setImageResource(R.drawable.guodao);
							break;
						case 10:
							holder.iv_status.setImageResource(R.drawable.lajijin);
							break;
						case 11:
							holder.iv_status.setImageResource(R.drawable.shebeishi);
							break;
						case 12:
							holder.iv_status.setImageResource(R.drawable.qita);
							break;

						default:
							break;
						}

					} else if (status.equals("1")) { // 进行中
						switch (type) {
						case 1:
							holder.iv_status.setImageResource(R.drawable.qita_going);
							break;
						case 2:
							holder.iv_status.setImageResource(R.drawable.peidian_going);
							break;
						case 3:
							holder.iv_status.setImageResource(R.drawable.dianti_going);
							break;
						case 4:
							holder.iv_status.setImageResource(R.drawable.louti_going);
							break;
						case 5:
							holder.iv_status.setImageResource(R.drawable.zoulang_going);
							break;
						case 6:
							holder.iv_status.setImageResource(R.drawable.dixiashi_going);
							break;
						case 7:
							holder.iv_status.setImageResource(R.drawable.jinweishi_going);
							break;
						case 8:
							holder.iv_status.setImageResource(R.drawable.guandaojin_going);
							break;
						case 9:
							holder.iv_status.setImageResource(R.drawable.guodao_going);
							break;
						case 10:
							holder.iv_status.setImageResource(R.drawable.lajijin_going);
							break;
						case 11:
							holder.iv_status.setImageResource(R.drawable.shebeishi_going);
							break;
						case 12:
							holder.iv_status.setImageResource(R.drawable.qita_going);
							break;

						default:
							break;
						}
					} else if (status.equals("2")) { // 完成
						switch (type) {
						case 1:
							holder.iv_status.setImageResource(R.drawable.qita_end);
							break;
						case 2:
							holder.iv_status.setImageResource(R.drawable.peidian_end);
							break;
						case 3:
							holder.iv_status.setImageResource(R.drawable.dianti_end);
							break;
						case 4:
							holder.iv_status.setImageResource(R.drawable.louti_end);
							break;
						case 5:
							holder.iv_status.setImageResource(R.drawable.zoulang_end);
							break;
						case 6:
							holder.iv_status.setImageResource(R.drawable.dixiashi_end);
							break;
						case 7:
							holder.iv_status.setImageResource(R.drawable.jinweishi_end);
							break;
						case 8:
							holder.iv_status.setImageResource(R.drawable.guandaojin_end);
							break;
						case 9:
							holder.iv_status.setImageResource(R.drawable.guodao_end);
							break;
						case 10:
							holder.iv_status.setImageResource(R.drawable.lajijin_end);
							break;
						case 11:
							holder.iv_status.setImageResource(R.drawable.shebeishi_end);
							break;
						case 12:
							holder.iv_status.setImageResource(R.drawable.qita_end);
							break;

						default:
							break;
						}
					}

					holder.iv_status.setVisibility(View.VISIBLE);
				} else {
					holder.tv_room_num.setText(list.get(position).room_code);
					// INVISIBLE rather than GONE keeps the cell's size, so cells without a code
					// still line up in the grid.
					holder.iv_status.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	class GvViewHolder {
		public ImageView iv_checked;
		public ImageView iv_stairs;
		public ImageView iv_status;
		public RelativeLayout rl_checked;
		public TextView tv_room_num;
	}

	/**
	 * Request codes separate the floor-layout launches from the single grid (TO_IMAGE) and from a
	 * floor row (TO_UNIT_IMAGE).
	 */
	final int TO_IMAGE = 1;
	final int TO_UNIT_IMAGE = 2;

	/************************** 楼层适配器 *************************/
	private class HouseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return individualRooms.size();
		}

		@Override
		public Object getItem(int position) {
			return individualRooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_floor, null);

				holder.gv_unit_floor = (NoScrollGridView) convertView.findViewById(R.id.gv_unit_floor);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new inner adapter is built on every bind, so each row's grid always reflects the
			// current room list for its floor.
			final GvUnitFloorAdapter roomGvUnitFloorAdapter = new GvUnitFloorAdapter(individualRooms.get(position).rooms, individualRooms.get(position).img,
					position);

			holder.gv_unit_floor.setAdapter(roomGvUnitFloorAdapter);

			final int screenWidth = Util.getScreenWidth(context);
			final int width = Util.dip2px(context, 75);
			// The column count is the screen width divided by a 75dp cell, truncated. For example,
			// a 1080 px screen at density 3 gives 1080 / 225 = 4 columns.
			int num = screenWidth / width;
			holder.gv_unit_floor.setNumColumns(num);

			holder.gv_unit_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

					// The index at or past rooms.size() is the floor marker cell; it opens the
					// layout rather than toggling a selection.
					if (position1 >= individualRooms.get(position).rooms.size()) {// 楼层
						Intent intent = new Intent(context, UnitLayoutActivity.class);
						intent.putExtra("name", project_name + "-" + unit_name);
						intent.putExtra("img", individualRooms.get(position).img);
						intent.putExtra("house_delivery_floor_id", individualRooms.get(position).house_delivery_floor_id);
						intent.putExtra("position", position + "");
						intent.putExtra("isProjectManager", isProjectManager);
						startActivityForResult(intent, TO_UNIT_IMAGE);
					} else {
						if (position1 < individualRooms.get(position).rooms.size()) {
							// A room whose id equals the house_delivery_room_id passed in by the
							// caller cannot be ticked, so the copy never targets the house it is
							// copied from. A null extra would throw here.
							if (MeasureCopyHouseDetailActivity.this.house_delivery_room_id.equals(individualRooms.get(position).rooms.get(position1).house_delivery_room_id)) {

								ToastUtils.shortgmsg(context, "当前户不能选中");
							} else {
								// Toggling flips the flag held in individualRooms itself, which is
								// what isLegal and copy later read. Only this floor's inner
								// adapter is refreshed to redraw its check mark.
								individualRooms.get(position).rooms.get(position1).is_checked = !individualRooms.get(position).rooms.get(position1).is_checked;
								roomGvUnitFloorAdapter.notifyDataSetChanged();
							}

						}
					}

				}
			});

			holder.gv_unit_floor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position1, long id) {

					if (isProjectManager) {
						individualRooms.get(position).rooms.size();
					}

					// Returning true consumes the long press, so the short-click toggle does not
					// also fire.
					return true;
				}
			});
			return convertView;
		}

		/**
		 * Variant of the outer grid adapter that also draws a check mark for each ticked room.
		 */
		class GvUnitFloorAdapter extends BaseAdapter {

			private List<Floor.Room> list;
			private String img;
			private int groupPosition;

			public GvUnitFloorAdapter(List<Floor.Room> list2, String img2, int groupPosition) {
				this.list = list2;
				this.img = img2;
				this.groupPosition = groupPosition;

			}

			@Override
			public int getCount() {
				// The extra cell is the floor marker at index list.size(), the same as in the
				// outer adapter.
				return list.size() + 1;// 加1的原因是 需要添加楼层标示
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				GvViewHolder holder;
				if (convertView == null) {
					holder = new GvViewHolder();
					convertView = View.inflate(context, R.layout.item_house_acception_unit_room_gv, null);
					holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
					holder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
					holder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);
					holder.rl_checked = (RelativeLayout) convertView.findViewById(R.id.rl_checked);
					holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);

					convertView.setTag(holder);
				} else {
					holder = (GvViewHolder) convertView.getTag();
				}

				// Looked up from the cell on every bind instead of taken from the holder; it is
				// the same view as holder.iv_checked.
				final ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);

				if (position == list.size()) {
					holder.tv_room_num.setVisibility(View.GONE);
					if (img != null && !img.equals("")) {
						// 显示有图纸
						holder.iv_status.setImageResource(R.drawable.have_layout);
					} else {
						holder.iv_status.setImageResource(R.drawable.have_no_layout);
					}

				} else {

					// Both branches always set the mark, so a recycled cell never keeps a stale
					// tick. The selected state lets the drawable show its checked form.
					if (list.get(position).is_checked) {
						iv_checked.setSelected(true);
						iv_checked.setVisibility(View.VISIBLE);

					} else {
						iv_checked.setSelected(false);
						iv_checked.setVisibility(View.INVISIBLE);
					}
					holder.tv_room_num.setVisibility(View.VISIBLE);
					String room_code = list.get(position).room_code.trim();
					String status = list.get(position).ia_room_status; // 房间或楼梯状态
																		// 0未开始
																		// 1正在进行
																		// 2完成
					int type = Integer.parseInt(list.get(position).room_type);// 1其他
																				// 2配电
																				// 3电梯
																				// 4楼梯
																				// 5走廊
																				// 6地下室
																				// 8管道井
																				// 9过道
																				// 10垃圾井
																				// 11设备室

					if (!room_code.equals("")) {
						holder.tv_room_num.setText(list.get(position).room_code);
						if (status.equals("0")) { // 未开始
							// As in the outer adapter, an unhandled status or type leaves the
							// recycled cell's previous icon in place.
							switch (type) {
							case 1:
								holder.iv_status.setImageResource(R.drawable.qita);
								break;
							case 2:
								holder.iv_status.setImageResource(R.drawable.peidian);
								break;
							case 3:
								holder.iv_status.setImageResource(R.drawable.dianti);
								break;
							case 4:
								holder.iv_status.setImageResource(R.drawable.louti);
								break;
							case 5:
								holder.iv_status.setImageResource(R.drawable.zoulang);
								break;
							case 6:
								holder.iv_status.setImageResource(R.drawable.dixiashi);
								break;
							case 7:
								holder.iv_status.setImageResource(R.drawable.jingweishi);
								break;
							case 8:
								holder.iv_status.setImageResource(R.drawable.guandaojin);
								break;
							case 9:
								holder.iv_status.setImageResource(R.drawable.guodao);
								break;
							case 10:
								holder.iv_status.setImageResource(R.drawable.lajijin);
								break;
							case 11:
								holder.iv_status.setImageResource(R.drawable.shebeishi);
								break;
							case 12:
								holder.iv_status.setImageResource(R.drawable.qita);
								break;

							default:
								break;
							}

						} else if (status.equals("1")) { // 进行中
							switch (type) {
							case 1:
								holder.iv_status.setImageResource(R.drawable.qita_going);
								break;
							case 2:
								holder.iv_status.setImageResource(R.drawable.peidian_going);
								break;
							case 3:
								holder.iv_status.setImageResource(R.drawable.dianti_going);
								break;
							case 4:
								holder.iv_status.setImageResource(R.drawable.louti_going);
								break;
							case 5:
								holder.iv_status.setImageResource(R.drawable.zoulang_going);
								break;
							case 6:
								holder.iv_status.setImageResource(R.drawable.dixiashi_going);
								break;
							case 7:
								holder.iv_status.setImageResource(R.drawable.jinweishi_going);
								break;
							case 8:
								holder.iv_status.setImageResource(R.drawable.guandaojin_going);
								break;
							case 9:
								holder.iv_status.setImageResource(R.drawable.guodao_going);
								break;
							case 10:
								holder.iv_status.setImageResource(R.drawable.lajijin_going);
								break;
							case 11:
								holder.iv_status.setImageResource(R.drawable.shebeishi_going);
								break;
							case 12:
								holder.iv_status.setImageResource(R.drawable.qita_going);
								break;

							default:
								break;
							}
						} else if (status.equals("2")) { // 完成
							switch (type) {
							case 1:
								holder.iv_status.setImageResource(R.drawable.qita_end);
								break;
							case 2:
								holder.iv_status.setImageResource(R.drawable.peidian_end);
								break;
							case 3:
								holder.iv_status.setImageResource(R.drawable.dianti_end);
								break;
							case 4:
								holder.iv_status.setImageResource(R.drawable.louti_end);
								break;
							case 5:
								holder.iv_status.setImageResource(R.drawable.zoulang_end);
								break;
							case 6:
								holder.iv_status.setImageResource(R.drawable.dixiashi_end);
								break;
							case 7:
								holder.iv_status.setImageResource(R.drawable.jinweishi_end);
								break;
							case 8:
								holder.iv_status.setImageResource(R.drawable.guandaojin_end);
								break;
							case 9:
								holder.iv_status.setImageResource(R.drawable.guodao_end);
								break;
							case 10:
								holder.iv_status.setImageResource(R.drawable.lajijin_end);
								break;
							case 11:
								holder.iv_status.setImageResource(R.drawable.shebeishi_end);
								break;
							case 12:
								holder.iv_status.setImageResource(R.drawable.qita_end);
								break;

							default:
								break;
							}
						}

						holder.iv_status.setVisibility(View.VISIBLE);
					} else {
						holder.tv_room_num.setText(list.get(position).room_code);
						holder.iv_status.setVisibility(View.INVISIBLE);
					}
				}
				return convertView;
			}
		}
	}

	class ViewHolder {
		public NoScrollGridView gv_unit_floor;
	}

}
