package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;

//历史记录
public class SearchHistoryActivity extends BaseActivity {
    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText edt_executive_person;
    private ImageView iv_delete_person;
    private EditText edt_task_name;
    private ImageView iv_delete_task_name;
    private EditText edt_task_result;
    private EditText edt_task_data;
    private RelativeLayout rl_start_search;
    private LinearLayout ll_search_task;
    private ImageView iv_delete_task_result;
    private ImageView iv_delete_task_data;
    private String token;
    private String floorId;
    private int task_belong;
    private String project_group_id;
    /**
     * null means the bound is unset. Only the picker sets these, and only its clear button sets
     * them back to null.
     */
    private String startTime = null;
    private String endTime = null;
    private TextView tv_project_floor;
    private String name;
    private ImageView iv_delete_file_name;
    private EditText edt_file_name;
    /**
     * Request code that matches the unit-project picker result in onActivityResult.
     */
    private final static int SELECT_PROJECT_FLOOR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before initData, which reads name, and bindView must run before
        // bindListener and initData, which use the views.
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_search_history);
        fetchIntent();
        bindView();
        bindListener();
        initData();
    }

    private void initData() {
        setBaseTitle("搜索");
        // With no name passed in, the label stays empty and search is refused until a unit project
        // is picked.
        if (!StringUtil.isNullOrEmpty(name)) {
            tv_project_floor.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete_file_name:
                edt_file_name.setText("");
                break;
            case R.id.tv_end_time:
                showTimePicker(2);

                break;
            case R.id.tv_start_time:
                showTimePicker(1);
                break;
            case R.id.iv_delete_person:

                edt_executive_person.setText("");
                break;
            case R.id.iv_delete_task_data:

                edt_task_data.setText("");
                break;
            case R.id.iv_delete_task_name:
                edt_task_name.setText("");
                break;
            case R.id.iv_delete_task_result:
                edt_task_result.setText("");

                break;
            case R.id.rl_start_search:
                Intent i = new Intent(SearchHistoryActivity.this, SearchTaskListActivity.class);

                // A search needs a project or unit project. The check reads the label rather than
                // the ids, so a name passed in by the caller is enough, even before anything is
                // picked here.
                if (StringUtil.isNullOrEmpty(tv_project_floor.getText().toString().trim())) {
                    ToastUtils.show("请选择单位工程！");
                    return;
                }
                // Both ids are always sent. After a pick in onActivityResult one of them is "" and
                // the other holds the chosen id; without a pick they keep the Intent values and
                // may be null.
                i.putExtra("project_id", floorId);
                i.putExtra("project_group_id", project_group_id);
                i.putExtra("task_belong", task_belong);
                if (!edt_task_name.getText().toString().isEmpty()) {
                    i.putExtra("taskName", edt_task_name.getText().toString().trim());
                }
                // The times are sent only when set, so a missing extra means no bound on that
                // side.
                if (endTime != null) {
                    i.putExtra("endTime", endTime);
                }
                if (startTime != null) {
                    i.putExtra("beginTime", startTime);
                }
                if (!edt_executive_person.getText().toString().isEmpty()) {
                    i.putExtra("task_user", edt_executive_person.getText().toString().trim());
                }
                if (!edt_task_result.getText().toString().isEmpty()) {
                    i.putExtra("result", edt_task_result.getText().toString().trim());
                }
                if (!edt_task_data.getText().toString().isEmpty()) {
                    i.putExtra("template_type_name", edt_task_data.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(edt_file_name.getText().toString().trim())) {
                    i.putExtra("file_name", edt_file_name.getText().toString().trim());

                }
                startActivity(i);
                break;
            case R.id.tv_project_floor:
                Intent selectProjFloorIntent = new Intent(context, ProjectFloorSelectActivity.class);
                selectProjFloorIntent.putExtra("isExistProject", true);
                startActivityForResult(selectProjFloorIntent, SELECT_PROJECT_FLOOR);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier ids and label as they were.
        if (requestCode == SELECT_PROJECT_FLOOR && resultCode == RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String tv_id;
            String tv_name;
            // A project pick and a unit-project pick exclude each other. The id lands in
            // project_group_id or in floorId, and the other is blanked so the search is never sent
            // stale ids from both.
            if (isProject) {
                tv_id = data.getStringExtra("id");
                tv_name = data.getStringExtra("name");
                project_group_id = tv_id;
                floorId = "";
            } else {
                tv_id = data.getStringExtra("id");
                tv_name = data.getStringExtra("name");
                floorId = tv_id;
                project_group_id = "";
            }
            tv_project_floor.setText(tv_name);
        }

    }

    /**
     * Shows a bottom date picker for one bound: type 1 sets the start time and type 2 the end
     * time. Any other value makes the buttons only close the popup.
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        // The wheel's time is held here while it is turned and stored only on confirm.
        final String[] pendingTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                pendingTime[0] = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingTime[0] != null) {
                    if (type == 1) {//开始时间
                        startTime = pendingTime[0];
                    } else if (type == 2) {//结束时间
                        endTime = pendingTime[0];
                    }
                }
                // Confirm with the wheel never turned leaves the time null, so the current time is
                // used instead.
                if (type == 1) {
                    if (startTime != null) {
                        tv_start_time.setText(TimeTools.parseTimeYMDHM(startTime).substring(0, 11));
                    } else {
                        startTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.parseTimeYMDHM(startTime).substring(0, 10));
                    }
                } else if (type == 2) {
                    if (endTime != null) {
                        tv_end_time.setText(TimeTools.parseTimeYMDHM(endTime).substring(0, 11));
                    } else {
                        endTime = TimeTools.createTime(TimeTools.getCurTime());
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
        // Clear resets both bounds, whichever one opened the picker.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed before showing, and the dismiss listener restores full alpha. It
        // runs for confirm, cancel, clear and an outside touch, so every way out undims the
        // screen.
        Util.setScreenAlpha(SearchHistoryActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow only dismisses on an outside touch or back press when a background is set,
        // so the empty drawable is needed for setOutsideTouchable to work.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search_task, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        // The listener is set after showing, which is fine because no dismiss can happen before
        // this method returns.
        pw_timepicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchHistoryActivity.this, 1.0f);
            }
        });
    }

    /**
     * @Description:绑定监听事件
     */
    private void bindListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_delete_person.setOnClickListener(this);
        iv_delete_task_name.setOnClickListener(this);
        iv_delete_task_result.setOnClickListener(this);
        iv_delete_task_data.setOnClickListener(this);
        iv_delete_file_name.setOnClickListener(this);
        rl_start_search.setOnClickListener(this);
        tv_project_floor.setOnClickListener(this);
        // Each clear icon shows only while its field has text. INVISIBLE rather than GONE keeps
        // the row layout steady when it hides.
        edt_executive_person.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edt_executive_person.getText().toString().isEmpty()) {
                    iv_delete_person.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_person.setVisibility(View.INVISIBLE);
                }
            }
        });
        edt_task_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edt_task_name.getText().toString().isEmpty()) {
                    iv_delete_task_name.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_task_name.setVisibility(View.INVISIBLE);
                }
            }
        });
        edt_task_result.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edt_task_result.getText().toString().isEmpty()) {
                    iv_delete_task_result.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_task_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        edt_task_data.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edt_task_data.getText().toString().isEmpty()) {
                    iv_delete_task_data.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_task_data.setVisibility(View.INVISIBLE);
                }
            }
        });
        edt_file_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edt_file_name.getText().toString().isEmpty()) {
                    iv_delete_file_name.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_file_name.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * @Description:取出Intent 的值
     */
    private void fetchIntent() {
        // -1 is sent on to the search when the caller gives no task_belong.
        task_belong = getIntent().getIntExtra("task_belong", -1);
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // These may be null when the caller leaves them out.
        floorId = getIntent().getStringExtra("floorId");
        project_group_id = getIntent().getStringExtra("project_group_id");
        name = getIntent().getStringExtra("name");
    }

    /**
     * @Description:绑定View
     */
    private void bindView() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        edt_executive_person = (EditText) findViewById(R.id.edt_executive_person);
        iv_delete_person = (ImageView) findViewById(R.id.iv_delete_person);
        edt_task_name = (EditText) findViewById(R.id.edt_task_name);
        iv_delete_task_name = (ImageView) findViewById(R.id.iv_delete_task_name);
        edt_task_result = (EditText) findViewById(R.id.edt_task_result);
        edt_task_data = (EditText) findViewById(R.id.edt_task_data);
        rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);
        ll_search_task = (LinearLayout) findViewById(R.id.ll_search_task);
        iv_delete_task_result = (ImageView) findViewById(R.id.iv_delete_task_result);
        iv_delete_task_data = (ImageView) findViewById(R.id.iv_delete_task_data);
        tv_project_floor = (TextView) findViewById(R.id.tv_project_floor);
        iv_delete_file_name = (ImageView) findViewById(R.id.iv_delete_file_name);
        edt_file_name = (EditText) findViewById(R.id.edt_file_name);

    }


}
