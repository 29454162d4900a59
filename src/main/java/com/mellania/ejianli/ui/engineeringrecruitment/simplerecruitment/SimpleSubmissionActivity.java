package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetInquiryQuestion;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答疑问题提交的编辑界面
 *
 */
public class SimpleSubmissionActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. TO_USER, TO_PICK_PHOTO and TO_MARK_PIC must stay
     * distinct from each other.
     */
    private static final int TO_USER = 6;
    private EditText et_title;
    private EditText et_content;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list;
    private ImageView iv_add_picture;
    private LinearLayout ll_reply;
    private EditText et_reply_content;
    private HorizontalScrollView hsv_reply_pic;
    private LinearLayout ll_reply_pic_list;
    private ImageView iv_reply_add_picture;
    /**
     * 1 means question pictures and 2 means reply pictures; see addPic.
     */
    private int pic_type = 1;
    private TextView tv_cancle;
    private TextView tv_submit;
    private LinearLayout ll_content;
    private static final int TO_PICK_PHOTO = 1;
    /**
     * Paths or URLs of the question thumbnails, in the same order as the children of ll_pic_list.
     */
    private List<String> pictureFileList = new ArrayList<String>();
    private List<String> replypictureFileList = new ArrayList<String>();
    private TextView tv_close;
    private TextView tv_complete;
    private TextView tv_reject;
    private TextView tv_public;
    private String tendering_inquiry_question_id;
    private String local_user_id;// 本地用户id
    private GetInquiryQuestion getInquiryQuestion;
    private ImageView iv_bitian;
    private ImageView iv_bitian_reply;
    private static final int TO_MARK_PIC = 5;
    private TextView tv_submit_time;
    private TextView tv_submit_unit;
    private String unit_id;
    private String dyjz_time;
    private String dytjjz_time;
    private FujianView fv_file;
    private FujianView fv_reply_file;
    private boolean daiban;
    private TextView tv_tender_name;
    private String insert_user;
    private LinearLayout ll_tender_name;
    private View v_line;
    private String tendering_inquiry_id;
    private String auditor_user;
    private String type;
    private static final int SUBMIT = 1;
    private static final int REPLEY = 2;
    /**
     * Server ids of already-uploaded pictures deleted on this screen, sent with the next
     * submission.
     */
    private List<Integer> mime_ids = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_submission);
        // Order matters: initData reads the intent extras and the bound views, and getData needs
        // tendering_inquiry_question_id, so fetchIntent and bindViews must run first.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // An id means an existing question, which is loaded from the server. Without one, only
        // insert_user gets editable fields right away.
        if (tendering_inquiry_question_id != null) {
            getData();
        } else if (isTender()) {
            tv_submit.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
            et_reply_content.setEnabled(true);
            iv_reply_add_picture.setVisibility(View.VISIBLE);
            et_title.setEnabled(true);
            et_content.setEnabled(true);
            iv_add_picture.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTender() {
        // insert_user comes from the intent. When it is null or differs from the logged-in user,
        // the screen behaves as for a bidder, since equals(null) returns false.
        if (Util.getLocalUserId(context).equals(insert_user)) {
            return true;
        }
        return false;
    }

    @Override
    public void onLeftClick() {
        if (!isChange()) {
            finish();
        } else {
            whetherToSave();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isChange()) {
                finish();
            } else {
                whetherToSave();
            }
            // super is skipped, so the default back handling never closes the screen. It closes
            // only through finish() here or through the save dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides whether leaving needs the save prompt. An existing question is compared field by
     * field with the loaded GetInquiryQuestion; for a new one, any non-empty field or picture
     * counts as a change.
     */
    private boolean isChange() {
        //修改过
        if (getInquiryQuestion != null) {
            // An empty title while editing counts as a change and shows a toast, so leaving goes
            // through the save dialog instead of closing quietly.
            if (TextUtils.isEmpty(et_title.getText())) {
                ToastUtils.shortgmsg(context, "标题不能为空");
                return true;
            }
            if (!et_title.getText().toString().equals(getInquiryQuestion.title)) {
                return true;
            }
            if (!et_content.getText().toString().equals(getInquiryQuestion.content)) {
                return true;
            }
            if (!et_reply_content.getText().toString().equals(getInquiryQuestion.reply_opinion == null ? "" : getInquiryQuestion.reply_opinion)) {
                return true;
            }
            // Pictures are compared by position with the server list's picture entries, so a
            // different order or a different count both count as a change.
            int p = 0;
            for (GetInquiryQuestion.InsertMime insertMime : getInquiryQuestion.insert_mime) {
                if ("1".equals(insertMime.mime_type)) {
                    if (p >= pictureFileList.size() || !pictureFileList.get(p).equals(insertMime.mime)) {
                        return true;
                    }
                    p++;
                }
            }
            if (p != pictureFileList.size()) {
                return true;
            }
            int r = 0;
            for (GetInquiryQuestion.ReplyMime replyMime : getInquiryQuestion.reply_mimes) {
                if ("1".equals(replyMime.mime_type)) {
                    if (r >= replypictureFileList.size() || !replypictureFileList.get(r).equals(replyMime.mime)) {
                        return true;
                    }
                    r++;
                }
            }
            if (r != replypictureFileList.size()) {
                return true;
            }
            //新增时
        } else {
            if (!StringUtil.isNullOrEmpty(et_title.getText().toString())) {
                return true;
            }
            if (!StringUtil.isNullOrEmpty(et_content.getText().toString())) {
                return true;
            }
            if (!StringUtil.isNullOrEmpty(et_reply_content.getText().toString())) {
                return true;
            }
            if (Util.isListNotNull(pictureFileList)) {
                return true;
            }
            if (Util.isListNotNull(replypictureFileList)) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        local_user_id = SpUtils.getInstance(context).get("user_id", "");
        // && binds tighter than ||, so this reads: show the reply section for any existing
        // question, or for a new question opened by insert_user.
        if (tendering_inquiry_question_id == null && isTender() || tendering_inquiry_question_id != null) {
            ll_reply.setVisibility(View.VISIBLE);
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        if (tendering_inquiry_question_id == null) {
            tv_submit.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
            iv_bitian.setVisibility(View.VISIBLE);
            iv_bitian_reply.setVisibility(View.VISIBLE);
            setBaseTitle("添加答疑问题");
        } else {
            setBaseTitle("答疑详情");
        }
        fv_file.setVisibility(View.GONE);
        fv_reply_file.setVisibility(View.GONE);
        if (daiban) {
            ll_tender_name.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (getInquiryQuestion != null && getInquiryQuestion.questionReject != null && getInquiryQuestion.questionReject.size() > 0) {
            Intent intent = new Intent(context, SimpleRejectRecordActivity.class);
            intent.putExtra("questionReject", (Serializable) getInquiryQuestion.questionReject);
            startActivity(intent);
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getInquiryQuestion;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tendering_inquiry_question_id", tendering_inquiry_question_id);
        params.addQueryStringParameter("type", type);
        UtilLog.e("tag", "type:" + type);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before parsing, so a malformed body only logs the exception and
                // leaves the page showing without data.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any errcode other than "200" is shown as the no-network state.
                    if ("200".equals(errcode)) {
                        getInquiryQuestion = JsonUtils.ToGson(msg, GetInquiryQuestion.class);
                        if (getInquiryQuestion != null) {
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        //请求失败
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData() {
        tv_tender_name.setText(getInquiryQuestion.tendering_title);
        et_title.setText(getInquiryQuestion.title);
        et_content.setText(getInquiryQuestion.content);
        if (!StringUtil.isNullOrEmpty(getInquiryQuestion.reply_opinion)) {
            et_reply_content.setText(getInquiryQuestion.reply_opinion);
        } else {
            et_reply_content.setText("");
        }
        List<DefineFile> fileList = new ArrayList<>();
        // The thumbnail rows are rebuilt from the server lists. mime_type "1" is a picture;
        // anything else goes to the read-only attachment view.
        ll_pic_list.removeAllViews();
        for (GetInquiryQuestion.InsertMime mime : getInquiryQuestion.insert_mime) {
            if ("1".equals(mime.mime_type)) {
                addPictureImageView(mime.mime, mime.tendering_inquiry_question_mime_id);
            } else {
                DefineFile file = new DefineFile();
                file.mime = mime.mime;
                file.name = mime.name;
                fileList.add(file);
            }
        }
        if (Util.isListNotNull(fileList)) {
            fv_file.setVisibility(View.VISIBLE);
        } else {
            fv_file.setVisibility(View.GONE);
        }
        fv_file.setText("招标文件：");
        fv_file.setData(SimpleSubmissionActivity.this, fileList, false, false, 0);


        List<DefineFile> replyFileList = new ArrayList<>();
        ll_reply_pic_list.removeAllViews();
        for (GetInquiryQuestion.ReplyMime mime : getInquiryQuestion.reply_mimes) {
            if ("1".equals(mime.mime_type)) {
                addReplyImageView(mime.mime, mime.tendering_question_mime_id);
            } else {
                DefineFile file = new DefineFile();
                file.mime = mime.mime;
                file.name = mime.name;
                replyFileList.add(file);
            }
        }
        if (Util.isListNotNull(replyFileList)) {
            fv_reply_file.setVisibility(View.VISIBLE);
        } else {
            fv_reply_file.setVisibility(View.GONE);
        }
        fv_reply_file.setText("附件：");
        fv_reply_file.setData(SimpleSubmissionActivity.this, replyFileList, false, false, 0);

        if (getInquiryQuestion.questionReject != null && getInquiryQuestion.questionReject.size() > 0) {
            int user_num = 0;
            for (int i = 0; i < getInquiryQuestion.questionReject.size(); i++) {
                // local_user_id defaults to "", so this comparison never throws. It counts the
                // rejections made by the current user.
                if (local_user_id.equals(getInquiryQuestion.questionReject.get(i).reject_user)) {
                    user_num++;
                }
            }
            // The reject-record button appears only for insert_user or for a user who rejected
            // this question, and only when at least one record exists. onRight1Click repeats the
            // non-empty check.
            if (isTender() || user_num > 0) {

                setRight1Text("驳回记录");
            }
        }

        if (getInquiryQuestion.insert_name != null) {
            tv_submit_unit.setText("提交单位:" + getInquiryQuestion.insert_name);
        } else {
            tv_submit_unit.setText("提交单位:");
        }
        // An insert_time of "0" is treated as no submission time.
        if (getInquiryQuestion.insert_time != null && !"0".equals(getInquiryQuestion.insert_time)) {
            tv_submit_time.setText("提交时间:" + TimeTools.parseTime(getInquiryQuestion.insert_time, TimeTools.BAR_YMD_HMS));
        } else {
            tv_submit_time.setText("提交时间:");
        }
        // Status values follow submitQuestion: 0 on hold, 1 pending, 2 closed, 3 submitted, 4 in
        // review, 5 rejected, 6 complete. In 1, 3 and 5, insert_user gets the complete and close
        // buttons only before the dyjz_time deadline.
        if ("1".equals(getInquiryQuestion.status)) {//待提交
            if (isTender()) {
                //招标单位操作

                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.VISIBLE);
                    et_reply_content.setEnabled(true);
                    iv_reply_add_picture.setVisibility(View.VISIBLE);
                    et_title.setEnabled(true);
                    et_content.setEnabled(true);
                    iv_add_picture.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);

            } else {
                //投标人单位操作
                et_reply_content.setEnabled(false);
                iv_reply_add_picture.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
                et_title.setEnabled(false);
                et_content.setEnabled(false);
                iv_add_picture.setVisibility(View.GONE);
            }
        } else if ("2".equals(getInquiryQuestion.status)) {//已关闭
            //所有人都一样
            et_reply_content.setEnabled(false);
            iv_add_picture.setVisibility(View.GONE);
            iv_reply_add_picture.setVisibility(View.GONE);
            et_title.setEnabled(false);
            et_content.setEnabled(false);
            tv_complete.setVisibility(View.GONE);
            tv_close.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            if (isTender()) {
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(getInquiryQuestion.status)) {//已提交
            if (isTender()) {
                //招标单位操作

                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);

            } else {
                //投标人单位操作
                tv_complete.setVisibility(View.GONE);
                tv_close.setVisibility(View.GONE);
            }
        } else if ("4".equals(getInquiryQuestion.status)) {//审核中
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            //所有人都一样
            iv_reply_add_picture.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            et_title.setEnabled(false);
            et_reply_content.setEnabled(false);
            et_content.setEnabled(false);
            if (isTender()) {
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            }
            // Only the auditor chosen at submission sees reject and publish, whatever other role
            // the user has.
            if (local_user_id.equals(getInquiryQuestion.auditor_user)) {
                tv_reject.setVisibility(View.VISIBLE);
                tv_public.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(getInquiryQuestion.status)) {// 驳回
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            if (isTender()) {
                //招标单位操作
                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            } else {
                //投标人单位操作
                tv_complete.setVisibility(View.GONE);
                tv_close.setVisibility(View.GONE);
                iv_add_picture.setVisibility(View.GONE);
                iv_reply_add_picture.setVisibility(View.GONE);
                et_content.setEnabled(false);
                et_reply_content.setEnabled(false);
                et_title.setEnabled(false);
            }
        } else if ("6".equals(getInquiryQuestion.status)) {// 完成
            //所有人都一样
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_complete.setVisibility(View.GONE);
            tv_close.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            iv_reply_add_picture.setVisibility(View.GONE);
            tv_submit_time.setVisibility(View.GONE);
            tv_submit_unit.setVisibility(View.GONE);
            et_content.setEnabled(false);
            et_reply_content.setEnabled(false);
            et_title.setEnabled(false);
        } else if ("0".equals(getInquiryQuestion.status)) {
            //所有人都一样
            if (timeIsRight()) {
                et_reply_content.setEnabled(true);
                iv_reply_add_picture.setVisibility(View.VISIBLE);
                et_title.setEnabled(true);
                et_content.setEnabled(true);
                iv_add_picture.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
            }
            if (isTender()) {
                //招标单位操作
                ll_reply.setVisibility(View.VISIBLE);
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            } else {
                //投标人单位操作
                ll_reply.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取传递过来的数据
     */
    private void fetchIntent() {
        tendering_inquiry_question_id = getIntent().getStringExtra("tendering_inquiry_question_id");
        unit_id = getIntent().getStringExtra("unit_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        type = getIntent().getStringExtra("type");
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        daiban = getIntent().getBooleanExtra("daiban", false);
        insert_user = getIntent().getStringExtra("insert_user");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_MARK_PIC:
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // The marking screen returns a list and only its first path is used. pic_type
                    // from the original tap still decides which section the picture joins.
                    addPic(picPathList.get(0), null);
                    break;
                case TO_PICK_PHOTO://相册选取图片信息,选择完成照片后,跳转到编辑页面
                    final ArrayList<String> pickList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pickList)) {
                        //判断如果只选取了一张图片
                        if (pickList.size() == 1) {
                            final String path = pickList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addPic(path, null);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);

                                }
                            });


                        } else {//如果多图选取,直接添加
                            for (String picPath : pickList) {
                                addPic(picPath, null);
                            }

                        }
                    }
                    break;


                case TO_USER://选择审核人页面返回
                    List<GetUsersOfUnit.UserInfo> users = new ArrayList<GetUsersOfUnit.UserInfo>();
                    users = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
                    if (users != null && users.size() > 0) {
                        // Only the first selected user becomes auditor, and the question is
                        // submitted at once with status 4 (in review).
                        auditor_user = users.get(0).user_id;
                        submitQuestion(4);
                    }


            }
        }
    }


    private void addPic(String picPath, String file_id) {
        // Both add buttons start the picker with the same request code, so pic_type (set in
        // onClick) alone decides where a returned picture goes. 1 sends it to the question list
        // and anything else to the reply list. pic_type must stay unchanged until a TO_MARK_PIC
        // result has come back too.
        if (pic_type == TO_PICK_PHOTO) {
            addPictureImageView(picPath, file_id);
        } else {
            addReplyImageView(picPath, file_id);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_picture:
                pic_type = TO_PICK_PHOTO;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
                break;
            case R.id.iv_reply_add_picture:
                // TO_PICK_PHOTO + 1, i.e. 2, marks the reply section for addPic.
                pic_type = TO_PICK_PHOTO + 1;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
                break;
            case R.id.tv_cancle://取消
                // Status 0 puts the question on hold. The screen closes only if the server accepts
                // it.
                submitQuestion(0);
                break;
            case R.id.tv_submit://提交
                // insert_user chooses in a popup between saving, sending for review and
                // publishing. Anyone else submits straight away with status 1.
                if (isTender()) {
                    showSubPw();
                } else {
                    submitQuestion(1);
                }
                break;
            case R.id.tv_close://关闭
                putQuestionClose();
                break;
            case R.id.tv_reject://驳回
                showRejectPw();
                break;
            case R.id.tv_public://审核通过,发布
                // Publishing from review sends status 6 with no opinion.
                auditorQuestion(6, null);
                break;
            case R.id.tv_complete://回复,完成
                if (isTender()) {
                    showSubPw();
                }
                break;
            case R.id.ll_tender_name:
                Intent intent = new Intent(context, SimpleRelationDetailActivity.class);
                // This reads the loaded question, so the row works only after getData has filled
                // getInquiryQuestion.
                intent.putExtra("tendering_inquiry_id", getInquiryQuestion.tendering_inquiry_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void whetherToSave() {
        Util.showDialog(context, "有内容未保存是否继续?", "不保存", "保存并返回", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving uses status 0, which skips the reply requirement. finish() runs only
                // after a "200" reply, so a failed save keeps the screen open.
                submitQuestion(0);
            }
        });
    }

    private void showRejectPw() {

        final PopupWindow pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width.
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_question_reject, null);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText et_calibration = (EditText) view.findViewById(R.id.et_calibration);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // 点击关闭pw
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw_calibration != null && pw_calibration.isShowing()) {
                    pw_calibration.dismiss();
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_calibration.getText())) {
                    ToastUtils.shortgmsg(context, "必须输入意见");
                    return;
                }
                // A rejection needs a non-empty opinion and is sent as status 5.
                auditorQuestion(5, et_calibration.getText().toString());
                pw_calibration.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });


        // The screen is dimmed while the popup shows. Only the dismiss listener restores full
        // alpha, so every close path must go through dismiss().
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);
        pw_calibration.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键和其他地方
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true); // 点击外部隐藏
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleSubmissionActivity.this, 1);
            }
        });

    }

    private void showSubPw() {

        final PopupWindow pw_submission = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pw_submission.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_submission.setWidth((int) (width * 0.8));
        View view = View.inflate(context, R.layout.pw_submission, null);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_public = (TextView) view.findViewById(R.id.tv_public);
        TextView tv_pw_dissmiss = (TextView) view.findViewById(R.id.tv_pw_dissmiss);


        Util.setScreenAlpha(this, 0.7f);
        pw_submission.setContentView(view);
        pw_submission.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键和其他地方
        pw_submission.setFocusable(true);
        pw_submission.setOutsideTouchable(true); // 点击外部隐藏
        pw_submission.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        tv_pw_dissmiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_submission.dismiss();

                // showSubPw is opened only for insert_user, so this path submits status 3.
                if (isTender()) {
                    submitQuestion(3);
                } else {
                    submitQuestion(1);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
                //发布,跳到选择审核人界面
                Intent intent = new Intent(context, SimpleAuditorActivity.class);
                intent.putExtra("unit_id", unit_id);
                startActivityForResult(intent, TO_USER);

            }
        });
        tv_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
                // Publishing directly sends status 6 without choosing an auditor.
                submitQuestion(6);
            }
        });

        pw_submission.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleSubmissionActivity.this, 1);
            }
        });
    }

    /**
     * 问题提交
     *
     * @param status 0挂起,1待提交,2关闭,3已提交,4审核中,5驳回,6完成,
     */
    private void submitQuestion(final int status) {
        // All validation and the request run inside the location callback, so nothing is checked
        // or sent until openLocation reports.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String token = SpUtils.getInstance(context).get("token", "");
                Map<String, Object> map = new HashMap<>();
                // The value comes from BaseActivity's stored coordinates, not the callback
                // arguments, in the form "lat,lon", e.g. "31.2,121.4".
                map.put("location", getLocLat() + "," + getLocLon());
                if (!StringUtil.isNullOrEmpty(tendering_inquiry_question_id)) {
                    map.put("tendering_inquiry_question_id", tendering_inquiry_question_id);
                }
                if (getInquiryQuestion != null) {
                    map.put("tendering_inquiry_id", getInquiryQuestion.tendering_inquiry_id);
                } else if (tendering_inquiry_id != null) {
                    map.put("tendering_inquiry_id", tendering_inquiry_id);
                } else {
                    ToastUtils.shortgmsg(context, "必须选择招标");
                }
                // Title and content are checked and sent trimmed, so whitespace-only input counts
                // as empty.
                if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "标题不能为空");
                    return;
                }
                map.put("title", et_title.getText().toString().trim());
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "内容不能为空");
                    return;
                }
                map.put("content", et_content.getText().toString().trim());
                // The reply is required only while the reply section is shown, and not for status
                // 0, so a half-written reply can still be saved.
                if (ll_reply.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(et_reply_content.getText().toString().trim())) {
                        map.put("reply_opinion", et_reply_content.getText().toString().trim());
                    } else {
                        if (status != 0) {
                            ToastUtils.shortgmsg(context, "回复内容必须填写");
                            return;
                        }
                    }
                }
                map.put("status", status);
                // fileKeys and filePathsList are matched by index. Entry 0 ("insertFiles") carries
                // the question pictures and entry 1 ("replyFiles") the reply pictures, so both
                // lists must keep this order.
                List<String> fileKeys = new ArrayList();
                fileKeys.add("insertFiles");
                fileKeys.add("replyFiles");
                List<List<File>> filePathsList = new ArrayList<>();
                List<File> filePaths = new ArrayList<>();
                List<File> filePathsComment = new ArrayList<>();
                if (pictureFileList != null && pictureFileList.size() > 0) {
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        // Paths starting with "http" were loaded from the server and are already
                        // uploaded, so only local files are sent. A list holding one remote URL
                        // and one local path uploads just the local file.
                        if (!pictureFileList.get(i).startsWith("http")) {
                            UtilLog.e("tag", "path:" + pictureFileList.get(i));
                            filePaths.add(new File(pictureFileList.get(i)));
                        }
                    }
                }

                if (replypictureFileList != null && replypictureFileList.size() > 0) {
                    for (int i = 0; i < replypictureFileList.size(); i++) {
                        if (!replypictureFileList.get(i).startsWith("http")) {
                            UtilLog.e("tag", "path:" + replypictureFileList.get(i));
                            filePathsComment.add(new File(replypictureFileList.get(i)));
                        }
                    }
                }
                filePathsList.add(filePaths);
                filePathsList.add(filePathsComment);
                // Ids of server pictures deleted during this edit, serialized with JsonUtils. The
                // list is empty when nothing was deleted.
                map.put("mime_ids", JsonUtils.toJSonStr(mime_ids));
                // auditor_user is set only when the auditor picker returns. Once set, it is also
                // sent with any later submission from this screen.
                if (auditor_user != null) {
                    map.put("auditor_user", auditor_user);
                }

                UtilLog.e("tag", JsonUtils.toJSonStr(map));
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();
                RequestQueue mSingleQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.submitInquiryQuestion,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                                dialog.dismiss();
                            }
                        }, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        dialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            final String msg = jsonObject.getString("msg");
                            // errcode is compared as a string. Only "200" closes the screen with
                            // RESULT_OK so the caller can refresh; any other code shows the
                            // server's msg and keeps the edits.
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "成功", true);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);

                            }
                        } catch (Exception e) {

                        }

                    }
                }, fileKeys, filePathsList, map) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The token goes into the header here because this request is a
                        // MultipartRequest, not an xUtils RequestParams.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mSingleQueue.add(multipartRequest);
            }
        });

    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        iv_add_picture.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_reply_add_picture.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        tv_public.setOnClickListener(this);
        ll_tender_name.setOnClickListener(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        et_reply_content = (EditText) findViewById(R.id.et_reply_content);
        hsv_reply_pic = (HorizontalScrollView) findViewById(R.id.hsv_reply_pic);
        ll_reply_pic_list = (LinearLayout) findViewById(R.id.ll_reply_pic_list);
        iv_reply_add_picture = (ImageView) findViewById(R.id.iv_reply_add_picture);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_public = (TextView) findViewById(R.id.tv_public);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_submit_unit = (TextView) findViewById(R.id.tv_submit_unit);
        iv_bitian = (ImageView) findViewById(R.id.iv_bitian);
        iv_bitian_reply = (ImageView) findViewById(R.id.iv_bitian_reply);
        fv_file = (FujianView) findViewById(R.id.fv_file);
        fv_reply_file = (FujianView) findViewById(R.id.fv_reply_file);
        tv_tender_name = (TextView) findViewById(R.id.tv_tender_name);
        v_line = findViewById(R.id.v_line);
        ll_tender_name = (LinearLayout) findViewById(R.id.ll_tender_name);
    }

    private Handler handler = new Handler();

    /**
     * 结果照片显示的地方
     */
    private void addPictureImageView(String picPath, final String file_id) {
        final String path = picPath;
        // The path is added first so the tag set below matches its index.
        pictureFileList.add(picPath);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        // Remote images are already uploaded: the upload mark is shown and the bitmap is set by
        // hand, with a placeholder while it loads.
        if (picPath.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
            //来自网络,使用图片加载器加载
            ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, iv);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_pic_list.addView(view, params);
        // The scroll is posted because the new child is not laid out yet when addView returns.
        // Scrolling fully right then reveals the newest thumbnail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // The tag is this thumbnail's index in both ll_pic_list and pictureFileList. It equals
        // size() - 1 because the path was added at the start of this method. The two lists must
        // stay parallel, so every removal below re-tags the remaining children 0..n-1.
        view.setTag(pictureFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Deleting is allowed only while the add button is visible, that is, while this
                // section is editable.
                if (iv_add_picture.getVisibility() == View.VISIBLE) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (path.startsWith("http")) {
                                // A picture already on the server is removed here and its id is
                                // queued in mime_ids, which submitQuestion sends with the next
                                // submission. Only remote pictures reach this branch, and those
                                // carry the id passed in from parseData. Locally picked pictures
                                // arrive with a null file_id.
                                mime_ids.add(Integer.parseInt(file_id));
                                int childTag = (Integer) view.getTag();
                                ll_pic_list.removeViewAt(childTag);
                                // childTag is a primitive int, so this calls remove(int index),
                                // not remove(Object). A boxed Integer would try to remove by value
                                // and leave the path list out of step with the views.
                                pictureFileList.remove(childTag);
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    ll_pic_list.getChildAt(i).setTag(i);
                                }
                            } else {
                                // 删除对应的view和filepath
                                int childTag = (Integer) view.getTag();
                                ll_pic_list.removeViewAt(childTag);
                                // 集合中删除路径
                                pictureFileList.remove(childTag);
                                // 重新给view设置tag,因为集合中删除内容后影响了其他view的tag索引
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    ll_pic_list.getChildAt(i).setTag(i);
                                }
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    private Handler replyhandler = new Handler();

    /**
     * 添加列表中的图片
     */
    private void addReplyImageView(String picPath, final String file_id) {
        final String path = picPath;
        replypictureFileList.add(picPath);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        if (picPath.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
            //图片来源为网络,使用图片加载器加载
            ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, iv);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_reply_pic_list.addView(view, params);
        replyhandler.post(new Runnable() {
            @Override
            public void run() {
                hsv_reply_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // Same index rule as for the question pictures: the tag is the position in both
        // ll_reply_pic_list and replypictureFileList.
        view.setTag(replypictureFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (iv_reply_add_picture.getVisibility() == View.VISIBLE) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (path.startsWith("http")) {
                                // Deleted reply pictures go into the same mime_ids list as
                                // question pictures, so the server gets one id list for both
                                // sections.
                                mime_ids.add(Integer.parseInt(file_id));
                                int childTag = (Integer) view.getTag();
                                ll_reply_pic_list.removeViewAt(childTag);
                                replypictureFileList.remove(childTag);
                                for (int i = 0; i < ll_reply_pic_list.getChildCount(); i++) {
                                    ll_reply_pic_list.getChildAt(i).setTag(i);
                                }
                            } else {
                                // 删除对应的view和filepath
                                int childTag = (Integer) view.getTag();
                                ll_reply_pic_list.removeViewAt(childTag);
                                // 集合中删除路径
                                replypictureFileList.remove(childTag);
                                // 重新给view设置tag,因为集合中删除内容后影响了其他view的tag索引
                                for (int i = 0; i < ll_reply_pic_list.getChildCount(); i++) {
                                    ll_reply_pic_list.getChildAt(i).setTag(i);
                                }

                            }

                        }
                    });
                }
                return true;
            }
        });
    }


    /**
     * 答疑问题关闭
     */
    private void putQuestionClose() {
        String url = ConstantUtils.putInquiryQuestionClose;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // tv_close is made visible only inside parseData, so getInquiryQuestion is loaded whenever
        // this runs.
        params.addBodyParameter("tendering_inquiry_id", getInquiryQuestion.tendering_inquiry_id);
        params.addBodyParameter("tendering_inquiry_question_id", tendering_inquiry_question_id + "");
        final Dialog dialog = Util.createProgressDialog(context, "审核中...");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }


    /**
     * 答疑问题审核
     *
     * @param status 5审核驳回,6审核通过,发布
     */
    private void auditorQuestion(final int status, final String opinion) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String url = ConstantUtils.auditorinquiryQuestion;
                String token = SpUtils.getInstance(context).get("token", "");
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, String> map = new HashMap<String, String>();
                map.put("location", getLocLat() + "," + getLocLon());
                // The reject and publish buttons are shown only from parseData, so
                // getInquiryQuestion is set here. Status and opinion are sent as strings in a JSON
                // body.
                map.put("tendering_inquiry_id", getInquiryQuestion.tendering_inquiry_id);
                map.put("tendering_inquiry_question_id", tendering_inquiry_question_id + "");
                map.put("status", status + "");
                // Only a rejection passes an opinion; publishing passes null and the key is left
                // out.
                if (opinion != null) {
                    map.put("opinion", opinion + "");
                }

                try {
                    String json = new Gson().toJson(map);
                    params.setBodyEntity(new StringEntity(json, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Dialog dialog = Util.createProgressDialog(context, "审核中...");
                Util.showDialog(dialog, context);
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
            }
        });

    }


    /**
     * 当前时间对比定义的时间
     */
    private boolean timeIsRight() {
        // True only while the current time, as converted by TimeTools.createTime, is before
        // dyjz_time from the intent. A missing deadline returns false, which keeps every
        // deadline-gated edit button hidden. dyjz_time must be a numeric string, or parseLong
        // throws.
        if (dyjz_time != null && Long.parseLong(TimeTools.createTime(TimeTools.getCurTime())) < Long
                .parseLong(dyjz_time)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isControllable() {
        if (tv_cancle.getVisibility() == View.VISIBLE || tv_submit.getVisibility() == View.VISIBLE || tv_close
                .getVisibility() == View.VISIBLE || tv_close.getVisibility() == View.VISIBLE || tv_close
                .getVisibility() == View.VISIBLE || tv_public.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

}
