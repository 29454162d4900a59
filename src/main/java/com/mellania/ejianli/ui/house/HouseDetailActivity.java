package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomsInfo;
import com.mellania.ejianli.bean.RoomsInfo.HouseDeliveryRoomsEntity;
import com.mellania.ejianli.bean.RoomsInfo.HouseDeliveryRoomsEntity.RoomsEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.NoScrollGridView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailActivity extends BaseActivity {
	private TextView tv_project_name;
	private TextView tv_completed_house_progress;
	private TextView tv_ongoing_house_progress;
	private TextView tv_no_strat_house_progress;
	private ListView lv_unit_house_progress;
	private LinearLayout ll_rooms_house;
	private LinearLayout ll_car_head;
	private List<String> data = new ArrayList<String>();
	private String token;
	private String unit_id;
	private String project_id;
	private String project_name;
	private String project_group_id;
	private String isManager;
	private String img;
	private GridView gv_car_area;
	private AreaCarAdapter areaCarAdapter;
	private PopupWindow pw_rename;
	private List<HouseDeliveryRoomsEntity> houseDeliveryRooms = new ArrayList<HouseDeliveryRoomsEntity>();
	private GvUnitFloorAdapter gvUnitFloorAdapter;
	private GridView gv_unit_house_progress;
	/**
	 * The request codes 1, 2 and 3 must stay distinct; onActivityResult dispatches on them.
	 */
	private int TO_IMAGE = 2;
	private int TO_UNIT_IMAGE = 1;
	private String project_type;
	/**
	 * Index of the selected area group in houseDeliveryRooms, used only for type "4".
	 */
	private int car_position = 0;
	private String unit_name;
	private HouseAdapter houseAdapter;
	private static final int UPDATE_DATA = 3;
	private String houseAuthorization;
	/**
	 * Received as text; when non-null, the unit image result is passed back to the caller.
	 */
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_new_house_detail);
		// Extras are read before the views are bound and filled, since initData and getData use
		// them.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		// Runs last, because its callback writes to the bound views and houseAdapter.
		getData();
	}

	private void bindListener() {
		gv_unit_house_progress.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// car_position picks the selected area group. A cell past its rooms is the
				// trailing layout tile.
				if (position >= houseDeliveryRooms.get(car_position).getRooms().size()) {
					// 跳到平面图
					Intent intent = new Intent(HouseDetailActivity.this, UnitLayoutActivity.class);
					intent.putExtra("name", project_name + "-" + unit_name);
					intent.putExtra("img", houseDeliveryRooms.get(car_position).getImg());
					intent.putExtra("house_delivery_floor_id", houseDeliveryRooms.get(car_position).getHouse_delivery_floor_id());
					// The index is sent as text, for example "2", and comes back in the TO_IMAGE
					// result.
					intent.putExtra("position", car_position + "");
					// Concatenation turns a null value into the string "null".
					intent.putExtra("houseAuthorization", houseAuthorization + "");
					if (isManager != null) {
						intent.putExtra("isManager", isManager);
					}
					startActivityForResult(intent, TO_IMAGE);
				} else if (position < houseDeliveryRooms.get(car_position).getRooms().size()) {
					// 跳到房间
					Intent intent = new Intent(HouseDetailActivity.this, PreTasksActivity.class);
					intent.putExtra("applied_to", "3");
					intent.putExtra("level", "1");
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("house_delivery_room_id", houseDeliveryRooms.get(car_position).getRooms().get(position).getHouse_delivery_room_id());
					if (isManager != null) {
						intent.putExtra("isManager", isManager);
					}
					intent.putExtra("status", houseDeliveryRooms.get(car_position).getRooms().get(position).getStatus());
					intent.putExtra("room_comment", houseDeliveryRooms.get(car_position).getRooms().get(position).getRoom_comment());
					intent.putExtra("room_name", houseDeliveryRooms.get(car_position).getRooms().get(position).getRoom_code());
					intent.putExtra("relevance_status", houseDeliveryRooms.get(car_position).getRooms().get(position).getRelevance_status());
					intent.putExtra("houseAuthorization", houseAuthorization);
					// For example, project "P", unit "U" and room "101" give "P-U-U101".
					intent.putExtra("name", project_name + "-" + unit_name + "-" + unit_name + houseDeliveryRooms.get(car_position).getRooms().get(position).room_code);

					intent.putExtra("img", img);
					intent.putExtra("house_delivery_unit_id", unit_id);
					intent.putExtra("project_id", project_id);
					intent.putExtra("project_group_id", project_group_id);
					intent.putExtra("houseAuthorization", houseAuthorization);

					startActivityForResult(intent, UPDATE_DATA);

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The unit image changed. If this screen was opened with a position, the caller gets that
		// position and the new image back.
		if (requestCode == TO_UNIT_IMAGE && resultCode == RESULT_OK) {
			Log.i("返回数据", "-1");
			img = data.getStringExtra("img");
			if (position != null) {
				Intent intent = getIntent();
				Log.i("Houseimg", img);
				setResult(RESULT_OK, intent);
				intent.putExtra("position", position);
				intent.putExtra("img", img);
			}
		} else if (requestCode == TO_IMAGE && resultCode == RESULT_OK) {
			String img = data.getStringExtra("img");
			String position = data.getStringExtra("position");
			if (position != null) {
				// The position string is the one this activity sent with the TO_IMAGE request, so
				// it indexes houseDeliveryRooms.
				houseDeliveryRooms.get(Integer.parseInt(position)).setImg(img);
				// The single grid holds its own image copy and must be rebuilt. List rows rebuild
				// their grid adapters on every getView, so a notify is enough there.
				if ("4".equals(project_type)) {
					gvUnitFloorAdapter = new GvUnitFloorAdapter(houseDeliveryRooms.get(Integer.parseInt(position)).getRooms(), houseDeliveryRooms.get(Integer.parseInt(position)).getImg());
					gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
				} else {
					houseAdapter.notifyDataSetChanged();

				}
			}
		} else if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
			// A room screen may have changed room status, so the whole unit is fetched again.
			getData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		setBaseTitle("单元详情");
		tv_project_name.setText(project_name);
	}

	private void showPW() {
		List<String> dataList = new ArrayList<String>();
		List<Integer> imgDataList = new ArrayList<Integer>();
		List<OnClickListener> listeners = new ArrayList<View.OnClickListener>();
		dataList.add("布局图");
		imgDataList.add(R.drawable.bujutu);
		listeners.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到平面布局图页面
				Intent intent = new Intent(HouseDetailActivity.this, UnitLayoutActivity.class);
				intent.putExtra("name", project_name + "-" + unit_name);
				intent.putExtra("img", img);
				intent.putExtra("house_delivery_unit_id", unit_id);
				intent.putExtra("isManager", isManager);
				intent.putExtra("houseAuthorization", houseAuthorization);

				startActivityForResult(intent, TO_UNIT_IMAGE);
			}
		});
		dataList.add("户型图");
		imgDataList.add(R.drawable.icon_hxt_menu);
		listeners.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到户型图页面
				Intent intent = new Intent(HouseDetailActivity.this, HouseDeliveryLayoutActivity.class);
				intent.putExtra("name", project_name + "-" + unit_name);
				intent.putExtra("project_name", project_name);
				intent.putExtra("unit_name", unit_name);
				intent.putExtra("img", img);
				intent.putExtra("house_delivery_unit_id", unit_id);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("houseAuthorization", houseAuthorization);

				startActivityForResult(intent, TO_UNIT_IMAGE);
			}
		});
		// The unit menu offers the layout-plan and house-type screens; both report back as
		// TO_UNIT_IMAGE.
		BasePopWindow basePopWindow = new BasePopWindow(context, dataList, imgDataList, listeners, 3, 0, 0);
		basePopWindow.setTextColor(getResources().getColor(R.color.white));
		basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		basePopWindow.showPopupWindow(findViewById(R.id.iv_base_right1));
	}

	private void fetchIntent() {
		// The stored token is sent as the Authorization header on every request here.
		token = SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();
		unit_id = intent.getStringExtra("house_delivery_unit_id");
		project_id = intent.getStringExtra("project_id");
		project_name = intent.getStringExtra("project_name");
		unit_name = intent.getStringExtra("unit_name");
		project_group_id = intent.getStringExtra("project_group_id");
		isManager = intent.getStringExtra("isManager");
		img = intent.getStringExtra("img");
		position = intent.getStringExtra("position");
		project_type = intent.getStringExtra("project_type");
		houseAuthorization = intent.getStringExtra("houseAuthorization");
		// The top-right menu icon appears only for authorization "5" or "3"; tapping it calls
		// onRight1Click, which opens showPW.
		if ("5".equals(houseAuthorization) || "3".equals(houseAuthorization)) {
			setRight1ResouceId(R.drawable.more);

		}

	}

	private void getData() {
		// The unit id is appended as the last path segment.
		String url = ConstantUtils.getHouseDeliveryRooms + "/" + unit_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
					JSONObject root = new JSONObject(responseInfo.result);
					String errcode = root.getString("errcode");
					String msg = root.getString("msg");
					if (errcode.equals("200")) {
						RoomsInfo roomsInfo = JsonUtils.ToGson(msg, RoomsInfo.class);
						if (roomsInfo.getGoing() != null) {
							// The server value is a fraction and is truncated, not rounded. For
							// example, "0.375" × 100 = 37.5 shows as 37%.
							tv_ongoing_house_progress.setText("进行中" + (int) (Float.parseFloat(roomsInfo.getGoing()) * 100) + "%");
						}
						if (roomsInfo.getNot_start() != null) {
							tv_no_strat_house_progress.setText("未开始" + (int) (Float.parseFloat(roomsInfo.getNot_start()) * 100) + "%");

						}
						if (roomsInfo.getEnding() != null) {
							tv_completed_house_progress.setText("已完成" + (int) (Float.parseFloat(roomsInfo.getEnding()) * 100) + "%");

						}
						// On a missing or empty group list, only the no-data state is shown;
						// houseDeliveryRooms keeps whatever it held before.
						if (roomsInfo.getHouseDeliveryRooms() != null && roomsInfo.getHouseDeliveryRooms().size() > 0) {
							loadSuccess();
							// 重新設置數據，更新ListView
							houseDeliveryRooms.clear();
							houseDeliveryRooms.addAll(roomsInfo.getHouseDeliveryRooms());
							// Type "4" shows one group at a time: area tabs plus a single room
							// grid. Any other type shows every group as a list row, each with its
							// own nested grid.
							if ("4".equals(project_type)) {// 車庫
								car_position = 0;
								addHeadViewCar();
								// Group 0 is shown first, matching addHeadViewCar, which marks
								// index 0 as selected.
								gvUnitFloorAdapter = new GvUnitFloorAdapter(roomsInfo.getHouseDeliveryRooms().get(0).getRooms(), roomsInfo.getHouseDeliveryRooms().get(0).getImg());
								gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
								gv_unit_house_progress.setVisibility(View.VISIBLE);
								lv_unit_house_progress.setVisibility(View.GONE);
								ll_car_head.setVisibility(View.VISIBLE);
							} else {
								houseAdapter.notifyDataSetChanged();
								gv_unit_house_progress.setVisibility(View.GONE);
								lv_unit_house_progress.setVisibility(View.VISIBLE);
								ll_car_head.setVisibility(View.GONE);
							}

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

	/** for add head view **/
	protected void addHeadViewCar() {
		areaCarAdapter = new AreaCarAdapter(houseDeliveryRooms);
		// Index 0 exists because getData calls this only for a non-empty list.
		houseDeliveryRooms.get(0).selected = true;
		gv_car_area.setAdapter(areaCarAdapter);
		gv_car_area.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored so the room-grid click handler in bindListener reads the same group this
				// tab shows.
				car_position = position;
				// All flags are cleared first so that only one area is highlighted.
				for (int i = 0; i < houseDeliveryRooms.size(); i++) {
					houseDeliveryRooms.get(i).selected = false;
				}
				houseDeliveryRooms.get(position).selected = true;
				areaCarAdapter.notifyDataSetChanged();
				gvUnitFloorAdapter = new GvUnitFloorAdapter(houseDeliveryRooms.get(position).getRooms(), houseDeliveryRooms.get(position).getImg());
				gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);

			}
		});
	}

	class AreaViewHolder {
		public TextView tv_car_area;

	}

	/**
	 * One tab per group, labelled with its floor name; the selected group is drawn in red.
	 */
	class AreaCarAdapter extends BaseAdapter {
		private List<HouseDeliveryRoomsEntity> list;

		public AreaCarAdapter(List<HouseDeliveryRoomsEntity> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			AreaViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new AreaViewHolder();
				convertView = View.inflate(context, R.layout.item_stop_car_area, null);
				viewHolder.tv_car_area = (TextView) convertView.findViewById(R.id.tv_car_area);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AreaViewHolder) convertView.getTag();
			}
			/** highlight the selected area **/
			if (list.get(position).selected) {
				viewHolder.tv_car_area.setTextColor(HouseDetailActivity.this.getResources().getColor(R.color.bg_red));
			} else {
				viewHolder.tv_car_area.setTextColor(HouseDetailActivity.this.getResources().getColor(R.color.font_black));
			}
			viewHolder.tv_car_area.setText(list.get(position).getFloor_name());
			return convertView;
		}
	}

	private void bindViews() {
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
		tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
		tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
		lv_unit_house_progress = (ListView) findViewById(R.id.lv_unit_house_progress);
		ll_rooms_house = (LinearLayout) findViewById(R.id.ll_rooms_house);
		houseAdapter = new HouseAdapter();
		lv_unit_house_progress.setAdapter(houseAdapter);
		View header_floor_house = View.inflate(context, R.layout.house_floor_head, null);
		// The header row sits above the first group.
		lv_unit_house_progress.addHeaderView(header_floor_house);

		gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress);
		ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);
		gv_car_area = (GridView) findViewById(R.id.gv_car_area);
	}

	class ViewHolder {
		public TextView tv_ceng_count;
		public NoScrollGridView gv_unit_floor;

	}

	/**
	 * One list row per group, each holding a non-scrolling grid of that group's rooms.
	 */
	class HouseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return houseDeliveryRooms.size();
		}

		@Override
		public Object getItem(int position) {
			return houseDeliveryRooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_floor, null);
				viewHolder.gv_unit_floor = (NoScrollGridView) convertView.findViewById(R.id.gv_unit_floor);
				viewHolder.tv_ceng_count = (TextView) convertView.findViewById(R.id.tv_ceng_count);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			// The per-row floor label is always hidden.
			viewHolder.tv_ceng_count.setVisibility(View.GONE);
			GvUnitFloorAdapter gvUnitFloorAdapter = new GvUnitFloorAdapter(houseDeliveryRooms.get(position).getRooms(), houseDeliveryRooms.get(position).getImg());
			viewHolder.gv_unit_floor.setAdapter(gvUnitFloorAdapter);

			/** for adjust column num **/
			int width = Util.getScreenWidth(context);
			int dip2px = Util.dip2px(context, 75);
			int num = width / dip2px;
			viewHolder.gv_unit_floor.setNumColumns(num);

			/** for click items **/
			viewHolder.gv_unit_floor.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
					// position is the row's group, captured from getView; position1 is the cell
					// within that group's grid.
					if (position1 >= houseDeliveryRooms.get(position).getRooms().size()) {
						// 跳到平面图
						Intent intent = new Intent(HouseDetailActivity.this, UnitLayoutActivity.class);
						intent.putExtra("name", project_name + "-" + unit_name);
						intent.putExtra("img", houseDeliveryRooms.get(position).getImg());
						intent.putExtra("house_delivery_floor_id", houseDeliveryRooms.get(position).getHouse_delivery_floor_id());
						// Returned in the TO_IMAGE result so onActivityResult can update this
						// group's image.
						intent.putExtra("position", position + "");
						intent.putExtra("house_delivery_unit_id", unit_id);
						if (isManager != null) {
							intent.putExtra("isManager", isManager);
						}
						startActivityForResult(intent, TO_IMAGE);
					} else if (position1 < houseDeliveryRooms.get(position).getRooms().size()) {
						// 跳到房间
						Intent intent = new Intent(HouseDetailActivity.this, PreTasksActivity.class);
						intent.putExtra("applied_to", "3");
						intent.putExtra("level", "1");
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("name", project_name);
						intent.putExtra("house_delivery_room_id", houseDeliveryRooms.get(position).getRooms().get(position1).getHouse_delivery_room_id());
						if (isManager != null) {
							intent.putExtra("isManager", isManager);
						}
						intent.putExtra("status", houseDeliveryRooms.get(position).getRooms().get(position1).getStatus());
						intent.putExtra("room_comment", houseDeliveryRooms.get(position).getRooms().get(position1).getRoom_comment());
						intent.putExtra("room_name", houseDeliveryRooms.get(position).getRooms().get(position1).getRoom_code());
						intent.putExtra("relevance_status", houseDeliveryRooms.get(position).getRooms().get(position1).getRelevance_status());
						intent.putExtra("houseAuthorization", houseAuthorization);

						startActivityForResult(intent, UPDATE_DATA);

					}
				}
			});
			viewHolder.gv_unit_floor.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position2, long id) {
					// Only a manager ("1") gets the room menu, and the trailing tile is excluded.
					// Returning true consumes the long press, so no item click follows it.
					if (isManager != null && isManager.equals("1")) {
						if (position2 < houseDeliveryRooms.get(position).getRooms().size()) {
							showChangeRoomsPW(position, position2);
						}
					}
					return true;
				}
			});
			return convertView;
		}
	}

	/** for set gridView **/
	class GvViewHolder {
		public TextView tv_room_num;
		public ImageView iv_status;
		public ImageView iv_stairs;

	}

	/**
	 * Cells for one group's rooms plus a trailing layout tile; img is kept for that group.
	 */
	class GvUnitFloorAdapter extends BaseAdapter {

		private List<RoomsEntity> list;
		private String img;

		public GvUnitFloorAdapter(List<RoomsEntity> rooms, String img) {
			this.list = rooms;
			this.img = img;
		}

		@Override
		public int getCount() {
			// One cell more than there are rooms: the extra trailing cell is the layout-plan tile,
			// and both click handlers treat any position at or past rooms.size() as that tile. For
			// example, 6 rooms give 7 cells, and cell 6 opens the plan.
			return list.size() + 1;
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
			GvViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new GvViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_room_gv, null);
				viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				viewHolder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
				viewHolder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GvViewHolder) convertView.getTag();
			}
			// The trailing tile has no room entry, so it must be handled before list.get(position)
			// is called.
			if (position == list.size()) {
				viewHolder.tv_room_num.setVisibility(View.INVISIBLE);
				viewHolder.iv_status.setImageResource(R.drawable.cengnolayout_new);

			} else {
				viewHolder.tv_room_num.setVisibility(View.VISIBLE);
				// The trim applies only to the emptiness test; the text shown below is the
				// untrimmed code.
				String room_code = list.get(position).getRoom_code().trim();
				String status = list.get(position).getStatus();
				// A blank code marks a room deleted with its slot kept (deleteRooms with
				// isThoroughly 0 sets it to ""). The cell stays in the grid, but its status icon
				// is hidden.
				if (!room_code.equals("")) {
					viewHolder.tv_room_num.setText(list.get(position).getRoom_code());
					// Type "4" uses the car-space icon set; other types use the room icons.
					if ("4".equals(project_type)) {
						if (status.equals("0")) {
							viewHolder.iv_status.setImageResource(R.drawable.car_status0_new);
						} else if (status.equals("1")) {
							viewHolder.iv_status.setImageResource(R.drawable.car_status1_new);
						} else if (status.equals("2")) {
							viewHolder.iv_status.setImageResource(R.drawable.car_status2_new);
						}
					} else {
						if (status.equals("0")) {
							viewHolder.iv_status.setImageResource(R.drawable.not_start);
						} else if (status.equals("1")) {
							viewHolder.iv_status.setImageResource(R.drawable.status1);
						} else if (status.equals("2")) {
							viewHolder.iv_status.setImageResource(R.drawable.status2);
						}
					}
					viewHolder.iv_status.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_room_num.setText(list.get(position).getRoom_code());
					viewHolder.iv_status.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showPW();
	}

	private void showChangeRoomsPW(final int groupposition, final int childposition) {
		List<String> dataList = new ArrayList<String>();
		List<OnClickListener> listeners = new ArrayList<View.OnClickListener>();
		dataList.add("修改房间名");
		dataList.add("删除房间,但保留位置");
		dataList.add("彻底删除房间");
		OnClickListener itemClickListener1 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRenamePW(groupposition, childposition);
			}
		};
		// Option two sends isThoroughly 0: the room is blanked but its grid slot stays.
		OnClickListener itemClickListener_nopath = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The room id is read now, when the option is tapped, using the positions captured
				// at long press.
				deleteRooms(0, groupposition, childposition, houseDeliveryRooms.get(groupposition).getRooms().get(childposition).getHouse_delivery_room_id());
			}
		};
		// Option three sends isThoroughly 1: the room is removed, and later rooms in the group
		// move up one index.
		OnClickListener itemClickListener_path = new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteRooms(1, groupposition, childposition, houseDeliveryRooms.get(groupposition).getRooms().get(childposition).getHouse_delivery_room_id());
			}
		};

		listeners.add(itemClickListener1);

		listeners.add(itemClickListener_nopath);
		listeners.add(itemClickListener_path);
		// Eighty percent of the screen width, for example 864 px on a 1080 px screen.
		int width = (int) (Util.getScreenWidth(context) * 0.8);
		BasePopWindow basePopWindow = new BasePopWindow(context, dataList, null, listeners, 2, width, LayoutParams.WRAP_CONTENT);
		basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
		basePopWindow.showPWinParentCenter(ll_rooms_house);
		basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));

		// The screen is dimmed while the menu is open; the dismiss listener restores full alpha.
		Util.setScreenAlpha(HouseDetailActivity.this, 0.7f);
		basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(HouseDetailActivity.this, 1f);
			}
		});

	}

	private void showRenamePW(final int groupposition, final int childposition) {
		pw_rename = new PopupWindow(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		pw_rename.setHeight(LayoutParams.WRAP_CONTENT);
		pw_rename.setWidth((int) (width * 0.8));
		View pw_view = View.inflate(context, R.layout.pw_custom_task, null);
		final EditText edt_add_custom_task = (EditText) pw_view.findViewById(R.id.edt_add_custom_task);
		TextView tvCancel = (TextView) pw_view.findViewById(R.id.tv_cancle_add_custom);
		TextView tvSubmit = (TextView) pw_view.findViewById(R.id.tv_submit_add_custom);
		TextView tvTitile = (TextView) pw_view.findViewById(R.id.tv_title_pw);
		tvTitile.setText("重新输入名称");
		// Dimmed before showing; both dismiss and cancel restore alpha 1.
		Util.setScreenAlpha(HouseDetailActivity.this, 0.7f);

		pw_rename.setContentView(pw_view);
		// A PopupWindow needs a background drawable for outside touches and Back to dismiss it on
		// older Android versions.
		pw_rename.setBackgroundDrawable(new BitmapDrawable());
		pw_rename.setFocusable(true);
		pw_rename.setOutsideTouchable(true);
		pw_rename.showAtLocation(ll_rooms_house, Gravity.CENTER, 0, 0);
		pw_rename.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(HouseDetailActivity.this, 1f);

			}
		});

		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_rename.dismiss();
				Util.setScreenAlpha(HouseDetailActivity.this, 1f);

			}
		});

		tvSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a zero-length name is refused; a name of spaces passes.
				if (!edt_add_custom_task.getText().toString().isEmpty()) {
					renameRoom(groupposition, childposition, houseDeliveryRooms.get(groupposition).getRooms().get(childposition).getHouse_delivery_room_id(), edt_add_custom_task.getText()
							.toString());
				} else {
					ToastUtils.shortgmsg(context, "任务名称不能为空");
				}
			}
		});
	}

	/** for 重命名 **/
	private void renameRoom(final int groupposition, final int childposition, String room_id, final String room_name) {
		String updateHouseDeliveryRoomName = ConstantUtils.updateHouseDeliveryRoomName;
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();
		map.put("project_id", project_id);
		map.put("roomName", room_name);
		map.put("house_delivery_room_id", room_id);
		ObjectMapper mapper = new ObjectMapper();
		try {
			// The body is a flat JSON object of the three fields; HashMap gives no fixed key
			// order.
			String jsonstring = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(jsonstring.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Dialog dialog = Util.createProgressDialog(context, "正在修改");
		http.send(HttpMethod.POST, updateHouseDeliveryRoomName, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "修改失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject root = new JSONObject(result.result);
					String errcode = root.getString("errcode");
					dialog.dismiss();
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "修改成功");
						// Only the local copy is updated; no refetch follows.
						houseDeliveryRooms.get(groupposition).getRooms().get(childposition).setRoom_code(room_name);
						houseAdapter.notifyDataSetChanged();
						// The rename popup closes only on success, so after a failure the text
						// stays for another try.
						pw_rename.dismiss();
					} else {
						ToastUtils.shortgmsg(context, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "修改失败,请检查网络");
				}
			}
		});
	}

	/** for request interface to delete room **/
	private void deleteRooms(final int isThoroughly, final int groupposition, final int childPosition, String room_id) {
		String deleteHouseDeliveryRoom = ConstantUtils.deleteHouseDeliveryRoom;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();
		map.put("project_id", project_id);
		map.put("isThoroughly", isThoroughly + "");
		map.put("house_delivery_room_id", room_id);
		ObjectMapper mapper = new ObjectMapper();
		try {
			String jsonstring = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(jsonstring.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在删除");
		// The room id and mode travel in a JSON body on a DELETE request.
		http.send(HttpRequest.HttpMethod.DELETE, deleteHouseDeliveryRoom, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "删除失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject root = new JSONObject(result.result);
					String errcode = root.getString("errcode");
					dialog.dismiss();
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "删除成功");
						// Mirrors the server call: 0 clears the code, which GvUnitFloorAdapter
						// renders as an empty slot.
						if (isThoroughly == 0) {// 不彻底删除
							houseDeliveryRooms.get(groupposition).getRooms().get(childPosition).setRoom_code("");
						} else if (isThoroughly == 1) {// 彻底删除
							// Removing shifts the indexes of the rooms after it, so the positions
							// captured in open popups refer to the old order.
							houseDeliveryRooms.get(groupposition).getRooms().remove(childPosition); // delete child
						}
						houseAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.shortgmsg(context, "删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "删除失败,请检查网络");
				}
			}
		});
	}

}
