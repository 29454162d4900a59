package com.mellania.ejianli.ui.measure;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualRooms;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.fhys.HouseAcceptancePreTasksActivity;
import com.mellania.ejianli.ui.house.UnitLayoutActivity;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.NoScrollGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the floors and rooms of one unit. In garage mode (type "3"), a single grid shows one floor
 * at a time, chosen from a row of floor tabs. Otherwise, a list shows every floor as its own grid
 * of room cells plus a trailing floor-label cell.
 */
public class SelectHouseDetailActivity extends BaseActivity {


    private ListView lv_unit_house_progress;
    private TextView tv_project_name;
    private TextView tv_completed_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_no_strat_house_progress;
    private LinearLayout ll_rooms_house;
    private LinearLayout ll_area;
    private GridView gv_unit_house_progress;
    private String token;
    private String unit_id;
    private HouseAdapter houseAdapter;
    private List<GetIndividualRooms.Floor> individualRooms = new ArrayList<>();
    private GvUnitFloorAdapter gvUnitFloorAdapter;
    private String project_group_id;
    private boolean isProjectManager;
    private String project_name;
    private String unit_name, img;
    private ImageView iv_icon;
    private int car_position = 0;
    private LinearLayout ll_car_head;
    private String type;//类型为3,表示是车库
    private final int TO_IMAGE = 1;//绘图
    private final int TO_UNIT_IMAGE = 2;//绘图

    private String position;
    private String project_id;
    private boolean isAssignTask;
    private String intoType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views. fetchIntent must run before
        // initData and getData, which read unit_name, project_name, unit_id and token. bindViews
        // must run before getData, because the response callback writes to the views and adapters
        // it creates.
        setViewTitleAndLoad(R.layout.measure_select_hourse_details);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Fetches the floors of unit_id, sending the stored token as the Authorization header. It
     * fills the progress labels and then shows either the garage grid or the floor list. The body
     * must carry errcode and msg, and msg holds the JSON that ToGson maps to GetIndividualRooms.
     */
    private void getData() {
        String url = ConstantUtils.getIndividualRooms + "/" + unit_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有网络，请重试");
                Log.i("getHouseDeliveryRoomsF", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getHouseDeliveryRoomsS", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. Any value other than "200" shows the
                    // no-data state.
                    if (errcode.equals("200")) {
                        GetIndividualRooms getIndividualRooms = JsonUtils.ToGson(msg, GetIndividualRooms.class);
                        // Each share arrives as a fraction and is scaled to a whole percent with
                        // truncation. For example, "0.456" becomes 45.6 and shows as 45%. A null
                        // field leaves that label as it was.
                        if (getIndividualRooms.going != null) {
                            tv_ongoing_house_progress.setText("进行中" + ((int) (Float.parseFloat(getIndividualRooms.going) * 100)) + "%");
                        }
                        if (getIndividualRooms.not_start != null) {
                            tv_no_strat_house_progress.setText("未开始" + ((int) (Float.parseFloat(getIndividualRooms.not_start) * 100)) + "%");
                        }
                        if (getIndividualRooms.ending != null) {
                            tv_completed_house_progress.setText("已完成" + ((int) (Float.parseFloat(getIndividualRooms.ending) * 100)) + "%");
                        }
                        // A missing or empty floor list shows the no-data state even though the
                        // request succeeded.
                        if (getIndividualRooms.IndividualRooms != null && getIndividualRooms.IndividualRooms.size() > 0) {
                            loadSuccess();
                            // Both adapters and the tab builder read this shared list. It must be
                            // filled before the tabs are built or the list adapter is notified.
                            individualRooms.addAll(getIndividualRooms.IndividualRooms);
                            // Garage mode starts on floor 0. This matches the default car_position
                            // and the red first tab drawn by addHeadViewCar.
                            if (type != null && type.equals("3")) {
                                addHeadViewCar();
                                gvUnitFloorAdapter = new GvUnitFloorAdapter(getIndividualRooms.IndividualRooms.get(0).rooms, getIndividualRooms.IndividualRooms.get(0).img);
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
     * Builds one tab per floor in ll_area, removing earlier tabs first so each tab's child index
     * equals its floor index. The click handler relies on that when it recolours
     * ll_area.getChildAt(j) as a TextView.
     */
    private void addHeadViewCar() {
        ll_area.removeAllViews();
        for (int i = 0; i < individualRooms.size(); i++) {
            final TextView tv = new TextView(context);
            tv.setText(individualRooms.get(i).floor_name + "/");
            // The first tab is only coloured red, not marked selected, so the first tap on it
            // still rebuilds the grid for floor 0.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.font_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            tv.setTextSize(16f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 70.0f), Util.dip2px(context, 60.0f));
            tv.setGravity(Gravity.BOTTOM);
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // car_position is set before the selection check, so the grid click listener
                    // always indexes the floor of the last tapped tab.
                    car_position = index;
                    // Tapping the tab that is already selected does nothing. Any other tab resets
                    // every tab to blue and unselected, then marks this one and swaps in a new
                    // adapter for its floor.
                    if (!tv.isSelected()) {
                        for (int j = 0; j < individualRooms.size(); j++) {
                            ((TextView) ll_area.getChildAt(j)).setTextColor(getResources().getColor(R.color.font_blue));
                            ll_area.getChildAt(j).setSelected(false);
                        }
                        tv.setSelected(true);
                        tv.setTextColor(getResources().getColor(R.color.font_red));

                        gvUnitFloorAdapter = new GvUnitFloorAdapter(individualRooms.get(index).rooms, individualRooms.get(index).img);
                        gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
                    }

                }
            });
            ll_area.addView(tv, params);
        }
    }

    private void initData() {
        setBaseTitle(unit_name);
        tv_project_name.setText(project_name);
    }

    /**
     * Handles taps on the garage grid, which always shows floor car_position. A position at or
     * past rooms.size() is the trailing layout cell and opens UnitLayoutActivity with request code
     * TO_IMAGE. A room cell opens HouseAcceptancePreTasksActivity for that room.
     */
    private void bindListener() {
        gv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= individualRooms.get(car_position).rooms.size()) {
                    Intent intent = new Intent(context, UnitLayoutActivity.class);
                    intent.putExtra("name", project_name + "-" + unit_name);
                    intent.putExtra("img", individualRooms.get(car_position).img);
                    intent.putExtra("house_delivery_floor_id", individualRooms.get(car_position).house_delivery_floor_id);
                    // The floor index is passed as a string.
                    intent.putExtra("position", car_position + "");
                    intent.putExtra("isProjectManager", isProjectManager);
                    startActivityForResult(intent, TO_IMAGE);
                } else {
                    if (position < individualRooms.get(car_position).rooms.size()) {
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
    }


    /**
     * Reads the stored token and the launch extras. Missing string extras become null, and the two
     * flags default to false. intoType also becomes null when INTO_TYPE is absent, replacing its
     * "" default, so it is only ever compared as "select_ceng".equals(intoType).
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("house_delivery_unit_id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        unit_name = intent.getStringExtra("unit_name");
        project_group_id = intent.getStringExtra("project_group_id");
        isProjectManager = intent.getBooleanExtra("isProjectManager", false);
        img = intent.getStringExtra("img");
        position = intent.getStringExtra("position");
        type = intent.getStringExtra("type");
        isAssignTask = intent.getBooleanExtra("isAssignTask", false);
        intoType = intent.getStringExtra("INTO_TYPE");

    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
        lv_unit_house_progress = (ListView) findViewById(R.id.lv_unit_house_progress);
        ll_rooms_house = (LinearLayout) findViewById(R.id.ll_rooms_house);
        // The list adapter is attached while the shared list is still empty. It is notified once
        // the floors arrive.
        houseAdapter = new HouseAdapter();
        lv_unit_house_progress.setAdapter(houseAdapter);
        View view_lv_head = View.inflate(context, R.layout.house_floor_head, null);
        lv_unit_house_progress.addHeaderView(view_lv_head);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress);
        ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);

    }

    /**
     * Room grid for one garage floor. It has one more cell than there are rooms. The trailing cell
     * shows have_layout when img is non-empty and have_no_layout otherwise.
     */
    class GvUnitFloorAdapter extends BaseAdapter {
        private List<GetIndividualRooms.Floor.Room> list;
        private String img;

        public GvUnitFloorAdapter(List<GetIndividualRooms.Floor.Room> list, String img) {
            this.list = list;
            this.img = img;
        }

        @Override
        public int getCount() {
            // the extra last item opens the floor layout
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
            GvViewHolder holder = null;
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
            // Cells are recycled, so each branch sets tv_room_num visibility itself. The trailing
            // cell hides it and room cells show it again.
            if (position == list.size()) {
                holder.tv_room_num.setVisibility(View.GONE);
                if (img != null && !img.equals("")) {
                    holder.iv_status.setImageResource(R.drawable.have_layout);
                } else {
                    holder.iv_status.setImageResource(R.drawable.have_no_layout);
                }
            } else {
                holder.tv_room_num.setVisibility(View.VISIBLE);
                // room_type must parse as an integer for every room, including rooms with a blank
                // code, because it is parsed before the blank check. The local type shadows the
                // activity field, hence the explicit SelectHouseDetailActivity.this.type below.
                String room_code = list.get(position).room_code.trim();
                String status = list.get(position).ia_room_status;
                int type = Integer.parseInt(list.get(position).room_type);
                if (!room_code.equals("")) {
                    holder.tv_room_num.setText(list.get(position).room_code);
                    if (SelectHouseDetailActivity.this.type != null && SelectHouseDetailActivity.this.type.equals("3")) {
                        // Garage cells depend only on status "0", "1" or "2". Any other status
                        // sets no image.
                        if (status.equals("0")) {
                            holder.iv_status.setImageResource(R.drawable.car_status0);
                        } else if (status.equals("1")) {
                            holder.iv_status.setImageResource(R.drawable.car_status1);
                        } else if (status.equals("2")) {
                            holder.iv_status.setImageResource(R.drawable.car_status2);
                        }
                    } else {
                        // Other cells pick the icon by status and room type. Types 1 and 12 share
                        // the same icons. A type outside 1 to 12 or an unknown status sets no
                        // image.
                        if (status.equals("0")) {
                            switch (type) {
                                case 1://其他
                                    holder.iv_status.setImageResource(R.drawable.qita);
                                    break;
                                case 2://配电
                                    holder.iv_status.setImageResource(R.drawable.peidian);
                                    break;
                                case 3://电梯
                                    holder.iv_status.setImageResource(R.drawable.dianti);
                                    break;
                                case 4://楼梯
                                    holder.iv_status.setImageResource(R.drawable.louti);
                                    break;
                                case 5://走廊
                                    holder.iv_status.setImageResource(R.drawable.zoulang);
                                    break;
                                case 6://地下室
                                    holder.iv_status.setImageResource(R.drawable.dixiashi);
                                    break;
                                case 7:
                                    holder.iv_status.setImageResource(R.drawable.jingweishi);
                                    break;
                                case 8://管道井
                                    holder.iv_status.setImageResource(R.drawable.guandaojin);
                                    break;
                                case 9://过道
                                    holder.iv_status.setImageResource(R.drawable.guodao);
                                    break;
                                case 10://垃圾井
                                    holder.iv_status.setImageResource(R.drawable.lajijin);
                                    break;
                                case 11://设备室
                                    holder.iv_status.setImageResource(R.drawable.shebeishi);
                                    break;
                                case 12:
                                    holder.iv_status.setImageResource(R.drawable.qita);
                                    break;
                            }

                        } else if (status.equals("1")) {
                            switch (type) {
                                case 1://其他
                                    holder.iv_status.setImageResource(R.drawable.qita_going);
                                    break;
                                case 2://配电
                                    holder.iv_status.setImageResource(R.drawable.peidian_going);
                                    break;
                                case 3://电梯
                                    holder.iv_status.setImageResource(R.drawable.dianti_going);
                                    break;
                                case 4://楼梯
                                    holder.iv_status.setImageResource(R.drawable.louti_going);
                                    break;
                                case 5://走廊
                                    holder.iv_status.setImageResource(R.drawable.zoulang_going);
                                    break;
                                case 6://地下室
                                    holder.iv_status.setImageResource(R.drawable.dixiashi_going);
                                    break;
                                case 7:
                                    holder.iv_status.setImageResource(R.drawable.jinweishi_going);
                                    break;
                                case 8://管道井
                                    holder.iv_status.setImageResource(R.drawable.guandaojin_going);
                                    break;
                                case 9://过道
                                    holder.iv_status.setImageResource(R.drawable.guodao_going);
                                    break;
                                case 10://垃圾井
                                    holder.iv_status.setImageResource(R.drawable.lajijin_going);
                                    break;
                                case 11://设备室
                                    holder.iv_status.setImageResource(R.drawable.shebeishi_going);
                                    break;
                                case 12:
                                    holder.iv_status.setImageResource(R.drawable.qita_going);
                                    break;

                            }
                        } else if (status.equals("2")) {
                            switch (type) {
                                case 1://其他
                                    holder.iv_status.setImageResource(R.drawable.qita_end);
                                    break;
                                case 2://配电
                                    holder.iv_status.setImageResource(R.drawable.peidian_end);
                                    break;
                                case 3://电梯
                                    holder.iv_status.setImageResource(R.drawable.dianti_end);
                                    break;
                                case 4://楼梯
                                    holder.iv_status.setImageResource(R.drawable.louti_end);
                                    break;
                                case 5://走廊
                                    holder.iv_status.setImageResource(R.drawable.zoulang_end);
                                    break;
                                case 6://地下室
                                    holder.iv_status.setImageResource(R.drawable.dixiashi_end);
                                    break;
                                case 7:
                                    holder.iv_status.setImageResource(R.drawable.jinweishi_end);
                                    break;
                                case 8://管道井
                                    holder.iv_status.setImageResource(R.drawable.guandaojin_end);
                                    break;
                                case 9://过道
                                    holder.iv_status.setImageResource(R.drawable.guodao_end);
                                    break;
                                case 10://垃圾井
                                    holder.iv_status.setImageResource(R.drawable.lajijin_end);
                                    break;
                                case 11://设备室
                                    holder.iv_status.setImageResource(R.drawable.shebeishi_end);
                                    break;
                                case 12:
                                    holder.iv_status.setImageResource(R.drawable.qita_end);
                                    break;

                            }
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

    /**
     * One row per floor in the non-garage list. Each row holds its own room grid.
     */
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
                holder.tv_ceng_count = (TextView) convertView.findViewById(R.id.tv_ceng_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new inner adapter and new listeners are set on every bind. A recycled row
            // therefore always refers to the floor at this position, not the one it showed before.
            GvUnitFloorAdapter gvUnitFloorAdapter = new GvUnitFloorAdapter(individualRooms.get(position).rooms, individualRooms.get(position).img, position);
            holder.tv_ceng_count.setVisibility(View.GONE);
            holder.gv_unit_floor.setAdapter(gvUnitFloorAdapter);
            // The column count is the screen width divided by 75dp, using integer division. A
            // 1080-pixel-wide screen where 75dp is 225 pixels gives 4 columns.
            int column = Util.getScreenWidth(context) / Util.dip2px(context, 75f);
            holder.gv_unit_floor.setNumColumns(column);
            holder.gv_unit_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                    // In "select_ceng" mode, a room tap returns the unit, floor and room names and
                    // ids to the caller and finishes. The trailing cell still opens the layout in
                    // that mode, because this branch requires a room index.
                    if ("select_ceng".equals(intoType) && item < individualRooms.get(position).rooms.size()) {
                        Log.e("TAG", "进入选择户");
                        Intent intent = new Intent();
                        intent.putExtra("unit_name", unit_name);
                        intent.putExtra("cengName", individualRooms.get(position).floor_name);
                        intent.putExtra("cengId", individualRooms.get(position).house_delivery_floor_id);
                        intent.putExtra("huName", individualRooms.get(position).rooms.get(item).room_code);
                        intent.putExtra("huId", individualRooms.get(position).rooms.get(item).house_delivery_room_id);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (item >= individualRooms.get(position).rooms.size()) {
                        // Request code TO_UNIT_IMAGE separates this launch from the garage grid's
                        // TO_IMAGE. Unlike that launch, this one also passes
                        // house_delivery_unit_id.
                        Intent intent = new Intent(context, UnitLayoutActivity.class);
                        intent.putExtra("name", project_name + "-" + unit_name);
                        intent.putExtra("img", individualRooms.get(position).img);
                        intent.putExtra("house_delivery_floor_id", individualRooms.get(position).house_delivery_floor_id);
                        intent.putExtra("position", position + "");
                        intent.putExtra("isProjectManager", isProjectManager);
                        intent.putExtra("house_delivery_unit_id", unit_id);
                        startActivityForResult(intent, TO_UNIT_IMAGE);
                    } else if (item < individualRooms.get(position).rooms.size()) {
                        Intent intent = new Intent(context, MeasureAddPdfListActivity.class);
                        // Appending "" turns each value into a String, so a null value is sent as
                        // the text "null".
                        intent.putExtra("room_code", individualRooms.get(position).rooms.get(item).room_code + "");
                        intent.putExtra("house_delivery_room_id", individualRooms.get(position).rooms.get(item).house_delivery_room_id + "");
                        intent.putExtra("unit_id", unit_id + "");
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("project_name", project_name);
                        intent.putExtra("unit_name", unit_name + "");
                        startActivity(intent);
                    }
                }
            });
            holder.gv_unit_floor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int item, long id) {
                    if (isProjectManager) {
                        if (item < individualRooms.get(position).rooms.size()) {
                        }

                    }
                    return true;
                }
            });

            // In "select_ceng" mode, this returns the floor alone, with no room.
            holder.tv_ceng_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("select_ceng".equals(intoType)) {
                        Intent intent = new Intent();
                        intent.putExtra("unit_name", unit_name);
                        intent.putExtra("cengName", individualRooms.get(position).floor_name);
                        intent.putExtra("cengId", individualRooms.get(position).house_delivery_floor_id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return convertView;
        }

        /**
         * Room grid for one floor row. It has one more cell than there are rooms. The trailing
         * cell shows the floor label instead of a room and opens the floor layout when tapped.
         */
        class GvUnitFloorAdapter extends BaseAdapter {
            private List<GetIndividualRooms.Floor.Room> list;
            private String img;
            private int groupPosition;

            public GvUnitFloorAdapter(List<GetIndividualRooms.Floor.Room> list, String img, int groupPosition) {
                this.list = list;
                this.img = img;
                this.groupPosition = groupPosition;
            }

            @Override
            public int getCount() {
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
                GvViewHolder holder = null;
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
                ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                // Cells are recycled, so the label cell hides the status icon and the check area.
                // Room cells set the text and check mark again.
                if (position == list.size()) {
                    holder.tv_room_num.setVisibility(View.VISIBLE);
                    holder.iv_status.setVisibility(View.GONE);
                    // Rows run from the top floor down, so the label counts from the end. With 10
                    // floors, row 0 is labelled as floor 10 and row 9 as floor 1. The label comes
                    // from the row index, not from floor_name.
                    holder.tv_room_num.setText(CapitalUtil.toChinese(individualRooms.size() - groupPosition) + "层");
                    holder.rl_checked.setVisibility(View.GONE);

                } else {
                    // A checked room shows the selected mark. An unchecked room hides it with
                    // INVISIBLE, so the mark keeps its space.
                    boolean checked = list.get(position).is_checked;
                    if (checked) {
                        iv_checked.setSelected(true);
                        iv_checked.setVisibility(View.VISIBLE);
                    } else {
                        iv_checked.setSelected(false);
                        iv_checked.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_room_num.setVisibility(View.VISIBLE);
                    String room_code = list.get(position).room_code.trim();
                    String status = list.get(position).ia_room_status;
                    // As in the garage grid, room_type must be numeric even for rooms with a blank
                    // code.
                    int type = Integer.parseInt(list.get(position).room_type);
                    if (!room_code.equals("")) {
                        holder.tv_room_num.setText(list.get(position).room_code);
                        if (SelectHouseDetailActivity.this.type != null && SelectHouseDetailActivity.this.type.equals("3")) {
                            if (status.equals("0")) {
                                holder.iv_status.setImageResource(R.drawable.car_status0);
                            } else if (status.equals("1")) {
                                holder.iv_status.setImageResource(R.drawable.car_status1);
                            } else if (status.equals("2")) {
                                holder.iv_status.setImageResource(R.drawable.car_status2);
                            }
                        } else {
                            if (status.equals("0")) {
                                switch (type) {
                                    case 1://其他
                                        holder.iv_status.setImageResource(R.drawable.qita);
                                        break;
                                    case 2://配电
                                        holder.iv_status.setImageResource(R.drawable.peidian);
                                        break;
                                    case 3://电梯
                                        holder.iv_status.setImageResource(R.drawable.dianti);
                                        break;
                                    case 4://楼梯
                                        holder.iv_status.setImageResource(R.drawable.louti);
                                        break;
                                    case 5://走廊
                                        holder.iv_status.setImageResource(R.drawable.zoulang);
                                        break;
                                    case 6://地下室
                                        holder.iv_status.setImageResource(R.drawable.dixiashi);
                                        break;
                                    case 7:
                                        holder.iv_status.setImageResource(R.drawable.jingweishi);
                                        break;
                                    case 8://管道井
                                        holder.iv_status.setImageResource(R.drawable.guandaojin);
                                        break;
                                    case 9://过道
                                        holder.iv_status.setImageResource(R.drawable.guodao);
                                        break;
                                    case 10://垃圾井
                                        holder.iv_status.setImageResource(R.drawable.lajijin);
                                        break;
                                    case 11://设备室
                                        holder.iv_status.setImageResource(R.drawable.shebeishi);
                                        break;
                                    case 12:
                                        holder.iv_status.setImageResource(R.drawable.qita);
                                        break;
                                }

                            } else if (status.equals("1")) {
                                switch (type) {
                                    case 1://其他
                                        holder.iv_status.setImageResource(R.drawable.qita_going);
                                        break;
                                    case 2://配电
                                        holder.iv_status.setImageResource(R.drawable.peidian_going);
                                        break;
                                    case 3://电梯
                                        holder.iv_status.setImageResource(R.drawable.dianti_going);
                                        break;
                                    case 4://楼梯
                                        holder.iv_status.setImageResource(R.drawable.louti_going);
                                        break;
                                    case 5://走廊
                                        holder.iv_status.setImageResource(R.drawable.zoulang_going);
                                        break;
                                    case 6://地下室
                                        holder.iv_status.setImageResource(R.drawable.dixiashi_going);
                                        break;
                                    case 7:
                                        holder.iv_status.setImageResource(R.drawable.jinweishi_going);
                                        break;
                                    case 8://管道井
                                        holder.iv_status.setImageResource(R.drawable.guandaojin_going);
                                        break;
                                    case 9://过道
                                        holder.iv_status.setImageResource(R.drawable.guodao_going);
                                        break;
                                    case 10://垃圾井
                                        holder.iv_status.setImageResource(R.drawable.lajijin_going);
                                        break;
                                    case 11://设备室
                                        holder.iv_status.setImageResource(R.drawable.shebeishi_going);
                                        break;
                                    case 12:
                                        holder.iv_status.setImageResource(R.drawable.qita_going);
                                        break;

                                }
                            } else if (status.equals("2")) {
                                switch (type) {
                                    case 1://其他
                                        holder.iv_status.setImageResource(R.drawable.qita_end);
                                        break;
                                    case 2://配电
                                        holder.iv_status.setImageResource(R.drawable.peidian_end);
                                        break;
                                    case 3://电梯
                                        holder.iv_status.setImageResource(R.drawable.dianti_end);
                                        break;
                                    case 4://楼梯
                                        holder.iv_status.setImageResource(R.drawable.louti_end);
                                        break;
                                    case 5://走廊
                                        holder.iv_status.setImageResource(R.drawable.zoulang_end);
                                        break;
                                    case 6://地下室
                                        holder.iv_status.setImageResource(R.drawable.dixiashi_end);
                                        break;
                                    case 7:
                                        holder.iv_status.setImageResource(R.drawable.jinweishi_end);
                                        break;
                                    case 8://管道井
                                        holder.iv_status.setImageResource(R.drawable.guandaojin_end);
                                        break;
                                    case 9://过道
                                        holder.iv_status.setImageResource(R.drawable.guodao_end);
                                        break;
                                    case 10://垃圾井
                                        holder.iv_status.setImageResource(R.drawable.lajijin_end);
                                        break;
                                    case 11://设备室
                                        holder.iv_status.setImageResource(R.drawable.shebeishi_end);
                                        break;
                                    case 12:
                                        holder.iv_status.setImageResource(R.drawable.qita_end);
                                        break;

                                }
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

    /**
     * Views of one floor row, cached in the row's tag.
     */
    static class ViewHolder {
        public NoScrollGridView gv_unit_floor;
        TextView tv_ceng_count;
    }

    /**
     * Views of one room cell. rl_checked and iv_checked are only filled by the per-floor grid and
     * stay null in the garage grid.
     */
    class GvViewHolder {
        public ImageView iv_status;
        public RelativeLayout rl_checked;
        public ImageView iv_checked;
        public TextView tv_room_num;
        public ImageView iv_stairs;
    }
}
