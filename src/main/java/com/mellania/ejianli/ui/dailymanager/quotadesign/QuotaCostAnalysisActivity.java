package com.mellania.ejianli.ui.dailymanager.quotadesign;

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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.QuotaCostDetailBean;
import com.mellania.ejianli.bean.QuotaDesignTargetBean;
import com.mellania.ejianli.bean.TargetBean;
import com.mellania.ejianli.bean.UpTargetBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EditInputFilter;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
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
 * 造价分析
 */
public class QuotaCostAnalysisActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int REQUEST_CODE = 3;
    private static final int SELECT_PERSON = 4;
    private static final int SET_TARGET = 5;
    private static final int TO_PICK_FUJIAN = 6;

    private TextView tv_reserve, tv_submit;
    private LinearLayout ll_select_person;
    private TextView tv_person;
    private String token, project_group_id;
    private String plan_design_quota_cost_id;
    private LinearLayout ll_file_list;
    private ImageView iv_take_photo;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private LinearLayout ll_all, ll_design_goal;
    private PopupWindow pwSelect;
    private TextView tv_reject_reason;
    private String user_id;

    private LinearLayout ll_reject;
    private TextView tv_check_person, tv_check_time;
    private LinearLayout ll_check;
    private QuotaCostDetailBean quotaCostDetailBean;
    private EditText edit_price, edit_content;
    private List<String> photoPaths = new ArrayList<>();
    private List<String> mime_ids = new ArrayList<>();
    private List<TargetBean> targetBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_cost_analysis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // fetchIntent must run before initData, which checks plan_design_quota_cost_id to decide
        // between loading and a blank form.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("造价分解");

        edit_price.setFilters(new InputFilter[]{new EditInputFilter(6, 6)});

        // No id means a new record: the approver picker is shown and the rejection and check
        // sections are hidden.
        if (!TextUtils.isEmpty(plan_design_quota_cost_id)) {
            getData();
        } else {
            ll_select_person.setVisibility(View.VISIBLE);
            ll_reject.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        }
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // These locals shadow the fields and read with a null default. A missing value is sent as
        // the text "null", because of the "" + concatenation below.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", "" + project_group_id);
        requestParams.addQueryStringParameter("plan_design_quota_cost_id", "" + plan_design_quota_cost_id);
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCost, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String res) {
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        // The form is filled only when the response contains a cost record.
                        quotaCostDetailBean = JsonUtils.ToGson(msg, QuotaCostDetailBean.class);
                        if (quotaCostDetailBean.cost != null) {
                            setData();
                        } else {
                            loadSuccess();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                        loadSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }));
    }

    private void setData() {
        edit_content.setText(quotaCostDetailBean.cost.title);
        // A non-numeric quoted_price throws here. The catch in getData's callback absorbs it, and
        // the rest of setData does not run.
        BigDecimal bigDecimal = new BigDecimal(quotaCostDetailBean.cost.quoted_price);
        edit_price.setText("" + bigDecimal);
        user_id = quotaCostDetailBean.cost.examine_user_id;
        // Status "-1" is a draft, so the approver can still be chosen. Status "2" shows the
        // rejection reason, approver and time instead. Other statuses keep the layout's default
        // visibility.
        if ("-1".equals(quotaCostDetailBean.cost.status)) {
            ll_select_person.setVisibility(View.VISIBLE);
            ll_reject.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        } else if ("2".equals(quotaCostDetailBean.cost.status)) {
            ll_select_person.setVisibility(View.GONE);
            ll_reject.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);
            tv_reject_reason.setText(quotaCostDetailBean.cost.examine_comments);
            tv_check_person.setText("审批人：" + quotaCostDetailBean.cost.examine_user_name);
            tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaCostDetailBean.cost.examine_time, TimeTools.ZI_YMD_HM));
        }

        // The approver name is shown whatever the status, and user_id above keeps the approver for
        // resubmission.
        tv_person.setText(quotaCostDetailBean.cost.examine_user_name);
        if (Util.isListNotNull(quotaCostDetailBean.cost.files)) {
            for (int i = 0; i < quotaCostDetailBean.cost.files.size(); i++) {
                // Server file URLs go into photoPaths too, so deletion can match them by path.
                // Submit skips them because they start with "http".
                photoPaths.add(quotaCostDetailBean.cost.files.get(i).mime);
                addPicToList(quotaCostDetailBean.cost.files.get(i).mime, quotaCostDetailBean.cost.files.get(i).mime_type, quotaCostDetailBean.cost.files.get(i).name, quotaCostDetailBean.cost.files.get(i).plan_design_quota_cost_mime_id);
            }
        }

        // With no targets there is no second request, so loading ends here. Otherwise it ends when
        // the target request succeeds or fails.
        if (!Util.isListNotNull(quotaCostDetailBean.cost.targets)) {
            loadSuccess();
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", "" + project_group_id);
        // Targets are looked up by the cost record's id under the fixed module name.
        requestParams.addQueryStringParameter("module_id", "" + plan_design_quota_cost_id);
        requestParams.addQueryStringParameter("module", "PlanDesignQuota");

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTargetTasksByModuleIdForward, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String res) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        QuotaDesignTargetBean designTargetBean = JsonUtils.ToGson(msg, QuotaDesignTargetBean.class);
                        if (Util.isListNotNull(designTargetBean.targets)) {
                            targetBeanList = designTargetBean.targets;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }));
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        plan_design_quota_cost_id = getIntent().getStringExtra("plan_design_quota_cost_id");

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
        ll_design_goal = (LinearLayout) findViewById(R.id.ll_design_goal);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_take_photo.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_select_person.setOnClickListener(this);
        ll_design_goal.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_design_goal:
                Intent intent;
                // Once targets are loaded, the detail screen gets a copy of them with the update
                // flag set. Without targets, the create screen opens. Either way the SET_TARGET
                // result replaces targetBeanList.
                if (Util.isListNotNull(targetBeanList)) {
                    intent = new Intent(QuotaCostAnalysisActivity.this, QuotaDesignTargetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("targetBeanList", (Serializable) targetBeanList);
                    intent.putExtras(bundle);
                    intent.putExtra("update", true);
                } else {
                    intent = new Intent(QuotaCostAnalysisActivity.this, QuotaDesignTargetUpdateActivity.class);
                }

                startActivityForResult(intent, SET_TARGET);
                break;
            case R.id.ll_select_person:
                Intent intent_select = new Intent(QuotaCostAnalysisActivity.this, SelectDesignPersonActivity.class);
                intent_select.putExtra("title", "选择审批人");
                intent_select.putExtra("user_id", user_id);
                startActivityForResult(intent_select, SELECT_PERSON);

                break;
            case R.id.iv_take_photo:
                Util.showPopSelectPhotoOrFile(this, ll_all, PICK_PHOTO, TO_PICK_FUJIAN);
                break;
            //保存草稿
            case R.id.tv_reserve:
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }
                if (TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入分解造价！");
                    return;
                }
                // An approver is required even for a draft.
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.shortgmsg(context, "请选择审批人");
                    return;
                }

                // "-1" saves as draft; the file check in the submit branch is skipped here.
                submit("-1");
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }
                if (TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入分解造价！");
                    return;
                }
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.shortgmsg(context, "请选择审批人");
                    return;
                }
                // A formal submission needs at least one file row, whether it came from the server
                // or was picked locally.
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

    private void submit(String status) {//status传-1就是保存草稿
        String ed_price = edit_price.getText().toString().trim();
        // Only runs when the point is past the first character, so a value like ".5" is sent
        // unchanged. Trailing zeros go first, then a dangling point: "12.500" becomes "12.5", and
        // "12.000" becomes "12." and then "12". Values without a point such as "100" keep their
        // zeros.
        if (ed_price.indexOf(".") > 0) {//如果包含点儿
            ed_price = ed_price.replaceAll("0+?$", "");//去掉多余的0
            ed_price = ed_price.replaceAll("[.]$", "");//如最后一位是.则去掉


        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("project_group_id", project_group_id);
        param.put("status", status);
        param.put("examine_user_id", user_id);
        param.put("title", edit_content.getText().toString().trim());
        param.put("quoted_price", ed_price);
        // Title and remark both carry the summary text.
        param.put("remark", "" + edit_content.getText().toString().trim());

        if (!TextUtils.isEmpty(plan_design_quota_cost_id)) {
            param.put("plan_design_quota_cost_id", plan_design_quota_cost_id);
            // Sent only when editing an existing record. It holds the server file ids removed by
            // long press, formatted by List.toString, so "[]" when none were removed and "[5, 9]"
            // for two.
            param.put("del_file_ids", mime_ids.toString());
        }

        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths starting with "http" are files already on the server, loaded in setData.
                // Only local paths are uploaded again.
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }
        }

        // The targets field is added only when at least one priced leaf exists, so an unpriced
        // tree sends nothing.
        if (Util.isListNotNull(targetBeanList)) {
            List<UpTargetBean> upTargetList = getUpTargetList();
            if (Util.isListNotNull(upTargetList)) {
                param.put("targets", JsonUtils.toJSonStr(upTargetList));
                UtilLog.e("tag", JsonUtils.toJSonStr(upTargetList) + "targets.size()");
            }
        }
        UtilLog.e("tag", "" + allFiles.size() + "allFiles.size()");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.costAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + volleyError);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // The caller gets RESULT_OK with its own intent back, then this screen
                        // closes.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {
                }

            }
        }, "addFiles", allFiles, param) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Uses the token read in fetchIntent, which falls back to "" when none is stored.
                params.put("Authorization", token);
                return params;
            }
        };
        mRequestQueue.add(request);

        addVolleyThread(request);
    }

    /**
     * Flattens the four-level target tree into the leaves the server accepts. A level whose list
     * is null or empty is skipped. Only leaves with a non-empty quoted_price are kept. Example:
     * one branch down to three leaves, two of them priced, gives two entries.
     */
    private List<UpTargetBean> getUpTargetList() {
        List<UpTargetBean> list = new ArrayList<>();
        for (int i = 0; i < targetBeanList.size(); i++) {
            if (Util.isListNotNull(targetBeanList.get(i).targets)) {
                for (int j = 0; j < targetBeanList.get(i).targets.size(); j++) {
                    if (Util.isListNotNull(targetBeanList.get(i).targets.get(j).targets)) {
                        for (int k = 0; k < targetBeanList.get(i).targets.get(j).targets.size(); k++) {
                            if (Util.isListNotNull(targetBeanList.get(i).targets.get(j).targets.get(k).targets)) {
                                for (int l = 0; l < targetBeanList.get(i).targets.get(j).targets.get(k).targets.size(); l++) {
                                    if (!TextUtils.isEmpty(targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quoted_price)) {
                                        UpTargetBean upTargetBean = new UpTargetBean();
                                        upTargetBean.plan_design_target_item_id = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).plan_design_target_item_id;
                                        upTargetBean.quantity = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quantity;
                                        upTargetBean.quoted_price = targetBeanList.get(i).targets.get(j).targets.get(k).targets.get(l).quoted_price;
                                        list.add(upTargetBean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:// 添加照片
                    // Picked photos are registered as type "1" so addPicToList renders them as
                    // images. The shown name is the part after the last "/".
                    ArrayList<String> models = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < models.size(); i++) {
                        photoPaths.add(models.get(i));
                        addPicToList(models.get(i), "1", models.get(i).substring(models.get(i).lastIndexOf("/") + 1), "");
                    }
                    break;
                case SELECT_PERSON:// 选择审批人
                    // Replacing user_id also changes which approver is preselected the next time
                    // the picker opens.
                    user_id = data.getStringExtra("user_id");
                    String user_name = data.getStringExtra("user_name");
                    tv_person.setText(user_name);
                    break;
                case SET_TARGET:// 设置目标
                    // Replaces the whole target list with the edited one from the target screen.
                    targetBeanList = (List<TargetBean>) data.getSerializableExtra("targetBeanList");
                    break;

                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    // Picked attachments are typed from the resolved path, and that path is also
                    // what gets uploaded.
                    String fujianPath = FileChooseUtil.getInstance(getApplicationContext()).getChooseFileResultPath(uri);
                    photoPaths.add(fujianPath);
                    addPicToList(fujianPath, "" + Util.getFileType(fujianPath), Util.splitFileName(fujianPath), "");
                    break;
            }
        }
    }

    /**
     * 动态添加文件
     */
    private void addPicToList(final String mime, final String mime_type, String name, final String file_id) {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.base_item_file, null, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);

        // Type "1" is drawn as an image: server URLs are loaded through a Uri and local paths
        // directly. Other types show an icon chosen from the path.
        if ("1".equals(mime_type)) {
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(imageView);

            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(imageView);
            }

        } else {
            imageView.setImageResource(Util.getFileFujianType(mime));
        }
        tv_name.setText("" + name);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mime_type must be a numeric string here; anything else makes parseInt throw.
                Util.openFile(context, Integer.parseInt(mime_type), mime);
            }
        });
        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag equals the row's current child index, because every add and
                        // remove re-tags all rows. removeViewAt depends on that.
                        int curPosition = (Integer) inflate.getTag();
                        // Drops the row's path so submit no longer uploads it.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        // Only rows loaded from the server carry a file id. Newly picked files
                        // pass "", so removing them only drops the local path.
                        if (!TextUtils.isEmpty(file_id)) {
                            mime_ids.add(file_id);
                        }
                        ll_file_list.removeViewAt(curPosition);
                        // Re-tag after removal so the rows after the removed one still match their
                        // new indices.
                        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
                            ll_file_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Returning true consumes the long press, so the click does not also open the file.
                return true;
            }

        });


        // New rows are appended, then all rows are re-tagged so each tag equals its index.
        ll_file_list.addView(inflate);
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            ll_file_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 选取上传视频
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2).setSelectMode(1)
                .setShowCamera(false).setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                for (int i = 0; i < resultList.size(); i++) {
                }

            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }
}
