package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ExtralNoticeListShowActivity;
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.UnitSelectActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

public class RectificationNoticeFragment extends BaseFragment {


    private View view;

    private MyGridView gvState;
    private MyGridView gv_state_operate;
    private CheckBox cb_tab;
    private CheckBox cb_from;

    private TextView tv_end_time;
    private TextView tv_start_time;
    private LinearLayout ll_data_search;
    private TextView tv_unit;
    private EditText et_key;
    private LinearLayout ll_from;
    private ZGTZSearchActivity.TypeSearch mTypeSearch;
    private RelativeLayout rl_start_search;
    private TextView tv_clear;
    private LinearLayout ll_unit;


    @Override
    public View initView() {
        // The order matters: bindViews must run first because fetchIntent hides ll_from, and
        // initDatas creates the adapters that the check-all listeners call.
        view = createViewLoad(R.layout.activity_data_search_zgtz, 0, R.id.ll_rectification);
        bindViews();
        fetchIntent();
        bindListener();
        initDatas();

        return view;


    }

    private void fetchIntent() {
        // getArguments() must be non-null here. A TypeSearch under "mTypeSearch" is optional.
        mTypeSearch = (ZGTZSearchActivity.TypeSearch) getArguments().getSerializable("mTypeSearch");
        // With no TypeSearch, a new empty one is used and the source section stays visible. With
        // one supplied, the section is hidden and the typeList it carries is sent unchanged by the
        // search button.
        if (mTypeSearch == null) {
            mTypeSearch = new ZGTZSearchActivity.TypeSearch();
        } else {
            ll_from.setVisibility(View.GONE);
        }
    }

    private void initDatas() {
        // Each label is paired with its code by index, so name_state and name_state_num must stay
        // the same length and in the same order.
        datas_state.add(new TypeShow(name_state[0], false, name_state_num[0]));
        datas_state.add(new TypeShow(name_state[1], false, name_state_num[1]));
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
        // The adapters are created only once, but they hold the same list objects that were just
        // filled.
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
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    cb_tab.setText("取消全选");
                } else {
                    cb_tab.setText("全选");
                }
                // This changes only the model and redraws. The adapter's guard keeps the item
                // listeners from writing these values back.
                Adapter_state.setChecked(isChecked);
            }
        });


        cb_from.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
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
                // 1 selects the start field and 2 the end field in showTimePicker.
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
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs on every edit, including et_key.setText("") in the clear handler, so
                // clearing the box also resets searchKey.
                mTypeSearch.searchKey = editable.toString();
            }
        });


        ll_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UnitSelectActivity.class);
                intent.putExtra("ishave", "0");
                intent.putExtra("singleType", true);
                intent.putExtra("chose_type", 19);
                // A result comes back through onActivityResult with request code 123.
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
                // Unchecking fires the cb_tab listener, which clears every state item. If the box
                // was already unchecked, the listener does not run, so the items are cleared here too.
                cb_tab.setChecked(false);
                Adapter_state.setChecked(false);
                mTypeSearch.statusList.clear();

                // When ll_from is hidden, typeList came from the arguments and is kept.
                if (ll_from.getVisibility() == View.VISIBLE) {
                    cb_from.setChecked(false);
                    Adapter_from.setChecked(false);
                    mTypeSearch.typeList.clear();
                }
            }
        });


        rl_start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExtralNoticeListShowActivity.class);

                // statusList is always rebuilt from the grid. typeList is rebuilt only when the
                // source grid is shown. If nothing is checked, an empty list is sent.
                if (ll_from.getVisibility() == View.VISIBLE) {
                    //如果ll_from是可视的，那么就去添加type的内容
                    mTypeSearch.typeList = Adapter_from.getAllCheckded();
                }
                mTypeSearch.statusList = Adapter_state.getAllCheckded();

                intent.putExtra("mTypeSearch", mTypeSearch);

                startActivity(intent);


            }
        });
    }

    private String newTime;

    private void showTimePicker(final int type) {
        // Reset so a value picked in an earlier popup is not applied to this one.
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        final TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String times) {
                newTime = TimeTools.createTime(times);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        // newTime is set only when the picker reports a change. Confirming without
                        // touching it falls back to the current time.
                        if (newTime != null) {
                            tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.start_time = newTime;
                        } else {//如果点击确定，但是没有选择时间，那么就默认是选择的当前时间

                            mTypeSearch.start_time = TimeTools.createTime(TimeTools.getCurTime());
                            tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                        break;
                    case 2:
                        if (newTime != null) {
                            tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.end_time = newTime;
                        } else {
                            mTypeSearch.end_time = TimeTools.createTime(TimeTools.getCurTime());
                            tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                        break;
                }


                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (type) {
                    case 1:
                        tv_start_time.setText("");
                        mTypeSearch.start_time = "";

                        break;
                    case 2:
                        tv_end_time.setText("");
                        mTypeSearch.end_time = "";
                        break;


                }


                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the popup is open. The dismiss listener restores full opacity on
        // every way of closing it.
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_data_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });


    }

    String name_state[] = new String[]{"已接收", "已回复", "已驳回", "已复检", "已销项"};

    /**
     * These are codes sent in statusList and are not positions. For example, checking "已驳回" (index
     * 2) adds -11.
     */
    int name_state_num[] = new int[]{0, 2, -11, 3, 1};
    List<TypeShow> datas_state = new ArrayList<>();
    String name_from[] = new String[]{"整改通知", "BIM", "设计图纸", "实测实量", "分户验收", "交房验收", "竣工验收",
            "施工报验", "监理任务", "施工任务",};
    /**
     * Index-paired with name_from. Checking "BIM" (index 1) adds 5 to typeList.
     */
    int name_from_num[] = new int[]{0, 5, 9, 1, 6, 2, 3, 4, 8, 7};
    List<TypeShow> datas_from = new ArrayList<>();

    /**
     * 标签对应的成员
     */
    public class TypeShow {

        public String name;

        public boolean checked = false;

        public int type = 0;

        private TypeShow(String name, boolean checked, int type) {
            super();
            this.name = name;
            this.checked = checked;
            this.type = type;
        }

    }

    /**
     * 状态标签的适配器
     */
    public class ChildAdapter extends BaseAdapter {

        public List<TypeShow> datas;


        public int chosePosition = 0;
        /**
         * This guard exists because cb.setChecked below would otherwise fire the listener left on
         * a recycled CheckBox, which still points at its previous position, and write that value
         * into the wrong item.
         */
        public boolean setChecked = false;//记录当前的勾选是用户触发还是程序触发
        public int checkedType = 1;

        public void setCheckedType(int checkedType) {
            this.checkedType = checkedType;
        }

        /**
         * 当用户点击全选按钮，就回调这个方法，来设置所有选项
         */
        public void setChecked(boolean flag) {

            // Sets every item and redraws. On an empty list it only redraws.
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).checked = flag;
            }
            notifyDataSetChanged();
        }

        public ChildAdapter(List<TypeShow> datas) {
            super();
            this.datas = datas;
        }

        /**
         * 当用户点击检索的时候,把所有选择的项全部返回回去.
         */
        public List<Integer> getAllCheckded() {
            // Returns the codes in list order as a new list each call, or an empty list if nothing
            // is checked.
            List<Integer> datasChecked = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).checked) {
                    datasChecked.add(datas.get(i).type);
                }
            }
            return datasChecked;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public TypeShow getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convert_view, ViewGroup parent) {
            View view;
            ViewHolder view_hold;
            if (convert_view == null) {
                view = View.inflate(context, R.layout.item_search_checked_zgtz, null);
                view_hold = new ViewHolder();
                view_hold.cb = (CheckBox) view.findViewById(R.id.cb);
                view_hold.line_left = view.findViewById(R.id.line_left);
                view_hold.line_right = view.findViewById(R.id.line_right);

                view.setTag(view_hold);
            } else {
                view = convert_view;
                view_hold = (ViewHolder) view.getTag();
            }
            view_hold.cb.setText(getItem(position).name);
            // 程序设置勾选状态时，不让旧的监听改动数据
            setChecked = true;
            view_hold.cb.setChecked(getItem(position).checked);
            setChecked = false;
            view_hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {

                    if (setChecked) {

                        return;
                    }

                    // position is captured per bind, so this writes to the item currently shown in
                    // this cell.
                    getItem(position).checked = isChecked;
                    ChildAdapter.this.notifyDataSetChanged();
                }
            });
            // Rows are treated as four cells. Column 0 gets a left line, and column 3 or the final
            // item gets a right line. With 5 items, position 4 is column 0 and also last, so it
            // gets both. With 10 items, position 8 gets the left line only and position 9 the
            // right line only.
            int pos = (position % 4);

            if (pos == 0 && position == datas.size() - 1) {
                view_hold.line_left.setVisibility(View.VISIBLE);
                view_hold.line_right.setVisibility(View.VISIBLE);
            } else if (pos == 0) {
                view_hold.line_left.setVisibility(View.VISIBLE);
                view_hold.line_right.setVisibility(View.GONE);
            } else if (pos == 3 || position == datas.size() - 1) {
                view_hold.line_right.setVisibility(View.VISIBLE);
                view_hold.line_left.setVisibility(View.GONE);
            } else {
                view_hold.line_right.setVisibility(View.GONE);
                view_hold.line_left.setVisibility(View.GONE);
            }
            return view;
        }

    }

    static class ViewHolder {
        public CheckBox cb;
        public View line_right;
        public View line_left;


    }

    private void bindViews() {
        gvState = (MyGridView) view.findViewById(R.id.gv_state);
        gv_state_operate = (MyGridView) view.findViewById(R.id.gv_state_operate);
        cb_tab = (CheckBox) view.findViewById(R.id.cb_tab);
        cb_from = (CheckBox) view.findViewById(R.id.cb_from);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        ll_data_search = (LinearLayout) view.findViewById(R.id.ll_data_search);
        ll_unit = (LinearLayout) view.findViewById(R.id.ll_unit);

        ll_from = (LinearLayout) view.findViewById(R.id.ll_from);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        rl_start_search = (RelativeLayout) view.findViewById(R.id.rl_start_search);
        et_key = (EditText) view.findViewById(R.id.et_key);

    }


    ChildAdapter Adapter_state;
    ChildAdapter Adapter_from;


}
