package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.WorkOrderRobbingBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单详情
 */
public class WorkOrderDetailActivity extends BaseActivity {

    private String work_order_id;
    private String token;
    private String user_id;
    private WorkOrderRobbingBean workOrderRobbingBean;
    private WorkOrderRobbingBean.OrderRobbingBean orderRobbingBean;
    private LinearLayout ll_all;
    private ScrollView scroll_view;
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_four;
    private ImageView iv_one, iv_two, iv_three, iv_four;
    private TextView tv_one_status, tv_one_time,
            tv_two_status, tv_two_time,
            tv_three_status, tv_three_time,
            tv_four_status, tv_four_time;
    private LinearLayout ll_receive_person;
    private CircleImageView civ_user_pic;
    private TextView tv_name_position;
    private TextView tv_phone;
    private RelativeLayout rl_detail;
    private ImageView iv_detail;
    /**
     * These flags are true while their section is shown. onClick flips them and swaps the arrow
     * icon, order_expand when collapsed and order_withdraw when expanded.
     */
    private boolean expandDetail = true;// 详情展开
    private boolean expandRepair = true;// 维修信息展开
    private boolean expandTeamWorkPerson = true;// 团队人
    private boolean expandCooperatePerson = true;// 合作人
    private LinearLayout ll_detail;
    private TextView tv_reason;
    private TextView tv_property;
    private TextView tv_locate;
    private TextView tv_grade;
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_fault_type;
    private TextView tv_content;
    private TextView tv_hint_content;
    private View view_detail;
    private RelativeLayout rl_repair;
    private ImageView iv_repair;
    private TextView tv_repair;
    private TextView tv_device_name;
    private TextView tv_device_code;
    private LinearLayout ll_repair;
    private TextView tv_repair_photo;
    private LinearLayout ll_repair_photo;
    private LinearLayout ll_repair_photo_list;
    private View view_repair;
    private TextView tv_evaluate_hint;
    private LinearLayout ll_reaction_speed;
    private LinearLayout ll_profess_level;
    private LinearLayout ll_service;
    private TextView tv_evaluate_content;
    private LinearLayout ll_evaluate;
    private LinearLayout ll_evaluate_photo_list;
    private LinearLayout ll_bottom;
    private TextView tv_no_through;
    private TextView tv_through;
    private RelativeLayout rl_teamwork_person;
    private ImageView iv_teamwork_person;
    private HorizontalScrollView hor_list_teamwork_person;
    private LinearLayout ll_teamwork_person;
    private View view_teamwork_person;
    private RelativeLayout rl_cooperate_person;
    private LinearLayout ll_cooperate_person;
    private ImageView iv_cooperate_person;
    private HorizontalScrollView hor_list_cooperate_person;
    private View view_cooperate_person;
    private View view_zero;
    private LinearLayout ll_zero;
    private ImageView iv_zero;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private LinearLayout ll_zero_status;
    private LinearLayout ll_two_status;
    private LinearLayout ll_three_status;
    private LinearLayout ll_four_status;
    private LinearLayout ll_one_status;
    private View view_one_left;
    private TextView tv_zero_time;
    private TextView tv_zero_status;
    private LinearLayout ll_close_reason;
    private TextView tv_close_reason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews can find views. fetchIntent must run before
        // getData, which builds the URL and header from its values.
        setViewTitleAndLoad(R.layout.activity_work_order_detail);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        setBaseTitle("工单详情");
    }

    private void fetchIntent() {
        work_order_id = getIntent().getStringExtra("work_order_id");
        // token and user_id default to "" when not stored, so later string calls on them never see
        // null.
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        view_one = findViewById(R.id.view_one);
        view_zero = findViewById(R.id.view_zero);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        tv_one_status = (TextView) findViewById(R.id.tv_one_status);
        tv_one_time = (TextView) findViewById(R.id.tv_one_time);
        view_two = findViewById(R.id.view_two);
        tv_two_status = (TextView) findViewById(R.id.tv_two_status);
        tv_two_time = (TextView) findViewById(R.id.tv_two_time);
        view_three = findViewById(R.id.view_three);
        tv_three_status = (TextView) findViewById(R.id.tv_three_status);
        tv_three_time = (TextView) findViewById(R.id.tv_three_time);
        view_four = findViewById(R.id.view_four);
        tv_four_status = (TextView) findViewById(R.id.tv_four_status);
        tv_four_time = (TextView) findViewById(R.id.tv_four_time);
        ll_receive_person = (LinearLayout) findViewById(R.id.ll_receive_person);
        civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
        tv_name_position = (TextView) findViewById(R.id.tv_name_position);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_locate = (TextView) findViewById(R.id.tv_locate);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        view_detail = findViewById(R.id.view_detail);
        rl_repair = (RelativeLayout) findViewById(R.id.rl_repair);
        iv_repair = (ImageView) findViewById(R.id.iv_repair);
        tv_repair = (TextView) findViewById(R.id.tv_repair);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_code = (TextView) findViewById(R.id.tv_device_code);
        ll_repair = (LinearLayout) findViewById(R.id.ll_repair);
        tv_repair_photo = (TextView) findViewById(R.id.tv_repair_photo);
        ll_repair_photo = (LinearLayout) findViewById(R.id.ll_repair_photo);
        ll_repair_photo_list = (LinearLayout) findViewById(R.id.ll_repair_photo_list);
        view_repair = findViewById(R.id.view_repair);
        tv_evaluate_hint = (TextView) findViewById(R.id.tv_evaluate_hint);
        ll_reaction_speed = (LinearLayout) findViewById(R.id.ll_reaction_speed);
        ll_profess_level = (LinearLayout) findViewById(R.id.ll_profess_level);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        tv_evaluate_content = (TextView) findViewById(R.id.tv_evaluate_content);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        ll_evaluate_photo_list = (LinearLayout) findViewById(R.id.ll_evaluate_photo_list);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_no_through = (TextView) findViewById(R.id.tv_no_through);
        tv_through = (TextView) findViewById(R.id.tv_through);
        rl_teamwork_person = (RelativeLayout) findViewById(R.id.rl_teamwork_person);
        iv_teamwork_person = (ImageView) findViewById(R.id.iv_teamwork_person);
        hor_list_teamwork_person = (HorizontalScrollView) findViewById(R.id.hor_list_teamwork_person);
        ll_teamwork_person = (LinearLayout) findViewById(R.id.ll_teamwork_person);
        view_teamwork_person = findViewById(R.id.view_teamwork_person);
        rl_cooperate_person = (RelativeLayout) findViewById(R.id.rl_cooperate_person);
        ll_cooperate_person = (LinearLayout) findViewById(R.id.ll_cooperate_person);
        iv_cooperate_person = (ImageView) findViewById(R.id.iv_cooperate_person);
        hor_list_cooperate_person = (HorizontalScrollView) findViewById(R.id.hor_list_cooperate_person);
        view_cooperate_person = findViewById(R.id.view_cooperate_person);


        ll_zero = (LinearLayout) findViewById(R.id.ll_zero);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        ll_four = (LinearLayout) findViewById(R.id.ll_four);
        ll_zero_status = (LinearLayout) findViewById(R.id.ll_zero_status);
        ll_two_status = (LinearLayout) findViewById(R.id.ll_two_status);
        ll_three_status = (LinearLayout) findViewById(R.id.ll_three_status);
        ll_four_status = (LinearLayout) findViewById(R.id.ll_four_status);
        ll_one_status = (LinearLayout) findViewById(R.id.ll_one_status);
        view_one_left = findViewById(R.id.view_one_left);
        tv_zero_time = (TextView) findViewById(R.id.tv_zero_time);
        tv_zero_status = (TextView) findViewById(R.id.tv_zero_status);
        ll_close_reason = (LinearLayout) findViewById(R.id.ll_close_reason);
        tv_close_reason = (TextView) findViewById(R.id.tv_close_reason);
    }

    private void setListener() {
        rl_detail.setOnClickListener(this);
        rl_repair.setOnClickListener(this);
        rl_teamwork_person.setOnClickListener(this);
        rl_cooperate_person.setOnClickListener(this);
        tv_no_through.setOnClickListener(this);
        tv_through.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_cooperate_person:
                if (expandCooperatePerson) {
                    expandCooperatePerson = false;
                    hor_list_cooperate_person.setVisibility(View.GONE);
                    iv_cooperate_person.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandCooperatePerson = true;
                    hor_list_cooperate_person.setVisibility(View.VISIBLE);
                    iv_cooperate_person.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_detail:
                if (expandDetail) {
                    expandDetail = false;
                    ll_detail.setVisibility(View.GONE);
                    iv_detail.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandDetail = true;
                    ll_detail.setVisibility(View.VISIBLE);
                    iv_detail.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_repair:
                if (expandRepair) {
                    expandRepair = false;
                    ll_repair.setVisibility(View.GONE);
                    iv_repair.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandRepair = true;
                    ll_repair.setVisibility(View.VISIBLE);
                    iv_repair.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_teamwork_person:
                if (expandTeamWorkPerson) {
                    expandTeamWorkPerson = false;
                    hor_list_teamwork_person.setVisibility(View.GONE);
                    iv_teamwork_person.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandTeamWorkPerson = true;
                    hor_list_teamwork_person.setVisibility(View.VISIBLE);
                    iv_teamwork_person.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.tv_no_through:
                // Order status "6" is the awaiting-confirmation state. There the two bottom
                // buttons are relabelled "关闭" and "确认" and go to closeTask. setData shows the
                // bottom bar only in status "6" and status "3", so the other branch here serves
                // status "3" (pass or reject through orThroughNet).
                if ("6".equals(orderRobbingBean.order_status)) {
                    // Type "1" makes the reason dialog ask for a close reason and submit through
                    // closeTask. Type "2" asks for a rejection reason and submits through
                    // orThroughNet.
                    showNoThrough("1");
                } else {
                    showNoThrough("2");
                }
                break;
            case R.id.tv_through:
                if ("6".equals(orderRobbingBean.order_status)) {
                    // Confirm_status "1" confirms with an empty cause, which closeTask never
                    // sends. Only "2" (close) carries close_cause.
                    closeTask("1", "");
                } else {
                    // Result "1" passes the order. The empty cause is dropped, because
                    // rework_cause is only put in the body for result "2".
                    orThroughNet("", "1");
                }
                break;
        }
    }

    /**
     * The reason dialog currently in use. Only initTotal assigns it, and the success callbacks
     * dismiss it only on the close (“2”) and reject (“2”) paths, the paths that opened it.
     */
    private AlertDialog alertDialog;
    private Window window;

    /**
     * 弹出窗口初始化
     */
    private void initTotal() {
        // Every call builds a new dialog and overwrites alertDialog and window, so both always
        // refer to the most recently opened reason dialog.
        alertDialog = new AlertDialog.Builder(context).create();
        // An AlertDialog whose own view cannot take text input keeps its window from showing the
        // soft keyboard. Setting a throwaway EditText here lets edit_content in the layout set
        // later bring the keyboard up.
        alertDialog.setView(new EditText(context));
        // The dialog must be shown before its window is resized and its content replaced.
        // Attributes set on the window before show() can be overwritten when the dialog builds its
        // layout.
        alertDialog.show();
        // Tapping outside does not dismiss the dialog, so a typed reason is not lost by a stray
        // touch. The back key can still cancel it.
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();// 获取屏幕宽、高像素
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow()
                .getAttributes();
        // The dialog is 60 dp narrower than the screen, 30 dp each side. If dip2px gives 180 px
        // for 60 dp, a 1080 px wide display yields a 900 px dialog.
        layoutParams.width = display.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(layoutParams);
        window = alertDialog.getWindow();
    }

    /**
     * Opens the reason dialog for closing (type "1") or rejecting (type "2"). Submission is
     * refused with a toast while the trimmed text is empty, so an all-space reason is never sent.
     */
    private void showNoThrough(final String type) {
        initTotal();
        window.setContentView(R.layout.pw_hang_up_reason);
        TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        TextView submitView = (TextView) window.findViewById(R.id.tv_submit);
        final EditText edit_content = (EditText) window.findViewById(R.id.edit_content);
        if ("1".equals(type)) {
            edit_content.setHint("请输入关闭原因");
        } else {
            edit_content.setHint("请输入不通过原因");
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    // The text is trimmed both for this check and for the value sent, so leading
                    // and trailing spaces never reach the server.
                    if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请输入关闭原因");
                        return;
                    }
                    closeTask("2", edit_content.getText().toString().trim());
                } else {
                    if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请输入不通过原因");
                        return;
                    }
                    orThroughNet(edit_content.getText().toString().trim(), "2");
                }
            }
        });
    }

    /**
     * Posts the confirmation decision as a UTF-8 JSON body. Confirm_status "1" confirms, and "2"
     * closes with closeCause. If the body cannot be built, the request is still sent without it.
     */
    private void closeTask(final String confirm_status, String closeCause) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("work_order_id", work_order_id);
        map.put("confirm_status", confirm_status);
        // close_cause is part of the body only when closing, never on a plain confirm.
        if ("2".equals(confirm_status)) {
            map.put("close_cause", closeCause);
        }
        try {
            requestParams.setBodyEntity(new StringEntity(
                    JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.confirmWorkOrder;
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String s) {
                        UtilLog.e("tag", "连接不成功" + s.toString());
                        dialog.dismiss();
                        if ("2".equals(confirm_status)) {
                            com.mellania.utils.ToastUtils.show("关闭失败！");
                        } else {
                            com.mellania.utils.ToastUtils.show("确认失败！");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                if ("2".equals(confirm_status)) {
                                    // Only the close path opened the reason dialog, so only it
                                    // dismisses one. The order is then reloaded to show its closed
                                    // state.
                                    alertDialog.dismiss();
                                    com.mellania.utils.ToastUtils.show("关闭成功！");
                                    getData();
                                } else {
                                    com.mellania.utils.ToastUtils.show("确认成功！");
                                    // A confirm reports RESULT_OK to the caller and leaves this
                                    // screen instead of reloading.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // A non-"200" errcode leaves the reason dialog open so the user
                                // can submit again.
                                if ("2".equals(confirm_status)) {
                                    com.mellania.utils.ToastUtils.show("关闭失败！");
                                } else {
                                    com.mellania.utils.ToastUtils.show("确认失败！");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the pass ("1") or reject ("2") decision by PUT. rework_cause is included only for a
     * rejection.
     */
    private void orThroughNet(String reworkCause, final String result) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("work_order_id", work_order_id);
        map.put("result", result);
        if ("2".equals(result)) {
            map.put("rework_cause", reworkCause);
        }
        try {
            requestParams.setBodyEntity(new StringEntity(
                    JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.checkWyWorkOrder;
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String s) {
                        UtilLog.e("tag", "连接不成功" + s.toString());
                        dialog.dismiss();
                        if ("2".equals(result)) {
                            ToastUtils.shortgmsg(context, "驳回失败！");
                        } else {
                            ToastUtils.shortgmsg(context, "审核失败！");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                if ("2".equals(result)) {
                                    // Only the rejection path opened the reason dialog. After
                                    // closing it, the order is reloaded so the new status is
                                    // drawn.
                                    alertDialog.dismiss();
                                    ToastUtils.shortgmsg(context, "驳回成功！");
                                    getData();
                                } else {
                                    ToastUtils.shortgmsg(context, "审核成功！");
                                    // After a pass the user is sent straight to the evaluation
                                    // screen for the same work_order_id, and this screen is
                                    // closed.
                                    Intent intent = new Intent(context, WorkOrderEvaluateActivity.class);
                                    intent.putExtra("work_order_id", work_order_id);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                if ("2".equals(result)) {
                                    ToastUtils.shortgmsg(context, "驳回失败！");
                                } else {
                                    ToastUtils.shortgmsg(context, "审核失败！");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the order detail. The id is appended to the URL path, and the token goes in the
     * Authorization header exactly as stored.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        // loadStart, loadSuccess and loadNonet switch the base page between its loading, content
        // and no-network states.
        loadStart();
        String url = ConstantUtils.getWyWorkOrderDetail + "/" + work_order_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String s) {
                        UtilLog.e("tag", "连接不成功" + s.toString());
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result);
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only errcode "200" counts as success. On success "msg" holds the
                            // order JSON itself, not a message text.
                            if ("200".equals(errcode)) {
                                workOrderRobbingBean = JsonUtils.ToGson(msg, WorkOrderRobbingBean.class);
                                orderRobbingBean = workOrderRobbingBean.order;
                                // A response without an "order" object is shown as the no-network
                                // state rather than as an empty page.
                                if (orderRobbingBean != null) {
                                    // 设置数据
                                    setData();
                                } else {
                                    loadNonet();
                                }

                            } else {
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the page from orderRobbingBean. All status-dependent sections are first hidden, so
     * each branch below only turns on what its status has reached.
     */
    private void setData() {
        ll_detail.setVisibility(View.VISIBLE);
        tv_reason.setText("事由：" + orderRobbingBean.title);
        tv_property.setText("单位工程：" + orderRobbingBean.project_name);
        tv_locate.setText("位置：" + orderRobbingBean.address);
        if ("2".equals(orderRobbingBean.level)) {
            tv_grade.setText("等级：加急");
            tv_grade.setVisibility(View.VISIBLE);
        } else {
            tv_grade.setVisibility(View.GONE);
        }
        tv_fault_type.setText("故障：" + orderRobbingBean.fault_type_name);
        if (!TextUtils.isEmpty(orderRobbingBean.comment)) {
            tv_hint_content.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(orderRobbingBean.comment);
        } else {
            tv_hint_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        }
        ll_photo_list.removeAllViews();
        if (orderRobbingBean.mimes != null && orderRobbingBean.mimes.size() > 0) {
            tv_photo.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderRobbingBean.mimes.size(); i++) {
                addPicToList(ll_photo_list, orderRobbingBean.mimes.get(i).mime, orderRobbingBean.mimes.get(i).type);
            }
        } else {
            tv_photo.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
        }
        ll_receive_person.setVisibility(View.GONE);
        rl_repair.setVisibility(View.GONE);
        ll_repair.setVisibility(View.GONE);
        view_repair.setVisibility(View.GONE);
        rl_teamwork_person.setVisibility(View.GONE);
        hor_list_teamwork_person.setVisibility(View.GONE);
        view_teamwork_person.setVisibility(View.GONE);
        rl_cooperate_person.setVisibility(View.GONE);
        hor_list_cooperate_person.setVisibility(View.GONE);
        view_cooperate_person.setVisibility(View.GONE);
        tv_evaluate_hint.setVisibility(View.GONE);
        ll_reaction_speed.setVisibility(View.GONE);
        ll_profess_level.setVisibility(View.GONE);
        ll_service.setVisibility(View.GONE);
        tv_evaluate_content.setVisibility(View.GONE);
        ll_evaluate.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        // Step zero is always drawn as reached, so the branches that show it only need to fill in
        // its time.
        view_zero.setSelected(true);
        ll_zero.setVisibility(View.GONE);
        ll_zero_status.setVisibility(View.GONE);

        // The timeline has steps zero to four. A branch selects every step up to the current one
        // and moves the person icon to the current step.
        if ("6".equals(orderRobbingBean.order_status)) {// 工单待确认
            Glide.with(context).load(R.drawable.order_status_person).into(iv_zero);
            setStatus(view_zero, tv_zero_time, orderRobbingBean.insert_time, tv_zero_status);
            tv_one_status.setText("工单确认");
            tv_one_time.setText("");
            // Step one is labelled but left unselected in bottom_font_color, marking it as the
            // next pending step rather than a reached one.
            tv_one_status.setTextColor(getResources().getColor(R.color.bottom_font_color));
            tv_no_through.setText("关闭");
            tv_through.setText("确认");
            // In the confirmation state the bottom bar appears only when
            // Util.isCurrentUnitIsJiafang is true or the stored work_order_auth is "0". Otherwise
            // the order is view-only.
            if(Util.isCurrentUnitIsJiafang(context) || "0".equals(SpUtils.getInstance(context).getString("work_order_auth", ""))){
                ll_bottom.setVisibility(View.VISIBLE);
            }
            ll_zero.setVisibility(View.VISIBLE);
            ll_zero_status.setVisibility(View.VISIBLE);
        } else if ("0".equals(orderRobbingBean.order_status)) {
            Glide.with(context).load(R.drawable.order_status_person).into(iv_one);
            // A non-empty confirm_user means the order went through the confirmation step. Then
            // step zero shows the submit time and step one shows the confirmation time.
            if (!TextUtils.isEmpty(orderRobbingBean.confirm_user)) {
                ll_zero.setVisibility(View.VISIBLE);
                ll_zero_status.setVisibility(View.VISIBLE);
                tv_one_status.setText("工单确认");
                // Step zero gets only its time here. Its selected state was set above, and its
                // status text colour is left as laid out.
                tv_zero_time.setText(TimeTools.parseTime(orderRobbingBean.insert_time, TimeTools.BAR_YMD_HM));
                setStatus(view_one, tv_one_time, orderRobbingBean.confirm_time, tv_one_status);
            } else {
                // Without a confirmation step the timeline starts at step one. The connector to
                // its left is hidden but keeps its space, so the layout does not shift.
                view_one_left.setVisibility(View.INVISIBLE);
                setStatus(view_one, tv_one_time, orderRobbingBean.insert_time, tv_one_status);
            }
        } else if ("1".equals(orderRobbingBean.order_status)) {
            Glide.with(context).load(R.drawable.order_status_person).into(iv_two);
            if (!TextUtils.isEmpty(orderRobbingBean.confirm_user)) {
                ll_zero.setVisibility(View.VISIBLE);
                ll_zero_status.setVisibility(View.VISIBLE);
                tv_one_status.setText("工单确认");
                tv_zero_time.setText(TimeTools.parseTime(orderRobbingBean.insert_time, TimeTools.BAR_YMD_HM));
                setStatus(view_one, tv_one_time, orderRobbingBean.confirm_time, tv_one_status);
            } else {
                view_one_left.setVisibility(View.INVISIBLE);
                setStatus(view_one, tv_one_time, orderRobbingBean.insert_time, tv_one_status);
            }
            setStatus(view_two, tv_two_time, orderRobbingBean.assign_time, tv_two_status);
            setReceiveMan();
        } else if ("2".equals(orderRobbingBean.order_status)) {// 已挂起
            Glide.with(context).load(R.drawable.order_status_person).into(iv_two);
            if (!TextUtils.isEmpty(orderRobbingBean.confirm_user)) {
                ll_zero.setVisibility(View.VISIBLE);
                ll_zero_status.setVisibility(View.VISIBLE);
                tv_one_status.setText("工单确认");
                tv_zero_time.setText(TimeTools.parseTime(orderRobbingBean.insert_time, TimeTools.BAR_YMD_HM));
                setStatus(view_one, tv_one_time, orderRobbingBean.confirm_time, tv_one_status);
            } else {
                view_one_left.setVisibility(View.INVISIBLE);
                setStatus(view_one, tv_one_time, orderRobbingBean.insert_time, tv_one_status);
            }
            setStatus(view_two, tv_two_time, orderRobbingBean.assign_time, tv_two_status);
            tv_two_status.setText("已挂起");
            setReceiveMan();
        } else if ("3".equals(orderRobbingBean.order_status)) {
            Glide.with(context).load(R.drawable.order_status_person).into(iv_three);
            if (!TextUtils.isEmpty(orderRobbingBean.confirm_user)) {
                ll_zero.setVisibility(View.VISIBLE);
                ll_zero_status.setVisibility(View.VISIBLE);
                tv_one_status.setText("工单确认");
                tv_zero_time.setText(TimeTools.parseTime(orderRobbingBean.insert_time, TimeTools.BAR_YMD_HM));
                setStatus(view_one, tv_one_time, orderRobbingBean.confirm_time, tv_one_status);
            } else {
                view_one_left.setVisibility(View.INVISIBLE);
                setStatus(view_one, tv_one_time, orderRobbingBean.insert_time, tv_one_status);
            }
            setStatus(view_two, tv_two_time, orderRobbingBean.assign_time, tv_two_status);
            setStatus(view_three, tv_three_time, orderRobbingBean.finish_time, tv_three_status);
            setReceiveMan();
            // The repair section is shown if any of device name, model, matters or repair photos
            // is present, and stays hidden when all are empty.
            if (!TextUtils.isEmpty(orderRobbingBean.device_name) ||
                    !TextUtils.isEmpty(orderRobbingBean.device_model) ||
                    !TextUtils.isEmpty(orderRobbingBean.matters) ||
                    (orderRobbingBean.repairMimes != null && orderRobbingBean.repairMimes.size() > 0)) {
                setRepairData();// 维修信息
            }
            // The pass and reject buttons for a status "3" order appear only to the user who
            // created the order (insert_user). user_id defaults to "", so the equals call never
            // sees null.
            if(user_id.equals(orderRobbingBean.insert_user)){
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else if ("4".equals(orderRobbingBean.order_status)) {
            Glide.with(iv_four.getContext()).load(R.drawable.order_status_person).into(iv_four);
            if (!TextUtils.isEmpty(orderRobbingBean.confirm_user)) {
                ll_zero.setVisibility(View.VISIBLE);
                ll_zero_status.setVisibility(View.VISIBLE);
                tv_zero_time.setText(TimeTools.parseTime(orderRobbingBean.insert_time, TimeTools.BAR_YMD_HM));
                // A status "4" order with a close_cause was closed at confirmation. Steps one to
                // three are hidden, the close reason is shown, and step four uses confirm_time as
                // its time.
                if (!TextUtils.isEmpty(orderRobbingBean.close_cause)) {
                    ll_close_reason.setVisibility(View.VISIBLE);
                    tv_close_reason.setText(orderRobbingBean.close_cause);
                    ll_one.setVisibility(View.GONE);
                    ll_three.setVisibility(View.GONE);
                    ll_two.setVisibility(View.GONE);
                    ll_one_status.setVisibility(View.GONE);
                    ll_two_status.setVisibility(View.GONE);
                    ll_three_status.setVisibility(View.GONE);
                    tv_zero_status.setText("提交工单");
                    setStatus(view_four, tv_four_time, orderRobbingBean.confirm_time, tv_four_status);
                } else {
                    tv_one_status.setText("工单确认");
                    setStatus(view_one, tv_one_time, orderRobbingBean.confirm_time, tv_one_status);
                    // A status "4" order that was not closed at confirmation ran the full flow, so
                    // steps two to four and the people and repair sections are filled.
                    setFinishData();
                }
            } else {
                view_one_left.setVisibility(View.INVISIBLE);
                setStatus(view_one, tv_one_time, orderRobbingBean.insert_time, tv_one_status);
                setFinishData();
            }
            // The evaluation block appears only when appraise_status is "1".
            if ("1".equals(orderRobbingBean.appraise_status)) {
                tv_evaluate_hint.setVisibility(View.VISIBLE);
                ll_reaction_speed.setVisibility(View.VISIBLE);
                ll_profess_level.setVisibility(View.VISIBLE);
                ll_service.setVisibility(View.VISIBLE);
                ll_evaluate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderRobbingBean.appraise_content)) {
                    tv_evaluate_content.setVisibility(View.VISIBLE);
                    tv_evaluate_content.setText(orderRobbingBean.appraise_content);
                } else {
                    tv_evaluate_content.setVisibility(View.GONE);
                }
                // ll_evaluate was made visible above and is hidden again here when there are no
                // evaluation photos.
                if (orderRobbingBean.appraiseMimes != null && orderRobbingBean.appraiseMimes.size() > 0) {
                    ll_evaluate.setVisibility(View.VISIBLE);
                    for (int j = 0; j < orderRobbingBean.appraiseMimes.size(); j++) {
                        addPicToList(ll_evaluate_photo_list, orderRobbingBean.appraiseMimes.get(j).mime, orderRobbingBean.appraiseMimes.get(j).type);
                    }
                } else {
                    ll_evaluate.setVisibility(View.GONE);
                }
                // Each score draws as many stars as its value. An empty score or a score of 0
                // draws none.
                if (!TextUtils.isEmpty(orderRobbingBean.speed_score)) {
                    if (Integer.parseInt(orderRobbingBean.speed_score) > 0) {
                        addEvaluateView(ll_reaction_speed, Integer.parseInt(orderRobbingBean.speed_score));
                    }
                }
                if (!TextUtils.isEmpty(orderRobbingBean.professional_score)) {
                    if (Integer.parseInt(orderRobbingBean.professional_score) > 0) {
                        addEvaluateView(ll_profess_level, Integer.parseInt(orderRobbingBean.professional_score));
                    }
                }
                if (!TextUtils.isEmpty(orderRobbingBean.service_score)) {
                    if (Integer.parseInt(orderRobbingBean.service_score) > 0) {
                        addEvaluateView(ll_service, Integer.parseInt(orderRobbingBean.service_score));
                    }
                }
            }
        }

    }

    /**
     * Draws steps two to four with the assign, finish and check times, then the people and the
     * optional repair section.
     */
    private void setFinishData() {
        setStatus(view_two, tv_two_time, orderRobbingBean.assign_time, tv_two_status);
        setStatus(view_three, tv_three_time, orderRobbingBean.finish_time, tv_three_status);
        setStatus(view_four, tv_four_time, orderRobbingBean.check_time, tv_four_status);
        setReceiveMan();
        if (!TextUtils.isEmpty(orderRobbingBean.device_name) ||
                !TextUtils.isEmpty(orderRobbingBean.device_model) ||
                !TextUtils.isEmpty(orderRobbingBean.matters) ||
                (orderRobbingBean.repairMimes != null && orderRobbingBean.repairMimes.size() > 0)) {
            setRepairData();// 维修信息
        }
    }

    /**
     * Shows the repair section. Each text line is only made visible when its value is non-empty
     * and is not hidden again here, so its default visibility comes from the layout.
     */
    private void setRepairData() {
        rl_repair.setVisibility(View.VISIBLE);
        ll_repair.setVisibility(View.VISIBLE);
        view_repair.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(orderRobbingBean.matters)) {
            tv_repair.setVisibility(View.VISIBLE);
            tv_repair.setText("维修事情：" + orderRobbingBean.matters);
        }
        if (!TextUtils.isEmpty(orderRobbingBean.device_name)) {
            tv_device_name.setVisibility(View.VISIBLE);
            tv_device_name.setText("设备名称：" + orderRobbingBean.device_name);
        }
        if (!TextUtils.isEmpty(orderRobbingBean.device_model)) {
            tv_device_code.setVisibility(View.VISIBLE);
            tv_device_code.setText("设备型号：" + orderRobbingBean.device_model);
        }
        ll_repair_photo_list.removeAllViews();
        if (orderRobbingBean.repairMimes != null && orderRobbingBean.repairMimes.size() > 0) {
            tv_repair_photo.setVisibility(View.VISIBLE);
            ll_repair_photo.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderRobbingBean.repairMimes.size(); i++) {
                addPicToList(ll_repair_photo_list, orderRobbingBean.repairMimes.get(i).mime, orderRobbingBean.repairMimes.get(i).type);
            }
        } else {
            tv_repair_photo.setVisibility(View.GONE);
            ll_repair_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the people who took the order. The team and cooperate lists are cleared first so a
     * reload does not add everyone twice.
     */
    private void setReceiveMan() {
        ll_receive_person.setVisibility(View.VISIBLE);
        ll_teamwork_person.removeAllViews();
        ll_cooperate_person.removeAllViews();
        for (int i = 0; i < orderRobbingBean.users.size(); i++) {
            // 接单人
            if ("1".equals(orderRobbingBean.users.get(i).ou_type)) {
                // Glide bound to the activity stops this load when the activity is destroyed. The
                // head icon stands in while loading and on error.
                Glide.with(this).load(orderRobbingBean.users.get(i).user_pic == null ? null : Uri.parse(orderRobbingBean.users.get(i).user_pic))
                        .placeholder(R.drawable.headicon).error(R.drawable.headicon).into(civ_user_pic);
                tv_name_position.setText(orderRobbingBean.users.get(i).name + "   " + orderRobbingBean.users.get(i).user_type_name);
                tv_phone.setText(orderRobbingBean.users.get(i).loginid);
            } else if ("2".equals(orderRobbingBean.users.get(i).ou_type)) {// 团队人
                rl_teamwork_person.setVisibility(View.VISIBLE);
                hor_list_teamwork_person.setVisibility(View.VISIBLE);
                view_teamwork_person.setVisibility(View.VISIBLE);
                addPeopleMan(orderRobbingBean.users.get(i), ll_teamwork_person);
            } else if ("3".equals(orderRobbingBean.users.get(i).ou_type)) {// 合作人
                rl_cooperate_person.setVisibility(View.VISIBLE);
                hor_list_cooperate_person.setVisibility(View.VISIBLE);
                view_cooperate_person.setVisibility(View.VISIBLE);
                addPeopleMan(orderRobbingBean.users.get(i), ll_cooperate_person);
            }
        }
    }

    /**
     * Appends one avatar, role and name tile for bean to ll_person.
     */
    private void addPeopleMan(WorkOrderRobbingBean.OrderRobbingBean.UserBean bean, LinearLayout ll_person) {
        View view = View.inflate(this, R.layout.item_person, null);
        CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        Glide.with(this).load(bean.user_pic == null ? null : Uri.parse(bean.user_pic))
                .placeholder(R.drawable.headicon).error(R.drawable.headicon).into(civ_user_pic);
        tv_position.setText(bean.user_type_name);
        tv_name.setText(bean.name);
        ll_person.addView(view);
    }

    /**
     * Marks a timeline step as reached: status text in bg_red and the step view selected. The time
     * is formatted with BAR_YMD_HM, and an empty time clears the text.
     */
    private void setStatus(View view, TextView textView, String dateTime, TextView statusView) {
        statusView.setTextColor(getResources().getColor(R.color.bg_red));
        view.setSelected(true);
        if (!TextUtils.isEmpty(dateTime)) {
            textView.setText(TimeTools.parseTime(dateTime, TimeTools.BAR_YMD_HM));
        } else {
            textView.setText("");
        }
    }

    /**
     * 添加相册缩略图
     */
    private void addPicToList(LinearLayout ll_photo_list, final String url, final String type) {
        // Each tile is 50 dp square with a 10 dp gap to its right, added in the order of the list.
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only type "1" (image) and "2" (video) get content and a click action. Any other type
        // adds a blank tile that does nothing when tapped.
        if ("1".equals(type)) {// 图片
            Glide.with(this).load(Uri.parse(url))
                    .error(R.drawable.ic_photo_loading)
                    .placeholder(R.drawable.ic_photo_loading).into(iv_task_content);
        } else if ("2".equals(type)) {// 视频
            iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });

        ll_photo_list.addView(view, layoutParams);
    }

    /**
     * 动态添加星星
     */
    private void addEvaluateView(LinearLayout ll_view, int num) {
        // Adds num stars to ll_view. Sizes and margins are raw pixels, not dp: three stars take 3
        // × (46 + 20 + 20) = 258 px.
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.employee_start2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(46, 46);
            layoutParams.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(layoutParams);
            ll_view.addView(imageView);
        }
        ll_view.setGravity(Gravity.CENTER_VERTICAL);
    }

}
