package com.mellania.ejianli.ui.dailymanager.designreview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.ReviewDetailResponseEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.designreview.adapter.AproveFileAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批详情
 */
// type: 1申报 2审批 3已驳回 4已通过
public class ExamineAndApproveDetailActivity extends BaseActivity {

    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvUserName;
    private AproveFileAdapter mAproveFileAdapter;
    private ListView mListView;
    private TextView mTvReject;
    private TextView mTvPass;
    private ImageView mImgAddFile;
    private static final int PICK_PHOTO_CODE = 100;
    private ArrayList<String> mSelectPath;
    /**
     * Holds local paths picked on this screen. submitInfo uploads only those not starting with
     * "http".
     */
    private ArrayList<String> mSubmitImg = new ArrayList<>();
    /**
     * Holds server file ids removed by long-press. They are sent as del_file_ids on the next save
     * or declare.
     */
    private ArrayList<String> mDelImg = new ArrayList<>();// 要删除的ID
    private String token;
    private String project_group_id;
    private String mType;
    private String mRejetInfo;
    private TextView mTvAppoverTime;
    private TextView mTvAppoverUserName;
    private TextView mTvRejectedUser;
    private TextView mTvRejectedTimes;
    private TextView mTvdeclarnUserName;
    private LinearLayout ll_all;
    private String mCurrnetUerId;
    private TextView mTvRejectedInfo;
    /**
     * The status value sent by submitInfo and agreen. onClick sets it before each submission.
     */
    private int mSubmitType = 1;
    private int declare_user_id;
    private EditText mEditRemark;
    private View mRldeclare;
    private View mRldeclarefile;
    private View mRlRejectUserInfo;
    private View mRlApproveUserInfp;
    private View mRlApproveTime;
    private String mReviewId;
    private View mLLApprovebtn;
    private View mLLRejected;
    private TextView mTvDeclarentUser;
    private View mTvFileHint;
    private static final int TO_PICK_FUJIAN = 1;// 跳转到系统文件管理器的requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. fetchIntent sets mType before initData switches on it. bindView finds the
        // views that initData and bindLinstner use. getData runs last because its callback fills
        // the adapter created in initData.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_examine_and_approve_detail);
        setBaseTitle("审批详情");
        fetchIntent();
        bindView();
        initData();
        bindLinstner();
        getData();
    }

    private void fetchIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("type");
            mReviewId = bundle.getString("reviewid");
        }
        // The user id is kept as a string and parsed with Integer.valueOf wherever it is compared
        // with declare_user_id or create_user_id.
        mCurrnetUerId = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindLinstner() {
        mImgAddFile.setOnClickListener(this);
        mTvReject.setOnClickListener(this);
        mTvPass.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AproveFileAdapter adapter = (AproveFileAdapter) mListView.getAdapter();
                ReviewDetailResponseEntity.CostBean.FilesBean filesBean = (ReviewDetailResponseEntity.CostBean.FilesBean) adapter.getItem(position);
                // Opens the file by its mime_type and mime; mime is either a server URL or a local
                // path.
                Util.openFile(context, filesBean.mime_type, filesBean.mime);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deleting is offered only while declaring (1) or after a rejection (3), and only
                // to the declarer of this review.
                if (mType.equals("1") || mType.equals("3")) {//申报时长点可以删除

                    // declare_user_id is filled in by getData, so it is still 0 until the response
                    // arrives.
                    if (declare_user_id == Integer.valueOf(mCurrnetUerId)) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AproveFileAdapter adapter = (AproveFileAdapter) mListView.getAdapter();
                                ReviewDetailResponseEntity.CostBean.FilesBean filesBean = (ReviewDetailResponseEntity.CostBean.FilesBean) adapter.getItem(position);
                                String mime = filesBean.mime;
                                String plan_design_design_review_mime_id = filesBean.plan_design_design_review_mime_id;
                                // Entries whose mime starts with "http" are already stored on the
                                // server, so their id is queued for del_file_ids. A local entry is
                                // dropped from the list and from the upload queue.
                                if (mime.startsWith("http")) {
                                    mDelImg.add(plan_design_design_review_mime_id);
                                } else {
                                    mSubmitImg.remove(mime);
                                }
                                adapter.removeData(position);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void bindView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvAppoverUserName = (TextView) findViewById(R.id.tv_appover_user);
        mTvAppoverTime = (TextView) findViewById(R.id.tv_appover_time);
        mTvRejectedUser = (TextView) findViewById(R.id.tv_rejected_user_name);
        mTvRejectedTimes = (TextView) findViewById(R.id.tv_rejected_times);
        mTvdeclarnUserName = (TextView) findViewById(R.id.tv_declarent);
        mTvRejectedInfo = (TextView) findViewById(R.id.tv_rejected_info);
        mTvDeclarentUser = (TextView) findViewById(R.id.tv_declarent_hint);
        mLLApprovebtn = findViewById(R.id.ll_approve_btn);
        mLLRejected = findViewById(R.id.ll_rejected);
        mRldeclare = findViewById(R.id.rl_declare);
        mRldeclarefile = findViewById(R.id.rl_declare_file);
        mTvFileHint = findViewById(R.id.tv_file_hint);


        mRlRejectUserInfo = findViewById(R.id.rl_rejected_info);
        mRlApproveUserInfp = findViewById(R.id.rl_rejected_user_info);
        mEditRemark = (EditText) findViewById(R.id.edit_remrk);
        mImgAddFile = (ImageView) findViewById(R.id.iv_take_photo);
        mRlApproveTime = findViewById(R.id.rl_approve_time);
        mListView = (ListView) findViewById(R.id.list_file);
        mTvReject = (TextView) findViewById(R.id.tv_reject);
        mTvPass = (TextView) findViewById(R.id.tv_pass);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void initData() {
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");

        // Maps the type extra "1".."4" onto layout cases 0..3. Any other value leaves -1, no case
        // applies, and the layout's default visibility stays.
        int type = -1;
        switch (mType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
        }
        // These are only the starting visibilities. getData adjusts them again for the current
        // user once the review arrives.
        switch (type) {
            case 0:
                mRldeclare.setVisibility(View.GONE);
                mRlApproveTime.setVisibility(View.GONE);
                mTvFileHint.setVisibility(View.GONE);
                mLLRejected.setVisibility(View.GONE);
                mRlRejectUserInfo.setVisibility(View.GONE);
                mLLApprovebtn.setVisibility(View.VISIBLE);
                mRlApproveUserInfp.setVisibility(View.GONE);
                mTvReject.setText("保存");
                mTvPass.setText("提交申请");
                break;
            case 1:
                mEditRemark.setClickable(false);
                mEditRemark.setFocusable(false);
                mLLApprovebtn.setVisibility(View.VISIBLE);
                mLLRejected.setVisibility(View.GONE);
                mRldeclare.setVisibility(View.GONE);
                mRldeclarefile.setVisibility(View.GONE);
                mRlApproveTime.setVisibility(View.GONE);
                mTvReject.setText("驳回");
                mTvPass.setText("通过");
                break;
            case 2:
                mRlApproveUserInfp.setVisibility(View.GONE);
                mRlApproveTime.setVisibility(View.GONE);
                mEditRemark.setClickable(false);
                mEditRemark.setFocusable(false);
                mLLApprovebtn.setVisibility(View.GONE);
                mRldeclarefile.setVisibility(View.GONE);
                mLLRejected.setVisibility(View.VISIBLE);
                break;
            case 3:
                mEditRemark.setClickable(false);
                mEditRemark.setFocusable(false);
                mLLRejected.setVisibility(View.GONE);
                mRldeclare.setVisibility(View.GONE);
                mRldeclarefile.setVisibility(View.GONE);
                mRlApproveTime.setVisibility(View.GONE);
                break;
        }
        mAproveFileAdapter = new AproveFileAdapter(this);
        mListView.setAdapter(mAproveFileAdapter);
        // Called once here on the empty adapter. getData and onActivityResult call it again after
        // adding files.
        setListViewHeightBasedOnChildren(mListView);
    }

    private void getData() {
        String url = ConstantUtils.getDesignReview;
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry is 5 ms for both the default and this request, so a reopened screen fetches
        // fresh data rather than a cached response.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        httpUtils.configCurrentHttpCacheExpiry(5L);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("plan_design_design_review_id", mReviewId);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();

                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg holds the review as JSON, which is
                    // parsed into ReviewDetailResponseEntity.
                    if (errcode.equals("200")) {
                        ReviewDetailResponseEntity responseEntity = JsonUtils.ToGson(msg, ReviewDetailResponseEntity.class);
                        ReviewDetailResponseEntity.CostBean cost = responseEntity.cost;
                        String title = cost.title;
                        String create_user_name = cost.create_user_name;
                        int insert_time = cost.insert_time;
                        mTvTitle.setText(title == null ? "" : title);
                        String insert_time_str = TimeTools.parseTime(insert_time + "", TimeTools.BAR_YMD_HM);
                        mTvUserName.setText("指派人: " + create_user_name);
                        mTvTime.setText("指派时间: " + insert_time_str);

                        // Gray marks the remark as read-only. The declaring branch and the
                        // rejected-declarer branch below switch it back to ed_bg.
                        mEditRemark.setBackgroundColor(getResources().getColor(R.color.bg_gray_week));
                        String remarks = cost.remarks;
                        mEditRemark.setText(remarks == null ? "" : remarks);

                        declare_user_id = cost.declare_user_id;
                        int declareTimes = cost.declare_time;
                        String declare_user_name = cost.declare_user_name;
                        String time = TimeTools.parseTime(declareTimes + "", TimeTools.BAR_YMD_HM);
                        mTvRejectedUser.setText("申报人: " + declare_user_name);
                        mTvRejectedTimes.setText("申报时间 : " + time);

                        List<ReviewDetailResponseEntity.CostBean.FilesBean> files = cost.files;
                        // An empty or absent file list leaves the adapter as it is.
                        if (files != null && files.size() != 0) {
                            mAproveFileAdapter.setData(files);
                            setListViewHeightBasedOnChildren(mListView);
                        }
                        if (mType.equals("3") || mType.equals("4")) {
                            int apprval_time = cost.examine_time;
                            String appr_time = TimeTools.parseTime(apprval_time + "", TimeTools.BAR_YMD_HM);
                            // The approver line shows create_user_name, the same name as the
                            // assigner line.
                            mTvAppoverUserName.setText("审批人: " + create_user_name);
                            if (mType.equals("3")) {
                                mTvAppoverTime.setText("驳回时间: " + appr_time);
                            } else {
                                mTvAppoverTime.setText("审批时间: " + appr_time);
                            }
                        }
                        if (mType.equals("1")) {//申报人编辑
                            mEditRemark.setBackgroundResource(R.drawable.ed_bg);
                            // Integer.valueOf(...) != int unboxes, so this compares values. An
                            // empty user id counts as "not the declarer". Such viewers lose the
                            // action buttons and the add-file icon and see the declarer row
                            // instead.
                            if (TextUtils.isEmpty(mCurrnetUerId) || Integer.valueOf(mCurrnetUerId) != declare_user_id) {
                                mLLApprovebtn.setVisibility(View.GONE);
                                mImgAddFile.setVisibility(View.GONE);
                                mRldeclare.setVisibility(View.VISIBLE);
                                mTvDeclarentUser.setText("申报人: " + declare_user_name);
                            }
                        } else if (mType.equals("2")) {
                            int tv_declare_user_id = cost.create_user_id;
                            // In the approval state only the user who created the review
                            // (create_user_id) keeps the reject and pass buttons.
                            if (TextUtils.isEmpty(mCurrnetUerId) || Integer.valueOf(mCurrnetUerId) != tv_declare_user_id) {
                                mLLApprovebtn.setVisibility(View.GONE);
                            }
                        } else if (mType.equals("3")) {
                            String examine_comments = cost.examine_comments;
                            mTvRejectedInfo.setText(examine_comments == null ? "" : examine_comments);
                            mTvDeclarentUser.setText("申报人: " + declare_user_name);
                            // 驳回
                            if (declare_user_id == Integer.valueOf(mCurrnetUerId)) {

                                // Only the declarer of a rejected review can resubmit. The reject
                                // button is hidden, the remark becomes editable again, and the
                                // pass button becomes the resubmit action.
                                mTvPass.setVisibility(View.VISIBLE);
                                mImgAddFile.setVisibility(View.VISIBLE);

                                mLLApprovebtn.setVisibility(View.VISIBLE);
                                mRldeclarefile.setVisibility(View.VISIBLE);
                                mTvReject.setVisibility(View.GONE);
                                mTvFileHint.setVisibility(View.GONE);
                                mEditRemark.setBackgroundResource(R.drawable.ed_bg);
                                mEditRemark.setClickable(true);
                                mEditRemark.setFocusable(true);
                                mEditRemark.setFocusableInTouchMode(true);
                                mEditRemark.requestFocus();
                                mTvPass.setText("提交申报");
                            }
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
     * Sizes the ListView to the full height of all its rows so that every row shows without the
     * list scrolling on its own. A null adapter leaves the height as it is. Call it again after
     * every change to the adapter's data.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its height at an
            // unconstrained width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of the rows plus count-1 dividers. For example, three rows of
        // 120px with a 2px divider give 360 + 2*2 = 364px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reject:
                // mSubmitType is sent as "status": -1 is save, 1 is declare, 3 is reject, 4 is
                // pass.
                if (mType.equals("1")) {// 保存
                    mSubmitType = -1;// 保存
                    submitInfo();

                } else if (mType.equals("2")) {
                    mSubmitType = 3;//驳回
                    // A rejection goes through a dialog that requires a reason before agreen runs.
                    showDilaog();
                }
                break;
            case R.id.tv_pass:
                if (mType.equals("1") || mType.equals("3")) {
                    mSubmitType = 1;// 开始申报
                    submitInfo();
                } else if (mType.equals("2")) {
                    mSubmitType = 4;//通过
                    agreen(mSubmitType);
                }
                break;
            case R.id.iv_take_photo:
                Util.showPopSelectPhotoOrFile(this, ll_all, PICK_PHOTO_CODE, TO_PICK_FUJIAN);
                break;
        }
    }

    // 审批
    private void agreen(int approvaldType) {

        final Dialog dialog = Util.createProgressDialog(context, "正在登录...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        map.put("plan_design_design_review_id", mReviewId);
        map.put("status", approvaldType + "");
        // Only a rejection (status 3) carries examine_comments, which is taken from the reject
        // dialog.
        if (approvaldType == 3) {
            map.put("examine_comments", mRejetInfo);

        }
        Gson gson = new Gson();
        // The body is the map serialized as a JSON object in UTF-8. submitInfo posts multipart
        // data instead.
        params.addHeader("Content-Type", "application/json");
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.examineDesignReview, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dialog.dismiss();
                try {
                    UtilLog.e("TAG", "deviceAdd" + result.result);
                    JSONObject jobj = new JSONObject(result.result);
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    // Success closes the screen. Any other code shows the server's message and
                    // keeps the screen open.
                    if (Integer.parseInt(errcode) == 200) {
                        finish();
                    } else {
                        ToastUtils.centermsg(ExamineAndApproveDetailActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the progress dialog, and the user gets no message.
                dialog.dismiss();
            }
        }));
    }


    public void showDilaog() {
        View view = View.inflate(this, R.layout.dialog_reject, null);
        final AlertDialog alertDialog = Util.showDialogView((Activity) context, R.style.dialogstyle, 1, view);
        final EditText info = (EditText) alertDialog.findViewById(R.id.et_reject_info);
        View imgView = view.findViewById(R.id.img_close_dialog);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        View tvSure = view.findViewById(R.id.tv_submit);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRejetInfo = info.getText().toString();
                // An empty reason keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(mRejetInfo)) {
                    ToastUtils.shortgmsg(ExamineAndApproveDetailActivity.this, "请输入驳回原因");
                } else {
                    alertDialog.dismiss();
                    agreen(mSubmitType);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo picker returns local paths under "picker_result". Each one is queued for
        // upload and shown in the list with mime_type 1, using the path as both mime and name.
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO_CODE) {
            mSelectPath = data.getStringArrayListExtra("picker_result");
            mSubmitImg.addAll(mSelectPath);

            List<ReviewDetailResponseEntity.CostBean.FilesBean> files = mAproveFileAdapter.getData();
            for (int i = 0; i < mSelectPath.size(); i++) {
                ReviewDetailResponseEntity.CostBean.FilesBean filesBean = new ReviewDetailResponseEntity.CostBean.FilesBean();
                filesBean.mime = mSelectPath.get(i);
                filesBean.name = mSelectPath.get(i);
                filesBean.mime_type = 1;
                files.add(filesBean);
            }
            mAproveFileAdapter.setData(files);
            setListViewHeightBasedOnChildren(mListView);
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_PICK_FUJIAN) {
                //获取文件带后缀全路径名字
                Uri uri = data.getData();
                String filePath = FileChooseUtil.getInstance(getApplicationContext())
                        .getChooseFileResultPath(uri);
                // The path is queued in mSubmitImg for upload and appended to the adapter's list
                // so it shows at once.
                mSubmitImg.add(filePath);
                List<ReviewDetailResponseEntity.CostBean.FilesBean> files = mAproveFileAdapter.getData();
                ReviewDetailResponseEntity.CostBean.FilesBean filesBean = new ReviewDetailResponseEntity.CostBean.FilesBean();
                filesBean.mime = filePath;
                int fileType = Util.getFileType(filePath);
                filesBean.mime_type = fileType;
                filesBean.name = StringUtil.getHtmlName(filePath);
                files.add(filesBean);
                mAproveFileAdapter.setData(files);
                setListViewHeightBasedOnChildren(mListView);
            }

        }
    }

    public void submitInfo() {
        final String requestURL = ConstantUtils.submit;
        String info = mEditRemark.getText().toString();
        if (TextUtils.isEmpty(info)) {
            ToastUtils.centermsg(this, "请输入备注");
        } else {
            if (mSubmitImg.size() <= 0 && mAproveFileAdapter.getData() == null && mAproveFileAdapter.getData().size() == 0) {
                ToastUtils.centermsg(this, "添加申报文件");
            } else {
                final Map<String, String> map = new HashMap<>();
                map.put("project_group_id", project_group_id);
                map.put("plan_design_design_review_id", mReviewId);
                map.put("remarks", info);
                map.put("status", mSubmitType + "");
                // The ids are sent as ArrayList.toString(), so two ids 12 and 15 arrive as "[12,
                // 15]".
                if (mDelImg != null && mDelImg.size() != 0) {
                    map.put("del_file_ids", mDelImg.toString());
                }
                final List<File> files = new ArrayList<>();
                if (mSubmitImg != null && mSubmitImg.size() > 0) {
                    for (int i = 0; i < mSubmitImg.size(); i++) {
                        // Paths starting with "http" are already on the server and are not
                        // uploaded again. Only local paths become multipart files.
                        if (!mSubmitImg.get(i).startsWith("http")) {
                            File file = new File(mSubmitImg.get(i));
                            files.add(file);
                        }
                    }
                }
                // Declaring (status 1) needs at least one new local file. Saving (status -1) may
                // send the remark alone.
                if (mSubmitType == 1) {
                    if (files.size() == 0) {
                        ToastUtils.shortgmsg(context, "请添加申报文件");
                        return;
                    }
                }
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();
                // A new Volley queue is created for each submission.
                RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(requestURL, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }
                }, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        Log.e("tag", "返回的结果" + response);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only errcode "200" closes the screen. Parse errors are swallowed and
                            // the screen stays open.
                            if ("200".equals(code)) {// 成功
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, msg + "", false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, "addFiles", files, map) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mRequestQueue.add(multipartRequest);
            }
        }

    }
}
