package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.qhj.QhInPersonListBean;
import com.mellania.ejianli.bean.qhj.QhPatrolQualityQuestionBean;
import com.mellania.ejianli.bean.qhj.QhPatrolSafeQuestionBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建巡检
 */
public class QhNewInspectionActivity extends BaseActivity {


    /**
     * Request codes for the screens started from here. CHARGE_PERSON and IN_PERSON are also the
     * result codes those two pickers return.
     */
    private static final int EDIT_CODE = 1;
    private static final int CHARGE_PERSON = 2;
    private static final int IN_PERSON = 3;
    private static final int RANGE = 4;
    private static final int THIRD_PERSON = 5;
    private static final int INSPECTION_PLAN = 6;
    private static final int INSPECTION_TYPE = 7;
    private static final int DISTRIBUTE_TYPE = 8;
    private static final int QUESTION_QUALITY = 9;
    private static final int QUESTION_QUALITY_UPDATE = 10;
    private static final int QUESTION_SAFE = 11;
    private static final int QUESTION_SAFE_UPDATE = 12;
    private RelativeLayout rl_all;
    private RelativeLayout rl_back;

    private TextView tv_title;
    private RelativeLayout rl_inspection_type;
    private RelativeLayout rl_range;
    private TextView tv_range;

    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_change_time;
    private String project_name;
    private String user_name;
    private String url_icon;
    private String currentTime;
    private String occurTime;
    private String changeTime;
    private RelativeLayout rl_about_plan;
    private RelativeLayout rl_charge_name;
    private TextView tv_about_plan;
    private TextView tv_charge_name;
    private RelativeLayout rl_in_name;
    private TextView tv_in_name;
    private RelativeLayout rl_occur_time;
    private TextView tv_occur_time;
    private RelativeLayout rl_change_time;
    private RelativeLayout rl_third_inspection;
    private TextView tv_third_inspection;
    private String range = "1";//是否公开
    private LinearLayout ll_stop;
    private ImageView iv_stop;
    /**
     * "1" when stop-now is ticked. It is sent as is_now only when a reply is required.
     */
    private String stopNow = "0";
    private RelativeLayout rl_quality_safe;
    private TextView tv_quality_safe;
    private TextView tv_add_question;
    private TextView tv_send;
    private LinearLayout ll_question;
    private List<Map<String, String>> listQuestion = new ArrayList<>();
    private List<List<File>> allFiles = new ArrayList<>();
    private List<String> fileNames = new ArrayList<>();
    private String token;
    private List<QhPatrolSafeQuestionBean> questionSafeBeanList = new ArrayList<>();
    private List<QhPatrolQualityQuestionBean> questionQualityBeanList = new ArrayList<>();
    /**
     * Counter for multipart file keys. submit raises it and only errorInit resets it.
     */
    private int count = 0;
    /**
     * Position of the question being edited or deleted, taken from the tapped view's tag.
     */
    private int index = -1;
    private List<QhInPersonListBean.UnitBean> units = new ArrayList<>();
    private String project_group_id;
    private String inspectionType;
    private String distributeType;
    private String patrol_plan_id;
    /**
     * "0" or "1" flags toggled by iv_project_major and iv_project_director. Both are always sent.
     */
    private String majordomo_at = "0";
    private String manager_at = "0";
    private ImageView iv_project_major;
    private ImageView iv_project_director;
    /**
     * While this is "1", the deadline row is shown and deadline_time and is_now are sent.
     */
    private String need_replay = "1";//是否整改回复
    private ImageView iv_reply;
    private ImageView iv_no_reply;
    private ImageView iv_tint;
    private RelativeLayout rl_select_reply;
    private String plan_title;
    private List<ReturnUser> thirdUsers;
    private List<Integer> chargePersons;
    private List<Integer> inPersons;
    private String module;
    private String resource_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qh_new_inspection);
        // Order matters. bindViews must run first because fetchIntent loads the project image into
        // iv_icon. setData needs the names, times and module that fetchIntent reads.
        bindViews();
        fetchIntent();
        setListener();
        setData();
    }

    private void setData() {
        //只有建设和质监站展示第三方验收
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            rl_third_inspection.setVisibility(View.VISIBLE);
        } else {
            rl_third_inspection.setVisibility(View.GONE);
        }
        tv_name.setText(project_name);
        tv_person_name.setText("巡检员:" + user_name);
        tv_name.setText(project_name);
        tv_time.setText("创建时间:" + currentTime);
        tv_occur_time.setText("" + currentTime);
        // Only the first 11 characters of the formatted deadline are shown.
        tv_change_time.setText("" + TimeTools.parseTime(changeTime).substring(0, 11));
        tv_range.setText("公开");
        //带有module时按临时验收处理
        if (!StringUtil.isNullOrEmpty(module)) {
            rl_third_inspection.setVisibility(View.VISIBLE);
            rl_inspection_type.setVisibility(View.GONE);
            // With a module extra the inspection is always temporary ("6") and the type row is
            // hidden, so the type cannot be changed. tv_type is filled so the type check in submit
            // passes, and the third-party row is shown whatever the unit.
            inspectionType = "6";
            tv_person_name.setText("验收员:" + user_name);
            tv_title.setText("新建验收");
            tv_type.setText("临时");
        }
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        project_name = SpUtils.getInstance(context).getString("proname", "");
        user_name = SpUtils.getInstance(context).getString("user_name", "");

        url_icon = SpUtils.getInstance(context).getString("project_img", "");
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(iv_icon, url_icon);
        //初始化时间
        currentTime = TimeTools.getCurTime().substring(0, 11);

        // The current time is passed through parseTime and then createTime, so the default has the
        // same form as picker choices, which also come from createTime.
        occurTime = TimeTools.createTime(TimeTools.parseTime("" + (System.currentTimeMillis() / 1000)));

        // 24 * 60 * 60 * 5 is 432000 seconds, which is five days. Example: a current time of
        // 1700000000 gives a default deadline of 1700432000. Both values are in seconds, the form
        // submit parses with Long.parseLong.
        changeTime = TimeTools.createTime(TimeTools.parseTime("" + (System.currentTimeMillis() / 1000 + 24 * 60 * 60 * 5)));

        module = getIntent().getStringExtra("module");
        resource_id = getIntent().getStringExtra("resource_id");
    }

    private void bindViews() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_inspection_type = (RelativeLayout) findViewById(R.id.rl_inspection_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_about_plan = (RelativeLayout) findViewById(R.id.rl_about_plan);
        tv_about_plan = (TextView) findViewById(R.id.tv_about_plan);
        rl_charge_name = (RelativeLayout) findViewById(R.id.rl_charge_name);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        rl_in_name = (RelativeLayout) findViewById(R.id.rl_in_name);
        tv_in_name = (TextView) findViewById(R.id.tv_in_name);
        rl_range = (RelativeLayout) findViewById(R.id.rl_range);
        tv_range = (TextView) findViewById(R.id.tv_range);
        rl_occur_time = (RelativeLayout) findViewById(R.id.rl_occur_time);
        tv_occur_time = (TextView) findViewById(R.id.tv_occur_time);
        rl_change_time = (RelativeLayout) findViewById(R.id.rl_change_time);
        tv_change_time = (TextView) findViewById(R.id.tv_change_time);
        rl_third_inspection = (RelativeLayout) findViewById(R.id.rl_third_inspection);
        tv_third_inspection = (TextView) findViewById(R.id.tv_third_inspection);
        ll_stop = (LinearLayout) findViewById(R.id.ll_stop);
        iv_stop = (ImageView) findViewById(R.id.iv_stop);
        rl_quality_safe = (RelativeLayout) findViewById(R.id.rl_quality_safe);
        tv_quality_safe = (TextView) findViewById(R.id.tv_quality_safe);
        tv_add_question = (TextView) findViewById(R.id.tv_add_question);
        tv_send = (TextView) findViewById(R.id.tv_send);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        iv_project_major = (ImageView) findViewById(R.id.iv_project_major);
        iv_project_director = (ImageView) findViewById(R.id.iv_project_director);
        iv_reply = (ImageView) findViewById(R.id.iv_reply);
        iv_no_reply = (ImageView) findViewById(R.id.iv_no_reply);
        iv_tint = (ImageView) findViewById(R.id.iv_tint);
        rl_select_reply = (RelativeLayout) findViewById(R.id.rl_select_reply);
        // iv_reply starts visible to match need_replay "1". iv_reply and iv_no_reply swap places
        // on each tap.
        iv_reply.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        rl_inspection_type.setOnClickListener(this);
        rl_about_plan.setOnClickListener(this);
        rl_charge_name.setOnClickListener(this);
        rl_in_name.setOnClickListener(this);
        rl_range.setOnClickListener(this);
        rl_occur_time.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);
        rl_third_inspection.setOnClickListener(this);
        rl_quality_safe.setOnClickListener(this);
        tv_add_question.setOnClickListener(this);
        ll_stop.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_project_major.setOnClickListener(this);
        iv_project_director.setOnClickListener(this);
        iv_no_reply.setOnClickListener(this);
        iv_reply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_no_reply:
                need_replay = "1";
                rl_select_reply.setVisibility(View.VISIBLE);
                tv_change_time.setVisibility(View.VISIBLE);
                iv_tint.setVisibility(View.VISIBLE);
                iv_no_reply.setVisibility(View.GONE);
                break;
            case R.id.iv_project_director:
                if ("0".equals(manager_at)) {
                    manager_at = "1";
                    iv_project_director.setBackgroundResource(R.drawable.qh_project_is_select);
                } else {
                    manager_at = "0";
                    iv_project_director.setBackgroundResource(R.drawable.qh_project_no_select);
                }
                break;
            case R.id.iv_project_major:
                if ("0".equals(majordomo_at)) {
                    majordomo_at = "1";
                    iv_project_major.setBackgroundResource(R.drawable.qh_project_is_select);
                } else {
                    majordomo_at = "0";
                    iv_project_major.setBackgroundResource(R.drawable.qh_project_no_select);
                }
                break;
            case R.id.iv_reply:
                // Tapping iv_reply turns the reply requirement off and hides the deadline.
                // iv_no_reply turns it back on.
                need_replay = "0";
                rl_select_reply.setVisibility(View.GONE);
                tv_change_time.setVisibility(View.GONE);
                iv_tint.setVisibility(View.GONE);
                iv_no_reply.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send:
                submit();
                break;
            case R.id.ll_stop:
                if ("0".equals(stopNow)) {
                    stopNow = "1";
                    iv_stop.setBackgroundResource(R.drawable.qh_project_is_select);
                } else {
                    stopNow = "0";
                    iv_stop.setBackgroundResource(R.drawable.qh_project_no_select);
                }
                break;
            case R.id.tv_add_question:
                // distributeType decides which editor opens and which list receives the result, so
                // it must be chosen before any question is added.
                if (TextUtils.isEmpty(distributeType)) {
                    ToastUtils.shortgmsg(this, "请选择分配类型！");
                    return;
                }
                if ("1".equals(distributeType)) {//质量
                    Intent intentQuality = new Intent(this, QhInspectionQualityQuestionActivity.class);
                    intentQuality.putExtra("distributeType", distributeType);
                    startActivityForResult(intentQuality, QUESTION_QUALITY);
                } else {//安全
                    Intent intentSafe = new Intent(this, QhInspectionSafeQuestionActivity.class);
                    intentSafe.putExtra("distributeType", distributeType);
                    startActivityForResult(intentSafe, QUESTION_SAFE);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_inspection_type:
                showPop(INSPECTION_TYPE, "计划", "临时");
                break;
            case R.id.rl_about_plan:
                Intent intentAboutPlan = new Intent(this, QhAboutInspectionPlanActivity.class);
                intentAboutPlan.putExtra("project_group_id", project_group_id);
                startActivityForResult(intentAboutPlan, INSPECTION_PLAN);
                break;
            case R.id.rl_range:
                showPop(RANGE, "公开", "涉及方可见");
                break;
            case R.id.rl_third_inspection:
                Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
                Bundle bundle = new Bundle();
                // The current selection is passed in to be shown as pre-checked. It is null before
                // the first choice.
                bundle.putSerializable("userNewListChecked", (Serializable) thirdUsers);
                intent.putExtras(bundle);
                intent.putExtra("title_name", "选择政府监督人员");
                intent.putExtra("single_select", false);
                intent.putExtra("unitKinds", "5,17");
                intent.putExtra("more_person", true);
                startActivityForResult(intent, THIRD_PERSON);
                break;
            case R.id.rl_charge_name:
                Intent intentCharge = new Intent(this, QhChargePersonActivity.class);
                intentCharge.putExtra("project_group_id", project_group_id);
                intentCharge.putExtra("people_chose_type", 10);
                startActivityForResult(intentCharge, CHARGE_PERSON);
                break;
            case R.id.rl_in_name:
                Intent intentIn = new Intent(this, QhInPersonActivity.class);
                intentIn.putExtra("project_group_id", project_group_id);
                intentIn.putExtra("people_chose_type", 11);
                startActivityForResult(intentIn, IN_PERSON);
                break;
            case R.id.rl_occur_time:
                showTimePicker(1);
                break;
            case R.id.rl_change_time:
                showTimePicker(2);
                break;
            case R.id.rl_quality_safe:
                showPop(DISTRIBUTE_TYPE, "质量", "安全");
                break;
        }
    }

    /**
     * Shared two-option bottom sheet. What each button means depends on type. For INSPECTION_TYPE
     * the first button is planned ("5") and the second temporary ("6"). For DISTRIBUTE_TYPE they
     * are quality ("1") and safety ("2"), and for RANGE public ("1") and restricted ("0"). The
     * screen is dimmed while the sheet shows.
     */
    private void showPop(int type, String text1, String text2) {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View v = View.inflate(context, R.layout.pw_qh_show_check, null);
        TextView tv_through = (TextView) v.findViewById(R.id.tv_through);
        TextView tv_reject = (TextView) v.findViewById(R.id.tv_reject);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_through.setText(text1);
        tv_reject.setText(text2);
        tv_through.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == INSPECTION_TYPE) {
                    inspectionType = "5";
                    tv_type.setText(text1);
                    rl_about_plan.setVisibility(View.VISIBLE);
                } else if (type == DISTRIBUTE_TYPE) {
                    distributeType = "1";
                    tv_quality_safe.setText("质量");
                    // ll_question holds questions of one kind only, and the view tags index that
                    // kind's list. Switching to quality therefore drops the safety questions and
                    // their views.
                    if (questionSafeBeanList != null && questionSafeBeanList.size() > 0) {
                        questionSafeBeanList.clear();
                        ll_question.removeAllViews();
                    }
                } else if (type == RANGE) {
                    range = "1";
                    tv_range.setText("公开");
                }
                pw_timepicker.dismiss();
            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == INSPECTION_TYPE) {
                    inspectionType = "6";
                    tv_type.setText(text2);
                    rl_about_plan.setVisibility(View.GONE);
                    // A temporary inspection has no plan, so a previously chosen plan id must not
                    // be sent.
                    patrol_plan_id = null;
                } else if (type == DISTRIBUTE_TYPE) {
                    distributeType = "2";
                    tv_quality_safe.setText("安全");
                    // Switching to safety drops any quality questions, because the container and
                    // its tags may only hold one kind.
                    if (questionQualityBeanList != null && questionQualityBeanList.size() > 0) {
                        questionQualityBeanList.clear();
                        ll_question.removeAllViews();
                    }
                } else if (type == RANGE) {
                    range = "0";
                    tv_range.setText("责任方和参与方可见");
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(QhNewInspectionActivity.this, 0.7f);
        pw_timepicker.setContentView(v);
        // A background drawable is set together with focusable and outside-touchable so that a tap
        // outside the sheet dismisses it. Dismissing also restores the screen alpha.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhNewInspectionActivity.this, 1.0f);
            }
        });
    }

    private void submit() {
        // The token is read again on every submit and sent as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        Map<String, String> params = new HashMap<>();
        // These checks read the labels, not the fields. Each label is filled in the same step as
        // its field, so a non-empty tv_charge_name means chargePersons exists. The same holds for
        // tv_in_name with inPersons and tv_third_inspection with thirdUsers. Every early return
        // below comes before listQuestion, allFiles or fileNames are touched.
        if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "巡检类型不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "责任人不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tv_in_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "参与人不能为空！");
            return;
        }
        if (!TextUtils.isEmpty(tv_third_inspection.getText().toString().trim())) {
            List<Object> userIds = new ArrayList<>();
            for (int i = 0; i < thirdUsers.size(); i++) {
                userIds.add(thirdUsers.get(i).user_id);
            }
            // List.toString gives a bracketed, comma-separated list. Example: ids 12 and 34 become
            // "[12, 34]". manager_ids and participant_ids below are sent in the same form.
            params.put("third_ids", userIds.toString());
        }
        if (TextUtils.isEmpty(tv_quality_safe.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "分配类型不能为空！");
            return;
        }
        params.put("project_group_id", project_group_id);
        params.put("type", inspectionType);
        params.put("majordomo_at", majordomo_at);
        params.put("manager_at", manager_at);
        // A plan id is sent only for planned inspections ("5"). Choosing the temporary type also
        // clears patrol_plan_id.
        if ("5".equals(inspectionType) && !TextUtils.isEmpty(patrol_plan_id)) {
            params.put("patrol_plan_id", patrol_plan_id);
        }
        params.put("patrol_kind", distributeType);
        params.put("is_public", range);
        params.put("arise_time", occurTime);
        if ("1".equals(need_replay)) {
            params.put("is_now", stopNow);
            params.put("deadline_time", changeTime);

            //时间戳相互比较
            long changeStamp = Long.parseLong(changeTime);
            long occurStamp = Long.parseLong(occurTime);
            if (changeStamp <= occurStamp) {
                ToastUtils.shortgmsg(this, "整改限期必须大于发生日期");
                return;
            }
        }
        params.put("need_replay", need_replay);
        params.put("manager_ids", chargePersons.toString());
        params.put("participant_ids", inPersons.toString());
        // The container's child count stands for the number of questions, since it mirrors the
        // list of the chosen distribution type.
        if (ll_question.getChildCount() <= 0) {
            ToastUtils.shortgmsg(this, "请至少添加一个问题！");
            return;
        }
        if ("1".equals(distributeType)) {
            for (int i = 0; i < questionQualityBeanList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("speciaty", questionQualityBeanList.get(i).speciaty);
                map.put("id", questionQualityBeanList.get(i).patrol_third_item_id);
                map.put("content", questionQualityBeanList.get(i).content);
                int currentScore = questionQualityBeanList.get(i).currentScore;
                // The score index maps 0 to E up to 4 to A. Any other value leaves grade out of
                // the map.
                if (currentScore == 0) {
                    map.put("grade", "E");
                } else if (currentScore == 1) {
                    map.put("grade", "D");
                } else if (currentScore == 2) {
                    map.put("grade", "C");
                } else if (currentScore == 3) {
                    map.put("grade", "B");
                } else if (currentScore == 4) {
                    map.put("grade", "A");
                }

                // Photos are added before movies, so within one file part all images come first.
                List<File> fileList = new ArrayList<>();
                if (questionQualityBeanList.get(i).photoPaths != null && questionQualityBeanList.get(i).photoPaths.size() > 0) {
                    for (int j = 0; j < questionQualityBeanList.get(i).photoPaths.size(); j++) {
                        fileList.add(new File(questionQualityBeanList.get(i).photoPaths.get(j)));
                    }
                }
                if (questionQualityBeanList.get(i).moviePaths != null && questionQualityBeanList.get(i).moviePaths.size() > 0) {
                    for (int j = 0; j < questionQualityBeanList.get(i).moviePaths.size(); j++) {
                        fileList.add(new File(questionQualityBeanList.get(i).moviePaths.get(j)));
                    }
                }
                // Only questions with at least one photo or movie get a file_key, and count rises
                // only then, so the keys run files1, files2, ... without gaps. Example: if only
                // questions 1 and 3 have media, they get files1 and files2, and question 2 has no
                // file_key. fileNames.get(i) is the part name for allFiles.get(i).
                if (fileList.size() > 0) {
                    count++;
                    map.put("file_key", "files" + count);
                    allFiles.add(fileList);
                    fileNames.add("files" + count);
                }
                listQuestion.add(map);
            }
        } else {
            for (int i = 0; i < questionSafeBeanList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("speciaty", questionSafeBeanList.get(i).speciaty);
                map.put("id", questionSafeBeanList.get(i).patrol_third_theme_id);
                map.put("content", questionSafeBeanList.get(i).content);
                // Safety problems carry the deducted score in place of a letter grade.
                map.put("score", questionSafeBeanList.get(i).deduct_score);

                List<File> fileList = new ArrayList<>();
                if (questionSafeBeanList.get(i).photoPaths != null && questionSafeBeanList.get(i).photoPaths.size() > 0) {
                    for (int j = 0; j < questionSafeBeanList.get(i).photoPaths.size(); j++) {
                        fileList.add(new File(questionSafeBeanList.get(i).photoPaths.get(j)));
                    }
                }
                if (questionSafeBeanList.get(i).moviePaths != null && questionSafeBeanList.get(i).moviePaths.size() > 0) {
                    for (int j = 0; j < questionSafeBeanList.get(i).moviePaths.size(); j++) {
                        fileList.add(new File(questionSafeBeanList.get(i).moviePaths.get(j)));
                    }
                }
                if (fileList.size() > 0) {
                    count++;
                    map.put("file_key", "files" + count);
                    allFiles.add(fileList);
                    fileNames.add("files" + count);
                }
                listQuestion.add(map);
            }
        }
        //带有module时一并提交module和resource_id
        if (!StringUtil.isNullOrEmpty(module)) {
            params.put("module", module);
            params.put("resource_id", resource_id);
        }
        Gson gson = new Gson();
        // problems is a JSON array with one object per question, in list order. Each file_key in
        // it names a multipart part sent beside it.
        String problems = gson.toJson(listQuestion);
        params.put("problems", problems);
        UtilLog.e("TAG", "taskId" + problems);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.addQHPatrolThird, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(QhNewInspectionActivity.this.context, "请检查网络连接是否异常");
                dialog.dismiss();
                Log.e("TAG", "" + error);
                errorInit();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // "200" is the success code. The starting intent is handed back with RESULT_OK
                    // before the screen closes. Any other code shows the server's msg and resets
                    // the accumulators so a retry starts clean.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        QhNewInspectionActivity.this.finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                        errorInit();
                    }
                } catch (Exception e) {
                    ToastUtils.imgmsg(context, "添加失败", false);
                    errorInit();
                }
            }
        }, fileNames, allFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }

        };
        queue.add(request);
        addVolleyThread(request);
    }

    /**
     * Resets the multipart accumulators after a failed submit. submit appends to them rather than
     * replacing them. Without this reset, a retry would send every question twice and number the
     * file keys on from the old count.
     */
    private void errorInit() {
        listQuestion.clear();
        allFiles.clear();
        fileNames.clear();
        count = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String names = "";
        if (THIRD_PERSON == requestCode && Activity.RESULT_OK == resultCode) {
            thirdUsers = new ArrayList<>();
            // Each returned user is copied into a fresh ReturnUser that keeps five fields.
            // thirdUsers is replaced, not added to.
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            for (int i = 0; i < userList.size(); i++) {
                ReturnUser returnUser = new ReturnUser();
                returnUser.user_id = userList.get(i).user_id;
                returnUser.user_pic = userList.get(i).user_pic;
                returnUser.user_name = userList.get(i).user_name;
                returnUser.unit_name = userList.get(i).unit_name;
                returnUser.unit_id = userList.get(i).unit_id;
                thirdUsers.add(returnUser);
                if (TextUtils.isEmpty(names)) {
                    names += userList.get(i).user_name;
                } else {
                    names = names + "," + userList.get(i).user_name;
                }
            }
            tv_third_inspection.setText(names);
        } else if (CHARGE_PERSON == requestCode && CHARGE_PERSON == resultCode) {//选择责任人
            chargePersons = new ArrayList<>();
            units = (List<QhInPersonListBean.UnitBean>) data.getSerializableExtra("units");
            for (int i = 0; i < units.size(); i++) {
                QhInPersonListBean.UnitBean unitBean = units.get(i);
                for (int j = 0; j < unitBean.users.size(); j++) {
                    if (unitBean.users.get(j).isCheck) {
                        chargePersons.add(Integer.parseInt(unitBean.users.get(j).user_id));
                        if (TextUtils.isEmpty(names)) {
                            names += unitBean.users.get(j).name;
                        } else {
                            names = names + "," + unitBean.users.get(j).name;
                        }
                    }
                }
            }
            tv_charge_name.setText(names);
        } else if (IN_PERSON == requestCode && IN_PERSON == resultCode) {//选择参与人
            inPersons = new ArrayList<>();
            units = (List<QhInPersonListBean.UnitBean>) data.getSerializableExtra("units");
            for (int i = 0; i < units.size(); i++) {
                QhInPersonListBean.UnitBean unitBean = units.get(i);
                for (int j = 0; j < unitBean.users.size(); j++) {
                    if (unitBean.users.get(j).isCheck) {
                        inPersons.add(Integer.parseInt(unitBean.users.get(j).user_id));
                        if (TextUtils.isEmpty(names)) {
                            names += unitBean.users.get(j).name;
                        } else {
                            names = names + "," + unitBean.users.get(j).name;
                        }
                    }
                }
            }
            tv_in_name.setText(names);
        } else if (QUESTION_SAFE == requestCode && Activity.RESULT_OK == resultCode) {
            QhPatrolSafeQuestionBean questionBean = (QhPatrolSafeQuestionBean) data.getSerializableExtra("patrolSafeQuestionBean");
            // New questions are appended to both the list and the container in the same order,
            // which keeps the tags aligned.
            questionSafeBeanList.add(questionBean);
            addSafeQuestionView(questionBean);
        } else if (QUESTION_SAFE_UPDATE == requestCode && Activity.RESULT_OK == resultCode) {
            QhPatrolSafeQuestionBean questionBean = (QhPatrolSafeQuestionBean) data.getSerializableExtra("patrolSafeQuestionBean");
            // The edited bean replaces the one at the index recorded when its view was tapped.
            // Every view is then rebuilt so the labels show the change.
            questionSafeBeanList.set(index, questionBean);
            initSafeQuestion();
        } else if (QUESTION_QUALITY == requestCode && Activity.RESULT_OK == resultCode) {
            QhPatrolQualityQuestionBean questionBean = (QhPatrolQualityQuestionBean) data.getSerializableExtra("patrolQualityQuestionBean");
            questionQualityBeanList.add(questionBean);
            addQualityQuestionView(questionBean);
        } else if (QUESTION_QUALITY_UPDATE == requestCode && Activity.RESULT_OK == resultCode) {
            QhPatrolQualityQuestionBean questionBean = (QhPatrolQualityQuestionBean) data.getSerializableExtra("patrolQualityQuestionBean");
            questionQualityBeanList.set(index, questionBean);
            // The edited quality question goes back to its recorded position, and the views are
            // rebuilt.
            initQualityQuestion();
        } else if (INSPECTION_PLAN == requestCode && Activity.RESULT_OK == resultCode) {
            patrol_plan_id = data.getStringExtra("patrol_plan_id");
            plan_title = data.getStringExtra("title");
            tv_about_plan.setText(plan_title);
        }
    }

    private void initQualityQuestion() {
        // Rebuilding all views after an edit or delete renumbers both the tags and the "问题N"
        // labels. Example: deleting the second of three questions turns the old third one into tag
        // 1, labelled 问题2.
        ll_question.removeAllViews();
        for (int i = 0; i < questionQualityBeanList.size(); i++) {
            addQualityQuestionView(questionQualityBeanList.get(i));
        }
    }

    private void addQualityQuestionView(final QhPatrolQualityQuestionBean patrolQualityQuestionBean) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_qh_question, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        // The tag is the child count before this view is added. That equals the bean's position in
        // questionQualityBeanList as long as the list and ll_question hold the same items in the
        // same order. Editing and deleting look the bean up by this tag.
        view.setTag(ll_question.getChildCount());
        tv_name.setText("问题" + (ll_question.getChildCount() + 1));
        tv_content.setText("[质量]" + patrolQualityQuestionBean.patrol_type_name + " > " + patrolQualityQuestionBean.theme_name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = (Integer) view.getTag();
                Intent intentUpdate = new Intent(context, QhInspectionQualityQuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("patrolQualityQuestionBean", patrolQualityQuestionBean);
                intentUpdate.putExtras(bundle);
                intentUpdate.putExtra("distributeType", distributeType);
                startActivityForResult(intentUpdate, QUESTION_QUALITY_UPDATE);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                        index = (Integer) view.getTag();
                        // index is a primitive int, so this calls List.remove(int) and drops the
                        // entry at that position. Changing it to an Integer would remove by object
                        // instead. The tag matches the list position because initQualityQuestion
                        // rebuilds every view after each change.
                        questionQualityBeanList.remove(index);
                        initQualityQuestion();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                    }
                });
            }
        });
        ll_question.addView(view);
    }

    private void initSafeQuestion() {
        ll_question.removeAllViews();
        for (int i = 0; i < questionSafeBeanList.size(); i++) {
            addSafeQuestionView(questionSafeBeanList.get(i));
        }
    }

    private void addSafeQuestionView(final QhPatrolSafeQuestionBean patrolSafeQuestionBean) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_qh_question, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        // The tag is the bean's position in questionSafeBeanList, taken as the child count before
        // this view is added. It stays valid only while the list and ll_question are kept in step.
        view.setTag(ll_question.getChildCount());
        tv_name.setText("问题" + (ll_question.getChildCount() + 1));
        String grade = patrolSafeQuestionBean.grade;
        // Grades "1", "2", "3" and "5" add a level label. Any other grade shows none.
        if ("1".equals(grade)) {
            tv_content.setText("[安全]" + patrolSafeQuestionBean.patrol_type_name + " > [低] > " + patrolSafeQuestionBean.theme_name);
        } else if ("2".equals(grade)) {
            tv_content.setText("[安全]" + patrolSafeQuestionBean.patrol_type_name + " > [中] > " + patrolSafeQuestionBean.theme_name);
        } else if ("3".equals(grade)) {
            tv_content.setText("[安全]" + patrolSafeQuestionBean.patrol_type_name + "> [高] > " + patrolSafeQuestionBean.theme_name);
        } else if ("5".equals(grade)) {
            tv_content.setText("[安全]" + patrolSafeQuestionBean.patrol_type_name + ">[关键]>" + patrolSafeQuestionBean.theme_name);
        } else {
            tv_content.setText("[安全]" + patrolSafeQuestionBean.patrol_type_name + " > " + patrolSafeQuestionBean.theme_name);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = (Integer) view.getTag();
                Intent intentUpdate = new Intent(context, QhInspectionSafeQuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("patrolSafeQuestionBean", patrolSafeQuestionBean);
                intentUpdate.putExtras(bundle);
                intentUpdate.putExtra("distributeType", distributeType);
                startActivityForResult(intentUpdate, QUESTION_SAFE_UPDATE);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                        index = (Integer) view.getTag();
                        // index is a primitive int, so this removes by position, the same as for
                        // quality questions. initSafeQuestion then renumbers the remaining views.
                        questionSafeBeanList.remove(index);
                        initSafeQuestion();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                    }
                });
            }
        });
        ll_question.addView(view);
    }

    /**
     * Bottom time picker used for both the occurrence time and the rectification deadline. The
     * screen is dimmed while it shows and restored on dismiss.
     */
    private void showTimePicker(final int type) {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View v = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) v.findViewById(R.id.tpv_base);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_submit);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String string) {
                // The wheel's value is kept as it moves; the fields and labels change only when
                // OK is pressed. Type 1 is the occurrence time and type 2 the deadline.
                pickedTime[0] = TimeTools.createTime(string);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (pickedTime[0] != null) occurTime = pickedTime[0];
                    if (occurTime != null) {
                        tv_occur_time.setText(TimeTools.parseTime(occurTime).substring(0, 11));
                        Log.e("TAG", "occurTime" + occurTime);
                        // Confirming a new occurrence time resets the deadline to five days
                        // (432000 seconds) later. Example: 1700000000 becomes 1700432000. A
                        // deadline picked earlier is overwritten.
                        changeTime = (Integer.parseInt(occurTime) + 24 * 5 * 60 * 60) + "";
                        tv_change_time.setText(TimeTools.parseTime(changeTime).substring(0, 11));
                    }
                } else if (type == 2) {
                    if (pickedTime[0] != null) changeTime = pickedTime[0];
                    if (changeTime != null) {
                        tv_change_time.setText(TimeTools.parseTime(changeTime).substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(QhNewInspectionActivity.this, 0.7f);
        pw_timepicker.setContentView(v);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhNewInspectionActivity.this, 1.0f);
            }
        });
    }
}
