package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ContentValidationDetailBean;
import com.mellania.ejianli.bean.QuotaDesignTargetBean;
import com.mellania.ejianli.bean.TargetBean;
import com.mellania.ejianli.bean.UpTargetBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.quotadesign.QuotaDesignTargetDetailActivity;
import com.mellania.ejianli.ui.dailymanager.quotadesign.SelectDesignPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EditInputFilter;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设计内容上报
 */
public class NewContentValidationActivity extends BaseActivity {


    /**
     * Request codes are matched in onActivityResult. PICK_PHOTO and TO_PICK_FUJIAN are passed to
     * the photo-or-file popup and must stay distinct from SELECT_PERSON, SELECT_TASK and
     * SET_TARGET.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int TO_PICK_FUJIAN = 7;

    private ImageView iv_take_photo;
    private EditText edit_content;
    private EditText edit_price;
    private LinearLayout ll_file_list;
    private LinearLayout ll_select_person;
    private TextView tv_person;
    private TextView tv_reserve;
    private TextView tv_submit;
    private LinearLayout ll_reject;
    private TextView tv_reject_reason;
    private TextView tv_check_person;
    private ContentValidationDetailBean contentValidationDetailBean;
    private TextView tv_check_time;
    private LinearLayout ll_check;
    private TextView tv_one_type;
    private TextView tv_two_type;
    private TextView tv_three_type;
    private LinearLayout ll_about_task;
    private TextView tv_about_task;
    private String plan_design_content_validation_id;
    private LinearLayout ll_all;
    private String type;
    private static final int SELECT_PERSON = 4;
    private static final int SELECT_TASK = 5;
    private static final int SET_TARGET = 6;
    private String plan_design_quota_cost_id;
    private View view_line;
    private LinearLayout ll_design_goal;
    private List<TargetBean> targetBeanList;
    private String project_group_id;
    private String token;
    private String user_id;

    //需要上传或者需要删除的物理地址
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Ids of server files removed by long-press. They are sent as del_file_ids when an existing
     * report is saved or submitted.
     */
    private List<String> mime_ids = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_content_validation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The id must be read before initData runs, and the views must be bound before listeners
        // are attached and before initData fills them.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("设计内容上报");
        edit_price.setFilters(new InputFilter[]{new EditInputFilter(6, 6)});

        if (!TextUtils.isEmpty(plan_design_content_validation_id)) {
            getData();
        } else {
            ll_select_person.setVisibility(View.VISIBLE);
            ll_reject.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        }
        // getData only starts a request, so these defaults apply first. setData overrides type and
        // the selected tab when the response arrives.
        type = "1";
        setSelect(tv_one_type);
    }

    private void getData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // These locals shadow the fields and use a null default. A missing project_group_id is
        // then sent as the text "null" by the + "" below.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);


        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id + "");
        requestParams.addQueryStringParameter("plan_design_content_validation_id", plan_design_content_validation_id + "");


        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContentValidation, requestParams, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // With errcode "200", msg carries the report JSON. Otherwise msg is the error
                    // text shown in the toast.
                    if (errcode.equals("200")) {
                        contentValidationDetailBean = JsonUtils.ToGson(msg, ContentValidationDetailBean.class);
                        if (contentValidationDetailBean.contentValidation != null) {
                            setData();
                        } else {
                            loadSuccess();
                        }
                    } else {
                        loadSuccess();
                        ToastUtils.shortgmsg(context, msg + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * Runs inside getData's try block. An exception thrown here, for example while building the
     * BigDecimal, stops the remaining steps and is only printed.
     */
    private void setData() {
        edit_content.setText(contentValidationDetailBean.contentValidation.title);
        BigDecimal bigDecimal = new BigDecimal(contentValidationDetailBean.contentValidation.quoted_price);
        edit_price.setText(bigDecimal + "");
        if (Util.isListNotNull(contentValidationDetailBean.contentValidation.examine)) {
            for (int i = 0; i < contentValidationDetailBean.contentValidation.examine.size(); i++) {
                // Only the examine entry with is_examine_main "1" fills the approver and rejection
                // fields, and the first such entry wins.
                if ("1".equals(contentValidationDetailBean.contentValidation.examine.get(i).is_examine_main)) {
                    user_id = contentValidationDetailBean.contentValidation.examine.get(i).examine_user_id;
                    tv_person.setText(contentValidationDetailBean.contentValidation.examine.get(i).examine_user_name);
                    tv_check_person.setText("审批人：" + contentValidationDetailBean.contentValidation.examine.get(i).examine_user_name);
                    tv_reject_reason.setText(contentValidationDetailBean.contentValidation.examine.get(i).examine_comments);
                    tv_check_time.setText("驳回时间：" + TimeTools.parseTime(contentValidationDetailBean.contentValidation.examine.get(i).examine_time, TimeTools.ZI_YMD_HM));
                    break;
                }
            }
        }

        tv_about_task.setText(contentValidationDetailBean.contentValidation.cost_title);

        if ("1".equals(contentValidationDetailBean.contentValidation.type)) {
            type = "1";
            setSelect(tv_one_type);
        } else if ("2".equals(contentValidationDetailBean.contentValidation.type)) {
            type = "2";
            setSelect(tv_two_type);
        } else if ("3".equals(contentValidationDetailBean.contentValidation.type)) {
            type = "3";
            setSelect(tv_three_type);
        }
        plan_design_quota_cost_id = contentValidationDetailBean.contentValidation.plan_design_quota_cost_id;
        // "-1" shows the approver picker. "2" hides it and shows the rejection reason, the
        // approver and the time. Any other status keeps the layout's default visibility.
        if ("-1".equals(contentValidationDetailBean.contentValidation.status)) {
            ll_select_person.setVisibility(View.VISIBLE);
            ll_reject.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        } else if ("2".equals(contentValidationDetailBean.contentValidation.status)) {
            ll_select_person.setVisibility(View.GONE);
            ll_reject.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);
        }

        //设置文件
        if (Util.isListNotNull(contentValidationDetailBean.contentValidation.files)) {
            for (int i = 0; i < contentValidationDetailBean.contentValidation.files.size(); i++) {
                // Server files also go into photoPaths so a long-press delete can match them by
                // URL. submit skips them because they start with "http".
                photoPaths.add(contentValidationDetailBean.contentValidation.files.get(i).mime);
                addPicToList(contentValidationDetailBean.contentValidation.files.get(i).mime, contentValidationDetailBean.contentValidation.files.get(i).mime_type, contentValidationDetailBean.contentValidation.files.get(i).name, contentValidationDetailBean.contentValidation.files.get(i).plan_design_content_validation_mime_id);
            }
        }

        // Loading ends either here or in getTarget's success or failure callback, so every normal
        // path out of setData clears the loading state.
        if (Util.isListNotNull(contentValidationDetailBean.contentValidation.targets)) {
            getTarget("PlanDesignContentValidation", plan_design_content_validation_id);
        } else {
            loadSuccess();
        }
    }

    /**
     * 获取传来的数据
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        plan_design_content_validation_id = getIntent().getStringExtra("plan_design_content_validation_id");

    }

    private void bindViews() {
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_price = (EditText) findViewById(R.id.edit_price);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
        tv_check_person = (TextView) findViewById(R.id.tv_check_person);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        tv_one_type = (TextView) findViewById(R.id.tv_one_type);
        tv_two_type = (TextView) findViewById(R.id.tv_two_type);
        tv_three_type = (TextView) findViewById(R.id.tv_three_type);
        ll_about_task = (LinearLayout) findViewById(R.id.ll_about_task);
        tv_about_task = (TextView) findViewById(R.id.tv_about_task);
        view_line = findViewById(R.id.view_line);
        ll_design_goal = (LinearLayout) findViewById(R.id.ll_design_goal);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_take_photo.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_select_person.setOnClickListener(this);
        tv_one_type.setOnClickListener(this);
        tv_two_type.setOnClickListener(this);
        tv_three_type.setOnClickListener(this);
        ll_about_task.setOnClickListener(this);
        ll_design_goal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_one_type:
                // The linked cost plan and targets depend on the type, which is passed to the plan
                // picker. Switching to a different type clears them, while tapping the current
                // type keeps them.
                if (!"1".equals(type)) {
                    initTypeData();
                }
                type = "1";
                setSelect(tv_one_type);
                break;
            case R.id.tv_two_type:
                if (!"2".equals(type)) {
                    initTypeData();
                }
                type = "2";
                setSelect(tv_two_type);
                break;
            case R.id.tv_three_type:
                if (!"3".equals(type)) {
                    initTypeData();
                }
                type = "3";
                setSelect(tv_three_type);
                break;
            case R.id.ll_select_person:
                Intent personIntent = new Intent(this, SelectDesignPersonActivity.class);
                personIntent.putExtra("title", "选择审批人");
                personIntent.putExtra("user_id", user_id);
                startActivityForResult(personIntent, SELECT_PERSON);

                break;
            case R.id.ll_about_task:
                Intent taskIntent = new Intent(this, ContentValidationAboutDesignActivity.class);
                taskIntent.putExtra("type", type);
                taskIntent.putExtra("plan_design_quota_cost_id", plan_design_quota_cost_id);
                startActivityForResult(taskIntent, SELECT_TASK);
                break;
            case R.id.iv_take_photo:

                Util.showPopSelectPhotoOrFile(NewContentValidationActivity.this,ll_all,PICK_PHOTO,TO_PICK_FUJIAN);
                break;
            case R.id.ll_design_goal:
                Intent intent3 = new Intent(this, QuotaDesignTargetDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("targetBeanList", (Serializable) targetBeanList);
                intent3.putExtras(bundle);
                intent3.putExtra("update", true);
                startActivityForResult(intent3, SET_TARGET);
                break;
            case R.id.tv_reserve:
                // Saving needs a linked plan, a summary and a price. The approver and files are
                // required only by the submit button below.
                if (TextUtils.isEmpty(tv_about_task.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请关联分解造价方案！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }
                if (TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入估算金额！");
                    return;
                }
                // "-1" is the status the save button sends. setData treats the same status as
                // editable and shows the approver picker.
                submit("-1");
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(tv_about_task.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请关联分解造价方案！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }
                if (TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入估算金额！");
                    return;
                }
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.shortgmsg(context, "请选择审批人");
                    return;
                }
                // Counts rows in the list, so files already on the server satisfy this check as
                // well as newly picked ones.
                if (ll_file_list.getChildCount() <= 0) {
                    ToastUtils.shortgmsg(context, "请上传申报文件");
                    return;
                }
                submit("1");
                break;
            default:
                break;
        }
    }

    private void initTypeData() {
        // Empties the existing target list in place and hides the goal section until a new plan is
        // linked.
        plan_design_quota_cost_id = "";
        tv_about_task.setText("");
        if (Util.isListNotNull(targetBeanList)) {
            targetBeanList.clear();
        }

        ll_design_goal.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }

    private void setSelect(TextView tv_select) {
        tv_one_type.setSelected(false);
        tv_two_type.setSelected(false);
        tv_three_type.setSelected(false);
        tv_select.setSelected(true);
    }

    private void submit(String status) {
        String s = edit_price.getText().toString().trim();


        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        map.put("status", status);
        // examine_user_id is left out when no approver is chosen, which only the save path allows.
        if (!TextUtils.isEmpty(user_id)) {
            map.put("examine_user_id", user_id);
        }
        if (!TextUtils.isEmpty(s)) {
            // Trailing zeros are trimmed only when a dot appears after the first character.
            // "12.500" becomes "12.5", and "12.000" becomes "12." and then "12". "100" has no dot
            // and keeps its zeros. A leading dot, as in ".50", is sent unchanged.
            if (s.indexOf(".") > 0) {
                //正则表达
                s = s.replaceAll("0+?$", "");//去掉多余的0
                s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            map.put("quoted_price", s);
        }

        map.put("title", edit_content.getText().toString().trim());
        map.put("type", type);
        map.put("plan_design_quota_cost_id", plan_design_quota_cost_id);

        if (!TextUtils.isEmpty(plan_design_content_validation_id)) {
            map.put("plan_design_content_validation_id", plan_design_content_validation_id);
            // List.toString sends the removed server ids in bracket form, for example "[31, 47]",
            // or "[]" when nothing was removed. Only edits of an existing report send this field.
            map.put("del_file_ids", mime_ids.toString());
        }


        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Entries starting with "http" are files already on the server, loaded by setData.
                // Only local paths are attached for upload.
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }
        }
        // Targets are sent only when at least one innermost item has a price (see
        // getUpTargetList).
        if (Util.isListNotNull(targetBeanList)) {
            List<UpTargetBean> targetBeans = getUpTargetList();
            if (Util.isListNotNull(targetBeans)) {
                map.put("targets", targetBeans.toString());
                UtilLog.e("tag", targetBeans.size() + "targets.size()");
            }
        }
        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.contentValidationAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {

                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // On success the launching intent is returned with RESULT_OK before this
                        // screen closes.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {

                }

            }
        }, "addFiles", allFiles, map) {
            // Sends the token read in fetchIntent, which is "" when none was stored.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    /**
     * Walks the four nested levels of targets and keeps only the innermost items whose
     * quoted_price is non-empty, copying the id, quantity and price. A null or empty list at any
     * level is skipped.
     */
    private List<UpTargetBean> getUpTargetList() {
        List<UpTargetBean> targetBeans = new ArrayList<>();

        for (int i = 0; i < targetBeanList.size(); i++) {
            if (Util.isListNotNull(targetBeanList.get(i).targets)) {
                for (int j = 0; j < targetBeanList.get(i).targets.size(); j++) {
                    if (Util.isListNotNull(targetBeanList.get(i).targets.get(j).targets)) {
                        for (int k = 0; k < targetBeanList.get(i).targets.get(j).targets.size(); k++) {
                            if (Util.isListNotNull(targetBeanList.get(i).targets.get(j).targets.get(k).targets)) {
                                for (int l = 0; l < targetBeanList.get(i).targets.get(j).targets.get(k).targets.size(); l++) {
                                    if (!TextUtils.isEmpty(targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quoted_price)
                                    ) {
                                        UpTargetBean upTargetBean = new UpTargetBean();
                                        upTargetBean.plan_design_target_item_id = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).plan_design_target_item_id;
                                        upTargetBean.quantity = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quantity;
                                        upTargetBean.quoted_price = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quoted_price;
                                        targetBeans.add(upTargetBean);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return targetBeans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves all fields unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PICK_PHOTO:
                        ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                        for (int i = 0; i < result.size(); i++) {
                            photoPaths.add(result.get(i));//记录需要被提交到网络服务器上的照片物理地址
                            // Picked images are typed "1" and named after the last path segment,
                            // so "/sdcard/DCIM/a.jpg" shows as "a.jpg". The empty id marks them as
                            // local.
                            addPicToList(result.get(i), "1", result.get(i).substring(result.get(i).lastIndexOf("/") + 1), "");
                        }
                        break;
                    case TO_PICK_FUJIAN:
                        Uri returnUri = data.getData();
                        String auditfile_path = FileChooseUtil.getInstance(getApplicationContext()).getChooseFileResultPath(returnUri);
                        photoPaths.add(auditfile_path);
                        addPicToList(auditfile_path, Util.getFileType(auditfile_path) + "", StringUtil.getHtmlName(auditfile_path), "");
                        break;
                    case SELECT_PERSON:
                        user_id = data.getStringExtra("user_id");
                        String user_name = data.getStringExtra("user_name");
                        tv_person.setText(user_name);
                        break;
                    case SELECT_TASK:
                        plan_design_quota_cost_id = data.getStringExtra("plan_design_quota_cost_id");
                        String title = data.getStringExtra("title");
                        String task_count = data.getStringExtra("task_count");
                        // Targets are fetched only when the picker reports a task count above
                        // zero. Otherwise the goal section is hidden.
                        if (Util.stringParseInt(task_count) > 0) {
                            getTarget("PlanDesignQuota", plan_design_quota_cost_id);
                        } else {
                            ll_design_goal.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                        }

                        tv_about_task.setText(title);

                        break;

                    case SET_TARGET:
                        // Replaces the targets with the list edited on the detail screen, which
                        // was opened with update set to true.
                        targetBeanList = (List<TargetBean>) data.getSerializableExtra("targetBeanList");
                        break;


                }
                break;
            default:
                break;
        }

    }

    /**
     * module selects the owner of the targets. Editing uses "PlanDesignContentValidation" with
     * this report's id, and linking a plan uses "PlanDesignQuota" with the cost plan id.
     */
    private void getTarget(String module, String module_id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);


        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id + "");
        requestParams.addQueryStringParameter("module_id", module_id + "");
        requestParams.addQueryStringParameter("module", module);

        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTargetTasksByModuleIdForward, requestParams, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }


            // A failed request only ends loading. The goal section keeps its current visibility.
            @Override
            public void onFailure(HttpException e, String s) {
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);

                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        QuotaDesignTargetBean quotaDesignTargetBean = JsonUtils.ToGson(msg, QuotaDesignTargetBean.class);
                        // An empty target list in the response leaves targetBeanList and the goal
                        // section as they were.
                        if (Util.isListNotNull(quotaDesignTargetBean.targets)) {
                            targetBeanList = quotaDesignTargetBean.targets;
                            ll_design_goal.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * type 为1是图片，其余按文件类型显示图标
     * @param mime
     *            url或者本地路径
     * @param type
     *            文件类型
     * @param name
     *            显示的文件名
     * @param file_id
     *            已上传文件的id，本地文件为空
     */

    private void addPicToList(final String mime, final String type, final String name, final String file_id) {

        final View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        TextView tv_base_item_file_name = (TextView) itemView.findViewById(R.id.tv_name);
        // Only type "1" gets an image thumbnail. Remote images are loaded as a parsed Uri and
        // local ones by path, and every other type shows an icon chosen from the path.
        if ("1".equals(type)) {
            //图片
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(imageView);
            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(imageView);
            }
        } else {
            imageView.setImageResource(Util.getFileFujianType(mime));
        }
        tv_base_item_file_name.setText(name + "");

        //点击打开文件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must hold a decimal integer string here, because Integer.parseInt throws
                // NumberFormatException otherwise.
                Util.openFile(context, Integer.parseInt(type), mime);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drops the path that matches this row so it is not uploaded and is not
                        // matched again. Server URLs are removed here as well.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        // Only files that came from the server carry an id. Locally picked files
                        // pass "", so they leave the upload just by being removed from photoPaths.
                        if (!TextUtils.isEmpty(file_id)) {
                            mime_ids.add(file_id);
                        }

                        //移除被删除的条目
                        int tag = (int) itemView.getTag();
                        // Each row's tag equals its child index because tags are rewritten after
                        // every add and every removal. Removing row 1 of rows 0, 1, 2 shifts the
                        // old row 2 to index 1, and the loop below retags it to match.
                        ll_file_list.removeViewAt(tag);
                        //重新设置tag值
                        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
                            View childAt = ll_file_list.getChildAt(i);
                            childAt.setTag(i);//重新给条目打上角标
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        // After the add, every row is retagged with its index, so each row's long-press handler
        // can remove itself with removeViewAt.
        ll_file_list.addView(itemView);
        //刷新所有条目的tag值
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            View childView = ll_file_list.getChildAt(i);
            childView.setTag(i);
        }
    }

    /**
     * 内置相册视频选择器
     */
    private void ShowVideoPicker() {
        // 进入相册
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)//相册启动类型
                .setSelectMode(1)//单选或多选
                .setShowCamera(false)//是否显示拍摄
                .setCompleteColor(Color.parseColor("#c00c0d"))//完成按钮颜色
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia resultMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultMedia) {
                for (int i = 0; i < resultMedia.size(); i++) {

                }
            }
        });
    }
}
