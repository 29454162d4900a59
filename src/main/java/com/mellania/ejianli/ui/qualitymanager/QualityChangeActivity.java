package com.mellania.ejianli.ui.qualitymanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.BitmapUtils;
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
 * Form for creating a rectification from an inspection record (patrol_id). It loads the record's
 * details, collects title, description, deadline, a responsible person and executors, then posts
 * them and adds a track entry. In track mode it only displays the record.
 */
public class QualityChangeActivity extends BaseActivity {


    private String token;
    private String patrol_id;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_finish;
    private ScrollView scroll_view;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private EditText edit_title;
    private EditText edit_content;
    private TextView tv_type;
    private RelativeLayout rl_inspection_code;
    private TextView tv_code;
    private RelativeLayout rl_change_time;
    private TextView tv_change_time;
    private RelativeLayout rl_charge_name;
    private TextView tv_charge_name;
    private RelativeLayout rl_in_name;
    private TextView tv_in_name;
    private LinearLayout ll_question;
    private LinearLayout ll_inspection_sign;
    private String user_name;
    private String unit_name;
    private TextView tv_add_question;
    private RelativeLayout rl_project_name;
    private TextView tv_project_name;
    private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;
    private TextView tv_title;
    private String model;
    private TextView tv_hint_type;
    private TextView tv_change_suggestion;
    private String change_date;
    private String leader_user;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<>();//执行人数据结构集合
    /**
     * Request codes for the two InspectionPeopleActivity picks; onActivityResult dispatches on
     * them.
     */
    private static final int CHARGE_PERSON = 1;
    private static final int CHECK_PERSON = 2;
    private List<Integer> excutors = new ArrayList<>();
    private String user_id;
    private AlertDialog alertDialog;
    private Window window;
    private ImageView iv_task_flow;
    private boolean isguiji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_change, R.id.rl_top, R.id.scroll_view);
        // Intent and preference values are read first because initData and getData use user_name,
        // unit_name, token and patrol_id.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
        // In track mode (isguiji) the label is set later in setData from the server's model,
        // because the intent's model is not used there.
        if (!isguiji) {
            if ("1".equals(model)) {
                tv_hint_type.setText("巡检类型：");
            } else if ("2".equals(model)) {
                tv_hint_type.setText("检查类型：");
            } else if ("3".equals(model)) {
                tv_hint_type.setText("排查类型：");
            }
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 添加监听事件
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);
        rl_charge_name.setOnClickListener(this);
        rl_in_name.setOnClickListener(this);
        ll_inspection_sign.setOnClickListener(this);
        tv_change_suggestion.setOnClickListener(this);
        iv_task_flow.setOnClickListener(this);
    }

    /**
     * 接收数据
     */
    private void fetchIntent() {
        user_name = SpUtils.getInstance(this).getString("user_name", "");
        // unit_name falls back to "0" when nothing is stored, while user_name falls back to an
        // empty string.
        unit_name = SpUtils.getInstance(context).get("unit_name", "0");
        patrol_id = getIntent().getStringExtra("patrol_id");
        model = getIntent().getStringExtra("model");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        isguiji = getIntent().getBooleanExtra("isguiji",false);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ll_all = findViewById(R.id.ll_all);
        rl_top = findViewById(R.id.rl_top);
        iv_back = findViewById(R.id.iv_back);
        tv_add_question = findViewById(R.id.tv_add_question);
        scroll_view = findViewById(R.id.scroll_view);
        iv_icon = findViewById(R.id.iv_icon);
        tv_name = findViewById(R.id.tv_name);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_time = findViewById(R.id.tv_time);
        edit_title = findViewById(R.id.edit_title);
        edit_content = findViewById(R.id.edit_content);
        tv_type = findViewById(R.id.tv_type);
        rl_inspection_code = findViewById(R.id.rl_inspection_code);
        tv_code = findViewById(R.id.tv_code);
        rl_change_time = findViewById(R.id.rl_change_time);
        tv_change_time = findViewById(R.id.tv_change_time);
        rl_charge_name = findViewById(R.id.rl_charge_name);
        tv_charge_name = findViewById(R.id.tv_charge_name);
        rl_in_name = findViewById(R.id.rl_in_name);
        tv_in_name = findViewById(R.id.tv_in_name);
        ll_question = findViewById(R.id.ll_question);
        ll_inspection_sign = findViewById(R.id.ll_inspection_sign);
        // tv_finish is the submit button; setData hides it in track mode.
        tv_finish = findViewById(R.id.tv_finish);
        tv_project_name = findViewById(R.id.tv_project_name);
        rl_project_name = findViewById(R.id.rl_project_name);
        tv_change_suggestion = findViewById(R.id.tv_change_suggestion);
        tv_hint_type = findViewById(R.id.tv_hint_type);
        tv_title = findViewById(R.id.tv_title);
        iv_task_flow = findViewById(R.id.iv_task_flow);
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        tv_name.setText(unit_name);
        tv_person_name.setText("整改发起人：" + user_name);
        // TimeTools.getCurTime() must return at least 11 characters. Only its first 11 are shown.
        tv_time.setText("整改发起时间：" + TimeTools.getCurTime().substring(0, 11));

        // Default deadline is five days after now: 432000 s = 5 × 86400 s. It is converted from
        // epoch seconds and becomes both the submitted rectification_time and the shown date.
        change_date = TimeTools.createTime(TimeTools.parseTime((System.currentTimeMillis() / 1000 + 432000) + ""));
        tv_change_time.setText("" + TimeTools.parseTime(change_date, TimeTools.ZI_YMD));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                QualityChangeActivity.this.finish();
                break;
            case R.id.ll_inspection_sign:
                if (patrolDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(QualityChangeActivity.this, QualityInspectionHtmlActivity.class);
                // This and the person-picker branches read patrolDetailBean, which is assigned
                // only after getData succeeds with errcode 200.
                intent.putExtra("url", patrolDetailBean.check_form);
                intent.putExtra("patrol_id", patrol_id);
                startActivity(intent);
                break;
            case R.id.rl_change_time:
                showTimePicker();
                break;
            case R.id.rl_charge_name:
                if (patrolDetailBean == null) {
                    break;
                }
                intent = new Intent(QualityChangeActivity.this, InspectionPeopleActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("insert_unit_type_id", patrolDetailBean.insert_unit_type);
                // A project_group_id of "0" or empty means no project group, so the extra is left
                // out. setData uses the same rule to hide the project row.
                if (!TextUtils.isEmpty(patrolDetailBean.project_group_id)
                        && !"0".equals(patrolDetailBean.project_group_id)) {
                    intent.putExtra("project_group_id", patrolDetailBean.project_group_id);
                }
                if (usersEntityList != null && usersEntityList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("usersEntityList", (Serializable) usersEntityList);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, CHARGE_PERSON);
                break;
            case R.id.rl_in_name:
                if (patrolDetailBean == null) {
                    break;
                }
                intent = new Intent(QualityChangeActivity.this, InspectionPeopleActivity.class);
                intent.putExtra("type", "5");
                intent.putExtra("insert_unit_type_id", patrolDetailBean.insert_unit_type);
                if (!TextUtils.isEmpty(patrolDetailBean.project_group_id)
                        && !"0".equals(patrolDetailBean.project_group_id)) {
                    intent.putExtra("project_group_id", patrolDetailBean.project_group_id);
                }

                // The chosen responsible person is passed as leader_excutor only after one has
                // been picked.
                if (!TextUtils.isEmpty(leader_user)) {
                    intent.putExtra("leader_excutor", leader_user);
                }
                startActivityForResult(intent, CHECK_PERSON);
                break;
            case R.id.tv_change_suggestion:
                if (patrolDetailBean == null) {
                    break;
                }
                showChangeSuggestion();
                break;
            case R.id.tv_finish:
                submit();
                break;
            case R.id.iv_task_flow:
                intent = new Intent(QualityChangeActivity.this, InspectionTaskFlowActivity.class);
                intent.putExtra("patrol_id", patrol_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Title, description and responsible person are required. Executors are optional, and the
        // deadline always has the default from initData.
        if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入巡检标题！");
            return;
        }
        if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入巡检描述！");
            return;
        }
        if (TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请选择整改责任人！");
            return;
        }

        String url = ConstantUtils.addJtRectification;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("rectification_titile", edit_title.getText().toString().trim());
        map.put("rectification_describe", edit_content.getText().toString().trim());
        map.put("rectification_time", change_date);
        map.put("leader_user", leader_user);
        // excutors is sent as its List.toString() text, e.g. ids 12 and 34 give "[12, 34]". With
        // no executors picked it is "[]".
        map.put("excutors", excutors.toString());
        map.put("patrol_id", patrol_id);
        try {
            // If the JSON body cannot be built, the exception is only printed and the POST is
            // still sent.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is dismissed in both callbacks. A JSON parse error after that only
        // prints the stack trace.
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // The result is set before finishing so the caller receives RESULT_OK
                        // after a successful submit.
                        setResult(RESULT_OK, getIntent());
                        // The track entry type depends on model: "1" and "2" each have their own
                        // code, and any other value, including "3", uses the third. The screen
                        // closes only when the track callback calls finishNow, whatever flag it
                        // passes.
                        if (model.equals("1")) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "22", patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean finishActivity) {
                                    QualityChangeActivity.this.finish();
                                }
                            });
                        } else if (model.equals("2")) {
                            //根据项目id生成轨迹
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "28", patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean finishActivity) {
                                    QualityChangeActivity.this.finish();
                                }
                            });
                        } else {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "23", patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean finishActivity) {
                                    QualityChangeActivity.this.finish();
                                }
                            });
                        }
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 获取基本的数据
     */
    private void getData() {
        loadStart();
        // This local token shadows the field and uses a null default, unlike fetchIntent's
        // empty-string default.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getJtPatrolDetails;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_id", patrol_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // loadSuccess runs before parsing, so a malformed response leaves the content view
                // showing without data.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field holds the detail JSON itself. It is parsed with Gson and
                        // only its patrolDetails part is kept.
                        QualityInspectionDetailBean patrolDetailBean = JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
                        QualityChangeActivity.this.patrolDetailBean = patrolDetailBean.patrolDetails;
                        setData();
                    } else {
                        // A non-200 errcode shows the same no-network state as a failed request.
                        // onReloadClick then calls getData again.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        if (isguiji) {
            // Track mode is view-only. The model is taken from the detail response instead of the
            // intent, and the finish button is hidden, so submit cannot run.
            model = patrolDetailBean.model;
            tv_finish.setVisibility(View.GONE);
            if ("1".equals(model)) {
                tv_hint_type.setText("巡检类型：");
            } else if ("2".equals(model)) {
                tv_hint_type.setText("检查类型：");
            } else if ("3".equals(model)) {
                tv_hint_type.setText("排查类型：");
            }
        }

        BitmapUtils utils = new BitmapUtils(QualityChangeActivity.this.context);
        utils.configDefaultLoadingImage(R.drawable.project_details_top); //默认背景图片
        utils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        utils.display(iv_icon, patrolDetailBean.insert_unit_img);
        if (!TextUtils.isEmpty(patrolDetailBean.project_group_id)
                && !"0".equals(patrolDetailBean.project_group_id)) {
            rl_project_name.setVisibility(View.VISIBLE);
            tv_project_name.setText(patrolDetailBean.project_group_name);
        } else {
            rl_project_name.setVisibility(View.GONE);
        }
        //检查类型
        if ("1".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("巡查");
        } else if ("2".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("综合检查");
        } else if ("3".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("专项检查");
        }
        //检查编号
        tv_code.setText(patrolDetailBean.patrol_number);
        //问题记录

        if (patrolDetailBean.questionLists != null && patrolDetailBean.questionLists.size() > 0) {
            // Old rows are removed before adding so a reload does not duplicate question records.
            ll_question.removeAllViews();
            for (int i = 0; i < patrolDetailBean.questionLists.size(); i++) {
                addQuestionItem(patrolDetailBean.questionLists.get(i), i);
            }
        } else {
            ll_question.removeAllViews();
        }
        //检查表
        if (!TextUtils.isEmpty(patrolDetailBean.check_form)) {
            ll_inspection_sign.setVisibility(View.VISIBLE);
        } else {
            ll_inspection_sign.setVisibility(View.GONE);
        }
        //整改建议
        if (!TextUtils.isEmpty(patrolDetailBean.rectification_idea)) {
            tv_change_suggestion.setVisibility(View.VISIBLE);
        } else {
            tv_change_suggestion.setVisibility(View.GONE);
        }
    }

    /**
     * 添加问题记录的item
     *
     * @param questionBean
     */
    private void addQuestionItem(QualityInspectionDetailBean.PatrolDetailBean.QuestionBean questionBean, int i) {
        // Every rebuild resets the selection flag on the bean itself.
        questionBean.isSelected = false;
        View item_question = View.inflate(context, R.layout.item_question, null);
        TextView tv_position = item_question.findViewById(R.id.tv_position);
        TextView tv_locate = item_question.findViewById(R.id.tv_locate);
        ImageView iv_more = item_question.findViewById(R.id.iv_more);
        final ImageView iv_select = item_question.findViewById(R.id.iv_select);
        // Labels are 1-based: index 0 shows "记录1".
        tv_position.setText("记录" + (i + 1));
        tv_locate.setText("【" + questionBean.insert_user_name + "】" + questionBean.location);
        iv_more.setVisibility(View.VISIBLE);
        iv_select.setVisibility(View.GONE);

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionBean.isSelected) {
                    iv_select.setSelected(false);
                    questionBean.isSelected = false;
                } else {
                    iv_select.setSelected(true);
                    questionBean.isSelected = true;
                }
            }
        });
        item_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QualityQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", questionBean);
                intent.putExtras(bundle);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
        ll_question.addView(item_question);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The responsible person's name goes to the label that submit checks, and the id goes to
        // leader_user. Submit can only pass that check after this branch has run.
        if (requestCode == CHARGE_PERSON && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String fatherId = data.getStringExtra("user_id");
            tv_charge_name.setText(name);
            leader_user = fatherId;
        } else if (requestCode == CHECK_PERSON && resultCode == RESULT_OK) {
            // Each pick replaces the whole executor list. The ids and the comma-joined names are
            // rebuilt from it, e.g. two users A and B show "A,B".
            usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) data.getSerializableExtra("usersEntityList");
            excutors.clear();
            String excutorString = "";
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                // User ids must be numeric strings. Integer.valueOf throws NumberFormatException
                // otherwise.
                excutors.add(Integer.valueOf(usersEntity.getUser_id()));
                if (TextUtils.isEmpty(excutorString)) {
                    excutorString += usersEntity.getName();
                } else {
                    excutorString += "," + usersEntity.getName();
                }
            }
            tv_in_name.setText(excutorString);
        }
    }

    private String selectTime;//选中的时间

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // Cleared on each open so a date picked earlier is not reused. Confirming without touching
        // the picker sets the deadline to the current time, not the five-day default.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        final TimePickerView tpv_base = contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = contentView.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectTime)) {
                    change_date = selectTime;
                    Log.e("TAG", "" + change_date);
                    tv_change_time.setText(TimeTools.parseTime(change_date, TimeTools.ZI_YMD));
                } else {
                    selectTime = TimeTools.createTime(TimeTools.parseTime((System.currentTimeMillis() / 1000) + ""));
                    change_date = selectTime;
                    tv_change_time.setText(TimeTools.parseTime(change_date, TimeTools.ZI_YMD));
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

        // The screen is dimmed to 0.7 while the picker is open. The dismiss listener restores 1.0
        // on any dismissal, including outside touch.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(contentView);
        // PopupWindow needs a background drawable for outside-touch dismissal to work on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The picker is anchored to the bottom of ll_all, shifted 20 px left.
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QualityChangeActivity.this, 1.0f);
            }
        });
    }

    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        //弹出对话框
        alertDialog.setView(new EditText(context));
        // The dialog must be shown before its window attributes are changed. Width is the screen
        // width minus 60 dp, e.g. 1080 px at density 3 gives 1080 − 180 = 900 px.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = width - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(lp);
        window = alertDialog.getWindow();
    }

    /**
     * 显示整改建议
     */
    private void showChangeSuggestion() {
        // Each call builds a new dialog and overwrites alertDialog and window. The close button
        // dismisses the latest one.
        initTotal();
        // The content view is replaced after show(), so the EditText set in initTotal is
        // discarded.
        window.setContentView(R.layout.pw_change_suggestion);
        TextView tv_user_name = window.findViewById(R.id.tv_user_name);
        TextView tv_time = window.findViewById(R.id.tv_time);
        TextView tv_content = window.findViewById(R.id.tv_content);
        ImageView iv_close = window.findViewById(R.id.iv_close);
        tv_user_name.setText(patrolDetailBean.insert_user_name);
        tv_content.setText(patrolDetailBean.rectification_idea);
        // Without a sign time the date line is left blank.
        if (!TextUtils.isEmpty(patrolDetailBean.sign_time)) {
            tv_time.setText(TimeTools.parseTime(patrolDetailBean.sign_time, TimeTools.BAR_YMD));
        } else {
            tv_time.setText("");
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
