package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualRooms;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.house.HouseDeliveryLayoutActivity;
import com.mellania.ejianli.ui.house.UnitLayoutActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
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
 * 单元详情
 */
public class HouseAcceptanceDetailActivity extends BaseActivity {
    private String unit_id;
    private List<GetIndividualRooms.Floor> individualRooms = new ArrayList<>();
    private ListView lv_unit_house_progress;
    private LinearLayout ll_rooms_house;
    private TextView tv_no_strat_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_completed_house_progress;
    private TextView tv_project_name;
    private String token;
    private String project_id;
    private String project_name;
    private String unit_name;
    private String img;
    private String position;
    private boolean isProjectManager;
    private GridView gv_unit_house_progress;
    private int car_position = 0;
    private LinearLayout ll_car_head;
    private GridView gv_car_area;
    private AreaCarAdapter areaCarAdapter;
    private GvUnitFloorAdapter gvUnitFloorAdapter;
    private LinearLayout ll_quanxian;

    /**
     * Differs from the request codes 1 and 2 used for the layout screens, so onActivityResult can
     * tell room task returns apart.
     */
    private static final int UPDATE_DATA = 0x3;
    private final int TO_IMAGE = 1;
    private final int TO_UNIT_IMAGE = 2;
    private TextView tv_add;
    private boolean isAssignTask;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_more;
    private String project_type;
    private String project_group_id;
    private int authorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_house_acceptance_detail, R.id.ll_title, R.id.ll_content);
        // Extras are read first because initData and getData use them. Views are bound before
        // listeners are attached and before the request whose callback writes to them.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getIndividualRooms + "/" + unit_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the no-network state is shown, and the rooms already loaded stay in
                // individualRooms.
                loadNonet();
                ToastUtils.shortgmsg(context, "没有网络，请重试");
                Log.i("getHouseDeliveryRoomsF", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getHouseDeliveryRoomsS", responseInfo.result.toString());
                // This clears the loading state before parsing. The errcode and empty-list
                // branches below then switch to the no-data state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString coerces non-string values, so a numeric errcode of 200 still
                    // equals "200". msg yields JSON text whether it arrives as a nested object or
                    // as a string.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        GetIndividualRooms getIndividualRooms = JsonUtils.ToGson(msg, GetIndividualRooms.class);
                        // The server sends fractions as strings. Multiplying by 100 and casting
                        // truncates toward zero, so "0.356" shows as 35%, and the three labels
                        // need not add up to 100.
                        if (getIndividualRooms.going!=null)tv_ongoing_house_progress.setText("进行中"+(int)(Float.parseFloat(getIndividualRooms.going)*100)+"%");
                        if (getIndividualRooms.not_start!=null)tv_no_strat_house_progress.setText("未开始"+(int)(Float.parseFloat(getIndividualRooms.not_start)*100)+"%");
                        if (getIndividualRooms.ending!=null)tv_completed_house_progress.setText("已完成"+(int)(Float.parseFloat(getIndividualRooms.ending)*100)+"%");

                        // A missing or empty room list is handled like an error response. The
                        // no-data state is shown, and the previous floors stay in individualRooms.
                        if (getIndividualRooms.IndividualRooms != null && getIndividualRooms.IndividualRooms.size() > 0) {
                            loadSuccess();
                            // Both adapters and all click listeners read this list, so it is
                            // refilled in place. From here on it is non-empty, which
                            // addHeadViewCar and the car_position lookups rely on.
                            individualRooms.clear();
                            individualRooms.addAll(getIndividualRooms.IndividualRooms);
                            // project_type "4" shows one floor at a time in
                            // gv_unit_house_progress, with floor tabs above it. Any other value
                            // shows every floor as a row of lv_unit_house_progress.
                            if ("4".equals(project_type)) {
                                car_position = 0;
                                addHeadViewCar();
                                // The grid starts on the first floor, matching the tab that
                                // addHeadViewCar marks as selected.
                                gvUnitFloorAdapter = new GvUnitFloorAdapter(getIndividualRooms.IndividualRooms.get(0).rooms, getIndividualRooms.IndividualRooms.get(0).img);
                                gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
                                gv_unit_house_progress.setVisibility(View.VISIBLE);
                                lv_unit_house_progress.setVisibility(View.GONE);
                                ll_car_head.setVisibility(View.VISIBLE);
                            } else {
                                // HouseAdapter reads individualRooms directly, so a notify is
                                // enough and no new adapter is needed.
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

    private void addHeadViewCar() {
        areaCarAdapter = new AreaCarAdapter(individualRooms);
        // Precondition: individualRooms is non-empty, which getData checks before calling. The
        // flag is set before setAdapter so that the first draw already highlights tab 0.
        individualRooms.get(0).selected = true;
        gv_car_area.setAdapter(areaCarAdapter);
        gv_car_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // car_position must be updated here, because the room-grid click listener in
                // bindListener looks up the floor through it.
                car_position = position;
                // Every flag is cleared first so that exactly one tab is highlighted.
                for (int i = 0; i < individualRooms.size(); i++) {
                    individualRooms.get(i).selected = false;
                }
                individualRooms.get(position).selected = true;
                areaCarAdapter.notifyDataSetChanged();

                // Each tab switch gets a new adapter, bound to that floor's rooms and image.
                gvUnitFloorAdapter = new GvUnitFloorAdapter(individualRooms.get(position).rooms, individualRooms.get(position).img);
                gv_unit_house_progress.setAdapter(gvUnitFloorAdapter);
            }
        });
    }


    private void initData() {
        setBaseTitle("单元详情");
        tv_project_name.setText(project_name);
        iv_more.setVisibility(View.GONE);
        // In assign mode the add button and the select-all header appear, and the more menu stays
        // hidden. Otherwise the menu is shown only for the customer case or for authorization 3 or
        // 5.
        if (isAssignTask) {
            tv_add.setVisibility(View.VISIBLE);
            ll_quanxian.setVisibility(View.VISIBLE);
        } else {
            if (Util.isCurrentUnitIsCustomer(context) || authorization == 5 || authorization == 3) {
                iv_more.setVisibility(View.VISIBLE);
            }
        }
    }

    //弹出popwindow
    private void showPW() {
        // The three lists are parallel: index i of text, image and listener forms one menu entry.
        // Entries must therefore be added in the same order to all three.
        List<String> text = new ArrayList<>();
        List<Integer> image = new ArrayList<>();
        List<View.OnClickListener> listenerList = new ArrayList<>();

        text.add("布局图");
        text.add("公共区域");


        image.add(R.drawable.bujutu);
        image.add(R.drawable.gonggongquyu);


        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitLayoutActivity.class);//单元布局图
                intent.putExtra("name", (project_name + "-" + unit_name));
                intent.putExtra("img", img);
                intent.putExtra("house_delivery_unit_id", unit_id);
                intent.putExtra("houseAuthorization", authorization + "");
                if (isProjectManager) {
                    intent.putExtra("isManager", "1");
                } else {
                    intent.putExtra("isManager", "0");
                }
                startActivityForResult(intent, 2);
            }
        });

        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicAreaActivity.class);
                intent.putExtra("house_delivery_unit_id", unit_id);
                startActivity(intent);
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, text, image, listenerList, 1, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_more);
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_quanxian.setOnClickListener(this);
        gv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // car_position selects the floor shown in the grid. An index past that floor's
                // rooms is the trailing layout cell.
                if (position >= individualRooms.get(car_position).rooms.size()) {
                    Intent intent = new Intent(context, UnitLayoutActivity.class);//单元布局图
                    intent.putExtra("name", (project_name + "-" + unit_name));
                    intent.putExtra("img", individualRooms.get(car_position).img);
                    intent.putExtra("house_delivery_floor_id", individualRooms.get(car_position).house_delivery_floor_id);
                    intent.putExtra("position", car_position + "");
                    intent.putExtra("houseAuthorization", authorization + "");
                    // isManager travels as the string "1" or "0", not as a boolean.
                    if (isProjectManager) {
                        intent.putExtra("isManager", "1");
                    } else {
                        intent.putExtra("isManager", "0");
                    }
                    startActivityForResult(intent, 1);
                } else if (position < individualRooms.get(car_position).rooms.size()) {
                    Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                    intent.putExtra("applied_to", "3");
                    intent.putExtra("level", "1");
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("name", project_name);
                    intent.putExtra("house_delivery_room_id", individualRooms.get(car_position).rooms.get(position).house_delivery_room_id);
                    intent.putExtra("isProjectManager", isProjectManager);
                    intent.putExtra("status",individualRooms.get(car_position).rooms.get(position).ia_room_status);
                    intent.putExtra("room_comment",individualRooms.get(car_position).rooms.get(position).room_comment);
                    intent.putExtra("room_name",individualRooms.get(car_position).rooms.get(position).room_code);

                    // This second "name" replaces the earlier one, because putExtra overwrites an
                    // existing key. With project "A", unit "U1" and room "101" it reads
                    // "A-U1-U1101", and assignName below reads "U1101".
                    intent.putExtra("name",project_name+"-"+unit_name+"-"+unit_name+individualRooms.get(car_position).rooms.get(position).room_code);
                    intent.putExtra("assignName",unit_name+individualRooms.get(car_position).rooms.get(position).room_code);

                    intent.putExtra("img", img);
                    intent.putExtra("house_delivery_unit_id", unit_id);
                    intent.putExtra("project_id_temp", project_id);
                    intent.putExtra("project_group_id", project_group_id);
                    // Sent as an int here, while the layout screens get it as a string under
                    // "houseAuthorization". Each receiver must read the matching type.
                    intent.putExtra("authorization", authorization);
                    startActivityForResult(intent, UPDATE_DATA);
                }
            }
        });

    }

    //获取返回状态设置刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from room task screens (UPDATE_DATA) with RESULT_OK reload the data.
        // Results from the layout screens, requested with 1 or 2, are ignored here.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getData();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_more:
                // This is the same condition as in initData. It picks the three-item menu that
                // adds 户型图; everyone else gets the two-item menu.
                if (Util.isCurrentUnitIsCustomer(context) || authorization == 5 || authorization == 3) {
                    showPW2();
                } else {
                    showPW();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                if (Util.isCurrentUnitIsCustomer(context)) {
                    Intent intent = new Intent(context, UnitLayoutActivity.class);//单元布局图
                    intent.putExtra("name", (project_name + "-" + unit_name));
                    intent.putExtra("img", img);
                    intent.putExtra("house_delivery_unit_id", unit_id);
                    if (isProjectManager) {
                        intent.putExtra("isManager", "1");
                    } else {
                        intent.putExtra("isManager", "0");
                    }
                    startActivityForResult(intent, 2);
                } else {
                    // room_names and room_ids are filled in step, so entry k of each describes the
                    // same room. With nothing checked, both lists come back empty. Each
                    // house_delivery_room_id must be a decimal integer string, or parseInt throws.
                    ArrayList<String> room_names = new ArrayList<>();
                    ArrayList<Integer> room_ids = new ArrayList<>();
                    for (int i = 0; i < individualRooms.size(); i++) {
                        for (int j = 0; j < individualRooms.get(i).rooms.size(); j++) {
                            if (individualRooms.get(i).rooms.get(j).is_checked) {
                                room_names.add(individualRooms.get(i).rooms.get(j).room_code);
                                room_ids.add(Integer.parseInt(individualRooms.get(i).rooms.get(j).house_delivery_room_id));
                            }
                        }
                    }
                    // The result reuses the launching intent. It therefore carries back every
                    // extra this screen was started with, plus the selection and unit_name.
                    Intent data_2 = getIntent();
                    data_2.putIntegerArrayListExtra("house_delivery_room_ids", room_ids);
                    data_2.putStringArrayListExtra("house_delivery_room_names", room_names);
                    data_2.putExtra("unit_name", unit_name);
                    setResult(RESULT_OK, data_2);
                    finish();
                }

                break;
            case R.id.ll_quanxian:
                // The selected state of tv_quanxuan decides the direction of the toggle. The
                // toggle applies to every room on every floor, not only the rows currently on
                // screen.
                if (tv_quanxuan.isSelected()){
                    iv_quanxuan.setImageDrawable(getResources().getDrawable(R.drawable.design_house_uncheck));
                    tv_quanxuan.setTextColor(getResources().getColor(R.color.font_black));
                    tv_quanxuan.setSelected(false);
                    for (int i = 0; i < individualRooms.size(); i++) {
                        for (int j = 0; j < individualRooms.get(i).rooms.size(); j++) {
                            individualRooms.get(i).rooms.get(j).is_checked = false;
                        }
                    }
                    if (houseAdapter != null)houseAdapter.notifyDataSetChanged();
                }else {
                    iv_quanxuan.setImageDrawable(getResources().getDrawable(R.drawable.design_house_check));
                    tv_quanxuan.setTextColor(getResources().getColor(R.color.font_red));
                    tv_quanxuan.setSelected(true);
                    for (int i = 0; i < individualRooms.size(); i++) {
                        for (int j = 0; j < individualRooms.get(i).rooms.size(); j++) {
                            individualRooms.get(i).rooms.get(j).is_checked = true;
                        }
                    }
                    if (houseAdapter != null)houseAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    private void fetchIntent() {
        SpUtils spUtils = SpUtils.getInstance(context);
        token = spUtils.get("token", null);

        Intent intent = getIntent();
        unit_id = intent.getStringExtra("house_delivery_unit_id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        unit_name = intent.getStringExtra("unit_name");
        project_group_id = intent.getStringExtra("project_group_id");
        isProjectManager = intent.getBooleanExtra("isProjectManager", false);
        img = intent.getStringExtra("img");
        position = intent.getStringExtra("position");
        project_type = intent.getStringExtra("project_type");
        isAssignTask = intent.getBooleanExtra("isAssignTask", false);
        // Defaults to 0 when absent, which matches neither 3 nor 5 in the menu checks.
        authorization = intent.getIntExtra("authorization", 0);
    }

    //绑定控件
    private void bindViews() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
        lv_unit_house_progress = (ListView) findViewById(R.id.lv_unit_house_progress);
        ll_rooms_house = (LinearLayout) findViewById(R.id.ll_rooms_house);
        // The adapter is created here, before any request, because getData's list branch calls
        // notifyDataSetChanged on it without a null check.
        houseAdapter = new HouseAdapter();
        lv_unit_house_progress.setAdapter(houseAdapter);
        // The select-all header is a list header, so it scrolls with the floor rows. It disappears
        // with the list when the grid mode hides lv_unit_house_progress.
        View view = View.inflate(context, R.layout.house_floor_head, null);
        ll_quanxian = (LinearLayout) view.findViewById(R.id.ll_quanxian);
        iv_quanxuan = (ImageView) view.findViewById(R.id.iv_quanxuan);
        tv_quanxuan = (TextView) view.findViewById(R.id.tv_quanxuan);
        lv_unit_house_progress.addHeaderView(view);


        gv_car_area = (GridView) findViewById(R.id.gv_car_area);
        gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress);
        ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_more = (ImageView) findViewById(R.id.iv_more);
    }

    private TextView tv_quanxuan;
    private ImageView iv_quanxuan;
    private HouseAdapter houseAdapter;

    /**
     * Counts the checked rooms on one floor. HouseAdapter compares this with the room count: fewer
     * checked shows 本层全选, all checked shows 本层取消. A floor with no rooms gives 0 == 0 and so shows
     * 本层取消.
     */
    private int getCengNum(int groupPosition) {
        int num = 0;
        for (int j = 0; j < individualRooms.get(groupPosition).rooms.size(); j++) {
            if (individualRooms.get(groupPosition).rooms.get(j).is_checked) {
                num = num + 1;
            }
        }
        return num;
    }


    /**
     * 展示popWindow
     */
    private void showPW2() {
        // These are parallel lists as in showPW, here with three entries. The third text, image
        // and listener together make up the 户型图 item.
        List<String> textViewList = new ArrayList<>();
        List<Integer> imageList = new ArrayList<>();
        List<View.OnClickListener> listenerList = new ArrayList<>();
        textViewList.add("布局图");
        textViewList.add("公共区域");
        textViewList.add("户型图");


        imageList.add(R.drawable.bujutu);
        imageList.add(R.drawable.gonggongquyu);
        imageList.add(R.drawable.icon_hxt_menu);


        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitLayoutActivity.class);//单元布局图
                intent.putExtra("name", (project_name + "-" + unit_name));
                intent.putExtra("img", img);
                intent.putExtra("houseAuthorization", authorization + "");
                intent.putExtra("house_delivery_unit_id", unit_id);
                if (isProjectManager) {
                    intent.putExtra("isManager", "1");
                } else {
                    intent.putExtra("isManager", "0");
                }
                startActivityForResult(intent, 2);
            }
        });

        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicAreaActivity.class);
                intent.putExtra("house_delivery_unit_id", unit_id);
                startActivity(intent);
            }
        });

        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HouseDeliveryLayoutActivity.class);//户型图
                intent.putExtra("name", (project_name + "-" + unit_name));
                intent.putExtra("project_name", project_name);
                intent.putExtra("unit_name", unit_name);
                intent.putExtra("img", img);
                intent.putExtra("house_delivery_unit_id", unit_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("houseAuthorization", authorization + "");
                startActivityForResult(intent, 2);
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, textViewList, imageList, listenerList, 1, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_more);
    }

    /**
     * 单元房间的适配器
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
            // There is one cell more than there are rooms. The last index, list.size(), is the
            // floor-layout cell drawn with cengnolayout_new, and the click handlers treat any
            // index >= rooms.size() as that cell. With 6 rooms the grid shows 7 cells, and index 6
            // opens the layout screen.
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
            GvViewHolder gvViewHolder;
            if (convertView == null) {
                gvViewHolder = new GvViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_room_gv, null);
                gvViewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                gvViewHolder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
                gvViewHolder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);
                convertView.setTag(gvViewHolder);
            } else {
                gvViewHolder = (GvViewHolder) convertView.getTag();
            }
            // The trailing cell hides the room number and shows the floor-layout image.
            if (position == list.size()) {
                gvViewHolder.tv_room_num.setVisibility(View.INVISIBLE);
                gvViewHolder.iv_status.setImageResource(R.drawable.cengnolayout_new);
            } else {
                gvViewHolder.tv_room_num.setVisibility(View.VISIBLE);
                // room_code, ia_room_status and room_type must be non-null, and room_type must
                // parse as an integer, or getView throws. A code that is blank after trim still
                // has its text set, but the status icon is hidden.
                String room_num = list.get(position).room_code.trim();
                String ia_room_status = list.get(position).ia_room_status;
                int room_type = Integer.parseInt(list.get(position).room_type);

                if (!room_num.equals("")) {
                    gvViewHolder.tv_room_num.setText(list.get(position).room_code);
                    // Status "0", "1" and "2" select the grey, going and end drawable families.
                    // Within each family, room_type 1 to 12 picks the icon, and project_type "4"
                    // swaps in the car_status images for type 1.
                    if (ia_room_status.equals("0")) {

                        switch (room_type) {
                            case 1:
                                if ("4".equals(project_type)) {
                                    if (ia_room_status.equals("0")) {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.car_status0_new);
                                    } else if (ia_room_status.equals("1")) {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.car_status1_new);
                                    } else if (ia_room_status.equals("2")) {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.car_status2_new);
                                    }

                                } else {
                                    gvViewHolder.iv_status.setImageResource(R.drawable.not_start);
                                }
                                break;
                            case 2:
                                gvViewHolder.iv_status.setImageResource(R.drawable.peidian_grey);
                                break;

                            case 3:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dianti_grey);
                                break;

                            case 4:
                                gvViewHolder.iv_status.setImageResource(R.drawable.louti_grey);
                                break;

                            case 5:
                                gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_grey);
                                break;

                            case 6:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_grey);
                                break;

                            case 7:
                                gvViewHolder.iv_status.setImageResource(R.drawable.jingweishi_grey);
                                break;

                            case 8:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_grey);
                                break;

                            case 9:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guodao_grey);
                                break;

                            case 10:
                                gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_grey);
                                break;

                            case 11:
                                gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_grey);
                                break;

                            case 12:
                                gvViewHolder.iv_status.setImageResource(R.drawable.qita_grey);
                                break;

                            default:
                                break;
                        }
                    } else if (ia_room_status.equals("1")) {
                        switch (room_type) {
                            case 1:
                                if ("4".equals(project_type)) {
                                    gvViewHolder.iv_status.setImageResource(R.drawable.car_status1_new);
                                } else {
                                    gvViewHolder.iv_status.setImageResource(R.drawable.status1);
                                }
                                break;

                            case 2:
                                gvViewHolder.iv_status.setImageResource(R.drawable.peidian_going);
                                break;

                            case 3:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dianti_going);
                                break;

                            case 4:
                                gvViewHolder.iv_status.setImageResource(R.drawable.louti_going);
                                break;

                            case 5:
                                gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_going);
                                break;

                            case 6:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_going);
                                break;

                            case 7:
                                gvViewHolder.iv_status.setImageResource(R.drawable.jinweishi_going);
                                break;

                            case 8:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_going);
                                break;

                            case 9:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guodao_going);
                                break;

                            case 10:
                                gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_going);
                                break;

                            case 11:
                                gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_going);
                                break;

                            case 12:
                                gvViewHolder.iv_status.setImageResource(R.drawable.qita_going);
                                break;

                            default:
                                break;

                        }
                    } else if (ia_room_status.equals("2")) {
                        switch (room_type) {
                            case 1:
                                if ("4".equals(project_type)) {
                                    gvViewHolder.iv_status.setImageResource(R.drawable.car_status2_new);
                                } else {
                                    gvViewHolder.iv_status.setImageResource(R.drawable.status2);
                                }
                                break;

                            case 2:
                                gvViewHolder.iv_status.setImageResource(R.drawable.peidian_end);
                                break;

                            case 3:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dianti_end);
                                break;

                            case 4:
                                gvViewHolder.iv_status.setImageResource(R.drawable.louti_end);
                                break;

                            case 5:
                                gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_end);
                                break;

                            case 6:
                                gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_end);
                                break;

                            case 7:
                                gvViewHolder.iv_status.setImageResource(R.drawable.jinweishi_end);
                                break;

                            case 8:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_end);
                                break;

                            case 9:
                                gvViewHolder.iv_status.setImageResource(R.drawable.guodao_end);
                                break;

                            case 10:
                                gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_end);
                                break;

                            case 11:
                                gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_end);
                                break;

                            case 12:
                                gvViewHolder.iv_status.setImageResource(R.drawable.qita_end);
                                break;

                            default:
                                break;

                        }

                    }
                    gvViewHolder.iv_status.setVisibility(View.VISIBLE);

                } else {
                    gvViewHolder.tv_room_num.setText(list.get(position).room_code);
                    gvViewHolder.iv_status.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }


    }


    /**
     * 按楼层展示房间的列表适配器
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_new_house_group, null);
                viewHolder.gv_unit_floor = (NoScrollGridView) convertView.findViewById(R.id.gv_unit_floor);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Looked up on each bind instead of being kept in ViewHolder. It is final so the click
            // listener can read and flip its selected state.
            final TextView tv_quanxian = (TextView) convertView.findViewById(R.id.tv_quanxian);
            if (isAssignTask) tv_quanxian.setVisibility(View.VISIBLE);
            else tv_quanxian.setVisibility(View.INVISIBLE);

            // This is recomputed on every redraw. That is why the handlers below call
            // notifyDataSetChanged after changing is_checked.
            if (getCengNum(position) < individualRooms.get(position).rooms.size()) {
                tv_quanxian.setSelected(false);
                tv_quanxian.setText("本层全选");
                tv_quanxian.setTextColor(getResources().getColor(R.color.font_red));
            } else {
                tv_quanxian.setSelected(true);
                tv_quanxian.setText("本层取消");
                tv_quanxian.setTextColor(getResources().getColor(R.color.white));
            }

            tv_quanxian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own selected state decides whether this floor's rooms are
                    // cleared or filled. Other floors are untouched.
                    if (tv_quanxian.isSelected()) {
                        for (int i = 0; i < individualRooms.get(position).rooms.size(); i++) {
                            individualRooms.get(position).rooms.get(i).is_checked = false;
                        }
                        tv_quanxian.setSelected(false);
                        tv_quanxian.setText("本层全选");
                        tv_quanxian.setTextColor(getResources().getColor(R.color.font_red));
                    } else {
                        for (int i = 0; i < individualRooms.get(position).rooms.size(); i++) {
                            individualRooms.get(position).rooms.get(i).is_checked = true;
                        }
                        tv_quanxian.setSelected(true);
                        tv_quanxian.setText("本层取消");
                        tv_quanxian.setTextColor(getResources().getColor(R.color.white));
                    }
                    // Redrawing all rows lets getCengNum reset each floor button from the data.
                    houseAdapter.notifyDataSetChanged();
                }
            });
            // A recycled row may have shown another floor, so every bind creates a new room
            // adapter and new listeners. The listeners capture this row's position.
            GvUnitFloorAdapter gvUnitFloorAdapter = new GvUnitFloorAdapter(individualRooms.get(position).rooms, individualRooms.get(position).img, position);
            viewHolder.gv_unit_floor.setAdapter(gvUnitFloorAdapter);
            // The column count fits 75dp cells across the screen width, and integer division drops
            // the remainder. If dip2px gives 225 for 75dp, a 1080-pixel screen gets 4 columns.
            int num = Util.getScreenWidth(context) / Util.dip2px(context, 75);
            viewHolder.gv_unit_floor.setNumColumns(num);


            viewHolder.gv_unit_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                    // The trailing cell opens this floor's layout. The row position is sent as a
                    // string.
                    if (i >= individualRooms.get(position).rooms.size()) {
                        Intent intent = new Intent(context, UnitLayoutActivity.class);//单元布局图
                        intent.putExtra("name", (project_name + "-" + unit_name));
                        intent.putExtra("img", individualRooms.get(position).img);
                        intent.putExtra("house_delivery_floor_id", individualRooms.get(position).house_delivery_floor_id);
                        intent.putExtra("position", position + "");
                        intent.putExtra("houseAuthorization", authorization + "");
                        if (isProjectManager) {
                            intent.putExtra("isManager", "1");
                        } else {
                            intent.putExtra("isManager", "0");
                        }
                        intent.putExtra("house_delivery_unit_id", unit_id);
                        startActivityForResult(intent, 2);
                    } else if (i < individualRooms.get(position).rooms.size()) {
                        // In assign mode a tap toggles the room instead of opening it. Unchecking
                        // also resets the select-all header, since not every room is checked any
                        // more. Checking leaves the header as it is.
                        if (isAssignTask) {
                            if (individualRooms.get(position).rooms.get(i).is_checked) {
                                individualRooms.get(position).rooms.get(i).is_checked = false;
                                iv_quanxuan.setImageDrawable(getResources().getDrawable(R.drawable.design_house_uncheck));
                                tv_quanxuan.setTextColor(getResources().getColor(R.color.font_black));
                                tv_quanxuan.setSelected(false);
                            } else {
                                individualRooms.get(position).rooms.get(i).is_checked = true;
                            }

                            houseAdapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                            intent.putExtra("applied_to", "3");
                            intent.putExtra("level", "1");
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("name", project_name);
                            intent.putExtra("house_delivery_room_id", individualRooms.get(position).rooms.get(i).house_delivery_room_id);
                            intent.putExtra("isProjectManager", isProjectManager);
                            intent.putExtra("status", individualRooms.get(position).rooms.get(i).ia_room_status);
                            intent.putExtra("room_comment", individualRooms.get(position).rooms.get(i).room_comment);
                            intent.putExtra("room_name", individualRooms.get(position).rooms.get(i).room_code);
                            intent.putExtra("authorization",authorization);
                            intent.putExtra("assignName",unit_name+individualRooms.get(position).rooms.get(i).room_code);
                            startActivityForResult(intent, UPDATE_DATA);
                        }
                    }

                }
            });

            // Returning true consumes the long press, so no item click fires after it.
            viewHolder.gv_unit_floor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                    if (isProjectManager) {
                        individualRooms.get(position).rooms.size();
                    }
                    return true;
                }
            });

            return convertView;
        }

        /**
         * 单元房间的适配器
         */
        class GvUnitFloorAdapter extends BaseAdapter {
            private List<GetIndividualRooms.Floor.Room> list;
            private String img;
            private int groupPosition;

            /**
             * groupPosition is the index of the floor row this grid belongs to.
             */
            public GvUnitFloorAdapter(List<GetIndividualRooms.Floor.Room> list, String img, int groupPosition) {
                this.list = list;
                this.img = img;
                this.groupPosition = groupPosition;
            }

            @Override
            public int getCount() {
                // Rooms plus one trailing layout cell. The row click handler relies on this: index
                // rooms.size() opens UnitLayoutActivity, and lower indices toggle or open a room.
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
                GvViewHolder gvViewHolder;
                if (convertView == null) {
                    gvViewHolder = new GvViewHolder();
                    convertView = View.inflate(context, R.layout.item_house_acception_unit_room_gv, null);
                    gvViewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                    gvViewHolder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
                    gvViewHolder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);
                    gvViewHolder.rl_checked = (RelativeLayout) convertView.findViewById(R.id.rl_checked);
                    gvViewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(gvViewHolder);
                } else {
                    gvViewHolder = (GvViewHolder) convertView.getTag();
                }
                ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                if (position == list.size()) {
                    gvViewHolder.tv_room_num.setVisibility(View.INVISIBLE);
                    gvViewHolder.iv_status.setImageResource(R.drawable.cengnolayout_new);
                } else {
                    // The check mark follows is_checked and is set for every room cell. A recycled
                    // room cell therefore always shows its own room's mark.
                    if (list.get(position).is_checked){
                        iv_checked.setSelected(true);
                        iv_checked.setVisibility(View.VISIBLE);
                    }else {
                        iv_checked.setSelected(false);
                        iv_checked.setVisibility(View.INVISIBLE);
                    }
                    gvViewHolder.tv_room_num.setVisibility(View.VISIBLE);
                    String room_num = list.get(position).room_code.trim();
                    String ia_room_status = list.get(position).ia_room_status;
                    int room_type = Integer.parseInt(list.get(position).room_type);

                    if (!room_num.equals("")) {
                        gvViewHolder.tv_room_num.setText(list.get(position).room_code);
                        // The status-to-drawable mapping is the same as in the grid adapter above,
                        // so a change to one should be mirrored in the other.
                        if (ia_room_status.equals("0")) {

                            switch (room_type) {
                                case 1:
                                    if ("4".equals(project_type)) {
                                        if (ia_room_status.equals("0")) {
                                            gvViewHolder.iv_status.setImageResource(R.drawable.car_status0_new);
                                        } else if (ia_room_status.equals("1")) {
                                            gvViewHolder.iv_status.setImageResource(R.drawable.car_status1_new);
                                        } else if (ia_room_status.equals("2")) {
                                            gvViewHolder.iv_status.setImageResource(R.drawable.car_status2_new);
                                        }

                                    } else {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.not_start);
                                    }
                                    break;
                                case 2:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.peidian_grey);
                                    break;

                                case 3:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dianti_grey);
                                    break;

                                case 4:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.louti_grey);
                                    break;

                                case 5:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_grey);
                                    break;

                                case 6:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_grey);
                                    break;

                                case 7:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.jingweishi_grey);
                                    break;

                                case 8:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_grey);
                                    break;

                                case 9:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guodao_grey);
                                    break;

                                case 10:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_grey);
                                    break;

                                case 11:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_grey);
                                    break;

                                case 12:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.qita_grey);
                                    break;

                                default:
                                    break;
                            }
                        } else if (ia_room_status.equals("1")) {
                            switch (room_type) {
                                case 1:
                                    if ("4".equals(project_type)) {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.car_status1_new);
                                    } else {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.status1);
                                    }
                                    break;

                                case 2:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.peidian_going);
                                    break;

                                case 3:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dianti_going);
                                    break;

                                case 4:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.louti_going);
                                    break;

                                case 5:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_going);
                                    break;

                                case 6:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_going);
                                    break;

                                case 7:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.jinweishi_going);
                                    break;

                                case 8:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_going);
                                    break;

                                case 9:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guodao_going);
                                    break;

                                case 10:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_going);
                                    break;

                                case 11:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_going);
                                    break;

                                case 12:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.qita_going);
                                    break;

                                default:
                                    break;

                            }
                        } else if (ia_room_status.equals("2")) {
                            switch (room_type) {
                                case 1:
                                    if ("4".equals(project_type)) {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.car_status2_new);
                                    } else {
                                        gvViewHolder.iv_status.setImageResource(R.drawable.status2);
                                    }
                                    break;

                                case 2:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.peidian_end);
                                    break;

                                case 3:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dianti_end);
                                    break;

                                case 4:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.louti_end);
                                    break;

                                case 5:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.zoulang_end);
                                    break;

                                case 6:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.dixiashi_end);
                                    break;

                                case 7:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.jinweishi_end);
                                    break;

                                case 8:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guandaojin_end);
                                    break;

                                case 9:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.guodao_end);
                                    break;

                                case 10:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.lajijin_end);
                                    break;

                                case 11:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.shebeishi_end);
                                    break;

                                case 12:
                                    gvViewHolder.iv_status.setImageResource(R.drawable.qita_end);
                                    break;

                                default:
                                    break;

                            }

                        }
                        gvViewHolder.iv_status.setVisibility(View.VISIBLE);

                    } else {
                        gvViewHolder.tv_room_num.setText(list.get(position).room_code);
                        gvViewHolder.iv_status.setVisibility(View.INVISIBLE);
                    }
                }

                return convertView;
            }


        }
    }

    /**
     * Holds the nested grid of one floor row so that recycled rows skip the lookup.
     */
    static class ViewHolder {
        public NoScrollGridView gv_unit_floor;
    }

    class AreaViewHolder {
        public TextView tv_car_area;
    }


    /**
     * Tab strip adapter with one tab per floor, labelled with floor_name. It holds the list passed
     * in, which getData keeps as the same individualRooms instance.
     */
    class AreaCarAdapter extends BaseAdapter {

        private List<GetIndividualRooms.Floor> list;

        public AreaCarAdapter(List<GetIndividualRooms.Floor> list) {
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
            AreaViewHolder areaViewHolder;

            if (convertView == null) {
                areaViewHolder = new AreaViewHolder();
                convertView = View.inflate(context, R.layout.item_stop_car_area, null);
                areaViewHolder.tv_car_area = (TextView) convertView.findViewById(R.id.tv_car_area);
                convertView.setTag(areaViewHolder);
            } else {
                areaViewHolder = (AreaViewHolder) convertView.getTag();
            }
            // The highlight follows the selected flag kept on each Floor. addHeadViewCar and the
            // tab click listener keep exactly one flag set.
            if (list.get(position).selected) {
                areaViewHolder.tv_car_area.setTextColor(getResources().getColor(R.color.bg_red));
            } else {
                areaViewHolder.tv_car_area.setTextColor(getResources().getColor(R.color.font_black));
            }
            areaViewHolder.tv_car_area.setText(list.get(position).floor_name);

            return convertView;
        }
    }

    /**
     * Holder shared by both room adapters. rl_checked and iv_checked are filled only by the
     * per-row adapter.
     */
    class GvViewHolder {
        public ImageView iv_status;
        public TextView tv_room_num;
        public ImageView iv_stairs;
        public ImageView iv_checked;
        public RelativeLayout rl_checked;


    }
}
