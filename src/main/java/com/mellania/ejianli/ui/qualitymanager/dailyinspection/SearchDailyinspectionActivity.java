package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * Search filter screen. It collects a time type, an optional date range, a unit name, a keyword
 * and inspection type ids, then opens DailyinspectionResultActivity with them as extras. Filters
 * that were not set are left out of the intent.
 */
public class SearchDailyinspectionActivity extends BaseActivity {
    private LinearLayout ll_content;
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

    private final int STARTTIME = 1;
    private final int ENDTIME = 2;
    private String start_time;
    private String end_time;
    private String unit_name;
    private final int TO_ADD_TYPE = 3;
    private final int TO_UNIT = 4;
    /**
     * Kept in step with the children of cfl_safety: types.get(i) is the entry shown by
     * cfl_safety.getChildAt(i). Every add or remove has to touch both.
     */
    private List<GetjtSafetyEnvironmentType.TypeInfo> types = new ArrayList<GetjtSafetyEnvironmentType.TypeInfo>();
    private String time_type = "1";
    private List<String> environment_inspection_types = new ArrayList<String>();
    /**
     * Holds the picker's value until Submit is pressed, so scrolling the picker alone never
     * changes start_time or end_time.
     */
    private String temporary_time = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before bindListener and initData, because both of those use the view
        // fields.
        setViewTitleAndLoad(R.layout.activity_search_dailyinspection);
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //重置
        resetData();
    }

    private void resetData() {
        start_time = null;
        end_time = null;
        time_type = "1";
        tv_start_time.setText(null);
        tv_end_time.setText(null);
        // Keeps the highlighted button matching time_type "1".
        selectedTimeType(tv_create_time);
        et_unit_name.setText(null);
        et_key_desc.setText(null);
        // Removes from the end so the remaining indices stay valid, and removes from the list and
        // the layout together to keep them parallel.
        for (int i = types.size() - 1; i >= 0; i--) {
            types.remove(i);
            cfl_safety.removeViewAt(i);
        }
        cfl_safety.setVisibility(View.GONE);
    }

    private void initData() {
        setBaseTitle("搜索");
        setRight1Text("重置");
        selectedTimeType(tv_create_time);
        time_type = "1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //选择类型
            if (requestCode == TO_ADD_TYPE) {
                // Only ids that are not already shown are added. For example, if the shown ids are
                // A and B and the user picks B and C, only C is added.
                List<GetjtSafetyEnvironmentType.TypeInfo> selectedTypes = (List<GetjtSafetyEnvironmentType.TypeInfo>) data.getSerializableExtra("types");
                List<GetjtSafetyEnvironmentType.TypeInfo> listTypes = new ArrayList<GetjtSafetyEnvironmentType.TypeInfo>();
                for (int i = 0; i < selectedTypes.size(); i++) {
                    int length = 0;
                    for (int j = 0; j < types.size(); j++) {
                        if (selectedTypes.get(i).safety_environment_inspection_type_id
                                .equals(types.get(j).safety_environment_inspection_type_id)) {
                            length++;
                        }
                    }
                    if (length == 0) {
                        listTypes.add(selectedTypes.get(i));
                    }
                }
                if (listTypes.size() > 0) {
                    UtilLog.e("tag", JsonUtils.toJSonStr(listTypes));
                    //将listTypes显示到界面上，如果types里没有数据，则ViewGroup不显示
                    cfl_safety.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listTypes.size(); i++) {
                        // The list is appended before the view, so the tag below equals
                        // types.size() - 1, which is the new entry's index in both.
                        types.add(listTypes.get(i));
                        final View itemView = View.inflate(context, R.layout.item_hidden_trouble_type, null);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                        tv_name.setText(listTypes.get(i).type_name);
                        // The tag is the child count before addView, which is the index this view
                        // will have.
                        itemView.setTag(cfl_safety.getChildCount());
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast to int selects List.remove(int index) rather than
                                // remove(Object).
                                types.remove((int) itemView.getTag());
                                if (types.size() == 0) {
                                    cfl_safety.setVisibility(View.GONE);
                                } else {
                                    cfl_safety.setVisibility(View.VISIBLE);
                                }
                                // The tag is read before the loop below renumbers the tags, so it
                                // still points at this view.
                                cfl_safety.removeViewAt((int) itemView.getTag());

                                // Renumbers the tags so each one matches its position again. For
                                // example, removing index 1 of 3 leaves two views tagged 0 and 1.
                                for (int j = 0; j < types.size(); j++) {
                                    cfl_safety.getChildAt(j).setTag(j);
                                }
                            }
                        });
                        cfl_safety.addView(itemView);
                    }
                } else {
                    // Nothing new was picked, so the layout stays visible only if earlier types
                    // remain.
                    if (types != null && types.size() > 0) {
                        //列表显示
                        cfl_safety.setVisibility(View.VISIBLE);
                    } else {
                        cfl_safety.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (requestCode == TO_UNIT) {
                //单位名称
                List<GetUnitsByType.Unit> units = new ArrayList<GetUnitsByType.Unit>();
                units = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                // Only the first returned unit is used.
                et_unit_name.setText(units.get(0).name);
                unit_name = units.get(0).name;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                //搜索，跳转结果显示界面
                Intent intent = new Intent(context, DailyinspectionResultActivity.class);
                // Each extra is added only when it is set, so unset filters are absent from the
                // intent rather than empty. Key names must match exactly, including "Keyword".
                if (time_type != null) {
                    intent.putExtra("time_type", time_type);
                }
                if (start_time != null) {
                    intent.putExtra("start_time", start_time);
                }
                if (end_time != null) {
                    intent.putExtra("end_time", end_time);
                }
                if (!StringUtil.isNullOrEmpty(et_unit_name.getText().toString())) {
                    intent.putExtra("unit_name", et_unit_name.getText().toString());
                }
                if (!StringUtil.isNullOrEmpty(et_key_desc.getText().toString())) {
                    intent.putExtra("Keyword", et_key_desc.getText().toString());
                }

                // Cleared first so that repeated searches do not pile up ids from earlier clicks.
                environment_inspection_types.clear();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        environment_inspection_types.add(types.get(i).safety_environment_inspection_type_id);
                    }
                }
                if (environment_inspection_types != null && environment_inspection_types.size() > 0) {
                    // The cast selects the putExtra(String, Serializable) overload.
                    intent.putExtra("environment_inspection_types", (Serializable) environment_inspection_types);
                }
                startActivity(intent);
                break;
            case R.id.tv_reply_time:
                // Each time button sets its own highlight together with its code. Reset and
                // initData pair tv_create_time with "1".
                selectedTimeType(tv_reply_time);
                time_type = "3";
                break;
            case R.id.tv_output_time:
                selectedTimeType(tv_output_time);
                time_type = "5";
                break;
            case R.id.tv_create_time:
                selectedTimeType(tv_create_time);
                time_type = "1";
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.tv_add_type:
                Intent add_type = new Intent(context, JtDailyinspectionTypeActivity.class);
                add_type.putExtra("type", "1");
                add_type.putExtra("isSingle", false);
                startActivityForResult(add_type, TO_ADD_TYPE);
                break;
            case R.id.tv_review_time:
                selectedTimeType(tv_review_time);
                time_type = "4";
                break;
            default:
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

    private void selectedTimeType(TextView view) {
        // Single choice: all four buttons are cleared before the chosen one is marked selected.
        tv_create_time.setSelected(false);
        tv_reply_time.setSelected(false);
        tv_output_time.setSelected(false);
        tv_review_time.setSelected(false);
        view.setSelected(true);
    }

    private void showTimePicker(final int pickerType) {
        // Seeded with the current time, so pressing Submit without scrolling picks today.
        temporary_time = TimeTools.createTime(TimeTools.getCurTime());
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                temporary_time = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Clear empties both ends of the range, whichever picker was opened.
                tv_start_time.setText("");
                tv_end_time.setText("");
                start_time = null;
                end_time = null;
                pw_timepicker.dismiss();
            }
        });
        // Dims the screen while the picker is shown. The dismiss listener below restores full
        // alpha on every way of closing it: submit, cancel, clear or an outside touch.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchDailyinspectionActivity.this, 1f);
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
