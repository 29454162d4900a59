package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SafeQuestionBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new safety inspection: title, description, date, project, 负责人, 被检查方, a list of
 * questions and a signature, all sent in one multipart request.
 */
public class NewSafeInspectionActivity extends BaseActivity {

    private static final int CHARGE_PERSON = 1;
    private static final int BE_CHECK_PERSON = 2;
    private static final int TO_SIGN = 3;
    private static final int QUESTION_SAFE = 4;
    private static final int QUESTION_QUALITY_UPDATE = 5;
    private static final int TO_UNIT = 6;
    private EditText edit_title;
    private EditText edit_content;
    private TextView tv_type;
    private RelativeLayout rl_inspection_type;
    private RelativeLayout rl_inspection_time;
    private TextView tv_inspection_time;
    private RelativeLayout rl_charge_name;
    private TextView tv_charge_name;
    private RelativeLayout rl_be_check;
    private TextView tv_be_check;
    private LinearLayout ll_question;
    private TextView tv_add_question;
    private TextView tv_send;
    private String user_name;
    private String token;
    private String logo;
    private ImageView iv_icon;
    private TextView tv_unit_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private String selectTime;
    private TextView tv_company;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ScrollView scroll_view;
    private ImageView iv_back;
    private ImageView iv_sign_photo;
    private ImageView iv_sign;
    private String signPath;
    /**
     * Position of the question item last tapped for editing or deletion.
     */
    private int index;
    private String patrol_date;
    private String internallyPiloting;
    private String be_checked_user;
    private String head_user;
    /**
     * Kept in the same order as the item views in ll_question.
     */
    private List<SafeQuestionBean> safeQuestionBeanList = new ArrayList<>();
    private String safe;
    private String unit_name;
    private RelativeLayout rl_project_name;
    private TextView tv_project_name;
    private String project_group_id;
    private String project_group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_safe_inspection, R.id.rl_top, R.id.scroll_view);
        // fetchIntent must run before initData, which displays the names, project and logo read
        // here. bindViews must run before setListener.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        internallyPiloting = getIntent().getStringExtra("internallyPiloting");
        safe = getIntent().getStringExtra("safe");
        user_name = SpUtils.getInstance(NewSafeInspectionActivity.this).getString("user_name", "");
        token = SpUtils.getInstance(context).get("token", null);
        // A missing logo or unit name falls back to the string "0", which is then shown or loaded
        // as-is.
        logo = SpUtils.getInstance(context).get("unit_personality_logo", "0");
        unit_name = SpUtils.getInstance(context).get("unit_name", "0");
        project_group_id = SpUtils.getInstance(NewSafeInspectionActivity.this).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(NewSafeInspectionActivity.this).getString("project_group_name", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        rl_inspection_type = (RelativeLayout) findViewById(R.id.rl_inspection_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_inspection_time = (RelativeLayout) findViewById(R.id.rl_inspection_time);
        tv_inspection_time = (TextView) findViewById(R.id.tv_inspection_time);
        rl_charge_name = (RelativeLayout) findViewById(R.id.rl_charge_name);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        rl_be_check = (RelativeLayout) findViewById(R.id.rl_be_check);
        tv_be_check = (TextView) findViewById(R.id.tv_be_check);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);

        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_add_question = (TextView) findViewById(R.id.tv_add_question);

        rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_add_question.setOnClickListener(this);
        rl_inspection_time.setOnClickListener(this);
        rl_charge_name.setOnClickListener(this);
        rl_be_check.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        rl_project_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.iv_sign:
                //签字（6666 是 ChongQingSign 签章流程的请求码）
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.rl_be_check:
                //被检查人员
                intent = new Intent(NewSafeInspectionActivity.this, SafeInspectionPeopleActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("internallyPiloting", internallyPiloting);
                intent.putExtra("project_group_id", project_group_id);
                // The id of the person already chosen as 负责人 is passed only once one has been
                // selected.
                if (!TextUtils.isEmpty(head_user)) {
                    intent.putExtra("head_user", head_user);
                }
                startActivityForResult(intent, BE_CHECK_PERSON);
                break;
            case R.id.rl_charge_name:
                //负责人
                intent = new Intent(NewSafeInspectionActivity.this, SafeInspectionPeopleActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("internallyPiloting", internallyPiloting);
                intent.putExtra("project_group_id", project_group_id);
                // Likewise, the chosen 被检查方's id goes along only when set.
                if (!TextUtils.isEmpty(be_checked_user)) {
                    intent.putExtra("be_checked_user", be_checked_user);
                }
                startActivityForResult(intent, CHARGE_PERSON);
                break;
            case R.id.rl_inspection_time:
                //巡检时间
                showTimePicker();
                break;
            case R.id.tv_add_question:
                //添加问题
                intent = new Intent(NewSafeInspectionActivity.this, AddSafeQuestionActivity.class);
                intent.putExtra("safe", safe);
                startActivityForResult(intent, QUESTION_SAFE);
                break;
            case R.id.rl_project_name:
                //工程名称
                intent = new Intent(context, ProjectSelectActivity.class);
                startActivityForResult(intent, TO_UNIT);
                break;
            case R.id.tv_send:
                if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入巡检标题！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入巡检描述！");
                    return;
                }
                if (TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择责任人！");
                    return;
                }
                if (TextUtils.isEmpty(tv_be_check.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择被检查方！");
                    return;
                }

                // Checks run in the order title, description, 负责人, 被检查方, at least one question,
                // then signature. The first failure shows its message and nothing is sent.
                if (safeQuestionBeanList != null && safeQuestionBeanList.size() > 0) {
                    if (TextUtils.isEmpty(signPath)) {
                        ToastUtils.shortgmsg(context, "请签字！");
                        return;
                    }
                    submit();
                } else {
                    ToastUtils.shortgmsg(context, "至少添加一个问题！");
                    return;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHARGE_PERSON && resultCode == RESULT_OK) {
            String real_name = data.getStringExtra("name");
            String user_id = data.getStringExtra("user_id");
            tv_charge_name.setText(real_name);
            head_user = user_id;
        } else if (requestCode == BE_CHECK_PERSON && resultCode == RESULT_OK) {
            String real_name = data.getStringExtra("name");
            String user_id = data.getStringExtra("user_id");
            tv_be_check.setText(real_name);
            be_checked_user = user_id;
        } else if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            signPath = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo);
        } else if (requestCode == QUESTION_SAFE && resultCode == RESULT_OK) {
            SafeQuestionBean safeQuestionBean = (SafeQuestionBean) data.getSerializableExtra("safeQuestionBean");
            // Appending to the list and then adding one view keeps the new view's tag equal to its
            // list index without a full rebuild.
            safeQuestionBeanList.add(safeQuestionBean);
            addSafeQuestionView(safeQuestionBean);
        } else if (requestCode == QUESTION_QUALITY_UPDATE && resultCode == RESULT_OK) {
            final SafeQuestionBean safeQuestionBean = (SafeQuestionBean) data.getSerializableExtra("safeQuestionBean");
            // Replaces the question at the index stored when its item was tapped, then redraws all
            // items so the label and location text show the edit.
            safeQuestionBeanList.set(index, safeQuestionBean);
            initSafeQuestion();
        } else if (requestCode == TO_UNIT && resultCode == RESULT_OK) {
            project_group_id = data.getStringExtra("project_group_id");
            project_group_name = data.getStringExtra("project_group_name");
            tv_project_name.setText(project_group_name);
            // The people pickers are opened with project_group_id, so choosing another project
            // clears both selected people and their ids. Sending then asks for them again.
            tv_charge_name.setText("");
            head_user = "";
            tv_be_check.setText("");
            be_checked_user = "";
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String aPath = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, aPath, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String pathStr) {
                    signPath = pathStr;
                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo);
                }
            });
        }
    }

    private void addSafeQuestionView(final SafeQuestionBean safeQuestionBean) {
        final View itemView = View.inflate(context, R.layout.item_safe_question, null);
        TextView tv_position = (TextView) itemView.findViewById(R.id.tv_position);
        TextView tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
        ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        // The tag is the item's position in ll_question, which equals its index in
        // safeQuestionBeanList because views are only appended in list order or rebuilt from the
        // list. Removing a single view without rebuilding would leave later tags one past their
        // question.
        itemView.setTag(ll_question.getChildCount());
        // Labels are 1-based: the item with tag 0 reads 记录1.
        tv_position.setText("记录" + (ll_question.getChildCount() + 1));
        tv_locate.setText("【" + user_name + "】" + safeQuestionBean.question_location);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is read only when the user confirms, then every view is rebuilt
                        // so the remaining items get fresh tags and labels. For example, deleting
                        // 记录2 of three turns the old 记录3 into 记录2 with tag 1.
                        index = (int) itemView.getTag();
                        safeQuestionBeanList.remove(index);
                        initSafeQuestion();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is shared with delete and is read back in onActivityResult for
                // QUESTION_QUALITY_UPDATE, so it must be set before the edit screen opens.
                index = (int) v.getTag();
                Intent intent = new Intent(context, AddSafeQuestionActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("safeQuestionBean", safeQuestionBean);
                intent.putExtras(mBundle);
                intent.putExtra("safe", safe);
                startActivityForResult(intent, QUESTION_QUALITY_UPDATE);
            }
        });
        ll_question.addView(itemView);
    }

    /**
     * Full rebuild, used after delete and edit, so tags stay contiguous from 0 and 记录 numbers from
     * 1.
     */
    private void initSafeQuestion() {
        ll_question.removeAllViews();
        for (int i = 0; i < safeQuestionBeanList.size(); i++) {
            addSafeQuestionView(safeQuestionBeanList.get(i));
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> questionMaps = new ArrayList<>();
        List<List<File>> fileLists = new ArrayList<>();
        List<String> fileKeys = new ArrayList<>();
        map.put("title", edit_title.getText().toString().trim());
        map.put("describe", edit_content.getText().toString().trim());
        map.put("check_type_id", "1");
        map.put("head_user", head_user);
        map.put("be_checked_user", be_checked_user);
        map.put("check_date", patrol_date);
        map.put("project_group_id", project_group_id);
        for (int i = 0; i < safeQuestionBeanList.size(); i++) {
            Map<String, String> questionMap = new HashMap<>();
            questionMap.put("question_location", safeQuestionBeanList.get(i).question_location);
            questionMap.put("check_question_type_id", safeQuestionBeanList.get(i).check_question_type_id);
            questionMap.put("question_describe", safeQuestionBeanList.get(i).question_describe);
            // Photos, then voice recordings, then videos go into one group under the same key.
            List<File> fileList = new ArrayList<>();
            if (safeQuestionBeanList.get(i).photoPaths != null && safeQuestionBeanList.get(i).photoPaths.size() > 0) {
                for (int j = 0; j < safeQuestionBeanList.get(i).photoPaths.size(); j++) {
                    fileList.add(new File(safeQuestionBeanList.get(i).photoPaths.get(j).path));
                }
            }
            if (safeQuestionBeanList.get(i).voicePaths != null && safeQuestionBeanList.get(i).voicePaths.size() > 0) {
                for (int j = 0; j < safeQuestionBeanList.get(i).voicePaths.size(); j++) {
                    fileList.add(new File(safeQuestionBeanList.get(i).voicePaths.get(j).path));
                }
            }
            if (safeQuestionBeanList.get(i).videoPaths != null && safeQuestionBeanList.get(i).videoPaths.size() > 0) {
                for (int j = 0; j < safeQuestionBeanList.get(i).videoPaths.size(); j++) {
                    fileList.add(new File(safeQuestionBeanList.get(i).videoPaths.get(j).path));
                }
            }
            // Only questions with at least one file get a file_name. The key is 1-based on the
            // question's position, so with files on the first and third questions only, the keys
            // are files1 and files3 and the second question has no file_name.
            if (fileList.size() > 0) {
                questionMap.put("file_name", "files" + (i + 1));
                fileLists.add(fileList);
                // fileKeys and fileLists are parallel lists: the key at position n names the file
                // group at position n in the multipart request.
                fileKeys.add("files" + (i + 1));
            }
            Log.e("TAG", "fileList" + fileList.size());
            questionMaps.add(questionMap);
        }
        // The signature is always the last file group, under insert_sign. signPath is non-empty
        // here because sending checks it first.
        List<File> files2 = new ArrayList<>();
        files2.add(new File(signPath));
        fileLists.add(files2);
        fileKeys.add("insert_sign");
        Gson gson = new Gson();
        // questions is sent as one JSON array string inside the form fields, not as separate
        // fields.
        String json = gson.toJson(questionMaps);
        map.put("questions", json);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // Any value of safe other than "1", including null, posts to the patrol endpoint.
        String NET = "1".equals(safe) ? ConstantUtils.addJtCheck : ConstantUtils.addJtNewPatrol;
        MultipartRequest multipartRequest = new MultipartRequest(NET, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                Log.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String code = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as text. On success the caller receives RESULT_OK with
                    // this screen's own intent, and the local signature file is deleted before
                    // closing.
                    if ("200".equals(code)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        Util.delelteFile(signPath);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, fileKeys, fileLists, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The token from preferences is sent unchanged as the Authorization header.
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);
    }

    public void initData() {
        tv_project_name.setText(project_group_name);
        tv_unit_name.setText("发起公司：" + unit_name);
        tv_company.setText("发出单位名称：" + unit_name);
        tv_person_name.setText("发起人：" + user_name);
        // Keeps only the first 11 characters of the current time string.
        tv_time.setText("发起时间：" + TimeTools.getCurTime().substring(0, 11));

        // The default inspection date is five days ahead: 432000 seconds is 5 × 86400, added to
        // the current time in seconds.
        String nowTime = "" + (System.currentTimeMillis() / 1000 + 432000);
        patrol_date = TimeTools.createTime(TimeTools.parseTime(nowTime));
        tv_inspection_time.setText("" + TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        UtilLog.e("tag", "logo" + logo);
        bitmapUtils.display(iv_icon, logo);
    }

    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("getUserSignature", arg0.result.toString());
                try {
                    JSONObject json = new JSONObject(arg0.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils = new HttpUtils();
                        if (!StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            // Each download gets a new file name from the current milliseconds,
                            // and any file already at that path is removed first.
                            signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(signPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils.download(signatureInfo.getSignature(), signPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // A failed download clears signPath, so the empty-signature
                                    // check on send applies until a signature is drawn.
                                    signPath = "";
                                }
                            });
                        } else {
                            // When the server holds no stored signature, the user is also sent to
                            // draw one.
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        }
                    } else {
                        // Any errcode other than 200 only shows a toast, and no signature screen
                        // is opened.
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTimePicker() {
        // Cleared on each opening, so confirming without moving the picker uses the current time
        // rather than an earlier choice.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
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
                    patrol_date = selectTime;
                    tv_inspection_time.setText(TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));
                } else {
                    // Confirming without a picker change sets the date to now, not the five-day
                    // default from initData.
                    selectTime = TimeTools.createTime(TimeTools.getCurTime());
                    patrol_date = selectTime;
                    tv_inspection_time.setText(TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));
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
        // The window is dimmed while the picker shows. The dismiss listener restores full alpha
        // for every way of closing, including taps outside.
        Util.setScreenAlpha(NewSafeInspectionActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is set so that, on older Android versions, the outside-touch
        // setting can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewSafeInspectionActivity.this, 1.0f);
            }
        });
    }
}
