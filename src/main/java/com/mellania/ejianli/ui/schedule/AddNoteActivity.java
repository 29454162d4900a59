package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加节点
 */
public class AddNoteActivity extends BaseActivity {

    private LinearLayout ll_same_level_top;
    private LinearLayout ll_same_level_bottom;
    private LinearLayout ll_child_level;
    private ImageView iv_same_level_top;
    private ImageView iv_same_level_bottom;
    private ImageView iv_child_level;
    private String type;
    private String file_id;
    private String sm_id;
    private TextView tv_name;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_expect_time;
    private ImageView iv_add_note;
    private EditText et_note_name;
    private ImageView iv_add_people;
    private TextView tv_complete;
    private RelativeLayout rl_person_liable;
    private LinearLayout ll_content;
    private String user_id;
    private String expect_time;
    private String cur_note_name;
    private TextView tv_current_note;
    private MyListView lv_before_task;
    private LvAdapter lvAdapter;
    private EditText et_notes;
    private String token;
    private String outline_level;
    private String newTime;
    private TextView tv_add_people;
    private String user_name;
    /**
     * Request codes for startActivityForResult, and the time types showTimePicker takes.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private final int EXPECT_TIME = 3;
    private final int ADD_NOTE = 4;
    private final int PERSON_LIABLE = 5;
    private EditText et_days;
    private String start_date;
    private String end_date;
    private List<GetSmFile.File> files = new ArrayList<>();
    /**
     * Overwritten in fetchIntent, where a missing extra becomes "0".
     */
    private String is_standard = "1";
    private String add_type;
    private String before_task;

    private List<BeforeTask> updata_before_tasks = new ArrayList<>();

    /**
     * Gson writes these field names as the JSON keys of each before_task entry, so renaming a
     * field changes the request body.
     */
    public class BeforeTask implements Serializable{
        private String name;//节点名称
        private String seq;//节点序号
        private String day;//时间
        private String depend_sm_id;//紧前依赖
        private String task_type;//依赖类型
    }


    private List<GetSmFile.File> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_note);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned Intent is read without a null check, so both result screens
        // must return data. The before_task extra must hold a List of GetSmFile.File, since
        // list.addAll throws on null.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_NOTE) {
                List<GetSmFile.File> before_task = (List<GetSmFile.File>) data.getSerializableExtra("before_task");
                list.clear();
                list.addAll(before_task);
                if (list != null && list.size() > 0) {
                    lv_before_task.setVisibility(View.VISIBLE);
                    updata_before_tasks.clear();

                    // A fresh adapter is bound so the list view redraws with the new entries.
                    // updata_before_tasks is cleared here and rebuilt from list on submit.
                    lvAdapter = new LvAdapter();
                    lv_before_task.setAdapter(lvAdapter);

                }
            } else if (requestCode == PERSON_LIABLE) {
                user_id = data.getStringExtra("user_id");
                user_name = data.getStringExtra("user_name");
                tv_name.setText(user_name);
                iv_add_people.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        setBaseTitle("添加节点");
        tv_current_note.setText("当前节点:"+cur_note_name);
        lvAdapter = new LvAdapter();
        lv_before_task.setAdapter(lvAdapter);

        // Nodes at outline level 7 or deeper cannot take a child node. INVISIBLE keeps the
        // option's space in the layout. The intent must carry outline_level as a decimal string,
        // or parseInt throws.
        if (Integer.parseInt(outline_level) >= 7) {
            ll_child_level.setVisibility(View.INVISIBLE);
        } else {
            ll_child_level.setVisibility(View.VISIBLE);
        }

        // fetchIntent turns a missing is_standard into "0", so the responsible-person row shows
        // only when the caller passes a value other than "0".
        if (is_standard == null || is_standard.equals("0")) {
            rl_person_liable.setVisibility(View.GONE);
            tv_add_people.setVisibility(View.GONE);
        } else {
            rl_person_liable.setVisibility(View.VISIBLE);
            tv_add_people.setVisibility(View.VISIBLE);
        }
    }

    private void bindListener() {
        ll_same_level_top.setOnClickListener(this);
        ll_same_level_bottom.setOnClickListener(this);
        ll_child_level.setOnClickListener(this);
        rl_person_liable.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_expect_time.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        iv_add_note.setOnClickListener(this);
        et_days.addTextChangedListener(tw_gongqi);
        tv_start_date.addTextChangedListener(tw_gongqi);
    }

    /**
     * Keeps the end date in step with the start date and the day count. It runs on edits to either
     * et_days or tv_start_date and does nothing until both hold text.
     */
    private TextWatcher tw_gongqi = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!StringUtil.isNullOrEmpty(tv_start_date.getText().toString()) && !StringUtil.isNullOrEmpty(et_days.getText().toString())) {
                // The start text can be non-empty while start_date is null. In that case the first
                // 11 characters of the current time string, followed by 00:00:00, are used as the
                // start.
                if (StringUtil.isNullOrEmpty(start_date)) {
                    start_date = TimeTools.createTime(TimeTools.getCurTime().substring(0, 11) + " 00:00:00");
                }
                // The end date is inclusive: a day count of n means start plus (n - 1) days of
                // 86400 seconds. Example: start 1000000 with 3 days gives 1000000 + 2 × 86400 =
                // 1172800. With 1 day the end equals the start.
                String day = TimeTools.parseTime((Integer.parseInt(start_date) + (Integer.parseInt(et_days.getText().toString()) - 1) * 60 * 60 * 24) + "", TimeTools.ZI_YMD);
                tv_end_date.setText(day);
                end_date = (Integer.parseInt(start_date) + (Integer.parseInt(et_days.getText().toString()) - 1) * 60 * 60 * 24) + "";
                Log.i("day", TimeTools.parseTime(end_date));
            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;

        switch (v.getId()) {
            case R.id.ll_same_level_top:
                //同级上方
                chooseLevel();
                iv_same_level_top.setSelected(true);
                // add_type codes sent to the server: "2" adds as a sibling above, "3" as a sibling
                // below, "1" as a child. chooseLevel clears all three icons first, so only the
                // tapped one stays selected.
                add_type = "2";
                break;
            case R.id.ll_same_level_bottom:
                //同级下方
                chooseLevel();
                iv_same_level_bottom.setSelected(true);
                add_type = "3";
                break;
            case R.id.ll_child_level:
                //子级
                chooseLevel();
                iv_child_level.setSelected(true);
                add_type = "1";
                break;
            case R.id.rl_person_liable:
                //负责人
                intent = new Intent(context, NodeResponsiblePersonActivity.class);
                startActivityForResult(intent, PERSON_LIABLE);
                break;

            case R.id.tv_start_date:
                //开始时间
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_date:
                //结束时间
                showTimePicker(END_TIME);
                break;
            case R.id.tv_expect_time:
                //预计完成时间
                showTimePicker(EXPECT_TIME);
                break;
            case R.id.tv_complete:
                //完成
                updateSmFileNode();
                break;
            case R.id.iv_add_note:
                //添加依赖
                intent = new Intent(context, AddDependencyActivity.class);
                intent.putExtra("file_id", file_id);
                intent.putExtra("pager_type", 2);
                intent.putExtra("sm_id", sm_id);
                startActivityForResult(intent, ADD_NOTE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the node as a JSON body and posts it with the token header. Validation toasts stop it
     * before the request.
     */
    private void updateSmFileNode() {
        String url = ConstantUtils.updateSmFileNode;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("file_id", file_id);
        // Checks run in this order and each one returns before any request is sent, so only the
        // first missing field is reported. add_type stays null until one of the three placement
        // options is tapped.
        if (add_type == null) {
            ToastUtils.shortgmsg(context, "类型不能为空");
            return;
        } else {
            map.put("add_type", add_type);
        }
        map.put("percentage_work_complete", "0");

        // start_date and end_date are second-based timestamp strings. They are null until picked
        // or derived from the day count, and clearing either date in the picker resets both.
        if (start_date == null) {
            ToastUtils.shortgmsg(context, "开始时间不能空");
            return;
        } else {
            map.put("start_date", start_date);
        }
        if (end_date == null) {
            ToastUtils.shortgmsg(context, "结束时间不能空");
            return;
        } else {
            map.put("end_date", end_date);
        }
        if (StringUtil.isNullOrEmpty(et_note_name.getText().toString())) {
            ToastUtils.shortgmsg(context, "节点名称不能为空");
            return;
        } else {
            map.put("task_name", et_note_name.getText().toString());
        }

        if (StringUtil.isNullOrEmpty(et_notes.getText().toString())) {
            ToastUtils.shortgmsg(context, "描述不能为空");
            return;
        } else {
            map.put("notes", et_notes.getText().toString());
        }
        map.put("sm_id", sm_id);

        // charge_user_id is sent only after a person was chosen in NodeResponsiblePersonActivity.
        if (user_id != null) {
            map.put("charge_user_id", user_id);
        }

        // Only entries with a local_before_node become before_task items; the others are skipped.
        // With no dependencies chosen, the before_task key is left out of the body.
        if (list != null && list.size() > 0) {
            updata_before_tasks.clear();
            for (int i = 0; i < list.size(); i++) {
                BeforeTask task = new BeforeTask();
                if (list.get(i).local_before_node != null) {
                    task.seq = list.get(i).local_before_node.seq;
                    task.day = list.get(i).local_before_node.day;
                    task.depend_sm_id = list.get(i).local_before_node.depend_sm_id;
                    task.name = list.get(i).local_before_node.name;
                    task.task_type = list.get(i).local_before_node.task_type;

                    updata_before_tasks.add(task);
                }
            }

            map.put("before_task", updata_before_tasks);
        }

        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("updateSmFileNode", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. Only "200" counts as success; it returns
                    // RESULT_OK to the caller and closes the screen. Any other code shows the
                    // server's msg and keeps the form open.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is dismissed on failure as well, so the form can be submitted again.
                Log.i("updateSmFileNode", s.toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Resets all three placement icons; each caller then selects one.
     */
    private void chooseLevel() {
        iv_same_level_top.setSelected(false);
        iv_same_level_bottom.setSelected(false);
        iv_child_level.setSelected(false);
    }

    private void bindViews() {
        ll_same_level_top = (LinearLayout) findViewById(R.id.ll_same_level_top);
        iv_same_level_top = (ImageView) findViewById(R.id.iv_same_level_top);
        ll_same_level_bottom = (LinearLayout) findViewById(R.id.ll_same_level_bottom);
        iv_same_level_bottom = (ImageView) findViewById(R.id.iv_same_level_bottom);
        ll_child_level = (LinearLayout) findViewById(R.id.ll_child_level);
        iv_child_level = (ImageView) findViewById(R.id.iv_child_level);
        et_note_name = (EditText) findViewById(R.id.et_note_name);
        iv_add_people = (ImageView) findViewById(R.id.iv_add_people);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        lv_before_task = (MyListView) findViewById(R.id.lv_before_task);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rl_person_liable = (RelativeLayout) findViewById(R.id.rl_person_liable);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_add_note = (ImageView) findViewById(R.id.iv_add_note);
        tv_current_note = (TextView) findViewById(R.id.tv_current_note);
        et_notes = (EditText) findViewById(R.id.et_notes);
        tv_add_people = (TextView) findViewById(R.id.tv_add_people);
        et_days = (EditText) findViewById(R.id.et_days);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        file_id = intent.getStringExtra("file_id");
        sm_id = intent.getStringExtra("sm_id");
        cur_note_name = intent.getStringExtra("task_name");
        outline_level = intent.getStringExtra("outline_level");
        SpUtils spUtils = SpUtils.getInstance(context);
        // The stored token goes into the Authorization header of the submit request. It is null
        // when nothing is stored under "token".
        token = spUtils.get("token", null);
        is_standard = intent.getStringExtra("is_standard");
        if (is_standard == null) {
            is_standard = "0";
        }
    }

    /**
     * type selects which date the picker sets: 1 the start, 2 the end, 3 the expected completion.
     * The parameter shadows the field of the same name.
     */
    private void showTimePicker(final int type) {
        // Preset to today's midnight so Submit without touching the wheel picks today. The
        // picker's listener replaces it on every change.
        newTime = TimeTools.createTime(TimeTools.getCurTime().substring(0, 11) + " 00:00:00");
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 1:是开始时间，2：结束时间 ，3:预计完成时间
                 */
                if (type == START_TIME) {
                    if (newTime != null) {
                        start_date = newTime;
                        // Setting this text fires tw_gongqi. When a day count is present, the
                        // watcher moves end_date to the new start plus that count before the check
                        // below runs, so changing the start keeps the duration and shifts the end.
                        tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                    } else {
                        start_date = TimeTools.createTime(TimeTools.getCurTime().substring(0, 11) + " 00:00:00");
                        tv_start_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }

                    if (end_date != null && start_date != null) {
                        // This is the inverse of the watcher's formula and counts both ends. Start
                        // and end on the same day give 1; one day apart give 2. Integer division
                        // drops any remainder shorter than a full day.
                        int day = (Integer.parseInt(end_date) - Integer.parseInt(start_date)) / (60 * 60 * 24) + 1;
                        et_days.setText(day + "");
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_date = newTime;
                    } else {
                        end_date = TimeTools.createTime(TimeTools.getCurTime().substring(0, 11) + " 00:00:00");
                        tv_end_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }

                    if (end_date != null && start_date != null) {
                        int day = (Integer.parseInt(end_date) - Integer.parseInt(start_date)) / (60 * 60 * 24) + 1;
                        // Writing the day count fires tw_gongqi, which rewrites end_date and
                        // tv_end_date from start_date and this count. When both dates are
                        // midnights, that works out to the end date just chosen.
                        et_days.setText(day + "");
                        Log.i("day", day + "");
                    }
                } else {
                    if (newTime != null) {
                        tv_expect_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        expect_time = newTime;
                    } else {
                        expect_time = TimeTools.createTime(TimeTools.getCurTime().substring(0, 11) + " 00:00:00");
                        tv_expect_time.setText(TimeTools.getCurTime().substring(0, 11));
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
                // Clearing either the start or the end clears both dates, since the day count
                // links them. et_days keeps its text.
                if (type == START_TIME || type == END_TIME) {
                    tv_start_date.setText("");
                    tv_end_date.setText("");
                    start_date = null;
                    end_date = null;
                } else {
                    tv_expect_time.setText("请点击设置预计完成时间");
                    expect_time = null;
                }
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker shows. The dismiss listener below restores full
        // opacity however the popup closes: submit, cancel, clear or a touch outside.
        Util.setScreenAlpha(AddNoteActivity.this, 0.7f);
        pw_timepicker.setContentView(view);

        // 设置弹出窗体的背景
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);

        // 设置弹出窗体动画效果
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddNoteActivity.this, 1.0f);
            }
        });
    }

    /**
     * 紧前任务列表的adapter
     */
    private class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_add_note_apply, null);
                holder.tv_expect_start_time = (TextView) view.findViewById(R.id.tv_expect_start_time);
                holder.tv_expect_end_time = (TextView) view.findViewById(R.id.tv_expect_end_time);
                holder.tv_actual_end_time = (TextView) view.findViewById(R.id.tv_actual_end_time);
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.tv_actual_start_time = (TextView) view.findViewById(R.id.tv_actual_start_time);
                holder.tv_actual_end_time = (TextView) view.findViewById(R.id.tv_actual_end_time);
                holder.tv_sb_progress = (TextView) view.findViewById(R.id.tv_sb_progress);
                holder.iv_pb_task = (ImageView) view.findViewById(R.id.iv_pb_task);
                holder.tv_task_status = (TextView) view.findViewById(R.id.tv_task_status);
                holder.ll_item_content = (LinearLayout) view.findViewById(R.id.ll_item_content);
                holder.tv_cycle = (TextView) view.findViewById(R.id.tv_cycle);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
                holder.iv_top_line = (ImageView) view.findViewById(R.id.iv_top_line);
                holder.iv_center_line = (ImageView) view.findViewById(R.id.iv_center_line);
                holder.iv_bottom_line = (ImageView) view.findViewById(R.id.iv_bottom_line);
                holder.tv_level = (TextView) view.findViewById(R.id.tv_level);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The SeekBar is looked up on every bind rather than held in the ViewHolder. It is
            // disabled so it only displays progress. percentage_work_complete must be an integer
            // string when present.
            SeekBar sb_plan = (SeekBar) view.findViewById(R.id.sb_plan);
            sb_plan.setEnabled(false);
            if (list.get(i).percentage_work_complete != null) {
                sb_plan.setProgress(Integer.parseInt(list.get(i).percentage_work_complete));
            } else {
                sb_plan.setProgress(0);
            }


            if (list.get(i).start_date != null) {
                holder.tv_expect_start_time.setText(TimeTools.parseTime(list.get(i).start_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_expect_start_time.setText("");
            }
            if (list.get(i).end_date != null) {
                holder.tv_expect_end_time.setText(TimeTools.parseTime(list.get(i).end_date, TimeTools.BAR_YMD));
            } else {
                holder.tv_expect_end_time.setText("");
            }

            holder.tv_task_name.setText(list.get(i).task_name);
            if (list.get(i).actual_start != null) {
                holder.tv_actual_start_time.setText(TimeTools.parseTime(list.get(i).actual_start, TimeTools.BAR_YMD));
            } else {
                holder.tv_actual_start_time.setText("");
            }

            if (list.get(i).actual_end != null) {
                holder.tv_actual_end_time.setText(TimeTools.parseTime(list.get(i).actual_end, TimeTools.BAR_YMD));
            } else {
                holder.tv_actual_end_time.setText("");
            }

            holder.tv_sb_progress.setText(list.get(i).percentage_work_complete + "%");

            if (list.get(i).local_before_node != null && list.get(i).local_before_node.task_type != null) {
                holder.tv_type.setText(list.get(i).local_before_node.task_type);
            } else {
                holder.tv_type.setText("");
            }

            if (list.get(i).local_before_node != null && list.get(i).local_before_node.day != null) {
                holder.tv_day.setText(list.get(i).local_before_node.day + "天");
            } else {
                holder.tv_day.setText("");
            }
            // The first row shows only the top connector line and every later row only the center
            // line, drawing the dependency chain.
            if (i == 0) {
                holder.iv_top_line.setVisibility(View.VISIBLE);
                holder.iv_center_line.setVisibility(View.INVISIBLE);
                holder.iv_bottom_line.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_top_line.setVisibility(View.INVISIBLE);
                holder.iv_center_line.setVisibility(View.VISIBLE);
                holder.iv_bottom_line.setVisibility(View.INVISIBLE);
            }


            holder.tv_level.setText(list.get(i).number);

            if (list.get(i).end_date != null && list.get(i).start_date != null) {
                int end_date = Integer.parseInt(list.get(i).end_date);
                int start_date = Integer.parseInt(list.get(i).start_date);
                // The duration is counted in whole days including both ends, and rounded rather
                // than truncated. A span of 82800 seconds gives round(0.958 + 1) = 2 days.
                long cycle = Math.round((end_date - start_date) / (24 * 60 * 60.0) + 1);
                holder.tv_cycle.setText(cycle + "天");
            }

            String task_status = "";

            // ahead_or_lag codes: "1" is ahead by befor_day days, "0" not started, "2" on
            // schedule, "3" behind by befor_day days. Any other value leaves the status empty with
            // no icon.
            if (list.get(i).ahead_or_lag != null && list.get(i).ahead_or_lag.equals("1")) {
                task_status = "提前" + list.get(i).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_before));
            } else if (list.get(i).ahead_or_lag != null && list.get(i).ahead_or_lag.equals("0")) {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                task_status = "未开始";
            } else if (list.get(i).ahead_or_lag != null && list.get(i).ahead_or_lag.equals("2")) {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                task_status = "正常";
            } else if (list.get(i).ahead_or_lag != null && list.get(i).ahead_or_lag.equals("3")) {
                task_status = "滞后" + list.get(i).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_behind));
            } else {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
            }

            holder.tv_task_status.setText(task_status);

            return view;
        }
    }

    static class ViewHolder {
        public ImageView iv_bottom_line;
        public ImageView iv_center_line;
        public ImageView iv_top_line;
        public TextView tv_level;
        public LinearLayout ll_item_content;
        public TextView tv_cycle;
        public TextView tv_day;
        public TextView tv_type;
        public ImageView iv_menu;
        public TextView tv_rely_on;
        public TextView tv_sb_progress;
        public ImageView iv_pb_task;
        public TextView tv_task_status;
        public TextView tv_expect_start_time;
        public TextView tv_expect_end_time;
        public TextView tv_task_name;
        public TextView tv_actual_end_time;
        public SeekBar sb_plan;
        public TextView tv_actual_start_time;
        public View v_point;
        public ImageView iv_task_list;
    }
}
