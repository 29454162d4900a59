package com.mellania.ejianli.ui.qualitymanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡查详情
 */

public class QualityInspectionDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_top_title;
    private RelativeLayout rl_top;
    private TextView tv_add_question;
    private String token;
    private String user_id;
    private String patrol_id;
    private String model;
    /**
     * Result code shared by adding a question and editing one from the list; either one reloads
     * the detail.
     */
    private static final int ADD_QUESTION = 1;
    private ScrollView scroll_view;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_type;
    private TextView tv_code;
    private TextView tv_inspection_time;
    private TextView tv_charge_name;
    private TextView tv_in_name;
    private TextView tv_be_check;
    private LinearLayout ll_question;
    private TextView tv_finish;
    private LinearLayout ll_inspection_sign;
    private TextView tv_change_hint;
    private RelativeLayout rl_inspection_code;
    /**
     * Result from the check form screen. RESULT_OK leads on to the rectification screen.
     */
    private static final int SIGN_CHECK = 2;
    private static final int TO_SIGN = 3;
    /**
     * Role of the current user in this record: "0" none, "1" type-1 executor, "2" type-2 executor.
     * It is set while setData walks checkUsers.
     */
    private String operator = "0";
    /**
     * 是否是巡检轨迹
     */
    private boolean isguiji = false;

    private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;
    private TextView tv_change_suggestion;
    private ImageView iv_sign;
    private TextView tv_check_company;
    private ImageView iv_sign_photo;
    private RelativeLayout rl_sign;
    private EditText edit_change_content;
    private TextView tv_project_name;
    private RelativeLayout rl_project_name;
    private TextView tv_hint_title;
    private TextView tv_hint_content;
    private TextView tv_hint_type;
    private TextView tv_hint_code;
    private ImageView iv_task_flow;
    private LinearLayout ll_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_inspection_detail, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
        // Only models "1", "2" and "3" relabel the screen; any other value keeps the layout's
        // default text. getData is asynchronous, so setting labels after it does not race with
        // setData.
        if ("1".equals(model)) {
            tv_top_title.setText("巡查详情");
            tv_hint_title.setText("巡检标题：");
            tv_hint_content.setText("巡检描述：");
            tv_hint_type.setText("巡检类型：");
            tv_hint_code.setText("巡检编号：");
        } else if ("2".equals(model)) {
            tv_top_title.setText("检查详情");
            tv_hint_title.setText("检查标题：");
            tv_hint_content.setText("检查描述：");
            tv_hint_type.setText("检查类型：");
            tv_hint_code.setText("检查编号：");
        } else if ("3".equals(model)) {
            tv_top_title.setText("排查详情");
            tv_hint_title.setText("排查标题：");
            tv_hint_content.setText("排查描述：");
            tv_hint_type.setText("排查类型：");
            tv_hint_code.setText("排查编号：");
        }

    }

    private void fetchIntent() {
        patrol_id = getIntent().getStringExtra("patrol_id");
        model = getIntent().getStringExtra("model");
        // token and user_id default to "", so the user_id.equals comparisons in setData and
        // onClick never see null.
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        // Unit of the current user, shown as the checking unit next to the signature.
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        isguiji = getIntent().getBooleanExtra("isguiji", false);
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_add_question = (TextView) findViewById(R.id.tv_add_question);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_inspection_code = (RelativeLayout) findViewById(R.id.rl_inspection_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_inspection_time = (TextView) findViewById(R.id.tv_inspection_time);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        tv_in_name = (TextView) findViewById(R.id.tv_in_name);
        tv_be_check = (TextView) findViewById(R.id.tv_be_check);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        ll_inspection_sign = (LinearLayout) findViewById(R.id.ll_inspection_sign);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        tv_check_company = (TextView) findViewById(R.id.tv_check_company);
        iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        tv_change_hint = (TextView) findViewById(R.id.tv_change_hint);
        edit_change_content = (EditText) findViewById(R.id.edit_change_content);
        tv_change_suggestion = (TextView) findViewById(R.id.tv_change_suggestion);
        tv_hint_title = (TextView) findViewById(R.id.tv_hint_title);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        tv_hint_type = (TextView) findViewById(R.id.tv_hint_type);
        tv_hint_code = (TextView) findViewById(R.id.tv_hint_code);
        iv_task_flow = (ImageView) findViewById(R.id.iv_task_flow);
        // This hides the button before the first load; setData hides it again after each reload.
        if (isguiji) {
            tv_finish.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_add_question.setOnClickListener(this);
        ll_inspection_sign.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        tv_change_suggestion.setOnClickListener(this);
        iv_task_flow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_question:

                Intent intent = new Intent(this, QualityQuestionActivity.class);
                intent.putExtra("patrol_id", patrol_id);
                intent.putExtra("model", model);
                startActivityForResult(intent, ADD_QUESTION);
                break;
            case R.id.ll_inspection_sign:
                // check_form is read from the loaded bean; this row is shown only after data has
                // loaded.
                Intent intent_check = new Intent(this, QualityInspectionHtmlActivity.class);
                intent_check.putExtra("url", patrolDetailBean.check_form);
                intent_check.putExtra("patrol_id", patrol_id);
                startActivityForResult(intent_check, SIGN_CHECK);
                break;
            case R.id.tv_change_suggestion:
                showChangeSuggestion();
                break;
            case R.id.iv_sign:

                // A false result from isOther2Sign means this screen fetches the signature itself.
                // Request code 6666 is the same code handled in onActivityResult. The seal type
                // passed back is ignored, and getSignature runs either way.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int type) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.tv_finish:

                // Status "1": finishing needs at least one question and a signature. setData
                // attaches this listener in status "1" only for operator "1" or "2", and both
                // roles send the same request.
                if ("1".equals(patrolDetailBean.status)) {
                    if (patrolDetailBean.questionLists != null && patrolDetailBean.questionLists.size() > 0) {
                        if (!TextUtils.isEmpty(picPath)) {
                            if ("1".equals(operator)) {
                                finishInspection();

                            } else if ("2".equals(operator)) {
                                finishInspection();
                            }

                        } else {
                            ToastUtils.shortgmsg(context, "当前未签字！");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "至少添加一个问题！");
                    }

                } else if ("2".equals(patrolDetailBean.status)) {
                    // Status "2": only the initiator can send rectification. Selected question ids
                    // are joined with commas; for example, ids 12 and 15 give "12,15". The checks
                    // run in order: at least one selection, then the comment text, then a
                    // signature.
                    if (user_id.equals(patrolDetailBean.insert_user)) {
                        String choose_question_ids = "";
                        for (int i = 0; i < patrolDetailBean.questionLists.size(); i++) {
                            if (patrolDetailBean.questionLists.get(i).isSelected) {
                                if (TextUtils.isEmpty(choose_question_ids)) {
                                    choose_question_ids += patrolDetailBean.questionLists.get(i).patrol_question_id;
                                } else {
                                    choose_question_ids += "," + patrolDetailBean.questionLists.get(i).patrol_question_id;
                                }

                            }
                        }
                        if (TextUtils.isEmpty(choose_question_ids)) {
                            ToastUtils.shortgmsg(context, "至少选择一个问题！");
                        } else {
                            if (TextUtils.isEmpty(edit_change_content.getText().toString().trim())) {
                                ToastUtils.shortgmsg(context, "请输入整改意见！");
                            } else {
                                if (TextUtils.isEmpty(picPath)) {
                                    ToastUtils.shortgmsg(context, "当前未签字！");
                                } else {
                                    sendSign(choose_question_ids);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_task_flow:
                Intent intent_taskFlow = new Intent(this, InspectionTaskFlowActivity.class);
                intent_taskFlow.putExtra("patrol_id", patrol_id);
                startActivity(intent_taskFlow);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_QUESTION && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == SIGN_CHECK && resultCode == RESULT_OK) {
            // A signed check form moves the flow to the rectification screen. This screen closes
            // so going back does not return to a stale state.
            Intent intent = new Intent(this, QualityChangeActivity.class);
            intent.putExtra("patrol_id", patrol_id);
            startActivity(intent);
            finish();
        } else if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            // RESULT_OK from BaseSignatureActivity is expected to carry the local file path under
            // "path".
            picPath = data.getStringExtra("path");
            Log.e("TAG", picPath + "");
            Glide.with(context).load(Uri.parse("file://" + picPath))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_sign_photo);
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            // For request 6666, the returned value is resolved into a local signature path
            // asynchronously. picPath is set only when the callback fires.
            String tokenPath = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenPath, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String tokenSign) {
                    picPath = tokenSign;
                    Glide.with(context).load(Uri.parse("file://" + picPath))
                            .placeholder(R.drawable.ic_photo_loading)
                            .error(R.drawable.ic_photo_loading)
                            .into(iv_sign_photo);
                }
            });
        }
    }

    private AlertDialog alertDialog;
    private Window window;

    /**
     * 巡检结束
     */
    private void finishInspection() {
        // The token is read again at submit time instead of using the field loaded in fetchIntent.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addJtPatrolSign;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("patrol_id", patrol_id);
        params.addBodyParameter("status", "1");
        // picPath is non-empty here, because onClick checks for a signature before calling this.
        params.addBodyParameter("sign", new File(picPath));

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The signature has been used, so it is cleared; a later submission needs
                        // a new one.
                        picPath = "";
                        ToastUtils.shortgmsg(context, "提交成功！");
                        getData();
                        // Each model maps to its own track code: "1" to "22", "2" to "28",
                        // anything else to "23". The screen closes only after the track callback
                        // fires.
                        if (model.equals("1")) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "22", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {
                                    finish();
                                }
                            });
                        } else if (model.equals("2")) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "28", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {
                                    finish();
                                }
                            });
                        } else {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "23", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {
                                    finish();
                                }
                            });
                        }
                        // The signature preview is cleared right away, whether or not the track
                        // callback has already closed the screen.
                        iv_sign_photo.setBackground(null);
                        iv_sign_photo.setImageDrawable(null);
                    } else {
                        // A non-200 errcode puts the page into the retry state, and onReloadClick
                        // then reloads the data.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendSign(String choose_question_ids) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addJtPatrolSign;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("patrol_id", patrol_id);
        // Status "2" sends the initiator's rectification comment and the chosen question ids along
        // with the signature.
        params.addBodyParameter("status", "2");
        params.addBodyParameter("sign", new File(picPath));
        params.addBodyParameter("recheck_idea", edit_change_content.getText().toString().trim());
        params.addBodyParameter("choose_question_ids", "" + choose_question_ids);

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "提交成功！");
                        getData();
                        picPath = "";
                        iv_sign_photo.setBackground(null);
                        iv_sign_photo.setImageDrawable(null);
                        // In sendSign, the track callback closes the screen only when model is not
                        // "1" or "2". For models "1" and "2" the screen stays open and shows the
                        // reloaded data.
                        if (model.equals("1")) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "22", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {

                                }
                            });
                        } else if (model.equals("2")) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "28", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {

                                }
                            });
                        } else {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "23", patrol_id, patrolDetailBean.titile, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean se) {
                                    finish();
                                }
                            });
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        // Shows the loading state; success moves to loaded, and failure or a non-200 errcode moves
        // to the retry state.
        loadStart();

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getJtPatrolDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_id", patrol_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The detail object arrives as a JSON string inside "msg" and is parsed a
                        // second time into the bean.
                        QualityInspectionDetailBean inspectionDetailBean = JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
                        patrolDetailBean = inspectionDetailBean.patrolDetails;
                        setData();

                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        tv_name.setText("" + patrolDetailBean.insert_unit_name);
        tv_person_name.setText("发起人：" + patrolDetailBean.insert_user_name);
        if (!TextUtils.isEmpty(patrolDetailBean.insert_time)) {
            tv_time.setText("发起时间：" + TimeTools.parseTime(patrolDetailBean.insert_time, TimeTools.ZI_YMD));
        } else {
            tv_time.setText("发起时间：");
        }
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(iv_icon, patrolDetailBean.insert_unit_img);
        // A project_group_id of empty or "0" means no project group, so that row is hidden.
        if (TextUtils.isEmpty(patrolDetailBean.project_group_id) || "0".equals(patrolDetailBean.project_group_id)) {
            rl_project_name.setVisibility(View.GONE);
        } else {
            rl_project_name.setVisibility(View.VISIBLE);
            tv_project_name.setText(patrolDetailBean.project_group_name);
        }
        tv_title.setText(patrolDetailBean.titile);
        tv_content.setText(patrolDetailBean.describe);
        if ("1".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("巡查");
        } else if ("2".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("综合检查");
        } else if ("3".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("专项检查");
        }

        tv_code.setText(patrolDetailBean.patrol_number);
        // An empty patrol_date leaves the inspection time as it was instead of parsing an empty
        // value.
        if (!TextUtils.isEmpty(patrolDetailBean.patrol_date)) {
            tv_inspection_time.setText(TimeTools.parseTime(patrolDetailBean.patrol_date, TimeTools.ZI_YMD));
        }

        // Only the first type-1 entry counts: it sets tv_charge_name and the loop stops. With no
        // type-1 entry, the field keeps its earlier text and operator keeps its earlier value.
        for (int i = 0; i < patrolDetailBean.checkUsers.size(); i++) {
            if ("1".equals(patrolDetailBean.checkUsers.get(i).excutor_type)) {
                if (user_id.equals(patrolDetailBean.checkUsers.get(i).excutor_id)) {
                    operator = "1";
                }
                tv_charge_name.setText(patrolDetailBean.checkUsers.get(i).excutor_name);
                break;
            }
        }
        String in_name = "";
        // Every type-2 entry is listed, with names joined by commas; for example, "A" then "B"
        // gives "A,B". A match here can replace an operator of "1" set by the loop above.
        for (int i = 0; i < patrolDetailBean.checkUsers.size(); i++) {

            if ("2".equals(patrolDetailBean.checkUsers.get(i).excutor_type)) {

                if (user_id.equals(patrolDetailBean.checkUsers.get(i).excutor_id)) {
                    if(!"2".equals(patrol_id)){
                        operator = "2";
                    }
                }
                if (TextUtils.isEmpty(in_name)) {
                    in_name += patrolDetailBean.checkUsers.get(i).excutor_name;
                } else {
                    in_name += "," + patrolDetailBean.checkUsers.get(i).excutor_name;
                }
            }
        }
        tv_in_name.setText("" + in_name.toString());

        tv_be_check.setText(patrolDetailBean.be_patrol_user_name);
        // These three views are hidden first so each reload starts from the same state. The status
        // branches below then reveal only what applies.
        rl_sign.setVisibility(View.GONE);
        tv_change_hint.setVisibility(View.GONE);
        edit_change_content.setVisibility(View.GONE);
        if ("1".equals(patrolDetailBean.status)) {

            tv_add_question.setVisibility(View.GONE);
            tv_finish.setText("待检查");
            tv_finish.setVisibility(View.VISIBLE);
            // By default the button is a gray status label with no listener attached here. Only
            // the roles handled below turn it into a red action with a click listener.
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            if ("1".equals(operator)) {
                rl_sign.setVisibility(View.VISIBLE);
                // Both executor roles sign under the current user's unit and can add questions;
                // the button reads "完成" for role "1" and "提交" for role "2".
                tv_check_company.setText("检查单位：" + unit_name);
                tv_add_question.setVisibility(View.VISIBLE);
                tv_finish.setOnClickListener(this);
                tv_finish.setText("完成");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
            } else if ("2".equals(operator)) {
                rl_sign.setVisibility(View.VISIBLE);
                tv_check_company.setText("检查单位：" + unit_name);
                tv_add_question.setVisibility(View.VISIBLE);
                tv_finish.setOnClickListener(this);
                tv_finish.setText("提交");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
            }
            // The initiator can add questions in status "1" even without an executor role.
            if (user_id.equals(patrolDetailBean.insert_user)) {
                tv_add_question.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(patrolDetailBean.status)) {

            tv_add_question.setVisibility(View.GONE);
            tv_finish.setText("检查待确认");
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            if (user_id.equals(patrolDetailBean.insert_user)) {
                tv_finish.setOnClickListener(this);
                tv_finish.setText("发送整改");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_change_hint.setVisibility(View.VISIBLE);
                edit_change_content.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                tv_check_company.setText("检查单位：" + unit_name);
            }
        } else if ("3".equals(patrolDetailBean.status)) {
            tv_add_question.setVisibility(View.GONE);
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setText("检查待签字");
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            // In status "3", the user being checked does not see the label at all.
            if (user_id.equals(patrolDetailBean.be_patrol_user)) {
                tv_finish.setVisibility(View.GONE);
            }
        } else if ("4".equals(patrolDetailBean.status)) {

            tv_add_question.setVisibility(View.GONE);
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setText("待处理");
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            // The check form entry appears only in status "4" and only when a form URL exists. Its
            // click handler reads check_form from the loaded bean.
            if (!TextUtils.isEmpty(patrolDetailBean.check_form)) {
                ll_inspection_sign.setVisibility(View.VISIBLE);
            } else {
                ll_inspection_sign.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(patrolDetailBean.rectification_idea)) {
                tv_change_suggestion.setVisibility(View.VISIBLE);
            } else {
                tv_change_suggestion.setVisibility(View.GONE);
            }
        }

        // The list is cleared before rebuilding so reloads do not append duplicate rows.
        if (patrolDetailBean.questionLists != null && patrolDetailBean.questionLists.size() > 0) {
            ll_question.removeAllViews();
            for (int i = 0; i < patrolDetailBean.questionLists.size(); i++) {
                addQuestionItem(patrolDetailBean.questionLists.get(i), i);
            }
        } else {
            ll_question.removeAllViews();
        }
        // setData makes tv_finish visible in every status branch, so the track view must hide it
        // again after each reload.
        if (isguiji) {
            tv_finish.setVisibility(View.GONE);
        }
    }

    private void addQuestionItem(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean questionBean, int num) {
        // Selection is reset on every rebuild, so choices made before a reload are lost and must
        // be made again.
        questionBean.isSelected = false;
        View view = View.inflate(context, R.layout.item_question, null);
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        TextView tv_locate = (TextView) view.findViewById(R.id.tv_locate);
        ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
        final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);

        // Row labels are 1-based; for example, index 0 shows "记录1".
        tv_position.setText("记录" + (num + 1));
        tv_locate.setText("【" + questionBean.insert_user_name + "】" + questionBean.location);

        // The selection box replaces the arrow only when the initiator is confirming in status
        // "2"; only then do the selections feed choose_question_ids.
        if ("2".equals(patrolDetailBean.status) && user_id.equals(patrolDetailBean.insert_user)) {
            iv_more.setVisibility(View.GONE);
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
        }

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionBean.isSelected) {
                    iv_select.setSelected(false);
                    questionBean.isSelected = false;
                } else {
                    iv_select.setSelected(true);
                    questionBean.isSelected = true;
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, QualityQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", questionBean);
                intent.putExtras(bundle);
                intent.putExtra("model", model);
                // The question screen gets operator "1" and a result request in two cases: for the
                // initiator in status "2", or for the question's author in status "1". A RESULT_OK
                // under ADD_QUESTION reloads this page.
                if (user_id.equals(patrolDetailBean.insert_user) && "2".equals(patrolDetailBean.status)) {
                    intent.putExtra("operator", "1");
                    startActivityForResult(intent, ADD_QUESTION);
                } else if (user_id.equals(questionBean.insert_user) && "1".equals(patrolDetailBean.status)) {
                    intent.putExtra("operator", "1");
                    startActivityForResult(intent, ADD_QUESTION);
                } else {
                    startActivity(intent);
                }

            }
        });
        ll_question.addView(view);
    }

    /**
     * 获取签名
     */
    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // If the saved signature cannot be fetched, the user draws one instead. The result
                // returns under TO_SIGN.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);

                        final HttpUtils httpUtils = new HttpUtils();
                        // An empty signature URL means the user has no stored signature, so a new
                        // one is drawn.
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // picPath is set before the download finishes, with a timestamped file
                            // name so each fetch writes a fresh file. A leftover file at that path
                            // is deleted first.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {

                                    Glide.with(context).load(Uri.parse("file://" + picPath))
                                            .placeholder(R.drawable.ic_photo_loading)
                                            .error(R.drawable.ic_photo_loading)
                                            .into(iv_sign_photo);

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Clearing picPath makes the finish checks report "unsigned"
                                    // until the hand-drawn signature comes back under TO_SIGN.
                                    picPath = "";
                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        // With an EditText as its view, AlertDialog does not block the soft keyboard for its
        // window. setContentView later replaces this content.
        EditText editText = new EditText(context);
        alertDialog.setView(editText);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        ViewGroup.LayoutParams param = alertDialog.getWindow().getAttributes();
        // The dialog is the screen width minus 60dp. For example, if dip2px gives 180 px on a 1080
        // px screen, the width is 900 px. The size is set after show() because the window
        // attributes are applied to a shown dialog.
        param.width = d.getWidth() - Util.dip2px(context, 60.0F);
        alertDialog.getWindow().setAttributes((WindowManager.LayoutParams) param);
        window = alertDialog.getWindow();
    }

    private void showChangeSuggestion() {
        this.initTotal();
        // The dialog built by initTotal is reused here, and its content is swapped for the
        // suggestion layout.
        window.setContentView(R.layout.pw_change_suggestion);

        TextView tv_user_name = (TextView) window.findViewById(R.id.tv_user_name);
        TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);

        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);

        tv_user_name.setText(patrolDetailBean.insert_user_name);
        tv_content.setText(patrolDetailBean.rectification_idea);
        // A missing sign_time shows a blank date instead of calling the parser on an empty value.
        if (!TextUtils.isEmpty(patrolDetailBean.sign_time)) {

            tv_time.setText(TimeTools.parseTime(patrolDetailBean.sign_time, TimeTools.BAR_YMD));
        } else {
            tv_time.setText("");
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Local path of the signature image; null or empty means unsigned. It is cleared after each
     * successful submission.
     */
    private String picPath;
    private String unit_name;
}
