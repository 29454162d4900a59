package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.reportcheck.AppointmentCheckDetailActivity;
import com.mellania.ejianli.ui.dailymanager.reportcheck.ReportSuperviseDetailActivity;
import com.mellania.ejianli.ui.jlhl.FilePrePrintfViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质安巡查-详情
 */
public class QhPatrolDetailActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.iv_html)
    ImageView ivHtml;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_about_plan)
    RelativeLayout rlAboutPlan;
    @BindView(R.id.tv_about_plan)
    TextView tvAboutPlan;       //关联计划
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_charge_name)
    TextView tvChargeName;      //负责人
    @BindView(R.id.tv_in_name)
    TextView tvInName;          //参与人
    @BindView(R.id.tv_third_name)
    TextView tvThirdName;       //第三方检查
    @BindView(R.id.tv_distribute)
    TextView tvDistribute;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.iv_project_major)
    ImageView ivProjectMajor;
    @BindView(R.id.iv_project_director)
    ImageView ivProjectDirector;
    @BindView(R.id.tv_occur_time)
    TextView tvOccurTime;
    @BindView(R.id.tv_change_time)  //回复截止
    TextView tvChangeTime;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.rl_third_inspection)
    RelativeLayout rlThirdInspection;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_charge_sign)
    LinearLayout llChargeSign;
    @BindView(R.id.ll_third_sign)
    LinearLayout llThirdSign;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_reply_content)
    TextView tvReplyContent;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.tv_reject)   //驳回
    TextView tvReject;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_cancel_reply)     //回复/签名
    TextView tvCancelReply;
    @BindView(R.id.ll_confirm_charge_sign)
    LinearLayout llConfirmChargeSign;   //确认负责人
    @BindView(R.id.tv_cancel)         //销项
    TextView tvCancel;
    @BindView(R.id.tv_stop)         //停工
    TextView tvStop;
    @BindView(R.id.ll_stop)
    RelativeLayout llStop;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_reject_title)
    TextView tvRejectTitle;
    @BindView(R.id.tv_reject_content)
    TextView tvRejectContent;
    @BindView(R.id.tv_reject_time)
    TextView tvRejectTime;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.iv_html_two)
    ImageView ivHtmlTwo;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;

    private String patrol_third_id;
    private QhPatrolDetailBean qhPatrolDetailBean;
    private String token;
    private String user_name;
    private String url_icon;
    private String user_id;
    private String unit_type;
    /**
     * The request code for the signature screen. It must stay different from 1, which is used for
     * the reply, reject and problem screens.
     */
    private static final int TO_SIGN = 2;
    /**
     * True when the current user has at least one unsigned row they may sign in the current
     * status.
     */
    private boolean sign;
    private String picPath;
    private ImageView mSignView;
    private ImageView ivSign;
    /**
     * "1" once the 整改须知 box is ticked, otherwise "0".
     */
    private String agree = "0";
    private String project_name;
    /**
     * Set when this screen is opened from a linked detail. It hides the more menu.
     */
    private boolean noNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_qh_patrol_detail, R.id.ll_top, R.id.scroll_view);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The spacer view is shown only where the status bar was made transparent above, so
        // content does not sit under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        // fetchIntent must run first, because setStartData and getData use the project name, id
        // and token it reads.
        fetchIntent();
        setStartData();
        setListener();
        getData();
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        ivHtml.setOnClickListener(this);
        ivHtmlTwo.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        llSelect.setOnClickListener(this);
        llStop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more:
                PopupWindow pw_order = new PopupWindow(context);
                View view = View.inflate(context, R.layout.pw_report_supervise, null);
                TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
                TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
                tv_one.setText("预约详情");
                tv_two.setText("报监详情");
                tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        Intent intent = new Intent(context, AppointmentCheckDetailActivity.class);
                        // The linked task is identified by resource_id. noNext=true is the same
                        // flag this screen reads in fetchIntent to hide its own more menu.
                        intent.putExtra("report_inspect_task_id", qhPatrolDetailBean.resource_id);
                        intent.putExtra("noNext", true);
                        startActivity(intent);
                    }
                });
                tv_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        Intent intent = new Intent(context, ReportSuperviseDetailActivity.class);
                        intent.putExtra("report_inspect_task_id", qhPatrolDetailBean.resource_id);
                        intent.putExtra("noNext", true);
                        startActivity(intent);
                    }
                });
                pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw_order.setContentView(view);
                // A non-null background together with focusable and outside-touchable lets a tap
                // outside the popup or Back dismiss it.
                pw_order.setBackgroundDrawable(new BitmapDrawable());
                pw_order.setFocusable(true);
                pw_order.setOutsideTouchable(true);
                pw_order.setAnimationStyle(R.style.AnimationPreview);
                // On API 24 and above the popup is not anchored to iv_more. It is placed at a
                // fixed 16/190 pixel offset from the window's top-right corner, and these are raw
                // pixels, not dp.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    pw_order.showAsDropDown(iv_more, 0, 0);
                } else {
                    pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
                }
                break;
            case R.id.iv_history:
                Intent intent = new Intent(this, QhInspectionHistoryActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs reject_history to be a Serializable list implementation so it can
                // travel in the Bundle.
                bundle.putSerializable("reject_history", (Serializable) qhPatrolDetailBean.reject_history);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_html:
                if (qhPatrolDetailBean.recordHtml != null && !TextUtils.isEmpty(qhPatrolDetailBean.recordHtml.mime)) {
                    Intent intent1 = new Intent(this, FilePrePrintfViewActivity.class);
                    intent1.putExtra("url", qhPatrolDetailBean.recordHtml.mime);
                    // The title follows the same rule setData uses for the acceptance layout: a
                    // non-empty resource_id and module "reportInspect".
                    if (!StringUtil.isNullOrEmpty(qhPatrolDetailBean.resource_id)
                            && "reportInspect".equals(qhPatrolDetailBean.module)) {
                        intent1.putExtra("title", "验收记录单");
                    } else {
                        intent1.putExtra("title", "巡检记录单");
                    }
                    startActivity(intent1);
                }
                break;
            case R.id.iv_html_two:
                if (qhPatrolDetailBean.replyhtml != null && !TextUtils.isEmpty(qhPatrolDetailBean.replyhtml.mime)) {
                    Intent intent1 = new Intent(this, FilePrePrintfViewActivity.class);
                    intent1.putExtra("url", qhPatrolDetailBean.replyhtml.mime);
                    intent1.putExtra("title", "整改回复单");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_select:    //已阅
                // agree is kept as the string "0" or "1". The checkbox image is switched to match
                // each time it is tapped.
                if ("0".equals(agree)) {
                    agree = "1";
                    ivSelect.setBackgroundResource(R.drawable.qh_project_is_select);
                } else {
                    agree = "0";
                    ivSelect.setBackgroundResource(R.drawable.qh_project_no_select);
                }
                break;
            case R.id.ll_stop:  //查看停工令
                startActivity(new Intent(this, QhRectificationNoticeActivity.class));
                break;
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        patrol_third_id = intent.getStringExtra("patrol_third_id");
        project_name = intent.getStringExtra("project_group_name");
        noNext = intent.getBooleanExtra("noNext", false);
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        url_icon = SpUtils.getInstance(context).getString("project_img", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        // Defaults to "-1" when no unit type is stored, which gives the non-"18"/"19" problem
        // layout.
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");

        token = SpUtils.getInstance(context).get("token", null);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(ivIcon, url_icon);
    }

    private void setStartData() {
        tvName.setText(project_name);
        tvTime.setText("创建时间:");
    }

    /**
     * Loads the patrol detail for patrol_third_id and redraws the whole screen. It is used on
     * open, on reload, after a reply and after signing.
     */
    private void getData() {
        // Clear the flag before every load. The three signature-row builders set it again only if
        // the current user can still sign, so a reload after a successful signature no longer
        // shows the send button.
        sign = false;
        String url = ConstantUtils.getQQHPatrolThirdDetails + "/" + patrol_third_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils http = new HttpUtils();
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + s.toString());
                // loadNonet shows the reload view, whose tap calls onReloadClick and runs getData
                // again.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success state is set before the errcode is checked, so a non-200 reply
                // switches back to the no-network view just below.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                JSONObject obj;
                try {
                    obj = new JSONObject(responseInfo.result);
                    String flag = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (flag.equals("200")) {
                        // On errcode "200", `msg` holds the detail object as a JSON string. On any
                        // other code it holds the error text shown in the toast.
                        qhPatrolDetailBean = JsonUtils.ToGson(msg, QhPatrolDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Fills every section from qhPatrolDetailBean. manager_signs and each unit's users list must
     * be non-null, because they are iterated without checks.
     */
    private void setData() {
        if (!TextUtils.isEmpty(qhPatrolDetailBean.insert_time)) {
            tvTime.setText("创建时间:" + TimeTools.parseTime(qhPatrolDetailBean.insert_time).substring(0, 11));
        }
        tvPersonName.setText("巡检员:" + qhPatrolDetailBean.create_user_name);
        if ("5".equals(qhPatrolDetailBean.type)) {
            tvType.setText("计划");
            rlAboutPlan.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(qhPatrolDetailBean.plan_tile)) {
                tvAboutPlan.setText("暂无关联计划");
            } else {
                tvAboutPlan.setText(qhPatrolDetailBean.plan_tile);
            }
        } else if ("6".equals(qhPatrolDetailBean.type)) {
            tvType.setText("临时");
            rlAboutPlan.setVisibility(View.GONE);
        }

        tvCode.setText(qhPatrolDetailBean.patrol_number);
        tvChargeName.setText(qhPatrolDetailBean.manager_names);
        tvInName.setText(qhPatrolDetailBean.participant_names);
        if (!TextUtils.isEmpty(qhPatrolDetailBean.third_names)) {
            rlThirdInspection.setVisibility(View.VISIBLE);
            tvThirdName.setText(qhPatrolDetailBean.third_names);
        } else {
            rlThirdInspection.setVisibility(View.GONE);
        }
        if ("1".equals(qhPatrolDetailBean.kind)) {
            tvDistribute.setText("质量");
        } else if ("2".equals(qhPatrolDetailBean.kind)) {
            tvDistribute.setText("安全");
        }
        if ("1".equals(qhPatrolDetailBean.is_public)) {
            tvRange.setText("公开");
        } else {
            tvRange.setText("涉及方可见");
        }
        if ("1".equals(qhPatrolDetailBean.majordomo_at)) {
            ivProjectMajor.setBackgroundResource(R.drawable.qh_project_is_select);
        } else {
            ivProjectMajor.setBackgroundResource(R.drawable.qh_project_no_select);
        }
        if ("1".equals(qhPatrolDetailBean.manager_at)) {
            ivProjectDirector.setBackgroundResource(R.drawable.qh_project_is_select);
        } else {
            ivProjectDirector.setBackgroundResource(R.drawable.qh_project_no_select);
        }
        // parseTime output is cut to its first 11 characters. An arise_time that formats shorter
        // than that makes substring throw, and unlike insert_time it is not checked for empty
        // first.
        tvOccurTime.setText(TimeTools.parseTime(qhPatrolDetailBean.arise_time).substring(0, 11));
        if ("1".equals(qhPatrolDetailBean.need_replay)) {
            // deadline is only read when need_replay is "1"; otherwise the field shows "无需回复".
            tvChangeTime.setText(TimeTools.parseTime(qhPatrolDetailBean.deadline).substring(0, 11));
            // The stop label shows only when a reply is required and is_now is "1".
            if ("1".equals(qhPatrolDetailBean.is_now)) {
                tvStop.setVisibility(View.VISIBLE);
            } else {
                tvStop.setVisibility(View.GONE);
            }
        } else {
            tvStop.setVisibility(View.GONE);
            tvChangeTime.setText("无需回复");
        }
        // Hidden here first. A status branch or the signing block below may show it again with
        // their own text and listener.
        tvCancelReply.setVisibility(View.GONE);

        // These must run before the `sign` check below, because they are what set `sign` to true.
        setChargeSign();
        setConfirmChargeSign();

        // Third-party rows are rebuilt only when the list is non-empty.
        if (qhPatrolDetailBean.third_signs != null && qhPatrolDetailBean.third_signs.size() > 0) {
            setThirdSign();
        }

        if (!StringUtil.isNullOrEmpty(qhPatrolDetailBean.resource_id)) {
            //module如果是reportInspect就显示验收
            if ("reportInspect".equals(qhPatrolDetailBean.module)) {
                if (!noNext) {
                    iv_more.setVisibility(View.VISIBLE);
                } else {
                    iv_more.setVisibility(View.GONE);
                }
                tv_num.setText("验收编号");
                rl_type.setVisibility(View.GONE);
                tvPersonName.setText("验收员:" + qhPatrolDetailBean.create_user_name);
                tv_title.setText("验收详情");
                ivHtml.setBackgroundResource(R.drawable.html_record_two);
            } else {
                iv_more.setVisibility(View.GONE);
                ivHtml.setBackgroundResource(R.drawable.html_record);
            }
        } else {
            iv_more.setVisibility(View.GONE);
            ivHtml.setBackgroundResource(R.drawable.html_record);
        }

        // Reset to hidden before the status branches, because only some branches turn these back
        // on and a reload must not keep a previous status's views.
        llConfirmChargeSign.setVisibility(View.GONE);
        ivHtmlTwo.setVisibility(View.GONE);
        // Status codes used by this screen: "0" 未处理, "1" 待整改, "5" 待确认, "2" 已回复, "3" 已驳回, "4" 已销项.
        // Any other value leaves these views as they were.
        if ("0".equals(qhPatrolDetailBean.status)) {    //未处理
            tvStatus.setText("未处理");
            llReply.setVisibility(View.GONE);
            llReject.setVisibility(View.GONE);
            llStop.setVisibility(View.GONE);
            tvCancelReply.setVisibility(View.GONE);
            ivHtml.setVisibility(View.GONE);
        } else if ("1".equals(qhPatrolDetailBean.status)) { //待整改
            tvStatus.setText("待整改");
            llReply.setVisibility(View.GONE);
            llStop.setVisibility(View.GONE);
            tvCancelReply.setVisibility(View.GONE);
            ivHtml.setVisibility(View.VISIBLE);
            //添加回复按钮（只有负责人才可以点击，判断user_id）
            for (int i = 0; i < qhPatrolDetailBean.manager_signs.size(); i++) {
                for (int j = 0; j < qhPatrolDetailBean.manager_signs.get(i).users.size(); j++) {
                    if (user_id.equals(qhPatrolDetailBean.manager_signs.get(i).users.get(j).user_id)) {
                        llStop.setVisibility(View.VISIBLE);
                        tvCancelReply.setVisibility(View.VISIBLE);
                        tvCancelReply.setText("回 复");
                        tvCancelReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replying requires the 整改须知 box (ll_select) to be ticked first.
                                if ("1".equals(agree)) {
                                    Intent intent = new Intent(QhPatrolDetailActivity.this, QhPatrolReplyActivity.class);
                                    intent.putExtra("patrol_third_id", patrol_third_id);
                                    startActivityForResult(intent, 1);
                                } else {
                                    ToastUtils.shortgmsg(context, "请勾选整改须知！");
                                }
                            }
                        });
                        break;
                    }
                }
            }
        } else if ("5".equals(qhPatrolDetailBean.status)) { //待确认
            tvStatus.setText("待确认");
            llStop.setVisibility(View.GONE);
            tvCancelReply.setVisibility(View.GONE);
            llConfirmChargeSign.setVisibility(View.VISIBLE);
            ivHtml.setVisibility(View.VISIBLE);
        } else if ("2".equals(qhPatrolDetailBean.status)) { //已回复(添加销项和驳回)
            tvStatus.setText("已回复");
            llConfirmChargeSign.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
            tvCancelReply.setVisibility(View.GONE);
            llStop.setVisibility(View.GONE);
            ivHtml.setVisibility(View.VISIBLE);
            ivHtmlTwo.setVisibility(View.VISIBLE);
            // Only the creator of the patrol can close it (销项) or reject the reply.
            if (user_id.equals(qhPatrolDetailBean.create_user)) {   //创建人才显示
                llBottom.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                tvReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QhPatrolRejectActivity.class);
                        intent.putExtra("patrol_third_id", patrol_third_id);
                        // The number of problems goes out as a string. problemLists must be
                        // non-null when this is tapped.
                        intent.putExtra("count", "" + qhPatrolDetailBean.problemLists.size());
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                llBottom.setVisibility(View.GONE);
            }
        } else if ("3".equals(qhPatrolDetailBean.status)) { //已驳回(显示回复)
            tvStatus.setText("已驳回");
            llConfirmChargeSign.setVisibility(View.GONE);
            llReply.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            tvCancelReply.setVisibility(View.GONE);
            llStop.setVisibility(View.GONE);
            ivHtml.setVisibility(View.VISIBLE);
            //添加回复按钮（只有负责人才可以点击，判断user_id）
            for (int i = 0; i < qhPatrolDetailBean.manager_signs.size(); i++) {
                for (int j = 0; j < qhPatrolDetailBean.manager_signs.get(i).users.size(); j++) {
                    if (user_id.equals(qhPatrolDetailBean.manager_signs.get(i).users.get(j).user_id)) {
                        tvCancelReply.setVisibility(View.VISIBLE);
                        tvCancelReply.setText("回 复");
                        llStop.setVisibility(View.VISIBLE);
                        tvCancelReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("1".equals(agree)) {
                                    Intent intent = new Intent(QhPatrolDetailActivity.this, QhPatrolReplyActivity.class);
                                    intent.putExtra("patrol_third_id", patrol_third_id);
                                    startActivityForResult(intent, 1);
                                } else {
                                    ToastUtils.shortgmsg(context, "请勾选整改须知！");
                                }
                            }
                        });
                        break;
                    }
                }
            }
        } else if ("4".equals(qhPatrolDetailBean.status)) { //已销项
            llConfirmChargeSign.setVisibility(View.VISIBLE);
            llStop.setVisibility(View.GONE);
            tvStatus.setText("已销项");
            llBottom.setVisibility(View.GONE);
            tvCancelReply.setVisibility(View.GONE);
            ivHtml.setVisibility(View.VISIBLE);
            ivHtmlTwo.setVisibility(View.VISIBLE);
        }
        //假如自己可以签名显示底部按钮
        if (sign) {
            tvCancelReply.setVisibility(View.VISIBLE);
            tvCancelReply.setText("发 送");
            tvCancelReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending is refused until a signature has been drawn and its file path
                    // returned.
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.shortgmsg(context, "请签名！");
                    } else {
                        sign();
                    }
                }
            });
        }

        //问题列表
        if (qhPatrolDetailBean.problemLists != null && qhPatrolDetailBean.problemLists.size() > 0) {
            setProblemData();
        }

        //回复内容
        if (!TextUtils.isEmpty(qhPatrolDetailBean.reply_content)) {
            llReply.setVisibility(View.VISIBLE);
            replyData();
        } else {
            llReply.setVisibility(View.GONE);
        }
        //驳回内容
        if (!TextUtils.isEmpty(qhPatrolDetailBean.reject_content) && "3".equals(qhPatrolDetailBean.status)) {
            rejectData();
            llReject.setVisibility(View.VISIBLE);
        } else {
            llReject.setVisibility(View.GONE);
        }

        if (qhPatrolDetailBean.reject_history != null && qhPatrolDetailBean.reject_history.size() > 0) {
            ivHistory.setVisibility(View.VISIBLE);
        } else {
            ivHistory.setVisibility(View.GONE);
        }

    }

    /**
     * 设置负责人
     */
    private void setChargeSign() {
        // Cleared first so that reloading after a reply or signature does not append a second copy
        // of every row.
        llChargeSign.removeAllViews();
        final List<QhPatrolDetailBean.ManagerBean> manager_signs = qhPatrolDetailBean.manager_signs;
        for (int i = 0; i < manager_signs.size(); i++) {
            QhPatrolDetailBean.ManagerBean managerBean = manager_signs.get(i);
            View view = View.inflate(this, R.layout.item_manage_company, null);
            TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            tv_company_name.setText("负责人：" + managerBean.unit_name);
            llChargeSign.addView(view);

            // Each unit gets a header row, one signature row per user, then a divider line.
            for (int j = 0; j < manager_signs.get(i).users.size(); j++) {
                final QhPatrolDetailBean.ManagerBean.UserBean userBean = manager_signs.get(i).users.get(j);
                View view1 = View.inflate(this, R.layout.item_manage_sign, null);
                TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
                final ImageView iv_sign = (ImageView) view1.findViewById(R.id.iv_sign);
                final ImageView image_view = (ImageView) view1.findViewById(R.id.image_view);
                tv_name.setText(userBean.user_name + "(签名)：");

                if (TextUtils.isEmpty(userBean.user_sign)) {
                    // A manager row becomes tappable for signing only when it has no signature
                    // yet, it belongs to the current user, and the status is "0".
                    if (user_id.equals(userBean.user_id) && "0".equals(qhPatrolDetailBean.status)) {
                        iv_sign.setVisibility(View.VISIBLE);
                        sign = true;
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BaseSignatureActivity.class);
                                startActivityForResult(intent, TO_SIGN);
                                // The target views are saved at tap time. onActivityResult draws
                                // the returned signature into whichever row was tapped last, so
                                // only one pending signature exists at a time.
                                mSignView = image_view;
                                ivSign = iv_sign;
                            }
                        });
                    } else {
                        iv_sign.setVisibility(View.GONE);
                    }
                } else {    //已签名
                    Glide.with(this).load(Uri.parse(userBean.user_sign))
                            .error(R.drawable.ic_placeholder).into(image_view);
                    iv_sign.setVisibility(View.GONE);
                }

                llChargeSign.addView(view1);
            }
            View view1 = View.inflate(this, R.layout.item_manage_line, null);
            llChargeSign.addView(view1);
        }
    }

    /**
     * 设置确认负责人
     */
    private void setConfirmChargeSign() {
        llConfirmChargeSign.removeAllViews();
        final List<QhPatrolDetailBean.ManagerBean> manager_signs = qhPatrolDetailBean.manager_signs;
        for (int i = 0; i < manager_signs.size(); i++) {
            QhPatrolDetailBean.ManagerBean managerBean = manager_signs.get(i);
            View view = View.inflate(this, R.layout.item_manage_company, null);
            TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            tv_company_name.setText("负责人：" + managerBean.unit_name);
            llConfirmChargeSign.addView(view);


            for (int j = 0; j < manager_signs.get(i).users.size(); j++) {
                final QhPatrolDetailBean.ManagerBean.UserBean userBean = manager_signs.get(i).users.get(j);
                View view1 = View.inflate(this, R.layout.item_manage_sign, null);
                TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
                final ImageView iv_sign = (ImageView) view1.findViewById(R.id.iv_sign);
                final ImageView image_view = (ImageView) view1.findViewById(R.id.image_view);
                tv_name.setText(userBean.user_name + "(签名)：");
                // Confirmation signatures use confirm_user_sign instead of user_sign and are only
                // collectable while the status is "5" (待确认).
                if (TextUtils.isEmpty(userBean.confirm_user_sign)) {
                    if (user_id.equals(userBean.user_id) && "5".equals(qhPatrolDetailBean.status)) {
                        iv_sign.setVisibility(View.VISIBLE);
                        sign = true;
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BaseSignatureActivity.class);
                                startActivityForResult(intent, TO_SIGN);
                                mSignView = image_view;
                                ivSign = iv_sign;
                            }
                        });
                    } else {
                        iv_sign.setVisibility(View.GONE);
                    }
                } else {    //已签名
                    Glide.with(this).load(Uri.parse(userBean.confirm_user_sign))
                            .error(R.drawable.ic_placeholder).into(image_view);
                    iv_sign.setVisibility(View.GONE);
                }
                llConfirmChargeSign.addView(view1);
            }
            View view1 = View.inflate(this, R.layout.item_manage_line, null);
            llConfirmChargeSign.addView(view1);
        }
    }

    /**
     * 设置第三方
     */
    private void setThirdSign() {
        llThirdSign.removeAllViews();
        final List<QhPatrolDetailBean.ThirdPersonBean> third_signs = qhPatrolDetailBean.third_signs;
        for (int i = 0; i < third_signs.size(); i++) {
            QhPatrolDetailBean.ThirdPersonBean thirdPersonBean = third_signs.get(i);
            View view = View.inflate(this, R.layout.item_manage_company, null);
            TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            tv_company_name.setText("政府监督：" + thirdPersonBean.unit_name);
            llThirdSign.addView(view);

            for (int j = 0; j < thirdPersonBean.users.size(); j++) {
                final QhPatrolDetailBean.ThirdPersonBean.UserBean userBean = thirdPersonBean.users.get(j);
                View view1 = View.inflate(this, R.layout.item_manage_sign, null);
                TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
                final ImageView iv_sign = (ImageView) view1.findViewById(R.id.iv_sign);
                final ImageView image_view = (ImageView) view1.findViewById(R.id.image_view);
                tv_name.setText(userBean.user_name + "(签名)：");
                if (TextUtils.isEmpty(userBean.user_sign)) {
                    // Third-party signing follows the same rule as manager signing: the user's own
                    // unsigned row, and only in status "0".
                    if (user_id.equals(userBean.user_id) && "0".equals(qhPatrolDetailBean.status)) {
                        iv_sign.setVisibility(View.VISIBLE);
                        sign = true;
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BaseSignatureActivity.class);
                                startActivityForResult(intent, TO_SIGN);
                                mSignView = image_view;
                                ivSign = iv_sign;
                            }
                        });
                    } else {
                        iv_sign.setVisibility(View.GONE);
                    }
                } else {    //已签名
                    Glide.with(this).load(Uri.parse(userBean.user_sign))
                            .error(R.drawable.ic_placeholder).into(image_view);
                    iv_sign.setVisibility(View.GONE);
                }
                llThirdSign.addView(view1);
            }
            View view1 = View.inflate(this, R.layout.item_manage_line, null);
            llThirdSign.addView(view1);
        }
    }

    /**
     * Fills the reply section. Photos are cleared before being added again, so repeated loads do
     * not duplicate them.
     */
    private void replyData() {
        if (!TextUtils.isEmpty(qhPatrolDetailBean.reply_time)) {
            // Without a reply_time the date part shows as "----".
            tvReplyTime.setText(qhPatrolDetailBean.reply_user_name + "在 " + TimeTools.parseTime(qhPatrolDetailBean.reply_time).substring(0, 11) + "回复");
        } else {
            tvReplyTime.setText(qhPatrolDetailBean.reply_user_name + "在----回复");
        }
        tvReplyContent.setText(qhPatrolDetailBean.reply_content);
        if (qhPatrolDetailBean.reply_mimes != null && qhPatrolDetailBean.reply_mimes.size() > 0) {
            tvPhoto.setVisibility(View.VISIBLE);
            llPhotoList.removeAllViews();
            for (int i = 0; i < qhPatrolDetailBean.reply_mimes.size(); i++) {
                addPicToList(qhPatrolDetailBean.reply_mimes.get(i).mime);
            }
        } else {
            tvPhoto.setVisibility(View.GONE);
        }
    }

    private void rejectData() {
        // The rejection title keeps its layout text unless the unfinished count is present.
        if (!TextUtils.isEmpty(qhPatrolDetailBean.unfinished)) {
            tvRejectTitle.setText("驳回原因(问题" + qhPatrolDetailBean.unfinished + "个)：");
        }
        tvRejectContent.setText(qhPatrolDetailBean.reject_content);
        // reject_time goes through the same first-11-characters cut as the other dates.
        tvRejectTime.setText("驳回时间：" + TimeTools.parseTime(qhPatrolDetailBean.reject_time).substring(0, 11));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the reply, reject and problem-detail screens. The detail
        // reloads only when the child returns result code 1, not RESULT_OK (-1).
        if (requestCode == 1 && resultCode == 1) {       //回复成功
            getData();
        }
        // Only one signature file is kept. A later signature from any row overwrites picPath, and
        // sign() uploads just that one file.
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            // A non-null `data` carrying a "path" extra is expected when the signature screen
            // returns RESULT_OK.
            picPath = data.getStringExtra("path");
            Glide.with(QhPatrolDetailActivity.this).load("file://" + picPath).into(mSignView);
        }
    }

    /**
     * 添加图片添加到list
     */
    private void addPicToList(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        // Each reply thumbnail is 60×85 dp with a 10 dp gap to its right, converted to pixels for
        // the current screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_placeholder);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_placeholder);
        bitmapUtils.display(iv_task_content, mime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        llPhotoList.addView(view, layoutParams);
    }

    /**
     * 销项
     */
    private void cancel() {
        Util.showDialog(context, "是否销项?", "是", "否", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConstantUtils.rejectQHPatrolThird;
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);

                params.addBodyParameter("patrol_third_id", patrol_third_id);
                // 销项 is sent to this endpoint with type "2".
                params.addBodyParameter("type", "2");

                HttpUtils http = new HttpUtils();
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Log.e("tag", "" + responseInfo.result.toString());
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseInfo.result);
                            String flag = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (flag.equals("200")) {

                                ToastUtils.shortgmsg(context, "销项成功");
                                // On success the screen closes instead of reloading.
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "销项失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 关联问题list
     */
    private void setProblemData() {
        llQuestion.removeAllViews();
        List<QhPatrolDetailBean.ProblemBean> problemLists = qhPatrolDetailBean.problemLists;
        for (int i = 0; i < problemLists.size(); i++) {
            final QhPatrolDetailBean.ProblemBean problemBean = problemLists.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_qh_question, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
            RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            tv_name.setText("问题" + (i + 1));
            if ("1".equals(qhPatrolDetailBean.kind)) {
                tv_content.setText("[质量]" + problemBean.type_name + " > " + problemBean.theme_name);
            } else {
                String theme_grade = problemBean.theme_grade;
                // Safety grades "1", "2", "3" and "5" get a level label. Any other grade prints
                // type and theme with no label.
                if ("1".equals(theme_grade)) {
                    tv_content.setText("[安全]" + problemBean.type_name + " > 【低】 > " + problemBean.theme_name);
                } else if ("2".equals(theme_grade)) {
                    tv_content.setText("[安全]" + problemBean.type_name + " > 【中】 > " + problemBean.theme_name);
                } else if ("3".equals(theme_grade)) {
                    tv_content.setText("[安全]" + problemBean.type_name + " > 【高】 >" + problemBean.theme_name);
                } else if ("5".equals(theme_grade)) {
                    tv_content.setText("[安全]" + problemBean.type_name + " > 【关键】 > " + problemBean.theme_name);
                } else {
                    tv_content.setText("[安全]" + problemBean.type_name + ">" + problemBean.theme_name);
                }
            }
            iv_delete.setVisibility(View.GONE);
            // For unit_type "18" or "19" each problem shows its content row without the more
            // arrow. Every other value, including the "-1" default, shows the arrow instead.
            if ("18".equals(unit_type) || "19".equals(unit_type)) {
                rl_content.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.GONE);
            } else {
                rl_content.setVisibility(View.GONE);
                iv_more.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // kind "1" opens the quality problem detail and "2" the safety one. The
                    // current status is passed along with the problem.
                    if ("1".equals(qhPatrolDetailBean.kind)) {
                        intent = new Intent(context, QhQualityQuestionDetailActivity.class);
                    } else if ("2".equals(qhPatrolDetailBean.kind)) {
                        intent = new Intent(context, QhSafeQuestionDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("problemBean", problemBean);
                    intent.putExtras(bundle);
                    intent.putExtra("status", qhPatrolDetailBean.status);
                    startActivityForResult(intent, 1);
                }
            });
            llQuestion.addView(view);
        }

    }

    /**
     * 签名
     */
    private void sign() {
        // The signature image is posted as a multipart file under the "sign" field, together with
        // patrol_third_id. The token goes in the Authorization header.
        Map<String, String> map = new HashMap<String, String>();
        map.put("patrol_third_id", patrol_third_id);
        List<File> list = new ArrayList<File>();
        File file = new File(picPath);
        list.add(file);
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();

        // Each upload creates its own Volley request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addPatrolThirdSigns,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }
                },
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        dialog.dismiss();
                        JSONObject json;
                        try {
                            json = new JSONObject(response.toString());
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "签名成功", true);
                                // Reloading rebuilds the rows from the server, which resets `sign`
                                // and removes the send button once the signature is stored.
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, "签名失败", false);
                            }
                        } catch (Exception e) {
                        }

                    }
                }, "sign", list, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(multipartRequest);
    }
}
