package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ContentValidationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.quotadesign.QuotaCostAnalysisDetailActivity;
import com.mellania.ejianli.ui.dailymanager.quotadesign.QuotaDesignTargetDetailActivity;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Shows one content validation record with its approval chain and files. It lets the current user
 * agree, reject or add approvers, and reloads after each change.
 */
public class ContentValidationDetailActivity extends BaseActivity {

    private TextView                      tv_reject;
    private TextView                      tv_submit;
    private List<String>                  photoPaths            = new ArrayList<String>();
    private List<Integer>                 mime_ids              = new ArrayList<Integer>();

    private String                        project_group_id;

    private String                        token;
    private String                        plan_design_content_validation_id;
    private String                        user_id;
    private TextView                      tv_content;
    private TextView                      tv_quota_price;
    private TextView                      tv_send_person;
    private TextView                      tv_send_time;
    private LinearLayout                  ll_file_list;
    private LinearLayout                  ll_reject;
    private TextView                      tv_check_person;
    private TextView                      tv_check_time;
    private ImageView                     iv_add_people;
    private LinearLayout                  ll_check;
    private LinearLayout                  ll_record;
    private TextView                      tv_about_task;
    private LinearLayout                  ll_about_task;
    private ContentValidationDetailBean   contentValidationDetailBean;
    private LinearLayout                  ll_all;
    private ScrollView                    scroll_view;
    private Dialog                        dialog;
    /**
     * Request code matched in onActivityResult for the approver picker.
     */
    private static final int              SELECT_PERSON         = 1;
    private RelativeLayout                rl_about_meeting;
    private LinearLayout                  ll_bottom;
    private TextView                      tv_reject_reason;
    private TextView                      tv_type;
    private LinearLayout                  ll_select_people;
    private View                          view_line;
    private LinearLayout                  ll_design_goal;
    private View                          view_goal_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_content_validation_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Must run before getData, which sends token, project_group_id and the validation id.
        fetchIntent();
        bindViews();
        // Must run after bindViews, because it registers on the views bound there.
        setListener();

        initData();
        getData();
    }

    private void initData() {
        setBaseTitle("审批详情");
    }

    /**
     * 解析intent
     */
    private void fetchIntent() {
        // Only the validation id comes from the intent. Group, token and user come from SpUtils
        // with "" defaults.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(context).get("user_id", "");
        plan_design_content_validation_id = getIntent().getStringExtra("plan_design_content_validation_id");
    }

    private void bindViews() {
        ll_all = (LinearLayout) this.findViewById(R.id.ll_all);
        scroll_view = (ScrollView) this.findViewById(R.id.scroll_view);
        tv_type = (TextView) this.findViewById(R.id.tv_type);
        ll_about_task = (LinearLayout) this.findViewById(R.id.ll_about_task);
        tv_about_task = (TextView) this.findViewById(R.id.tv_about_task);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        tv_quota_price = (TextView) this.findViewById(R.id.tv_quota_price);
        // 文件列表
        ll_file_list = (LinearLayout) this.findViewById(R.id.ll_file_list);
        tv_send_person = (TextView) this.findViewById(R.id.tv_send_person);
        tv_send_time = (TextView) this.findViewById(R.id.tv_send_time);

        // 不同意详情
        ll_reject = (LinearLayout) this.findViewById(R.id.ll_reject);
        tv_reject_reason = (TextView) this.findViewById(R.id.tv_reject_reason);
        // 审批详情
        ll_check = (LinearLayout) this.findViewById(R.id.ll_check);
        tv_check_person = (TextView) this.findViewById(R.id.tv_check_person);
        tv_check_time = (TextView) this.findViewById(R.id.tv_check_time);
        iv_add_people = (ImageView) this.findViewById(R.id.iv_add_people);
        ll_record = (LinearLayout) this.findViewById(R.id.ll_record);
        rl_about_meeting = (RelativeLayout) this.findViewById(R.id.rl_about_meeting);

        // 底部按钮
        ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
        tv_reject = (TextView) this.findViewById(R.id.tv_reject);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);
        ll_select_people = (LinearLayout) this.findViewById(R.id.ll_select_people);
        view_line = this.findViewById(R.id.view_line);
        ll_design_goal = (LinearLayout) this.findViewById(R.id.ll_design_goal);
        view_goal_line = this.findViewById(R.id.view_goal_line);
    }

    private void setListener() {
        tv_reject.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_add_people.setOnClickListener(this);
        rl_about_meeting.setOnClickListener(this);

        rl_about_meeting.setOnClickListener(this);
        ll_about_task.setOnClickListener(this);
        ll_design_goal.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_design_goal:
            if (contentValidationDetailBean == null || contentValidationDetailBean.contentValidation == null) {
                break;
            }
            // Opens only when targets is non-empty. The cast requires the concrete list to be
            // Serializable, or it throws ClassCastException.
            if (Util.isListNotNull(contentValidationDetailBean.contentValidation.targets)) {
                Intent intent1 = new Intent(this, QuotaDesignTargetDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("targetBeanList", (Serializable) contentValidationDetailBean.contentValidation.targets);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
            break;
        case R.id.ll_about_task:
            if (contentValidationDetailBean == null || contentValidationDetailBean.contentValidation == null) {
                break;
            }
            Intent intent = new Intent(context, QuotaCostAnalysisDetailActivity.class);
            intent.putExtra("plan_design_quota_cost_id", contentValidationDetailBean.contentValidation.plan_design_quota_cost_id);
            startActivity(intent);
            break;
        case R.id.rl_about_meeting:
            if (contentValidationDetailBean == null || contentValidationDetailBean.contentValidation == null) {
                break;
            }
            if (Util.isListNotNull(contentValidationDetailBean.contentValidation.meetings)) {
                // Exactly one meeting opens its detail directly with meeting_belong "0". More
                // meetings open a list screen that looks them up by the validation id.
                if (contentValidationDetailBean.contentValidation.meetings.size() == 1) {

                    Intent intent1 = new Intent(context, MeetDetail.class);
                    intent1.putExtra("MeetingId", contentValidationDetailBean.contentValidation.meetings.get(0).meeting_id);
                    intent1.putExtra("meeting_belong", "0");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, ContentValidationAboutMeetingActivity.class);
                    intent1.putExtra("plan_design_content_validation_id", plan_design_content_validation_id);
                    startActivity(intent1);
                }
            }
            break;
        case R.id.tv_reject:
            // The reject dialog posts status "2" with the entered reason. This is the same status
            // code setData renders as 不同意.
            CauseRejectDialog dialog = new CauseRejectDialog(context) {

                @Override
                public void backString(String reason) {
                    submit("2", reason);
                }
            };
            // The dialog title and hint change only when setData has relabelled the button for a
            // non-main approver. Otherwise the dialog keeps its own defaults.
            if (tv_reject.getText().toString().trim().equals("不同意")) {
                dialog.setTitle("不同意");
                dialog.setToast("请输入不同意原因");
            }
            dialog.show();

            break;
        case R.id.tv_submit:
            // Approval posts status "3" with an empty comment. Codes used throughout: "1" pending,
            // "2" rejected, "3" agreed.
            submit("3", "");
            break;

        case R.id.iv_add_people:
            Intent intent1 = new Intent(this, SelectOtherPersonActivity.class);
            intent1.putExtra("title", "选择审批人");
            intent1.putExtra("plan_design_content_validation_id", plan_design_content_validation_id);
            startActivityForResult(intent1, SELECT_PERSON);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the approver picker are handled, and only when the user confirmed.
        if (resultCode == RESULT_OK && requestCode == SELECT_PERSON) {
            List<String> userList = (List<String>) data.getSerializableExtra("userList");
            // 提交人员
            submitPeople(userList.toString());
        }
    }

    /**
     * 提交原因
     */
    private void submit(String status, String reason) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        // Concatenation makes the value a String. A null would be sent as the text "null".
        map.put("project_group_id", project_group_id + "");
        map.put("plan_design_content_validation_id", plan_design_content_validation_id);
        map.put("status", status);
        map.put("examine_comments", reason + "");
        StringEntity entity;
        // UTF-8 is a charset every Java platform supports, so this catch is not reached in
        // practice.
        try {
            entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final local dialog is captured by the callback and shadows the field. submitPeople
        // uses the field instead.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, ConstantUtils.examine, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is compared as a string. On any other code, msg is shown to the user
                    // as the error text.
                    if (errcode.equals("200")) {
                        // Marks the record as changed for the calling screen, then reloads so the
                        // new status and buttons show.
                        setResult(RESULT_OK, getIntent());
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void submitPeople(String userList) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ids", userList);
        map.put("project_group_id", project_group_id);
        map.put("plan_design_content_validation_id", plan_design_content_validation_id);
        StringEntity entity;
        try {
            entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, ConstantUtils.examineUserAdd, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        // Adding approvers reloads the detail but does not set a result for the
                        // calling screen.
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * 获取详情
     */
    private void getData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("plan_design_content_validation_id", plan_design_content_validation_id + "");
        loadStart();
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContentValidation, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        // On success, msg carries the JSON payload rather than a message. Without
                        // a contentValidation object, the previous screen contents stay as they
                        // were.
                        contentValidationDetailBean = JsonUtils.ToGson(msg, ContentValidationDetailBean.class);
                        if (contentValidationDetailBean.contentValidation != null) {
                            setData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    private void setData() {
        ContentValidationDetailBean.ContentValidationBean contentValidation = contentValidationDetailBean.contentValidation;
        tv_content.setText("内容摘要：" + contentValidation.title);
        // quoted_price is shown as stored, with the unit 万元 appended.
        tv_quota_price.setText("估算金额：" + contentValidation.quoted_price + "万元");
        // Type codes are "1" scheme, "2" preliminary and "3" construction drawing design. Any
        // other value leaves tv_type with its earlier text.
        if ("1".equals(contentValidationDetailBean.contentValidation.type)) {
            tv_type.setText("类型：方案设计");
        } else if ("2".equals(contentValidationDetailBean.contentValidation.type)) {
            tv_type.setText("类型：初步设计");
        } else if ("3".equals(contentValidationDetailBean.contentValidation.type)) {
            tv_type.setText("类型：施工图设计");
        }
        tv_about_task.setText(contentValidation.cost_title);
        tv_send_person.setText("上报人：" + contentValidation.create_user_name);
        tv_send_time.setText("上报时间：" + TimeTools.parseTime(contentValidation.create_time, TimeTools.ZI_YMD_HM));

        // 关联会议，没有则隐藏
        if (Util.isListNotNull(contentValidation.meetings)) {
            rl_about_meeting.setVisibility(View.VISIBLE);
        } else {
            rl_about_meeting.setVisibility(View.GONE);
        }
        // setData runs again after every successful submit, so every optional section is reset to
        // GONE first. The approver loop and the overall status below then reopen only the sections
        // that apply.
        ll_check.setVisibility(View.GONE);
        ll_reject.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_record.setVisibility(View.GONE);
        ll_select_people.setVisibility(View.GONE);
        if (Util.isListNotNull(contentValidation.examine)) {
            // Clears rows from a previous load so a reload does not append duplicates.
            ll_record.removeAllViews();
            for (int i = 0; i < contentValidation.examine.size(); i++) {
                ContentValidationDetailBean.ContentValidationBean.ExamineBean examineBean = contentValidation.examine.get(i);
                View inflate = View.inflate(context, R.layout.item_check_step, null);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_main = (TextView) inflate.findViewById(R.id.tv_main);
                TextView tv_status = (TextView) inflate.findViewById(R.id.tv_status);
                TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
                tv_name.setText(examineBean.examine_user_name + "：");
                // Row status codes are "1" not submitted, "2" rejected (comment shown) and "3"
                // agreed. Other values keep the row layout's defaults.
                if ("1".equals(examineBean.status)) {
                    tv_content.setVisibility(View.GONE);
                    tv_status.setText("未提交");
                    tv_status.setTextColor(getResources().getColor(R.color.font_black));
                    tv_status.setBackgroundResource(R.drawable.qh_edit_rect_border);
                } else if ("2".equals(examineBean.status)) {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(examineBean.examine_comments);
                    tv_status.setText("不同意");
                    tv_status.setTextColor(getResources().getColor(R.color.white));
                    tv_status.setBackgroundColor(getResources().getColor(R.color.bg_red));
                } else if ("3".equals(examineBean.status)) {
                    tv_content.setVisibility(View.GONE);
                    tv_status.setText("同意");
                    tv_status.setTextColor(getResources().getColor(R.color.white));
                    tv_status.setBackgroundColor(getResources().getColor(R.color.bg_green_sendmessage));
                }
                // A main approver row drives the summary sections. If it is pending and belongs to
                // the current user, the action bar and approver picker open. If it is rejected or
                // agreed, its comment, name and time fill the reject and check sections. With
                // several main rows, the last one's values remain.
                if ("1".equals(examineBean.is_examine_main)) {
                    tv_main.setVisibility(View.VISIBLE);
                    if ("1".equals(examineBean.status)) {
                        if (user_id.equals(examineBean.examine_user_id)) {
                            ll_bottom.setVisibility(View.VISIBLE);
                            ll_select_people.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(examineBean.status)) {
                        tv_reject_reason.setText(examineBean.examine_comments);
                        tv_check_person.setText("审批人：" + examineBean.examine_user_name);
                        tv_check_time.setText("驳回时间：" + TimeTools.parseTime(examineBean.examine_time, TimeTools.ZI_YMD_HM));
                    } else if ("3".equals(examineBean.status)) {
                        tv_check_person.setText("审批人：" + examineBean.examine_user_name);
                        tv_check_time.setText("审批时间：" + TimeTools.parseTime(examineBean.examine_time, TimeTools.ZI_YMD_HM));
                    }
                } else {
                    // A non-main approver never gets the picker. If the current user is a pending
                    // non-main approver, the buttons are relabelled 不同意/同意, and those labels are
                    // not reset on later reloads.
                    tv_main.setVisibility(View.GONE);
                    if (user_id.equals(examineBean.examine_user_id) && "1".equals(examineBean.status)) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        tv_reject.setText("不同意");
                        tv_submit.setText("同意");
                    }
                }
                ll_record.addView(inflate);
            }
        }
        // Overall status is applied after the approver loop, so statuses 2 and 3 hide any action
        // bar the loop opened. The record list shows only while the status is 1 (pending).
        if ("1".equals(contentValidation.status)) {

            view_line.setVisibility(View.GONE);
            ll_record.setVisibility(View.VISIBLE);
        } else if ("2".equals(contentValidation.status)) {
            view_line.setVisibility(View.GONE);
            ll_reject.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else if ("3".equals(contentValidation.status)) {
            view_line.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        }

        // The file list is rebuilt from scratch on every load.
        ll_file_list.removeAllViews();
        if (Util.isListNotNull(contentValidation.files)) {
            for (int i = 0; i < contentValidation.files.size(); i++) {
                photoPaths.add(contentValidation.files.get(i).mime);
                addPicToList(contentValidation.files.get(i).mime, contentValidation.files.get(i).mime_type, contentValidation.files.get(i).name, contentValidation.files.get(i).plan_design_content_validation_mime_id);
            }

        }
        // The design goal entry and its divider are shown together, only when targets exist.
        if (Util.isListNotNull(contentValidation.targets)) {
            ll_design_goal.setVisibility(View.VISIBLE);
            view_goal_line.setVisibility(View.VISIBLE);
        } else {
            ll_design_goal.setVisibility(View.GONE);
            view_goal_line.setVisibility(View.GONE);
        }

    }

    private void addPicToList(final String mime, final String type, String mimeName, String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView imageView1 = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The type code picks the icon: "5" pdf, "4" doc, "9" xls and "2" wav. "1" is an image
        // loaded by Glide with a jpg fallback; anything else gets a generic icon.
        if ("5".equals(type)) {
            imageView1.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(type)) {
            imageView1.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(type)) {
            imageView1.setImageResource(R.drawable.history_xls);
        } else if ("2".equals(type)) {
            imageView1.setImageResource(R.drawable.history_wav);
        } else if ("1".equals(type)) {
            // http addresses are loaded as a Uri, and any other string as a local path.
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(imageView1);
            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(imageView1);
            }
        } else {
            imageView1.setImageResource(R.drawable.history_other);
        }

        tv_name.setText(mimeName + "");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", mime);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    // An empty path shows a toast instead of launching a player.
                    if (!StringUtil.isNullOrEmpty(mime)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (mime.startsWith("http")) {

                            intent.setDataAndType(Uri.parse(mime), "video/*");
                        } else {

                            intent.setDataAndType(Uri.parse("file://" + mime), "video/*");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else {
                        ToastUtils.shortgmsg(context, "当前路径为空");
                    }
                } else {// 打开文档
                    // Documents are opened without a MIME type, so the handler is chosen from the
                    // Uri alone.
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(mime);
                    intent.setData(uri);
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        ll_file_list.addView(view);
        // Tags are renumbered after every insert, so each row's tag always equals its child index.
        // The cost grows with each add: four files make 1+2+3+4 = 10 setTag calls.
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            View view1 = ll_file_list.getChildAt(i);
            view1.setTag(i);
        }
    }
}
