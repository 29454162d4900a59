package com.mellania.ejianli.ui.measure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.InitFoors;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the floors and rooms passed in by the caller. The user can rename or blank rooms and
 * rename or delete floors. On submit, the edited list is posted, and RESULT_OK is returned only
 * when the server answers errcode 200.
 */
public class MeasurePreviewRoomActivity extends BaseActivity {

    private LinearLayout ll_modify_building;
    private RelativeLayout rl_choose_unit;
    private TextView tv_unit_name;
    private ImageView iv_rename_unit;
    private ListView lv_section_room;
    private SectionAdapter sectionAdapter;
    private String project_id;
    private String token;
    /**
     * Written only by the floor-rename menu. showRenamePW takes its own floorPosition parameter,
     * which hides this field inside that method.
     */
    private int floorPosition=0;

    /**
     * fetchIntent replaces this empty list with the caller's "floors" extra. All adapters and
     * menus index into this list by position, so every edit must go through it and then notify
     * sectionAdapter.
     */
    private List<InitFoors.Floor> floors=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_measure_preview_room);
        setBaseTitle("初始化");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        sectionAdapter = new SectionAdapter();
        lv_section_room.setAdapter(sectionAdapter);
        setRight1Text("提交");
    }
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        initHouseDeliveryRooms();
    }
    //提交楼层房间初始化数据
    private void initHouseDeliveryRooms() {
        // The dialog is created here but shown only after the request body is built. Every path
        // through the callbacks below is expected to dismiss it.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        String httpUrl = ConstantUtils.lhInitFoors;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(6000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The body is JSON with the shape {"project_id": ..., "floors": [...]}. Gson serializes
        // the list as it stands now, so renames, blanked names and deletions made on this screen
        // are what get sent.
        Map<String,Object> map=new HashMap<>();
        map.put("project_id",project_id);
        map.put("floors",floors);
        try {
            Gson gson=new Gson();
            String s = gson.toJson(map);
            // Encoding the body as UTF-8 keeps non-ASCII floor and room names intact.
            StringEntity stringEntity = new StringEntity(s, "UTF-8");
            params.setBodyEntity(stringEntity);
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败,请检查网络", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so a reply carrying "200" is the only
                    // success.
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context,
                                "提交成功", true);
                        // Hands the launching intent back with RESULT_OK so the caller knows the
                        // initialization was accepted.
                        Intent intent = getIntent();
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context,
                                msg, false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.imgmsg(context, "提交失败,请检查网络", false);
                }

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

    private void fetchIntent() {
        token = SpUtils.getInstance(context)
                .get("token", null);
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        // The caller must put a Serializable List of InitFoors.Floor under "floors"; the cast is
        // unchecked.
        floors= (List<InitFoors.Floor>) intent.getSerializableExtra("floors");

    }

    //房间操作菜单
    private void showRoomPw(final int position,final int roomPosition) {
        // itemList and onClickListenerList are matched by index. Entry i's text runs listener i,
        // so both lists must keep the same order.
        List<String> itemList=new ArrayList<>();
        List<View.OnClickListener> onClickListenerList=new ArrayList<>();
        itemList.add("修改房间名");
        itemList.add("删除房间,但保留位置");
        itemList.add("彻底删除房间");
        View.OnClickListener reNameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 tells showRenamePW to write the new text into this room's room_code.
                showRenamePW(3, position,roomPosition);
            }
        };
        View.OnClickListener clearName = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the Room entry and only blanks its code, so the grid keeps an empty cell
                // at the same spot.
                floors.get(position).rooms.get(roomPosition).room_code="";
                sectionAdapter.notifyDataSetChanged();
            }
        };
        View.OnClickListener deleteRoom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a floor's last room also removes the floor. When no floors remain, the
                // screen closes without setResult, so the caller receives RESULT_CANCELED.
                floors.get(position).rooms.remove(roomPosition);
                if (floors.get(position).rooms.size()==0){
                    floors.remove(position);
                    if (floors.size()==0){
                        finish();
                    }else {
                        sectionAdapter.notifyDataSetChanged();
                    }

                }else {
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        };
        onClickListenerList.add(reNameClickListener);
        onClickListenerList.add(clearName);
        onClickListenerList.add(deleteRoom);
        // The menu is 80% of the screen width; on a 1080 px wide screen that is 864 px.
        int width= (int) (Util.getScreenWidth(context)*0.8);
        BasePopWindow popWindow=new BasePopWindow(context,itemList,null,onClickListenerList, 2,width, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        popWindow.showPWinParentCenter(ll_modify_building);
        popWindow.setTextColor(getResources().getColor(R.color.font_blue));
        // Dims the activity while the menu is open. The dismiss listener sets alpha back to 1.0
        // however the menu closes.
        Util.setScreenAlpha(this, 0.7f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 1.0f);
            }
        });

    }

    /**
     * type 2 renames floor floorPosition, type 3 renames room roomPosition of that floor, and type
     * 1 changes nothing. roomPosition is passed as -1 for floor renames and is not read in that
     * case.
     */
    private void showRenamePW(final int type, final int floorPosition, final int roomPosition) {
        final PopupWindow pw_rename=new PopupWindow(context);
        WindowManager manager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        pw_rename.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_rename.setWidth((int) (width*0.8));
        View view2=View.inflate(context,R.layout.pw_custom_task,null);
        final EditText edt_add_custom_task= (EditText) view2.findViewById(R.id.edt_add_custom_task);
        TextView tv_cancle_add_custom= (TextView) view2.findViewById(R.id.tv_cancle_add_custom);
        TextView tv_submit_add_custom= (TextView) view2.findViewById(R.id.tv_submit_add_custom);
        TextView tv_title_pw= (TextView) view2.findViewById(R.id.tv_title_pw);
        tv_title_pw.setText("重新输入名称");
        Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 0.7f);
        pw_rename.setContentView(view2);
        // A background drawable together with focusable and outside-touchable lets outside taps
        // and Back dismiss the popup, which fires the alpha-restoring listener.
        pw_rename.setBackgroundDrawable(new BitmapDrawable());
        pw_rename.setFocusable(true);
        pw_rename.setOutsideTouchable(true);
        pw_rename.showAtLocation(ll_modify_building, Gravity.CENTER,0,0);
        pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 1.0f);
            }
        });
        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_rename.dismiss();
                Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 1.0f);
            }
        });
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is refused with a toast and the popup stays open. Whitespace-only
                // text is not empty and is accepted.
                if (!edt_add_custom_task.getText().toString().isEmpty()){
                    switch (type) {
                        case 1:

                            break;
                        case 2:
                            floors.get(floorPosition).floor_name=edt_add_custom_task.getText().toString();
                            sectionAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            floors.get(floorPosition).rooms.get(roomPosition).room_code=edt_add_custom_task.getText().toString();
                            sectionAdapter.notifyDataSetChanged();
                            break;

                    }
                    pw_rename.dismiss();

                }else {
                    ToastUtils.shortgmsg(context,"名称不能为空");
                }
            }
        });

    }

    private void bindListener() {
    }



    /**
     * One row per floor: the floor name, a settings button and a 4-column grid of its rooms.
     */
    private class SectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return floors.size();
        }

        @Override
        public Object getItem(int position) {
            return floors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder=null;
            if (convertView==null){
                holder=new SectionViewHolder();
                convertView=View.inflate(context,R.layout.item_section_house,null);
                holder.tv_section_name= (TextView) convertView.findViewById(R.id.tv_name_section);
                holder.tv_seeting= (TextView) convertView.findViewById(R.id.tv_setting_section);
                holder.gv_room= (NoScrollGridView) convertView.findViewById(R.id.gv_room);
                convertView.setTag(holder);

            }else {
                holder= (SectionViewHolder) convertView.getTag();
            }
            holder.tv_section_name.setText(floors.get(position).floor_name);
            holder.gv_room.setNumColumns(4);
            // A new RoomAdapter per bind wraps the floor's own rooms list rather than a copy.
            // Edits made through floors therefore appear once sectionAdapter is notified.
            RoomAdapter roomAdapter=new RoomAdapter(floors.get(position).rooms);
            holder.gv_room.setAdapter(roomAdapter);
            // Listeners are set again on every bind so a recycled row captures the current
            // position, not the one it was first built for.
            holder.tv_seeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择重命名跟删除
                    List<String> itemList=new ArrayList<>();
                    List<View.OnClickListener> onClickListenerList=new ArrayList<>();
                    itemList.add("重命名");
                    itemList.add("删除层");
                    View.OnClickListener reNameClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            floorPosition=position;
                            showRenamePW(2,floorPosition,-1);
                        }
                    };
                    View.OnClickListener deleteClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting the last floor closes the screen. Otherwise the list
                            // redraws, and later rows shift up one position.
                            floors.remove(position);
                            if (floors.size()==0){
                                if (floors.size()==0){
                                    finish();
                                }else {
                                    initData();
                                }

                            }else {
                                sectionAdapter.notifyDataSetChanged();
                            }

                        }
                    };
                    onClickListenerList.add(reNameClickListener);
                    onClickListenerList.add(deleteClickListener);
                    int width= (int) (Util.getScreenWidth(context)*0.8);
                    BasePopWindow popWindow=new BasePopWindow(context,itemList,null,onClickListenerList,2,width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
                    popWindow.setTextColor(getResources().getColor(R.color.font_blue));
                    popWindow.showPWinParentCenter(ll_modify_building);
                    Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 0.7f);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(MeasurePreviewRoomActivity.this, 1.0f);
                        }
                    });

                }
            });
            holder.gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // position is the floor index from this row; position1 is the room index
                    // inside that floor's grid.
                    showRoomPw(position,position1);
                }
            });

            return convertView;
        }
    }
    class SectionViewHolder{
        public TextView tv_section_name;
        public TextView tv_seeting;
        public NoScrollGridView gv_room;

    }

    private class  RoomAdapter extends BaseAdapter {
        /**
         * Starts empty so a floor whose rooms is null shows an empty grid instead of failing in
         * getCount.
         */
        List<InitFoors.Floor.Room> rooms=new ArrayList<>();

        public  RoomAdapter(List<InitFoors.Floor.Room> rooms){
            if (rooms!=null){
                this.rooms=rooms;
            }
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
            RoomViewHolder viewHolder=null;
            if (convertView==null){
                viewHolder=new RoomViewHolder();
                convertView=View.inflate(context, R.layout.pw_only_text,null);
                viewHolder.tv_room_name= (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (RoomViewHolder) convertView.getTag();
            }
            viewHolder.tv_room_name.setText(rooms.get(position).room_code);
            // Each cell is one seventh of the screen width using integer division; 1080 px gives
            // 154 px.
            viewHolder.tv_room_name.setWidth(Util.getScreenWidth(context)/7);
            viewHolder.tv_room_name.setBackgroundResource(R.drawable.shape_bg_black_rect);

            return convertView;
        }
    }
    class RoomViewHolder{
        public TextView tv_room_name;

    }
}
