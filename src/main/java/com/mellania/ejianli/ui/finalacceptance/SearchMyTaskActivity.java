package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form for acceptance tasks. It collects a node, an optional building, a date range, a task
 * type and a name, then opens TaskSearchListActivity.
 */
public class SearchMyTaskActivity extends BaseActivity {
    private TextView tv_note;
    private String project_group_id;
    /**
     * These request codes tell the node and building results apart in onActivityResult.
     */
    private int TO_CHOOSE_NOTE = 1;
    private int CHOOSE_FLOOR = 2;
    private String noteName;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText edt_data_name;
    private ImageView iv_delete_data_name;
    private String startTime;
    private String endTime;
    private String type;
    private TextView tv_task_do;
    private TextView tv_my_assigin;
    private RelativeLayout rl_start_search;
    private LinearLayout ll_data_search;
    private EditText edt_project_name;
    private String project_name;
    private String project_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchIntent();
        bindViews();
        bindListener();
    }


    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        // type stays as passed in, possibly null, until one of the two tabs is tapped.
        type = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for views it owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_note_name:
                Intent intent = new Intent(this, NoteListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, TO_CHOOSE_NOTE);
                break;

            case R.id.edt_project_name:
                //工点楼体选择
                startActivityForResult(new Intent(context, ProjectFloorSelectActivity.class), CHOOSE_FLOOR);
                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;
            case R.id.tv_task_do:
                // Tapping a tab sets type to "1" or "2". Padding is re-applied after each
                // background change because setting a drawable background replaces the view's
                // padding with the drawable's.
                type = "1";
                tv_task_do.setTextColor(getResources().getColor(R.color.white));
                tv_task_do.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tv_task_do.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util
                        .dip2px(context, 5));
                tv_my_assigin.setTextColor(getResources().getColor(R.color.font_black));
                tv_my_assigin.setBackgroundColor(getResources().getColor(R.color.white));
                tv_my_assigin.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util
                        .dip2px(context, 5));
                break;
            case R.id.tv_my_assigin:
                type = "2";
                tv_my_assigin.setTextColor(getResources().getColor(R.color.white));
                tv_my_assigin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tv_my_assigin.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util
                        .dip2px(context, 5));
                tv_task_do.setTextColor(getResources().getColor(R.color.font_black));
                tv_task_do.setBackgroundColor(getResources().getColor(R.color.white));
                tv_task_do.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util
                        .dip2px(context, 5));
                break;
            case R.id.rl_start_search:
                Intent intent0 = new Intent(this,TaskSearchListActivity.class);
                intent0.putExtra("project_group_id",project_group_id);
                intent0.putExtra("task_name",edt_data_name.getText().toString());
                intent0.putExtra("type",type);
                // A project id of "0" is treated as no building chosen.
                if(project_id!=null&&!"0".equals(project_id)){
                    intent0.putExtra("project_id",project_id);
                }
                if(!TextUtils.isEmpty(startTime)){
                    intent0.putExtra("start_time",startTime);
                }
                if(!TextUtils.isEmpty(endTime)){
                    intent0.putExtra("end_time",endTime);
                }
                // A node is required. The search opens only when a node name is shown, and
                // otherwise a prompt appears.
                if(!TextUtils.isEmpty(tv_note.getText().toString())){
                    intent0.putExtra("note_name",tv_note.getText().toString());
                    startActivity(intent0);
                }else{
                    ToastUtils.shortgmsg(context,"您还没选节点");
                }

                break;
        }
    }

    private void bindListener() {
        tv_note.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_delete_data_name.setOnClickListener(this);
        tv_task_do.setOnClickListener(this);
        tv_my_assigin.setOnClickListener(this);
        rl_start_search.setOnClickListener(this);
        edt_project_name.setOnClickListener(this);
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_acc_search);
        tv_note = (TextView) findViewById(R.id.tv_note_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        edt_data_name = (EditText) findViewById(R.id.edt_data_name);
        iv_delete_data_name = (ImageView) findViewById(R.id.iv_delete_data_name);
        tv_task_do = (TextView) findViewById(R.id.tv_task_do);
        tv_my_assigin = (TextView) findViewById(R.id.tv_my_assigin);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
        ll_data_search = (LinearLayout) findViewById(R.id.ll_data_search);
        edt_project_name = (EditText) findViewById(R.id.edt_project_name);
        setBaseTitle("搜索");
    }

    //时间选择
    private void showTimePicker(final int timeType) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
        //滑动获取的时间
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The scrolled value is kept here and only submit stores it, so after cancel the
                // search uses the date that the label shows.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });

        //提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeType == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (startTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    }
                } else if (timeType == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (endTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                    }
                }
                pw_timepicker.dismiss();
            }
        });

        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        //清空开始和结束时间
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets both times whichever picker was opened, and dismissing restores the
                // screen alpha.
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });

        // The screen dims to 0.7 while the picker is open. The dismiss listener restores 1.0 on
        // every close path, including an outside touch.
        Util.setScreenAlpha(this, (float) 0.7);
        // 设置视图
        pw_timepicker.setContentView(contentView);
        // 设置弹出窗体的背景
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        //设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //设置从底部弹出
        pw_timepicker.showAtLocation(ll_data_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchMyTaskActivity.this, (float) 1.0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_NOTE) {
            // On RESULT_OK the node picker is expected to return data carrying a name.
            noteName = data.getStringExtra("name");
            tv_note.setText(noteName);
        }else if(resultCode==RESULT_OK&&requestCode==CHOOSE_FLOOR){
            // This logs the previous id, before it is replaced by the returned one.
            UtilLog.e("tag", "project_id" + project_id);
            project_id = data.getStringExtra("id");
            project_name = data.getStringExtra("name");
            edt_project_name.setText(""+project_name);
        }
    }
}
