package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.SearchSgbyShowListActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SgbySearchActivity extends BaseActivity {

    private RadioGroup rg;
    private RadioButton rbMy;
    private RadioButton rbAll;
    private MyGridView gvState;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvStartTimeComplete;
    private TextView tvEndTimeComplete;
    private EditText edtKey;
    private ImageView ivDeleteDataName;
    private TextView tvListName;
    private LinearLayout llChooseUnit;
    private TextView tvUnitName;
    private LinearLayout llChosePeople;
    private TextView tvUserName;
    private TextView searchBadge;
    private RelativeLayout rlStartSearch;
    private TextView tvClear;
    private LinearLayout llDataSearch;
    private LinearLayout ll_all;
    private MyGridView gv_state_operate;

    String[] name_state_sg = {"全部", "待报验", "报验中", "待验收", "验收中", "已验收"};
    /**
     * Pairs with name_state_sg by index, so both arrays must keep the same length and order.
     */
    int[] conditionArr_sg = {-1, 6, 1, 2, 3, 8};
    String[] name_state_js = {"全部", "待报验", "报验中", "待验收", "验收中", "已验收"};
    String[] name_state_jl = {"待报验", "已报验", "执行中", "已完成"};
    List<TypeShow> datas_state = new ArrayList<>();
    List<TypeShow> datas_operate_state = new ArrayList<>();
    ChildAdapter Adapter_state;
    ChildAdapter Adapter_operate;
    String[] name_state_operator = {"全部", "创建任务", "上报监理", "转签", "执行验收", "任务结束"};
    /**
     * Pairs with name_state_operator by index: 全部 -1, 创建任务 1, 上报监理 7, 转签 4, 执行验收 2, 任务结束 3.
     */
    int[] conditionArr_operator = {-1, 1, 7, 4, 2, 3};
    private TypeSearch mTypeSearch = new TypeSearch();
    public int CHOSE_PERSON = 1;
    private TextView tv_operate_name;
    private LinearLayout ll_chose_opreate_people;
    private String operate_id = "";
    private String operate_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_data_search_sgby);
        fetchIntent();
        setBaseTitle("搜索");
        // Views must be bound before listeners and data setup, since both use them.
        bindViews();
        bindListener();
        initData();
    }

    /**
     * Fills the state grid according to the current unit. isCurrentUnitIsShigongfang and
     * isCurrentUnitIsJiafang share the same six labels and codes, while isCurrentUnitIsJianli gets
     * its own codes. all is set to 0 for isCurrentUnitIsJianli and 1 for isCurrentUnitIsJiafang;
     * otherwise it keeps the field default of 1.
     */
    private void initData() {
        if (Util.isCurrentUnitIsShigongfang(activity)) {
            // Each entry takes its label and code from the same index. Only the first entry starts
            // checked.
            datas_state.add(new TypeShow(name_state_sg[0], true, conditionArr_sg[0]));
            datas_state.add(new TypeShow(name_state_sg[1], false, conditionArr_sg[1]));
            datas_state.add(new TypeShow(name_state_sg[2], false, conditionArr_sg[2]));
            datas_state.add(new TypeShow(name_state_sg[3], false, conditionArr_sg[3]));
            datas_state.add(new TypeShow(name_state_sg[4], false, conditionArr_sg[4]));
            datas_state.add(new TypeShow(name_state_sg[5], false, conditionArr_sg[5]));
        } else if (Util.isCurrentUnitIsJianli(activity)) {
            // The my/all switch is hidden here, so mTypeSearch.all keeps the value set below,
            // also after clear().
            ll_all.setVisibility(View.GONE);
            datas_state.add(new TypeShow("全部", true, -1));
            datas_state.add(new TypeShow(name_state_jl[0], false, 0));
            datas_state.add(new TypeShow(name_state_jl[1], false, 1));
            int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
            int userlevel = Util.parseInt(SpUtils.getInstance(context).getString("userlevel", ""));
            // 执行中 carries condition 3 when userlevel is 2 or level is 1, and 2 otherwise. Both
            // values are read from SpUtils as strings and parsed to ints.
            if (userlevel == 2 || (Util.isCurrentUnitIsJianli(context)
                && level == 1)) {
                datas_state.add(new TypeShow(name_state_jl[2], false, 3));
            } else {
                datas_state.add(new TypeShow(name_state_jl[2], false, 2));
            }
            // 已完成 uses condition 8, which shares choseOperate's full list with -1.
            datas_state.add(new TypeShow(name_state_jl[3], false, 8));
            mTypeSearch.all = 0;

        } else if (Util.isCurrentUnitIsJiafang(activity)) {
            ll_all.setVisibility(View.GONE);
            datas_state.add(new TypeShow(name_state_sg[0], true, conditionArr_sg[0]));
            datas_state.add(new TypeShow(name_state_sg[1], false, conditionArr_sg[1]));
            datas_state.add(new TypeShow(name_state_sg[2], false, conditionArr_sg[2]));
            datas_state.add(new TypeShow(name_state_sg[3], false, conditionArr_sg[3]));
            datas_state.add(new TypeShow(name_state_sg[4], false, conditionArr_sg[4]));
            datas_state.add(new TypeShow(name_state_sg[5], false, conditionArr_sg[5]));
            mTypeSearch.all = 1;
        }

        // The adapter wraps datas_state as filled above and is created only once.
        if (Adapter_state == null) {
            Adapter_state = new ChildAdapter(datas_state);
            gvState.setAdapter(Adapter_state);
        }
        // Starts with the full operator list, the same as for the 全部 state (-1).
        choseOperate(-1);
    }

    /**
     * Rebuilds the operator-type grid for a state condition code. Every case starts with 全部 (-1)
     * checked, which matches the chosePosition of 0 set below. A code with no case leaves the list
     * empty.
     */
    public void choseOperate(int position) {
        datas_operate_state.clear();
        if (Util.isCurrentUnitIsJianli(activity)) {
            switch (position) {
                case 0://待报验
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    break;
                case 1://已报验
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    break;
                case 2://执行中
                // 执行中 is stored as 2 or 3 depending on the user's level, so both codes get the
                // same five entries.
                case 3:
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    datas_operate_state.add(new TypeShow(name_state_operator[4], false, conditionArr_operator[4]));
                    break;
                case -1:
                case 8:
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    datas_operate_state.add(new TypeShow(name_state_operator[4], false, conditionArr_operator[4]));
                    datas_operate_state.add(new TypeShow(name_state_operator[5], false, conditionArr_operator[5]));
                    break;
            }
        } else {
            switch (position) {
                case -1:
                case 8:
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    datas_operate_state.add(new TypeShow(name_state_operator[4], false, conditionArr_operator[4]));
                    datas_operate_state.add(new TypeShow(name_state_operator[5], false, conditionArr_operator[5]));
                    break;
                case 6://待报验
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    break;
                case 1://报验中
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    break;
                case 2://待验收
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    datas_operate_state.add(new TypeShow(name_state_operator[4], false, conditionArr_operator[4]));
                    break;
                case 3://验收中
                    datas_operate_state.add(new TypeShow(name_state_operator[0], true, conditionArr_operator[0]));
                    datas_operate_state.add(new TypeShow(name_state_operator[1], false, conditionArr_operator[1]));
                    datas_operate_state.add(new TypeShow(name_state_operator[2], false, conditionArr_operator[2]));
                    datas_operate_state.add(new TypeShow(name_state_operator[3], false, conditionArr_operator[3]));
                    break;
            }
        }

        if (Adapter_operate == null) {
            Adapter_operate = new ChildAdapter(datas_operate_state);
            gv_state_operate.setAdapter(Adapter_operate);
            // With type 2, taps on this grid never call back into choseOperate.
            Adapter_operate.setCheckedType(2);
        } else {
            // The new list's first item is already checked. The selection index is reset to match
            // it so it does not point into the previous list.
            Adapter_operate.chosePosition = 0;
            Adapter_operate.notifyDataSetChanged();
        }


    }

    private void bindListener() {
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvStartTimeComplete.setOnClickListener(this);
        tvEndTimeComplete.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        rlStartSearch.setOnClickListener(this);
        ll_chose_opreate_people.setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_my) {
                    mTypeSearch.all = 0;
                } else {
                    // Any id other than rb_my counts as "all".
                    mTypeSearch.all = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time_complete:
                showTimePicker(3);
                break;
            case R.id.tv_end_time_complete:
                showTimePicker(4);
                break;
            case R.id.ll_chose_opreate_people:
                //选择操作人
                List<String> uncheckedUsers = new ArrayList<>();
                Intent intent = new Intent(activity, ProjectUnitPersonActivity.class);
                intent.putExtra("title_name", "选择操作人");
                intent.putExtra("single_select", true);
                intent.putExtra("unitKinds", "1,2,3,4");
                // putExtra replaces an earlier value under the same key, so only this unitKinds
                // list reaches the picker.
                intent.putExtra("unitKinds", "1,2,3,4,6,7,8,15,16,18");//单位种类
                intent.putExtra("levels", "1,2,3,4");//用户级别
                // The picked user comes back through onActivityResult under CHOSE_PERSON.
                startActivityForResult(intent, CHOSE_PERSON);
                break;
            case R.id.rl_start_search:
                Intent intent_search = new Intent(activity, SearchSgbyShowListActivity.class);
                if (edtKey.getText() != null) {
                    mTypeSearch.task_name = edtKey.getText().toString();
                }
                // Condition and operator type are read from the selected grid items at search
                // time. They are not tracked in mTypeSearch while the user taps.
                mTypeSearch.condition = datas_state.get(Adapter_state.chosePosition).type;
                mTypeSearch.operator_types = datas_operate_state.get(Adapter_operate.chosePosition).type;
                // Empty when no operator was picked, or after clear().
                mTypeSearch.operate_id = operate_id;
                // The extras are marshalled when the activity starts. Later edits to mTypeSearch
                // here therefore do not reach a list screen that is already open.
                intent_search.putExtra("mTypeSearch", mTypeSearch);
                startActivity(intent_search);
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;

            case R.id.tv_clear:
                clear();
                break;
        }
    }

    public void clear() {
        mTypeSearch.task_name = "";
        mTypeSearch.inspection_start_time_start = "";
        mTypeSearch.inspection_start_time_end = "";
        mTypeSearch.inspection_time_start = "";
        mTypeSearch.inspection_time_end = "";
        mTypeSearch.confirmed_time_start = "";
        mTypeSearch.confirmed_time_end = "";
        mTypeSearch.condition = -1;
        mTypeSearch.all = 1;
        mTypeSearch.operate_id = "";
        operate_id = "";
        mTypeSearch.operator_types = -1;


        edtKey.setText("");
        tvEndTime.setText("");
        tvStartTime.setText("");
        tvStartTimeComplete.setText("");
        tvEndTimeComplete.setText("");
        tv_operate_name.setText("");
        // Checking rbAll also fires the group listener, which sets all to 1 again.
        rbAll.setChecked(true);
        if (Util.isCurrentUnitIsJianli(activity)) {
            mTypeSearch.all = 0;
        }

        // Index 0 is always the 全部 entry with type -1, so resetting to it matches condition -1
        // above. Nothing is redrawn when it is already selected.
        if (!(Adapter_state.chosePosition == 0)) {
            Adapter_state.datas.get(Adapter_state.chosePosition).checked = false;
            Adapter_state.chosePosition = 0;
            Adapter_state.datas.get(Adapter_state.chosePosition).checked = true;
            Adapter_state.notifyDataSetChanged();
        }

        // The operator grid is handled the same way. It keeps its current entries, and only the
        // selection moves back to 全部.
        if (!(Adapter_operate.chosePosition == 0)) {
            Adapter_operate.datas.get(Adapter_operate.chosePosition).checked = false;
            Adapter_operate.chosePosition = 0;
            Adapter_operate.datas.get(Adapter_operate.chosePosition).checked = true;
            Adapter_operate.notifyDataSetChanged();
        }

    }


    private void bindViews() {
        rg = (RadioGroup) findViewById(R.id.rg);
        rbMy = (RadioButton) findViewById(R.id.rb_my);
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        gvState = (MyGridView) findViewById(R.id.gv_state);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvStartTimeComplete = (TextView) findViewById(R.id.tv_start_time_complete);
        tvEndTimeComplete = (TextView) findViewById(R.id.tv_end_time_complete);
        edtKey = (EditText) findViewById(R.id.edt_key);
        ivDeleteDataName = (ImageView) findViewById(R.id.iv_delete_data_name);
        tvListName = (TextView) findViewById(R.id.tv_list_name);
        llChooseUnit = (LinearLayout) findViewById(R.id.ll_choose_unit);
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        llChosePeople = (LinearLayout) findViewById(R.id.ll_chose_people);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        searchBadge = (TextView) findViewById(R.id.search_badge);
        rlStartSearch = (RelativeLayout) findViewById(R.id.rl_start_search);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        llDataSearch = (LinearLayout) findViewById(R.id.ll_data_search);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        gv_state_operate = (MyGridView) findViewById(R.id.gv_state_operate);
        tv_operate_name = (TextView) findViewById(R.id.tv_operate_name);
        ll_chose_opreate_people = (LinearLayout) findViewById(R.id.ll_chose_opreate_people);
    }


    /**
     * 时间开始结束的选择器
     *
     * @param type 1、2 报验开始/结束，3、4 完成开始/结束
     */
    private void showTimePicker(final int type) {
        /**
         * 时间选择器弹窗
         */
        newTime = null;
        // newTime was cleared just above. A submit without moving the wheel therefore falls back
        // to the current time instead of a value left over from another field.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Set only when the wheel changes, so it stays null if the user submits straight
                // away.
                newTime = TimeTools.createTime(time);

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        if (newTime != null) {
                            tvStartTime.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.inspection_time_start = newTime;
                        } else {
                            // Nothing was picked, so store the current time and show the first 11
                            // characters of it.
                            mTypeSearch.inspection_time_start = TimeTools.createTime(TimeTools.getCurTime());
                            tvStartTime.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                        break;
                    case 2:
                        if (newTime != null) {
                            tvEndTime.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.inspection_time_end = newTime;
                        } else {
                            mTypeSearch.inspection_time_end = TimeTools.createTime(TimeTools.getCurTime());
                            tvEndTime.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                        break;
                    case 3:
                        if (newTime != null) {
                            tvStartTimeComplete.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.confirmed_time_start = newTime;
                        } else {
                            mTypeSearch.confirmed_time_start = TimeTools.createTime(TimeTools.getCurTime());
                            tvStartTimeComplete.setText(TimeTools.getCurTime().substring(0, 11));
                        }
                        break;
                    case 4:
                        if (newTime != null) {
                            tvEndTimeComplete.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                            mTypeSearch.confirmed_time_end = newTime;
                        } else {
                            mTypeSearch.confirmed_time_end = TimeTools.createTime(TimeTools.getCurTime());
                            tvEndTimeComplete.setText(TimeTools.getCurTime().substring(0, 11));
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

        // Empties both the label and the matching mTypeSearch field, leaving that bound as "".
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        tvStartTime.setText("");
                        mTypeSearch.inspection_time_start = "";
                        break;
                    case 2:
                        tvEndTime.setText("");
                        mTypeSearch.inspection_time_end = "";
                        break;
                    case 3:
                        tvStartTimeComplete.setText("");
                        mTypeSearch.confirmed_time_start = "";
                        break;
                    case 4:
                        tvEndTimeComplete.setText("");
                        mTypeSearch.confirmed_time_end = "";
                        break;
                }
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup shows. onDismiss restores full alpha however the
        // popup closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background is set so that outside touches and the back key can dismiss the popup on
        // older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // Anchored to llDataSearch, so bindViews must have run before this.
        pw_timepicker.showAtLocation(llDataSearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1.0f);

            }
        });
    }

    private String newTime;


    class ChildAdapter extends BaseAdapter {
        /**
         * Index into datas of the selected entry. It starts at 0 because every list begins with
         * its first entry checked.
         */
        public int chosePosition = 0;
        public boolean setChecked = false;
        public int checkedType = 1;//1 时选中后刷新操作类型列表


        public List<TypeShow> datas;


        public ChildAdapter(List<TypeShow> datas) {
            this.datas = datas;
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
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_search_checked_sgby, null);
                mHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.cb.setText(getItem(position).name);
            // The flag stays true while the box is set from the data. A recycled row still carries
            // the listener from its previous binding, and without the flag that listener would
            // treat this programmatic change as a tap on the old row.
            setChecked = true;
            mHolder.cb.setChecked(getItem(position).checked);
            setChecked = false;
            mHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignore callbacks caused by the rebinding in getView; only real taps get past
                    // here.
                    if (setChecked) return;
                    // Only a check is acted on. Tapping the box that is already checked unchecks
                    // it on screen, but its item stays checked, so the refresh below re-checks it.
                    // One entry is therefore always selected.
                    if (isChecked) {
                        if (chosePosition != -1) {
                            getItem(chosePosition).checked = false;
                        }
                        getItem(position).checked = true;
                        chosePosition = position;
                        // Only the state grid rebuilds the operator list. The operator grid is
                        // switched to type 2, so choosing an operator type changes nothing else.
                        if (checkedType == 1) {
                            // The item's condition code is passed on, not its index. For the
                            // isCurrentUnitIsJianli branch these codes are -1, 0, 1, 2 or 3, and
                            // 8; otherwise they are -1, 6, 1, 2, 3 and 8.
                            choseOperate(getItem(chosePosition).type);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public void setCheckedType(int checkType) {
            checkedType = checkType;
        }
    }

    static class ViewHolder {
        public CheckBox cb;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOSE_PERSON && resultCode == Activity.RESULT_OK) {
            // Only a successful pick is applied. Cancelling leaves the previous operator in place.
            operate_id = data.getStringExtra("user_id");
            operate_name = data.getStringExtra("name");
            // Falls back to user_name when the picker returns no name.
            if (TextUtils.isEmpty(operate_name)) {
                operate_name = data.getStringExtra("user_name");
            }
            // The name is only shown; the search sends operate_id.
            tv_operate_name.setText(operate_name);
        }
    }


    /**
     * Search criteria sent to SearchSgbyShowListActivity as a Serializable extra. The time bounds
     * start null and become "" after clearing. condition and operator_types use -1 for 全部.
     */
    public static class TypeSearch implements Serializable {
        public String task_name;
        public String inspection_start_time_start;
        public String inspection_start_time_end;
        public String inspection_time_start;
        public String inspection_time_end;
        public String confirmed_time_start;
        public String confirmed_time_end;
        public int condition = -1;
        public int all = 1;// 0 仅自己
        public String operate_id = "";
        public int operator_types = -1;
    }

    /**
     * One grid entry. checked is kept in step with the adapter's chosePosition, and type is the
     * code copied into the search.
     */
    class TypeShow {
        public String name;
        public boolean checked = false;
        public int type = 0;

        private TypeShow(String name, boolean checked, int type) {
            this.name = name;
            this.checked = checked;
            this.type = type;
        }
    }


    private void fetchIntent() {

    }
}
