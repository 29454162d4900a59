package com.mellania.ejianli.ui.dailymanager.designachievements;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.QuotaAchievementDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.quotadesign.SelectDesignPersonActivity;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：新建定额设计成果上传界面
 */
public class NewQuotaAchievementActivity extends BaseActivity {
    private EditText edit_content;
    private LinearLayout ll_file_list;
    private ImageView iv_take_photo;
    private LinearLayout ll_select_person;
    private TextView tv_person;
    private TextView tv_reserve;
    private TextView tv_submit;
    private String project_group_id;
    private String token;
    private final static int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int REQUEST_CODE = 3;
    private static final int SELECT_PERSON = 4;
    private static final int TO_PICK_FUJIAN = 5;
    private LinearLayout ll_reject;
    private LinearLayout ll_check;
    private LinearLayout ll_all;
    private TextView tv_check_time;
    private TextView tv_check_person;
    private TextView tv_reject_reason;
    private String user_id;
    private String plan_design_achievement_id;
    private QuotaAchievementDetailBean quotaAchievementDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_achievement);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initData, which decides new versus edit mode from
        // plan_design_achievement_id. bindViews must run before setListener and initData touch the
        // views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        setBaseTitle("设计成果上传");
        // No achievement id means a new achievement with an empty form. Otherwise the existing one
        // is loaded and the form is filled by setData.
        if (!TextUtils.isEmpty(plan_design_achievement_id)) {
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
        // These locals shadow the token and project_group_id fields read in fetchIntent. Here a
        // missing value is null, not "".
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", "" + projectGroupId);
        requestParams.addQueryStringParameter("plan_design_achievement_id", "" + plan_design_achievement_id);
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAchievement, requestParams, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                loadSuccess();


                UtilLog.e("tag", stringResponseInfo.result);


                try {
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. On "200", msg holds the detail JSON; otherwise
                    // it holds the message shown to the user.
                    if (errcode.equals("200")) {
                        quotaAchievementDetailBean = JsonUtils.ToGson(msg, QuotaAchievementDetailBean.class);

                        // With no achievement in the reply the form stays empty. user_id stays
                        // unset, so saving still requires picking an approver.
                        if (quotaAchievementDetailBean.achievement != null) {
                            setData();
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        edit_content.setText(quotaAchievementDetailBean.achievement.title);
        // Preloading the approver lets the approver check in onClick pass without picking again.
        user_id = quotaAchievementDetailBean.achievement.examine_user_id;
        // Status "-1" is a draft, matching submit("-1"). Any status other than "-1" or "2" changes
        // no visibility here and only fills the approver name and files.
        if ("-1".equals(quotaAchievementDetailBean.achievement.status)) {// 草稿
            ll_select_person.setVisibility(View.VISIBLE);

            ll_reject.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
        } else if ("2".equals(quotaAchievementDetailBean.achievement.status)) {// 驳回
            // A rejected achievement cannot be saved as a draft or given a new approver. It can
            // only be resubmitted, with the rejection reason, approver and time shown.
            ll_select_person.setVisibility(View.GONE);
            tv_reserve.setVisibility(View.GONE);
            ll_reject.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);

            tv_reject_reason.setText(quotaAchievementDetailBean.achievement.examine_comments);
            tv_check_person.setText("审批人：" + quotaAchievementDetailBean.achievement.examine_user_name);
            tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaAchievementDetailBean.achievement.examine_time, TimeTools.ZI_YMD_HM));
        }
        tv_person.setText(quotaAchievementDetailBean.achievement.examine_user_name);

        if (Util.isListNotNull(quotaAchievementDetailBean.achievement.files)) {
            for (int i1 = 0; i1 < quotaAchievementDetailBean.achievement.files.size(); i1++) {
                // Server URLs go into photoPaths too, so the long-press delete can find them.
                // submit skips them because they start with "http".
                photoPaths.add(quotaAchievementDetailBean.achievement.files.get(i1).mime);
                addPicToList(quotaAchievementDetailBean.achievement.files.get(i1).mime, quotaAchievementDetailBean.achievement.files.get(i1).mime_type
                        , quotaAchievementDetailBean.achievement.files.get(i1).name, quotaAchievementDetailBean.achievement.files.get(i1).plan_design_quota_cost_mime_id);

            }
        }
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        plan_design_achievement_id = getIntent().getStringExtra("plan_design_achievement_id");
    }

    private void bindViews() {
        edit_content = (EditText) findViewById(R.id.edit_content);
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
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_take_photo.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        ll_select_person.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:

                // The popup starts either the photo picker or the file chooser. Their results come
                // back in onActivityResult under PICK_PHOTO or TO_PICK_FUJIAN.
                Util.showPopSelectPhotoOrFile(NewQuotaAchievementActivity.this, ll_all, PICK_PHOTO, TO_PICK_FUJIAN);

                break;
            case R.id.tv_reserve:// 保存至草稿
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.shortgmsg(context, "请选择审批人");
                    return;
                }
                submit("-1");
                break;
            case R.id.tv_submit:// 提交
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入内容摘要！");
                    return;
                }

                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.shortgmsg(context, "请选择审批人");
                    return;
                }
                // Only a real submission needs at least one item; a draft may have none. Server
                // files shown in the list count too.
                if (ll_file_list.getChildCount() <= 0) {
                    ToastUtils.shortgmsg(context, "请上传成果资料");
                    return;
                }

                submit("1");
                break;
            case R.id.ll_select_person:
                Intent intent = new Intent(NewQuotaAchievementActivity.this, SelectDesignPersonActivity.class);
                intent.putExtra("title", "选择审批人");
                intent.putExtra("user_id", user_id);
                startActivityForResult(intent, SELECT_PERSON);
                break;
        }
    }

    /**
     * 描述：提交方法
     */

    private void submit(String status) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("project_group_id", project_group_id);
        // "-1" saves a draft and "1" submits for approval. These are the same codes setData reads
        // back.
        params.put("status", status);
        params.put("examine_user_id", user_id);
        params.put("title", edit_content.getText().toString().trim());

        List<File> allFiles = new ArrayList<>();
        if (!TextUtils.isEmpty(plan_design_achievement_id)) {
            params.put("plan_design_achievement_id", plan_design_achievement_id);
            // This is ArrayList.toString(), so the server gets text such as "[12, 15]", or "[]"
            // when nothing was deleted. It is sent only when editing an existing achievement.
            params.put("del_file_ids", mime_ids.toString());

        }

        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths starting with "http" are files already stored on the server. Only local
                // paths are uploaded under "addFiles". Stored files stay unless their ids are
                // listed in del_file_ids.
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }

            }
        }
        UtilLog.e("tag", allFiles.size() + "allFiles.size()");

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.planDesignAchievementAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.shortgmsg(context,
                        "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String result = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(result)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // The caller gets RESULT_OK with its own intent back, so it can tell that
                        // the list changed.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, "addFiles", allFiles, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", token);

                return headers;
            }
        };

        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and leave the list and approver unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> tempList = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < tempList.size(); i++) {
                        photoPaths.add(tempList.get(i));
                        // Picked photos are typed "1" (image). The shown name is the text after
                        // the last "/", e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg". With no "/",
                        // lastIndexOf gives -1 and the whole path is used.
                        addPicToList(tempList.get(i), 1 + ""
                                ,
                                tempList.get(i).substring(
                                        tempList.get(i).lastIndexOf("/") + 1), "");
                    }

                    break;
                case SELECT_PERSON:
                    user_id = data.getStringExtra("user_id");
                    String user_name = data.getStringExtra("user_name");
                    tv_person.setText(user_name);

                    break;
                case TO_PICK_FUJIAN:
                    // 用户操作完成, 结果码返回是-1，即RESULT_OK
                    // 获取选择文件的URI
                    Uri uri3 = data.getData();
                    // The content URI from the chooser is turned into a file path, because upload
                    // and display both work on paths.
                    String path = FileChooseUtil.getInstance(getApplicationContext()).getChooseFileResultPath(uri3);
                    photoPaths.add(path);
                    // Chosen files get their type from Util.getFileType. That type later decides
                    // the icon and how the item opens.
                    addPicToList(path, Util.getFileType(path) + ""
                            ,
                            StringUtil.getHtmlName(path), "");

                    break;
            }

        }

    }

    //所有图片的地址的集合
    private List<String> photoPaths = new ArrayList<String>();
    //所有图片的id的集合
    private List<String> mime_ids = new ArrayList<String>();

    //动态添加图片或文件到list
    private void addPicToList(final String mime, final String stype, String mime_type, final String file_id) {
        //获取要显示的View
        final View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        //初始化
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
        //赋值
        //1是图片，其他是文件
        if ("1".equals(stype)) {
            //图片
            if (mime.startsWith("http")) {
                // Server images are loaded from a parsed URL; local images are loaded by file
                // path.
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(ivIcon);
            } else {
                Glide.with(NewQuotaAchievementActivity.this).load(mime).error(R.drawable.history_jpg).into(ivIcon);

            }

        } else {
            //文件

            ivIcon.setImageResource(Util.getFileFujianType(mime));
        }
        tvName.setText("" + mime_type);
        //设置点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // stype must be an integer string: "1" for picked photos, Util.getFileType for
                // chosen files, or the server's mime_type for stored files.
                int i = Integer.parseInt(stype);
                Util.openFile(context, i, mime);
            }
        });
        //设置长按事件，长按删除图片
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否",
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 删除图片地址集合中的地址
                                for (int i1 = 0; i1 < photoPaths.size(); i1++) {
                                    if (photoPaths.get(i1).equals(mime)) {
                                        photoPaths.remove(i1);
                                    }
                                }
                                // Only files loaded from the server carry a file_id (setData
                                // passes plan_design_quota_cost_mime_id, local picks pass ""). So
                                // only stored files go into mime_ids, which submit sends as
                                // del_file_ids.
                                if (!TextUtils.isEmpty(file_id)){
                                    mime_ids.add(file_id);
                                }

                                // The tag holds the view's current index in ll_file_list. It is
                                // rewritten after every add and remove, so removeViewAt hits this
                                // item. Example: items tagged 0, 1, 2; deleting 1 re-tags the
                                // other two as 0 and 1.
                                int childIndex = (int) itemView.getTag();
                                //删除对应位置的View
                                ll_file_list.removeViewAt(childIndex);
                                //更新每个图片View的标签
                                for (int i = 0; i < ll_file_list.getChildCount(); i++) {
                                    View childAt = ll_file_list.getChildAt(i);
                                    childAt.setTag(i);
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
        //将图片的View添加到要显示的容器中
        ll_file_list.addView(itemView);
        //给图片的View设置下标
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            ll_file_list.getChildAt(i).setTag(i);
        }
    }


}
