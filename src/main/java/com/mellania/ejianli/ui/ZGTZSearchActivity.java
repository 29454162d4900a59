package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.UnitSelectActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search form that fills a TypeSearch and passes it to ExtralNoticeListShowActivity under the
 * extra "mTypeSearch".
 */
public class ZGTZSearchActivity extends BaseActivity {

    private LinearLayout ll_from,ll_unit;
    private CheckBox cb_tab,cb_from;
    private MyGridView gv_state_operate, gvState;
    private TextView tv_start_time,tv_end_time,tv_unit,tv_clear;
    private RelativeLayout rl_start_search;
    private LinearLayout ll_data_search;
    private TypeSearch mTypeSearch;
    private EditText et_key;
    String[] name_state = {
            "已接收","已回复","已驳回","已复检","已销项"};

    /**
     * Status codes match name_state by index, so both arrays must keep the same order. For
     * example, "已驳回" at index 2 is sent as -11.
     */
    int[] name_state_num = {
            0,2,-11,3,1
    };

    List<TypeShow> datas_state = new ArrayList<TypeShow>();
    String[] name_from = {
            "整改通知","BIM","设计图纸","实测实量","分户验收","交房验收","竣工验收","施工报验","监理任务","施工任务"};

    /**
     * Source codes match name_from by index and are not sequential. For example, "BIM" at index 1
     * is sent as 5.
     */
    int[] name_from_num = {
            0,5,9,1,6,2,3,4,8,7
    };

    List<TypeShow> datas_from = new ArrayList<TypeShow>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_data_search_zgtz);
        setBaseTitle("搜索");
        bindViews();

        fetchIntent();

        bindListener();

        initData();
    }

    /**
     * Rows are added in array order and start unchecked. The adapters are created only once and
     * keep references to these same lists.
     */
    private void initData() {
        // 已接收已回复已驳回已复检已销项
        datas_state.add(new TypeShow(name_state[0], false, name_state_num[0]));
        datas_state.add(new TypeShow(name_state[1], false,name_state_num[1]));
        datas_state.add(new TypeShow(name_state[2], false, name_state_num[2]));
        datas_state.add(new TypeShow(name_state[3], false, name_state_num[3]));
        datas_state.add(new TypeShow(name_state[4], false, name_state_num[4]));

        datas_from.add(new TypeShow(name_from[0], false, name_from_num[0]));
        datas_from.add(new TypeShow(name_from[1], false, name_from_num[1]));
        datas_from.add(new TypeShow(name_from[2], false, name_from_num[2]));
        datas_from.add(new TypeShow(name_from[3], false, name_from_num[3]));
        datas_from.add(new TypeShow(name_from[4], false, name_from_num[4]));

        datas_from.add(new TypeShow(name_from[5], false, name_from_num[5]));
        datas_from.add(new TypeShow(name_from[6], false, name_from_num[6]));
        datas_from.add(new TypeShow(name_from[7], false, name_from_num[7]));
        datas_from.add(new TypeShow(name_from[8], false, name_from_num[8]));
        datas_from.add(new TypeShow(name_from[9], false, name_from_num[9]));

        if (Adapter_state == null) {
            Adapter_state = new ChildAdapter(datas_state);
            gvState.setAdapter(Adapter_state);
        }
        if (Adapter_from == null) {
            Adapter_from = new ChildAdapter(datas_from);
            gv_state_operate.setAdapter(Adapter_from);
        }

    }

    private void bindListener() {
        cb_tab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_tab.setText("取消全选");
                } else {
                    cb_tab.setText("全选");
                }
                // Select-all overwrites every item's checked flag, so unticking it clears any
                // individual picks as well.
                Adapter_state.setChecked(isChecked);
            }
        });
        cb_from.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_from.setText("取消全选");
                } else {
                    cb_from.setText("全选");
                }
                Adapter_from.setChecked(isChecked);
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker(1);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker(2);
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // searchKey follows every edit. Clearing et_key in tv_clear therefore also resets
                // searchKey to "".
                mTypeSearch.searchKey = s.toString();
            }
        });
        ll_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitSelectActivity.class);
                intent.putExtra("ishave", "0");
                intent.putExtra("singleType", true);
                intent.putExtra("chose_type", 19);
                // Request code 123 is the one handled in onActivityResult.
                startActivityForResult(intent, 123);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_unit.setText("");
                mTypeSearch.send_unit_id = "";
                et_key.setText("");
                tv_start_time.setText("");
                tv_end_time.setText("");
                mTypeSearch.start_time = "";
                mTypeSearch.end_time = "";
                cb_tab.setChecked(false);
                mTypeSearch.statusList.clear();
                Adapter_state.clearChecked();
                // Source filters are reset only while the source section is visible. When a
                // TypeSearch was passed in, its typeList is kept.
                if(ll_from.getVisibility() == View.VISIBLE){
                    cb_from.setChecked(false);
                    mTypeSearch.typeList.clear();
                    Adapter_from.clearChecked();
                }
            }
        });
        rl_start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExtralNoticeListShowActivity.class);
                // typeList is read from the grid only when the source section is shown; otherwise
                // the incoming value is passed on unchanged. statusList is always replaced from
                // the grid, and it is empty when nothing is ticked.
                if(ll_from.getVisibility() == View.VISIBLE){
                    mTypeSearch.typeList = Adapter_from.getAllCheckded();
                }
                mTypeSearch.statusList = Adapter_state.getAllCheckded();
                intent.putExtra("mTypeSearch",mTypeSearch);
                startActivity(intent);

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the unit as it was. On RESULT_OK the code expects data to
        // carry "name" and "unit_id".
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 123:
                    String name = data.getStringExtra("name");
                    String unit_id = data.getStringExtra("unit_id");
                    tv_unit.setText(name);
                    mTypeSearch.send_unit_id = unit_id;
                    break;

            }
        }

    }
    /**
     * Holds the time picked in the currently open popup. It is reset on every open so that a pick
     * from an earlier popup is not reused.
     */
    private String newTime;
    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View timeView = View.inflate(context,
                R.layout.pw_show_time_picker, null);

        TimePickerView timePicker = (TimePickerView) timeView
                .findViewById(R.id.tpv_base);
        TextView tvCancle = (TextView) timeView
                .findViewById(R.id.tv_cancle);
        TextView tvSubmit = (TextView) timeView
                .findViewById(R.id.tv_submit);
        TextView tvClear= (TextView) timeView
                .findViewById(R.id.tv_clear);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (type) {
                    case 1:
                        if (newTime != null) {
                            tv_start_time.setText(
                                    TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.start_time = newTime;
                        } else {
                            // If the picker was never moved, the current time is stored and the
                            // first 11 characters of the current time string are shown.
                            mTypeSearch.start_time = TimeTools.createTime(TimeTools.getCurTime()) ;
                            tv_start_time.setText(TimeTools.getCurTime().substring(0,11));
                        }
                        break;

                    case 2:
                        if (newTime != null) {
                            tv_end_time.setText(
                                    TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.end_time = newTime;
                        } else {
                            mTypeSearch.end_time = TimeTools.createTime(TimeTools.getCurTime()) ;
                            tv_end_time.setText(TimeTools.getCurTime().substring(0,11));
                        }
                        break;
                }
                pw_timepicker.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        tv_start_time.setText("");
                        mTypeSearch.start_time ="";
                        break;
                    case 2:
                        tv_end_time.setText("");
                        mTypeSearch.end_time ="";
                        break;
                }
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup is open. The dismiss listener restores full alpha,
        // which covers submit, cancel, clear and outside touches.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(timeView);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker
                .setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_data_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });

    }

    private void bindViews() {
        gvState = (MyGridView) findViewById(R.id.gv_state);
        gv_state_operate = (MyGridView) findViewById(R.id.gv_state_operate);

        cb_tab = (CheckBox) findViewById(R.id.cb_tab);
        cb_from = (CheckBox) findViewById(R.id.cb_from);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        ll_data_search = (LinearLayout) findViewById(R.id.ll_data_search);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        ll_from = (LinearLayout) findViewById(R.id.ll_from);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
        et_key = (EditText) findViewById(R.id.et_key);
    }

    private void fetchIntent() {
        // A TypeSearch coming in from the caller is edited in place and the source section is
        // hidden. Without one, a fresh empty TypeSearch is used.
        mTypeSearch = (TypeSearch) getIntent().getSerializableExtra("mTypeSearch");
        if(mTypeSearch == null){
            mTypeSearch = new TypeSearch();
        }else{
            ll_from.setVisibility(View.GONE);
        }
    }

    /**
     * Serializable so it can travel as an Intent extra between the search form and the result
     * list.
     */
    public static class TypeSearch implements Serializable {

        public String inform_title;
        public String searchKey;
        public List<Integer> statusList = new ArrayList<>();
        public List<Integer> typeList = new ArrayList<>();
        public String task_id ;
        public String start_time , end_time ;
        public String send_unit_id;
        public int showSearch = 0;
    }

    /**
     * One cell in a filter grid. type is the code sent in the search, and checked is the state of
     * the cell's checkbox.
     */
    public class TypeShow {
        private TypeShow(String name, boolean checked, int type) {
            this.name = name;
            this.checked = checked;
            this.type = type;
        }
        public String name;
        public boolean checked = false;
        public int type = 0;
    }

    ChildAdapter Adapter_from, Adapter_state;

    /**
     * Binds a filter grid. Checked state lives in the TypeShow items, not in the views, so it
     * survives view recycling.
     */
    public class ChildAdapter extends BaseAdapter {
        public List<TypeShow> datas;
        public int chosePosition = 0;
        public boolean setChecked = false;
        public int checkedType = 1;// 选中的type为1

        public ChildAdapter(List<TypeShow> list) {
            datas = list;
        }

        /**
         * Returns the codes of the checked items in list order, or an empty list if none are
         * checked.
         */
        public List<Integer> getAllCheckded() {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                TypeShow currentTypeShow = datas.get(i);
                if (currentTypeShow.checked) {
                    list.add(currentTypeShow.type);
                }
            }

            return list;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public TypeShow getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_search_checked_zgtz, null);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                viewHolder.line_left = convertView.findViewById(R.id.line_left);
                viewHolder.line_right = convertView.findViewById(R.id.line_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            view = convertView;
            viewHolder.cb.setText(getItem(position).name);
            // 回填选中状态时不触发监听
            setChecked = true;
            viewHolder.cb.setChecked(getItem(position).checked);
            setChecked = false;
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setChecked) {
                        return;
                    }
                    getItem(position).checked = isChecked;
                    // Rebinding keeps the checkbox in line with the item after the user toggles
                    // it.
                    notifyDataSetChanged();
                }
            });
            // Borders assume 4 columns. Column 0 gets a left line, and column 3 or the last item
            // gets a right line. A last item alone in its row gets both. For example, with 10
            // items, positions 0, 4 and 8 get left lines and positions 3, 7 and 9 get right lines.
            // With 5 items, position 4 gets both.
            int positon_each = position % 4;
            if (positon_each == 0 && position == datas.size() - 1) {
                viewHolder.line_left.setVisibility(View.VISIBLE);
                viewHolder.line_right.setVisibility(View.VISIBLE);
            } else if(positon_each == 0){
                viewHolder.line_left.setVisibility(View.VISIBLE);
                viewHolder.line_right.setVisibility(View.GONE);
            }else{
                if(positon_each == 3 || position == datas.size() - 1){
                    viewHolder.line_right.setVisibility(View.VISIBLE);
                    viewHolder.line_left.setVisibility(View.GONE);
                }else{
                    viewHolder.line_right.setVisibility(View.GONE);
                    viewHolder.line_left.setVisibility(View.GONE);
                }
            }

            return view;
        }

        public void setCheckedType(int checkedType) {
            this.checkedType = checkedType;
        }

        /**
         * Sets every item to the same state and rebinds. This is used by the select-all
         * checkboxes.
         */
        public void setChecked(boolean isChecked) {
            for (TypeShow tshow : datas) {
                tshow.checked = isChecked;
            }
            notifyDataSetChanged();
        }
        /**
         * Unticks every item and rebinds. This is used by the clear button.
         */
        public void clearChecked() {
            for (TypeShow tshow : datas) {
                tshow.checked = false;
            }
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        public CheckBox cb;
        public View line_left , line_right;
    }

}
