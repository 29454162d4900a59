package com.mellania.ejianli.ui.jintai.safety;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CoustomFlowLayout;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchSafetyActivity extends BaseActivity {


    /**
     * These tell showTimePicker which field a picked time goes to.
     */
    private final int STARTTIME = 1;
    private final int ENDTIME = 2;
    private TextView tv_create_time;
    private TextView tv_reply_time;
    private TextView tv_output_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText et_unit_name;
    private EditText et_key_desc;
    private ImageView tv_add_type;
    private CoustomFlowLayout cfl_safety;
    private TextView tv_search;
    private TextView tv_review_time;
    private LinearLayout ll_content;

    private String start_time;/**开始时间*/
    private String end_time;/**截止时间*/
    private String unit_name;/**单位名称*/

    /**
     * Request codes for onActivityResult.
     */
    private final int TO_ADD_TYPE = 3;
    private final int TO_UNIT = 4;
    private List<GetjtSafetyEnvironmentType.TypeInfo> types = new ArrayList<>();// 巡检类型
    private String time_type ="1";/**时间类型， 1：创建时间 3：回复时间 4：接受时间 5：输出时间*/
    private List<String> environment_inspection_types =new ArrayList<>();/** 巡检类型id 集合 */
    private String temporary_time=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before listeners and initial data, since both use the fields.
        setViewTitleAndLoad(R.layout.activity_search_safety);
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        resetData();
    }

    /**重置所有条件*/
    private void resetData() {

        // This returns every condition to its starting state, with create time as the time type,
        // no dates, empty text and no types.
        start_time=null;
        end_time=null;
        time_type="1";
        tv_start_time.setText(null);
        tv_end_time.setText(null);
        selectedTimeType(tv_create_time);
        et_unit_name.setText(null);
        et_key_desc.setText(null);

        // Remove from the end so earlier indices stay valid while types and the chips shrink
        // together.
        for (int i=types.size()-1;i>=0;i--) {
            types.remove(i);
            cfl_safety.removeViewAt(i);
        }
        cfl_safety.setVisibility(View.GONE);
    }

    private void initData() {
        setBaseTitle("搜索");
        setRight1Text("重置");
        // The highlighted button and time_type must agree. Both start on create time, code 1.
        selectedTimeType(tv_create_time);
        time_type ="1";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_ADD_TYPE) {
                final List<GetjtSafetyEnvironmentType.TypeInfo> type2 = (List<GetjtSafetyEnvironmentType.TypeInfo>) data.getSerializableExtra("types");
                int index = 0;
                // 判断出新增的隐患类型
                List<GetjtSafetyEnvironmentType.TypeInfo> new_list = new ArrayList<>();
                // A returned type is new only when its inspection type id matches none already in
                // types. Types already shown are skipped so no duplicate chips appear.
                for (int i = 0; i < type2.size(); i++) {
                    index = 0;
                    for (int j = 0; j < types.size(); j++) {
                        if (type2.get(i).safety_environment_inspection_type_id.equals(types.get(j).safety_environment_inspection_type_id)) {
                            index++;
                        }
                    }
                    if (index == 0) {
                        new_list.add(type2.get(i));
                    }
                }

                if (new_list.size() > 0) {// 如果隐患类型有新增数据
                    UtilLog.e("tag",JsonUtils.toJSonStr(new_list));

                    cfl_safety.setVisibility(View.VISIBLE);
                    for (int i = 0; i < new_list.size(); i++) {

                        // types and the children of cfl_safety are kept as parallel lists in the
                        // same order, so one index addresses both.
                        types.add(new_list.get(i));
                        final View typeView = View.inflate(context, R.layout.item_hidden_trouble_type, null);
                        final TextView tv_type_name = (TextView) typeView.findViewById(R.id.tv_name);
                        ImageView iv_delete = (ImageView) typeView.findViewById(R.id.iv_delete);
                        tv_type_name.setText(new_list.get(i).type_name);
                        // The child count before addView is the index this chip is about to get,
                        // matching the index of the type just appended to types.
                        typeView.setTag(cfl_safety.getChildCount());
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast to int makes this List.remove(int index) rather than
                                // remove(Object). The tag always holds the chip's current
                                // position, which is also the type's index in types.
                                types.remove(((int) typeView.getTag()));
                                if (types.size() == 0) {
                                    cfl_safety.setVisibility(View.GONE);
                                } else {
                                    cfl_safety.setVisibility(View.VISIBLE);
                                }
                                cfl_safety.removeViewAt(((int) typeView.getTag()));

                                // Re-tag every remaining chip with its new position so later
                                // deletes hit the right entry. For example, with tags 0, 1 and 2,
                                // deleting chip 1 re-tags the others as 0 and 1.
                                for (int i = 0; i < types.size(); i++) {
                                    View view = cfl_safety.getChildAt(i);
                                    view.setTag(i);
                                }
                            }
                        });
                        cfl_safety.addView(typeView);
                    }
                } else {
                    // Nothing new was added, so visibility follows the types already present.
                    if (types != null && types.size() > 0) {
                        cfl_safety.setVisibility(View.VISIBLE);
                    } else {
                        cfl_safety.setVisibility(View.INVISIBLE);
                    }
                }

            } else if (requestCode == TO_UNIT) {// 获取回复单位名称
                List<GetUnitsByType.Unit> list = new ArrayList<GetUnitsByType.Unit>();
                list = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                // Only the first returned unit is used for the unit name.
                et_unit_name.setText(list.get(0).name);
                unit_name = list.get(0).name;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_create_time:
                // Each button sets time_type to the code sent as the time_type extra: create 1,
                // reply 3, output 5, review 4.
                selectedTimeType(tv_create_time);
                time_type="1";
                break;
            case R.id.tv_reply_time:
                selectedTimeType(tv_reply_time);
                time_type="3";
                break;
            case R.id.tv_output_time:
                selectedTimeType(tv_output_time);
                time_type="5";
                break;
            case R.id.tv_review_time:
                selectedTimeType(tv_review_time);
                time_type="4";
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.tv_add_type:
                Intent intent = new Intent(context, JtSafetyEnvironmentTypeActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("isSingle", false);
                startActivityForResult(intent, TO_ADD_TYPE);
                break;
            case R.id.tv_search:
                Intent intent1 = new Intent(context, SafetyResultActivity.class);
                // Only conditions that are set are passed on, so the result screen gets no extra
                // for an empty field.
                if (time_type!=null) {
                    intent1.putExtra("time_type", time_type);
                }
                if (start_time!=null) {
                    intent1.putExtra("start_time", start_time);
                }

                if (end_time!=null) {
                    intent1.putExtra("end_time", end_time);
                }
                // The unit text is read from the field itself, so hand-edited text is sent as
                // well.
                if (!StringUtil.isNullOrEmpty(et_unit_name.getText().toString())) {
                    intent1.putExtra("unit_name", et_unit_name.getText().toString());
                }
                if (!StringUtil.isNullOrEmpty(et_key_desc.getText().toString())) {
                    intent1.putExtra("Keyword", et_key_desc.getText().toString());
                }
                // Rebuilt from types on every search, cleared first so ids from an earlier search
                // do not pile up.
                environment_inspection_types.clear();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        environment_inspection_types.add(types.get(i).safety_environment_inspection_type_id);
                    }
                }
                if (environment_inspection_types != null && environment_inspection_types.size() > 0) {
                    intent1.putExtra("environment_inspection_types", (Serializable) environment_inspection_types);
                }
                startActivity(intent1);

                break;

        }


    }

    private void bindListener() {
        tv_create_time.setOnClickListener(this);
        tv_reply_time.setOnClickListener(this);
        tv_output_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_add_type.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_review_time.setOnClickListener(this);
        et_unit_name.setOnClickListener(this);

    }

    /*
    选择查询时间类型，同一时间只能选择一种类型
     */
    private void selectedTimeType(TextView textView){
        // Clear all four first so only one time type is ever highlighted.
        tv_create_time.setSelected(false);
        tv_reply_time.setSelected(false);
        tv_output_time.setSelected(false);
        tv_review_time.setSelected(false);
        textView.setSelected(true);
    }

    /*
    选择时间
     */
    private void showTimePicker(final int pickerType){
        // Preset to the current time, so submitting without moving the picker picks now.
        temporary_time = TimeTools.createTime(TimeTools.getCurTime());
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view1 = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view1.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view1.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view1.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view1.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                temporary_time = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked time goes to the start or end field according to which field opened
                // the picker.
                if (pickerType == STARTTIME) {
                    if (temporary_time != null) {
                        start_time = temporary_time;
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    }
                } else if (pickerType == ENDTIME) {
                    if (temporary_time != null) {
                        end_time = temporary_time;
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    }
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

                // Clear empties both start and end, whichever field opened the picker.
                tv_start_time.setText("");
                tv_end_time.setText("");
                start_time=null;
                end_time=null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the picker shows. onDismiss restores full alpha however the
        // window closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view1);
        // A background drawable is set so outside touches and the back key can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchSafetyActivity.this, 1f);
            }
        });
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        tv_output_time = (TextView) findViewById(R.id.tv_output_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_unit_name = (EditText) findViewById(R.id.et_unit_name);
        et_key_desc = (EditText) findViewById(R.id.et_key_desc);
        tv_add_type = (ImageView) findViewById(R.id.tv_add_type);
        cfl_safety = (CoustomFlowLayout) findViewById(R.id.cfl_safety);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_review_time = (TextView) findViewById(R.id.tv_review_time);

    }
}
