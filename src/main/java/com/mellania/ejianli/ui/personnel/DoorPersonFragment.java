package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 门禁人员查询fragment
 */
public class DoorPersonFragment extends BaseFragment {
    private View view;
    private RelativeLayout rl_show_time;
    private TextView tv_start;
    private TextView tv_finish;
    private Button btn_door_search;
    private Button btn_cancle;
    private Button btn_save;

    private String project_group_id;

    public DoorPersonFragment() {
    }

    /**
     * project_group_id is passed on to DoorEmployeesActivity together with the search. It is kept
     * in the arguments, so a page restored after recreation searches the same group.
     */
    public DoorPersonFragment(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        view = createViewLoad(R.layout.fragment_door_person, R.id.ll_head_design, R.id.work_in_main);
        bindViews();
        return view;
    }

    private EditText et_door_searchKey;

    private TimePickerView tpv_start;
    private TimePickerView tpv_finish;

    private void bindViews() {
        rl_show_time = (RelativeLayout) view.findViewById(R.id.rl_show_time);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        btn_door_search = (Button) view.findViewById(R.id.btn_door_search);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_save = (Button) view.findViewById(R.id.btn_save);

        et_door_searchKey = (EditText) view.findViewById(R.id.et_door_searchKey);
        tpv_start = (TimePickerView) view.findViewById(R.id.tpv_start);

        btn_door_search.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // One picker serves both fields, and from decides which time it writes.
        tpv_start.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                //1.进行转时间戳操作
                String s = TimeTools.createTime(time);

                //获取当前时间
                String curTime = TimeTools.getCurTime();

                //2.当时间戳有值
                if (s != null) {
                    if (from.equals("start")) {
                        start_time = s;
                    } else if (from.equals("finish")) {
                        finish_time = s;
                    }

                }
                //3.其他情况
                else {
                    // When the picked text cannot be turned into a timestamp, the current time is
                    // used instead.
                    if (from.equals("start")) {
                        start_time = curTime;
                    } else if (from.equals("finish")) {
                        finish_time = curTime;
                    }

                }
            }
        });

    }


    /**
     * Which field the picker edits. It is set by tapping tv_start or tv_finish.
     */
    String from = "start";
    /**
     * Times are kept as strings of whole seconds, the form Integer.valueOf expects in the search.
     */
    String start_time;
    String finish_time;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                //显示时间
                rl_show_time.setVisibility(View.VISIBLE);
                from = "finish";
                break;
            case R.id.tv_start:
                //显示时间
                rl_show_time.setVisibility(View.VISIBLE);
                from = "start";

                break;
            case R.id.btn_save:
                //1.隐藏时间弹窗
                rl_show_time.setVisibility(View.INVISIBLE);

                if (from.equals("start")) {
                    if (start_time == null) {
                        // With no pick, the current time is used: milliseconds divided by 1000, so
                        // 1,500 ms gives "1".
                        start_time = (System.currentTimeMillis() / 1000) + "";
                    }
                    tv_start.setText(TimeTools.parseTimeYmd(start_time));
                } else if (from.equals("finish")) {
                    if (finish_time == null) {
                        finish_time = (System.currentTimeMillis() / 1000) + "";
                    }
                    tv_finish.setText(TimeTools.parseTimeYmd(finish_time));
                }
                break;
            case R.id.btn_cancle:
                // Only the label is cleared and the stored time stays, but the empty label is
                // enough to block the search.
                rl_show_time.setVisibility(View.INVISIBLE);
                if (from.equals("start")) {
                    tv_start.setText("");

                } else if (from.equals("finish")) {
                    tv_finish.setText("");

                }
                break;
            case R.id.btn_door_search:

                // A label only becomes non-empty through btn_save after its time is filled, so
                // both times are non-null here.
                if ((et_door_searchKey.getText().toString() != null && !TextUtils.isEmpty(et_door_searchKey.getText().toString().trim())) && (tv_start.getText().toString() != null && !tv_start.getText().toString().equals("")) && (tv_finish.getText().toString() != null && !tv_finish.getText().toString().equals(""))) {
                    // Both values must parse as int, otherwise valueOf throws
                    // NumberFormatException.
                    int s = Integer.valueOf(start_time);
                    int s2 = Integer.valueOf(finish_time);
                    // Equal start and end times are rejected as well.
                    if (s < s2) {
                        Intent intent = new Intent(getActivity(), DoorEmployeesActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("search", et_door_searchKey.getText().toString().trim());
                        intent.putExtra("start", start_time);
                        intent.putExtra("end", finish_time);
                        // 10001 is the request code that marks the result coming back from that
                        // screen.
                        startActivityForResult(intent, 10001);
                    } else {
                        ToastUtils.shortgmsg(getContext(), "结束时间不能小于起始时间");
                    }

                } else {
                    ToastUtils.shortgmsg(getContext(), "请补全信息");
                }

                break;
        }
    }

}
