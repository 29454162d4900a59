package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.house.ModifyBuildingActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SquareLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup screen for a building's layout. The user picks a model (floors or car park), a sort style,
 * the counts, and the auxiliary area types, then previews the result in ModifyBuildingActivity.
 */
public class InitActivity extends BaseActivity implements Serializable {
    private MyListView
            lv_area;
    private MyGridView
            mgv_area_type;
    private EditText edt_section_down_num, edt_section_up_num,
            edt_unit_num, edt_room_num, edt_section_num, edt_independent_room_num;
    private Button btn_num_style, btn_car, btn_floor;
    private Button btn_az_style;
    private Button btn_preview;
    private String project_id;
    private String project_name;
    private TextView tv_project_name, tv_unit_num_desc, tv_section_num_desc, tv_room_num_desc;

    /**
     * All auxiliary area types shown in the grid. listinit holds the same bean objects, not
     * copies, so a count changed in the list view is also seen here.
     */
    private List<RoomTypeBean> list = new ArrayList<>();
    /**
     * Area types the user has checked, in the order they were checked. These are sent to the
     * preview with their room_num counts.
     */
    private List<RoomTypeBean> listinit = new ArrayList<>();

    private int peidianNum = 0, diantiNum = 0, loutiNum = 0, zoulangNum = 0, dixiashiNum = 0,
            jingweishiNum = 0, guandaojinNum = 0, guodaoNum = 0,
            lajijinNum = 0, shebeishiNum = 0, qitaNum = 0;

    private MyGvAdapter myGvAdapter;
    private LvAdapter lvAdapter;
    private LinearLayout ll_section_num;
    private String modelStyle, unit_desc, section_desc, room_desc;
    private int textStyle;    //排序方式：1==数字排序 2==按字母排序
    /**
     * Request code for the preview. onActivityResult only reacts to this code.
     */
    private int INIT_PROJECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_init);
        setBaseTitle("初始化单位工程信息");

        // fetchIntent must run before initData, because initData shows project_name. bindViews
        // must run before initData and bindListener, which use the views.
        fetchIntent();
        bindViews();
        initData();

        bindListener();
    }

    private void bindListener() {
        btn_num_style.setOnClickListener(this);
        btn_az_style.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        btn_car.setOnClickListener(this);
        btn_floor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_num_style:  //数字排序
                textStyle = 1;
                btn_num_style.setSelected(true);
                btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                btn_az_style.setSelected(false);
                btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                break;
            case R.id.btn_az_style:
                textStyle = 2;
                btn_az_style.setSelected(true);
                btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
                btn_num_style.setSelected(false);
                btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
                break;
            case R.id.btn_floor: //层建
                initModelStyle("1", btn_floor);
                break;
            case R.id.btn_car: //站场
                initModelStyle("2", btn_car);
                break;
            case R.id.btn_preview: //预览
                Intent intent = new Intent(context, ModifyBuildingActivity.class);
                // 0 is the field's default and means no sort style was chosen yet, so preview is
                // refused until one of the two buttons sets 1 or 2.
                if (textStyle == 0) {
                    ToastUtils.shortgmsg(context, "请选择排序方式");
                    return;
                } else {
                    intent.putExtra("textStyle", textStyle);
                }

                // Only an empty string or the exact text "0" is rejected. In car park mode this
                // field holds the level count.
                if (edt_unit_num.getText().toString().isEmpty()
                        || edt_unit_num.getText().toString().equals("0")) {
                    ToastUtils.shortgmsg(context, "单元数量不能为空");
                    return;
                } else {
                    // unitNum and roomNum are sent as trimmed strings, while the section counts
                    // below are sent as parsed ints. The receiver must read each with the matching
                    // type.
                    intent.putExtra("unitNum", edt_unit_num.getText().toString().trim());
                }

                // Never null here, because initData always selects model "1" before any click can
                // reach preview.
                intent.putExtra("modelStyle", modelStyle);

                if ("1".equals(modelStyle)) {
                    // In floor mode the request is blocked only when both the above-ground and
                    // below-ground counts are blank. One of them may be left empty.
                    if (StringUtil.isNullOrEmpty(edt_section_up_num.getText().toString().trim())
                            && StringUtil.isNullOrEmpty(edt_section_down_num.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请输入层数量");
                        return;
                    } else {
                        intent.putExtra("sectionUpNum", Util.parseInt(edt_section_up_num.getText().toString().trim()));
                        intent.putExtra("sectionDownNum", Util.parseInt(edt_section_down_num.getText().toString().trim()));
                    }
                } else {
                    // Car park mode uses the single section field, whose label reads as the zone
                    // count.
                    if (edt_section_num.getText().toString().isEmpty()
                            || edt_section_num.getText().toString().equals("0")) {
                        ToastUtils.shortgmsg(context, section_desc + "不能为空");
                        return;
                    } else {
                        intent.putExtra("sectionNum", Util.parseInt(edt_section_num.getText().toString().trim()));
                    }
                }

                if (edt_room_num.getText().toString().isEmpty()
                        || edt_room_num.getText().toString().equals("0")) {
                    ToastUtils.shortgmsg(context, "房间数量不能为空");
                    return;
                } else {
                    intent.putExtra("roomNum", edt_room_num.getText().toString().trim());
                }
                // 独立房间数量为选填项
                String num = null;
                if (!edt_independent_room_num.getText().toString().isEmpty()
                        && !edt_independent_room_num.getText().toString().equals("0")) {
                    num = edt_independent_room_num.getText().toString().trim();
                }
                if (num != null) {
                    intent.putExtra("independentRoomNum", num);
                }
                intent.putExtra("project_id", project_id);
                intent.putExtra("listinit", (Serializable) listinit);
                startActivityForResult(intent, INIT_PROJECT);
                break;
        }
    }

    /**
     * Switches between model "1" (floors) and "2" (car park). Only the labels, hints and which
     * section inputs are visible change. Values already typed stay in the fields.
     */
    private void initModelStyle(String modelStyle, Button button) {
        this.modelStyle = modelStyle;
        if ("2".equals(modelStyle)) {
            unit_desc = "层数量";
            section_desc = "区数量";
            room_desc = "每区车位数";

            edt_section_num.setVisibility(View.VISIBLE);
            ll_section_num.setVisibility(View.GONE);
            edt_unit_num.setHint("请输入层数量...");
            edt_room_num.setHint("请输入每区车位数...");
        } else {
            unit_desc = "单元数量";
            section_desc = "层数量";
            room_desc = "每层房数";

            ll_section_num.setVisibility(View.VISIBLE);
            edt_section_num.setVisibility(View.GONE);
            edt_unit_num.setHint("请输入此楼共有几个单元...");
            edt_room_num.setHint("请输入每单元每层的房间数量...");
        }
        tv_unit_num_desc.setText(unit_desc + ":");
        tv_section_num_desc.setText(section_desc + ":");
        tv_room_num_desc.setText(room_desc + ":");

        // Both model buttons are reset first, so exactly one ends up selected and shown in red.
        btn_floor.setSelected(false);
        btn_floor.setTextColor(getResources().getColor(R.color.bg_gray));
        btn_car.setSelected(false);
        btn_car.setTextColor(getResources().getColor(R.color.bg_gray));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.font_red));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the preview succeeds, this screen passes its own launch
        // intent back as the result and closes, so the caller sees success as well.
        if (resultCode == RESULT_OK && requestCode == INIT_PROJECT) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Builds the fixed catalogue of area types. Each room_type from 2 to 12 must have a matching
     * icon case in MyGvAdapter.getView. Every type starts with a count of 1.
     */
    private void initAreaGV() {
        RoomTypeBean peidianBean = new RoomTypeBean();
        peidianBean.room_name = "配电室";
        peidianBean.room_type = 2;
        peidianBean.room_num = 1;
        RoomTypeBean diantiBean = new RoomTypeBean();
        diantiBean.room_name = "电梯";
        diantiBean.room_type = 3;
        diantiBean.room_num = 1;
        RoomTypeBean loutiBean = new RoomTypeBean();
        loutiBean.room_name = "楼梯";
        loutiBean.room_type = 4;
        loutiBean.room_num = 1;
        RoomTypeBean zoulangBean = new RoomTypeBean();
        zoulangBean.room_name = "走廊";
        zoulangBean.room_type = 5;
        zoulangBean.room_num = 1;
        RoomTypeBean dixiashiBean = new RoomTypeBean();
        dixiashiBean.room_name = "地下室";
        dixiashiBean.room_type = 6;
        dixiashiBean.room_num = 1;
        RoomTypeBean jingweishiBean = new RoomTypeBean();
        jingweishiBean.room_name = "警卫室";
        jingweishiBean.room_type = 7;
        jingweishiBean.room_num = 1;
        RoomTypeBean guandaojinBean = new RoomTypeBean();
        guandaojinBean.room_name = "管道井";
        guandaojinBean.room_type = 8;
        guandaojinBean.room_num = 1;
        RoomTypeBean guodaoBean = new RoomTypeBean();
        guodaoBean.room_name = "过道";
        guodaoBean.room_type = 9;
        guodaoBean.room_num = 1;
        RoomTypeBean lajijinBean = new RoomTypeBean();
        lajijinBean.room_name = "垃圾井";
        lajijinBean.room_type = 10;
        lajijinBean.room_num = 1;
        RoomTypeBean shebeishiBean = new RoomTypeBean();
        shebeishiBean.room_name = "设备室";
        shebeishiBean.room_type = 11;
        shebeishiBean.room_num = 1;
        RoomTypeBean qitaBean = new RoomTypeBean();
        qitaBean.room_name = "其他";
        qitaBean.room_type = 12;
        qitaBean.room_num = 1;

        list.add(peidianBean);
        list.add(diantiBean);
        list.add(loutiBean);
        list.add(zoulangBean);
        list.add(dixiashiBean);
        list.add(jingweishiBean);
        list.add(guandaojinBean);
        list.add(guodaoBean);
        list.add(lajijinBean);
        list.add(shebeishiBean);
        list.add(qitaBean);

        myGvAdapter = new MyGvAdapter();
        mgv_area_type.setAdapter(myGvAdapter);
        lvAdapter = new LvAdapter();
        lv_area.setAdapter(lvAdapter);
    }

    private void initData() {
        initAreaGV();
        setBaseTitle("初始化单位工程信息");
        tv_project_name.setText(project_name);
        // Floor mode is the default, so labels, hints and modelStyle are set before the user
        // touches anything.
        initModelStyle("1", btn_floor);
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
        btn_floor = (Button) findViewById(R.id.btn_floor);
        btn_car = (Button) findViewById(R.id.btn_car);
        ll_section_num = (LinearLayout) findViewById(R.id.ll_section_num);
        edt_section_down_num = (EditText) findViewById(R.id.edt_section_down_num);
        edt_section_up_num = (EditText) findViewById(R.id.edt_section_up_num);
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
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_init_house_hold, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.sq_room = (SquareLayout) view.findViewById(R.id.sq_room);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // room_type values outside 2..12 hit no case and keep whatever background the recycled
            // view last had.
            switch (list.get(position).room_type) {
                case 2:
                    holder.iv_icon.setBackgroundResource(R.drawable.peidianshi);
                    break;
                case 3:
                    holder.iv_icon.setBackgroundResource(R.drawable.dianti_selector);
                    break;
                case 4:
                    holder.iv_icon.setBackgroundResource(R.drawable.louti_selector);
                    break;
                case 5:
                    holder.iv_icon.setBackgroundResource(R.drawable.zoulang_selector);
                    break;
                case 6:
                    holder.iv_icon.setBackgroundResource(R.drawable.dixiashi_selector);
                    break;
                case 7:
                    holder.iv_icon.setBackgroundResource(R.drawable.jinweishi_selector);
                    break;
                case 8:
                    holder.iv_icon.setBackgroundResource(R.drawable.guandaojin_selector);
                    break;
                case 9:
                    holder.iv_icon.setBackgroundResource(R.drawable.guodao_selector);
                    break;
                case 10:
                    holder.iv_icon.setBackgroundResource(R.drawable.lajijin_selector);
                    break;
                case 11:
                    holder.iv_icon.setBackgroundResource(R.drawable.shebeishi_selector);
                    break;
                case 12:
                    holder.iv_icon.setBackgroundResource(R.drawable.qita_selector);
                    break;
            }
            holder.tv_name.setText(list.get(position).room_name);
            // Both branches are needed, because a recycled view may still carry the previous
            // item's selected state.
            if (list.get(position).room_checked) {
                holder.iv_icon.setSelected(true);
            } else {
                holder.iv_icon.setSelected(false);
            }
            holder.sq_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On uncheck, the bean is removed from listinit and its count is reset to 1,
                    // so checking it again starts from 1. On check, the same bean object is
                    // appended to listinit.
                    if (list.get(position).room_checked) {
                        list.get(position).room_checked = false;
                        listinit.remove(list.get(position));
                        list.get(position).room_num = 1;
                    } else {
                        list.get(position).room_checked = true;
                        listinit.add(list.get(position));
                    }
                    // Both adapters refresh, because the grid highlight and the selected list
                    // change together.
                    myGvAdapter.notifyDataSetChanged();
                    lvAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * List of checked area types with minus and plus controls for each type's count.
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
            LvViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new LvViewHolder();
                view = View.inflate(context, R.layout.item_init_area, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
                holder.iv_add = (ImageView) view.findViewById(R.id.iv_add);
                holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (LvViewHolder) view.getTag();
            }
            holder.tv_name.setText(listinit.get(position).room_name);
            holder.tv_num.setText(listinit.get(position).room_num + "");
            // The listeners capture position and are rebound on every getView. After
            // notifyDataSetChanged redraws the list, positions match listinit again.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listinit.get(position).room_num--;
                    // When a count drops to 0, the type is treated as unchecked. The grid bean
                    // with the same room_type is unselected and reset to 1, then the bean is
                    // removed from listinit. Example: a count of 1 minus one gives 0, so the row
                    // disappears and the grid cell is no longer selected.
                    if (listinit.get(position).room_num <= 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).room_type == listinit.get(position).room_type) {
                                list.get(i).room_checked = false;
                                list.get(i).room_num = 1;
                                myGvAdapter.notifyDataSetChanged();
                            }
                        }
                        listinit.remove(listinit.get(position));
                    }
                    lvAdapter.notifyDataSetChanged();
                }
            });
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper limit on the count.
                    listinit.get(position).room_num++;
                    lvAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public SquareLayout sq_room;
    }

    static class LvViewHolder {
        public TextView tv_name;
        public TextView tv_num;
        public ImageView iv_del;
        public ImageView iv_add;
    }
}
