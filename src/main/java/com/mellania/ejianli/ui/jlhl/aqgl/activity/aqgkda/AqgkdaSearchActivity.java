package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * 安全管控档案的搜索
 */
public class AqgkdaSearchActivity extends BaseActivity {

    private LinearLayout llDataSearch;
    private EditText edtKey;
    private ImageView ivDeleteDataName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvListName;
    private LinearLayout llChooseUnit;
    private TextView tvUnitName;
    private LinearLayout llChosePeople;
    private TextView tvUserName;
    private TextView searchBadge;
    private RelativeLayout rlStartSearch;
    private TextView tvClear;//清除
    private int UNIT = 1;
    private int GET_SHARE_PEOPLE = 2;// 获取共享人
    private String startTime = null;// 起始时间
    private String endTime = null;// 结束时间
    private String unit_id = null;// 单位id
    private String user_id = null;// 用户id
    private String key = null;

    private String template_type_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_data_search_aqgkda);
        fetchIntent();
        setBaseTitle("搜索");

        // Views must be bound before bindListener, which uses them.
        bindViews();
        bindListener();

        initData();
    }
    /**
     * 设置监听器
     */
    private void bindListener() {
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        llChooseUnit.setOnClickListener(this);
        llChosePeople.setOnClickListener(this);

        rlStartSearch.setOnClickListener(this);
        tvClear.setOnClickListener(this);
    }

    /**
     * 绑定视图id
     */
    private void bindViews() {
        edtKey = (EditText) findViewById(R.id.edt_key);//关键字
        ivDeleteDataName = (ImageView) findViewById(R.id.iv_delete_data_name);//删除
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);//开始时间
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);//结束时间
        tvListName = (TextView) findViewById(R.id.tv_list_name);//数据类别
        llChooseUnit = (LinearLayout) findViewById(R.id.ll_choose_unit);//选择单位
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);//创建单位
        llChosePeople = (LinearLayout) findViewById(R.id.ll_chose_people);//选择人员
        tvUserName = (TextView) findViewById(R.id.tv_user_name);//创建人
        searchBadge = (TextView) findViewById(R.id.search_badge);
        rlStartSearch = (RelativeLayout) findViewById(R.id.rl_start_search);//开始搜索
        tvClear = (TextView) findViewById(R.id.tv_clear);//清空所有
        llDataSearch = (LinearLayout) findViewById(R.id.ll_data_search);//搜索布局
    }
    private void fetchIntent(){
        template_type_id = getIntent().getStringExtra("template_type_id");
    }
    /**
     * 初始化数据
     */
    private void initData() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                // 1 picks the start time and 2 the end time; showTimePicker checks these values.
                showTimePicker(1);
                break;
            case R.id.tv_end_time:
                showTimePicker(2);
                break;
            case R.id.ll_choose_unit:
                // 1 opens unit selection; any other value opens person selection.
                startToChoseActivity(1);
                break;

            case R.id.ll_chose_people:
                startToChoseActivity(2);
                break;

            case R.id.tv_clear:
                clearSearch();
                break;

            case R.id.rl_start_search:

                Search();
                break;


        }
    }

    /**
     * Opens the result screen with the chosen filters as extras.
     */
    private void Search() {

        // project_group_id is always sent, as "" when nothing is stored.
        String  projectGroupId = SpUtils.getInstance(this.activity).getString("project_group_id", "");

        Intent intent = new Intent(AqgkdaSearchActivity.this, AqgkdaDataSearchShowActivity.class);
        intent.putExtra("project_group_id", projectGroupId);

        // Only filters that are set become extras; a missing extra means no limit on that field.
        if (startTime != null) {
            intent.putExtra("startTime", startTime);
        }
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        // The key is sent trimmed, and only when it is not blank.
        if (!edtKey.getText().toString().isEmpty()
                && !edtKey.getText().toString().trim().equals("")) {
            intent.putExtra("key", edtKey.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(unit_id)) {
            intent.putExtra("upload_unit", unit_id);
        }
        if (!TextUtils.isEmpty(user_id)) {
            intent.putExtra("upload_user", user_id);
        }
        startActivity(intent);

    }

    /**
     * 清空搜索
     */
    private void clearSearch() {
        unit_id = null;
        user_id = null;
        startTime = null;
        endTime = null;
        key = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
        tvUnitName.setText("");
        tvUserName.setText("");

        edtKey.setText("");

    }


    /**
     * 选择选人和选单位的跳转
     *
     */
    private void startToChoseActivity(int requestCode) {
        Intent intent;
        if (requestCode == 1) {
            intent = new Intent(this, ProjectUnitActivity.class);
            intent.putExtra("title_name", "选择创建单位");
            intent.putExtra("singleSelect", true);
            // UNIT and GET_SHARE_PEOPLE are the request codes onActivityResult checks; keep them
            // distinct.
            startActivityForResult(intent, UNIT);
        } else {
            intent = new Intent(this, ProjectUnitPersonActivity.class);
            intent.putExtra("title_name", "选择创建人员");
            intent.putExtra("single_select", true);
            // The chosen unit is passed on only when one is set.
            if (!TextUtils.isEmpty(unit_id)) {
                intent.putExtra("unit_id", unit_id);
            }
            startActivityForResult(intent, GET_SHARE_PEOPLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == GET_SHARE_PEOPLE) && (resultCode == RESULT_OK)) {
            String u_id = data.getStringExtra("user_id");//user_id

            String unit_name = data.getStringExtra("name");
            String name = data.getStringExtra("unit_name");
            // A person result also sets the unit, so both labels follow the chosen person.
            unit_id = data.getStringExtra("unit_id");
            user_id = u_id;
            tvUserName.setText(unit_name);
            tvUnitName.setText(name);

        }

        if ((requestCode == UNIT) && (resultCode == RESULT_OK)) {

            unit_id = data.getStringExtra("unit_id");//unit_id
            String name = data.getStringExtra("unit_name");//unit_name
            tvUnitName.setText(name);
            // Choosing a unit drops any chosen person. The empty string, like null, is left out of
            // the search by the isEmpty check.
            tvUserName.setText("");
            user_id = "";
        }

    }

    /**
     * /显示时间选择器
     *
     * @param type
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.FILL_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view
                .findViewById(R.id.tpv_base);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        // 设置时间改变监听
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String str) {
                // pickedTime changes on every wheel move; submit writes the field and the label.
                pickedTime[0] = TimeTools.createTime(str);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (startTime != null) {
                        // Only the first 10 characters of the formatted time are shown.
                        tvStartTime.setText(TimeTools
                                .parseTimeYMDHM(startTime).substring(0, 10));
                    } else {

                        // No date was picked, so "now" is used: the 13-digit millisecond string is
                        // cut to its first 10 digits, i.e. whole seconds, the same kind of value
                        // the label formatting is given.
                        startTime = (System.currentTimeMillis() + "")
                                .substring(0, 10);
                        tvStartTime.setText(TimeTools.parseTimeYMDHM(
                                startTime).substring(0, 10));
                    }
                } else if (type == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (endTime != null) {
                        tvEndTime
                                .setText(TimeTools.parseTimeYMDHM(
                                        endTime).substring(0, 10));
                    } else {
                        endTime = (System.currentTimeMillis() + "")
                                .substring(0, 10);
                        tvEndTime.setText(TimeTools.parseTimeYMDHM(
                                endTime).substring(0, 10));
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

        // This clear empties both start and end, whichever one the picker was opened for.
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvStartTime.setText("");
                tvEndTime.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed before showing; onDismiss restores it for every way the popup
        // closes: submit, cancel, clear or an outside tap.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background is set together with setOutsideTouchable so a tap outside closes the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llDataSearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1.0f);
            }
        });

    }

}
