package com.mellania.ejianli.ui.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SquareLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup screen for a project's non-residential areas. The user picks a sort style, counts and area
 * types, then opens the household preview.
 */
public class MeasureInitActivity extends BaseActivity implements Serializable {
    private TextView tv_project_name;
    private String project_id;
    private String project_name;
    private TextView tv_unit_num_desc;
    private EditText edt_unit_num;
    private TextView tv_section_num_desc;
    private EditText edt_section_num;
    private TextView tv_room_num_desc;
    private EditText edt_room_num;
    private EditText edt_independent_room_num;
    private Button btn_num_style;
    private Button btn_az_style;
    private MyGridView mgv_area_type;
    private MyListView lv_area;
    private Button btn_preview;
    /**
     * The fixed catalogue of area types shown in the grid, in display order. It is built once in
     * initAreaGV.
     */
    private List<RoomTypeBean> list = new ArrayList<>();
    /**
     * The area types currently checked, in the order they were checked. It holds the same objects
     * as list, so count edits made here also show on the grid entries.
     */
    private List<RoomTypeBean> listinit = new ArrayList<>();

    private int peidianNum = 0;
    private int diantiNum = 0;
    private int loutiNum = 0;
    private int zoulangNum = 0;
    private int dixiashiNum = 0;
    private int jingweishiNum = 0;
    private int guandaojinNum = 0;
    private int guodaoNum = 0;
    private int lajijinNum = 0;
    private int shebeishiNum = 0;
    private int qitaNum = 0;

    private MyGvAdapter myGvAdapter;
    private LvAdapter lvAdapter;
    /**
     * Request code for the preview screen. onActivityResult matches it to tell when initialization
     * succeeded.
     */
    private int INIT_PROJECT = 1;//是否初始化成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.measure_init);
        setBaseTitle("初始化");
        // Must run before initData, which sets the title from project_name.
        fetchIntent();
        // Views must be bound before initData, because initAreaGV attaches adapters to them.
        bindViews();
        initData();
        bindListener();
    }

    /**
     * 为控件添加监听方法
     */
    private void bindListener() {
        btn_num_style.setOnClickListener(this);
        btn_az_style.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The two style buttons act as a single choice: the chosen one is selected and red, the
        // other is cleared and black.
        if (id == R.id.btn_num_style) {
            textStyle = 1;
            btn_num_style.setSelected(true);
            btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            btn_az_style.setSelected(false);
            btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else if (id == R.id.btn_az_style) {
            textStyle = 2;
            btn_az_style.setSelected(true);
            btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            btn_num_style.setSelected(false);
            btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else if (id == R.id.btn_preview) {
            Intent intent = new Intent(context, MeasurePreviewHoseHoldActivity.class);
            // 0 means no sort style has been picked yet. Preview is blocked until one is.
            if (textStyle == 0) {
                ToastUtils.shortgmsg(context, "请选择排序方式");
                return;
            }
            intent.putExtra("textStyle", textStyle);
            // A count that is empty or exactly "0" blocks the preview. The value is sent on as
            // trimmed text, not parsed here.
            if (edt_unit_num.getText().toString().isEmpty() || edt_unit_num.getText().toString().equals("0")) {
                ToastUtils.shortgmsg(context, "单元数量不能为空");
                return;
            }
            intent.putExtra("unitNum", edt_unit_num.getText().toString().trim());
            if (edt_section_num.getText().toString().isEmpty() || edt_section_num.getText().toString().equals("0")) {
                ToastUtils.shortgmsg(context, "层数量不能为空");
                return;
            }
            intent.putExtra("sectionNum", edt_section_num.getText().toString().trim());
            if (edt_room_num.getText().toString().isEmpty() || edt_room_num.getText().toString().equals("0")) {
                ToastUtils.shortgmsg(context, "房间数量不能为空");
                return;
            }
            intent.putExtra("roomNum", edt_room_num.getText().toString().trim());
            String independentRoomNum = null;
            // This count is optional. When it is empty or "0", the extra is left out of the intent
            // entirely.
            if (!edt_independent_room_num.getText().toString().isEmpty() && !edt_independent_room_num.getText().toString().equals("0")) {
                independentRoomNum = edt_independent_room_num.getText().toString().trim();
            }
            if (independentRoomNum != null) {
                intent.putExtra("independentRoomNum", independentRoomNum);
            }
            intent.putExtra("project_id", project_id);
            // Only the checked types and their counts go forward, not the full catalogue.
            intent.putExtra("listinit", (Serializable) listinit);
            startActivityForResult(intent, INIT_PROJECT);
        }
    }

    /**
     * Any result other than RESULT_OK keeps this screen open so the inputs can be changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INIT_PROJECT) { // 初始化成功了
                // Passes success back to this screen's own caller with its launching intent, then
                // closes, so both screens leave together.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * 1 = numeric room codes, 2 = letter room codes, 0 = not chosen.
     */
    private int textStyle;

    /**
     * Builds the eleven area types with room_type 2 to 12, each with room_num 1, and attaches both
     * adapters.
     */
    private void initAreaGV() {
        // 配电室
        RoomTypeBean typeBean1 = new RoomTypeBean();
        typeBean1.room_name = "配电室";
        // These room_type values must match the cases in MyGvAdapter's icon switch.
        typeBean1.room_type = 2;
        typeBean1.room_num = 1;
        // 电梯
        RoomTypeBean typeBean2 = new RoomTypeBean();
        typeBean2.room_name = "电梯";
        typeBean2.room_type = 3;
        typeBean2.room_num = 1;
        // 楼梯
        RoomTypeBean typeBean3 = new RoomTypeBean();
        typeBean3.room_name = "楼梯";
        typeBean3.room_type = 4;
        typeBean3.room_num = 1;
        // 走廊
        RoomTypeBean typeBean4 = new RoomTypeBean();
        typeBean4.room_name = "走廊";
        typeBean4.room_type = 5;
        typeBean4.room_num = 1;
        // 地下室
        RoomTypeBean typeBean5 = new RoomTypeBean();
        typeBean5.room_name = "地下室";
        typeBean5.room_type = 6;
        typeBean5.room_num = 1;
        // 警卫室
        RoomTypeBean typeBean6 = new RoomTypeBean();
        typeBean6.room_name = "警卫室";
        typeBean6.room_type = 7;
        typeBean6.room_num = 1;
        // 管道井
        RoomTypeBean typeBean7 = new RoomTypeBean();
        typeBean7.room_name = "管道井";
        typeBean7.room_type = 8;
        typeBean7.room_num = 1;
        // 过道
        RoomTypeBean typeBean8 = new RoomTypeBean();
        typeBean8.room_name = "过道";
        typeBean8.room_type = 9;
        typeBean8.room_num = 1;
        // 垃圾井
        RoomTypeBean typeBean9 = new RoomTypeBean();
        typeBean9.room_name = "垃圾井";
        typeBean9.room_type = 10;
        typeBean9.room_num = 1;
        // 设备室
        RoomTypeBean typeBean10 = new RoomTypeBean();
        typeBean10.room_name = "设备室";
        typeBean10.room_type = 11;
        typeBean10.room_num = 1;
        // 其他
        RoomTypeBean typeBean11 = new RoomTypeBean();
        typeBean11.room_name = "其他";
        typeBean11.room_type = 12;
        typeBean11.room_num = 1;

        list.add(typeBean1);
        list.add(typeBean2);
        list.add(typeBean3);
        list.add(typeBean4);
        list.add(typeBean5);
        list.add(typeBean6);
        list.add(typeBean7);
        list.add(typeBean8);
        list.add(typeBean9);
        list.add(typeBean10);
        list.add(typeBean11);

        myGvAdapter = new MyGvAdapter();
        mgv_area_type.setAdapter(myGvAdapter);

        lvAdapter = new LvAdapter();
        lv_area.setAdapter(lvAdapter);
    }

    private void initData() {
        initAreaGV();
        // Replaces the "初始化" title set in onCreate.
        setBaseTitle(project_name);
    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_unit_num_desc = (TextView) findViewById(R.id.tv_unit_num_desc);
        edt_unit_num = (EditText) findViewById(R.id.edt_unit_num);
        tv_section_num_desc = (TextView) findViewById(R.id.tv_section_num_desc);
        edt_section_num = (EditText) findViewById(R.id.edt_section_num);
        tv_room_num_desc = (TextView) findViewById(R.id.tv_room_num_desc);
        edt_room_num = (EditText) findViewById(R.id.edt_room_num);
        edt_independent_room_num = (EditText) findViewById(R.id.edt_independent_room_num);
        btn_num_style = (Button) findViewById(R.id.btn_num_style);
        btn_az_style = (Button) findViewById(R.id.btn_az_style);
        mgv_area_type = (MyGridView) findViewById(R.id.mgv_area_type);
        lv_area = (MyListView) findViewById(R.id.lv_area);
        btn_preview = (Button) findViewById(R.id.btn_preview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
    }

    /**
     * Grid of all area types. Tapping a cell toggles whether that type is in listinit.
     */
    private class MyGvAdapter extends BaseAdapter {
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
            ViewHolder holder;
            final View rootView;
            if (convertView == null) {
                holder = new ViewHolder();
                rootView = View.inflate(context, R.layout.item_init_house_hold, null);
                holder.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
                holder.sq_room = (SquareLayout) rootView.findViewById(R.id.sq_room);
                rootView.setTag(holder);
            } else {
                rootView = convertView;
                holder = (ViewHolder) rootView.getTag();
            }
            // Every bind sets the icon from room_type. A type outside 2 to 12 keeps whatever icon
            // the recycled view already had.
            switch (list.get(position).room_type) {
                case 2:// 配电室
                    holder.iv_icon.setBackgroundResource(R.drawable.peidianshi);
                    break;
                case 3:// 电梯
                    holder.iv_icon.setBackgroundResource(R.drawable.dianti_selector);
                    break;
                case 4:// 楼梯
                    holder.iv_icon.setBackgroundResource(R.drawable.louti_selector);
                    break;
                case 5:// 走廊
                    holder.iv_icon.setBackgroundResource(R.drawable.zoulang_selector);
                    break;
                case 6:// 地下室
                    holder.iv_icon.setBackgroundResource(R.drawable.dixiashi_selector);
                    break;
                case 7:// 警卫室
                    holder.iv_icon.setBackgroundResource(R.drawable.jinweishi_selector);
                    break;
                case 8:// 管道井
                    holder.iv_icon.setBackgroundResource(R.drawable.guandaojin_selector);
                    break;
                case 9:// 过道
                    holder.iv_icon.setBackgroundResource(R.drawable.guodao_selector);
                    break;
                case 10:// 垃圾井
                    holder.iv_icon.setBackgroundResource(R.drawable.lajijin_selector);
                    break;
                case 11:// 设备室
                    holder.iv_icon.setBackgroundResource(R.drawable.shebeishi_selector);
                    break;
                case 12:// 其他
                    holder.iv_icon.setBackgroundResource(R.drawable.qita_selector);
                    break;
            }
            holder.tv_name.setText(list.get(position).room_name);
            // The selected state drives the selector drawables, so the checked types look
            // highlighted.
            if (list.get(position).room_checked) {
                holder.iv_icon.setSelected(true);
            } else {
                holder.iv_icon.setSelected(false);
            }

            // The listener is set on every bind because recycled views change position.
            holder.sq_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).room_checked) {
                        list.get(position).room_checked = false;
                        // Unchecking resets the count to 1, so the type starts at 1 the next time
                        // it is checked.
                        listinit.remove(list.get(position));
                        list.get(position).room_num = 1;
                    } else {
                        list.get(position).room_checked = true;
                        listinit.add(list.get(position));
                    }
                    // Both lists read the same beans, so both must be refreshed.
                    myGvAdapter.notifyDataSetChanged();
                    lvAdapter.notifyDataSetChanged();
                }
            });
            return rootView;
        }
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public SquareLayout sq_room;

    }

    /**
     * List of the checked area types, with minus and plus buttons for each count.
     */
    private class LvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listinit.size();
        }

        @Override
        public Object getItem(int position) {
            return listinit.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LvViewHolder holder = null;
            View rootView;
            if (convertView == null) {
                holder = new LvViewHolder();

                rootView = View.inflate(context, R.layout.item_init_area, null);

                holder.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
                holder.iv_del = (ImageView) rootView.findViewById(R.id.iv_del);
                holder.iv_add = (ImageView) rootView.findViewById(R.id.iv_add);
                holder.tv_num = (TextView) rootView.findViewById(R.id.tv_num);

                rootView.setTag(holder);
            } else {
                rootView = convertView;
                holder = (LvViewHolder) rootView.getTag();
            }
            holder.tv_name.setText(listinit.get(position).room_name);
            holder.tv_num.setText(listinit.get(position).room_num + "");

            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count reaching 0 or below removes the type completely. Example: count 1,
                    // tap minus, count 0, type removed.
                    listinit.get(position).room_num = listinit.get(position).room_num - 1;
                    if (listinit.get(position).room_num <= 0) {
                        // Finds the grid entry by room_type, since each type appears once in list.
                        // It unchecks the entry and restores its count to 1.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).room_type == listinit.get(position).room_type) {
                                list.get(i).room_checked = false;
                                list.get(i).room_num = 1;
                                myGvAdapter.notifyDataSetChanged();
                            }
                        }
                        // Removal comes last because the loop above still reads this entry's
                        // room_type.
                        listinit.remove(listinit.get(position));
                    }
                    lvAdapter.notifyDataSetChanged();
                }
            });

            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count has no upper limit here.
                    listinit.get(position).room_num = listinit.get(position).room_num + 1;
                    lvAdapter.notifyDataSetChanged();
                }
            });
            return rootView;
        }
    }

    static class LvViewHolder {
        public TextView tv_name;
        public TextView tv_num;
        public ImageView iv_del;
        public ImageView iv_add;
    }
}
