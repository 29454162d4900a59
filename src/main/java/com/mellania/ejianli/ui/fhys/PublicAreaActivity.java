package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIvidualUnitFloors;
import com.mellania.ejianli.bean.RoomTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SquareLayout;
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
 * 公共区域 手动录入
 */
public class PublicAreaActivity extends BaseActivity {


    /**
     * Fixed catalogue of public-area types shown in the grid; filled once in initAreaGV.
     */
    private List<RoomTypeBean> list = new ArrayList<RoomTypeBean>();
    private MyGridView mgv_area_type;
    /**
     * Types picked in the grid, in tap order. Each entry is the same object as its entry in list,
     * not a copy.
     */
    private List<RoomTypeBean> listinit = new ArrayList<RoomTypeBean>();
    private MyListView lv_area;
    private MyGvAdapter myGvAdapter;
    private LvAdapter lvAdapter;
    private TextView tv_area;
    /**
     * Request code that onActivityResult matches against the floor-picker result.
     */
    private final int TO_CHOOSE_AREA = 1;
    private String house_delivery_unit_id;
    private String token;
    private List<GetIvidualUnitFloors.IndividualFloor> individualFloors = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the views are bound, and views are bound before initData, because
        // initData attaches adapters to the grid and the list.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_public_area);
        //1.extra
        fetchIntent();
        //2.view
        bindViews();
        //3.data
        initData();
        //监听事件
        bindListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_AREA) {
            individualFloors.clear();
            // Replaces the previous floor selection entirely rather than merging with it. The
            // extra must hold a serializable list of IndividualFloor.
            individualFloors.addAll((List<GetIvidualUnitFloors.IndividualFloor>) data.getSerializableExtra("individualFloors"));
            Log.i("individualFloors", individualFloors.size() + "--" + individualFloors.toString());
            String area = "";
            // Floor names are joined with no separator, so floors "1F" and "2F" show as "1F2F".
            for (int i = 0; i < individualFloors.size(); i++) {
                area = area + individualFloors.get(i).floor_name;
            }
            tv_area.setText(area);
        }
    }

    private void bindListener() {
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChooseAreaActivity.class);
                intent.putExtra("house_delivery_unit_id", house_delivery_unit_id);
                startActivityForResult(intent, TO_CHOOSE_AREA);
            }
        });
    }

    private void initData() {
        initAreaGV();
        setBaseTitle("公共区域");
        setRight1Text("完成");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // At least one public-area type must be picked before anything is sent.
        if (listinit.size() == 0) {
            ToastUtils.shortgmsg(context, "公共区域数量不能为空");
        } else {
            addRoom();
        }

    }

    /**
     * Builds the JSON body from the chosen floors and from listinit, then posts it with the saved
     * token as the Authorization header.
     */
    private void addRoom() {

        Ggqy request = new Ggqy();

        // Floor choice is checked here, after onRight1Click has already required at least one room
        // type.
        if (individualFloors == null || individualFloors.size() <= 0) {
            ToastUtils.shortgmsg(context, "层ID不能为空");
            return;
        }
        List<Integer> area_ids = new ArrayList<Integer>();
        // Each house_delivery_floor_id must be a decimal integer string, or parseInt throws. Ids
        // "12" and "13" become floor_id [12, 13], in selection order.
        for (int a = 0; a < individualFloors.size(); a++) {
            area_ids.add(Integer.parseInt(individualFloors.get(a).house_delivery_floor_id));

        }
        request.floor_id = area_ids;
        request.unit_id = house_delivery_unit_id;
        List<Ggqy.Room> lists = new ArrayList<Ggqy.Room>();
        for (int i = 0; i < listinit.size(); i++) {
            for (int n = 0; n < listinit.get(i).room_num; n++) {
                Ggqy.Room room1 = request.new Room();
                // Sent as a string, so the elevator type 3 goes out as "3".
                room1.room_type = "" + listinit.get(i).room_type;
                room1.roomName = listinit.get(i).room_name;
                lists.add(room1);
            }
        }
        request.lists = lists;
        String url = ConstantUtils.IndividualPublic;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        try {
            // Gson takes JSON keys from the Ggqy and Room field names, so renaming those fields
            // changes the request body.
            Gson gson1 = new Gson();
            String json = gson1.toJson(request);
            Log.i("json", json.toString());
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                Log.i("addRoom", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so only "200" counts as success and closes
                    // the screen.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "添加失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "添加失败", false);
            }
        });

    }

    /**
     * Builds the fixed catalogue of public-area types 2 to 12. Each type starts unchecked with a
     * count of 1, which is the count it gets when first picked.
     */
    private void initAreaGV() {
        RoomTypeBean room2 = new RoomTypeBean();
        room2.room_name = "配电室";
        room2.room_type = 2;
        room2.room_num = 1;
        RoomTypeBean room3 = new RoomTypeBean();
        room3.room_name = "电梯";
        room3.room_type = 3;
        room3.room_num = 1;
        RoomTypeBean room4 = new RoomTypeBean();
        room4.room_name = "楼梯";
        room4.room_type = 4;
        room4.room_num = 1;
        RoomTypeBean room5 = new RoomTypeBean();
        room5.room_name = "走廊";
        room5.room_type = 5;
        room5.room_num = 1;
        RoomTypeBean room6 = new RoomTypeBean();
        room6.room_name = "地下室";
        room6.room_type = 6;
        room6.room_num = 1;
        RoomTypeBean room7 = new RoomTypeBean();
        room7.room_name = "警卫室";
        room7.room_type = 7;
        room7.room_num = 1;
        RoomTypeBean room8 = new RoomTypeBean();
        room8.room_name = "管道井";
        room8.room_type = 8;
        room8.room_num = 1;
        RoomTypeBean room9 = new RoomTypeBean();
        room9.room_name = "过道";
        room9.room_type = 9;
        room9.room_num = 1;
        RoomTypeBean room10 = new RoomTypeBean();
        room10.room_name = "垃圾井";
        room10.room_type = 10;
        room10.room_num = 1;
        RoomTypeBean room11 = new RoomTypeBean();
        room11.room_name = "设备室";
        room11.room_type = 11;
        room11.room_num = 1;
        RoomTypeBean room12 = new RoomTypeBean();
        room12.room_name = "其他";
        room12.room_type = 12;
        room12.room_num = 1;

        list.add(room2);
        list.add(room3);
        list.add(room4);
        list.add(room5);
        list.add(room6);
        list.add(room7);
        list.add(room8);
        list.add(room9);
        list.add(room10);
        list.add(room11);
        list.add(room12);
        myGvAdapter = new MyGvAdapter();
        mgv_area_type.setAdapter(myGvAdapter);

        lvAdapter = new LvAdapter();
        lv_area.setAdapter(lvAdapter);

    }

    private void bindViews() {
        mgv_area_type = (MyGridView) findViewById(R.id.mgv_area_type);
        lv_area = (MyListView) findViewById(R.id.lv_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
    }

    private void fetchIntent() {
        house_delivery_unit_id = getIntent().getStringExtra("house_delivery_unit_id");
        // The token may be null if none has been saved; it is still sent as the header.
        token = SpUtils.getInstance(context).get("token", null);
    }

    private class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder1 = null;
            if (convertView == null) {
                holder1 = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_init_house_hold, null);
                holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder1.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder1.sq_room = (SquareLayout) convertView.findViewById(R.id.sq_room);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder) convertView.getTag();
            }
            // Only types 2 to 12 set an icon. Any other type keeps whatever background the
            // recycled view last had.
            switch (list.get(position).room_type) {

                case 2:
                    holder1.iv_icon.setBackgroundResource(R.drawable.peidianshi);
                    break;
                case 3:
                    holder1.iv_icon.setBackgroundResource(R.drawable.dianti_selector);
                    break;
                case 4:
                    holder1.iv_icon.setBackgroundResource(R.drawable.louti_selector);
                    break;
                case 5:
                    holder1.iv_icon.setBackgroundResource(R.drawable.zoulang_selector);
                    break;
                case 6:
                    holder1.iv_icon.setBackgroundResource(R.drawable.dixiashi_selector);
                    break;
                case 7:
                    holder1.iv_icon.setBackgroundResource(R.drawable.jinweishi_selector);
                    break;
                case 8:
                    holder1.iv_icon.setBackgroundResource(R.drawable.guandaojin_selector);
                    break;
                case 9:
                    holder1.iv_icon.setBackgroundResource(R.drawable.guodao_selector);
                    break;
                case 10:
                    holder1.iv_icon.setBackgroundResource(R.drawable.lajijin_selector);
                    break;
                case 11:
                    holder1.iv_icon.setBackgroundResource(R.drawable.shebeishi_selector);
                    break;
                case 12:
                    holder1.iv_icon.setBackgroundResource(R.drawable.qita_selector);
                    break;
                default:
                    break;
            }
            holder1.tv_name.setText(list.get(position).room_name);

            if (list.get(position).room_checked) {
                holder1.iv_icon.setSelected(true);
            } else {
                holder1.iv_icon.setSelected(false);
            }

            // The listener is set again on every bind because a recycled view can now stand for a
            // different position.
            holder1.sq_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unchecking removes the same object from listinit and resets its count to 1,
                    // so re-picking it starts from 1 again.
                    if (list.get(position).room_checked) {
                        list.get(position).room_checked = false;
                        listinit.remove(list.get(position));
                        list.get(position).room_num = 1;
                    } else {

                        list.get(position).room_checked = true;
                        // listinit holds the same RoomTypeBean instances as list, so count changes
                        // in the lower list also apply to the grid item.
                        listinit.add(list.get(position));
                    }
                    myGvAdapter.notifyDataSetChanged();
                    lvAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public SquareLayout sq_room;
    }

    /**
     * Shows the chosen types in the order they were picked, each with minus and plus buttons for
     * its count.
     */
    private class LvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listinit.size();
        }

        @Override
        public Object getItem(int i) {
            return listinit.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LvViewHolder holder1 = null;
            if (convertView == null) {
                holder1 = new LvViewHolder();
                convertView = View.inflate(context, R.layout.item_init_area, null);
                holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder1.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                holder1.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                holder1.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder1);
            } else {
                holder1 = (LvViewHolder) convertView.getTag();
            }
            holder1.tv_name.setText(listinit.get(position).room_name);
            holder1.tv_num.setText("" + listinit.get(position).room_num);
            holder1.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listinit.get(position).room_num -= 1;
                    // A count that reaches 0 removes the type from listinit and unchecks the
                    // matching grid item, found by room_type.
                    if (listinit.get(position).room_num <= 0) {

                        for (int i = 0; i < list.size(); i++) {

                            if (list.get(i).room_type == listinit.get(position).room_type) {
                                list.get(i).room_checked = false;
                                // The count goes back to 1 so that picking the type again starts
                                // at 1.
                                list.get(i).room_num = 1;
                                myGvAdapter.notifyDataSetChanged();
                            }
                        }
                        listinit.remove(listinit.get(position));

                    }
                    lvAdapter.notifyDataSetChanged();


                }
            });
            holder1.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listinit.get(position).room_num += 1;
                    lvAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    static class LvViewHolder {
        public TextView tv_name;
        public TextView tv_num;
        public ImageView iv_del;
        public ImageView iv_add;
    }

    //bean
    public class Ggqy implements Serializable {
        public List<Integer> floor_id;
        public String unit_id;
        public List<Room> lists;

        public class Room implements Serializable {

            public String room_type;
            public String roomName;

        }

    }
}
