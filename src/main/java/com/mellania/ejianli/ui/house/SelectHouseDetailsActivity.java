package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.NoScrollGridView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks one room of a building unit and returns it to the caller, or with linkType 1 ticks several
 * rooms and returns their ids together. With type "3" one floor is shown at a time under a row of
 * floor tabs; otherwise all floors are stacked in a list.
 */
public class SelectHouseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_project_name, tv_completed_house_progress, tv_ongoing_house_progress, tv_no_strat_house_progress;
    private ListView lv_unit_house_progress;
    private LinearLayout ll_rooms_house;
    private List<String> data = new ArrayList<String>();
    private String token, unit_id, project_id, project_name, house_delivery_room_id, unit_name, isManager, type;
    private String project_group_id;

    private HouseAdapter houseAdapter;
    private List<RoomsInfo.HouseDeliveryRoomsEntity> houseDeliveryRooms = new ArrayList<>();
    private List<RoomsInfo.HouseDeliveryRoomsEntity.RoomsEntity> house_Rooms = new ArrayList<>();
    private LinearLayout ll_car_head;
    private GridView gv_unit_house_progress;
    private LinearLayout ll_area;
    private PopupWindow pw_rename;
    private GvUnitFloorAdapter gvUnitFloorAdapter;
    private int Select_RESULT_CODE = 104;
    private int car_position = 0;
    // 1: rooms are picked with check boxes and returned together
    private int linkType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_detail);
        // Must run first: linkType chooses the title and right button below, and type and unit_id
        // are read by initData and getData.
        fetchIntent();
        if (linkType == 1) {
            setBaseTitle("关联户");
            setRight1Text("完成");
        } else {
            setBaseTitle("选择户");
        }
        // Views and houseAdapter must exist before initData and getData touch them.
        bindViews();
        initData();
        getData();
        bindListeners();

    }

    /**
     * 点击事件
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Collects ticked rooms across every floor, not only the one on screen, because the
        // checked flags live on the room entities themselves.
        List<Integer> houseDeliveryRoomIdList = new ArrayList<>();
        for (int i = 0; i < houseDeliveryRooms.size(); i++) {
            RoomsInfo.HouseDeliveryRoomsEntity houseDeliveryRoomsEntity = houseDeliveryRooms.get(i);
            for (int j = 0; j < houseDeliveryRoomsEntity.getRooms().size(); j++) {
                RoomsInfo.HouseDeliveryRoomsEntity.RoomsEntity roomsEntity = houseDeliveryRoomsEntity.getRooms().get(j);
                if (roomsEntity.checked) {
                    // Integer.valueOf throws NumberFormatException if an id is not a plain decimal
                    // integer.
                    houseDeliveryRoomIdList.add(Integer.valueOf(roomsEntity.house_delivery_room_id));
                }
            }
        }
        // With nothing ticked the screen stays open and no result is set.
        if (Util.isListNotNull(houseDeliveryRoomIdList)) {
            Intent intent = new Intent();
            intent.putExtra("houseDeliveryRoomIdList", (Serializable) houseDeliveryRoomIdList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show("未选中户");
        }
    }

    private void bindListeners() {
        gv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // car_position is the floor tab last tapped, so the grid position is looked up
                // within that floor's rooms.
                if (position >= houseDeliveryRooms.get(car_position).getRooms().size()) {
                    return;
                }
                String room_code = houseDeliveryRooms.get(car_position).getRooms().get(position).getRoom_code();
                String house_delivery_room_id = houseDeliveryRooms.get(car_position).getRooms().get(position).getHouse_delivery_room_id();
                // Reuses the launching intent, so the caller's own extras come back along with the
                // chosen room.
                Intent intent = getIntent();
                intent.putExtra("house_delivery_room_name", room_code);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                intent.putExtra("unit_name", unit_name);
                intent.putExtra("project_group_id", project_group_id);
                // The result code is 104, not RESULT_OK, so the caller has to test for that value.
                setResult(Select_RESULT_CODE, intent);//回传数据
                finish();

            }
        });
    }

    private void initData() {
        setBaseTitle("单元详情");
        tv_project_name.setText(project_name);
        // Type "3" uses the single grid with floor tabs; every other value, null included, uses
        // the list of per-floor grids.
        if (type != null && "3".equals(type)) {
            lv_unit_house_progress.setVisibility(View.GONE);
            ll_car_head.setVisibility(View.VISIBLE);
            gv_unit_house_progress.setVisibility(View.VISIBLE);
        } else {
            lv_unit_house_progress.setVisibility(View.VISIBLE);
            ll_car_head.setVisibility(View.GONE);
            gv_unit_house_progress.setVisibility(View.GONE);
        }

    }

    private void fetchIntent() {
        // The raw stored token is sent later as the Authorization header; with nothing stored it
        // is null.
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("house_delivery_unit_id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        unit_name = intent.getStringExtra("unit_name");
        project_group_id = intent.getStringExtra("project_group_id");
        isManager = intent.getStringExtra("isManager");
        type = intent.getStringExtra("type");
        // Defaults to 0, the single-pick mode, when the caller sends no linkType.
        linkType = intent.getIntExtra("linkType", 0);
    }

    private void getData() {
        String url = ConstantUtils.getHouseDeliveryRooms + "/" + unit_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "没有网络，请重试");
                Log.i("getHouseDeliveryRoomsF", e.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getHouseDeliveryRoomsS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string, and msg holds the payload that is mapped
                    // onto RoomsInfo.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        RoomsInfo houseInfo = JsonUtils.ToGson(msg, RoomsInfo.class);
                        if (houseInfo.getGoing() != null) {
                            // The server sends a fraction; it is scaled and truncated, not
                            // rounded. For example "0.256" gives 25.6 and shows 25%.
                            tv_ongoing_house_progress.setText("进行中" + (int) (Float.parseFloat(houseInfo.getGoing()) * 100) + "%");
                        }
                        if (houseInfo.getNot_start() != null) {
                            tv_no_strat_house_progress.setText("未开始" + (int) (Float.parseFloat(houseInfo.getNot_start()) * 100) + "%");
                        }
                        if (houseInfo.getEnding() != null) {
                            tv_completed_house_progress.setText("已完成" + (int) (Float.parseFloat(houseInfo.getEnding()) * 100) + "%");
                        }
                        if (houseInfo.getHouseDeliveryRooms() != null && houseInfo.getHouseDeliveryRooms().size() > 0) {
                            loadSuccess();
                            // Appends rather than replaces, which holds up only because getData
                            // runs once per screen.
                            houseDeliveryRooms.addAll(houseInfo.getHouseDeliveryRooms());
                            houseAdapter.notifyDataSetChanged();
                            if ("3".equals(type)) {
                                addHeadViewCar();
                                // Starts on floor 0, matching car_position's initial value and the
                                // first tab being drawn red.
                                gvUnitFloorAdapter = new GvUnitFloorAdapter(houseInfo.getHouseDeliveryRooms().get(0).getRooms(), houseInfo.getHouseDeliveryRooms().get(0).getImg());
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

    /**
     * 添加车辆头部
     */
    protected void addHeadViewCar() {
        // Cleared first so the tabs line up one-to-one with houseDeliveryRooms; the click handler
        // indexes ll_area's children by floor index.
        ll_area.removeAllViews();
        for (int i = 0; i < houseDeliveryRooms.size(); i++) {
            final int index = i;
            final TextView tv = new TextView(context);
            tv.setText(houseDeliveryRooms.get(i).getFloor_name() + "/");
            // The first tab is only coloured red, not marked selected, so tapping it still reloads
            // floor 0.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.font_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            tv.setTextSize(16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 70), Util.dip2px(context, 60));
            tv.setGravity(Gravity.BOTTOM);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the selected check so a tap on the current tab still records the
                    // floor.
                    car_position = index;
                    // An already selected tab is skipped, which avoids rebuilding the same grid.
                    if (!tv.isSelected()) {
                        for (int i = 0; i < houseDeliveryRooms.size(); i++) {
                            ((TextView) ll_area.getChildAt(i)).setTextColor(getResources().getColor(R.color.font_blue));
                            ll_area.getChildAt(i).setSelected(false);
                        }
                        tv.setSelected(true);
                        tv.setTextColor(getResources().getColor(R.color.font_red));
                        // Each floor gets a new adapter over that floor's own room list, so check
                        // state written by the grid stays on those room entities.
                        gvUnitFloorAdapter = new GvUnitFloorAdapter(houseDeliveryRooms.get(index).getRooms(), houseDeliveryRooms.get(index).getImg());
                        gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
                    }
                }
            });
            ll_area.addView(tv, layoutParams);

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
        View view = View.inflate(context, R.layout.house_floor_head, null);
        // The header shifts ListView positions by one, but nothing here depends on them: each
        // inner grid captures its floor index directly.
        lv_unit_house_progress.addHeaderView(view);

        //car
        ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);
        gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
    }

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
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A new inner adapter is set on every bind, so a recycled row always shows the rooms
            // of the floor at this position.
            GvUnitFloorAdapter gvUnitFloorAdapter = new GvUnitFloorAdapter(houseDeliveryRooms.get(position).getRooms(), houseDeliveryRooms.get(position).getImg());
            viewHolder.gv_unit_floor.setAdapter(gvUnitFloorAdapter);
            int gvWidth = Util.getScreenWidth(context);
            int singleViewWidth = Util.dip2px(context, 75);
            // Integer division floors the count. For example, if 75 dp comes to 225 px, a 1080 px
            // screen gives 4 columns.
            int columnValue = gvWidth / singleViewWidth;
            viewHolder.gv_unit_floor.setNumColumns(columnValue);
            viewHolder.gv_unit_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // position is the captured floor index and position2 the room inside that
                    // floor.
                    if (position2 >= houseDeliveryRooms.get(position).getRooms().size()) {
                        return;
                    }
                    String room_code = houseDeliveryRooms.get(position).getRooms().get(position2).getRoom_code();
                    String house_delivery_room_id = houseDeliveryRooms.get(position).getRooms().get(position2).getHouse_delivery_room_id();
                    Intent intent = getIntent();
                    intent.putExtra("house_delivery_room_name", room_code);
                    intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                    intent.putExtra("unit_name", unit_name);
                    intent.putExtra("project_group_id", project_group_id);
                    setResult(Select_RESULT_CODE, intent);//回传数据
                    finish();
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        public NoScrollGridView gv_unit_floor;
    }


    class GvUnitFloorAdapter extends BaseAdapter {

        boolean setchecked = false;
        private List<RoomsInfo.HouseDeliveryRoomsEntity.RoomsEntity> list;
        private String img;

        public GvUnitFloorAdapter(List<RoomsInfo.HouseDeliveryRoomsEntity.RoomsEntity> rooms, String img) {
            list = rooms;
            this.img = img;
        }

        @Override
        public int getCount() {
            // One more cell than there are rooms; the trailing cell shows whether the floor has a
            // layout image.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            GvViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new GvViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_room_gv, null);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
                viewHolder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);
                viewHolder.cd = (CheckBox) convertView.findViewById(R.id.cd);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GvViewHolder) convertView.getTag();
            }
            // The trailing cell has no room entity behind it, so it must be handled before
            // list.get(position).
            if (position == list.size()) {
                if (linkType == 0) {
                    viewHolder.tv_room_num.setVisibility(View.GONE);
                    // Any non-null, non-empty img counts as having a layout.
                    if (img != null && !img.equals("")) {
                        viewHolder.iv_status.setImageResource(R.drawable.cenglayout);
                    } else {
                        viewHolder.iv_status.setImageResource(R.drawable.cengnolayout);
                    }
                }
            } else {
                //控件
                viewHolder.tv_room_num.setVisibility(View.VISIBLE);
                // The room code is trimmed only for the blank test; the untrimmed code is what
                // gets displayed.
                String room_code = list.get(position).getRoom_code().trim();
                String status = list.get(position).getStatus();
                if (!room_code.equals("")) {
                    viewHolder.tv_room_num.setText(list.get(position).getRoom_code());
                    // Only statuses "0", "1" and "2" set an icon; any other value leaves the image
                    // the recycled view already had.
                    if ("3".equals(type)) {
                        if (status.equals("0")) {
                            viewHolder.iv_status.setImageResource(R.drawable.car_status0);
                        } else if (status.equals("1")) {
                            viewHolder.iv_status.setImageResource(R.drawable.car_status1);
                        } else if (status.equals("2")) {
                            viewHolder.iv_status.setImageResource(R.drawable.car_status2);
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
                    // INVISIBLE rather than GONE keeps the cell the same size as rooms with a
                    // status icon.
                    viewHolder.iv_status.setVisibility(View.INVISIBLE);
                }

                if (linkType == 1) {
                    // guard so that restoring the state does not write back to the list
                    setchecked = true;
                    viewHolder.cd.setChecked(list.get(position).checked);
                    setchecked = false;
                    viewHolder.cd.setVisibility(View.VISIBLE);
                    // Set after restoring the state, and tied to this position, so the listener
                    // left over from a recycled view cannot write this room's state into another
                    // room.
                    viewHolder.cd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (setchecked) {
                                return;
                            }
                            list.get(position).checked = isChecked;
                        }
                    });
                } else {
                    // Single-pick mode hides the box; a tap on the cell returns the room instead.
                    viewHolder.cd.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    class GvViewHolder {
        public TextView tv_room_num;
        public ImageView iv_status;
        public ImageView iv_stairs;
        public CheckBox cd;
    }

}
