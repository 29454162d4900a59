package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformSelectCompanyListActivity;
import com.mellania.ejianli.ui.inform.InformSelectZhuzerenListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.RectificationUnits;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SendSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Screen for sending a rectification request for one safety acceptance. The user picks a unit, a
 * deadline (date, then hour and minute), optional responsible people and the rectification text,
 * then posts them.
 */
public class SendAcceptanceActivity extends BaseActivity {

    private EditText et_content;
    private Button bt_send;
    private LinearLayout ll_unit;
    private TextView tv_unit_chose;
    private MyListView lv_unit;
    private LinearLayout ll_time;
    private TextView tv_time;
    private ImageView iv_people_add_problem_rectifition;
    private MyListView lv_people;

    private String gettime;
    private String gethour;
    private String getminute;
    private String newTime;
    private RedPaperUtil redPaperUtil;
    private String createTime;
    private String date1;
    private String date2;
    private TextView textView16;
    private TextView textView17;

    /**
     * Stays empty until both the date and the hour/minute pickers are confirmed; sumbit refuses to
     * send while it is empty.
     */
    private String rectification_deadline = "";

    private String unit_name = "";
    private String safety_acceptance_id = "";
    private String unit_id = "";
    /**
     * Request code 5 is used for the company picker.
     */
    private static final int TO_ZHUZEREN = 7;
    private List<GetUsersOfProjectGroupByUnit.Unit.User> selectZhuzerenList = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the content field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setViewTitleAndLoad(R.layout.activity_send_acceptance);
        setBaseTitle("发送整改");
        //绑定意图
        bindIntent();
        //绑定视图
        bindViews();
        //设置监听
        setListener();
        netData();
    }

    private void setListener() {
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 is the only value the date picker acts on. Confirming it opens the
                // hour/minute picker, which writes the deadline.
                showTimePicker(3);
            }
        });
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });
        ll_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformSelectCompanyListActivity.class);
                intent.putExtra("chose_type", 9);
                startActivityForResult(intent, 5);
            }
        });
        iv_people_add_problem_rectifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The responsible-person picker is given unit_id as "unitIds", so a unit must be
                // chosen first.
                if (TextUtils.isEmpty(unit_id)) {
                    ToastUtils.shortgmsg(context, "发送单位为空，不能选择主责人");
                    return;
                }
                Intent intent = new Intent(context, InformSelectZhuzerenListActivity.class);
                // Passes the current selection along; the result in onActivityResult replaces the
                // whole list.
                intent.putExtra("selectZhuzerenList", (Serializable) selectZhuzerenList);
                intent.putExtra("unitIds", unit_id);
                startActivityForResult(intent, TO_ZHUZEREN);
            }
        });
    }

    /**
     * Checks unit, deadline and content in that order. The first missing one shows a toast and
     * returns before any request is made.
     */
    private void sumbit() {
        if (unit_name.isEmpty()) {
            ToastUtils.shortgmsg(context, "请选择公司");
            return;
        }
        if (rectification_deadline.isEmpty()) {
            ToastUtils.shortgmsg(context, "请选择具体时间");
            return;
        }
        if (et_content.getText() == null || et_content.getText().toString().isEmpty()) {
            ToastUtils.shortgmsg(context, "请填写整改意见");
            return;
        }
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SendSccCheckBean>() {
            @Override
            public void onMySucess(SendSccCheckBean bean) {
                loadSuccess();
                // Only a msg of exactly "成功" continues to tracking and the red packet step; any
                // other reply just ends loading.
                if (bean.getMsg().equals("成功")) {
                    final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                    // Created and given its listeners only once, so a repeated success reuses the
                    // same instance and callbacks.
                    if (redPaperUtil == null) {
                        redPaperUtil = new RedPaperUtil(context);
                        //红包数据变化回调
                        redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                            @Override
                            public void OnRedPaperDataChange(String money) {
                                // The activity closes only from this red packet callback, not
                                // directly after a successful send.
                                ToastUtils.shortgmsg(SendAcceptanceActivity.this.context, "整改发送成功");
                                finish();
                            }
                        });
                        //是否可以创建红包的回调
                        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                            @Override
                            public void onIsCreateRewordOrder(String msg, String money) {
                                UtilLog.e("tag", "走过创建");
                                // msg must be numeric, since Integer.parseInt throws on anything
                                // else. Only 1 opens the red packet popup.
                                if (1 == Integer.parseInt(msg)) {
                                    UtilLog.e("tag", "可以创建");
                                    redPaperUtil.context = SendAcceptanceActivity.this.context;
                                    redPaperUtil.showRedPaperPW(SendAcceptanceActivity.this.context, ll_unit);
                                }
                            }
                        });
                    }
                    //调用平台方法
                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "13", safety_acceptance_id, "", new AddTrackCallBack() {
                        @Override
                        public void finishNow(boolean finish) {
                            //判断是否可以创建红包
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "36", safety_acceptance_id);
                        }
                    });
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "整改发送失败");
            }
        });
        // One RectificationUnits entry per selected person, carrying that person's unit and user
        // ids. With no selection the list is empty.
        List<RectificationUnits> list = new ArrayList<>();
        for (int i = 0; i < selectZhuzerenList.size(); i++) {
            RectificationUnits rectificationUnits = new RectificationUnits();
            rectificationUnits.unit_id = selectZhuzerenList.get(i).unit_id;
            rectificationUnits.user_id = selectZhuzerenList.get(i).user_id;
            list.add(rectificationUnits);
        }
        RequestParams params = new RequestParams();
        // The token defaults to null when none is stored.
        String sp_token = SpUtils.getInstance(context).get("token", null);
        Map<String, Object> map = new HashMap<>();
        map.put("safety_acceptance_id", safety_acceptance_id);
        map.put("rectification_idea", et_content.getText().toString());
        map.put("rectification_units", unit_id);
        map.put("rectification_responsible_user", list.toString());
        map.put("rectification_deadline", rectification_deadline);
        params.addHeader("Authorization", sp_token);
        ObjectMapper om = new ObjectMapper();
        try {
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
            String stringJson = om.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(stringJson.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        netHttpIP.request(params, ConstantUtils.addSafetyAccRectification, HttpRequest.HttpMethod.POST);
    }

    /**
     * bind views
     */
    private void bindViews() {
        //布局
        ll_unit = findViewById(R.id.ll_unit);
        //名字
        tv_unit_chose = (TextView) findViewById(R.id.tv_unit_chose);
        //单位listview
        lv_unit = (MyListView) findViewById(R.id.lv_unit);
        //时间
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        //内容
        et_content = (EditText) findViewById(R.id.et_content);
        //发送
        bt_send = (Button) findViewById(R.id.bt_send);
        //主责人
        iv_people_add_problem_rectifition = (ImageView) findViewById(R.id.iv_people_add_problem_rectifition);
        lv_people = (MyListView) findViewById(R.id.lv_people);
    }

    /**
     * get intent
     */
    private void bindIntent() {
        Intent intent = getIntent();
        safety_acceptance_id = intent.getStringExtra("safety_acceptance_id");
    }

    /**
     * 显示日期选择器
     */
    private void showTimePicker(final int type) {
        // First half of the deadline selection: picks a date into date1, then chains to
        // showTimeLoop.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) inflate.findViewById(R.id.tpv_base);
        final TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime keeps the last date scrolled to; it stays null if the wheel is never
                // moved.
                newTime = TimeTools.createTime(time);
                newTime = TimeTools.createTime(time);
            }
        });
        //确定按钮
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // Kept so the field can go back to its old text if the time step is cancelled.
                    tv_time.setTag(tv_time.getText().toString());
                    if (newTime != null) {
                        tv_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date1 = newTime;
                    } else {
                        // With no scroll, confirming takes today's date.
                        date1 = TimeTools.createTime(TimeTools.getCurTime());
                        tv_time.setText(TimeTools.parseTime(date1, TimeTools.ZI_YMD));
                    }
                }
                pw_timepicker.dismiss();
                // Type 2 is the only value showTimeLoop uses to write rectification_deadline, so
                // this call is what finishes the deadline.
                showTimeLoop(2);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        //屏幕变暗
        Util.setScreenAlpha(SendAcceptanceActivity.this, 0.7f);
        pw_timepicker.setContentView(inflate);
        // A background drawable is set so that touching outside the popup dismisses it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendAcceptanceActivity.this, 1.0f);
            }
        });
    }

    /**
     * 显示小时和分钟
     */
    private void showTimeLoop(final int type) {
        // Second half of the deadline selection: hour and minute wheels. Confirming combines them
        // with date1.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        final View inflate = View.inflate(context, R.layout.pw_show_time_loop, null);
        final LoopView loop_L = (LoopView) inflate.findViewById(R.id.loop_leftview);
        final LoopView loop_R = (LoopView) inflate.findViewById(R.id.loop_rightview);
        final TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        // Only quarter hours can be picked.
        final List<String> minutes = new ArrayList<>();
        minutes.add("00");
        minutes.add("15");
        minutes.add("30");
        minutes.add("45");
        final List<String> hours = new ArrayList<>();
        // Labels run "1" to "24" without zero padding, so index i holds i + 1; init position 6
        // shows "7".
        for (int i = 1; i <= 24; i++) {
            hours.add(i + "");
        }
        loop_R.setItems(minutes);
        loop_R.setTextSize(18);
        loop_R.setInitPosition(0);
        loop_R.setViewPadding(20, 5, 20, 5);

        loop_L.setItems(hours);
        loop_L.setTextSize(18);
        loop_L.setInitPosition(6);
        loop_L.setViewPadding(20, 5, 20, 5);

        loop_L.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = hours.get(index);
                Log.e("tag", gethour + "www");
            }
        });

        loop_R.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = minutes.get(index);
                Log.e("tag", getminute + "hhh");
            }
        });
        //确定按钮
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners fire only on scroll, so an untouched wheel falls back to 07:00,
                // matching the init positions.
                if (TextUtils.isEmpty(getminute)) {
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    gethour = "07";
                }
                // E.g. hour "9" and minute "30" give "9:30".
                gettime = gethour + ":" + getminute;
                // Takes the first 12 characters of the current time as the date part, which
                // assumes getCurTime matches "yyyy年MM月dd日 " there. This value gates the deadline
                // update below.
                createTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 12) + gettime + ":00", "yyyy年MM月dd日 HH:mm:ss") + "";
                Log.e("tag", createTime + "");
                if (type == 2 && !(TextUtils.isEmpty(createTime))) {
                    // date1 is always set before this runs, because the date picker's confirm sets
                    // it before opening this popup.
                    String curTime = TimeTools.parseTime(date1, TimeTools.ZI_YMD) + " " + gettime;
                    tv_time.setText(curTime);
                    // The deadline is sent as this timestamp string, parsed from date plus time
                    // with ZI_YMD_HM.
                    rectification_deadline = TimeTools.date2TimeStamp(curTime, TimeTools.ZI_YMD_HM) + "";
                    date2 = createTime;
                    date1 = null;
                }
                // Reset to the defaults so the next opening starts from 07:00 again.
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        //屏幕变暗
        Util.setScreenAlpha(SendAcceptanceActivity.this, 0.7f);
        pw_timepicker.setContentView(inflate);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendAcceptanceActivity.this, 1.0f);
                // date1 is still set only when the time step closed without a submit.
                if (date1 != null && tv_time.getTag() instanceof String) {
                    tv_time.setText((String) tv_time.getTag());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 is the company picker; a null result intent is ignored.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && null != data) {
            NoticeCompanyBean.MsgBean.UnitsBean unitsBean = (NoticeCompanyBean.MsgBean.UnitsBean) data.getSerializableExtra("company_info");
            unit_name = unitsBean.name;
            // The unit id is kept as a string and sent as "rectification_units".
            unit_id = String.valueOf(unitsBean.unit_id);
            tv_unit_chose.setText(unitsBean.name);

        } else if (requestCode == TO_ZHUZEREN && resultCode == Activity.RESULT_OK) {
            selectZhuzerenList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("selectZhuzerenList");
            if (Util.isListNotNull(selectZhuzerenList)) {
                lv_people.setVisibility(View.VISIBLE);
                final List<String> nameList = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : selectZhuzerenList) {
                    // Each row is shown as "unit-name".
                    nameList.add(user.unit_name + "-" + user.name);
                }
                MyPeopleAdapter adapter = new MyPeopleAdapter(context, nameList);
                lv_people.setAdapter(adapter);
            } else {
                lv_people.setVisibility(View.GONE);
                // A null list clears the rows of the hidden list view.
                MyPeopleAdapter adapter = new MyPeopleAdapter(context, null);
                lv_people.setAdapter(adapter);
            }
        }
    }

    private void netData() {


    }

    /**
     * Display-only list of the chosen people's labels; rows are reused through a ViewHolder.
     */
    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String beanitem = list.get(position);
            holder.tv.setText(beanitem);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
