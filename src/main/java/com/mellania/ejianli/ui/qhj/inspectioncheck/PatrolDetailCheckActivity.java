package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolDetailCheckBean;
import com.mellania.ejianli.ui.AiBimShowDetailActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.activity.LoactionEbimShowActivity;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检管理--安全巡检和质量巡检的详情界面
 * 
 */

public class PatrolDetailCheckActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_type)
    TextView tvType;
    private String patrol_id;
    private String token;
    private String project_name;
    private String url_icon;
    private String user_id;
    private String user_name;
    private PatrolDetailCheckBean patrolDetailCheckBean;
    private PatrolDetailCheckBean.PatrolCheckBean patrolCheckBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the top bar and scroll view ids so loadStart, loadSuccess and loadNonet can
        // switch what is shown.
        setViewLoad(R.layout.activity_patrol_detail_check, R.id.rl_top, R.id.scroll_view);
        // Views must be bound before fetchIntent, which writes into ivIcon.
        ButterKnife.bind(this);
        // fetchIntent must run first: setStartData needs the names and getData needs patrol_id and
        // token.
        fetchIntent();
        setStartData();
        setListener();
        getData();
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void fetchIntent() {
        patrol_id = getIntent().getStringExtra("patrol_id");
        project_name = SpUtils.getInstance(context).getString("proname", "");
        user_name = SpUtils.getInstance(context).getString("user_name", "");
        url_icon = SpUtils.getInstance(context).getString("project_img", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        // With no stored token, null is sent as the Authorization value.
        token = SpUtils.getInstance(context).get("token", null);

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);// 设置默认的背景
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(ivIcon, url_icon);
    }

    private void setStartData() {
        tvName.setText(project_name);
        tvPersonName.setText("巡检员:" + user_name);
        // Shows the device's current date, not the patrol's date, and setData never overwrites it.
        // The text must be at least 11 characters long or substring throws.
        tvTime.setText("巡检时间:" + TimeTools.getCurTime().substring(0, 11));
    }

    private void getData() {
        // A missing patrol_id extra becomes the literal "null" in the path.
        String url = ConstantUtils.getPatrol + "/" + patrol_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success state is set before parsing, so the non-200 branch switches back with
                // loadNonet.
                loadSuccess();
                Log.e("tag", responseInfo.result.toString() + "");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On "200", msg holds the JSON payload. Otherwise it holds error text that is
                    // shown in the toast.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    switch (errcode) {
                        case "200":
                            patrolDetailCheckBean = JsonUtils.ToGson(msg, PatrolDetailCheckBean.class);
                            setData();
                            break;
                        default:
                            loadNonet();
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the screen stays in the success state.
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
        // Assumes the payload has a non-null patrol.
        patrolCheckBean = patrolDetailCheckBean.patrol;
        tvCode.setText(patrolCheckBean.patrol_number);
        // Type codes: 1 irregular, 2 daily, 3 weekly, 4 monthly. Any other value leaves tvType as
        // laid out.
        if ("1".equals(patrolCheckBean.type)) {
            tvType.setText("不定期");
        } else if ("2".equals(patrolCheckBean.type)) {
            tvType.setText("日检-" + patrolCheckBean.year + "年" + patrolCheckBean.month + "月" + patrolCheckBean.date + "日");
        } else if ("3".equals(patrolCheckBean.type)) {
            setWeek(patrolCheckBean.year, patrolCheckBean.week);
        } else if ("4".equals(patrolCheckBean.type)) {
            tvType.setText("月检-" + patrolCheckBean.year + "年" + patrolCheckBean.month + "月");
        }

        //巡检的模型图片
        if (patrolCheckBean.bimInfo != null && !StringUtil.isNullOrEmpty(patrolCheckBean.bimInfo.uuid)) {
            //按bim模型类型打开对应的模型界面
            if ("1".equals(patrolCheckBean.bimInfo.bim_type)) {
                Glide.with(context).load(patrolCheckBean.bim_pic)
                        .placeholder(R.drawable.project_details_top)
                        .error(R.drawable.project_details_top)
                        .centerCrop().into(ivIcon);
                iv_location.setVisibility(View.VISIBLE);
                iv_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is set before the viewer opens, so whatever started this
                        // screen receives CALLBACK_FRESH when it finishes.
                        setResult(SearchModelView.CALLBACK_FRESH);
                        Intent intent = new Intent(context,
                                LoactionEbimShowActivity.class);
                        // Model name and id joined by the platform separator, for example "A" and
                        // "12" give "A/12" on Android.
                        intent.putExtra("file_name", patrolCheckBean.bim_model_name + File.separator + patrolCheckBean.bim_model_id);
                        intent.putExtra("bim_model_id",
                                "" + patrolCheckBean.bimInfo.uuid);
                        intent.putExtra("bim_midel_name",
                                patrolCheckBean.bimInfo.bim_model_name);
                        intent.putExtra("bim_component_id",
                                patrolCheckBean.bim_component_ids);
                        startActivity(intent);
                    }
                });
            } else if ("2".equals(patrolCheckBean.bimInfo.bim_type)) {
                // Type "2" has no picture URL, so a fixed drawable is shown.
                ivIcon.setImageResource(R.drawable.bim_default_icon1);
                iv_location.setVisibility(View.VISIBLE);
                iv_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AiBimShowDetailActivity.class);
                        intent.putExtra("dxy_bim_model_id", "" + patrolCheckBean.bimInfo.uuid);
                        intent.putExtra("modelName", patrolCheckBean.bimInfo.bim_model_name);
                        intent.putExtra("bim_component_id", patrolCheckBean.bim_component_ids);
                        startActivity(intent);
                    }
                });
            }
        }

        // Null or empty problems leave llQuestion untouched.
        if (patrolCheckBean.problems != null && patrolCheckBean.problems.size() > 0) {
            setProblemData();
        }
    }

    /**
     * Only called for weekly patrols (type "3"). A non-numeric year or week throws
     * NumberFormatException on the main thread.
     */
    private void setWeek(String yearStr, String week) {
        int year = Integer.parseInt(yearStr);
        // Deprecated constructor: the year is relative to 1900 and the month is 0-based. For
        // example, year 2024 gives Date(124, 0, 1), which is 1 January 2024 in local time.
        Date dYear = new Date(year - 1900, 0, 1);

        int weekInt = Integer.parseInt(week);
        // Weeks are counted from 1 January, whatever weekday it falls on. For example, week 3
        // gives (3 - 1) * 7 * 24 = 336.
        Date dStart = TimeTools.addDateTime(dYear, (weekInt - 1) * 7 * 24);
        // The end is offset by 24 * 6 = 144 from the start, so the shown range covers seven
        // consecutive days.
        Date dEnd = TimeTools.addDateTime(dStart, 24 * 6);

        String sStart = TimeTools.formatDateTime(dStart, TimeTools.ZI_YMD);
        String sEnd = TimeTools.formatDateTime(dEnd, TimeTools.ZI_YMD);

        // substring(5, 11) assumes the ZI_YMD output is at least 11 characters long, otherwise it
        // throws.
        tvType.setText("周检-" + yearStr + "年第" + week + "周(" + sStart.substring(5, 11) + "-" + sEnd.substring(5, 11) + ")");
    }

    private void setProblemData() {
        // Clears earlier rows, so a reload through onReloadClick does not append duplicate
        // problems.
        llQuestion.removeAllViews();
        List<PatrolDetailCheckBean.PatrolCheckBean.ProblemBean> problemBean = patrolCheckBean.problems;
        StringBuilder sb = new StringBuilder();
        final String patrol_kind = patrolCheckBean.patrol_kind;
        // patrol_kind must be non-null or equals throws. Kinds other than "1" and "2" leave the
        // prefix empty.
        if (patrol_kind.equals("1")) {
            sb.append("[质量]");
        } else if (patrol_kind.equals("2")) {
            sb.append("[安全]");
        }
        for (int i = 0; i < problemBean.size(); i++) {
            // Final so the click listener can capture this row's bean. It is passed through a
            // Bundle as Serializable.
            final PatrolDetailCheckBean.PatrolCheckBean.ProblemBean questionbean = problemBean.get(i);
            View questionView = LayoutInflater.from(this).inflate(R.layout.item_qh_question, null);
            TextView tvQuestionNumber = (TextView) questionView.findViewById(R.id.tv_name);
            TextView tvQuestionText = (TextView) questionView.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) questionView.findViewById(R.id.iv_delete);
            ivDelete.setVisibility(View.GONE);

            // Problems are numbered from 1 in list order.
            tvQuestionNumber.setText("问题" + (i + 1));
            final String theme_level = questionbean.theme_level;
            if ("1".equals(theme_level)) {
                // patrol_type_name and theme_name must be non-null, because trim() is called on
                // them.
                tvQuestionText.setText(sb.toString()+questionbean.patrol_type_name.trim() + ">" + "【低】" + ">" + questionbean.theme_name.trim());
            } else if ("2".equals(theme_level)) {
                tvQuestionText.setText(sb.toString()+questionbean.patrol_type_name.trim() + ">" + "【中】" + ">" + questionbean.theme_name.trim());
            } else if ("3".equals(theme_level)) {
                tvQuestionText.setText(sb.toString()+questionbean.patrol_type_name.trim() + ">" + "【高】" + ">" + questionbean.theme_name.trim());
            }else if ("5".equals(theme_level)) {
                tvQuestionText.setText(sb.toString()+questionbean.patrol_type_name.trim() + ">" + "【关键】" + ">" + questionbean.theme_name.trim());
            } else {
                tvQuestionText.setText(sb.toString()+questionbean.patrol_type_name.trim() + ">" + questionbean.theme_name.trim());
            }

            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QuestionDetailCheckActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("problemBean", questionbean);
                    bundle.putString("patrol_kind", patrol_kind);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
            llQuestion.addView(questionView);
        }
    }
}
