package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.NoScrollGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an in-memory tree of units, floors and rooms from the counts passed in the intent. The
 * user can rename or delete any node, and the whole tree is posted as JSON when the right title
 * button is tapped.
 */
public class PreviewHoseHoldActivity extends BaseActivity {


    private LinearLayout ll_modify_building;
    private RelativeLayout rl_choose_unit;
    private TextView tv_unit_name;
    private ImageView iv_rename_unit;
    private ListView lv_section_room;
    /**
     * Replaced in fetchIntent by the list from the intent. Each entry adds room_num extra rooms of
     * its room_type to every floor.
     */
    private List<RoomTypeBean> listinit = new ArrayList<>();
    private String token;
    private String project_id;
    /**
     * 几个单元
     */
    private int unitNum;
    /**
     * Index into roomInfo.lists of the unit shown in lv_section_room. Every rename and delete
     * handler reads it, so it has to change whenever the shown unit changes.
     */
    private int unitPosition = 0;

    /**
     * 一个单元几个层
     */
    private int sectionNum;

    /**
     * 一个层 几个户
     */
    private int roomNum;

    /**
     * 独立房间号 以逗号隔开
     */
    private String independentRoomNum;
    private int floorPosition = 0;
    private SectionAdapter sectionAdapter;
    private UnitContentAdapter unitContentAdapter;
    private int textStyle;
    private String modelStyle;
    private int sectionUpNum;
    private int sectionDownNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview_name);
        setBaseTitle("初始化分户");
        // Order matters: createData needs the counts read by fetchIntent, and initData writes into
        // views found by bindViews.
        fetchIntent();
        bindViews();
        bindListener();
        createData();
        initData();

    }

    /**
     * Shows the first unit and resets unitPosition to match. Requires roomInfo.lists to be
     * non-empty; the delete handlers call finish() instead of this once the last unit is gone.
     */
    private void initData() {
        tv_unit_name.setText(roomInfo.lists.get(0).unitName);
        unitPosition = 0;
        sectionAdapter = new SectionAdapter(roomInfo.lists.get(0).floors);
        lv_section_room.setAdapter(sectionAdapter);
        setRight1Text("提交");
    }

    /**
     * 生成所有单元、层和房间的数据
     */
    private void createData() {

        // Indices start at 1 so they can be used directly in names: unit i, floor j. With unitNum
        // or sectionNum at 0 the matching list stays empty.
        roomInfo = new RoomInfo();
        roomInfo.project_id = project_id;
        List<RoomInfo.Unit> lists = new ArrayList<>();
        /*生成户*/
        for (int i = 1; i <= unitNum; i++) {
            RoomInfo.Unit unit = roomInfo.new Unit();
            List<RoomInfo.Unit.Floor> floors = new ArrayList<>();
            for (int j = 1; j <= sectionNum; j++) {
                RoomInfo.Unit.Floor floor = unit.new Floor();
                List<RoomInfo.Unit.Floor.Room> rooms = new ArrayList<>();
                // Numeric style: floor number times 100 plus the room index, e.g. floor 3, room 2
                // gives "302".
                if (textStyle == 1) {
                    for (int k = 1; k <= roomNum; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        room.roomName = "" + (j * 100 + k);
                        room.room_type = 1 + "";
                        rooms.add(room);
                    }
                } else {
                    // Letter style: floor number followed by a letter counted from 'A' by the room
                    // index k, which here starts at 0.
                    for (int k = 0; k < roomNum; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        // While i + 'A' is at most 'Z' (units 1 to 25) the letter is k + 'A', e.g.
                        // floor 2 with k = 1 gives "2B".
                        room.roomName = "" + j + (char) (i + 'A' <= 'Z' ? (k + 'A') : (((k + 'A') % 'Z') + 'A'));
                        room.room_type = 1 + "";
                        rooms.add(room);
                    }
                }

                // The same comma-separated names are appended to every floor of every unit, so
                // they repeat across floors. An empty segment between commas gives a room with an
                // empty name.
                if (independentRoomNum != null) {
                    String[] indenpendentrooms = independentRoomNum.split(",");
                    for (int k = 0; k < indenpendentrooms.length; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        room.roomName = indenpendentrooms[k];
                        room.room_type = 1 + "";
                        rooms.add(room);
                    }
                }
                // Typed rooms come last, after the numbered and independent ones. Grid cells and
                // the posted JSON follow this order.
                if (listinit.size() > 0) {
                    for (int k = 0; k < listinit.size(); k++) {
                        for (int l = 0; l < listinit.get(k).room_num; l++) {
                            RoomInfo.Unit.Floor.Room room = floor.new Room();
                            // Name is the type's room_name with a counter from 0 appended, e.g.
                            // room_name "A" with room_num 2 gives "A0" and "A1".
                            room.roomName = listinit.get(k).room_name + l;
                            // room_type is kept as a string, like the "1" given to the generated
                            // rooms.
                            room.room_type = listinit.get(k).room_type + "";
                            rooms.add(room);
                        }
                    }
                }
                floor.rooms = rooms;
                floor.floorName = CapitalUtil.toChinese(j) + "层";
                floors.add(floor);
            }
            unit.unitName = CapitalUtil.toChinese(i) + "单元";
            unit.floors = floors;
            lists.add(unit);
        }
        roomInfo.lists = lists;
    }

    private void bindListener() {
        tv_unit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseUnitPw();
            }
        });
        iv_rename_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> menuslist = new ArrayList<String>();
                List<View.OnClickListener> downlisteners = new ArrayList<>();
                menuslist.add("重命名");
                menuslist.add("删除单元");
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenamePW(1, -1, -1);
                    }
                };
                View.OnClickListener listener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the shown unit. If none remain the activity closes without
                        // submitting; otherwise initData switches to the first unit.
                        roomInfo.lists.remove(unitPosition);
                        if (roomInfo.lists.size() == 0) {
                            finish();
                        } else {
                            initData();
                        }
                    }
                };
                downlisteners.add(listener1);
                downlisteners.add(listener2);
                int moveToupWidth = (int) (Util.getScreenWidth(context) * 0.8);
                BasePopWindow basePopWindow = new BasePopWindow(context, menuslist, null, downlisteners, 2, moveToupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
                basePopWindow.showPWinParentCenter(ll_modify_building);
                // Dims the window while the menu is open; the dismiss listener restores full
                // opacity.
                Util.setScreenAlpha(PreviewHoseHoldActivity.this, 0.7f);
                basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
                    }
                });
            }
        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        initHouseDeliveryRooms();
    }

    /**
     * Posts roomInfo as a JSON body with the stored token in the Authorization header and a 6000
     * ms timeout.
     */
    private void initHouseDeliveryRooms() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        String url = ConstantUtils.initHouseDeliveryRooms;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(6000);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Log.i("project_id", project_id);
        try {
            Gson gson = new Gson();
            // Gson writes the public fields under their own names, so renaming project_id, lists,
            // unitName, floors, floorName, rooms, roomName or room_type changes the request body.
            String json = gson.toJson(roomInfo);
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("initHouseDeliveryRoomsF", e.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败,请检查网络", false);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("initHouseDeliveryRoomsS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is read as a string and compared to "200", the only value treated as
                    // success. Any other code keeps the edited tree on screen so it can be
                    // submitted again.
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // Returns the launching intent with RESULT_OK so the caller can tell the
                        // rooms were created.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "提交失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.imgmsg(context, "提交失败,请检查网络", false);
                }
            }
        });
    }


    /**
     * Drop-down listing all units under rl_choose_unit. Picking one switches the floor list and
     * unitPosition together, so later edits hit the shown unit.
     */
    private void showChooseUnitPw() {
        final PopupWindow choose_unit_pw = new PopupWindow(context);
        choose_unit_pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        choose_unit_pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_only_listview, null);
        ListView lv_content = (ListView) view.findViewById(R.id.lv_content);
        UnitContentAdapter unitContentAdapter = new UnitContentAdapter();
        lv_content.setAdapter(unitContentAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unitPosition = position;
                tv_unit_name.setText(roomInfo.lists.get(position).unitName);
                // A new SectionAdapter is needed because each adapter holds the floors list of a
                // single unit.
                sectionAdapter = new SectionAdapter(roomInfo.lists.get(position).floors);
                lv_section_room.setAdapter(sectionAdapter);
                choose_unit_pw.dismiss();
            }
        });
        choose_unit_pw.setContentView(view);
        choose_unit_pw.setBackgroundDrawable(new BitmapDrawable());
        choose_unit_pw.setFocusable(true);
        choose_unit_pw.setOutsideTouchable(true);
        choose_unit_pw.setAnimationStyle(R.style.PopupwindowTopAnimation);
        choose_unit_pw.showAsDropDown(rl_choose_unit, 0, 0);
        choose_unit_pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
            }
        });

    }


    private void bindViews() {
        ll_modify_building = (LinearLayout) findViewById(R.id.ll_modify_building);
        rl_choose_unit = (RelativeLayout) findViewById(R.id.rl_choose_unit);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_rename_unit = (ImageView) findViewById(R.id.iv_rename_unit);
        lv_section_room = (ListView) findViewById(R.id.lv_section_room);
    }

    /**
     * unitNum and roomNum arrive as strings and go through Integer.parseInt, which throws
     * NumberFormatException when the extra is missing or not a number. sectionNum and textStyle
     * are int extras that default to 0.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        textStyle = intent.getIntExtra("textStyle", 0);
        unitNum = Integer.parseInt(intent.getStringExtra("unitNum"));
        sectionNum = intent.getIntExtra("sectionNum", 0);
        roomNum = Integer.parseInt(intent.getStringExtra("roomNum"));
        independentRoomNum = intent.getStringExtra("independentRoomNum");
        token = SpUtils.getInstance(context).get("token", null);
        project_id = intent.getStringExtra("project_id");
        listinit = (List<RoomTypeBean>) intent.getSerializableExtra("listinit");
        modelStyle = intent.getStringExtra("modelStyle");
        sectionUpNum = intent.getIntExtra("sectionUpNum", 0);
        sectionDownNum = intent.getIntExtra("sectionDownNum", 0);
        Log.i("project_id", project_id);
    }


    private RoomInfo roomInfo;

    /**
     * Tree posted to the server. Unit, Floor and Room are inner classes, so each must be created
     * through an instance of its enclosing class, as createData does with roomInfo.new Unit().
     * Gson skips the synthetic outer references, so they are not written to the JSON.
     */
    public class RoomInfo implements Serializable {
        public String project_id;
        public List<Unit> lists;

        public class Unit implements Serializable {

            public String unitName;
            public List<Floor> floors;

            public class Floor implements Serializable {

                public String floorName;
                public List<Room> rooms;

                public class Room implements Serializable {
                    public String roomName;
                    public String room_type;

                }
            }
        }
    }

    private class UnitContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomInfo.lists.size();
        }

        @Override
        public Object getItem(int position) {
            return roomInfo.lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitViewHolder unitViewHolder;
            if (convertView == null) {
                unitViewHolder = new UnitViewHolder();
                convertView = View.inflate(context, R.layout.pw_only_text, null);
                unitViewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(unitViewHolder);
            } else {
                unitViewHolder = (UnitViewHolder) convertView.getTag();
            }
            unitViewHolder.tv_unit_name.setText(roomInfo.lists.get(position).unitName);

            return convertView;
        }

    }

    class UnitViewHolder {
        private TextView tv_unit_name;
    }

    /**
     * Lists the floors of one unit. Each row has the floor name, a settings menu and a four-column
     * grid of rooms.
     */
    private class SectionAdapter extends BaseAdapter {

        private List<RoomInfo.Unit.Floor> list = new ArrayList<>();

        public SectionAdapter(List<RoomInfo.Unit.Floor> lists) {
            this.list = lists;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            SectionViewHolder sectionViewHolder;
            if (convertView == null) {
                sectionViewHolder = new SectionViewHolder();
                convertView = View.inflate(context, R.layout.item_section_house, null);
                sectionViewHolder.tv_section_name = (TextView) convertView.findViewById(R.id.tv_name_section);
                sectionViewHolder.tv_seeting = (TextView) convertView.findViewById(R.id.tv_setting_section);
                sectionViewHolder.gv_room = (NoScrollGridView) convertView.findViewById(R.id.gv_room);
                convertView.setTag(sectionViewHolder);
            } else {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            }
            sectionViewHolder.tv_section_name.setText(list.get(position).floorName);
            sectionViewHolder.gv_room.setNumColumns(4);
            // A fresh RoomAdapter on every bind, since a recycled row may have shown another
            // floor.
            sectionViewHolder.gv_room.setAdapter(new RoomAdapter(list.get(position).rooms));
            sectionViewHolder.tv_seeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> menuslist = new ArrayList<String>();
                    List<View.OnClickListener> downlisteners = new ArrayList<>();
                    menuslist.add("重命名");
                    menuslist.add("删除层");
                    View.OnClickListener listener1 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the row's index at bind time. After a deletion
                            // notifyDataSetChanged rebinds the rows, so the captured indices match
                            // the list again.
                            floorPosition = position;
                            showRenamePW(2, floorPosition, -1);
                        }
                    };
                    View.OnClickListener listener2 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion cascades: a unit left with no floors is removed too, and if
                            // no unit is left the activity closes.
                            roomInfo.lists.get(unitPosition).floors.remove(position);
                            if (roomInfo.lists.get(unitPosition).floors.size() == 0) {
                                roomInfo.lists.remove(unitPosition);
                                if (roomInfo.lists.size() == 0) {
                                    finish();
                                } else {
                                    initData();
                                }
                                Log.i("sectionNum", "为空");
                            } else {
                                Log.i("sectionNum", "不为空");
                                sectionAdapter.notifyDataSetChanged();
                            }
                        }
                    };
                    downlisteners.add(listener1);
                    downlisteners.add(listener2);
                    int moveToupWidth = (int) (Util.getScreenWidth(context) * 0.8);
                    BasePopWindow basePopWindow = new BasePopWindow(context, menuslist, null, downlisteners, 2, moveToupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                    basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
                    basePopWindow.showPWinParentCenter(ll_modify_building);
                    Util.setScreenAlpha(PreviewHoseHoldActivity.this, 0.7f);
                    basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
                        }
                    });
                }
            });
            sectionViewHolder.gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int roomPosition, long id) {
                    showRoomPw(position, roomPosition);
                }
            });

            return convertView;
        }
    }

    class SectionViewHolder {
        public TextView tv_section_name;
        public NoScrollGridView gv_room;

        public TextView tv_seeting;
    }

    private class RoomAdapter extends BaseAdapter {

        private List<RoomInfo.Unit.Floor.Room> rooms = new ArrayList<>();

        public RoomAdapter(List<RoomInfo.Unit.Floor.Room> lists) {
            this.rooms = lists;
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomViewHolder roomViewHolder;
            if (convertView == null) {
                roomViewHolder = new RoomViewHolder();
                convertView = View.inflate(context, R.layout.pw_only_text, null);
                roomViewHolder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(roomViewHolder);
            } else {
                roomViewHolder = (RoomViewHolder) convertView.getTag();
            }
            roomViewHolder.tv_room_name.setText(rooms.get(position).roomName);
            // Each cell is one seventh of the screen width, inside a four-column grid.
            roomViewHolder.tv_room_name.setWidth(Util.getScreenWidth(context) / 7);
            roomViewHolder.tv_room_name.setBackgroundResource(R.drawable.shape_bg_black_rect);
            return convertView;
        }
    }

    class RoomViewHolder {
        public TextView tv_room_name;
    }

    /**
     * position is the floor index in the shown unit, and roomPosition the room index on that
     * floor.
     */
    private void showRoomPw(final int position, final int roomPosition) {

        List<String> menuslist = new ArrayList<String>();
        List<View.OnClickListener> downlisteners = new ArrayList<>();
        menuslist.add("修改房间名");
        menuslist.add("删除房间,但保留位置");
        menuslist.add("彻底删除房间");
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenamePW(3, position, roomPosition);
            }
        };
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the name keeps the room in its floor's list, so its grid cell stays and
                // it is still posted, with an empty name.
                roomInfo.lists.get(unitPosition).floors.get(position).rooms.get(roomPosition).roomName = "";
                sectionAdapter.notifyDataSetChanged();
            }
        };
        View.OnClickListener listener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cascade as floor deletion: removing the last room removes the floor, then
                // the unit, and the activity closes once no unit is left.
                roomInfo.lists.get(unitPosition).floors.get(position).rooms.remove(roomPosition);
                if (roomInfo.lists.get(unitPosition).floors.get(position).rooms.size() == 0) {
                    roomInfo.lists.get(unitPosition).floors.remove(position);
                    if (roomInfo.lists.get(unitPosition).floors.size() == 0) {
                        roomInfo.lists.remove(unitPosition);
                        if (roomInfo.lists.size() == 0) {
                            finish();
                        } else {
                            initData();
                        }
                    } else {
                        sectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    sectionAdapter.notifyDataSetChanged();
                }

            }
        };
        downlisteners.add(listener1);
        downlisteners.add(listener2);
        downlisteners.add(listener3);
        int moveToupWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow basePopWindow = new BasePopWindow(context, menuslist, null, downlisteners, 2, moveToupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        basePopWindow.showPWinParentCenter(ll_modify_building);
        basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
        Util.setScreenAlpha(PreviewHoseHoldActivity.this, 0.7f);
        basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
            }
        });
    }


    /**
     * type selects what is renamed: 1 the shown unit, 2 the floor at position, 3 the room at
     * roomPosition on floor position. Indices a type does not use are passed as -1.
     */
    private void showRenamePW(final int type, final int position, final int roomPosition) {
        final PopupWindow pw_rename = new PopupWindow(context);

        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pw_rename.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_rename.setWidth((int) (width * 0.8));

        View view = View.inflate(context, R.layout.pw_custom_task, null);
        final EditText edt_add_custom_task = (EditText) view
                .findViewById(R.id.edt_add_custom_task);
        TextView tv_cancle_add_custom = (TextView) view
                .findViewById(R.id.tv_cancle_add_custom);

        TextView tv_submit_add_custom = (TextView) view
                .findViewById(R.id.tv_submit_add_custom);
        TextView tv_title_pw = (TextView) view.findViewById(R.id.tv_title_pw);
        tv_title_pw.setText("重新输入名称");
        Util.setScreenAlpha(PreviewHoseHoldActivity.this, 0.7f);

        pw_rename.setContentView(view);
        pw_rename.setBackgroundDrawable(new BitmapDrawable());
        pw_rename.setFocusable(true);
        pw_rename.setOutsideTouchable(true);
        pw_rename.showAtLocation(ll_modify_building, Gravity.CENTER, 0, 0);
        pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
            }
        });
        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_rename.dismiss();
                Util.setScreenAlpha(PreviewHoseHoldActivity.this, 1.0f);
            }
        });

        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is rejected with a toast and the popup stays open. Text made only of
                // spaces passes this check.
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    if (type == 1) {
                        roomInfo.lists.get(unitPosition).unitName = edt_add_custom_task.getText().toString();
                        // The unit name is shown outside the adapters, so the label is set
                        // directly instead of notifying an adapter.
                        tv_unit_name.setText(roomInfo.lists.get(unitPosition).unitName);
                    } else if (type == 2) {
                        roomInfo.lists.get(unitPosition).floors.get(position).floorName = edt_add_custom_task.getText().toString();
                        sectionAdapter.notifyDataSetChanged();
                    } else if (type == 3) {
                        roomInfo.lists.get(unitPosition).floors.get(position).rooms.get(roomPosition).roomName = edt_add_custom_task.getText().toString();
                        sectionAdapter.notifyDataSetChanged();
                    }
                    pw_rename.dismiss();
                } else {
                    ToastUtils.shortgmsg(context, "名称不能为空");
                }

            }
        });
    }

}
