package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.CacheMonthPrice;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetMonthlyExecuteBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MoneyInputFilter;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for one step of a monthly pricing task. The caller's "type" and a match of the local user
 * against post1 or post2 decide the mode: "1" lets the executor edit and submit, "2" lets the
 * reviewer confirm or reject once finish_post is "1", and "3" is read-only.
 */
public class MonthlyPricingExecuteTaskActivity extends BaseActivity {
    private static final int TO_PICK_PHOTO = 0x01;
    private static final int TO_MARK_PIC = 0x04;
    private static final int TO_PICK_FUJIAN=0x05;
    /**
     * REJECT is also checked as a result code: RejectActivity and ReviewMonthlyStepActivity answer
     * with it, not with RESULT_OK.
     */
    private static final int REJECT = 0x02;
    private static final int REVIEW = 0x03;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_step_name)
    TextView tvStepName;

    @BindView(R.id.tv_executor)
    TextView tvExecutor;

    @BindView(R.id.tv_fujian_desc)
    TextView tvFujianDesc;

    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;

    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.ll_doc)
    LinearLayout llDoc;
    @BindView(R.id.ll_post3)
    LinearLayout llPost3;

    @BindView(R.id.tv_reject)
    TextView tvReject;

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_final)
    LinearLayout llFinal;
    @BindView(R.id.et_final_content)
    EditText etFinalContent;
    @BindView(R.id.tv_task_describe)
    TextView tvTaskDescribe;
    private String monthly_price_task_id;
    private String project_group_id;
    private CacheMonthPrice cacheMonthPrice;
    private AddFileView afv_view;
    private boolean mediaViewReady = false;

    private ArrayList<String> paths = new ArrayList<>();
    /**
     * fetchIntent overwrites this with the "type" extra, which is null when the extra is absent.
     * That is why every test puts the literal first, as in "1".equals(type).
     */
    private String type = "0";

    private List<DefineFile> fujianFileList = new ArrayList<>();
    private String token;
    private AddFujianView fujain_view;
    private String localUserId;
    private GetMonthlyExecuteBean.Task task;
    private String kind;
    private int position;
    /**
     * Cache key for unsent edits, shaped "1_<post1>_<project_group_id>_<task id>". It is set only
     * when the executor opens a step that is not closed, and stays null otherwise.
     */
    private String findKey;
    @BindView(R.id.ll_input_money)
    LinearLayout mLlInputMoney;
    @BindView(R.id.edt_declare_money)
    EditText mEditMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_monthly_pricing_execute_task);
        // Binding has to come first: fetchIntent calls changeTvDescribe, which writes to
        // tvTaskDescribe. fetchIntent must also run before setListener and initEditView, because
        // they need fujain_view, kind and position.
        ButterKnife.bind(this);
        setBaseTitle("任务详情");
        fetchIntent();
        setListener();
        initEditView();
    }

    /**
     * The position from the change listener indexes fujianFileList directly. Each picked
     * attachment is added to both fujianFileList and fujain_view in the same order (see
     * TO_PICK_FUJIAN), so the two must stay in step.
     */
    private void setListener() {
        fujain_view.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,TO_PICK_FUJIAN);
            }
        });
        fujain_view.setLocalFileChangeListener(new OnAddFileChangedListener2() {

            @Override
            public void onChange(int position) {
               fujianFileList.remove(position);
            }
        });
    }

    /**
     * The declared amount field is shown only for kind "1" or "3" at position 1, or kind "2" at
     * position 0. Its visibility also decides whether submit requires and sends declare_amount.
     * The two-decimal filter applies whether or not the field is shown.
     */
    private void initEditView() {
        if (!TextUtils.isEmpty(kind)) {
            if (kind.equals("1") || kind.equals("3")) {
                if (position == 1) {
                    mLlInputMoney.setVisibility(View.VISIBLE);
                }
            } else if (kind.equals("2")) {
                if (position == 0) {
                    mLlInputMoney.setVisibility(View.VISIBLE);
                }
            }
        }
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        //设置小数点的位数
        moneyInputFilter.setDecimalLength(2);
        InputFilter[] filters = {moneyInputFilter};
        mEditMoney.setFilters(filters);
    }

    /**
     * Reads the launch extras and the stored token and user id. position is read only when kind is
     * present, so it stays 0 without kind.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_task_id = intent.getStringExtra("monthly_price_task_id");
        project_group_id = intent.getStringExtra("project_group_id");
        type = intent.getStringExtra("type");
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);
         kind = intent.getStringExtra("kind");
        if (kind!=null){
            position = intent.getIntExtra("position", 0);
            changeTvDescribe();
        }
        fujain_view = (AddFujianView) findViewById(R.id.fujain_view);
        //设置activity
        fujain_view.setActivity(activity);
        afv_view = (AddFileView) findViewById(R.id.afv_view);
        LogUtils.e(" position  ", position + " - --");
        LogUtils.e(" kind  ", kind + " - --");
    }

    /**
     * Loads the step and renders it through parseData. errcode is compared as the string "200",
     * and "msg" holds the task JSON. loadSuccess runs before parsing, so a parse exception is only
     * printed and no error state is shown.
     */
    private void getData() {
        String url = ConstantUtils.getMonthlyPriceTask + "/" + monthly_price_task_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getMonthlyPriceTask", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", jsonObject.toString());
                    if ("200".equals(errcode)) {
                        GetMonthlyExecuteBean bean = JsonUtils.ToGson(msg, GetMonthlyExecuteBean.class);
                        if (bean.task != null) {
                            task = bean.task;
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getMonthlyPriceTask", s);
                loadNonet();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The screen closes without a prompt when nothing is loaded, the mode is read-only, status
        // is "2", the user is not post1, or the step is already submitted (finish_post "1").
        if (task == null || "3".equals(type) || "2".equals(task.status)) {
            finish();
            return;
        }

        if (!localUserId.equals(task.post1) || "1".equals(task.finish_post)) {
            finish();
            return;
        }
        // Reaching here means the user is post1 on an open step, which is the executor mode.
        type = "1";
        if (isPageEmpty()) {
            finish();
        } else {
            // With an earlier cache, leaving needs no prompt when the toString of the new and old
            // cache are equal.
            if (cacheMonthPrice != null) {
                final CacheMonthPrice cacheMonthPrice2 = getNewCache();
                String newS = cacheMonthPrice2.toString();
                String oldS = cacheMonthPrice.toString();
                UtilLog.e("tag","旧的  "+oldS);
                UtilLog.e("tag","新的  "+newS);
                if (newS.equals(oldS)) {
                    finish();
                } else {
                    Util.showDialog(context, "是否保存编辑内容？", "否", "是",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveCache(cacheMonthPrice2);
                                    finish();
                                }
                            });
                }
            } else {
                Util.showDialog(context, "是否保存编辑内容？", "否", "是",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CacheMonthPrice cacheMonthPrice = getNewCache();
                                saveCache(cacheMonthPrice);
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Builds the cache for this page. Only local picture paths are kept; anything starting with
     * "http" is on the server. Each kept path is followed by the separator, so paths a and b
     * become "a<sep>b<sep>".
     */
    private CacheMonthPrice getNewCache() {
        CacheMonthPrice cacheMonthPrice = new CacheMonthPrice();
        UtilLog.e("tag","当前的关键值"+findKey);
        cacheMonthPrice.findKey=findKey;
        cacheMonthPrice.content = etContent.getText().toString();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).startsWith("http")) {
                    cacheMonthPrice.picPath += paths.get(i) + "month_price_pic_separate";
                }
            }
        }
        return cacheMonthPrice;
    }

    /**
     * The page counts as empty when the description is blank and there are no local pictures.
     * Server pictures do not count.
     */
    private boolean isPageEmpty() {
        List<String> temp = new ArrayList<String>();
        boolean foo = false;
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).startsWith("http")) {
                    temp.add(paths.get(i));
                }
            }
        }
        if (StringUtil.isNullOrEmpty(etContent.getText().toString())
                && !Util.isListNotNull(temp)) {
            foo = true;
        }

        return foo;
    }

    /**
     * Save errors are only printed, and the caller finishes anyway.
     */
    private void saveCache(CacheMonthPrice cacheMonthPrice) {
        try {
            DataBaseUtil.save(context, cacheMonthPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addCacheToPage() {
      UtilLog.e("tag","当前的关键值"+findKey);
    }

    private void parseData() {
        // Unless the mode is forced to read-only, the role comes from the loaded task. A post1
        // match wins over a post2 match, and with no match the passed type stays.
        if (!"3".equals(type)) {
            if (localUserId.equals(task.post1)) {
                type = "1";
            } else if (localUserId.equals(task.post2)) {
                type = "2";
            }
        }

        if (!TextUtils.isEmpty(task.main_name)) {
            tvTitle.setText(task.main_name);
        }

        if (!TextUtils.isEmpty(task.name)) {
            tvStepName.setText("步骤名：" + task.name);
        }

        if (task.taskUser != null && !TextUtils.isEmpty(task.taskUser.executor_name)) {
            tvExecutor.setText("执行人：" + task.taskUser.executor_name);
        }
        if (task.files != null && task.files.size() > 0) {
            addFiles();
        }

        // The sub-task button shows when the task has children, or when the executor opens a step
        // whose finish_post is "0". Otherwise its text is cleared.
        if (task.taskUser != null && task.taskUser.has_child != null && "1".equals(task.taskUser.has_child)) {
            setRight1Text("子任务");
        } else {
            if (task.taskUser != null && "0".equals(task.finish_post) && "1".equals(type)) {
                setRight1Text("子任务");
            } else {
                setRight1Text("");
            }
        }

        if (!"3".equals(type)) {
            if ("1".equals(task.has_history)) {
                tvHistory.setVisibility(View.VISIBLE);
                tvHistory.setOnClickListener(this);
            } else {
                tvHistory.setVisibility(View.GONE);
            }
        } else {
            tvHistory.setVisibility(View.GONE);
        }

        // Attachments start locked. Only the executor branch below unlocks them again.
        fujain_view.setNetCanDelete(false);
        fujain_view.setDelFuJiian(false);
        fujain_view.setAddVisible(View.GONE);
        if ("3".equals(type)) {
            setTypeData(false);
        } else {
            // status "2" is rendered read-only. The final result is shown only when finish_post is
            // also "2".
            if ("2".equals(task.status)) {
                setTypeData(false);
                if ("2".equals(task.finish_post)) {
                    llFinal.setVisibility(View.VISIBLE);
                    etFinalContent.setText(task.result);
                } else {
                    llFinal.setVisibility(View.GONE);
                }
            } else {

                if (type!=null&&"1".equals(type)) {// 只有执行1才可以操作
                    findKey = "1" + "_" + task.post1 + "_" + project_group_id + "_" + monthly_price_task_id;
                    addCacheToPage();
                    etContent.setEnabled(true);
                    ivTakePhoto.setVisibility(View.GONE);
                    llPost3.setVisibility(View.VISIBLE);

                    ivTakePhoto.setOnClickListener(this);
                    tvReject.setOnClickListener(this);
                    tvFinish.setText("完成");
                    tvFinish.setOnClickListener(this);

                    fujain_view.setNetCanDelete(true);
                    fujain_view.setDelFuJiian(true);
                    fujain_view.setAddVisible(View.VISIBLE);

                    //添加图片， 视频。 音频
                    afv_view.setPicType(true, true, false, false);
                    afv_view.setShipinType(true, true, false, false);
                    afv_view.setYinpinType(true, true, false, false);
                    afv_view.setVisibility(View.VISIBLE);
                    if (!mediaViewReady) {
                        afv_view.setDataType(this, new ArrayList<>(), true, true, false);
                        mediaViewReady = true;
                    }
                    // The executor has already submitted, so the page reverts to read-only apart
                    // from the media add switches. The return skips the declared-amount lock at
                    // the end.
                    if ("1".equals(task.finish_post)) {
                        setTypeData(true);
                        return;
                    }
                } else if (type!=null&&"2".equals(type)) {//这里是判断，如果审核人看到的界面
                    if ("1".equals(task.finish_post)) {
                        setTypeData(false);
                        llPost3.setVisibility(View.VISIBLE);
                        tvReject.setOnClickListener(this);
                        tvFinish.setOnClickListener(this);
                        tvFinish.setText("确认");
                    } else {
                        setTypeData(false);
                    }
                } else {
                    setTypeData(false);
                }
            }
        }
        // A hidden action bar means there is nothing to submit here, so the server's declared
        // amount is shown and the field cannot take focus.
        if (llPost3.getVisibility() == View.GONE) {
            mEditMoney.setText("" + task.declare_amount);
            mEditMoney.setFocusable(false);
        }
    }

    /**
     * Shows the server description and images. It always hides the action bar and disables the
     * description. isEdit only switches the add options for pictures, video and audio in afv_view.
     */
    private void setTypeData(boolean isEdit) {
        if (task.taskUser != null && task.taskUser.desc != null) {
            etContent.setText(task.taskUser.desc);
        }
        etContent.setEnabled(false);
        ivTakePhoto.setVisibility(View.GONE);
        llPost3.setVisibility(View.GONE);

        List<DefineFile> pics = new ArrayList<DefineFile>();
        afv_view.clearData();
        mediaViewReady = false;
        if (Util.isListNotNull(task.imgs)) {
            afv_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < task.imgs.size(); i++) {
                GetMonthlyExecuteBean.Task.ImageBean imageBean = task.imgs.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = imageBean.mime;
                defineFile.name = imageBean.name;
                defineFile.upload_type = "2";
                defineFile.fileId = imageBean.monthly_price_task_mime_id;
                int id = Util.getFileFujianType(imageBean.mime);
                defineFile.iconResId=id;
                pics.add(defineFile);
            }
        }
        afv_view.setPicType(isEdit, isEdit, false, false);
        afv_view.setShipinType(isEdit, isEdit, false, false);
        afv_view.setYinpinType(isEdit, isEdit, false, false);
        afv_view.setDellDetFujian(false);
        afv_view.setDataType(this, pics, true, true, false);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own title-bar views before the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:
                showImagePicker();
                break;
            // The executor submits directly. The reviewer opens the review screen, and a REJECT
            // answer from it reloads this page.
            case R.id.tv_finish:
                if ("1".equals(type)) {
                    submit();
                } else if ("2".equals(type)) {
                    Intent intentReview = new Intent(this, ReviewMonthlyStepActivity.class);
                    intentReview.putExtra("monthly_price_task_id", monthly_price_task_id);
                    startActivityForResult(intentReview, REVIEW);
                }
                break;

            case R.id.tv_history:
                Intent intentHistory = new Intent(this, MonthPricingHistoryActivity.class);
                intentHistory.putExtra("monthly_price_task_id", monthly_price_task_id);
                startActivity(intentHistory);
                break;

            case R.id.tv_reject:
                Intent intent = new Intent(this, RejectActivity.class);
                intent.putExtra("monthly_price_task_id", monthly_price_task_id);
                intent.putExtra("type", "1");

                // The reject screen gets the trimmed description and all picked picture paths.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    intent.putExtra("content", etContent.getText().toString().trim());
                }
                intent.putStringArrayListExtra("imgs", paths);
                startActivityForResult(intent, REJECT);
                break;

        }
    }

    private void addPic(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());

        bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
        bitmapUtils.display(iv_task_content, mime);
        iv_is_upload_sign.setVisibility(View.INVISIBLE);
        view.setTag(llPhotoList.getChildCount() - 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        // Paths starting with "http" are loaded as remote and marked as uploaded; anything else is
        // read as a local file.
        if (mime.startsWith("http")) {
            //网络的
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            bitmapUtils.display(iv_task_content, mime);
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            //本地的
            ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }
        llPhotoList.addView(view, lp);
    }

    private void addFiles() {
        List<DefineFile> filesList = new ArrayList<DefineFile>();
        for (int i = 0; i < task.files.size(); i++) {
            DefineFile defineFile = new DefineFile();
            defineFile.name = task.files.get(i).name;
            defineFile.isCanSelect = false;
            defineFile.fileId = task.files.get(i).monthly_price_task_mime_id;
            defineFile.mime = task.files.get(i).mime;
            defineFile.type = 0;
            int id = Util.getFileFujianType(task.files.get(i).mime);
            defineFile.iconResId = id;
            filesList.add(defineFile);
        }
        filesList.addAll(fujianFileList);

        fujain_view.setData(this, filesList, false, false, 0);
    }

    /**
     * 显示选择图片
     */
    protected void showImagePicker() {

        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // afv_view sees every result first, since it starts its own pickers with request codes of
        // its own.
        afv_view.onActivityResult(requestCode, resultCode, data);
        // A reject confirmed in RejectActivity ends this screen.
        if (requestCode == REJECT && resultCode == REJECT) {
            finish();


        }

        if (requestCode == REVIEW && resultCode == REJECT) {
            // 获取数据
            getData();


        }

        // Picker and attachment results are used only when the user confirmed and data came back.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(result)) {
                        // 数量
                        if (result.size() == 1) {
                            // 一张就跳转 标记
                            final String path = result.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是",
                                    new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            paths.add(path);
                                            addPicToList(path, 2);
                                        }
                                    }, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, BasePicMarkActivity.class);// 去标记
                                            intent.putExtra("path", path);
                                            startActivityForResult(intent, TO_MARK_PIC);
                                        }
                                    });
                        } else {
                            for (String item :
                                    result) {
                                paths.add(item);
                                addPicToList(item, 2);
                            }
                        }
                    }
                    break;
                case TO_MARK_PIC:// 标记
                    List<String> resultMark = (List<String>) data
                            .getSerializableExtra("picPathList");
                    // Only the first path of the returned list is used as the marked picture.
                    String path = resultMark.get(0);// 标记图
                    paths.add(path);
                    addPicToList(path, 2);
                    break;
                case TO_PICK_FUJIAN:
                    // Local attachments get type 1. Server files from addFiles get type 0 and
                    // cannot be selected.
                    Uri uri2 = data.getData();
                    FileChooseUtil util2 = FileChooseUtil.getInstance(this);
                    String path2 = util2.getChooseFileResultPath(uri2);
                    DefineFile defineFile = new DefineFile();
                    defineFile.name = Util.splitFileName(path2);
                    defineFile.isCanSelect = false;
                    defineFile.mime = path2;
                    defineFile.type = 1;
                    int id2 = Util.getFileFujianType(path2);
                    defineFile.iconResId = id2;
                    fujianFileList.add(defineFile);
                    fujain_view.addData(defineFile);
                    break;
            }
        }
    }

    /**
     * 添加图片
     *
     * @param path
     */
    private void addPicToList(final String path, int picType)
    {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        lp.rightMargin = Util.dip2px(context, 10);

        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

        // This tag is replaced by the renumbering loop after addView. Each child's tag must equal
        // its index, because the long-press delete passes the tag to removeViewAt.
        view.setTag(llPhotoList.getChildCount() - 1);
        ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(i).equals(path)) {
                                paths.remove(i);
                            }
                        }

                        // Removing a child shifts the later ones, so all tags are renumbered right
                        // after.
                        int index = (Integer) view.getTag();
                        llPhotoList.removeViewAt(index);
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            llPhotoList.getChildAt(i).setTag(i);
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


        llPhotoList.addView(view, lp);

        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
            llPhotoList.getChildAt(i).setTag(i);
        }
    }


    /**
     * Submits the executor's step with is_reject "0". The amount is required only while its field
     * is visible, and the description is required whenever this runs. Pictures and videos from
     * afv_view are sent under "imgs" and attachments under "files".
     */
    private void submit()// 提交上传
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("monthly_price_task_id", monthly_price_task_id);
        map.put("is_reject", "0");
        if (mLlInputMoney.getVisibility() == View.VISIBLE) {
            String pay = mEditMoney.getText().toString();
            if (TextUtils.isEmpty(pay)) {
                Toast.makeText(this, "申报金额不能为空！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                map.put("declare_amount", pay);
            }
        }
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            map.put("content", etContent.getText().toString().trim());

            List<String> fileKey = new ArrayList<String>();
            fileKey.add("imgs");
            fileKey.add("files");
            List<File> imgFiles = new ArrayList<File>();
            List<DefineFile> imgs = afv_view.getPicLocalList();
            List<DefineFile> videos = afv_view.getShipinLocalList();
            for (int i = 0; i < imgs.size(); i++) {
                imgFiles.add(new File(imgs.get(i).mime));
            }
            for (int i = 0; i < videos.size(); i++) {
                imgFiles.add(new File(videos.get(i).mime));
            }
            List<File> fileFiles = new ArrayList<File>();
            if (Util.isListNotNull(fujianFileList)) {
                for (int i = 0; i < fujianFileList.size(); i++) {
                    DefineFile defineFile = fujianFileList.get(i);
                    fileFiles.add(new File(defineFile.mime));
                }
            }
            // fileParts must keep the same order as fileKey: index 0 goes with "imgs" and index 1
            // with "files".
            List<List<File>> fileParts = new ArrayList<List<File>>();
            fileParts.add(imgFiles);
            fileParts.add(fileFiles);
            Dialog progressDialog = Util.createProgressDialog(context,"正在上传");
            progressDialog.show();
            // Each submit creates its own request queue.
            RequestQueue mQueue = Volley.newRequestQueue(context);
            mQueue.add(new MultipartRequest(ConstantUtils.getPostConfirmMonthlyPriceTask, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.shortgmsg(context,"请检查网络连接是否异常");
                    progressDialog.dismiss();
                }
            }, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    UtilLog.e("tag", "返回的结果" + response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context,"上传成功",true);
                            // A DbException from deleting the cache is caught below, which skips
                            // setResult and finish.
                            deleteCaher();
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            ToastUtils.imgmsg(context,"上传失败",false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, fileKey, fileParts, map) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);

                    return headers;
                }

            });
        } else {
            Toast.makeText(this, "描述不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the cached edits stored under findKey.
     */
    private void deleteCaher() throws DbException {
        DataBaseUtil.deleteCache(context, CacheMonthPrice.class, findKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front. This covers the first load and every
        // return from review, history or sub-task screens.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onRight1Click() {
        // Needs a loaded task with taskUser, since their fields are read below. type is forwarded
        // only when it is "3", the read-only mode.
        super.onRight1Click();
        Intent intent = new Intent(this, ChildrenTaskListActivity.class);
        intent.putExtra("monthly_price_task_id", monthly_price_task_id);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("monthly_price_task_user_id", task.taskUser.monthly_price_task_user_id);
        intent.putExtra("main_name", task.taskUser.main_name);
        intent.putExtra("task_name_step", task.taskUser.task_name);
        if ("3".equals(type)) {
            intent.putExtra("type", type);
        }
        intent.putExtra("status", task.status);
        intent.putExtra("post1", task.post1);
        startActivity(intent);
    }


    /**
     * Every listed kind and position pair sets the same label. Pairs that are not listed keep the
     * layout's text.
     */
    private void changeTvDescribe() {
        if (kind==null||kind.isEmpty()) {
            return;
        }
        if (kind.equals("1")) {
            switch (position) {
                case 0:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                case 2:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                case 3:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                default:
            }
        } else if (kind.equals("2")) {
            switch (position) {
                case 0:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                case 1:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                case 2:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                    default:
            }
        } else if (kind.equals("3")) {
            switch (position) {
                case 0:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                case 2:
                    tvTaskDescribe.setText("审核详情描述:");
                    break;
                    default:
            }
        }
    }
}
