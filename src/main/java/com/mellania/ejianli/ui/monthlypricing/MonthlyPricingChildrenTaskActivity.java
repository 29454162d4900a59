package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mellania.ejianli.bean.GetMonthlyChildrenBean;
import com.mellania.ejianli.bean.GetMonthlyExecuteBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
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

public class MonthlyPricingChildrenTaskActivity extends BaseActivity {
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.ll_photo_list)
    LinearLayout llPhotoList;
    private GetMonthlyChildrenBean.TaskUser taskUser;
    private String type;
    private String monthly_price_task_user_id;
    private String token;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    private List<String> paths = new ArrayList<>();

    private static final int TO_PICK_PHOTO = 1;
    private List<Integer> checked = new ArrayList<>();
    private List<File> addFiles = new ArrayList<>();
    private AddFileView afv_view;
    private List<Integer> unchecked = new ArrayList<>();
    private boolean ready;
    private AddFujianView fujain_view;
    private List<DefineFile> fujianFileList = new ArrayList<>();
    private static final int TO_PICK_FUJIAN = 5;
    private static final int TO_MARK_PIC = 4;
    private static final int REVIEW = 3;
    private String localUserId;
    @BindView(R.id.tv_executor)
    TextView tvExecutor;
    @BindView(R.id.tv_task_describe)
    TextView tvTaskDescribe;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_step_name)
    TextView tvStepName;
    @BindView(R.id.ll_post3)
    LinearLayout llPost3;
    @BindView(R.id.tv_reject)
    TextView tvReject;
    @BindView(R.id.tv_fujian_desc)
    TextView tvFujianDesc;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.rl_caozuo)
    RelativeLayout rlCaozuo;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.ll_doc)
    LinearLayout llDoc;
    private static final int REJECT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_monthly_pricing_task);
        ButterKnife.bind(this);
        setBaseTitle("任务详情");
        fujain_view = (AddFujianView) findViewById(R.id.fujain_view);
        afv_view = (AddFileView) findViewById(R.id.afv_view);
        fetchIntent();
        setListener();
    }

    private void setListener() {
        fujain_view.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                //设置类型为任意类型
                intent.setType("*/*");
                //添加类别为OPENABLE的类别
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
        fujain_view.setLocalFileChangeListener(new OnAddFileChangedListener2() {
            @Override
            public void onChange(int index) {
                // The removal index from the attachment view must match fujianFileList. Both get
                // local files appended in the same order in onActivityResult.
                fujianFileList.remove(index);
            }
        });
    }

    private String findKey;
    private CacheMonthPrice cacheMonthPrice;

    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_task_user_id = intent.getStringExtra("monthly_price_task_user_id");
        type = intent.getStringExtra("type");
        // The token and user id are read once. Every request and every ownership check uses these
        // values.
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);

    }

    private void getData() {

        String url = ConstantUtils.getMonthlyPriceTaskUser + "/" + monthly_price_task_user_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getMonthlyPriceTask", s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getMonthlyPriceTask", responseInfo.result.toString());
                loadSuccess();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", jsonObject.toString());
                    // A non-200 errcode shows the no-network page, the same as a transport
                    // failure. A malformed body is only logged and the page stays in its loaded
                    // state.
                    if (errcode.equals("200")) {
                        GetMonthlyChildrenBean getMonthlyChildrenBean = JsonUtils.ToGson(msg, GetMonthlyChildrenBean.class);
                        if (getMonthlyChildrenBean.taskUser != null) {
                            taskUser = getMonthlyChildrenBean.taskUser;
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
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page after returning from reject, history or
        // file screens. Each reload runs parseData again and re-applies visibility and listeners.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void parseData() {

        if (!TextUtils.isEmpty(taskUser.main_name))
            tvTitle.setText(taskUser.main_name);
        if (!TextUtils.isEmpty(taskUser.task_name))
            tvStepName.setText("步骤名：" + taskUser.task_name);
        if (!TextUtils.isEmpty(taskUser.executor_name))
            tvExecutor.setText("执行人：" + taskUser.executor_name);
        if (!TextUtils.isEmpty(taskUser.assign_desc))
            tv_describe.setText("详情描述：" + taskUser.assign_desc);
//默认不可添加，不可删除
        fujain_view.setNetCanDelete(false);
        // Start with no add and no delete. Only the branch for the executor's own open task turns
        // these back on.
        fujain_view.setDelFuJiian(false);
        fujain_view.setAddVisible(View.GONE);
        // A type of "3" makes the page read-only whatever the task state is. It also hides the
        // copy and history buttons below.
        if ("3".equals(type)) {
            setData(false);
            rlCaozuo.setVisibility(View.GONE);
        } else if ("1".equals(taskUser.is_finish)) {//已提交的任务
            setData(false);

            // localUserId comes from preferences and equals is called on it, so it must be set
            // before the data arrives.
            if (localUserId.equals(taskUser.post1)) {
                rlCaozuo.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                llPost3.setVisibility(View.VISIBLE);
                tvReject.setOnClickListener(this);
                tvFinish.setOnClickListener(this);
            } else {
                rlCaozuo.setVisibility(View.GONE);
            }
        } else if ("3".equals(taskUser.is_finish)) {
            setData(false);
            rlCaozuo.setVisibility(View.GONE);
        } else {
            if (localUserId.equals(taskUser.executor_id)) {//自己的任务可以编辑
                boolean firstLoad = findKey == null;
                String project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
                // Draft cache key. For example, executor 7, project group 2 and task user 40 give
                // "3_7_2_40". An unset project group leaves an empty segment, as in "3_7__40".
                findKey = 3 + "_" + taskUser.executor_id + "_" + project_group_id + "_" + monthly_price_task_user_id;
                if (firstLoad) {
                    addCacheToPage();
                }
                etContent.setEnabled(true);
                ivTakePhoto.setVisibility(View.VISIBLE);
                rlCaozuo.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.VISIBLE);
                llPost3.setVisibility(View.GONE);
                ivTakePhoto.setOnClickListener(this);
                tvSubmit.setOnClickListener(this);
                fujain_view.setNetCanDelete(true);
                fujain_view.setDelFuJiian(true);
                fujain_view.setAddVisible(View.VISIBLE);
                afv_view.setPicType(true, true, false, false);
                afv_view.setShipinType(true, true, false, false);
                afv_view.setYinpinType(true, true, false, false);
                afv_view.setDellDetFujian(false);
                if (firstLoad) {
                    afv_view.setDataType(MonthlyPricingChildrenTaskActivity.this, new ArrayList<DefineFile>(), true, true, false);
                }
            } else {
                etContent.setEnabled(false);
                ivTakePhoto.setVisibility(View.GONE);
                rlCaozuo.setVisibility(View.GONE);
            }

        }

        if (taskUser.files != null && taskUser.files.size() > 0) {//权限控制复制
            if (localUserId.equals(taskUser.post1) && !"3".equals(type)) {
                ivCopy.setOnClickListener(this);
                ivCopy.setVisibility(View.VISIBLE);
                //记录复制前各附件的勾选状态
                checkList = new ArrayList<>();
                // Snapshot of each attachment's checked flag, by position in taskUser.files. The
                // copy click compares against it later. It is built only here, alongside the
                // listener on ivCopy, so it exists whenever that click can happen.
                for (int i = 0; i < taskUser.files.size(); i++) {
                    checkList.add(taskUser.files.get(i).checked);
                }

            } else {
                ivCopy.setVisibility(View.GONE);
            }
            addFiles();
        } else {
            ivCopy.setVisibility(View.GONE);
        }

        // History is offered only when the server flags child_history as "1", and never when type
        // is "3".
        if (!"3".equals(type) && "1".equals(taskUser.child_history)) {
            tvHistory.setVisibility(View.VISIBLE);
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MonthlyPricingChildrenTaskActivity.this, MonthPricingChildHistoryActivity.class);
                    intent.putExtra("monthly_price_task_user_id", taskUser.monthly_price_task_user_id);
                    startActivity(intent);
                }
            });
        } else {
            tvHistory.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // The take-photo icon is visible only on the editable branch of parseData, so it marks a
        // page that can hold an unsaved draft. Any other page closes without asking.
        if (ivTakePhoto.getVisibility() == View.VISIBLE) {
            if (isPageEmpty()) {//是空页面，直接finish
                finish();
            } else {
                //不为空的时候，是否存在之前的对象
                if (cacheMonthPrice != null) {
                    //不为空的时候，和之前保存的是否一样
                    final CacheMonthPrice newCacheMonthPrice = getNewCache();
                    // Drafts are compared by their toString text. Any field that toString leaves
                    // out does not count as a change.
                    String newCache = newCacheMonthPrice.toString();
                    String oldCache = cacheMonthPrice.toString();
                    UtilLog.e("tag", "旧的  " + oldCache);
                    UtilLog.e("tag", "新的  " + newCache);
                    if (newCache.equals(oldCache)) {//是一样的话，不用保存，直接finish
                        finish();
                    } else {
                        Util.showDialog(context, "是否保存编辑内容？", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MonthlyPricingChildrenTaskActivity.this.finish();
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveCache(newCacheMonthPrice);
                                MonthlyPricingChildrenTaskActivity.this.finish();
                            }
                        });
                    }
                } else {
                    Util.showDialog(context, "是否保存编辑内容？", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CacheMonthPrice newCacheMonthPrice = getNewCache();
                            saveCache(newCacheMonthPrice);
                            MonthlyPricingChildrenTaskActivity.this.finish();
                        }
                    });
                }
            }
        } else {
            finish();
        }
    }

    private CacheMonthPrice getNewCache() {
        CacheMonthPrice newCache = new CacheMonthPrice();
        UtilLog.e("tag", "当前的关键值" + findKey);
        newCache.findKey = findKey;
        newCache.content = etContent.getText().toString();
        // The draft keeps the current key and text, plus local picture paths only.
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).startsWith("http")) {
                    // Only local, non-"http" paths go into the draft. Each one is appended after
                    // the existing picPath value and followed by the separator text. For example,
                    // "/a.jpg" adds "/a.jpgmonth_price_pic_separate".
                    newCache.picPath = newCache.picPath + paths.get(i) + "month_price_pic_separate";
                }
            }
        }
        return newCache;
    }

    private boolean isPageEmpty() {
        boolean isEmpty = false;
        List<String> list = new ArrayList<>();

        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).startsWith("http")) {
                    list.add(paths.get(i));
                }
            }
        }
        // Empty means blank text and no local pictures. Pictures that came from the server
        // ("http") do not count.
        isEmpty = StringUtil.isNullOrEmpty(etContent.getText().toString()) && (!Util.isListNotNull(list));
        return isEmpty;
    }

    /**
     * A failed save is only logged. The activity still finishes.
     */
    private void saveCache(CacheMonthPrice newCache) {
        try {
            DataBaseUtil.save(context, newCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires findKey to be set first. A missing or unreadable cache leaves cacheMonthPrice null,
     * and the page then stays as loaded.
     */
    private void addCacheToPage() {
        UtilLog.e("tag", "当前的关键值" + findKey);
        try {
            cacheMonthPrice = DataBaseUtil.getCache(context, CacheMonthPrice.class, findKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不为空的时候
        if (cacheMonthPrice != null) {
            // Only the text is restored from the draft. Picture paths kept in picPath are not put
            // back on the page.
            if (!StringUtil.isNullOrEmpty(cacheMonthPrice.content)) {
                etContent.setText(cacheMonthPrice.content);
            }
        }
    }

    private void setData(boolean myTask) {
        // Text and images always come from the server task here. Any local draft is not applied on
        // this path.
        if (taskUser.content != null) {
            etContent.setText(taskUser.content);
        }

        etContent.setEnabled(false);
        ivTakePhoto.setVisibility(View.GONE);

        List<DefineFile> picList = new ArrayList<>();
        // Clear before refilling, because every reload calls this again.
        afv_view.clearData();


        if (Util.isListNotNull(taskUser.imgs)) {
            afv_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < taskUser.imgs.size(); i++) {
                GetMonthlyExecuteBean.Task.ImageBean imageBean = taskUser.imgs.get(i);
                DefineFile picFile = new DefineFile();
                picFile.mime = imageBean.mime;
                picFile.name = imageBean.name;
                // Server images are tagged with upload type "2" and keep their server id in
                // fileId.
                picFile.upload_type = "2";
                picFile.fileId = imageBean.monthly_price_task_mime_id;
                picFile.iconResId = Util.getFileFujianType(imageBean.mime);
                picList.add(picFile);
            }
        }
        // All current callers pass false, so these screens show images without adding or deleting.
        afv_view.setPicType(myTask, myTask, false, false);
        afv_view.setShipinType(myTask, myTask, false, false);
        afv_view.setYinpinType(myTask, myTask, false, false);
        afv_view.setDellDetFujian(false);
        afv_view.setDataType(MonthlyPricingChildrenTaskActivity.this, picList, true, true, false);
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:
                showImagePicker();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_reject:
                Intent intent = new Intent(this, RejectActivity.class);
                intent.putExtra("monthly_price_task_user_id", taskUser.monthly_price_task_user_id);
                intent.putExtra("type", "2");
                startActivityForResult(intent, REJECT);

                break;
            case R.id.tv_finish:
                isFinish();
                break;
            case R.id.iv_copy:


                // The copy icon toggles between two modes. The first tap shows the check list for
                // editing. The second tap sends the changes and rebuilds the normal attachment
                // view.
                if (ready) {

                    ready = false;
                    checked.clear();
                    unchecked.clear();
                    ivCopy.setBackgroundResource(R.drawable.ready_copy);
                    //与复制前的状态比较，状态变化的附件按当前状态分入选中或取消选中
                    for (int i = 0; i < taskUser.files.size(); i++) {
                        // Compare against the snapshot taken before editing. Only attachments
                        // whose checked flag changed are sent, sorted by their current state.
                        // checkList and taskUser.files must stay the same length and in the same
                        // order, because they are matched by index.
                        if (!checkList.get(i).equals(taskUser.files.get(i).checked)) {
                            if ("1".equals(taskUser.files.get(i).checked)) {
                                checked.add(Integer.parseInt(taskUser.files.get(i).monthly_price_task_mime_id));
                            } else {
                                unchecked.add(Integer.parseInt(taskUser.files.get(i).monthly_price_task_mime_id));
                            }

                        }
                    }
                    copy();
                    addFiles();

                } else {
                    //点击编辑:
                    ready = true;
                    ivCopy.setBackgroundResource(R.drawable.confirm_copy);
                    addCopyFiles();
                }
                break;
        }
    }

    private void copy() {
        // Nothing changed since the last snapshot, so no request is made. The page has already
        // left copy mode by this point.
        if (checked.size() <= 0 && unchecked.size() <= 0) {
            Toast.makeText(MonthlyPricingChildrenTaskActivity.this, "未选中复制的附件", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = ConstantUtils.checkMonthlyPriceTaskMimes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("monthly_price_task_user_id", monthly_price_task_user_id);
        Log.e("TAG", checked.toString());
        // Ids go as List.toString text. For example, checked = [12, 15] is sent as checkMimes
        // "[12, 15]". Each list is sent only when it is non-empty.
        if (checked != null && checked.size() > 0)
            params.addBodyParameter("checkMimes", checked.toString());

        if (unchecked != null && unchecked.size() > 0)
            params.addBodyParameter("uncheckMimes", unchecked.toString());

        final Dialog dialog = Util.createProgressDialog(context, "正在复制...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("TAG", jsonObject.toString());

                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "复制成功", true);
                        // Take a new snapshot of the states the server just accepted. The next
                        // copy round then sends only changes made after this one. On failure the
                        // old snapshot stays, so those changes are sent again next time.
                        checkList.clear();
                        for (int i = 0; i < taskUser.files.size(); i++) {
                            checkList.add(taskUser.files.get(i).checked);
                        }
                    } else {
                        ToastUtils.imgmsg(context, "复制失败" + errcode, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("monthly_price_task_user_id", monthly_price_task_user_id);
        // Content is trimmed and must not be empty. If it is, nothing is uploaded and no dialog is
        // shown.
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            map.put("content", etContent.getText().toString().trim());
        } else {
            Toast.makeText(MonthlyPricingChildrenTaskActivity.this, "描述不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Submitting always marks the task as finished ("1"). After success, getData reloads the
        // page, which then takes the submitted, read-only branch.
        map.put("is_finish", "1");
        List<String> fileKey = new ArrayList<>();
        fileKey.add("imgs");
        fileKey.add("files");


        List<File> imageFileList = new ArrayList<File>();
        List<DefineFile> picLocalList = afv_view.getPicLocalList();
        List<DefineFile> shipinLocalList = afv_view.getShipinLocalList();
        for (int i = 0; i < picLocalList.size(); i++) {
            DefineFile picFile = picLocalList.get(i);
            imageFileList.add(new File(picFile.mime));
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            DefineFile shipinFile = shipinLocalList.get(i);
            imageFileList.add(new File(shipinFile.mime));
        }
        List<File> fujianFilesList = new ArrayList<>();
        if (Util.isListNotNull(fujianFileList)) {//添加附件
            for (int i = 0; i < fujianFileList.size(); i++) {
                DefineFile defineFile = fujianFileList.get(i);
                fujianFilesList.add(new File(defineFile.mime));
            }
        }
        // fileValue is matched to fileKey by position. The first entry is "imgs" (pictures plus
        // videos from afv_view), the second is "files" (local attachments).
        List<List<File>> fileValue = new ArrayList<>();
        fileValue.add(imageFileList);
        fileValue.add(fujianFilesList);
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.getExecuteMonthlyPriceTaskUser, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UtilLog.e("tag", "返回的结果" + s);
                dialog.dismiss();
                String errcode = "";
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    errcode = jsonObject.getString("errcode");
                    msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (Exception e) {

                }
            }
        }, fileKey, fileValue, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);

    }

    /**
     * 完成
     */
    private void isFinish() {
        String url = ConstantUtils.getPostRejectMonthlyPriceTaskUser;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("monthly_price_task_user_id", monthly_price_task_user_id);
        // Sends "3", the same value parseData treats as a closed task. After success, the reload
        // shows the page as read-only with no actions.
        params.addBodyParameter("is_finsh", "3");
        final Dialog dialog = Util.createProgressDialog(context, "正在操作...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                dialog.dismiss();
                ToastUtils.imgmsg(context, s, false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("", responseInfo.result.toString());
                dialog.dismiss();
                loadSuccess();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", jsonObject.toString());
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "确认成功！", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "确认失败！", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddFileView receives every result first, whatever the request code, so it can handle its
        // own pick requests.
        afv_view.onActivityResult(requestCode, resultCode, data);


        // RejectActivity reports a completed rejection with resultCode REJECT (2) rather than
        // RESULT_OK, so it is checked before and separately from the switch below.
        if (requestCode == REJECT && resultCode == REJECT) {
            finish();
        }

        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(stringArrayListExtra)) {
                        // A single picked picture offers marking first. Several pictures are added
                        // directly without that prompt.
                        if (stringArrayListExtra.size() == 1) {
                            final String path = stringArrayListExtra.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    paths.add(path);
                                    addPicToList(path, 2);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String path : stringArrayListExtra) {
                                paths.add(path);
                                addPicToList(path, 2);
                            }

                        }
                    }
                    break;
                case TO_MARK_PIC:
                    // The marking screen returns a list. Only its first path is used.
                    List<String> list = (List<String>) data.getSerializableExtra("picPathList");
                    String s = list.get(0);
                    paths.add(s);
                    addPicToList(s, 2);
                    break;
                case TO_PICK_FUJIAN:
                    Uri fileUri = data.getData();
                    String filePath = FileChooseUtil.getInstance(this).getChooseFileResultPath(fileUri);
                    DefineFile localFile = new DefineFile();
                    localFile.name = Util.splitFileName(filePath);
                    localFile.isCanSelect = false;
                    localFile.mime = filePath;
                    // Local attachments use type 1. Server attachments in addFiles use type 0.
                    localFile.type = 1;
                    localFile.iconResId = Util.getFileFujianType(filePath);
                    fujianFileList.add(localFile);
                    fujain_view.addData(localFile);
                    break;

            }
        }


    }

    private void addPicToList(final String path, int i) {

        BitmapUtils bitmapUtils = new BitmapUtils(context);

        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Provisional only. The loop after addView replaces it with the real index.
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
                    public void onClick(View view) {
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(i).equals(path)) {
                                paths.remove(i);
                            }
                        }
                        // The tag holds the view's current index in llPhotoList. It is valid only
                        // because every add and every remove renumbers all children.
                        int tag = (int) v.getTag();
                        llPhotoList.removeViewAt(tag);
                        for (int i = 0; i < llPhotoList.getChildCount(); i++) {
                            llPhotoList.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                return true;
            }
        });
        llPhotoList.addView(view, layoutParams);
        // Renumber every child so each tag equals its position. This overwrites the provisional
        // tag set above, which is one less than the new view's index.
        for (int j = 0; j < llPhotoList.getChildCount(); j++) {
            llPhotoList.getChildAt(j).setTag(j);
        }
    }

    private void addPic(String path) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);

        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
        bitmapUtils.display(iv_task_content, path);


        if (path.startsWith("http")) {
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            bitmapUtils.display(iv_task_content, path);
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }


        view.setTag(llPhotoList.getChildCount() - 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        llPhotoList.addView(view, layoutParams);
    }

    private List<String> checkList;

    //添加附件的方法
    private void addFiles() {
        List<DefineFile> fileList = new ArrayList<>();
        for (int i = 0; i < taskUser.files.size(); i++) {
            DefineFile defineFile = new DefineFile();
            defineFile.name = taskUser.files.get(i).name;
            defineFile.isCanSelect = false;
            defineFile.fileId = taskUser.files.get(i).monthly_price_task_mime_id;
            defineFile.mime = taskUser.files.get(i).mime;
            // Server attachments use type 0, cannot be selected, and are shown without add or
            // delete.
            defineFile.type = Integer.parseInt("0");
            defineFile.iconResId = Util.getFileFujianType(taskUser.files.get(i).mime);
            fileList.add(defineFile);
        }
        fileList.addAll(fujianFileList);
        fujain_view.setData(MonthlyPricingChildrenTaskActivity.this, fileList, false, false, 0);
    }

    private void addCopyFiles() {
        // Rebuilt from scratch on each entry to copy mode, so the rows always reflect the current
        // checked flags.
        llDoc.removeAllViews();

        for (int i = 0; i < taskUser.files.size(); i++) {
            View view = View.inflate(context, R.layout.item_child_files, null);
            ImageView iv_file_icon = (ImageView) view.findViewById(R.id.iv_file_icon);
            final ImageView iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);

            //按文件类型显示图标
            if (taskUser.files.get(i).type.equals("1")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
            } else if (taskUser.files.get(i).type.equals("2")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
            } else if (taskUser.files.get(i).type.equals("3")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
            } else if (taskUser.files.get(i).type.equals("4")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
            } else if (taskUser.files.get(i).type.equals("5")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if (taskUser.files.get(i).type.equals("6")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else if (taskUser.files.get(i).type.equals("9")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
            } else if (taskUser.files.get(i).type.equals("0")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
            //显示当前的勾选状态
            iv_ischecked.setVisibility(View.VISIBLE);
            if ("1".equals(taskUser.files.get(i).checked)) {
                iv_ischecked.setSelected(true);
            } else {
                iv_ischecked.setSelected(false);
            }
            final int j = i;
            iv_file_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling writes "1" or "0" straight onto the model. The copy click reads
                    // these flags when it compares against checkList.
                    if ("1".equals(taskUser.files.get(j).checked)) {
                        iv_ischecked.setSelected(false);
                        taskUser.files.get(j).checked = "0";
                    } else {
                        iv_ischecked.setSelected(true);
                        Log.e("TAG", "aaaaaa");
                        taskUser.files.get(j).checked = "1";
                    }
                }
            });

            llDoc.addView(view);
        }
    }
}
