package com.mellania.ejianli.ui.qualitymanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.mellania.ejianli.bean.InspectionPlanBean;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量安全具体整改详情的界面
 *
 */
public class QualityChangeDetailActivity extends BaseActivity {

    /**
     * Request codes for onActivityResult. They must stay distinct from each other and from 6666,
     * which the ChongQingSign flow uses, because results are told apart only by this number.
     */
    private static final int SIGN_CHECK = 1;
    private static final int CHANGE_QUESTION = 2;

    private static final int TO_SIGN = 3;

    private LinearLayout ll_all;

    private TextView tv_top_title;

    private RelativeLayout rl_top;
    private ImageView iv_back;

    private ScrollView scroll_view;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;

    private TextView tv_title;
    private TextView tv_content;

    private TextView tv_type;

    private TextView tv_code;
    private TextView tv_change_time;
    private TextView tv_charge_name;
    private TextView tv_in_name;
    private LinearLayout ll_question;

    private LinearLayout ll_inspection_sign;

    private TextView tv_finish;

    private LinearLayout ll_change_sign;

    private TextView tv_project_name;
    private RelativeLayout rl_project_name;

    private TextView tv_change_suggestion;

    private LinearLayout ll_plan;

    private TextView tv_bottom_hint;
    private EditText edit_bottom_content;
    private RelativeLayout rl_sign;
    private TextView tv_bottom_company;
    private TextView tv_bottom_user_name;
    private ImageView iv_sign_photo;

    private ImageView iv_sign;

    private TextView tv_hint_type;

    private ImageView iv_task_flow;
    private RelativeLayout rl_inspection_code;


    private String patrol_id;
    //这个是来的是哪个模块的标识
    private String model;
    private String token;
    private String user_id;
    private String unit_name;
    /**
     * Assigned only in setData, and never cleared there, so the last matching loop wins. It
     * decides which action tv_finish offers and is passed on to the question screen.
     */
    private String operator;// 1:整改责任人 2:整改人 3:复查责任人

    private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;

    //整改的详情图片
    private InspectionPlanBean inspectionPlanBean;

    private List<String> downPathList = new ArrayList<>();

    private boolean isguiji = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_change_detail, R.id.rl_top, R.id.scroll_view);
        // Order matters: fetchIntent fills isguiji and the ids that bindViews and both requests
        // rely on. The two requests run independently, and either one may answer first.
        fetchIntent();
        bindViews();
        setListener();
        getData();
        getPlanData();
        // model "1", "2" or "3" picks the type label; any other value keeps the layout default.
        if ("1".equals(model))
        {
            tv_hint_type.setText("巡检类型：");
        }else if ("2".equals(model))
        {
            tv_hint_type.setText("检查类型：");
        }else if ("3".equals(model))
        {
            tv_hint_type.setText("排查类型：");
        }
    }

    private void fetchIntent() {
        patrol_id = getIntent().getStringExtra("patrol_id");
        model = getIntent().getStringExtra("model");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");

         // Must be read before bindViews, which hides tv_finish when this flag is set.
         isguiji = getIntent().getBooleanExtra("isguiji", false);
    }

    private void bindViews() {

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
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
        tv_change_time = (TextView) findViewById(R.id.tv_change_time);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        tv_in_name = (TextView) findViewById(R.id.tv_in_name);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        ll_inspection_sign = (LinearLayout) findViewById(R.id.ll_inspection_sign);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        ll_change_sign = (LinearLayout) findViewById(R.id.ll_change_sign);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);

        tv_change_suggestion = (TextView) findViewById(R.id.tv_change_suggestion);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        tv_bottom_hint = (TextView) findViewById(R.id.tv_bottom_hint);
        edit_bottom_content = (EditText) findViewById(R.id.edit_bottom_content);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        tv_bottom_company = (TextView) findViewById(R.id.tv_bottom_company);
        tv_bottom_user_name = (TextView) findViewById(R.id.tv_bottom_user_name);
        iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        tv_hint_type = (TextView) findViewById(R.id.tv_hint_type);
        iv_task_flow = (ImageView) findViewById(R.id.iv_task_flow);

        // 如果是轨迹过来的 那么不显示审批按钮
        if (isguiji){
            // A screen opened from the track view never shows the action button.
            tv_finish.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_plan.setOnClickListener(this);
        ll_inspection_sign.setOnClickListener(this);
        ll_change_sign.setOnClickListener(this);
        tv_change_suggestion.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        iv_task_flow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sign:
                // 6666 is the request code matched in onActivityResult for the tokenSign result;
                // keep the two in step. The number passed to backNum is not used.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.iv_task_flow:
                Intent videoIntent = new Intent(this, InspectionTaskFlowActivity.class);
                videoIntent.putExtra("patrol_id", patrol_id);
                startActivity(videoIntent);
                break;
            case R.id.ll_change_sign:
                Intent intent1 = new Intent(this, QualityInspectionHtmlActivity.class);
                // This is the only launch that returns under SIGN_CHECK, which triggers a reload.
                intent1.putExtra("url", patrolDetailBean.rectification_form);
                intent1.putExtra("patrol_id", patrol_id);
                intent1.putExtra("type", "2");
                startActivityForResult(intent1, SIGN_CHECK);
                break;
            case R.id.ll_inspection_sign:
                Intent intent2 = new Intent(this, QualityInspectionHtmlActivity.class);
                intent2.putExtra("url", patrolDetailBean.check_form);
                intent2.putExtra("patrol_id", patrol_id);
                startActivity(intent2);
                break;
            case R.id.ll_plan:
                // A single attachment opens directly by its type. Several attachments open the
                // list screen with all of them.
                if (inspectionPlanBean.mimes.size() == 1) {
                    final InspectionPlanBean.PlanMimeBean tempBean = inspectionPlanBean.mimes.get(0);
                    String mime = tempBean.mime;
                    String type = tempBean.type;
                    if ("1".equals(type)) {
                        List<String> pathList=new ArrayList<>();
                        pathList.add(mime);
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imgPath", (Serializable) pathList);
                        bundle.putInt("startIndex", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("2".equals(type)) {// 播放视频，要调用系统的播放器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if ("3".equals(type)) {// 播放音频 ，要调用系统的播放器
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mime));
                        Util.openSanfangIntent(context, intent);
                    } else if ("7".equals(type) || "8".equals(type)) {//网页、 在线编辑地址
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", mime);
                        intent.putExtra("title", "网页浏览");
                        startActivity(intent);

                    } else if ("5".equals(type))// pdf
                    {
                        Intent intent = new Intent(context, BasePDFActivity.class);
                        intent.putExtra("url_path", mime);
                        intent.putExtra("pdf_name", tempBean.name);
                        startActivity(intent);
                    } else if ("4".equals(type))// word
                    {
                        // word格式的文件需要先下载下来之后再用intent调用

                        HttpUtils httpUtils = new HttpUtils();
                        // Creates the download folder on first use.
                        File file = new File(UtilVar.FILE_PARENT_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Delete any earlier copy first. The download below is started with resume
                        // enabled, so a leftover partial file with this name would be continued
                        // rather than fetched again from the start.
                        final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(mime);
                        File file2 = new File(downPath);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();
                        httpUtils.download(mime, downPath,
                                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                                false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {

                                        // Recorded so onDestroy removes the downloaded file when
                                        // this screen closes.
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // NEW_TASK lets the viewer be started from this callback.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri uri = Uri.fromFile(new File(downPath));
                                        intent.setDataAndType(uri, "application/msword");
                                        Util.openSanfangIntent(context, intent);
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }
                                });

                    } else {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mime));
                        Util.openSanfangIntent(context, intent);
                    }
                } else {
                    Intent intent = new Intent(this, InspectionPlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mimes", (Serializable) inspectionPlanBean.mimes);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_change_suggestion:
                showChangeSuggestion();
                break;
            // tv_finish is not registered in setListener. setData attaches the listener only when
            // the current user may act in the current status, so clicks arrive here only in that
            // case.
            case R.id.tv_finish: {
                if ("5".equals(patrolDetailBean.status)) {
                    // In status 5 the rectification owner (operator "1") may finish only when
                    // every question record has a rectification_user.
                    if ("1".equals(operator) && patrolDetailBean.questionLists != null && patrolDetailBean.questionLists.size() > 0) {
                        for (int i = 0; i < patrolDetailBean.questionLists.size(); i++) {
                            if (TextUtils.isEmpty(patrolDetailBean.questionLists.get(i).rectification_user)) {
                                // Uses a 1-based number so it matches the "记录N" labels built in
                                // addQuestionItem.
                                ToastUtils.shortgmsg(context, "记录" + (i + 1) + "未完成整改！");
                                return;
                            }
                        }
                    }
                    // picPath is filled by the TO_SIGN result, the 6666 signing flow or the
                    // downloaded stored signature; finishChange uploads it as a file.
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.shortgmsg(context, "当前未签字！");
                        return;
                    }
                    finishChange(patrolDetailBean.status);
                } else if ("6".equals(patrolDetailBean.status)) {
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.shortgmsg(context, "当前未签字！");
                        return;
                    }
                    finishChange(patrolDetailBean.status);


                } else if ("7".equals(patrolDetailBean.status)) {
                    // Status 7 also requires a non-blank review opinion, which finishChange sends
                    // as recheck_idea.
                    if (TextUtils.isEmpty(edit_bottom_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请输入复查意见！");
                        return;
                    }
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.shortgmsg(context, "当前未签字！");
                        return;
                    }
                    finishChange(patrolDetailBean.status);

                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sub-screens may change the patrol, so the details are reloaded when they return OK.
        if (requestCode == SIGN_CHECK && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == CHANGE_QUESTION && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            // Path of a locally saved signature image, loaded through a file URI.
            picPath = data.getStringExtra("path");
            Glide.with(context)
                    .load(Uri.parse("file://" + picPath))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_sign_photo);

        }else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String token = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, token, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String str) {
                    picPath = str;
                    Glide.with(context)
                            .load(Uri.parse("file://" + picPath))
                            .placeholder(R.drawable.ic_photo_loading)
                            .error(R.drawable.ic_photo_loading)
                            .into(iv_sign_photo);
                }
            });

        }
    }

    //获取整改详情图片
    private void getPlanData() {
        String getJtPatrolMimes = ConstantUtils.getJtPatrolMimes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("patrol_id", patrol_id);
        requestParams.addQueryStringParameter("type", "2");
        httpUtils.send(HttpRequest.HttpMethod.GET, getJtPatrolMimes, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                        try {
                            JSONObject jsontemp = new JSONObject(responseInfo.result);
                            String errcode = jsontemp.getString("errcode");
                            String msg = jsontemp.getString("msg");
                            // On any errcode other than "200", ll_plan keeps its current
                            // visibility.
                            if (errcode.equals("200")) {
                                inspectionPlanBean = JsonUtils.ToGson(msg, InspectionPlanBean.class);
                                if (inspectionPlanBean.mimes != null && inspectionPlanBean.mimes.size() > 0) {
                                    // ll_plan is shown only when at least one attachment exists,
                                    // so the click branch below always sees one or more mimes.
                                    ll_plan.setVisibility(View.VISIBLE);
                                } else {
                                    ll_plan.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

        );
    }


    private void getData() {
        loadStart();
        String getJtPatrolDetails = ConstantUtils.getJtPatrolDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("patrol_id", patrol_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getJtPatrolDetails, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                        // loadSuccess is called before parsing, so a non-200 reply switches to
                        // loadNonet afterwards. A JSON error is only printed, and the previous
                        // details stay on screen.
                        loadSuccess();
                        try {
                            JSONObject jsontemp = new JSONObject(responseInfo.result);
                            String errcode = jsontemp.getString("errcode");
                            String msg = jsontemp.getString("msg");
                            if (errcode.equals("200")) {
                                QualityInspectionDetailBean qualityInspectionDetailBean =
                                        JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
                                patrolDetailBean = qualityInspectionDetailBean.patrolDetails;

                                setData();
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

        );
    }

    private void setData() {
        // String concatenation turns a null unit name into the text "null".
        tv_name.setText("" + patrolDetailBean.rectification_insert_unit_name);
        tv_person_name.setText("整改发起人：" + patrolDetailBean.rectification_insert_user_name);

        if (!TextUtils.isEmpty(patrolDetailBean.rectification_insert_time)) {
            // An empty time still shows the label, with no date after it.
            tv_time.setText("整改发起时间：" + TimeTools.parseTime(patrolDetailBean.rectification_insert_time, TimeTools.ZI_YMD));
        } else {
            tv_time.setText("整改发起时间：");
        }

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(iv_icon, patrolDetailBean.rectification_insert_unit_img);
        // The project row is hidden when project_group_id is empty or "0".
        if (TextUtils.isEmpty(patrolDetailBean.project_group_id) || "0".equals(patrolDetailBean.project_group_id)) {
            rl_project_name.setVisibility(View.GONE);
        } else {
            rl_project_name.setVisibility(View.VISIBLE);
            tv_project_name.setText(patrolDetailBean.project_group_name);
        }

        tv_title.setText(patrolDetailBean.rectification_titile);
        tv_content.setText(patrolDetailBean.rectification_describe);
        // patrol_type values other than "1" to "3" leave tv_type unchanged.
        if ("1".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("巡查");
        } else if ("2".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("综合检查");
        } else if ("3".equals(patrolDetailBean.patrol_type)) {
            tv_type.setText("专项检查");
        }
        tv_code.setText(patrolDetailBean.rectification_number);
        if (!TextUtils.isEmpty(patrolDetailBean.rectification_time)) {
            tv_change_time.setText(TimeTools.parseTime(patrolDetailBean.rectification_time, TimeTools.ZI_YMD));
        }

        // Only the first excutor_type "1" user is shown and checked; the loop stops at it.
        for (int i = 0; i < patrolDetailBean.rectificationUsers.size(); i++) {
            if ("1".equals(patrolDetailBean.rectificationUsers.get(i).excutor_type)) {
                if (user_id.equals(patrolDetailBean.rectificationUsers.get(i).excutor_id)) {
                    operator = "1";
                }
                tv_charge_name.setText(patrolDetailBean.rectificationUsers.get(i).excutor_name);
                break;
            }
        }
        String names = "";
        // Joins every excutor_type "2" user into one comma-separated line. For example, users A
        // then B give "A,B". This loop runs after the type "1" loop, so a user matching both ends
        // with operator "2".
        for (int i = 0; i < patrolDetailBean.rectificationUsers.size(); i++) {
            if ("2".equals(patrolDetailBean.rectificationUsers.get(i).excutor_type)) {
                // The operator "2" match also depends on patrol_id not being "2".
                if (user_id.equals(patrolDetailBean.rectificationUsers.get(i).excutor_id)&& !"2".equals(patrol_id)) {
                    operator = "2";
                }
                if (TextUtils.isEmpty(names)) {
                    names += patrolDetailBean.rectificationUsers.get(i).excutor_name;
                } else {
                    names += "," + patrolDetailBean.rectificationUsers.get(i).excutor_name;
                }
            }
        }

        // Runs last, so in status 7 a match on the first check user of type "1" overrides any
        // operator set by the loops above.
        if ("7".equals(patrolDetailBean.status)) {
            for (int i = 0; i < patrolDetailBean.checkUsers.size(); i++) {
                if ("1".equals(patrolDetailBean.checkUsers.get(i).excutor_type)) {
                    if (user_id.equals(patrolDetailBean.checkUsers.get(i).excutor_id)) {
                        operator = "3";
                    }
                    break;
                }
            }
        }
        tv_in_name.setText("" + names.toString());

        if (!TextUtils.isEmpty(patrolDetailBean.rectification_idea)) {
            tv_change_suggestion.setVisibility(View.VISIBLE);
        } else {
            tv_change_suggestion.setVisibility(View.GONE);
        }
        // These controls are hidden first and then re-shown per status, because setData runs again
        // on every reload and must not keep the controls of the previous state.
        tv_bottom_hint.setVisibility(View.GONE);
        edit_bottom_content.setVisibility(View.GONE);
        rl_sign.setVisibility(View.GONE);

        // Each status shows a grey label for other users. The red action text and the signing area
        // appear only for the role that may act.
        if ("5".equals(patrolDetailBean.status)) {
            tv_finish.setText("待整改");

            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            if ("1".equals(operator)) {
                tv_finish.setOnClickListener(this);
                tv_finish.setText("完成整改");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
                rl_sign.setVisibility(View.VISIBLE);
                tv_bottom_company.setText("整改单位：" + unit_name);
                tv_bottom_user_name.setText("整改责任人：");

            } else if ("2".equals(operator)) {
                tv_finish.setOnClickListener(this);
                tv_finish.setText("提交签字");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
                rl_sign.setVisibility(View.VISIBLE);
                tv_bottom_company.setText("整改单位：" + unit_name);
                tv_bottom_user_name.setText("整改人员：");
            }
        } else if ("6".equals(patrolDetailBean.status)) {
            tv_finish.setText("整改待确认");
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            // In status 6 the action belongs to the user who raised the rectification, not to any
            // operator role.
            if (user_id.equals(patrolDetailBean.rectification_insert_user)) {
                tv_finish.setOnClickListener(this);
                tv_finish.setText("确定整改");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
                rl_sign.setVisibility(View.VISIBLE);
                tv_bottom_company.setText("整改单位：" + unit_name);
                tv_bottom_user_name.setText("整改发起人：");
            }
        } else if ("7".equals(patrolDetailBean.status)) {
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setText("待复查");
            tv_finish.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            if ("3".equals(operator)) {
                tv_finish.setOnClickListener(this);
                tv_finish.setText("复查完成");
                tv_finish.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_bottom_hint.setVisibility(View.VISIBLE);
                edit_bottom_content.setVisibility(View.VISIBLE);
                rl_sign.setVisibility(View.VISIBLE);
                tv_bottom_hint.setText("复查意见");
                tv_bottom_company.setText("复查单位：" + unit_name);
                tv_bottom_user_name.setText("复查责任人：");
            }
        } else if ("8".equals(patrolDetailBean.status)) {
            // Status 8 is final: no listener and no signing area.
            tv_finish.setVisibility(View.VISIBLE);
            tv_finish.setText("已销项");
            tv_finish.setBackgroundColor(getResources().getColor(R.color.btn_blue_normal));
        }


        if (patrolDetailBean.questionLists != null && patrolDetailBean.questionLists.size() > 0) {
            // Cleared before re-adding, so a reload does not duplicate the question rows.
            ll_question.removeAllViews();
            for (int i = 0; i < patrolDetailBean.questionLists.size(); i++) {
                addQuestionItem(patrolDetailBean.questionLists.get(i), i);
            }
        } else {
            ll_question.removeAllViews();
        }

        // The inspection template row is shown only when check_form has a value.
        if (!TextUtils.isEmpty(patrolDetailBean.check_form)) {
            // 显示模板
            ll_inspection_sign.setVisibility(View.VISIBLE);
        } else {
            // 隐藏模板
            ll_inspection_sign.setVisibility(View.GONE);
        }
        // setData always hides the change-sign row, so the SIGN_CHECK flow is only reachable if
        // something makes the row visible again.
        ll_change_sign.setVisibility(View.GONE);

        // Repeated here because the status branches above make tv_finish visible again on each
        // load.
        if (isguiji){
            tv_finish.setVisibility(View.GONE);
        }
    }


    private void addQuestionItem(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean questionBean, int position) {
        // The selection state is reset on every rebuild. The select toggle is hidden here, so rows
        // only open the detail screen.
        questionBean.isSelected = false;
        View root = View.inflate(context, R.layout.item_question, null);
        TextView tv_position = (TextView) root.findViewById(R.id.tv_position);
        TextView tv_locate = (TextView) root.findViewById(R.id.tv_locate);
        ImageView iv_more = (ImageView) root.findViewById(R.id.iv_more);
        final ImageView iv_select = (ImageView) root.findViewById(R.id.iv_select);

        // Numbering is 1-based, for example the first record shows "记录1".
        tv_position.setText("记录" + (position + 1));
        // Shows the rectifying user once one is set; otherwise shows the user who recorded the
        // question.
        if (TextUtils.isEmpty(questionBean.rectification_user)) {
            tv_locate.setText("【" + questionBean.insert_user_name + "】" + questionBean.location);
        } else {
            tv_locate.setText("【" + questionBean.rectification_user_name + "】" + questionBean.location);
        }
        iv_more.setVisibility(View.VISIBLE);
        iv_select.setVisibility(View.GONE);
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


        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, QualityQsChangeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", questionBean);
                intent.putExtras(bundle);
                // The question screen gets the role, module and status computed here. It returns
                // under CHANGE_QUESTION, which triggers a reload.
                intent.putExtra("operator", operator);
                intent.putExtra("model", model);
                intent.putExtra("status", patrolDetailBean.status);
                startActivityForResult(intent, CHANGE_QUESTION);
            }
        });

        ll_question.addView(root);
    }

    //签字提交
    private void finishChange(String status) {
        // Rereads the token from preferences with a null default instead of using the field.
        String token = SpUtils.getInstance(context).get("token", null);
        String addJtPatrolSign = ConstantUtils.addJtPatrolSign;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addBodyParameter("patrol_id", patrol_id);
        requestParams.addBodyParameter("status", status);
        // Callers check that picPath is non-empty before calling.
        requestParams.addBodyParameter("sign", new File(picPath));
        // recheck_idea is sent only for status 7; the other statuses send just the signature.
        if ("7".equals(status)) {
            requestParams.addBodyParameter("recheck_idea", edit_bottom_content.getText().toString().trim());
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, addJtPatrolSign, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsontemp = new JSONObject(responseInfo.result);
                    String errcode = jsontemp.getString("errcode");
                    String msg = jsontemp.getString("msg");
                    if (errcode.equals("200")) {
                        // The signature is cleared after success, so the next action needs a new
                        // one. getData then rebuilds the buttons for the new status.
                        picPath = "";
                        getData();
                        iv_sign_photo.setBackground(null);
                        iv_sign_photo.setImageDrawable(null);
                        ToastUtils.shortgmsg(context, "提交成功！");
                        // model chooses the track code. Only the last branch closes this screen,
                        // and only once the track callback returns.
                        if (model.equals("1")) {
                            String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, projectGroupId, "22", patrol_id, patrolDetailBean.rectification_titile,
                                    new AddTrackCallBack() {
                                        @Override
                                        public void finishNow(boolean isSuccess) {

                                        }
                                    }
                            );
                        } else if (model.equals("2")) {
                            String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, projectGroupId, "28", patrol_id, patrolDetailBean.rectification_titile,
                                    new AddTrackCallBack() {
                                        @Override
                                        public void finishNow(boolean isSuccess) {

                                        }
                                    }
                            );
                        } else {
                            String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, projectGroupId, "23", patrol_id, patrolDetailBean.rectification_titile,
                                    new AddTrackCallBack() {
                                        @Override
                                        public void finishNow(boolean isSuccess) {

                                            finish();

                                        }
                                    }
                            );
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("tag", "" + msg.toString());
                dialog.dismiss();
            }

        });


    }

    //确认整改
    private void confirmChange(String datas) {
        String token = SpUtils.getInstance(context).get("token", null);
        String confirmJtRectification = ConstantUtils.confirmJtRectification;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addBodyParameter("patrol_id", patrol_id);
        // String concatenation sends the text "null" when datas is null. On success the details
        // reload; any other errcode switches to loadNonet.
        requestParams.addBodyParameter("choose_question_ids", "" + datas);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, confirmJtRectification, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsontemp = new JSONObject(responseInfo.result);
                    String errcode = jsontemp.getString("errcode");
                    String msg = jsontemp.getString("msg");
                    if (errcode.equals("200")) {
                        getData();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("tag", "" + msg.toString());
                dialog.dismiss();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除下载的文件
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private AlertDialog alertDialog;
    private Window window;

    private void initTotal() {
        // showChangeSuggestion later replaces this EditText by calling setContentView on the
        // window.
        alertDialog = new AlertDialog.Builder(context).create();
        EditText view = new EditText(context);
        alertDialog.setView(view);
        // The window is sized after show(). Width is screen width minus 60dp; for example, a
        // 1080px screen at density 3 gives 1080 - 180 = 900px.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        //设置大小
        WindowManager m = ((WindowManager) context.getSystemService("window"));
        int width = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();

        p.width = width - Util.dip2px(context, 60);
        // Applied after show() so the new width takes effect.
        alertDialog.getWindow().setAttributes(p);

        window = alertDialog.getWindow();
    }

    private void showChangeSuggestion() {
        initTotal();
        window.setContentView(R.layout.pw_change_suggestion);
        TextView tv_user_name = (TextView) window.findViewById(R.id.tv_user_name);
        TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);

        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);

        tv_user_name.setText(patrolDetailBean.insert_user_name);
        tv_content.setText(patrolDetailBean.rectification_idea);
        if (!TextUtils.isEmpty(patrolDetailBean.sign_time)) {
            // sign_time is shown in the BAR_YMD format; an empty value leaves the field blank.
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

    private String picPath;

    /**
     * Fetches the stored signature of the current user. A failed request, an empty signature or a
     * failed download all fall back to BaseSignatureActivity under TO_SIGN. A non-200 errcode only
     * shows a toast.
     */
    private void getSignature() {
        HttpUtils httputils = new HttpUtils();
        RequestParams requestparams = new RequestParams();
        requestparams.addHeader("Authorization", token);
        httputils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, requestparams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Intent sign = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(sign, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseinfo) {
                        Log.i("getUserSignature", responseinfo.result.toString());
                        try {
                            JSONObject jsonobject = new JSONObject(responseinfo.result);
                            String errcode = jsonobject.getString("errcode");
                            String msg = jsonobject.getString("msg");
                            if (errcode.equals("200")) {

                                SignatureInfo sigInfo = JsonUtils.ToGson(msg, SignatureInfo.class);

                                HttpUtils httpUtils = new HttpUtils();

                                // An empty stored signature goes straight to
                                // BaseSignatureActivity.
                                if (StringUtil.isNullOrEmpty(sigInfo.getSignature())) {
                                    Intent sign = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(sign, TO_SIGN);
                                } else {
                                    // A new timestamped name for each call. picPath is assigned
                                    // before the download finishes and is reset to empty if it
                                    // fails.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis()
                                            + ".png";
                                    File file = new File(picPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    httpUtils.download(sigInfo.getSignature(), picPath, true, false,
                                            new RequestCallBack<File>() {

                                                @Override
                                                public void onFailure(HttpException error, String msg) {
                                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                                    Intent sign = new Intent(context,
                                                            BaseSignatureActivity.class);
                                                    startActivityForResult(sign, TO_SIGN);
                                                    // Clearing picPath makes the tv_finish checks report
                                                    // "not signed" until BaseSignatureActivity returns a
                                                    // path.
                                                    picPath = "";

                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {


                                                    Glide.with(context)
                                                            .load(Uri.parse("file://" + picPath))
                                                            .placeholder(R.drawable.ic_photo_loading)
                                                            .error(R.drawable.ic_photo_loading)
                                                            .into(iv_sign_photo);
                                                }

                                                @Override
                                                public void onLoading(long total, long current,
                                                                      boolean isUploading) {
                                                }

                                                @Override
                                                public void onStart() {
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

}
