package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.UnitSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SendSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**发送整改界面
 *
 */
public class SendACCRectificationActivity extends BaseActivity {
    private List<SccDetailsEntity.MsgBean.QuestionListsBean> questionListsBeen;
    private TextView tv_process_title_problem_rectification;
    private TextView tv_name_problem_rectification;
    private TextView tv_process_time_problem_rectification;

    /**
     * 整改记录
     */
    private LinearLayout ll_patrol_record_problem_rectification;
    private MyListView lv_problem_rectification;
    private MyListView lv_unit;

    /**
     * 整改项目和部门
     */
    private LinearLayout ll_patrol_ietm_rectification;
    private ImageView iv_unit_add_problem_rectifition;
    private ImageView iv_people_add_problem_rectifition;

    private MyListView lv_people;
    private LinearLayout ll_time_problem_rectification;
    private TextView tv_time_problem_rectification;

    /**
     * 整改意见
     */
    private EditText et_content_problem_rectifition;
    private CheckBox checkBox_ok_problem_rectifition;
    private Button bt_send_problem_rectifition;
    /**
     * Value 7 is the request code handled in the second branch of onActivityResult.
     */
    private final static int TO_ZHUZEREN = 0X0007;
    ArrayList<UnitSelectBean> showUnits;
    ArrayList<UnitSelectBean> units;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> selectZhuzerenList;
    private String newTime;
    private String date1;
    private String date2;
    private String gettime;
    private String gethour;
    private String getminute;
    private String createTime;

    /**
     * Overwritten in bindIntent before any use.
     */
    private String safety_common_check_id = "0";

    private String rectification_deadline = "";//整改期限
    private String rectification_units = "";

    private String rectification_idea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing, so the opinion field stays in view above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.problem_rectification_aty);
        setBaseTitle("发送整改");
        // The intent is read before netData so the id is present, and the views are bound before
        // the listeners and the response handler touch them.
        bindIntent();
        bindViews();
        setListener();
        netData();
    }

    /**
     * 获取巡查详情
     */
    private void netData() {

        netHttpIP = new AddRecodNet(new MyCallBack<SccDetailsEntity>() {
            @Override
            public void onMySucess(SccDetailsEntity result) {
                initData(result);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        // On a null id the request object is built but never sent.
        if (safety_common_check_id == null) {
            ToastUtils.shortgmsg(context, "巡查id为空");
            return;
        }
        params.addQueryStringParameter("safety_common_check_id", safety_common_check_id);
        // The details request is always made with step 1.
        params.addQueryStringParameter("step", "1");
        netHttpIP.request(params, ConstantUtils.getSccDetails, HttpRequest.HttpMethod.GET);
    }

    private void initData(SccDetailsEntity result) {

        SccDetailsEntity.MsgBean msg = result.getMsg();
        questionListsBeen = msg.getQuestionLists();
        String aa = "";
        for (int i = 0; i < questionListsBeen.size(); i++) {
            aa += questionListsBeen.get(i).getProject_ids_name();
        }
        tv_process_title_problem_rectification.setText(result.getMsg().getProject_group_name());
        tv_name_problem_rectification.setText("检查员" + msg.getInsert_user_name());
        tv_process_time_problem_rectification.setText(TimeTools.parseTime(String.valueOf(msg.getInsert_time()), TimeTools.ZI_YMD));

        // The record list stays GONE, as set in bindViews, when there are no questions.
        if (questionListsBeen.size() > 0) {
            lv_problem_rectification.setVisibility(View.VISIBLE);
            lv_problem_rectification.setAdapter(new MyAdapter());
        }

    }

    /**
     * 接受Intent的参数
     */
    private void bindIntent() {
        // This replaces the "0" default. getStringExtra gives null when the extra is absent, which
        // netData checks before requesting.
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
    }

    /**
     * 获取WidgetID
     */
    private void bindViews() {
        tv_process_title_problem_rectification = (TextView) findViewById(R.id.tv_process_title_problem_rectification);
        tv_name_problem_rectification = (TextView) findViewById(R.id.tv_name_problem_rectification);
        tv_process_time_problem_rectification = (TextView) findViewById(R.id.tv_process_time_problem_rectification);

        ll_patrol_record_problem_rectification = (LinearLayout) findViewById(R.id.ll_patrol_record_problem_rectification);
        lv_problem_rectification = (MyListView) findViewById(R.id.lv_problem_rectification);
        lv_unit = (MyListView) findViewById(R.id.lv_unit);
        lv_people = (MyListView) findViewById(R.id.lv_people);
        lv_problem_rectification.setVisibility(View.GONE);
        lv_unit.setVisibility(View.GONE);
        lv_people.setVisibility(View.GONE);

        ll_patrol_ietm_rectification = (LinearLayout) findViewById(R.id.ll_patrol_ietm_rectification);
        iv_unit_add_problem_rectifition = (ImageView) findViewById(R.id.iv_unit_add_problem_rectifition);
        iv_people_add_problem_rectifition = (ImageView) findViewById(R.id.iv_people_add_problem_rectifition);
        ll_time_problem_rectification = (LinearLayout) findViewById(R.id.ll_time_problem_rectification);
        tv_time_problem_rectification = (TextView) findViewById(R.id.tv_time_problem_rectification);

        et_content_problem_rectifition = (EditText) findViewById(R.id.et_content_problem_rectifition);
        et_content_problem_rectifition.setFocusable(true);
        et_content_problem_rectifition.setClickable(true);
        checkBox_ok_problem_rectifition = (CheckBox) findViewById(R.id.checkBox_ok_problem_rectifition);
        bt_send_problem_rectifition = (Button) findViewById(R.id.bt_send_problem_rectifition);
        bt_send_problem_rectifition.setText("发送整改");
        findViewById(R.id.ll_my_sign).setVisibility(View.GONE);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        //选择责任单位
        ll_patrol_ietm_rectification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitSelectActivity.class);
                // Earlier choices are passed back so the selector can show them; ishave tells it
                // whether a list is attached.
                if (units != null) {
                    intent.putExtra("ishave", "1");
                    intent.putParcelableArrayListExtra("units", units);
                } else intent.putExtra("ishave", "0");
                intent.putExtra("chose_type", 9);
                // Request code 5 is matched in onActivityResult.
                startActivityForResult(intent, 5);
            }
        });

        //期限上的时间控件
        ll_time_problem_rectification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3);
            }
        });


        //发送整改
        bt_send_problem_rectifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNet();
            }
        });
    }

    /**
     * 发送整改
     */
    private void sendNet() {
        netHttpIP = new NetUtill(new MyCallBack<SendSccCheckBean>() {
            @Override
            public void onMySucess(SendSccCheckBean result) {
                // The screen closes only when the server message is exactly "成功". Any other reply
                // leaves it open without a message; a failure says so.
                if (result.getMsg().equals("成功")) {
                    ToastUtils.shortgmsg(context, "提交成功");
                    finish();
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "整改发送失败");
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);

        if (et_content_problem_rectifition.getText() != null)
            rectification_idea = et_content_problem_rectifition.getText().toString();
        // Unit ids are joined with commas, for example 3, 8 and 12 become "3,8,12". The string is
        // cleared first so that repeated presses do not append to an earlier result.
        if (showUnits != null && showUnits.size() > 0) {
            rectification_units = "";
            rectification_units += showUnits.get(0).id;
            for (int i = 1; i < showUnits.size(); i++) {
                rectification_units += "," + showUnits.get(i).id;
            }
            // Checks run in this order: units, check id, opinion, deadline. Only the first failing
            // check shows a toast, and nothing is sent.
            if (TextUtils.isEmpty(safety_common_check_id)) ToastUtils.shortgmsg(context, "巡查id为空");
            else {
                if(rectification_idea.isEmpty()) ToastUtils.shortgmsg(context, "整改意见不能为空");
                else {
                    if(rectification_deadline.isEmpty()) ToastUtils.shortgmsg(context, "整改期限不能为空");
                    else {
                        //发送
                        params.addBodyParameter("safety_acceptance_id", safety_common_check_id);
                        params.addBodyParameter("rectification_idea", rectification_idea);
                        params.addBodyParameter("rectification_units", rectification_units);
                        params.addBodyParameter("rectification_deadline", rectification_deadline);
                        netHttpIP.request(params, ConstantUtils.addSafetyAccRectification, HttpRequest.HttpMethod.POST);
                    }
                }
            }
        } else {
            ToastUtils.shortgmsg(context, "责任单位不能为空");
        }
    }

    /**
     * 弹窗选择时间
     *
     * @param type
     */

    private void showTimePicker(final int type) {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView time_picker = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);

        time_picker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // newTime keeps the last wheel change; if the date is never moved it stays null
                // and submit falls back to the current time.
                newTime = TimeTools.createTime(time);
                newTime = TimeTools.createTime(time);

            }
        });

        //选择时间的完成按钮
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // Only type 3 is handled, and it is the only type this screen passes.
                    if (newTime != null) {
                        tv_time_problem_rectification.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date1 = newTime;
                    } else {
                        date1 = TimeTools.createTime(TimeTools.getCurTime());
                        tv_time_problem_rectification.setText(TimeTools.parseTime(date1, TimeTools.ZI_YMD));

                    }

                }

                pw_timepicker.dismiss();

                // Submitting the date immediately opens the hour and minute picker with type 2,
                // the only type it acts on.
                showTimeLoop(2);

            }
        });

        //取消时间选择的菜单
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while a picker is open. The dismiss listener restores full
        // brightness however the window closes: cancel, submit, outside touch or back.
        Util.setScreenAlpha(this, 0.7f);


        pw_timepicker.setContentView(contentView);
        // PopupWindow needs a background for outside touches and back presses to dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);//点击窗口外侧或者按下返回键的时候窗口自动消失
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time_problem_rectification, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendACCRectificationActivity.this, 1.0f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // units keeps the full returned list for the next visit to the
        // selector, while showUnits keeps only entries with chose == 1 for display and sending.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            //读取显示的数据
            units = data.getParcelableArrayListExtra("units");
            showUnits = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).chose == 1) showUnits.add(units.get(i));
            }
            // An empty selection hides the unit list, and sendNet then refuses with "责任单位不能为空".
            if (!showUnits.isEmpty()) {
                lv_unit.setVisibility(View.VISIBLE);
                lv_unit.setAdapter(new MyUnitAdapter());
            } else {
                lv_unit.setVisibility(View.GONE);
            }

        } else if (requestCode == 7 && resultCode == RESULT_OK) {

            selectZhuzerenList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("selectZhuzerenList");

            if (Util.isListNotNull(selectZhuzerenList)) {
                lv_people.setVisibility(View.VISIBLE);

                List<String> peoples = new ArrayList<>();
                // 转换
                for (GetUsersOfProjectGroupByUnit.Unit.User users : selectZhuzerenList) {
                    // Each person is shown as "unit-name".
                    peoples.add(users.unit_name + "-" + users.name);
                }

                MyPeopleAdapter myPeopleAdapter = new MyPeopleAdapter(context, peoples);

                lv_people.setAdapter(myPeopleAdapter);

            } else {
                lv_people.setVisibility(View.GONE);

                // The adapter is replaced even when nothing was chosen, so no rows from an earlier
                // result remain.
                MyPeopleAdapter myPeopleAdapter = new MyPeopleAdapter(context, null);

                lv_people.setAdapter(myPeopleAdapter);
            }


        }
    }

    /**
     * 展示时间菜单
     *
     * @param type
     */

    private void showTimeLoop(final int type) {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View contentView = View.inflate(context, R.layout.pw_show_time_loop, null);
        // The right wheel holds minutes in quarter-hour steps and the left wheel holds hours,
        // despite the up/down names.
        LoopView loop_up = (LoopView) contentView.findViewById(R.id.loop_rightview);
        LoopView loop_down = (LoopView) contentView.findViewById(R.id.loop_leftview);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);

        final List<String> listup = new ArrayList<String>();

        listup.add("00");
        listup.add("15");
        listup.add("30");
        listup.add("45");

        final List<String> listdown = new ArrayList<String>();

        // Hours run from 1 to 24, so the index is one less than the hour; for example, index 6 is
        // "7".
        for (int i = 1; i <= 24; i++) {
            listdown.add("" + i);
        }

        loop_up.setItems(listup);
        loop_up.setTextSize(18);
        loop_up.setInitPosition(0);
        loop_up.setViewPadding(20, 5, 20, 5);

        loop_down.setItems(listdown);
        loop_down.setTextSize(18);
        loop_down.setInitPosition(6);
        loop_down.setViewPadding(20, 5, 20, 5);

        loop_down.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = listdown.get(index);
                Log.e("tag", gethour + "www");

            }
        });

        loop_up.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                getminute = listup.get(index);
                Log.e("tag", getminute + "hhh");

            }
        });

        //选择时间控件-我的完成按钮

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty selections fall back to the wheels' starting positions. The hour wheel
                // starts at index 6 of 1..24, which is 7, and the minute wheel starts at index 0,
                // which is 00.
                if (TextUtils.isEmpty(getminute))
                    getminute = "00";
                if (TextUtils.isEmpty(gethour))
                    gethour = "07";
                gettime = gethour + ":" + getminute;

                String timeHMS = "";
                timeHMS = gettime + ":00";
                // Takes the first 12 characters of the current time, which the pattern expects to
                // be the date as "yyyy年MM月dd日 " with its trailing space, and appends the chosen
                // time, for example "09:30" + ":00". createTime only gates the branch below; the
                // deadline itself is built from date1.
                createTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 12) + timeHMS, "yyyy年MM月dd日 HH:mm:ss") + "";
                Log.e("tag", createTime + "");
                if (type == 2) {
                    if (!TextUtils.isEmpty(createTime)) {
                        // date1 was set by the date picker just before this window opened, because
                        // showTimeLoop is only reached from that picker's submit. The day comes
                        // from date1 and the hour and minute from the wheels.
                        String date = TimeTools.parseTime(date1, TimeTools.ZI_YMD) + " " + gettime;
                        tv_time_problem_rectification.setText(date);
                        // This is the value actually sent as the deadline. It stays empty until
                        // this submit runs, and an empty value blocks sending.
                        rectification_deadline = String.valueOf(TimeTools.date2TimeStamp(date, TimeTools.ZI_YMD_HM));
                        date2 = createTime;

                    }
                }
                // Resetting to the defaults makes the next submit fall back to 07:00 unless a
                // wheel is moved again.
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();
            }

        });

        //取消时间选择的菜单
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });

        Util.setScreenAlpha(this, 0.7f);


        pw_timepicker.setContentView(contentView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);//点击窗口外侧或者按下返回键的时候窗口自动消失
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time_problem_rectification,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendACCRectificationActivity.this, 1.0f);
            }
        });
    }

    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String bean = list.get(position);
            holder.tv.setText(bean);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }


    class MyUnitAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyUnitAdapter() {
            super();
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            // Reads showUnits when called, so the count follows the list set in onActivityResult.
            return showUnits.size();
        }

        @Override
        public View getContenView(int position, View view, ViewGroup parent) {

            View inflate1 = inflate.inflate(R.layout.item_lv_unit_send_rectification, null);
            ViewHolder viewHolder = new ViewHolder(inflate1);
            // showUnits only holds chosen units, so every row gets a name.
            if (showUnits.get(position).chose == 1) {
                viewHolder.tv_unit_name.setText(showUnits.get(position).name);
            }
            return inflate1;
        }

        class ViewHolder {
            private TextView tv_unit_name;

            public ViewHolder(View view) {
                this.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            }
        }
    }


    /**
     * 整改记录lv的adapter
     */
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyAdapter() {
            super();
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return questionListsBeen.size();
        }

        @Override
        public View getContenView(int position, View view, ViewGroup parent) {

            View inflate1 = inflate.inflate(R.layout.item_lv_record_newpatrolaty, null);
            ViewHolder viewHolder = new ViewHolder(inflate1);
            // Record titles are 1-based: position 0 shows "记录1".
            viewHolder.tv_title.setText("记录" + (position + 1));
            viewHolder.tv_content.setText(questionListsBeen.get(position).getNode_name());
            return inflate1;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;

            public ViewHolder(View view) {
                this.tv_title = (TextView) view.findViewById(R.id.tv_title_lv_add_patrol);
                this.tv_content = (TextView) view.findViewById(R.id.tv_content_lv_add_patrol);
            }
        }
    }


}
