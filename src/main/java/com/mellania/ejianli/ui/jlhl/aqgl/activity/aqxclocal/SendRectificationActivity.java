package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.inform.InformSelectZhuzerenListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.RectificationUnits;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccRectificationBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SendSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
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
import com.google.gson.Gson;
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

////
// 安全生产巡查问题发送整改页面
///
public class SendRectificationActivity extends BaseActivity {
    private Button bt_upload;
    private String date1;
    private String date2;
    private String newTime;
    private String gethour;
    private String getminute;
    private String gettime;
    private String createTime;
    private static final int TO_ZHUZEREN = 7;

    private List<SccDetailsEntity.MsgBean.QuestionListsBean> questionListsBeen;
    ArrayList<UnitSelectBean> units;
    ArrayList<UnitSelectBean> showUnits;
    /**
     * bindIntent overwrites this with the intent extra, which is null when the extra is missing,
     * so the "0" default never survives onCreate.
     */
    private String safety_common_check_id = "0";//安全生产巡查的id

    private RedPaperUtil redPaperUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//弹出输入法界面不顶起layout
        setViewTitleAndLoad(R.layout.problem_rectification_aty);//设置标题及加载布局
        setBaseTitle("发送整改");
        // The id must be read from the intent before netData uses it, and views must be bound
        // before listeners are set on them.
        bindIntent();
        bindViews();
        setListener();
        netData();
    }

    // 网络数据交互 此页面网络数据使用id获取信息
    private void netData() {
        netHttpIP = new AddRecodNet(new MyCallBack<SccDetailsEntity>() {
            @Override
            public void onMySucess(SccDetailsEntity sccDetailsEntity) {
                initData(sccDetailsEntity);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
            }
        });
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(this).get("token", (String) null));//token
        // Only null stops the request. The callback is built before this check either way.
        if(safety_common_check_id==null){
            ToastUtils.shortgmsg(context,"巡查id为空");
            return;
        }
        rp.addQueryStringParameter("safety_common_check_id", safety_common_check_id);
        rp.addQueryStringParameter("step", "1");
        netHttpIP.request(rp, ConstantUtils.getSccDetails, HttpRequest.HttpMethod.GET);
    }

    private void initData(SccDetailsEntity sccDetailsEntity) {
        SccDetailsEntity.MsgBean msgBean = sccDetailsEntity.getMsg();
        questionListsBeen = msgBean.getQuestionLists();
        String project_ids_name_temp = "";
        for (int i = 0; i < questionListsBeen.size(); i++) {
            project_ids_name_temp += questionListsBeen.get(i).getProject_ids_name();
        }
        tv_process_title_problem_rectification.setText(sccDetailsEntity.getMsg().getProject_group_name());
        tv_name_problem_rectification.setText("检查员"+msgBean.getInsert_user_name());

        tv_process_time_problem_rectification.setText(
                TimeTools.parseTime(String.valueOf(msgBean.getInsert_time()),TimeTools.ZI_YMD_HM));

        // The record list stays hidden, as set in bindViews, when there are no questions.
        if (questionListsBeen.size()>0){
            lv_problem_rectification.setVisibility(View.VISIBLE);
            lv_problem_rectification.setAdapter(new MyAdapter());
        }
    }

    private void bindIntent() {
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");//巡查id
    }

    private TextView tv_process_title_problem_rectification, tv_name_problem_rectification, tv_process_time_problem_rectification;
    private LinearLayout ll_patrol_record_problem_rectification, ll_patrol_ietm_rectification;
    private LinearLayout ll_time_problem_rectification;
    private MyListView lv_problem_rectification;
    private MyListView lv_unit, lv_people;
    private TextView tv_time_problem_rectification;
    private EditText et_content_problem_rectifition;
    private CheckBox checkBox_ok_problem_rectifition;
    private Button bt_send_problem_rectifition;//发送整改
    private ImageView iv_unit_add_problem_rectifition, iv_people_add_problem_rectifition;

    private void bindViews() {
        tv_process_title_problem_rectification = (TextView) findViewById(R.id.tv_process_title_problem_rectification);
        tv_name_problem_rectification = (TextView) findViewById(R.id.tv_name_problem_rectification);
        tv_process_time_problem_rectification = (TextView) findViewById(R.id.tv_process_time_problem_rectification);
        ll_patrol_record_problem_rectification = (LinearLayout) findViewById(R.id.ll_patrol_record_problem_rectification);
        lv_problem_rectification = (MyListView) findViewById(R.id.lv_problem_rectification);
        lv_unit = (MyListView) findViewById(R.id.lv_unit);
        lv_people = (MyListView) findViewById(R.id.lv_people);
        // The lists stay hidden until their data arrives.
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

        bt_upload = (Button) findViewById(R.id.bt_upload);
        // The upload button and sign area of this layout are hidden on this page.
        bt_upload.setVisibility(View.GONE);
        bt_send_problem_rectifition.setText("发送整改");
        View bitmap_container_ll = findViewById(R.id.ll_my_sign);
        bitmap_container_ll.setVisibility(View.GONE);
    }

    private void setListener() {
        // 整改责任单位
        ll_patrol_ietm_rectification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitSelectActivity.class);
                // The full previous list, including unchosen units, is passed back so the picker
                // can restore it. The ishave flag tells it whether a list was sent.
                if (units!=null) {
                    intent.putExtra("ishave", "1");
                    intent.putParcelableArrayListExtra("units", units);
                }else{
                    intent.putExtra("ishave", "0");
                }
                intent.putExtra("chose_type", 8);// 多选
                // Request code 5 is the one onActivityResult checks for the unit list.
                startActivityForResult(intent, 5);
            }
        });
        // 整改责任人
        iv_people_add_problem_rectifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showUnits holds only chosen units, so the person picker is limited to those unit
                // ids, joined with commas.
                if (Util.isListNotNull(showUnits)) {
                    Intent intentZhuzeren = new Intent(context, InformSelectZhuzerenListActivity.class);
                    // The current selection is passed in so the picker starts from it.
                    intentZhuzeren.putExtra("selectZhuzerenList", (Serializable) selectZhuzerenList);
                    String unitIds = showUnits.get(0).id + "";
                    for (int i = 1; i < showUnits.size(); i++) {
                        unitIds += "," + showUnits.get(i).id;
                    }
                    intentZhuzeren.putExtra("unitIds", unitIds);
                    startActivityForResult(intentZhuzeren, TO_ZHUZEREN);
                } else {
                    ToastUtils.shortgmsg(context, "发送单位为空，不能选择主责人");
                }
            }
        });
        // 整改期限
        ll_time_problem_rectification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(3);
            }
        });
        // 发送整改提交
        bt_send_problem_rectifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNet();
            }
        });

        // 该页面巡查记录点击跳转到记录内容页面
        lv_problem_rectification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShowPatrolRecordAty.class);
                // Positions map straight into questionListsBeen, which initData fills before the
                // list is shown.
                intent.putExtra("bean", questionListsBeen.get(position));
                intent.putExtra("safety_common_check_id", safety_common_check_id);
                startActivity(intent);
            }
        });

    }

    private String rectification_deadline = "";//整改期限
    private String rectification_units = "";//整改责任单位
    private String rectification_idea = "";//整改意见

    private void sendNet() {
        //网络数据交互 添加安全生产整改
        netHttpIP = new NetUtill(new MyCallBack<SendSccCheckBean>() {
            @Override
            public void onMySucess(SendSccCheckBean sendSccCheckBean) {
                // Only the message "成功" counts as success. Any other message leaves the page open
                // with no toast.
                if(sendSccCheckBean.getMsg().equals("成功")){
                    // The helper and its listeners are created once. Later successful sends reuse
                    // them.
                    if (redPaperUtil == null) {
                        redPaperUtil = new RedPaperUtil(context);
                        redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                            @Override
                            public void OnRedPaperDataChange(String redPapertitle) {
                                ToastUtils.shortgmsg(context, "提交成功");
                                // On success the page closes only through this red packet data
                                // callback, not straight after the request.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        //红包
                        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                            @Override
                            public void onIsCreateRewordOrder(String tag, String message) {
                                UtilLog.e("tag", "走过创建");
                                // The tag must be an integer string. Only 1 opens the red packet
                                // popup, anchored on the patrol record layout.
                                if (1 == Integer.parseInt(tag)) {
                                    UtilLog.e("tag", "可以创建");
                                    redPaperUtil.context = context;
                                    redPaperUtil.showRedPaperPW(context, ll_patrol_record_problem_rectification);
                                }
                            }
                        });
                    }

                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
                    // The track is recorded first, and the red packet check runs only after it
                    // finishes.
                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "12", safety_common_check_id, "", new AddTrackCallBack() {
                        @Override
                        public void finishNow(boolean isSucess) {
                            // This runs whether or not the track succeeded.
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "33", safety_common_check_id);
                        }
                    });
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, msg);
            }
        });
        RequestParams rp = new RequestParams("UTF-8");
        rp.addHeader("Authorization", SpUtils.getInstance(context).get("token", (String) null));//token

        if (et_content_problem_rectifition.getText()!=null) {
            rectification_idea=et_content_problem_rectifition.getText().toString();
        }
        // Units are joined as comma separated ids, so ids 3 and 8 give "3,8". No request is sent
        // on any failed check below, although the callback above is already built.
        if (showUnits != null&&showUnits.size()>0) {
            rectification_units = "" + showUnits.get(0).id;
            for (int i = 1; i < showUnits.size(); i++) {
                rectification_units += "," +showUnits.get(i).id;
            }
        }else{
            ToastUtils.shortgmsg(context, "责任单位不能为空");
            return;
        }

        // An empty or null id is rejected here, while netData only stops on null.
        if (TextUtils.isEmpty(safety_common_check_id)) {
            ToastUtils.shortgmsg(context, "巡查id为空");
            return;
        }
        if (rectification_idea.isEmpty()) {
            ToastUtils.shortgmsg(context, "整改意见不能为空");
            return;
        }
        if (rectification_deadline.isEmpty()) {
            ToastUtils.shortgmsg(context, "整改期限不能为空");
            return;
        }
        // The body is sent as JSON built by Gson from this map, so the map keys are the field
        // names the server receives.
        Map<String,Object> map = new HashMap<>();
            List<RectificationUnits> rectification_responsible_user = new ArrayList<>();
        // Responsible persons are not required. An empty selection sends an empty array.
        for (int i = 0; i < selectZhuzerenList.size(); i++) {
            RectificationUnits rectificationUnits = new RectificationUnits();
            rectificationUnits.unit_id = selectZhuzerenList.get(i).unit_id;
            rectificationUnits.user_id = selectZhuzerenList.get(i).user_id;
            rectification_responsible_user.add(rectificationUnits);
        }
        rectification_responsible_user.toString();
        map.put("safety_common_check_id", safety_common_check_id);
        map.put("rectification_idea", rectification_idea);
        map.put("rectification_units", rectification_units);
        map.put("rectification_responsible_user", rectification_responsible_user);
        map.put("rectification_deadline", rectification_deadline);
        Gson gson = new Gson();
        try {
            rp.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AddSccRectificationBean addSccRectification = new AddSccRectificationBean(safety_common_check_id,rectification_idea,rectification_units,rectification_deadline);
        String s1 = ConstantUtils.addSccRectification;
        addSccRectification.toString();
        netHttpIP.request(rp, ConstantUtils.addSccRectification, HttpRequest.HttpMethod.POST);
    }

    // 选择时间
    private void showTimePicker(final int i) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View createMdView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) createMdView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) createMdView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) createMdView.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is a field, so a day picked in an earlier opening is still used if the
                // picker is not moved this time. If it was never set, today is used.
                newTime = TimeTools.createTime(time);//转化为时间戳
                newTime = TimeTools.createTime(time);//转化为时间戳
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 3 stores a date. showTimePicker is only called with 3 here.
                if (i == 3) {
                    // Kept so the field can go back to its old text if the time step is cancelled.
                    tv_time_problem_rectification.setTag(tv_time_problem_rectification.getText().toString());
                    if (newTime != null) {
                        tv_time_problem_rectification.setText(TimeTools.parseTime(newTime,TimeTools.ZI_YMD));
                        date1 = newTime;
                    } else {
                        date1 = TimeTools.createTime(TimeTools.getCurTime());
                        tv_time_problem_rectification.setText(TimeTools.parseTime(date1,TimeTools.ZI_YMD));
                    }
                }
                pw_timepicker.dismiss();
                // The deadline is only stored after this second step. If the hour popup is
                // cancelled, the field goes back to its old text and rectification_deadline keeps
                // its old value.
                showTimeLoop(2);//选择时分
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup is open, and onDismiss restores full alpha.
        Util.setScreenAlpha(SendRectificationActivity.this, 0.7f);
        pw_timepicker.setContentView(createMdView);
        // A background is needed for outside touches to dismiss a PopupWindow on older platform
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        //点击外部关闭窗口
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time_problem_rectification, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendRectificationActivity.this, 1.0f);
            }
        });
    }

    //选择单位之后的主导人员
    private List<GetUsersOfProjectGroupByUnit.Unit.User> selectZhuzerenList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // 获取传递过来的参数
            units = data.getParcelableArrayListExtra("units");
            // 保留选中的单位
            showUnits = new ArrayList<>();
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).chose == 1) {
                    showUnits.add(units.get(i));
                }
            }

            if (!showUnits.isEmpty()) {
                lv_unit.setVisibility(View.VISIBLE);
                MyUnitAdapter unitAdapter = new MyUnitAdapter();
                lv_unit.setAdapter(unitAdapter);
            } else {
                lv_unit.setVisibility(View.GONE);
            }
        }else if (requestCode == TO_ZHUZEREN && resultCode == RESULT_OK) {
            // The returned list replaces the whole previous selection.
            selectZhuzerenList = (List<GetUsersOfProjectGroupByUnit.Unit.User>) data.getSerializableExtra("selectZhuzerenList");
            if (Util.isListNotNull(selectZhuzerenList)) {
                lv_people.setVisibility(View.VISIBLE);
                List<String> users = new ArrayList<>();
                for (GetUsersOfProjectGroupByUnit.Unit.User user : selectZhuzerenList) {
                    users.add(user.unit_name + "-" + user.name);
                }
                MyPeopleAdapter peopleAdapter = new MyPeopleAdapter(context, users);
                lv_people.setAdapter(peopleAdapter);
            } else {
                lv_people.setVisibility(View.GONE);
                // A null list clears any people shown earlier.
                MyPeopleAdapter peopleAdapter = new MyPeopleAdapter(context, null);
                lv_people.setAdapter(peopleAdapter);
            }

        }

    }

    // 选择时分
    private void showTimeLoop(final int i) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View createMdView = View.inflate(context, R.layout.pw_show_time_loop, null);
        LoopView loopview_leftView = (LoopView) createMdView.findViewById(R.id.loop_leftview);
        LoopView loopview_rightView = (LoopView) createMdView.findViewById(R.id.loop_rightview);
        TextView tv_cancle = (TextView) createMdView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) createMdView.findViewById(R.id.tv_submit);
        // Minutes can only be chosen in quarter hours.
        final ArrayList<String> list_minute = new ArrayList<>();
        list_minute.add("00");
        list_minute.add("15");
        list_minute.add("30");
        list_minute.add("45");
        final ArrayList<String> list_hour = new ArrayList<>();
        // Hours run from "1" to "24" with no leading zero, so a selected hour can be a single
        // digit, unlike the "07" default.
        for (int i1 = 1; i1 <= 24; i1++) {
            list_hour.add(i1 + "");
        }
        loopview_rightView.setItems(list_minute);
        loopview_rightView.setTextSize(18);
        loopview_rightView.setInitPosition(0);
        loopview_rightView.setViewPadding(20, 5, 20, 5);
        loopview_leftView.setItems(list_hour);
        loopview_leftView.setTextSize(18);
        loopview_leftView.setInitPosition(6);
        loopview_leftView.setViewPadding(20, 5, 20, 5);
        loopview_leftView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = list_hour.get(index);
                Log.e("tag", gethour + "www");
                //gethour为获取到的小时
            }
        });
        loopview_rightView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = list_minute.get(index);
                Log.e("tag", getminute + "hhh");//getminute为获取到的分钟
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getminute)) {//分钟
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    // The hour wheel starts at index 6, which is "7" because the list starts at 1.
                    // If the wheel is never turned, onItemSelected never runs and this default
                    // supplies the same hour.
                    gethour = "07";
                }
                gettime = gethour + ":" + getminute;
                // The pattern's date part plus its separating space, "yyyy年MM月dd日 ", is 12
                // characters, so the first 12 characters of the current time are kept and the
                // chosen time and ":00" are appended. For example, hour "9" and minute "15" give
                // "<date> 9:15:00". Here createTime only gates the branch below and fills date2.
                createTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 12) + gettime + ":00", "yyyy年MM月dd日 HH:mm:ss") + "";
                Log.e("tag", createTime + "");
                // Only mode 2 stores the deadline. showTimeLoop is only called with 2 here.
                if (i == 2) {
                    if (!TextUtils.isEmpty(createTime)) {
                        String date2s = TimeTools.parseTime(date1,TimeTools.ZI_YMD) + " " + gettime;
                        tv_time_problem_rectification.setText(date2s);

                        // The deadline is taken from the day picked in showTimePicker (date1) plus
                        // the chosen hour and minute, not from today. It is parsed back from the
                        // displayed text, so the ZI_YMD output followed by a space and "H:mm" must
                        // parse with ZI_YMD_HM.
                        rectification_deadline = TimeTools.date2TimeStamp(date2s,TimeTools.ZI_YMD_HM)+"";
                        date2 = createTime;
                        date1 = null;
                    }
                }
                // Resetting to the defaults makes the next opening match the wheels' initial
                // positions instead of keeping the previous pick.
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
        Util.setScreenAlpha(SendRectificationActivity.this, 0.7f);
        pw_timepicker.setContentView(createMdView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        //设置点击外部是否关闭窗口
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_time_problem_rectification, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SendRectificationActivity.this, 1.0f);
                // date1 is still set only when the time step closed without a submit.
                if (date1 != null && tv_time_problem_rectification.getTag() instanceof String) {
                    tv_time_problem_rectification.setText((String) tv_time_problem_rectification.getTag());
                }
            }
        });
    }

    //巡查记录
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyAdapter() {
            super();
            inflate = LayoutInflater.from(context);
        }


        @Override
        public int getNum() {
            // Valid only after initData, since questionListsBeen is null before the first
            // response.
            return questionListsBeen.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = inflate.inflate(R.layout.item_lv_record_newpatrolaty, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.tv_title.setText("记录" + (position + 1));
            viewHolder.tv_content.setText(questionListsBeen.get(position).getNode_name());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;

            public ViewHolder(View v) {
                tv_title = (TextView) v.findViewById(R.id.tv_title_lv_add_patrol);
                tv_content = (TextView) v.findViewById(R.id.tv_content_lv_add_patrol);
            }
        }

    }

    //单位
    class MyUnitAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyUnitAdapter() {
            super();
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showUnits.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_unit_send_rectification, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            // Every entry in showUnits has chose == 1, so each row gets a name.
            if (showUnits.get(position).chose == 1) {
                viewHolder.tv_unit_name.setText(showUnits.get(position).name);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_unit_name;

            public ViewHolder(View v) {
                tv_unit_name = (TextView) v.findViewById(R.id.tv_unit_name);
            }
        }
    }

    //主责人
    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        class ViewHolder {
            TextView tv;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String s = list.get(position);
            vh.tv.setText(s);
            return convertView;
        }
    }
}
