package com.mellania.ejianli.ui.measure;

import android.app.Dialog;
import android.content.Context;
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
 * 户预览,初始化分户
 */
public class MeasurePreviewHoseHoldActivity extends BaseActivity {

    private RelativeLayout rl_choose_unit;
    private TextView tv_unit_name;
    private ImageView iv_rename_unit;
    private ListView lv_section_room;
    private String token;

    private RoomInfo roomInfo;
    private List<RoomTypeBean> listinit=new ArrayList<>();
    private LinearLayout ll_modify_building;

    /**
     * The tree sent to the server: units hold floors, and floors hold rooms. The nested classes
     * are inner, not static, so each is created through its parent instance, as in roomInfo.new
     * Unit().
     */
    public class RoomInfo implements Serializable {
        public String project_id;
        public List<Unit> lists;

        public class Unit implements Serializable{
            public String unitName;
            public List<Floor> floors;

            public class Floor implements Serializable{
                public String floorName;
                public List<Room> rooms;

                public class Room implements Serializable{
                    public String roomName;
                    public String room_type;
                }
            }
        }
    }

    private int textStyle;
    private int unitNum;
    private int sectionNum;
    private int roomNum;
    private String independentRoomNum;
    private String project_id;

    private SectionAdapter sectionAdapter;
    private UnitContentAdapter unitContentAdapter;
    private int unitPosition = 0;
    private int floorPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.measure_preview_house_hold);
        setBaseTitle("初始化分户");
        fetchIntent();
        bindViews();
        bindListener();
        // createData must run after fetchIntent, which supplies the counts, and before initData,
        // which reads the first unit. A unitNum of 0 leaves lists empty, and initData's get(0)
        // then throws.
        createData();
        initData();
    }

    /**
     * Shows the first unit and resets unitPosition. Every removal that drops a unit calls this, so
     * the shown index always exists afterward.
     */
    private void initData() {
        tv_unit_name.setText(roomInfo.lists.get(0).unitName);
        unitPosition = 0;
        sectionAdapter = new SectionAdapter(roomInfo.lists.get(0).floors);
        lv_section_room.setAdapter(sectionAdapter);
        setRight1Text("提交");
    }

    /**
     * Builds the whole unit, floor and room tree in memory from the counts read in fetchIntent,
     * with unit and floor numbers starting at 1. Nothing is sent until the submit button is
     * pressed.
     */
    private void createData() {
        roomInfo = new RoomInfo();
        roomInfo.project_id = project_id;
        List<RoomInfo.Unit> units = new ArrayList<>();
        // 构造单元
        for (int i = 1; i <= unitNum; i++) {
            RoomInfo.Unit unit = roomInfo.new Unit();
            List<RoomInfo.Unit.Floor> floors = new ArrayList<>();
            // 构造楼层
            for (int j = 1; j <= sectionNum; j++) {
                RoomInfo.Unit.Floor floor = unit.new Floor();
                //创建data
                List<RoomInfo.Unit.Floor.Room> rooms = new ArrayList<>();
                if(textStyle==1){
                    //101
                    // 构造房间
                    for (int k = 1; k <= roomNum; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        // Number style: floor times 100 plus the room index, which counts from 1.
                        // Floor 3 room 2 gives "302", and floor 12 room 5 gives "1205".
                        int text = j * 100 + k;
                        room.roomName = "" + text;
                        room.room_type="1";
                        rooms.add(room);
                    }
                }else{
                    //楼层+字母
                    // 构造房间
                    for (int k = 0; k < roomNum; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        room.roomName = "" + j + (char) (i + 65 <= 90 ? k + 65 : (k + 65) % 90 + 65);
                        room.room_type="1";
                        rooms.add(room);
                    }
                }
                //添加特殊的房间(独立房间)
                if (independentRoomNum != null) {
                    // The same independent names go onto every floor of every unit. Splitting an
                    // empty string still yields one element, so "" adds one room with an empty
                    // name.
                    String[] inRoomNums=independentRoomNum.split(",");
                    for (int k = 0; k < inRoomNums.length; k++) {
                        RoomInfo.Unit.Floor.Room room = floor.new Room();
                        room.roomName=inRoomNums[k];
                        room.room_type="1";
                        rooms.add(room);
                    }
                }
                // 添加其他房间
                if (listinit.size() > 0) {//如果有自定义的房间
                    for ( int k = 0; k < listinit.size(); k++) {
                        for ( int m = 0; m < listinit.get(k).room_num; m++) {
                            RoomInfo.Unit.Floor.Room room = floor.new Room();
                            // The suffix counts from 0. A type with room_num 3 yields its
                            // room_name followed by 0, 1 and 2 on every floor.
                            room.roomName=listinit.get(k).room_name+m;
                            // Custom rooms take their type from the bean as a string; generated
                            // and independent rooms always get "1".
                            room.room_type=""+listinit.get(k).room_type;
                            rooms.add(room);
                        }
                    }
                }
                // A floor holds roomNum generated rooms, then the independent ones, then the
                // custom ones in listinit order. With roomNum 4, two independent names and custom
                // types of 2 and 3 rooms, that makes 11 rooms.
                floor.rooms = rooms;
                floor.floorName = CapitalUtil.toChinese(j) + "层";
                floors.add(floor);
            }

            unit.unitName = CapitalUtil.toChinese(i) + "单元";
            unit.floors = floors;

            units.add(unit);
        }
        roomInfo.lists = units;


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
                List<String> menuTexts = new ArrayList<>();
                List<View.OnClickListener> menuListeners = new ArrayList<>();
                menuTexts.add("重命名");
                menuTexts.add("删除单元");
                // 重命名单元
                View.OnClickListener renameListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenamePW(1, -1, -1);
                    }
                };
                // 删除单元
                View.OnClickListener deleteListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the unit now shown. With none left the page closes; otherwise
                        // the first unit is shown.
                        roomInfo.lists.remove(unitPosition);
                        if (roomInfo.lists.size() == 0) {
                            finish();
                        } else {
                            initData();
                        }
                    }
                };
                menuListeners.add(renameListener);
                menuListeners.add(deleteListener);
                int popWidth = (int) (Util.getScreenWidth(context) * 0.8);

                BasePopWindow basePopWindow = new BasePopWindow(context, menuTexts, null, menuListeners, 2, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
                basePopWindow.showPWinParentCenter(ll_modify_building);
                Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 0.7f);
                basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);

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
     * 创建初始化分户
     */
    private void initHouseDeliveryRooms() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");

        String url = ConstantUtils.initHouseDeliveryRooms;
        HttpUtils httpUtils = new HttpUtils();
        // Timeout is 6 * 1000 = 6000 ms.
        httpUtils.configTimeout(6 * 1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.i("project_id", project_id);

        //赋值body
        try {
            Gson gson = new Gson();
            // Gson takes the JSON keys from the field names of RoomInfo and its nested classes
            // (project_id, lists, unitName, floors, floorName, rooms, roomName, room_type).
            // Renaming any of those fields changes the request body.
            String json = gson.toJson(roomInfo);
            StringEntity httpentity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(httpentity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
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
                    String status = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // errcode is read with getString, which turns a numeric 200 into "200", so
                    // both forms count as success. Any other code shows the failure toast and
                    // keeps the page open for another submit.
                    if (status.equals("200")) {//操作成功
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "提交成功", true);
                        Intent intent = getIntent();
                        // Returns RESULT_OK with the intent that started this activity, so the
                        // caller gets its own extras back.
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


    private void showChooseUnitPw() {
        final PopupWindow popupChooseUnit = new PopupWindow(context);
        popupChooseUnit.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupChooseUnit.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_only_listview, null);
        ListView lv_content = (ListView) view.findViewById(R.id.lv_content);
        // A new adapter reads roomInfo.lists each time the popup opens, so units removed or
        // renamed since then show correctly.
        lv_content.setAdapter(new UnitContentAdapter());

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // unitPosition is the index every later rename and delete works on, so it must
                // change together with the shown unit and adapter.
                unitPosition = position;
                tv_unit_name.setText(roomInfo.lists.get(position).unitName);
                sectionAdapter = new SectionAdapter(roomInfo.lists.get(position).floors);
                lv_section_room.setAdapter(sectionAdapter);
                popupChooseUnit.dismiss();
            }
        });

        popupChooseUnit.setContentView(view);
        popupChooseUnit.setBackgroundDrawable(new BitmapDrawable());
        popupChooseUnit.setFocusable(true);
        popupChooseUnit.setOutsideTouchable(true);
        popupChooseUnit.setAnimationStyle(R.style.PopupwindowTopAnimation);
        popupChooseUnit.showAsDropDown(rl_choose_unit, 0, 0);
        popupChooseUnit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);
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
     * 获取传过来的参数
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        textStyle = intent.getIntExtra("textStyle", 0);
        // These three extras must be decimal strings. A missing or non-numeric value makes
        // parseInt throw inside onCreate.
        unitNum = Integer.parseInt(intent.getStringExtra("unitNum"));
        sectionNum = Integer.parseInt(intent.getStringExtra("sectionNum"));
        roomNum = Integer.parseInt(intent.getStringExtra("roomNum"));
        independentRoomNum = intent.getStringExtra("independentRoomNum");

        token = SpUtils.getInstance(context).get("token", null);
        project_id = intent.getStringExtra("project_id");
        listinit=(List<RoomTypeBean>)intent.getSerializableExtra("listinit");

        Log.i("project_id", project_id);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            UnitViewHolder holder = null;
            if (convertView == null) {
                holder = new UnitViewHolder();
                view = View.inflate(context, R.layout.pw_only_text, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UnitViewHolder) view.getTag();
            }
            holder.tv_unit_name.setText(roomInfo.lists.get(position).unitName);
            return view;
        }
    }

    class UnitViewHolder {
        private TextView tv_unit_name;
    }

    /**
     * 展示房间的菜单
     */
    private void showRoomPw(final int position, final int roomPosition) {
        List<String> menuTexts = new ArrayList<>();
        List<View.OnClickListener> menuListeners = new ArrayList<>();
        menuTexts.add("修改房间名");
        menuTexts.add("删除房间,但保留位置");
        menuTexts.add("彻底删除房间");
        // 重命名房间名
        View.OnClickListener renameListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenamePW(3, position, roomPosition);
            }
        };
        // 删除房间名,但是保留层位置
        View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the name keeps the Room in the list. The grid slot stays, and the room
                // is still submitted with an empty roomName.
                roomInfo.lists.get(unitPosition).floors.get(position).rooms.get(roomPosition).roomName = "";
                sectionAdapter.notifyDataSetChanged();
            }
        };
        // 彻底删除房间
        View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal cascades upward. A floor left with no rooms is dropped, then a unit left
                // with no floors is dropped, and with no units left the page closes. Each size
                // check must come after the removal it tests.
                roomInfo.lists.get(unitPosition).floors.get(position).rooms.remove(roomPosition);
                //如果该层没有房间,则删除该层
                if (roomInfo.lists.get(unitPosition).floors.get(position).rooms.size() == 0) {
                    roomInfo.lists.get(unitPosition).floors.remove(position);

                    // 如果该单元没有楼层,则删除该单元
                    if (roomInfo.lists.get(unitPosition).floors.size() == 0) {
                        roomInfo.lists.remove(unitPosition);
                        // 如果没有单元了,返回上一个页面, 有单元的话,重新加载数据
                        if (roomInfo.lists.size() == 0) {
                            finish();
                        } else {
                            // initData shows unit 0 again and resets unitPosition, because the
                            // removed index may no longer exist.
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
        menuListeners.add(renameListener);
        menuListeners.add(clearListener);
        menuListeners.add(deleteListener);

        int popWidth = (int) (Util.getScreenWidth(context) * 0.8);

        BasePopWindow basePopWindow = new BasePopWindow(context, menuTexts, null, menuListeners, 2, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        basePopWindow.showPWinParentCenter(ll_modify_building);
        basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));

        // The screen is dimmed to 0.7 while the menu shows, and the dismiss listener restores it
        // to 1.
        Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 0.7f);
        basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);

            }
        });
    }


    /**
     * 编辑名称的弹窗
     * renameType 1 表示重命名单元 2:重命名楼层  3:重命名房间
     *
     * @param renameType 判断重命名的类别
     * @param floorPosition 如果renametype=2 或者renametype=3  需要楼层的位置
     * @param roomPosition 如果renametype=3 需要房间的位置
     */
    private void showRenamePW(final int renameType, final int floorPosition, final int roomPosition) {
        final PopupWindow popupRenameSection = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        popupRenameSection.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupRenameSection.setWidth((int) (width * 0.8));

        View view = View.inflate(context, R.layout.pw_custom_task, null);
        final EditText edt_add_custom_task = (EditText) view.findViewById(R.id.edt_add_custom_task);
        final TextView tv_cancle_add_custom = (TextView) view.findViewById(R.id.tv_cancle_add_custom);
        final TextView tv_submit_add_custom = (TextView) view.findViewById(R.id.tv_submit_add_custom);
        final TextView tv_title_pw = (TextView) view.findViewById(R.id.tv_title_pw);
        tv_title_pw.setText("重新输入名称");

        // The screen is dimmed before the popup opens. Both cancel and the dismiss listener
        // restore it to 1.
        Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 0.7f);
        popupRenameSection.setContentView(view);
        popupRenameSection.setBackgroundDrawable(new BitmapDrawable());
        popupRenameSection.setFocusable(true);
        popupRenameSection.setOutsideTouchable(true);
        popupRenameSection.showAtLocation(ll_modify_building, Gravity.CENTER, 0, 0);
        popupRenameSection.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);
            }
        });

        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupRenameSection.dismiss();
                Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);
            }
        });
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made of spaces is accepted as typed.
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    // Type 1 ignores both positions, which is why callers pass -1. Types 2 and 3
                    // index into the unit at unitPosition.
                    if (renameType == 1) {
                        roomInfo.lists.get(unitPosition).unitName = edt_add_custom_task.getText().toString();
                        tv_unit_name.setText(roomInfo.lists.get(unitPosition).unitName);
                    } else if (renameType == 2) {
                        roomInfo.lists.get(unitPosition).floors.get(floorPosition).floorName = edt_add_custom_task.getText().toString();
                        sectionAdapter.notifyDataSetChanged();
                    } else if (renameType == 3) {
                        roomInfo.lists.get(unitPosition).floors.get(floorPosition).rooms.get(roomPosition).roomName = edt_add_custom_task.getText().toString();
                        sectionAdapter.notifyDataSetChanged();
                    }
                    popupRenameSection.dismiss();
                } else {
                    ToastUtils.shortgmsg(context, "名称不能为空");
                }
            }
        });
    }

    private class SectionAdapter extends BaseAdapter {
        private List<RoomInfo.Unit.Floor> list = new ArrayList<>();

        public SectionAdapter(List<RoomInfo.Unit.Floor> list) {
            // The adapter keeps the same list the current unit holds in roomInfo, not a copy.
            // Removals and renames made through roomInfo therefore show after notifyDataSetChanged
            // without building a new adapter.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            SectionViewHolder sectionViewHolder = null;
            if (convertView == null) {
                sectionViewHolder = new SectionViewHolder();
                view = View.inflate(context, R.layout.item_section_house, null);
                sectionViewHolder.tv_section_name = (TextView) view.findViewById(R.id.tv_name_section);
                sectionViewHolder.tv_seeting = (TextView) view.findViewById(R.id.tv_setting_section);
                sectionViewHolder.gv_room = (NoScrollGridView) view.findViewById(R.id.gv_room);
                view.setTag(sectionViewHolder);
            } else {
                view = convertView;
                sectionViewHolder = (SectionViewHolder) view.getTag();
            }
            sectionViewHolder.tv_section_name.setText(list.get(position).floorName);

            // Four rooms per row, so an 11-room floor takes three rows.
            sectionViewHolder.gv_room.setNumColumns(4);
            // A new RoomAdapter is bound on every getView over the floor's own rooms list. A
            // notifyDataSetChanged on sectionAdapter is enough to redraw the grids after a room is
            // renamed, blanked or removed.
            sectionViewHolder.gv_room.setAdapter(new RoomAdapter(list.get(position).rooms));
            // The listeners are set again on every bind, so a recycled row captures the position
            // it shows now rather than the one it was created for.
            sectionViewHolder.tv_seeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> menuTexts = new ArrayList<>();
                    List<View.OnClickListener> menuListeners = new ArrayList<>();
                    menuTexts.add("重命名");
                    menuTexts.add("删除层");

                    // add menu
                    View.OnClickListener renameListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            floorPosition = position;
                            showRenamePW(2, floorPosition, -1);
                        }
                    };

                    View.OnClickListener deleteListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            roomInfo.lists.get(unitPosition).floors.remove(position);
                            // 如果没有楼层了 , 重新加载数据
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

                    menuListeners.add(renameListener);
                    menuListeners.add(deleteListener);

                    int popWidth = (int) (Util.getScreenWidth(context) * 0.8);
                    BasePopWindow basePopWindow = new BasePopWindow(context, menuTexts, null, menuListeners, 2, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                    basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
                    basePopWindow.showPWinParentCenter(ll_modify_building);

                    Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 0.7f);
                    basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(MeasurePreviewHoseHoldActivity.this, 1f);
                        }
                    });
                }
            });

            sectionViewHolder.gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    showRoomPw(position, i);
                }
            });

            return view;
        }
    }

    class SectionViewHolder {
        public NoScrollGridView gv_room;
        public TextView tv_section_name;
        public TextView tv_seeting;
    }

    private class RoomAdapter extends BaseAdapter{

        private List<RoomInfo.Unit.Floor.Room> rooms = new ArrayList<>();

        public RoomAdapter(List<RoomInfo.Unit.Floor.Room> rooms) {
            this.rooms = rooms;
        }

        @Override
        public int getCount() {
            return rooms.size();
        }
        @Override
        public Object getItem(int i) {
            return rooms.get(i);
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View view ;
            RoomViewHolder holder = null;
            if(convertView ==null){
                holder = new RoomViewHolder();
                view = View.inflate(context,R.layout.pw_only_text,null);
                holder.tv_room_name = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            }else{
                view = convertView ;
                holder = (RoomViewHolder) view.getTag();
            }
            holder.tv_room_name.setText(rooms.get(i).roomName);
            holder.tv_room_name.setBackgroundResource(R.drawable.shape_bg_black_rect);
            return view;
        }
    }

    class RoomViewHolder{
        public TextView tv_room_name;
    }

}
