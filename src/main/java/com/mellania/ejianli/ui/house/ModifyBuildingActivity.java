package com.mellania.ejianli.ui.house;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.HouseChoseInfo;
import com.mellania.ejianli.bean.RoomTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.NoScrollGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyBuildingActivity extends BaseActivity {
    private ExpandableListView elv_base_expandable_listview;

    private NodeAdapter sectionAdapter;
    private int unitPosition = 0;
    private int floorPosition = 0;

    private int textStyle;       //房间编号方式 1：数字编号 其他：字母编号
    private int unitNum;     //总单元数
    private int sectionNum;  //总层数
    private int roomNum;     //房间数
    private String independentRoomNum;   //独立房间数
    private String token;   //令牌
    private String project_id;
    private String modelStyle; //项目的建模方式
    private int sectionUpNum;   //地上总楼层数
    private int sectionDownNum;   //地下总楼层数

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    private HouseChoseInfo houseChoseInfo;   //提交的json格式
    private LinearLayout ll_all;
    private List<RoomTypeBean> listinit;   //通用房间

    private PopupWindow pw_rename;
    private PopupWindow pw_floor;
    private BaseBottomSelectDialog baseBottomSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_expandable_listview_name);
        setBaseTitle("布局预览");
        // This activity is registered here and removed in onDestroy, pairing with the finishAll
        // call after a successful submit.
        ActivityCollector.addActivity(this);
        fetchIntent();
        bindView();
        bindListener();
        // The model must be built before initData, because the adapter reads houseChoseInfo as
        // soon as it is attached.
        setUnitData();
        initData();

    }

    /**
     * Calling this again replaces the adapter, which rebinds every row after a unit is removed.
     */
    private void initData() {
        sectionAdapter = new NodeAdapter();
        elv_base_expandable_listview.setAdapter(sectionAdapter);
    }

    /**
     * 设置单元数据
     */
    private void setUnitData() {
        houseChoseInfo = new HouseChoseInfo();
        houseChoseInfo.setProject_id(project_id);
        // Only modelStyle "1" is sent as is. Every other value is submitted as project_type "4".
        if ("1".equals(modelStyle)) {
            houseChoseInfo.setProject_type(modelStyle);
        } else {
            houseChoseInfo.setProject_type("4");
        }
        //遍历数据
        List<HouseChoseInfo.ListsEntity> lists = new ArrayList<>();
        for (int i = 1; i <= unitNum; i++) {
            // Each pass builds one unit, numbered i from 1 to unitNum, with its floors and rooms.
            HouseChoseInfo.ListsEntity entity = new HouseChoseInfo.ListsEntity();  //单元  楼层 房间
            List<HouseChoseInfo.ListsEntity.FloorsEntity> floors = new ArrayList<>();
            if ("1".equals(modelStyle)) {
                if (sectionUpNum > 0) {        //地上
                    // Above-ground floors are built from the top down. The highest floor is first
                    // in the list, matching a top-to-bottom preview.
                    for (int j = sectionUpNum; j > 0; j--) {
                        HouseChoseInfo.ListsEntity.FloorsEntity sectionEntity = new HouseChoseInfo.ListsEntity.FloorsEntity();
                        List<HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity> rooms = new ArrayList<>();
                        if (textStyle == 1) {            //按照数字编号
                            for (int k = 1; k <= roomNum; k++) {
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                // Numeric naming is floor times 100 plus room index. Floor 3, room
                                // 2 gives "302", and floor 12, room 5 gives "1205".
                                bean1.setRoomName("" + (j * 100 + k));
                                bean1.room_type = "1";
                                rooms.add(bean1);
                            }
                        } else {
                            for (int z = 0; z < roomNum; z++) { //按照字母编号
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                // Letter naming offsets from code 65 ('A'), so z = 0, 1, 2 become
                                // A, B, C. On floor 3 the names are "3A", "3B", "3C".
                                char ch = (char) (z + 65);
                                bean2.setRoomName(j + "" + ch);
                                bean2.room_type = "1";
                                rooms.add(bean2);
                                Log.i("name", j + "" + ch);
                            }
                        }
                        if (independentRoomNum != null) {
                            // Each comma-separated piece becomes one extra room on every floor,
                            // with the piece itself as the room name. The same names therefore
                            // repeat on each floor. A null value adds no rooms.
                            String[] inum = independentRoomNum.split(",");
                            for (int k = 0; k < inum.length; k++) {
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                bean1.setRoomName(inum[k]);
                                bean1.room_type = "1";
                                rooms.add(bean1);
                                Log.i("name", inum[k]);
                            }
                        }
                        sectionEntity.setRooms(rooms);
                        // Above-ground floors are named with the converted number plus "层".
                        // Basement floors get a "地下" prefix below.
                        sectionEntity.setFloorName(CapitalUtil.toChinese(j) + "层");
                        floors.add(sectionEntity);
                        // Rooms from listinit are added after this floor is already in the floors
                        // list. They still appear because rooms is the same list object that
                        // setRooms received. Each listinit entry gives room_num rooms named
                        // room_name plus 1..room_num, carrying that entry's room_type.
                        if (Util.isListNotNull(listinit)) {
                            for (int l = 0; l < listinit.size(); l++) {
                                for (int m = 0; m < listinit.get(l).room_num; m++) {
                                    HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                    bean2.setRoomName(listinit.get(l).room_name + (m + 1));
                                    bean2.room_type = listinit.get(l).room_type + "";
                                    rooms.add(bean2);
                                }
                            }
                        }
                    }
                }
                if (sectionDownNum > 0) {        //地下
                    // Basement floors run from 1 upward and come after all above-ground floors, so
                    // B1 sits directly below the lowest above-ground floor.
                    for (int j = 1; j <= sectionDownNum; j++) {
                        HouseChoseInfo.ListsEntity.FloorsEntity sectionEntity = new HouseChoseInfo.ListsEntity.FloorsEntity();
                        List<HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity> rooms = new ArrayList<>();
                        if (textStyle == 1) {            //按照数字编号
                            for (int k = 1; k <= roomNum; k++) {
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                // Basement rooms carry a "B" prefix. Basement 1, room 1 gives
                                // "B101", and in letter mode it gives "B1A".
                                bean1.setRoomName("B" + (j * 100 + k));
                                bean1.room_type = "1";
                                rooms.add(bean1);
                            }
                        } else {
                            for (int z = 0; z < roomNum; z++) { //按照字母编号
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                char ch = (char) (z + 65);
                                bean2.setRoomName("B" + j + "" + ch);
                                bean2.room_type = "1";
                                rooms.add(bean2);
                                Log.i("name", j + "" + ch);
                            }
                        }
                        if (independentRoomNum != null) {
                            String[] inum = independentRoomNum.split(",");
                            for (int k = 0; k < inum.length; k++) {
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                bean1.setRoomName(inum[k]);
                                bean1.room_type = "1";
                                rooms.add(bean1);
                                Log.i("name", inum[k]);
                            }
                        }
                        if (Util.isListNotNull(listinit)) {
                            for (int l = 0; l < listinit.size(); l++) {
                                for (int m = 0; m < listinit.get(l).room_num; m++) {
                                    HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                    bean2.setRoomName(listinit.get(l).room_name + (m + 1));
                                    bean2.room_type = listinit.get(l).room_type + "";
                                    rooms.add(bean2);
                                }
                            }
                        }
                        sectionEntity.setRooms(rooms);
                        sectionEntity.setFloorName("地下" + CapitalUtil.toChinese(j) + "层");
                        floors.add(sectionEntity);
                    }
                }

            } else {
                // For any modelStyle other than "1", floors come from sectionNum only and are
                // named with "区". Units are named with "层", and room_type is left unset on the
                // generated rooms in this branch.
                for (int j = 1; j <= sectionNum; j++) {
                    HouseChoseInfo.ListsEntity.FloorsEntity sectionEntity = new HouseChoseInfo.ListsEntity.FloorsEntity();
                    List<HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity> rooms = new ArrayList<>();
                    if (textStyle == 1) {            //按照数字编号
                        for (int k = 1; k <= roomNum; k++) {
                            HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                            bean1.setRoomName("" + (j * 100 + k));
                            rooms.add(bean1);
                        }
                    } else {
                        for (int z = 0; z < roomNum; z++) { //按照字母编号
                            HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                            char ch = (char) (z + 65);
                            bean2.setRoomName(j + "" + ch);
                            rooms.add(bean2);
                            Log.i("name", j + "" + ch);
                        }
                    }
                    if (independentRoomNum != null) {
                        String[] inum = independentRoomNum.split(",");
                        for (int k = 0; k < inum.length; k++) {
                            HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean1 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                            bean1.setRoomName(inum[k]);
                            rooms.add(bean1);
                            Log.i("name", inum[k]);
                        }
                    }
                    sectionEntity.setRooms(rooms);
                    sectionEntity.setFloorName(CapitalUtil.toChinese(j) + "区");
                    floors.add(sectionEntity);
                    if (Util.isListNotNull(listinit)) {
                        for (int l = 0; l < listinit.size(); l++) {
                            for (int m = 0; m < listinit.get(l).room_num; m++) {
                                HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity bean2 = new HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity();
                                bean2.setRoomName(listinit.get(l).room_name + (m + 1));
                                bean2.room_type = listinit.get(l).room_type + "";
                                rooms.add(bean2);
                            }
                        }
                    }
                }
            }

            if ("1".equals(modelStyle)) {
                // Units are named with CapitalUtil.toChinese(i) plus "单元" in building mode, and
                // with "层" otherwise.
                entity.setUnitName(CapitalUtil.toChinese(i) + "单元");
            } else {
                entity.setUnitName(CapitalUtil.toChinese(i) + "层");
            }

            entity.setFloors(floors);
            lists.add(entity);
        }
        houseChoseInfo.setLists(lists);
    }


    private void bindView() {
        elv_base_expandable_listview = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        setRight1Text("提交");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // A missing textStyle defaults to 0, which selects letter naming because only 1 means
        // numeric.
        textStyle = intent.getIntExtra("textStyle", 0);
        // unitNum and roomNum arrive as strings and are parsed directly. A missing or non-numeric
        // extra throws NumberFormatException before any view is filled.
        unitNum = Integer.parseInt(intent.getStringExtra("unitNum"));
        sectionNum = intent.getIntExtra("sectionNum", 0);
        roomNum = Integer.parseInt(intent.getStringExtra("roomNum"));
        independentRoomNum = intent.getStringExtra("independentRoomNum");
        token = SpUtils.getInstance(context).get("token", null);
        project_id = intent.getStringExtra("project_id");
        modelStyle = intent.getStringExtra("modelStyle");
        sectionUpNum = intent.getIntExtra("sectionUpNum", 0);
        sectionDownNum = intent.getIntExtra("sectionDownNum", 0);
        listinit = (List<RoomTypeBean>) intent.getSerializableExtra("listinit");
        UtilLog.e("tag", "" + project_id);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The right title button labelled "提交" in bindView submits the current layout.
        initHouseDeliveryRooms();
    }

    /**
     * 楼层 房间
     */
    private void initHouseDeliveryRooms() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        String url = ConstantUtils.initHouseDeliveryRooms;
        HttpUtils http = new HttpUtils();
        // The timeout is in milliseconds, so this is 6 seconds.
        http.configTimeout(6000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        try {
            Gson gson = new Gson();
            // The whole edited model, including renames and deletions, is serialized as the JSON
            // request body.
            String json = gson.toJson(houseChoseInfo);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("initHouseDeliveryRoomsF", e.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("initHouseDeliveryRoomsS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows a failure toast
                    // and keeps the user on this screen.
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交成功");
                        //发送广播

                        Intent it = new Intent("android.intent.action.CART_BROADCAST");
                        it.putExtra("house_project_id", "" + project_id);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(it);
                        setResult(RESULT_OK);
                        finish();
                        ActivityCollector.finishAll();
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
        });
    }


    //重命名
    private void showRenamePW(final int type, final int floorPosition, final int roomPosition) {  //重命名
        pw_rename = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pw_rename.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_rename.setWidth((int) (0.80 * width));
        View view = View.inflate(context, R.layout.pw_custom_task, null);
        final EditText edt_add_custom_task = (EditText) view.findViewById(R.id.edt_add_custom_task);
        TextView tv_cancle_add_custom = (TextView) view.findViewById(R.id.tv_cancle_add_custom);
        TextView tv_submit_add_custom = (TextView) view.findViewById(R.id.tv_submit_add_custom);
        TextView tv_title_pw = (TextView) view.findViewById(R.id.tv_title_pw);
        tv_title_pw.setText("重新输入名称");
        // The screen is dimmed while the popup shows. The dismiss listener restores full alpha
        // however the popup closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_rename.setContentView(view);
        pw_rename.setBackgroundDrawable(new BitmapDrawable());
        pw_rename.setFocusable(true);
        pw_rename.setOutsideTouchable(true);
        pw_rename.showAtLocation(ll_all, Gravity.CENTER, 0, 0);
        pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ModifyBuildingActivity.this, 1f);
            }
        });
        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pw_rename.dismiss();
                Util.setScreenAlpha(ModifyBuildingActivity.this, 1f);
            }
        });
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name is rejected with a toast and the popup stays open, so the model
                // never receives an empty name through a rename.
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    if (type == 1) {
                        // The unit index comes from the unitPosition field, not a parameter. Every
                        // caller must set unitPosition before opening this popup.
                        houseChoseInfo.getLists().get(unitPosition).setUnitName(edt_add_custom_task.getText().toString());
                        sectionAdapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        houseChoseInfo.getLists().get(unitPosition).getFloors().get(floorPosition).setFloorName(edt_add_custom_task.getText().toString());
                        sectionAdapter.notifyDataSetChanged();
                    } else if (type == 3) {
                        houseChoseInfo.getLists().get(unitPosition).getFloors().get(floorPosition).getRooms().get(roomPosition).setRoomName(edt_add_custom_task.getText().toString());
                        sectionAdapter.notifyDataSetChanged();
                    }
                    pw_rename.dismiss();
                } else {
                    ToastUtils.shortgmsg(context, "名称不能为空");
                }
            }
        });
    }

    private void bindListener() {


    }


    /**
     * 第一层数据为单元数据
     */


    private class NodeAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Groups are units, and each unit's children are its floors.
            return houseChoseInfo.getLists().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (houseChoseInfo.getLists().get(groupPosition).getFloors() != null) {
                return houseChoseInfo.getLists().get(groupPosition).getFloors().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return houseChoseInfo.getLists().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (houseChoseInfo.getLists().get(groupPosition).getFloors() != null) {
                return houseChoseInfo.getLists().get(groupPosition).getFloors().get(childPosition);
            }
            return null;
        }

        /**
         * Every id is 0 and hasStableIds is false, so the list relies on positions alone.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_modify_building_parent, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.iv_parent_set = (ImageView) convertView.findViewById(R.id.iv_parent_set);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_unit_name.setText(houseChoseInfo.getLists().get(groupPosition).getUnitName());
            // Each group is expanded as it is drawn, so every unit's floors are always visible and
            // a group cannot stay collapsed.
            elv_base_expandable_listview.expandGroup(groupPosition);
            if ("1".equals(modelStyle)) {
                holder.iv_icon.setImageResource(R.drawable.unit_red_icon);
            } else {
                holder.iv_icon.setImageResource(R.drawable.down_car_red_icon);
            }

            holder.iv_parent_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bottomSelectBeans.clear();

                    BottomSelectBean bean2 = new BottomSelectBean();
                    bean2.name = "重命名";
                    bean2.type = 2;
                    bean2.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unitPosition = groupPosition;
                            showRenamePW(1, -1, -1);
                        }
                    };
                    bottomSelectBeans.add(bean2);
                    BottomSelectBean bean3 = new BottomSelectBean();
                    bean3.name = "删除单元";
                    bean3.type = 3;
                    bottomSelectBeans.add(bean3);
                    bean3.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Removing a unit shifts later group indexes. initData installs a
                            // fresh adapter, so listeners bound with the old groupPosition are
                            // replaced. When the last unit goes, the screen closes instead.
                            houseChoseInfo.getLists().remove(groupPosition);
                            if (houseChoseInfo.getLists().size() == 0) {
                                finish();
                            } else {
                                initData();
                            }
                        }
                    };
                    if (baseBottomSelectDialog == null) {
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                    } else {
                        baseBottomSelectDialog.setData(bottomSelectBeans);
                    }
                    baseBottomSelectDialog.show();
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final RoomAdapter adapter;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_modify_building_child, null);
                holder.tv_section_name = (TextView) convertView.findViewById(R.id.tv_name_section);
                holder.iv_child_set = (ImageView) convertView.findViewById(R.id.iv_child_set);
                holder.gv_room = (NoScrollGridView) convertView.findViewById(R.id.gv_room);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_section_name.setText(houseChoseInfo.getLists().get(groupPosition).getFloors().get(childPosition).getFloorName());
            // A new RoomAdapter is built on every bind. It wraps the floor's own room list, so
            // edits to the model show after notifyDataSetChanged.
            adapter = new RoomAdapter(houseChoseInfo.getLists().get(groupPosition).getFloors().get(childPosition).getRooms());
            holder.gv_room.setAdapter(adapter);

            holder.iv_child_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bottomSelectBeans.clear();

                    BottomSelectBean bean2 = new BottomSelectBean();
                    bean2.name = "重命名";
                    bean2.type = 2;
                    bean2.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unitPosition = groupPosition;
                            floorPosition = childPosition;
                            showRenamePW(2, floorPosition, -1);
                        }
                    };
                    bottomSelectBeans.add(bean2);
                    BottomSelectBean bean3 = new BottomSelectBean();
                    bean3.name = "删除层";
                    bean3.type = 3;
                    bottomSelectBeans.add(bean3);
                    bean3.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deleting a floor cascades. If the unit is left with no floors, the
                            // unit is removed too, and if no units remain the activity finishes.
                            houseChoseInfo.getLists().get(groupPosition).getFloors().remove(childPosition);
                            if (houseChoseInfo.getLists().get(groupPosition).getFloors().size() == 0) {
                                houseChoseInfo.getLists().remove(groupPosition);
                                if (houseChoseInfo.getLists().size() == 0) {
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
                    if (baseBottomSelectDialog == null) {
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                    } else {
                        baseBottomSelectDialog.setData(bottomSelectBeans);
                    }
                    baseBottomSelectDialog.show();
                }
            });


            holder.gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // unitPosition must be recorded here, because showRoomPw and the rename popup
                    // read the field rather than receiving the unit index.
                    unitPosition = groupPosition;
                    showRoomPw(childPosition, position);
                }
            });


            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        class ViewHolder {
            public TextView tv_unit_name;//单元
            public TextView tv_section_name;  //层
            public ImageView iv_icon;
            public ImageView iv_parent_set;
            public ImageView iv_child_set;
            public NoScrollGridView gv_room;
        }
    }

    /**
     * 第二层的adapter
     */
    class SectionViewHolder {
        public TextView tv_section_name;  //楼层
        public TextView tv_seeting;
        public NoScrollGridView gv_room;
    }

    /**
     * 第三层的adapter
     */
    class RoomViewHolder {
        public TextView tv_room_name;  //房间
    }

    /**
     * 单元的adapter
     */
    class UnitViewHolder {
        private TextView tv_unit_name;
    }

    /**
     * 三层的adapte
     */
    private class RoomAdapter extends BaseAdapter {
        private List<HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity> rooms = new ArrayList<>();

        /**
         * The adapter keeps the passed list itself, so it reflects later changes made to that
         * floor's rooms.
         */
        public RoomAdapter(List<HouseChoseInfo.ListsEntity.FloorsEntity.RoomsEntity> rooms) {
            this.rooms = rooms;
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
            RoomViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new RoomViewHolder();
                view = View.inflate(context, R.layout.pw_only_text, null);
                holder.tv_room_name = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (RoomViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_room_name.setText(rooms.get(position).getRoomName());
            // Each room cell is one fifth of the screen width.
            holder.tv_room_name.setWidth(Util.getScreenWidth(context) / 5);
            holder.tv_room_name.setBackgroundResource(R.drawable.shape_bg_black_rect);
            return view;
        }
    }

    /**
     * 楼层-房间 的适配器
     */
    private class SectionAdapter extends BaseAdapter {
        private List<HouseChoseInfo.ListsEntity.FloorsEntity> list = new ArrayList<>();

        public SectionAdapter(List<HouseChoseInfo.ListsEntity.FloorsEntity> list) {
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
            final RoomAdapter roomAdapter;
            SectionViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new SectionViewHolder();
                view = View.inflate(context, R.layout.item_section_house, null);
                holder.tv_section_name = (TextView) view.findViewById(R.id.tv_name_section);
                holder.tv_seeting = (TextView) view.findViewById(R.id.tv_setting_section);
                holder.gv_room = (NoScrollGridView) view.findViewById(R.id.gv_room);
                view.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_section_name.setText(list.get(position).getFloorName());
            roomAdapter = new RoomAdapter(list.get(position).getRooms());
            holder.gv_room.setAdapter(roomAdapter);
            holder.tv_seeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> titles = new ArrayList<String>();
                    List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
                    titles.add("重命名");
                    titles.add("删除层");//删除层

                    View.OnClickListener listener1 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            floorPosition = position;
                            showRenamePW(2, floorPosition, -1);
                        }
                    };


                    View.OnClickListener listener2 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    };


                    listeners.add(listener1);
                    listeners.add(listener2);
                    int width = (int) (Util.getScreenWidth(context) * 0.8);
                    BasePopWindow basePopWindow = new BasePopWindow(context, titles, null
                            , listeners, 2, width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                    basePopWindow.setTextColor(getResources().getColor(R.color.font_blue));
                    Util.setScreenAlpha(ModifyBuildingActivity.this, 0.7f);
                    basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(ModifyBuildingActivity.this, 1f);
                        }
                    });
                }
            });
            holder.gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionRoom, long id) {
                    showRoomPw(position, positionRoom);
                }
            });
            return view;
        }
    }


    /**
     * position is a floor index inside the unit at unitPosition. Callers must set unitPosition
     * before calling this.
     */
    private void showRoomPw(final int position, final int roomPosition) {   //房间

        // bottomSelectBeans is shared by all menus, so it is cleared and refilled for each menu.
        // The single dialog is created once and later given the new list through setData.
        bottomSelectBeans.clear();

        BottomSelectBean bean2 = new BottomSelectBean();
        bean2.name = "修改房间名";
        bean2.type = 1;
        bean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenamePW(3, position, roomPosition);
            }
        };
        bottomSelectBeans.add(bean2);
        BottomSelectBean bean3 = new BottomSelectBean();
        bean3.name = "删除房间,但保留位置";
        bean3.type = 2;
        bean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This keeps the room in the list with an empty name, so the grid cell stays in
                // place. Full removal is handled by the next option.
                houseChoseInfo.getLists().get(unitPosition).getFloors().get(position).getRooms().get(roomPosition).setRoomName("");
                sectionAdapter.notifyDataSetChanged();
            }
        };
        bottomSelectBeans.add(bean3);


        BottomSelectBean bean4 = new BottomSelectBean();
        bean4.name = "彻底删除房间";
        bean4.type = 3;

        bottomSelectBeans.add(bean4);
        {
            bean4.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a room cascades upward. An empty floor is removed, then an empty
                    // unit, and finally the activity closes when no units remain.
                    houseChoseInfo.getLists().get(unitPosition).getFloors().get(position).getRooms().remove(roomPosition);
                    if (houseChoseInfo.getLists().get(unitPosition).getFloors().get(position).getRooms().size() == 0) {
                        houseChoseInfo.getLists().get(unitPosition).getFloors().remove(position);

                        if (houseChoseInfo.getLists().get(unitPosition).getFloors().size() == 0) {
                            houseChoseInfo.getLists().remove(unitPosition);
                            if (houseChoseInfo.getLists().size() == 0) {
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
            if (baseBottomSelectDialog == null) {
                baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
            } else {
                baseBottomSelectDialog.setData(bottomSelectBeans);
            }
            baseBottomSelectDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * This adapter lists unit names as single-line text items.
     */
    private class UnitContentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return houseChoseInfo.getLists().size();
        }

        @Override
        public Object getItem(int position) {
            return houseChoseInfo.getLists().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new UnitViewHolder();
                view = View.inflate(context, R.layout.pw_only_text, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_unit_name.setText(houseChoseInfo.getLists().get(position).getUnitName());
            return view;
        }
    }
}
