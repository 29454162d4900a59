package com.mellania.ejianli.base.project.historydata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form for project data that routes to one of two result screens depending on originated
 * ("1" for task nodes, "3" for files). Optional filters are a start/end time, a keyword, a
 * creating unit and a creating person.
 */
public class DataSearchActivity extends BaseActivity {

    private TextView tv_end_time, tv_start_time, tv_task_generation, tv_independent_data,tv_bottom,
            tv_user_name, tv_unit_name;
    private EditText edt_data_name, edt_note;
    private String startTime = null, endTime = null;
    private int TASK_GENERATION = 1, INDEPENDENT_DATA = 2;
    private String originated = "1";
    private ImageView iv_delete_data_name, iv_delete_note_name;
    private RelativeLayout rl_start_search;
    private LinearLayout ll_data_search,ll_choose_unit,ll_chose_people;
    private boolean isOnlyShowTask = false,isHistory;
    private String project_group_id,project_id, branch_subitem_id, template_type_id;
    private String name;
    private int parent_custom_id = -1;
    private int all_data = 0;
    private int searchType;
    private String unit_id=null,user_id=null;
    private int UNIT = 1,GET_SHARE_PEOPLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fetchIntent fills name, originated and the visibility flags that initData
        // reads, and bindViews must load the layout before initData touches any view.
        fetchIntent();
        bindViews();
        bindListener();

        initData();
    }

    private void initData() {
        edt_data_name.setText(name);
        edt_data_name.setEnabled(false);
        // Mirrors the two tab branches in onClick so the first screen matches a tap on the same
        // tab. If originated is absent from the intent it is null, neither branch runs, and no tab
        // is highlighted.
        if ("1".equals(originated)) {
            // 任务中模块
            tv_bottom.setText("节  点  名");
            edt_note.setHint("请输入任务节点名...");

            tv_task_generation.setTextColor(getResources().getColor(R.color.white));
            tv_task_generation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
            tv_task_generation.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                    Util.dip2px(context, 5));

            tv_independent_data.setTextColor(getResources().getColor(R.color.font_black));
            tv_independent_data.setBackgroundColor(getResources().getColor(R.color.white));
            tv_independent_data.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                    Util.dip2px(context, 5));
        } else if ("3".equals(originated)) {
            tv_bottom.setText("文  件  名");
            edt_note.setHint("请输入文件名...");
            tv_independent_data.setTextColor(getResources().getColor(R.color.white));
            tv_independent_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
            tv_independent_data.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                    Util.dip2px(context, 5));

            tv_task_generation.setTextColor(getResources().getColor(R.color.font_black));
            tv_task_generation.setBackgroundColor(getResources().getColor(R.color.white));
            tv_task_generation.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                    Util.dip2px(context, 5));
        }
        // Hiding a tab does not change originated, so a history caller that passes "1" still
        // searches tasks.
        if(isHistory){
            tv_task_generation.setVisibility(View.GONE);
        }

        if(isOnlyShowTask){
            tv_independent_data.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();

        project_id = intent.getStringExtra("project_id");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        // Replaces the field's initial "1", possibly with null. A null originated later takes the
        // non-"1" search path.
        originated = intent.getStringExtra("originated");
        name = intent.getStringExtra("name");
        isHistory = intent.getBooleanExtra("isHistory",false);
        isOnlyShowTask = intent.getBooleanExtra("isOnlyShowTask",false);
        parent_custom_id = intent.getIntExtra("parent_custom_id",-1);
        // Defaults to -1 when absent, not to the field's initial 0.
        all_data = intent.getIntExtra("all_data",-1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePicker(1);
                break;

            case R.id.tv_end_time:
                showTimePicker(2);
                break;

            case R.id.tv_task_generation:
                originated = "1";
                tv_bottom.setText("节  点  名");
                edt_note.setHint("请输入任务节点名...");

                tv_task_generation.setTextColor(getResources().getColor(R.color.white));
                tv_task_generation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tv_task_generation.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                        Util.dip2px(context, 5));

                tv_independent_data.setTextColor(getResources().getColor(R.color.font_black));
                tv_independent_data.setBackgroundColor(getResources().getColor(R.color.white));
                tv_independent_data.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                        Util.dip2px(context, 5));
                break;
            case R.id.tv_independent_data:
                originated = "3";
                tv_bottom.setText("文  件  名");
                edt_note.setHint("请输入文件名...");
                tv_independent_data.setTextColor(getResources().getColor(R.color.white));
                tv_independent_data.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tv_independent_data.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                        Util.dip2px(context, 5));

                tv_task_generation.setTextColor(getResources().getColor(R.color.font_black));
                tv_task_generation.setBackgroundColor(getResources().getColor(R.color.white));
                tv_task_generation.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20),
                        Util.dip2px(context, 5));
                break;

            case R.id.rl_start_search:
                // Only "1" opens the task search; every other value, null included, opens the
                // independent file search.
                if("1".equals(originated)){
                    Intent intent = new Intent(DataSearchActivity.this, WorkDataSearchActivity.class);
                    intent.putExtra("project_id",project_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("parent_custom_id", parent_custom_id);
                    intent.putExtra("all_data", all_data);
                    intent.putExtra("template_type_id", template_type_id);
                    intent.putExtra("branch_subitem_id", branch_subitem_id);

                    intent.putExtra("originated", originated);
                    if (startTime != null) {
                        intent.putExtra("startTime", startTime);
                    }
                    if (endTime != null) {
                        intent.putExtra("endTime", endTime);
                    }
                    // The keyword is sent only when it has non-blank content, trimmed. For
                    // example, "  pump " is sent as "pump" and "   " is not sent at all.
                    if (!edt_note.getText().toString().isEmpty() && !edt_note.getText().toString().trim().equals("")) {
                        intent.putExtra("key", edt_note.getText().toString().trim());
                    }
                    Log.e("TAG",project_id+"--"+project_group_id);
                    // Unit and person filters are optional and are omitted while unset or cleared.
                    if(!TextUtils.isEmpty(unit_id)){
                        intent.putExtra("upload_unit",unit_id);
                    }
                    if(!TextUtils.isEmpty(user_id)){
                        intent.putExtra("upload_user",user_id);
                    }
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(DataSearchActivity.this, DataSearchIndependentActivity.class);
                    intent.putExtra("project_id",project_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("template_type_id", template_type_id);
                    intent.putExtra("originated", originated);
                    intent.putExtra("parent_custom_id", parent_custom_id);
                    intent.putExtra("branch_subitem_id", branch_subitem_id);
                    intent.putExtra("all_data", all_data);
                    if (startTime != null) {
                        intent.putExtra("startTime", startTime);
                    }
                    if (endTime != null) {
                        intent.putExtra("endTime", endTime);
                    }
                    if (!edt_note.getText().toString().isEmpty() && !edt_note.getText().toString().trim().equals("")) {
                        intent.putExtra("key", edt_note.getText().toString().trim());
                    }
                    if(!TextUtils.isEmpty(unit_id)){
                        intent.putExtra("upload_unit",unit_id);
                    }
                    if(!TextUtils.isEmpty(user_id)){
                        intent.putExtra("upload_user",user_id);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_choose_unit:
                startToChoseActivity(UNIT);
                break;
            case R.id.ll_chose_people:
                startToChoseActivity(GET_SHARE_PEOPLE);
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than UNIT opens the person picker. The two pickers use different extra keys
     * for single selection ("singleSelect" and "single_select").
     */
    private void startToChoseActivity(int select){
        if (select == UNIT) {
            Intent intent = new Intent(this, ProjectUnitActivity.class);
            intent.putExtra("title_name", "选择创建单位");
            intent.putExtra("singleSelect", true);
            startActivityForResult(intent, UNIT);
        } else {

            Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
            intent.putExtra("title_name", "选择创建人员");
            intent.putExtra("single_select", true);
            // Restricts the person list to the chosen unit when one has been picked.
            if(!TextUtils.isEmpty(unit_id)){
                intent.putExtra("unit_id",unit_id);
            }
            startActivityForResult(intent, GET_SHARE_PEOPLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked person sets user_id and shows that person's unit name, but leaves unit_id
        // unchanged.
        if(requestCode == GET_SHARE_PEOPLE&&resultCode== Activity.RESULT_OK){
            String id = data.getStringExtra("user_id");
            String unitName = data.getStringExtra("unit_name");
            String userName = data.getStringExtra("name");
            user_id = id;
            tv_user_name.setText(userName);
            tv_unit_name.setText(unitName);
        }else  if (requestCode == UNIT && resultCode== Activity.RESULT_OK) {
            unit_id = data.getStringExtra("unit_id");
            String unitName = data.getStringExtra("unit_name");
            tv_unit_name.setText(unitName);
            // Picking a unit drops the previously chosen person, so a person filter from another
            // unit is not sent with the new unit.
            user_id = null;
            tv_user_name.setText("");
        }
    }
    private void bindListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_delete_data_name.setOnClickListener(this);
        tv_task_generation.setOnClickListener(this);
        tv_independent_data.setOnClickListener(this);
        rl_start_search.setOnClickListener(this);
        ll_choose_unit.setOnClickListener(this);
        ll_chose_people.setOnClickListener(this);
    }

    private void bindViews() {
        // Must run before the findViewById calls because it loads the content layout.
        setViewTitleAndLoad(R.layout.activity_data_search);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        edt_data_name = (EditText) findViewById(R.id.edt_data_name);
        iv_delete_data_name = (ImageView) findViewById(R.id.iv_delete_data_name);
        tv_task_generation = (TextView) findViewById(R.id.tv_task_generation);
        tv_independent_data = (TextView) findViewById(R.id.tv_independent_data);
        edt_note = (EditText) findViewById(R.id.edt_note);
        iv_delete_note_name = (ImageView) findViewById(R.id.iv_delete_note_name);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
        ll_data_search = (LinearLayout) findViewById(R.id.ll_data_search);
        tv_bottom = (TextView)findViewById(R.id.tv_bottom);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);
        tv_unit_name = (TextView)findViewById(R.id.tv_unit_name);
        ll_chose_people = (LinearLayout)findViewById(R.id.ll_chose_people);
        ll_choose_unit = (LinearLayout)findViewById(R.id.ll_choose_unit);
        setBaseTitle("搜索");

    }

    private void showTimePicker(final int type) {
        // 创建底部弹窗
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // The value is kept on every wheel change; only submit stores it, so a scrolled
                // but cancelled time is not sent with the search.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (startTime != null) {
                        // Keeps the first 10 characters of the formatted time for the label; a
                        // formatted string shorter than 10 would throw.
                        tv_start_time.setText(TimeTools.parseTimeYMDHM(startTime).substring(0, 10));
                    } else {
                        // Submitting without moving the wheel falls back to now as whole epoch
                        // seconds. The first 10 digits of the 13-digit millisecond count drop the
                        // milliseconds, e.g. 1700000000123 becomes "1700000000".
                        startTime = (System.currentTimeMillis() + "").substring(0, 10);
                        tv_start_time.setText(TimeTools.parseTimeYMDHM(startTime).substring(0, 10));
                    }
                } else if (type == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (endTime != null) {
                        tv_end_time.setText(TimeTools.parseTimeYMDHM(endTime).substring(0, 10));
                    } else {
                        endTime = (System.currentTimeMillis() + "").substring(0, 10);
                        tv_end_time.setText(TimeTools.parseTimeYMDHM(endTime).substring(0, 10));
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
                // Clear resets both the start and end filters, whichever picker was opened.
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        // PopupWindow窗口背景
        Util.setScreenAlpha(DataSearchActivity.this, 0.7f);

        pw_timepicker.setContentView(view);
        // A non-null background is what lets outside touches and back dismiss the window on older
        // platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置PopupWindow进出动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The anchor view only supplies the window token; the popup is placed at the screen
        // bottom, shifted 20 px left.
        pw_timepicker.showAtLocation((View) ll_data_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失的时候改变透明度
                Util.setScreenAlpha(DataSearchActivity.this, 1.0f);

            }
        });
    }
}
