package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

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
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetQuestion;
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
 * Screen for one tendering Q&A question. With no tendering_question_id in the intent it creates a
 * new question. Otherwise it loads the question and enables controls by its status and by whether
 * the current user is the responder (insert_user).
 */
public class SubmissionActivity extends BaseActivity {

    private static final int SUBMIT = 1;
    private static final int REPLEY = 2;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_USER = 6;
    private static final int TO_PICK_PHOTO = 1;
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
    private TextView tv_cancle;
    private TextView tv_submit;
    private LinearLayout ll_content;
    private String tendering_question_id;
    private TextView tv_close;
    private TextView tv_complete;
    private TextView tv_reject;
    private TextView tv_public;
    private GetQuestion getQuestion;
    private TextView tv_submit_time;
    private TextView tv_submit_unit;
    private String unit_id;
    private ImageView iv_bitian;
    private ImageView iv_bitian_reply;
    private FujianView fv_file;
    private FujianView fv_reply_file;
    /**
     * Set just before the photo picker opens, so addPic knows whether returned pictures belong to
     * the question (1) or to the reply (2).
     */
    private int pic_type = 1;//1:添加图片按钮 2：回复添加图片按钮
    /**
     * Holds server URLs (starting with "http") and local file paths in the same order as the
     * children of ll_pic_list. Each row's tag is its index here.
     */
    private List<String> pictureFileList = new ArrayList<String>();//问题图片集合
    private List<String> replypictureFileList = new ArrayList<String>();//回复图片集合
    /**
     * Server ids of pictures the user removed from either row, sent as JSON with the next submit.
     * Local pictures never land here.
     */
    private List<Integer> mime_ids = new ArrayList<Integer>();//需要删除的图片id
    private Handler handler = new Handler();
    private Handler replyhandler = new Handler();
    private String dytjjz_time;
    private String dyjz_time;
    private String type;
    private String auditor_user;//审批人id
    private String tendering_id;
    private String local_user_id;//登录用户id
    private boolean daiban;
    private TextView tv_tender_name;
    private View v_line;
    private LinearLayout ll_tender_name;
    private String insert_user;//应答人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_submission);
        // fetchIntent must run before initData and the branch below, because both read
        // tendering_question_id and insert_user. bindViews must come before bindListener and
        // initData.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // For a loaded question, the controls are set in parseData once data arrives. For a new
        // question, only the responder gets editable fields and the submit and cancel buttons
        // here.
        if (tendering_question_id != null) {
            getData();
        } else {
            if (isTender()) {
                tv_submit.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.VISIBLE);
                //回答内容可编辑
                et_reply_content.setEnabled(true);
                iv_reply_add_picture.setVisibility(View.VISIBLE);
                //问题标题
                et_title.setEnabled(true);
                et_content.setEnabled(true);
                iv_add_picture.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否是应答方
     *
     * @return
     */
    private boolean isTender() {
        // True only when the intent's insert_user equals the logged-in user. A missing insert_user
        // gives false.
        String local_user_id = Util.getLocalUserId(context);
        if (local_user_id.equals(insert_user)) {
            return true;
        }
        return false;
    }

    @Override
    public void onLeftClick() {
        // The title-bar back button and the hardware back key both go through the unsaved-changes
        // check.
        if (!isChange()) {
            finish();
        }else{
            whetherToSave();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evnet) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isChange()) {
                finish();
            }else{
                whetherToSave();
            }
            // super is skipped for the back key, so the system never closes the screen behind the
            // unsaved-changes dialog.
            return false;
        }
        return super.onKeyDown(keyCode, evnet);
    }

    /**
     * 判断是否有内容未保存
     *
     * @return
     */
    private boolean isChange() {//true:有为保存的内容
        // For a loaded question, compares the fields and picture lists with what the server
        // returned. An empty title shows a toast and counts as a change, so leaving leads to the
        // save dialog. For a new question, any text or picture counts as a change.
        if (getQuestion != null) {//更新
            if (!TextUtils.isEmpty(et_title.getText())) {
                if (!et_title.getText().toString().equals(getQuestion.title)) {
                    return true;
                }
                if (!et_content.getText().toString().equals(getQuestion.content)) {
                    return true;
                }
                if (!et_reply_content.getText().toString().equals(getQuestion.reply_opinion == null ? "" : getQuestion.reply_opinion)) {
                    return true;
                }
                // Pictures are compared by position against the picture entries of insert_mime, so a
                // removed, added or reordered picture counts as a change.
                int p = 0;
                for (GetQuestion.InsertMime insertMime : getQuestion.insert_mime) {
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
                for (GetQuestion.ReplyMime replyMime : getQuestion.reply_mimes) {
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
            } else {
                ToastUtils.shortgmsg(context, "标题不能为空");
                return true;
            }
        } else {//添加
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
        // parseData compares this id with reject_user and auditor_user.
        local_user_id = SpUtils.getInstance(context).get("user_id", "");
        // The reply section shows for every loaded question, but for a new one only when the
        // current user is the responder. parseData may hide it again for status "0".
        if ((tendering_question_id == null && isTender()) || tendering_question_id != null) {
            ll_reply.setVisibility(View.VISIBLE);
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        if (tendering_question_id == null) {//添加
            tv_submit.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
            iv_bitian.setVisibility(View.VISIBLE);
            iv_bitian_reply.setVisibility(View.VISIBLE);
            setBaseTitle("添加答疑问题");
        } else {
            setBaseTitle("答疑详情");
        }
        // Attachment views stay hidden until parseData finds non-picture files.
        fv_file.setVisibility(View.GONE);
        fv_reply_file.setVisibility(View.GONE);

        // When opened from the to-do list, the tender name row is shown, and it links to the
        // tender details.
        if (daiban) {//来自待办
            ll_tender_name.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (getQuestion != null) {
            if (getQuestion.questionReject != null) {
                // The reject record opens only when at least one entry exists.
                if (getQuestion.questionReject.size() > 0) {
                    Intent intent = new Intent(context, RejectRecordActivity.class);
                    intent.putExtra("questionReject", (Serializable) getQuestion.questionReject);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the question by id and type with the token in the Authorization header. errcode is
        // compared as the string "200", and any other code shows the no-network state.
        loadStart();
        String url = ConstantUtils.getQuestion;

        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tendering_question_id", tendering_question_id);
        params.addQueryStringParameter("type", type);
        UtilLog.e("tag", type + "_____" + tendering_question_id);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        // msg is read as a string and mapped onto GetQuestion. A null result shows
                        // the no-data state instead of the form.
                        getQuestion = JsonUtils.ToGson(msg, GetQuestion.class);
                        if (getQuestion != null) {
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    /**
     * Fills the form from getQuestion, then enables fields and buttons by status and by role.
     * Controls a branch does not touch keep what initData set.
     */
    private void parseData() {
        tv_tender_name.setText(getQuestion.tendering_title);
        et_title.setText(getQuestion.title);
        et_content.setText(getQuestion.content);
        if (!StringUtil.isNullOrEmpty(getQuestion.reply_opinion)) {
            et_reply_content.setText(getQuestion.reply_opinion);
        } else {
            et_reply_content.setText("");
        }
        List<DefineFile> mimeList = new ArrayList<DefineFile>();
        // Rows are cleared before being re-added. addPictureImageView also appends each URL to the
        // picture list.
        ll_pic_list.removeAllViews();
        for (GetQuestion.InsertMime insertMime : getQuestion.insert_mime) {
            // mime_type "1" marks a picture shown as a thumbnail. Any other type goes to the
            // attachment view with its name.
            if ("1".equals(insertMime.mime_type)) {
                addPictureImageView(insertMime.mime, insertMime.tendering_question_mime_id);
            } else {//附件
                DefineFile defineFile = new DefineFile();
                defineFile.mime = insertMime.mime;
                defineFile.name = insertMime.name;
                mimeList.add(defineFile);
            }
        }

        if (Util.isListNotNull(mimeList)) {
            fv_file.setVisibility(View.VISIBLE);
        } else {
            fv_file.setVisibility(View.GONE);
        }
        fv_file.setText("招标文件：");
        fv_file.setData(this, mimeList, false, false, 0);

        List<DefineFile> mimeReplyList = new ArrayList<DefineFile>();
        ll_reply_pic_list.removeAllViews();
        for (GetQuestion.ReplyMime replyMime : getQuestion.reply_mimes) {
            if ("1".equals(replyMime.mime_type)) {
                addReplyImageView(replyMime.mime, replyMime.tendering_question_mime_id);
            } else {//附件
                DefineFile defineFile = new DefineFile();
                defineFile.mime = replyMime.mime;
                defineFile.name = replyMime.name;
                mimeReplyList.add(defineFile);
            }
        }

        if (Util.isListNotNull(mimeReplyList)) {
            fv_reply_file.setVisibility(View.VISIBLE);
        } else {
            fv_reply_file.setVisibility(View.GONE);
        }
        fv_reply_file.setText("附件：");
        fv_reply_file.setData(this, mimeReplyList, false, false, 0);

        if (getQuestion.questionReject != null) {
            if (getQuestion.questionReject.size() > 0) {
                int j = 0;
                for (int i = 0; i < getQuestion.questionReject.size(); i++) {
                    // Counts the reject entries made by the current user. The reject record title
                    // appears for the responder, or for anyone who rejected this question at least
                    // once.
                    if (local_user_id.equals(getQuestion.questionReject.get(i).reject_user)) {
                        j++;
                    }
                }
                if (isTender() || j > 0) {
                    setRight1Text("驳回记录");
                }
            }
        }
        if (getQuestion.insert_name != null) {
            tv_submit_unit.setText("提交单位:" + getQuestion.insert_name);
        } else {
            tv_submit_unit.setText("提交单位:");
        }
        // An insert_time of "0" is treated as unset and leaves the label empty.
        if (getQuestion.insert_time != null && !"0".equals(getQuestion.insert_time)) {
            tv_submit_time.setText("提交时间:" + TimeTools.parseTime(getQuestion.insert_time, TimeTools.BAR_YMD));
        } else {
            tv_submit_time.setText("提交时间:");
        }
        // The status codes are the ones this screen sends. 0 comes from cancel or "save and
        // return", 1 from a non-responder's submit, 3 from the responder's save, and 4 after an
        // auditor is chosen. 5 comes from reject and 6 from publish.
        if ("1".equals(getQuestion.status)) {
            // The responder can edit, complete or close only before the dyjz_time deadline. After
            // it, no edit control is switched on here.
            if (isTender()) {//如果是应答人且在答疑时限内
                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);//完成按钮
                    tv_close.setVisibility(View.VISIBLE);//关闭按钮
                    //回答内容可编辑
                    et_reply_content.setEnabled(true);
                    iv_reply_add_picture.setVisibility(View.VISIBLE);
                    //问题标题
                    et_title.setEnabled(true);
                    et_content.setEnabled(true);
                    iv_add_picture.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            } else {
                //回答内容不可编辑
                et_reply_content.setEnabled(false);
                iv_reply_add_picture.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
                //问题标题
                et_title.setEnabled(false);
                et_content.setEnabled(false);
                iv_add_picture.setVisibility(View.GONE);
            }

        } else if ("2".equals(getQuestion.status)) {
            //提交按钮无
            tv_complete.setVisibility(View.GONE);
            tv_close.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            if (isTender()) {
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(getQuestion.status)) {
            if (isTender()) {
                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            } else {
                tv_complete.setVisibility(View.GONE);
                tv_close.setVisibility(View.GONE);
            }
        } else if ("4".equals(getQuestion.status)) {
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);

            iv_reply_add_picture.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);

            et_title.setEnabled(false);
            et_reply_content.setEnabled(false);
            et_content.setEnabled(false);
            if (isTender()) {
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            }
            // At status "4", only the chosen auditor sees the reject and publish buttons.
            if (local_user_id.equals(getQuestion.auditor_user)) {
                tv_reject.setVisibility(View.VISIBLE);
                tv_public.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(getQuestion.status)) {
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            if (isTender()) {
                if (timeIsRight()) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.VISIBLE);
                }
                tv_submit_time.setVisibility(View.VISIBLE);
                tv_submit_unit.setVisibility(View.VISIBLE);
            } else {
                tv_complete.setVisibility(View.GONE);
                tv_close.setVisibility(View.GONE);
                iv_add_picture.setVisibility(View.GONE);
                iv_reply_add_picture.setVisibility(View.GONE);
                et_content.setEnabled(false);
                et_reply_content.setEnabled(false);
                et_title.setEnabled(false);
            }
        } else if ("6".equals(getQuestion.status)) {
            tv_cancle.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_complete.setVisibility(View.GONE);
            tv_close.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            iv_reply_add_picture.setVisibility(View.GONE);
            // Status "6" is read-only for everyone and also hides the submit time and unit.
            tv_submit_time.setVisibility(View.GONE);
            tv_submit_unit.setVisibility(View.GONE);

            et_content.setEnabled(false);
            et_reply_content.setEnabled(false);
            et_title.setEnabled(false);
        } else if ("0".equals(getQuestion.status)) {
            // Inside the deadline, status "0" opens editing for any viewer. The reply section then
            // shows only for the responder.
            if (timeIsRight()) {
                et_reply_content.setEnabled(true);
                iv_reply_add_picture.setVisibility(View.VISIBLE);
                //问题标题
                et_title.setEnabled(true);
                et_content.setEnabled(true);
                iv_add_picture.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
            }
            if (isTender()) {
                ll_reply.setVisibility(View.VISIBLE);
                tv_submit_time.setVisibility(View.GONE);
                tv_submit_unit.setVisibility(View.GONE);
            }else{
                ll_reply.setVisibility(View.GONE);
            }
        }
    }

    private void fetchIntent() {
        tendering_question_id = getIntent().getStringExtra("tendering_question_id");
        unit_id = getIntent().getStringExtra("unit_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        type = getIntent().getStringExtra("type");
        tendering_id = getIntent().getStringExtra("tendering_id");
        daiban = getIntent().getBooleanExtra("daiban", false);
        insert_user = getIntent().getStringExtra("insert_user");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case TO_PICK_PHOTO:
                        ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(picPathList)) {
                            // A single picture may be marked first, while several pictures are
                            // added unmarked.
                            if (picPathList.size() == 1) {
                                final String path = picPathList.get(0);
                                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addPic(path, null);
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                                        intent.putExtra("path", path);
                                        // The marked result returns under TO_MARK_PIC. pic_type
                                        // still holds the value set when the picker opened, so it
                                        // lands in the same row.
                                        startActivityForResult(intent, TO_MARK_PIC);
                                    }
                                });
                            } else {
                                for (String path : picPathList) {
                                    addPic(path, null);
                                }
                            }
                        }
                        break;
                    case TO_MARK_PIC:
                        List<String> picPathList1 = (List<String>) data.getSerializableExtra("picPathList");
                        // Only the first marked path is used.
                        addPic(picPathList1.get(0), null);//添加一张
                        break;
                    case TO_USER:
                        List<GetUsersOfUnit.UserInfo> userInfoList = new ArrayList<GetUsersOfUnit.UserInfo>();
                        userInfoList = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
                        if (userInfoList != null) {
                            if (userInfoList.size() > 0) {
                                // The first chosen user becomes auditor_user, and then the
                                // question goes out with status 4.
                                auditor_user = userInfoList.get(0).user_id;
                                submitQuestion(4);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * 添加图片
     *
     * @param path
     */
    private void addPic(String path, String file_id) {
        // Routes a picture to the question or the reply row by pic_type. file_id is null for local
        // pictures.
        if (pic_type == 1) {
            addPictureImageView(path, file_id);
        } else {
            addReplyImageView(path, file_id);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_picture:// 添加图片
                pic_type = 1;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
                break;
            case R.id.tv_cancle://取消
                // Cancel saves with status 0 rather than discarding. Status 0 skips the
                // required-reply check.
                submitQuestion(0);
                break;
            case R.id.tv_submit:// 提交
                // The responder chooses save, submit to auditor or publish in a popup. Others
                // submit directly with status 1.
                if (isTender()) {
                    showSubPw();
                } else {
                    submitQuestion(1);
                }
                break;
            case R.id.iv_reply_add_picture:// 回复的图片
                pic_type = 2;
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
                break;
            case R.id.tv_close://关闭
                // The location is fetched first because putQuestionClose sends getLocLat and
                // getLocLon.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longitude) {
                        putQuestionClose();
                    }
                });
                break;
            case R.id.tv_complete:// 完成
                if (isTender()) {
                    showSubPw();
                }
                break;
            case R.id.tv_reject:// 驳回
                showRejectPw();
                break;
            case R.id.tv_public:// 公示
                auditorQuestion(6, null);
                break;
            case R.id.ll_tender_name://招标名称
                Intent intent = new Intent(context, RelationDetailActivity.class);
                intent.putExtra("tendering_id", getQuestion.tendering_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 保存
     */
    private void whetherToSave() {
        Util.showDialog(context, "有内容未保存是否继续?", "不保存", "保存并返回", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // "保存并返回" saves with status 0. The screen closes only when the server answers
                // errcode "200".
                submitQuestion(0);
            }
        });
    }

    private PopupWindow pw_calibration;

    /**
     * 驳回
     */
    private void showRejectPw() {
        // Reject popup at 90% of the screen width. An opinion is required and goes out with status
        // 5.
        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_question_reject, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText et_calibration = (EditText) view.findViewById(R.id.et_calibration);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);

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
                } else {
                    auditorQuestion(5, et_calibration.getText().toString());
                    pw_calibration.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });

        // Dims the window while the popup shows. The dismiss listener restores full alpha.
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);
        // A background drawable is set so outside touches and the back key dismiss the popup on
        // older Android versions.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_calibration.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SubmissionActivity.this, 1f);
            }
        });
    }

    /**
     * 提交
     */
    private void showSubPw() {
        // Responder popup at 80% of the screen width. Save sends status 3, and publish sends
        // status 6. Submit opens the auditor picker for unit_id, and status 4 is then sent from
        // onActivityResult.
        final PopupWindow pw_submission = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pw_submission.setHeight(LayoutParams.WRAP_CONTENT);
        pw_submission.setWidth((int) (width * 0.8));

        View view = View.inflate(context, R.layout.pw_submission, null);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_public = (TextView) view.findViewById(R.id.tv_public);
        TextView tv_pw_dissmiss = (TextView) view.findViewById(R.id.tv_pw_dissmiss);

        Util.setScreenAlpha(this, 0.7f);
        pw_submission.setContentView(view);
        pw_submission.setBackgroundDrawable(new BitmapDrawable());
        pw_submission.setFocusable(true);
        pw_submission.setOutsideTouchable(true);
        pw_submission.showAtLocation(ll_content, Gravity.CENTER, 0, 0);

        tv_pw_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
                if (isTender()) {
                    submitQuestion(3);
                } else {
                    submitQuestion(1);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
                Intent intent = new Intent(context, AuditorActivity.class);
                intent.putExtra("unit_id", unit_id);//所在单位
                startActivityForResult(intent, TO_USER);
            }
        });

        tv_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_submission.dismiss();
                submitQuestion(6);
            }
        });
        pw_submission.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SubmissionActivity.this, 1f);
            }
        });
    }

    /***
     * 提交答疑问题
     *
     * @param status
     */
    private void submitQuestion(final int status) {
        // Fetches the location first, then sends the question as a multipart request. Title and
        // content are trimmed and required. The reply is required only when its section shows and
        // status is not 0. On errcode "200" the screen returns RESULT_OK and closes.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String url = ConstantUtils.submitQuestion;
                final String token = SpUtils.getInstance(context).get("token", "");
                Map map = new HashMap<String, Object>();
                map.put("location", getLocLat() + "," + getLocLon());
                // Left out for a new question.
                if (!StringUtil.isNullOrEmpty(tendering_question_id)) {
                    map.put("tendering_question_id", tendering_question_id);
                }
                // A loaded question's tendering_id takes precedence over the intent extra.
                if (getQuestion != null) {
                    map.put("tendering_id", getQuestion.tendering_id);
                } else {
                    if (tendering_id != null) {
                        map.put("tendering_id", tendering_id);
                    } else {
                        ToastUtils.shortgmsg(context, "必须选择招标");
                    }
                }
                if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    map.put("title", et_title.getText().toString().trim());
                } else {
                    ToastUtils.shortgmsg(context, "标题不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    map.put("content", et_content.getText().toString().trim());
                } else {
                    ToastUtils.shortgmsg(context, "内容不能为空");
                    return;
                }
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

                // status goes into the map as an Integer, not a string.
                map.put("status", status);
                // Part names and file lists are paired by position: insertFiles carries the
                // question pictures and replyFiles the reply pictures. Both lists must keep this
                // order.
                List<String> partFileNameList = new ArrayList<String>();
                partFileNameList.add("insertFiles");
                partFileNameList.add("replyFiles");
                List<List<File>> partFileList = new ArrayList<List<File>>();
                ArrayList<File> pictureFileList2 = new ArrayList<File>();
                ArrayList<File> replypictureFileList2 = new ArrayList<File>();
                if (pictureFileList != null) {
                    if (pictureFileList.size() > 0) {
                        for (int i = 0; i < pictureFileList.size(); i++) {
                            // Entries starting with "http" are already on the server and are not
                            // uploaded again. Only local paths become files in the multipart body.
                            if (!pictureFileList.get(i).startsWith("http")) {
                                UtilLog.e("tag", "path:" + pictureFileList.get(i));
                                File file = new File(pictureFileList.get(i));
                                pictureFileList2.add(file);
                            }
                        }
                    }
                }
                if (replypictureFileList != null) {
                    if (replypictureFileList.size() > 0) {
                        for (int i = 0; i < replypictureFileList.size(); i++) {
                            if (!replypictureFileList.get(i).startsWith("http")) {
                                UtilLog.e("tag", "path:" + replypictureFileList.get(i));
                                File file = new File(replypictureFileList.get(i));
                                replypictureFileList2.add(file);
                            }
                        }
                    }
                }
                partFileList.add(pictureFileList2);
                partFileList.add(replypictureFileList2);
                // Always sent, even when no picture was removed.
                map.put("mime_ids", JsonUtils.toJSonStr(mime_ids));
                if (auditor_user != null) {
                    map.put("auditor_user", auditor_user);
                }

                UtilLog.e("tag", JsonUtils.toJSonStr(map));
                Dialog progressDialog = Util.createProgressDialog(context, "正在提交");
                progressDialog.show();
                RequestQueue queue = Volley.newRequestQueue(context);
                MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        progressDialog.dismiss();
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        UtilLog.e("tag", "返回的结果" + o);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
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
                }, partFileNameList, partFileList, map) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headerMap = new HashMap<String, String>();
                        headerMap.put("Authorization", token);
                        return headerMap;
                    }
                };
                queue.add(request);
            }
        });

    }

    /**
     * 绑定监听器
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
        fv_file = (FujianView) this.findViewById(R.id.fv_file);
        fv_reply_file = (FujianView) this.findViewById(R.id.fv_reply_file);

        tv_tender_name = (TextView) findViewById(R.id.tv_tender_name);
        v_line = findViewById(R.id.v_line);
        ll_tender_name = (LinearLayout) findViewById(R.id.ll_tender_name);

    }


    /**
     * 添加图片ImageView
     */
    private void addPictureImageView(final String picPath, final String file_id) {
        // Appends a picture to the question row and to pictureFileList. picPath is either a server
        // URL with its server id in file_id, or a local path with a null file_id.
        pictureFileList.add(picPath);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) inflate.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        // Thumbnails are 60dp square with a 10dp gap on the right.
        LayoutParams mParams = new LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        mParams.rightMargin = Util.dip2px(context, 10);
        if (picPath.startsWith("http")) {//需要显示网络图片
            iv_is_upload_sign.setVisibility(View.VISIBLE);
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
        iv.setScaleType(ScaleType.FIT_XY);

        ll_pic_list.addView(inflate, mParams);
        // Posted so the scroll runs after the new child is laid out, which keeps the newest
        // picture in view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // The tag is the new entry's index in pictureFileList, so the third picture gets tag 2.
        // The long-click handler relies on this to remove the matching view and path together.
        inflate.setTag(pictureFileList.size() - 1);

        inflate.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Deleting works only while the add button shows, that is, while the question is
                // editable.
                if (iv_add_picture.getVisibility() == View.VISIBLE) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (picPath.startsWith("http")) {
                                // A removed server picture has its id recorded for deletion on the
                                // next submit, so file_id must be a numeric string here.
                                mime_ids.add(Integer.parseInt(file_id));
                                int index = (Integer) v.getTag();
                                ll_pic_list.removeViewAt(index);
                                pictureFileList.remove(index);
                                // Re-tags the remaining rows so each tag matches its list index
                                // again. With tags 0, 1, 2 and row 1 removed, the rows left become
                                // 0 and 1; without this a later delete would remove the wrong row
                                // and list entry.
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    ll_pic_list.getChildAt(i).setTag(i);
                                }
                            } else {
                                int index = (Integer) v.getTag();
                                ll_pic_list.removeViewAt(index);
                                pictureFileList.remove(index);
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

    /**
     * 添加回复图片ImageView
     */
    private void addReplyImageView(final String picPath, final String file_id) {
        // Same as addPictureImageView, but for the reply row, replypictureFileList and
        // iv_reply_add_picture. Removed server ids go into the shared mime_ids.
        replypictureFileList.add(picPath);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) inflate.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LayoutParams mParams = new LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        mParams.rightMargin = Util.dip2px(context, 10);
        if (picPath.startsWith("http")) {//需要显示网络图片
            iv_is_upload_sign.setVisibility(View.VISIBLE);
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
        iv.setScaleType(ScaleType.FIT_XY);

        ll_reply_pic_list.addView(inflate, mParams);
        replyhandler.post(new Runnable() {
            @Override
            public void run() {
                hsv_reply_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });

        inflate.setTag(replypictureFileList.size() - 1);

        inflate.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {
                if (iv_reply_add_picture.getVisibility() == View.VISIBLE) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (picPath.startsWith("http")) {
                                mime_ids.add(Integer.parseInt(file_id));
                                int index = (Integer) v.getTag();
                                ll_reply_pic_list.removeViewAt(index);
                                replypictureFileList.remove(index);
                                for (int i = 0; i < ll_reply_pic_list.getChildCount(); i++) {
                                    ll_reply_pic_list.getChildAt(i).setTag(i);
                                }
                            } else {
                                int index = (Integer) v.getTag();
                                ll_reply_pic_list.removeViewAt(index);
                                replypictureFileList.remove(index);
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
     * 关闭答疑问题
     */
    private void putQuestionClose() {
        // Closes the question with a PUT. It reads getQuestion.tendering_id, so a question must
        // already be loaded. The location is the last fix taken through openLocation.
        String url = ConstantUtils.putQuestionClose;
        final String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_id", getQuestion.tendering_id);
        params.addBodyParameter("tendering_question_id", tendering_question_id + "");
        params.addBodyParameter("location", getLocLat() + "," + getLocLon());

        final Dialog progressDialog = Util.createProgressDialog(context, "审核中...");
        Util.showDialog(progressDialog, context);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                progressDialog.dismiss();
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
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    /**
     * 审核答疑问题
     */
    private void auditorQuestion(final int status, final String opinion) {
        // Sends the audit result as a JSON body, either status 5 with the reject opinion or status
        // 6 to publish. It needs a loaded getQuestion.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String url = ConstantUtils.auditorQuestion;
                final String token = SpUtils.getInstance(context).get("token", "");
                HttpUtils utils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("tendering_id", getQuestion.tendering_id);
                requestMap.put("tendering_question_id", tendering_question_id + "");
                requestMap.put("status", status + "");
                requestMap.put("location", getLocLat() + "," + getLocLon());
                // The opinion key is left out of the body when opinion is null.
                if (opinion != null) {
                    requestMap.put("opinion", "" + opinion);
                }

                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(requestMap);
                    // Encoded as UTF-8 so Chinese text in the opinion is sent intact.
                    StringEntity stringEntity = new StringEntity(json, "UTF-8");
                    params.setBodyEntity(stringEntity);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                final Dialog progressDialog = Util.createProgressDialog(context, "审核中...");
                Util.showDialog(progressDialog, context);
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        progressDialog.dismiss();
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
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
            }
        });

    }

    /**
     * 判断是否在答疑时限内
     *
     * @return
     */
    private boolean timeIsRight() {
        // True only before dyjz_time. Both sides are parsed as long numbers, so dyjz_time must be
        // numeric and in the same unit that TimeTools.createTime returns. A missing deadline gives
        // false.
        return dyjz_time != null && Long.parseLong(TimeTools.createTime(TimeTools.getCurTime())) < Long.parseLong(dyjz_time);
    }
}
