package com.mellania.ejianli.ui.dailymanager.designachievements;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.QuotaAchievementDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.CauseRejectDialog;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class QuotaAchievementDetailActivity extends BaseActivity {
    private String project_group_id;
    private String token;
    private String plan_design_achievement_id;
    private TextView tv_content;
    private LinearLayout ll_file_list;
    private QuotaAchievementDetailBean quotaAchievementDetailBean;
    private List<String> photoPaths = new ArrayList<>();
    private List<Integer> mime_ids = new ArrayList<>();
    private LinearLayout ll_reject;
    private TextView tv_reject_reason;
    private TextView tv_send_person;
    private TextView tv_send_time;
    private TextView tv_check_person;
    private TextView tv_check_time;
    private LinearLayout ll_check;
    private TextView tv_reject;
    private TextView tv_submit;
    private LinearLayout ll_bottom;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_achievement_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Views must be bound before setListener and getData, because the response callback writes
        // into them through setData.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void initData() {
        setBaseTitle("设计成果");
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        plan_design_achievement_id = getIntent().getStringExtra("plan_design_achievement_id");
    }

    private void bindViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);

        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
        tv_send_person = (TextView) findViewById(R.id.tv_send_person);

        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_check_person = (TextView) findViewById(R.id.tv_check_person);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);

        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

    }

    private void setListener() {
        tv_reject.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // "3" approves with an empty comment. These codes match the "2" and "3" branches
                // in setData.
                submit("3", "");
                break;
            case R.id.tv_reject:
                new CauseRejectDialog(context) {
                    @Override
                    public void backString(String reason) {
                        // "2" rejects, sending the reason typed in the dialog as examine_comments.
                        submit("2", reason);
                    }
                }.show();
                break;
        }
    }

    //提交审批结果
    private void submit(String status,String examine_comments) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // These locals shadow the token and project_group_id fields read in fetchIntent.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("project_group_id", "" + project_group_id);
        map.put("plan_design_achievement_id", plan_design_achievement_id);
        map.put("status", status);
        // The "" prefix turns a null comment into the text "null".
        map.put("examine_comments", "" + examine_comments);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not fire in
            // practice.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpHandler handler = http.send(HttpRequest.HttpMethod.POST,
                ConstantUtils.examineAchievement, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        dialog.dismiss();
                        UtilLog.e("tag", result.result);
                        // A body that is not the expected JSON is only logged. The dialog is
                        // already dismissed and the screen stays open.
                        try {
                            JSONObject obj = new JSONObject(result.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (errcode.equals("200")) {
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        addXUtilThread(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取网络数据
    private void getData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        // If the intent had no id, the "" prefix sends the text "null".
        params.addQueryStringParameter("plan_design_achievement_id", "" + plan_design_achievement_id);

        loadStart();
        HttpHandler handler = http.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getAchievement, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        loadSuccess();
                        UtilLog.e("tag", result.result);
                        try {
                            JSONObject obj = new JSONObject(result.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (errcode.equals("200")) {

                                // On success, msg is itself a JSON string holding the bean. On
                                // failure it is plain text that is shown to the user.
                                quotaAchievementDetailBean = JsonUtils.ToGson(msg, QuotaAchievementDetailBean.class);
                                // When achievement is null, setData is skipped and the page stays
                                // unfilled.
                                if (quotaAchievementDetailBean.achievement != null) {
                                    setData();
                                }

                            } else {
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        addXUtilThread(handler);
    }

    private void setData() {
        tv_content.setText("内容摘要：" + quotaAchievementDetailBean.achievement.title);
        user_id = quotaAchievementDetailBean.achievement.examine_user_id;
        //上报信息
        tv_send_person.setText("上报人：" + quotaAchievementDetailBean.achievement.create_user_name);
        tv_send_time.setText("上报时间：" + TimeTools.parseTime(quotaAchievementDetailBean.achievement.create_time, TimeTools.ZI_YMD_HM));
        //审批信息
        ll_check.setVisibility(View.GONE);
        ll_reject.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        // Status "1" is pending. Only the user whose stored user_id equals examine_user_id gets
        // the approve and reject bar.
        if ("1".equals(quotaAchievementDetailBean.achievement.status)) {
            if (SpUtils.getInstance(context).get("user_id", "")
                    .equals(quotaAchievementDetailBean.achievement.examine_user_id)) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
            // A pending item that still carries examine_comments shows them as the earlier
            // rejection, with its examiner and time.
            if (!TextUtils.isEmpty(quotaAchievementDetailBean.achievement.examine_comments)) {
                ll_check.setVisibility(View.VISIBLE);
                ll_reject.setVisibility(View.VISIBLE);
                tv_reject_reason.setText(quotaAchievementDetailBean.achievement.examine_comments);
                tv_check_person.setText("审批人：" + quotaAchievementDetailBean.achievement.examine_user_name);
                tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaAchievementDetailBean.achievement.examine_time, TimeTools.ZI_YMD_HM));
            }

        } else if ("2".equals(quotaAchievementDetailBean.achievement.status)) {
            ll_check.setVisibility(View.VISIBLE);
            ll_reject.setVisibility(View.VISIBLE);
            tv_reject_reason.setText(quotaAchievementDetailBean.achievement.examine_comments);
            tv_check_person.setText("审批人：" + quotaAchievementDetailBean.achievement.examine_user_name);
            tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaAchievementDetailBean.achievement.examine_time, TimeTools.ZI_YMD_HM));
        } else if ("3".equals(quotaAchievementDetailBean.achievement.status)) {
            ll_check.setVisibility(View.VISIBLE);
            tv_check_person.setText("审批人：" + quotaAchievementDetailBean.achievement.examine_user_name);
            tv_check_time.setText("审批时间：" + TimeTools.parseTime(quotaAchievementDetailBean.achievement.examine_time, TimeTools.ZI_YMD_HM));
        }
        //文件列表
        if (Util.isListNotNull(quotaAchievementDetailBean.achievement.files)) {
            for (int i = 0; i < quotaAchievementDetailBean.achievement.files.size(); i++) {
                photoPaths.add(quotaAchievementDetailBean.achievement.files.get(i).mime);
                addPicToList(quotaAchievementDetailBean.achievement.files.get(i).mime, quotaAchievementDetailBean.achievement.files.get(i).mime_type,
                        quotaAchievementDetailBean.achievement.files.get(i).name,quotaAchievementDetailBean.achievement.files.get(i).plan_design_quota_cost_mime_id);
            }
        }
    }

    /**
     * Adds one file row. mime is either an http(s) URL or a local path. mime_type picks the icon:
     * "5" pdf, "4" doc, "9" xls, "2" wav, "1" image thumbnail, anything else a generic icon.
     */
    private void addPicToList(final String mime, final String mime_type, String name, String plan_design_quota_cost_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        final ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if ("5".equals(mime_type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mime_type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mime_type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else if ("2".equals(mime_type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_wav);
        } else if ("1".equals(mime_type)) {
            // The "http" prefix also matches https. Remote images load through a Uri, local ones
            // as a path. Both fall back to history_jpg on error.
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(iv_base_item_file_des);
            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(iv_base_item_file_des);
            }

        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_other);
        }
        tv_name.setText("" + name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mime_type)) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", mime);
                    startActivity(intent);
                } else if ("2".equals(mime_type)) {
                    if (!StringUtil.isNullOrEmpty(mime)) {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);
                        if (mime.startsWith("http")) {
                            intent.setDataAndType(
                                    Uri.parse(mime),
                                    "video/*");
                        } else {
                            intent.setDataAndType(
                                    Uri.parse("file://"
                                            + mime),
                                    "video/*");
                        }
                        Util.openSanfangIntent(
                                context, intent);
                    } else {
                        ToastUtils.shortgmsg(
                                context, "当前路径为空");
                    }
                } else {
                    // Other types hand the raw mime to ACTION_VIEW without a MIME type, letting
                    // the system pick a handler.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mime));
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        ll_file_list.addView(view);
        // Every add re-tags all rows with their position, so tags always run 0..n-1 in display
        // order; the third file row gets tag 2.
        for (int j = 0; j < ll_file_list.getChildCount(); j++) {
            ll_file_list.getChildAt(j).setTag(j);
        }
    }
}
