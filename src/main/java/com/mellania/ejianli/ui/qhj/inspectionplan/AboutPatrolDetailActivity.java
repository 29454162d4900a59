package com.mellania.ejianli.ui.qhj.inspectionplan;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.reportcheck.AppointmentCheckDetailActivity;
import com.mellania.ejianli.ui.dailymanager.reportcheck.ReportSuperviseDetailActivity;
import com.mellania.ejianli.ui.jlhl.FilePrePrintfViewActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionHistoryActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhQualityQuestionDetailActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhSafeQuestionDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutPatrolDetailActivity extends BaseActivity {

    private static final int TO_SIGN = 2;


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_about_plan)
    TextView tvAboutPlan;
    @BindView(R.id.rl_about_plan)
    RelativeLayout rlAboutPlan;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_charge_name)
    TextView tvChargeName;
    @BindView(R.id.tv_in_name)
    TextView tvInName;
    @BindView(R.id.iv_project_major)
    ImageView ivProjectMajor;
    @BindView(R.id.iv_project_director)
    ImageView ivProjectDirector;
    @BindView(R.id.tv_distribute)
    TextView tvDistribute;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_occur_time)
    TextView tvOccurTime;
    @BindView(R.id.tv_change_time)
    TextView tvChangeTime;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_html)
    ImageView ivHtml;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.ll_charge_sign)
    LinearLayout llChargeSign;
    @BindView(R.id.ll_third_sign)
    LinearLayout llThirdSign;
    @BindView(R.id.rl_third_inspection)
    RelativeLayout rlThirdInspection;
    @BindView(R.id.tv_third_name)
    TextView tvThirdName;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_reply_content)
    TextView tvReplyContent;
    @BindView(R.id.tv_reject_time)
    TextView tvRejectTime;
    @BindView(R.id.tv_reject_content)
    TextView tvRejectContent;
    @BindView(R.id.iv_html_two)
    ImageView ivHtmlTwo;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_hint_num)
    TextView tv_hint_num;
    @BindView(R.id.view_top)
    View view_top;
    private QhPatrolDetailBean patrolDetailBean;
    private String patrol_third_id;
    private String token;
    private String project_name;
    private String user_name;
    private String url_icon;
    private String picPath;
    private ImageView ivSign;
    private ImageView mSignView;
    private boolean sign;
    private String user_id;
    private String agree = "0";
    private String unit_type;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_about_patrol_detail, R.id.ll_top, R.id.scroll_view);
        ButterKnife.bind(this);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The top spacer is shown only where the transparent status bar above is applied, from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        // fetchIntent must run before getData because the request URL needs patrol_third_id and
        // the header needs token.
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
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more:
                final PopupWindow pw_order = new PopupWindow(context);
                View vie = View.inflate(context, R.layout.pw_report_supervise, null);
                final TextView tvOne = (TextView) vie.findViewById(R.id.tv_one);
                final TextView tvTwo = (TextView) vie.findViewById(R.id.tv_two);
                tvOne.setText("预约详情");
                tvTwo.setText("报监详情");

                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        //跳转预约详情
                        Intent intent = new Intent(context, AppointmentCheckDetailActivity.class);
                        // Both menu entries pass resource_id as report_inspect_task_id. noNext is
                        // set to true for the opened screen.
                        intent.putExtra("report_inspect_task_id", patrolDetailBean.resource_id);
                        intent.putExtra("noNext", true);
                        startActivity(intent);
                    }
                });
                tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        //报监详情
                        Intent intent = new Intent(context, ReportSuperviseDetailActivity.class);
                        intent.putExtra("report_inspect_task_id", patrolDetailBean.resource_id);
                        intent.putExtra("noNext", true);
                        startActivity(intent);

                    }
                });

                pw_order.setWidth(LayoutParams.WRAP_CONTENT);
                pw_order.setHeight(LayoutParams.WRAP_CONTENT);
                pw_order.setContentView(vie);
                // PopupWindow needs a background drawable for outside touches and back presses to
                // dismiss it on older platforms.
                pw_order.setBackgroundDrawable(new BitmapDrawable());
                pw_order.setFocusable(true);
                pw_order.setOutsideTouchable(true);
                pw_order.setAnimationStyle(R.style.AnimationPreview);
                // Below API 24 the menu drops down under iv_more. From API 24 on it is placed
                // against the window's top-right corner, offset 16 px and 190 px.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // 24（安卓7.0）的系统兼容 7.0以下的
                    pw_order.showAsDropDown(iv_more, 0, 0);
                } else {
                    pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
                }

                break;
            case R.id.iv_history:
                Intent intent = new Intent(this, QhInspectionHistoryActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable needs the list's runtime type to be Serializable, or the cast
                // throws ClassCastException.
                bundle.putSerializable("reject_history", (Serializable) patrolDetailBean.reject_history);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.iv_html:
                if (patrolDetailBean.recordHtml == null) {
                    return;
                }
                // An empty document URL opens nothing. The reply document below gets an extra
                // title, while this one uses the viewer's default.
                if (!TextUtils.isEmpty(patrolDetailBean.recordHtml.mime)) {
                    Intent intent1 = new Intent(this, FilePrePrintfViewActivity.class);
                    intent1.putExtra("url", patrolDetailBean.recordHtml.mime);
                    startActivity(intent1);
                }


                break;

            case R.id.iv_html_two:
                if (patrolDetailBean.replyhtml == null) {
                    return;
                }
                if (!TextUtils.isEmpty(patrolDetailBean.replyhtml.mime)) {
                    Intent intent2 = new Intent(this, FilePrePrintfViewActivity.class);
                    intent2.putExtra("url", patrolDetailBean.replyhtml.mime);
                    intent2.putExtra("title", "整改回复单");
                    startActivity(intent2);
                }

                break;

            default:
                break;

        }
    }

    @SuppressWarnings("deprecation")
    private void fetchIntent() {
        Intent intent = getIntent();
        patrol_third_id = intent.getStringExtra("patrol_third_id");
        project_name = intent.getStringExtra("project_group_name");
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        url_icon = SpUtils.getInstance(context).getString("project_img", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        // "-1" is the fallback when no unit type is stored, and it matches neither "18" nor "19"
        // in setProblemData.
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        // If no token is stored, the Authorization header is sent with a null value.
        token = (String) SpUtils.getInstance(context).get("token", null);

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // The same drawable is used while loading and when the load fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(ivIcon, url_icon);
    }

    private void setStartData() {
        // This shows the bare label until data arrives. setData appends the time only if
        // insert_time is non-empty.
        tvTime.setText("创建时间:");

    }

    private void getData() {
        // Each load, including reload, starts with sign reset to false.
        sign = false;
        String url = ConstantUtils.getQHPatrolThirdDetails + "/" + patrol_third_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        Log.e("TAG", msg.toString() + "");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state is cleared before parsing. A non-200 errcode then
                        // switches to the no-network state, so reload can retry.
                        loadSuccess();
                        Log.e("tag", responseInfo.result.toString() + "");
                        try {
                            JSONObject jsb = new JSONObject(responseInfo.result);
                            String errcode = jsb.getString("errcode");
                            // On success "msg" holds the detail object as a JSON string for Gson.
                            // On failure it holds the text shown in the toast.
                            String msg = jsb.getString("msg");
                            if (errcode.equals("200")) {
                                // patrolDetailBean is assigned only here, so click handlers that
                                // read it depend on a successful load.
                                patrolDetailBean = JsonUtils.ToGson(msg, QhPatrolDetailBean.class);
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

    private void setData() {
        if (!TextUtils.isEmpty(patrolDetailBean.insert_time)) {
            String time = TimeTools.parseTime(patrolDetailBean.insert_time);
            // Keeps the first 11 characters of parseTime's result, which must be at least 11
            // characters long or substring throws StringIndexOutOfBoundsException. The same rule
            // applies wherever parseTime(...).substring(0, 11) is used below.
            String timenew = time.substring(0, 11);
            tvTime.setText("创建时间:" + timenew);
        }

        tvName.setText(patrolDetailBean.project_group_name + "");
        tvPersonName.setText("巡检员:" + patrolDetailBean.create_user_name);
        // Type "5" is a plan and shows the linked-plan row, with a fallback text when plan_tile is
        // empty. Type "6" is temporary and hides that row. Any other type leaves both views as
        // they were.
        if ("5".equals(patrolDetailBean.type)) {
            tvType.setText("计划");
            rlAboutPlan.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(patrolDetailBean.plan_tile)) {
                tvAboutPlan.setText("暂无关联计划");

            } else {
                tvAboutPlan.setText(patrolDetailBean.plan_tile);
            }

        } else if ("6".equals(patrolDetailBean.type)) {
            tvType.setText("临时");
            rlAboutPlan.setVisibility(View.GONE);

        }
        tvCode.setText(patrolDetailBean.patrol_number);
        tvChargeName.setText(patrolDetailBean.manager_names);
        tvInName.setText(patrolDetailBean.participant_names);
        if (!TextUtils.isEmpty(patrolDetailBean.third_names)) {
            rlThirdInspection.setVisibility(View.VISIBLE);
            tvThirdName.setText(patrolDetailBean.third_names);
        } else {
            rlThirdInspection.setVisibility(View.GONE);
        }
        // 判断是否是报预约过来的
        if (!StringUtil.isNullOrEmpty(patrolDetailBean.resource_id)) {
            // A record with resource_id and module "reportInspect" is relabelled as an acceptance
            // record. It also shows the menu to the appointment and report screens and hides the
            // type row.
            if ("reportInspect".equals(patrolDetailBean.module)) {
                iv_more.setVisibility(View.VISIBLE);
                rl_type.setVisibility(View.GONE);
                tv_title.setText("验收详情");
                tv_hint_num.setText("验收编号");
                tvPersonName.setText("验收员:" + patrolDetailBean.create_user_name);

            } else {
                iv_more.setVisibility(View.GONE);
            }
        } else {
            iv_more.setVisibility(View.GONE);
        }
        // Kinds other than "1" and "2" leave tvDistribute unchanged.
        if ("1".equals(patrolDetailBean.kind)) {
            tvDistribute.setText("质量");
        } else if ("2".equals(patrolDetailBean.kind)) {
            tvDistribute.setText("安全");
        }
        // Any is_public value except "1", including null, counts as visible only to the parties
        // involved.
        if ("1".equals(patrolDetailBean.is_public)) {
            tvRange.setText("公开");
        } else {
            tvRange.setText("涉及方可见");
        }
        if ("1".equals(patrolDetailBean.majordomo_at)) {
            ivProjectMajor.setBackgroundResource(R.drawable.qh_project_is_select);
        } else {
            ivProjectMajor.setBackgroundResource(R.drawable.qh_project_no_select);

        }
        if ("1".equals(patrolDetailBean.manager_at)) {
            ivProjectDirector.setBackgroundResource(R.drawable.qh_project_is_select);
        } else {
            ivProjectDirector.setBackgroundResource(R.drawable.qh_project_no_select);
        }
        // Unlike insert_time, arise_time is not checked for empty first, so this line relies on
        // parseTime returning at least 11 characters.
        tvOccurTime.setText(TimeTools.parseTime(patrolDetailBean.arise_time).substring(0, 11));
        // The deadline and stop-work flag count only when a reply is needed. Otherwise the stop
        // notice is hidden whatever is_now holds.
        if ("1".equals(patrolDetailBean.need_replay)) {
            tvChangeTime.setText(TimeTools.parseTime(patrolDetailBean.deadline).substring(0, 11));
            if ("1".equals(patrolDetailBean.is_now)) {
                //是否需要立即停工
                tvStop.setVisibility(View.VISIBLE);
            } else {
                tvStop.setVisibility(View.GONE);
            }

        } else {
            tvStop.setVisibility(View.GONE);
            tvChangeTime.setText("无需回复");
        }
        setChargeSign();
        if (patrolDetailBean.third_signs != null && patrolDetailBean.third_signs.size() > 0) {
            setThirdSign();

        }
        //状态 0 未处理 1待整改 2已回复 3已驳回 4已销项

        ivHtmlTwo.setVisibility(View.GONE);
        if ("0".equals(patrolDetailBean.status)) {
            tvStatus.setText("未处理");
            llReply.setVisibility(View.GONE);
            llReject.setVisibility(View.GONE);
            ivHtml.setVisibility(View.GONE);

        } else if ("1".equals(patrolDetailBean.status)) {
            tvStatus.setText("待整改");
            llReply.setVisibility(View.GONE);
            ivHtml.setVisibility(View.VISIBLE);
        } else if ("2".equals(patrolDetailBean.status)) {
            tvStatus.setText("已回复");
            llReply.setVisibility(View.VISIBLE);
            ivHtml.setVisibility(View.VISIBLE);
            ivHtmlTwo.setVisibility(View.VISIBLE);
        } else if ("3".equals(patrolDetailBean.status)) {
            tvStatus.setText("已驳回");
            llReply.setVisibility(View.VISIBLE);
            ivHtml.setVisibility(View.VISIBLE);
        } else if ("4".equals(patrolDetailBean.status)) {
            tvStatus.setText("已销项");
            ivHtml.setVisibility(View.VISIBLE);
            ivHtmlTwo.setVisibility(View.VISIBLE);
        }
        if (patrolDetailBean.problemLists != null && patrolDetailBean.problemLists.size() > 0) {
            setProblemData();
        }
        // This runs after the status checks and overrides any llReply visibility they set, so the
        // reply block shows only when reply_content is non-empty.
        if (!TextUtils.isEmpty(patrolDetailBean.reply_content)) {
            llReply.setVisibility(View.VISIBLE);
            replyData();
        } else {
            llReply.setVisibility(View.GONE);
        }
        // The reject block needs both a non-empty reject_content and status "3"; this overrides
        // the earlier status branches for llReject.
        if (!TextUtils.isEmpty(patrolDetailBean.reject_content) && "3".equals(patrolDetailBean.status)) {
            rejectData();
            llReject.setVisibility(View.VISIBLE);
        } else {
            llReject.setVisibility(View.GONE);
        }
        if (patrolDetailBean.reject_history != null && patrolDetailBean.reject_history.size() > 0) {
            ivHistory.setVisibility(View.VISIBLE);
        } else {
            ivHistory.setVisibility(View.GONE);
        }
    }

    private void setChargeSign() {
        // Views are cleared first so a reload rebuilds the rows instead of appending duplicates.
        // Each unit gets a header row, one row per user, then a divider line.
        llChargeSign.removeAllViews();
        List<QhPatrolDetailBean.ManagerBean> manager_signs = patrolDetailBean.manager_signs;
        for (int i = 0; i < manager_signs.size(); i++) {
            QhPatrolDetailBean.ManagerBean managerBean = manager_signs.get(i);
            View companyView = View.inflate(this, R.layout.item_manage_company, null);
            TextView tv_company_name = (TextView) companyView.findViewById(R.id.tv_company_name);
            tv_company_name.setText("负责人：" + managerBean.unit_name);
            llChargeSign.addView(companyView);

            for (int j = 0; j < manager_signs.get(i).users.size(); j++) {
                QhPatrolDetailBean.ManagerBean.UserBean userBean = manager_signs.get(i).users.get(j);
                View userView = View.inflate(this, R.layout.item_manage_sign, null);
                TextView tv_name = (TextView) userView.findViewById(R.id.tv_name);
                ImageView iv_sign = (ImageView) userView.findViewById(R.id.iv_sign);
                ImageView image_view = (ImageView) userView.findViewById(R.id.image_view);

                tv_name.setText(userBean.user_name + "(签名)：");
                iv_sign.setVisibility(View.GONE);
                // Users with no signature URL keep the layout's default image; a failed load shows
                // ic_placeholder.
                if (!TextUtils.isEmpty(userBean.user_sign)) {
                    Glide.with(this).load(Uri.parse(userBean.user_sign))
                            .error(R.drawable.ic_placeholder)
                            .into(image_view);
                }
                llChargeSign.addView(userView);
            }

            View lineView = View.inflate(this, R.layout.item_manage_line, null);
            llChargeSign.addView(lineView);

        }
    }

    private void setThirdSign() {
        // Called only when third_signs is non-empty. When it is empty the section is hidden
        // through rlThirdInspection, and llThirdSign is not cleared.
        llThirdSign.removeAllViews();
        List<QhPatrolDetailBean.ThirdPersonBean> third_signs = patrolDetailBean.third_signs;

        for (int i = 0; i < third_signs.size(); i++) {
            QhPatrolDetailBean.ThirdPersonBean thirdPersonBean = third_signs.get(i);
            View companyView = View.inflate(this, R.layout.item_manage_company, null);
            TextView tv_company_name = (TextView) companyView.findViewById(R.id.tv_company_name);
            tv_company_name.setText("政府监督：" + thirdPersonBean.unit_name);
            llThirdSign.addView(companyView);

            for (int j = 0; j < thirdPersonBean.users.size(); j++) {
                QhPatrolDetailBean.ThirdPersonBean.UserBean userBean = thirdPersonBean.users.get(j);
                View userView = View.inflate(this, R.layout.item_manage_sign, null);
                TextView tv_name = (TextView) userView.findViewById(R.id.tv_name);
                ImageView iv_sign = (ImageView) userView.findViewById(R.id.iv_sign);
                ImageView image_view = (ImageView) userView.findViewById(R.id.image_view);
                tv_name.setText(userBean.user_name + "(签名)：");
                iv_sign.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userBean.user_sign)) {
                    Glide.with(this).load(Uri.parse(userBean.user_sign))
                            .error(R.drawable.ic_placeholder)
                            .into(image_view);
                }
                llThirdSign.addView(userView);
            }

            View lineView = View.inflate(this, R.layout.item_manage_line, null);
            llThirdSign.addView(lineView);

        }
    }

    private void replyData() {
        tvReplyTime.setText("回复时间 " + TimeTools.parseTime(patrolDetailBean.reply_time).substring(0, 11));
        tvReplyContent.setText(patrolDetailBean.reply_content);
        // Photos are rebuilt only when the list is non-empty. With no photos only the label is
        // hidden, and llPhotoList keeps its existing children.
        if (patrolDetailBean.reply_mimes != null && patrolDetailBean.reply_mimes.size() > 0) {
            tvPhoto.setVisibility(View.VISIBLE);
            llPhotoList.removeAllViews();

            for (int i = 0; i < patrolDetailBean.reply_mimes.size(); i++) {
                String mime = patrolDetailBean.reply_mimes.get(i).mime;
                addPicToList(mime);
            }

        } else {
            tvPhoto.setVisibility(View.GONE);


        }
    }

    private void rejectData() {
        tvRejectContent.setText(patrolDetailBean.reject_content);
        tvRejectTime.setText("驳回时间：" + TimeTools.parseTime(patrolDetailBean.reject_time).substring(0, 11));
    }

    private void addPicToList(String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        // Each thumbnail is 60 by 85 dp with a 10 dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_photo_loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_photo_loading);
        bitmapUtils.display(iv_task_content, mime);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                // The tapped thumbnail opens its own URL full size.
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        llPhotoList.addView(view, params);
    }

    private void setProblemData() {
        // Rows are numbered from 1 in list order: "问题1", "问题2", and so on.
        llQuestion.removeAllViews();
        final List<QhPatrolDetailBean.ProblemBean> problemLists = patrolDetailBean.problemLists;
        for (int i = 0; i < problemLists.size(); i++) {
            final QhPatrolDetailBean.ProblemBean problemBean = problemLists.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_qh_question, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
            RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            tv_name.setText("问题" + (i + 1));

            // Kind "1" is labelled quality and any other kind is labelled safety. Clicks, though,
            // open a detail screen only for kind "1" or "2".
            if ("1".equals(patrolDetailBean.kind)) {
                tv_content.setText("[质量]" + problemBean.type_name + " > " + problemBean.theme_name);

            } else {
                String theme_grade = problemBean.theme_grade;
                // Grade "1" is low, "2" medium, "3" high and "5" key. Any other grade, including
                // "4", gets no grade tag.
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


            // Only unit types "18" and "19" show rl_content in place of the arrow. A missing
            // preference reads "-1" and falls to the arrow branch.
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
                    if ("1".equals(patrolDetailBean.kind)) {
                        intent = new Intent(context, QhQualityQuestionDetailActivity.class);

                    } else if ("2".equals(patrolDetailBean.kind)) {
                        intent = new Intent(context, QhSafeQuestionDetailActivity.class);

                    }
                    // Kinds other than "1" and "2" have no detail screen, so the click does
                    // nothing.
                    if (intent == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("problemBean", problemBean);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }
            });
            llQuestion.addView(view);
        }
    }

}
