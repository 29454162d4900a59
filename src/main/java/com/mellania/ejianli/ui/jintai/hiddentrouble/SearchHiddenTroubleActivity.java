package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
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
 * 搜索隐患
 */
public class SearchHiddenTroubleActivity extends BaseActivity {
    private ImageView tv_add_hidden_trouble;
    private TextView tv_no_hidden_trouble;
    private TextView tv_hidden_trouble;
    private TextView tv_all;
    private EditText et_key_desc;
    private EditText et_unit_name;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private TextView tv_output_time;
    private TextView tv_reply_time;
    private TextView tv_create_time;
    private CoustomFlowLayout cfl_hidden_trouble;
    private TextView tv_search;
    private LinearLayout ll_content;
    /**
     * Request codes for the result activities, and also the start/end selector passed to
     * showTimePicker.
     */
    private final int STARTTIME = 1;
    private final int ENDTIME = 2;
    private final int TO_ADD_TYPE = 3;
    private final int TO_UNIT = 4;
    private TextView tv_review_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be loaded before bindViews looks up views, and views must exist before
        // bindListener and initData use them.
        this.setViewTitleAndLoad(R.layout.activity_search_hidden_trouble);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        // These initial selections match the defaults time_type "1" and is_danger null.
        tv_create_time.setSelected(true);
        tv_all.setSelected(true);
        setBaseTitle("搜索");
        setRight1Text("重置");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        resstData();
    }

    /**
     * Reset brings back the same state initData sets up: creation time, all results, no dates, no
     * unit, no keyword, no types.
     */
    private void resstData() {
        start_time = null;
        end_time = null;
        time_type = "1";
        is_danger = null;
        tv_start_time.setText(null);
        tv_end_time.setText(null);
        selectedTimeType(tv_create_time);
        selectedHiddenTrouble(tv_all);
        et_unit_name.setText(null);
        et_key_desc.setText(null);

        // Walk from the end so each removeViewAt(i) still points at a valid child. This keeps
        // types and the flow layout's children in step, one chip view per selected type at the
        // same index.
        for (int i = types.size() - 1; i >= 0; i--) {
            types.remove(i);
            cfl_hidden_trouble.removeViewAt(i);
        }
        cfl_hidden_trouble.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current filters unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_ADD_TYPE) {
                final List<GetjtSafetyDangerTypes.TypeInfo> int_types = (List<GetjtSafetyDangerTypes.TypeInfo>) data.getSerializableExtra("types");
                List<GetjtSafetyDangerTypes.TypeInfo> add_types = new ArrayList<>();
                // Keep only returned types whose safety_danger_type_id is not already chosen, so
                // picking the same type twice adds one chip.
                for (int i = 0; i < int_types.size(); i++) {
                    int count = 0;
                    for (int j = 0; j < types.size(); j++) {
                        if (int_types.get(i).safety_danger_type_id.equals(types.get(j).safety_danger_type_id)) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        add_types.add(int_types.get(i));
                    }
                }
                if (add_types.size() > 0) {
                    UtilLog.e("tag", JsonUtils.toJSonStr(add_types));
                    cfl_hidden_trouble.setVisibility(View.VISIBLE);
                    for (int i = 0; i < add_types.size(); i++) {
                        types.add(add_types.get(i));
                        final View typeView = View.inflate(context, R.layout.item_hidden_trouble_type, null);
                        TextView tv_name = (TextView) typeView.findViewById(R.id.tv_name);
                        ImageView iv_delete = (ImageView) typeView.findViewById(R.id.iv_delete);
                        tv_name.setText(add_types.get(i).type_name);
                        // The tag is the chip's position, which matches its index in types because
                        // both lists grow together here. The delete handler uses this one index
                        // for both lists.
                        typeView.setTag(cfl_hidden_trouble.getChildCount());
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Remove from types by the tag before removing the view, then
                                // renumber the remaining tags. Example: chips tagged 0,1,2;
                                // deleting tag 1 leaves two chips, retagged 0,1.
                                types.remove((int) typeView.getTag());
                                if (types.size() == 0) {
                                    cfl_hidden_trouble.setVisibility(View.GONE);
                                } else {
                                    cfl_hidden_trouble.setVisibility(View.VISIBLE);
                                }
                                cfl_hidden_trouble.removeViewAt((int) typeView.getTag());
                                // Renumbering is needed because later deletes read the tag as a
                                // live index, and every chip after the removed one has shifted
                                // down by one.
                                for (int i = 0; i < types.size(); i++) {
                                    cfl_hidden_trouble.getChildAt(i).setTag(i);
                                }
                            }
                        });
                        cfl_hidden_trouble.addView(typeView);
                    }
                } else {
                    // Nothing new was picked, so visibility follows whether any earlier chips
                    // remain.
                    if (types != null && types.size() > 0) {
                        cfl_hidden_trouble.setVisibility(View.VISIBLE);
                    } else {
                        cfl_hidden_trouble.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (requestCode == TO_UNIT) {
                List<GetUnitsByType.Unit> tempUnits = new ArrayList<>();
                tempUnits = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
                // Only the first returned unit is used, and the list must hold at least one.
                et_unit_name.setText(tempUnits.get(0).name);
            }
        }
    }

    private List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(context, HiddenTroubleResultActivity.class);
                // Each filter is put only when set, so unset filters are left out of the intent
                // instead of being sent as empty values.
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
                // danger_types is a reused field, so it is cleared here. Otherwise ids would pile
                // up over repeated searches.
                danger_types.clear();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        danger_types.add(types.get(i).safety_danger_type_id);
                    }
                }
                // The id list goes in only when at least one type is chosen.
                if (danger_types != null && danger_types.size() > 0) {
                    intent.putExtra("danger_types", (Serializable) danger_types);
                }
                if (is_danger != null) {
                    intent.putExtra("is_danger", is_danger);
                }
                startActivity(intent);
                break;
            case R.id.tv_add_hidden_trouble:
                Intent intent1 = new Intent(context, JtSafetyDangerTypesActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("isSingle", false);
                startActivityForResult(intent1, TO_ADD_TYPE);
                break;
            case R.id.tv_review_time:
                time_type = "4";
                selectedTimeType(tv_review_time);
                break;
            case R.id.tv_all:
                // is_danger null means no filter, "1" means hidden trouble only, "2" means none.
                is_danger = null;
                selectedHiddenTrouble(tv_all);
                break;
            case R.id.tv_hidden_trouble:
                is_danger = "1";
                selectedHiddenTrouble(tv_hidden_trouble);
                break;
            case R.id.tv_no_hidden_trouble:
                is_danger = "2";
                selectedHiddenTrouble(tv_no_hidden_trouble);
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.tv_output_time:
                time_type = "5";
                selectedTimeType(tv_output_time);
                break;
            case R.id.tv_reply_time:
                time_type = "3";
                selectedTimeType(tv_reply_time);
                break;
            case R.id.tv_create_time:
                time_type = "1";
                selectedTimeType(tv_create_time);
                break;
            default:
                break;
        }
    }

    private void selectedHiddenTrouble(TextView tv_type) {
        tv_all.setSelected(false);
        tv_hidden_trouble.setSelected(false);
        tv_no_hidden_trouble.setSelected(false);
        tv_type.setSelected(true);
    }

    private void selectedTimeType(TextView tv_type) {
        tv_create_time.setSelected(false);
        tv_reply_time.setSelected(false);
        tv_review_time.setSelected(false);
        tv_output_time.setSelected(false);
        tv_type.setSelected(true);
    }

    private String start_time;
    private String end_time;
    private String time_type = "1";//时间类型:1-创建 3-回复 4-复查 5-打印
    private String is_danger;
    private List<String> danger_types = new ArrayList<String>();

    private void bindListener() {
        tv_create_time.setOnClickListener(this);
        tv_reply_time.setOnClickListener(this);
        tv_output_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_hidden_trouble.setOnClickListener(this);
        tv_no_hidden_trouble.setOnClickListener(this);
        tv_add_hidden_trouble.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_review_time.setOnClickListener(this);
        et_unit_name.setOnClickListener(this);
    }

    private void bindViews() {
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        tv_output_time = (TextView) findViewById(R.id.tv_output_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_unit_name = (EditText) findViewById(R.id.et_unit_name);
        et_key_desc = (EditText) findViewById(R.id.et_key_desc);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_hidden_trouble = (TextView) findViewById(R.id.tv_hidden_trouble);
        tv_no_hidden_trouble = (TextView) findViewById(R.id.tv_no_hidden_trouble);
        tv_add_hidden_trouble = (ImageView) findViewById(R.id.tv_add_hidden_trouble);
        cfl_hidden_trouble = (CoustomFlowLayout) findViewById(R.id.cfl_hidden_trouble);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_review_time = (TextView) findViewById(R.id.tv_review_time);
    }

    private String temporary_time = null;

    private void showTimePicker(final int timePickerType) {
        // Start from the current time so that submitting without moving the picker still gives a
        // value.
        temporary_time = TimeTools.createTime(TimeTools.getCurTime());
        //显示时间选择器
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View show_timepicker_view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePickerView = (TimePickerView) show_timepicker_view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) show_timepicker_view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) show_timepicker_view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) show_timepicker_view.findViewById(R.id.tv_clear);
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                temporary_time = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The same popup serves both fields, and timePickerType decides which one receives
                // the picked time.
                if (timePickerType == STARTTIME) {
                    if (temporary_time != null) {
                        start_time = temporary_time;
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    }
                } else if (timePickerType == ENDTIME) {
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
                start_time = null;
                end_time = null;
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed before showing and brought back to full alpha in onDismiss. That
        // covers submit, cancel, clear and outside touches alike.
        Util.setScreenAlpha(SearchHiddenTroubleActivity.this, 0.7f);
        pw_timepicker.setContentView(show_timepicker_view);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明，也可以设置其他颜色
        pw_timepicker.setFocusable(true); // 获取焦点
        pw_timepicker.setOutsideTouchable(true); // 点击外部关闭
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        // The listener is set after showAtLocation but still fires on the first dismiss, since
        // dismissal only happens after user input.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchHiddenTroubleActivity.this, 1f);
            }
        });
    }

    /**
     * 请求参数
     */
    private void fetchIntent() {

    }
}
