package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DangerousShareBean;
import com.mellania.ejianli.bean.DangerousTaskDetailBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 危大工程任务详情
 */
public class DangerousTaskDetailActivity extends BaseActivity {
    private static final int PICK_PHOTO = 1;//选择文件
    private static final int TO_SHIPIN = 2;
    private static final int TO_SELECT_MOBAN = 3;
    private static final int TO_DETAIL = 4;
    private static final int SHARE_PERSON = 5;//分享人员
    private static final int UPDATA_FILE = 6;//归档文件列表
    private AddFileView afv_view;
    private LinearLayout ll_up_file;//上传附件
    private LinearLayout ll_all;//所有
    private ImageView iv_up_file;
    private LinearLayout ll_bottom;
    private LinearLayout ll_repeat;
    private MyListView list_view_temp;
    private List<DefineFile> defineFileList;
    private LinearLayout ll_reject;//展示
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ImageView iv_right;//分享
    private LinearLayout ll_content;
    private ScrollView scroll_view;
    private ImageView iv_repeat;//是否重复
    private TextView tv_node_name;
    private TextView tv_task_name;
    private EditText edit_content;
    private TextView tv_select_file;//选择归档文件
    private TextView tv_html;
    private ImageView iv_take_html;
    private LinearLayout ll_html;
    private TextView tv_bottom_left;
    private TextView tv_bottom_right;
    private ImageView iv_share;
    private List<DangerousShareBean.UnitBean.UserBean> userBeanList;
    private ImageView img_operation_log;
    private Dialog mAlertDialog;
    private TextView tv_reject_content;//驳回内容
    private TextView tv_reject_person;//人员
    private TextView tv_repeat;
    private String dangerous_design_item_id;
    private String dangerous_task_id;
    private String project_group_id;
    private String dangerous_manage;
    private String token;
    private String user_id;
    private String is_repeat = "0";//是否循环
    private String is_share = "0";//是否分享
    private DangerousTaskDetailBean dangerousTaskDetailBean;
    private boolean isGroup = false;
    private List<DangerousTaskDetailBean.MimeBean> tempList = new ArrayList<DangerousTaskDetailBean.MimeBean>();
    private List<Integer> personList = new ArrayList<Integer>();
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private int currentSelectMobanPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_dangerous_task_detail, R.id.rl_top, R.id.ll_content);
        // fetchIntent must run before getData, which needs dangerous_task_id and project_group_id.
        // The views must be bound before the listeners and before the data fills them.
        fetchIntent();
        bindViews();
        setListener();
        // Only dangerous_manage "0", "1" or "2" counts as group staff. With the empty default from
        // SpUtils, isGroup stays false and a draft stays read-only.
        if ("0".equals(dangerous_manage) || "1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
            isGroup = true;
        }
        getData();
    }

    private void bindViews() {
        ll_up_file = (LinearLayout) findViewById(R.id.ll_up_file);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_repeat = (ImageView) findViewById(R.id.iv_repeat);
        tv_node_name = (TextView) findViewById(R.id.tv_node_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_select_file = (TextView) findViewById(R.id.tv_select_file);
        tv_html = (TextView) findViewById(R.id.tv_html);
        iv_take_html = (ImageView) findViewById(R.id.iv_take_html);
        ll_html = (LinearLayout) findViewById(R.id.ll_html);
        tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_repeat = (LinearLayout) findViewById(R.id.ll_repeat);
        list_view_temp = (MyListView) findViewById(R.id.list_view_temp);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_up_file = (ImageView) findViewById(R.id.iv_up_file);
        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        tv_reject_content = (TextView) findViewById(R.id.tv_reject_content);
        tv_reject_person = (TextView) findViewById(R.id.tv_reject_person);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
        afv_view = (AddFileView) findViewById(R.id.afv_view);
    }

    private void fetchIntent() {
        dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");
        dangerous_manage = SpUtils.getInstance(this).getString("dangerous_manage", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_repeat.setOnClickListener(this);
        iv_take_html.setOnClickListener(this);
        tv_bottom_left.setOnClickListener(this);
        tv_bottom_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_up_file.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        img_operation_log.setOnClickListener(this);
        tv_select_file.setOnClickListener(this);
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String createFlag, String extra) {
                UtilLog.e("tag", "走过创建");
                //可以创建红包时弹出红包窗口
                if (1 == Integer.parseInt(createFlag)) {
                    UtilLog.e("tag", "可以创建");
                    // The util was built in a field initializer, which runs before onCreate. Its
                    // context is set again here before the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_repeat:
                if ("1".equals(is_repeat)) {
                    is_repeat = "0";
                    iv_repeat.setSelected(false);
                } else {
                    is_repeat = "1";
                    iv_repeat.setSelected(true);
                }
                break;
            case R.id.iv_take_html:
                Intent gotoHTMLIntent = new Intent(this, DangerHtmlListActivity.class);
                // This and the other bean-based actions need dangerousTaskDetailBean, which is set
                // only after getData succeeds.
                gotoHTMLIntent.putExtra("dangerous_task_id", dangerousTaskDetailBean.dangerous_task_id);
                startActivityForResult(gotoHTMLIntent, TO_SELECT_MOBAN);
                break;
            case R.id.tv_bottom_left:
                //左侧按钮
                if ("1".equals(dangerousTaskDetailBean.status)) {//有签字的状态   执行驳回的操作
                    rejectDialog();
                } else {//保存
                    submit("1");
                }
                break;
            case R.id.tv_bottom_right:

                if ("0".equals(dangerousTaskDetailBean.status) || "3".equals(dangerousTaskDetailBean.status)) {
                    // When attachments are required, only the attachment list counts. Pictures,
                    // video or audio alone do not meet the requirement.
                    if ("1".equals(is_file) && !afv_view.haveFujianList()) {
                        ToastUtils.shortgmsg(context, "请先上传附件！");
                        return;
                    }
                    //完成
                    if ("1".equals(dangerousTaskDetailBean.is_sign)) {
                        // The first button completes and archives without sharing. The second
                        // opens the share-user picker, and its result completes the task with
                        // is_share "1".
                        Util.showDialog(context, "是否提交任务并分享签字？", "直接归档", "确定", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submit("2");
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent goToPersonIntent = new Intent(context, DangerSharePersonActivity.class);
                                goToPersonIntent.putExtra("dangerous_task_id", dangerous_task_id);
                                startActivityForResult(goToPersonIntent, SHARE_PERSON);
                            }
                        });

                    } else {
                        submit("2");
                    }
                } else if ("1".equals(dangerousTaskDetailBean.status)) {
                    //有签字
                    singFinish();
                }

                break;
            case R.id.iv_up_file:
                //上传附件
                if ("1".equals(is_file)) {
                    is_file = "0";
                    iv_up_file.setSelected(false);
                } else {
                    is_file = "1";
                    iv_up_file.setSelected(true);
                }
                break;
            case R.id.iv_right://分享
                Intent sharePersonIntent = new Intent(this, DangerSharePersonActivity.class);
                sharePersonIntent.putExtra("dangerous_task_id", dangerous_task_id);
                startActivityForResult(sharePersonIntent, SHARE_PERSON);
                break;
            case R.id.iv_share:
                String groupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                Intent taskShare = new Intent(context, ShareUserListActivity.class);
                taskShare.putExtra("car_title", dangerousTaskDetailBean.remark_name);
                taskShare.putExtra("car_type", "21");//类型
                taskShare.putExtra("car_id", "" + dangerous_task_id);//	记录ID
                taskShare.putExtra("car_group_id", groupId);//	project_group_id
                taskShare.putExtra("car_content", dangerousTaskDetailBean.task_name);
                startActivity(taskShare);
                break;
            case R.id.img_operation_log:
                /*操作日志*/
                Intent OperationHistory = new Intent(this, BaseOperationHistoryActivity.class);
                OperationHistory.putExtra("module_id", dangerous_task_id);
                OperationHistory.putExtra("module", "8");
                startActivity(OperationHistory);
                break;
            case R.id.tv_select_file:
                // defineFileList is created in addFile, so this needs the detail to have loaded
                // once. It is rebuilt from the file view's current lists in picture, audio, video,
                // attachment order.
                defineFileList.clear();
                List<DefineFile> picList = afv_view.getPicList();
                List<DefineFile> yinpinList = afv_view.getYinpinList();
                List<DefineFile> shipinList = afv_view.getShipinList();
                List<DefineFile> fujianList = afv_view.getFujianList();
                defineFileList.addAll(picList);
                defineFileList.addAll(yinpinList);
                defineFileList.addAll(shipinList);
                defineFileList.addAll(fujianList);
                if (Util.isListNotNull(defineFileList)) {
                    Intent intent = new Intent(this, DangerousSelectGuidangFileListActivity.class);
                    intent.putExtra("dangerous_task_id", dangerous_task_id);
                    intent.putExtra("dangerous_task_item_id", dangerousTaskDetailBean.dangerous_task_item_id);
                    Bundle bundle = new Bundle();
                    // The list is passed as Serializable to the archive picker, whose result comes
                    // back as UPDATA_FILE.
                    bundle.putSerializable("defineFileList", (Serializable) defineFileList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UPDATA_FILE);
                } else {
                    com.mellania.utils.ToastUtils.show("暂无附件可归档！");
                }
                break;
        }
    }


    /**
     * 驳回的原因
     */
    private void rejectDialog() {
        View rejectView = LayoutInflater.from(context).inflate(R.layout.dialog_base_input_content, null);
        TextView tv_cancel = (TextView) rejectView.findViewById(R.id.tv_cancel);
        EditText edt_content = (EditText) rejectView.findViewById(R.id.edt_content);
        TextView tv_confirm = (TextView) rejectView.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) rejectView.findViewById(R.id.tv_title);
        tv_title.setText("驳回原因");
        edt_content.setHint("请输入驳回原因");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only reason is refused, and the trimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(edt_content.getText().toString().trim())) {
                    com.mellania.utils.ToastUtils.show("请输入驳回原因");
                } else {
                    rejectSubmit(edt_content.getText().toString().trim());
                }
            }
        });
        // The dialog is kept in a field so that cancel and a successful reject can close it.
        mAlertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, rejectView);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    private void rejectSubmit(String content) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                HttpUtils utils = new HttpUtils();
                Map<String, String> map = new HashMap<>();
                map.put("project_group_id", project_group_id);
                map.put("dangerous_task_id", dangerous_task_id);
                map.put("reject", content);
                // The location is sent as "latitude,longitude", for example "30.5,114.3".
                map.put("location", latitude + "," + longitude);

                Gson gson = new Gson();
                try {
                    StringEntity entity = new StringEntity(gson.toJson(map), "utf-8");
                    params.setBodyEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
                dialog.show();
                utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskReject, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                mAlertDialog.dismiss();
                                com.mellania.utils.ToastUtils.show("驳回成功!");
                                // After a reject the dialog closes and the detail reloads, so the
                                // screen shows the new status.
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file view gets every result before the RESULT_OK filter, including cancelled ones,
        // so it can handle its own picker requests.
        afv_view.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_MOBAN:
                    //模板
                    String dangerous_temp_id = data.getStringExtra("dangerous_template_id");
                    String name = data.getStringExtra("name");
                    String url = data.getStringExtra("url");
                    String dangerous_task_mime_id = data.getStringExtra("dangerous_task_mime_id");
                    DangerousTaskDetailBean.MimeBean mimeBean = new DangerousTaskDetailBean.MimeBean();
                    mimeBean.dangerous_task_mime_id = dangerous_task_mime_id;
                    mimeBean.dangerous_template_id = dangerous_temp_id;
                    mimeBean.name = name;
                    mimeBean.mime = url;
                    // The new template is added to both the bean's mimes and tempList. The list
                    // shows it right away, and a later addFile, which rebuilds tempList from
                    // mimes, keeps it.
                    dangerousTaskDetailBean.mimes.add(mimeBean);
                    tempList.add(mimeBean);
                    mobanAdapter.notifyDataSetChanged();
                    break;
                case TO_DETAIL:
                    getData();
                    break;
                case SHARE_PERSON:
                    userBeanList = (List<DangerousShareBean.UnitBean.UserBean>) data.getSerializableExtra("userBeanList");
                    // The list is rebuilt from the returned users, so an earlier selection never
                    // adds to this one.
                    personList.clear();
                    for (int i = 0; i < userBeanList.size(); i++) {
                        DangerousShareBean.UnitBean.UserBean userBean = userBeanList.get(i);
                        // user_id must be numeric. Integer.parseInt throws on anything else,
                        // including null.
                        personList.add(Integer.parseInt(userBean.user_id));
                    }

                    // The same share-user result serves two flows. In status "0" or "3" it
                    // completes the task with sharing on. In status "1" it only sends the share
                    // request.
                    if ("0".equals(dangerousTaskDetailBean.status) || "3".equals(dangerousTaskDetailBean.status)) {
                        //点击完成时候分享人员  执行的操作
                        is_share = "1";
                        submit("2");
                    } else if ("1".equals(dangerousTaskDetailBean.status)) {
                        //已经点完成 之后分享   执行的操作
                        share();
                    }
                    break;
                case UPDATA_FILE:
                    // The design item chosen here is sent with the next submit. The returned file
                    // list replaces what the file view showed.
                    dangerous_design_item_id = data.getStringExtra("dangerous_design_item_id");
                    defineFileList = (List<DefineFile>) data.getSerializableExtra("defineFileList");
                    afv_view.clearData();
                    afv_view.setDataType(this, defineFileList, true, true, true);
                    break;
            }
        }
    }

    private void share() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("dangerous_task_id", dangerous_task_id);
        map.put("user_ids", personList.toString());

        try {
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map), "utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在分享");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskShare, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                // personList is cleared on success, on a server error and on a network failure.
                // The next share starts from an empty selection.
                personList.clear();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "分享成功!");
                        personList.clear();
                        getData();
                        // The red-packet check runs only after a successful share. Its listener in
                        // setListener decides whether to show the popup.
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "22", dangerous_task_id);
                    } else {
                        personList.clear();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 签字完成
     */
    private void singFinish() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                HttpUtils utils = new HttpUtils();
                Map<String, String> map = new HashMap<>();
                map.put("project_group_id", project_group_id);
                map.put("dangerous_task_id", dangerous_task_id);
                map.put("location", latitude + "," + longitude);
                // sign_user must be non-null here. The button that leads here is shown only in
                // status "1" when sign_user exists and its status is "0".
                map.put("dangerous_task_sign_id", dangerousTaskDetailBean.sign_user.dangerous_task_sign_id);
                Gson gson = new Gson();
                try {
                    StringEntity entity = new StringEntity(gson.toJson(map), "utf-8");
                    params.setBodyEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
                dialog.show();
                utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousTaskSignComplete, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "签字成功!");
                                // A successful sign reloads the detail, so the buttons follow the
                                // new status.
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交数据
     *
     * @param type
     */
    private void submit(final String type) {
        // Only a completion ("2") needs a description. A save ("1") may be empty. In that case
        // remark is left out of the request instead of being sent blank.
        if (TextUtils.isEmpty(edit_content.getText().toString().trim()) && "2".equals(type)) {//提交状态需要填写内容
            ToastUtils.shortgmsg(context, "请输入任务描述！");
            return;
        }
        // The progress dialog opens before the location lookup, so it also covers the wait for a
        // location.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dangerous_task_id", dangerous_task_id);
                map.put("project_group_id", project_group_id);
                if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    map.put("remark", edit_content.getText().toString().trim());
                }
                map.put("type", type);//1或2
                map.put("is_checked", is_repeat);//是否重复
                map.put("is_share", is_share);
                map.put("is_file", is_file);
                map.put("location", latitude + "," + longitude);
                if (personList != null && personList.size() > 0) {
                    map.put("user_ids", personList.toString());
                }
                List<FileNameBean> fileDatas = new ArrayList<FileNameBean>();
                final List<File> allFiles = new ArrayList<File>();//添加的所有的文件
                List<DefineFile> yinpinList = afv_view.getYinpinList();//音频列表
                List<DefineFile> shipinList = afv_view.getShipinList();//视频列表
                List<DefineFile> picList = afv_view.getPicList();//图片列表
                List<DefineFile> fujianList = afv_view.getFujianList();//附件列表
                List<String> archivesIds = new ArrayList<String>();

                // Each new local file adds one FileNameBean and one File in the same step, so
                // file_datas and the addFiles parts keep the same order. Changing the call order
                // or filtering only one of the two lists would pair names and types with the wrong
                // files.
                operateFileData(fileDatas, allFiles, archivesIds, yinpinList, "2");
                operateFileData(fileDatas, allFiles, archivesIds, shipinList, "2");
                operateFileData(fileDatas, allFiles, archivesIds, picList, "2");
                // Audio, video and pictures are tagged "2" and attachments "3". That tag goes into
                // the FileNameBean.type of each new file.
                operateFileData(fileDatas, allFiles, archivesIds, fujianList, "3");
                UtilLog.e("tag", allFiles.size() + "allFiles.size()");
                // List.toString() gives the bracket form, for example ids 7 and 9 become "[7, 9]".
                // user_ids and mime_ids use the same format.
                map.put("archives_ids", archivesIds.toString());//	选择是的归档ID
                map.put("file_datas", JsonUtils.toJSonStr(fileDatas));//	新上传文件的名称、类型及是否归档
                // delListIds holds the ids of server files removed in the file view, so the save
                // deletes them along with the upload.
                map.put("mime_ids", afv_view.delListIds.toString());
                if (!TextUtils.isEmpty(dangerous_design_item_id)) {
                    map.put("dangerous_design_item_id", dangerous_design_item_id);//	危大工程设计子表ID
                }
                // A new request queue is built for every submission.
                RequestQueue mQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.dangerousTaskSave,
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                                dialog.dismiss();
                                // is_share is set to "1" only for the submission started after
                                // picking share users. It is reset after every response, so a
                                // later save does not share again.
                                is_share = "0";
                                UtilLog.e("TAG", "" + error);
                            }
                        }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.e("tag", "返回的结果" + response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if ("200".equals(errcode)) {
                                if ("1".equals(type)) {
                                    ToastUtils.imgmsg(context, "保存成功", true);
                                } else {
                                    ToastUtils.imgmsg(context, "提交成功", true);
                                    String groupId = SpUtils.getInstance(context).get("project_group_id", null);
                                }
                                // The chosen share users are cleared only after a successful save.
                                // After a failed save they stay and are sent again with the next
                                // submit.
                                personList.clear();
                                is_share = "0";
                                getData();
                            } else {
                                is_share = "0";
                                ToastUtils.imgmsg(context, "" + msg, false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, "addFiles", allFiles, map) {

                    // The multipart request puts the token in its own header here. The xUtils
                    // calls in this class use RequestParams.addHeader instead.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mQueue.add(multipartRequest);
            }
        });
    }

    /**
     * 把选择的文件解析成是否是归档文件。新文件换成File格式后放到allFiles集合中，
     * 已上传的归档文件把id放到archivesIds集合中
     *
     * @param fileDatas   区分的文件类型集合
     * @param allFiles    传入文件集合
     * @param archivesIds 归档文件id集合
     * @param defineFiles 在自定义view中选择的文件
     * @param type        设置文件被区分的类型
     */
    private void operateFileData(List<FileNameBean> fileDatas, List<File> allFiles, List<String> archivesIds, List<DefineFile> defineFiles, String type) {
        for (int i = 0; i < defineFiles.size(); i++) {
            // DefineFile type 1 marks a file picked on this device, whose mime is a local path
            // that gets uploaded. Other entries are already on the server. They are sent by id,
            // and only when they are http URLs the user selected for archiving.
            if (1 == defineFiles.get(i).type) {
                FileNameBean fileNameBean = new FileNameBean();
                fileNameBean.file_name = Util.splitFileName(defineFiles.get(i).mime);
                fileNameBean.type = type;
                if (defineFiles.get(i).isSelect) {
                    // is_archives stays unset when the new file is not selected for archiving.
                    fileNameBean.is_archives = "1";
                }
                fileDatas.add(fileNameBean);
                allFiles.add(new File(defineFiles.get(i).mime));
            } else {
                if (defineFiles.get(i).mime.startsWith("http") && defineFiles.get(i).isSelect) {
                    // Server files that are not selected, or whose mime is not an http URL, are
                    // left out of the request entirely.
                    archivesIds.add(defineFiles.get(i).fileId);
                }
            }
        }
    }

    class FileNameBean implements Serializable {
        /*文件名*/
        String file_name;
        /*是否归档文件*/
        String is_archives;
        /*文件类型*/
        String type;

    }

    /**
     * 获取数据
     */
    private void getData() {
        //清空附件更新控件
        afv_view.clearData();
        // The file view is cleared before the request, so a failed reload does not leave old files
        // on screen.
        loadStart();
        // The token is read again from SpUtils with a null default. It is not the field loaded in
        // fetchIntent.
        String token = SpUtils.getInstance(context).get("token", null);
        String getDangerousTask = ConstantUtils.getDangerousTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("dangerous_task_id", dangerous_task_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, getDangerousTask, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The page is marked loaded before the body is parsed. Any errcode other than
                // "200" is shown as the no-network state.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        dangerousTaskDetailBean = JsonUtils.ToGson(msg, DangerousTaskDetailBean.class);
                        // A null bean after parsing shows the empty state instead of filling the
                        // views.
                        if (dangerousTaskDetailBean != null) {
                            setData();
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

    /**
     * 设置数据
     */
    private void setData() {
        String node = "";
        // The heading is parent/child, each part taking the remark name when present and the node
        // name otherwise. For example, an empty remark with node "B" under parent "A" gives "A/B".
        if (!TextUtils.isEmpty(dangerousTaskDetailBean.parent_remark_name)) {//危大工程名称
            node += dangerousTaskDetailBean.parent_remark_name;
        } else {
            node += dangerousTaskDetailBean.parent_node_name;
        }
        if (!TextUtils.isEmpty(dangerousTaskDetailBean.remark_name)) {
            node = node + "/" + dangerousTaskDetailBean.remark_name;
        } else {
            node = node + "/" + dangerousTaskDetailBean.node_name;
        }
        tv_node_name.setText("危大工程：" + node);
        tv_task_name.setText("任务名：" + dangerousTaskDetailBean.task_name);
        if (!TextUtils.isEmpty(dangerousTaskDetailBean.remark)) {
            edit_content.setText(dangerousTaskDetailBean.remark);
        }

        //是否要求上传附件
        if ("1".equals(dangerousTaskDetailBean.is_file)) {
            is_file = dangerousTaskDetailBean.is_file;
            iv_up_file.setSelected(true);
        } else {
            is_file = "0";
            iv_up_file.setSelected(false);
        }

        // Every reload first locks the screen read-only and hides all optional parts. The status
        // branches below then turn back on only what that status allows, so no control stays
        // visible from an earlier state.
        initStatus();
        iv_right.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        // The adapter must exist before addFile runs, because addFile ends with
        // mobanAdapter.notifyDataSetChanged(). A new adapter is built on every refresh, around the
        // same tempList that addFile refills.
        mobanAdapter = new MobanAdapter(context, tempList);
        list_view_temp.setAdapter(mobanAdapter);

        ll_up_file.setVisibility(View.GONE);
        tv_select_file.setVisibility(View.GONE);
        if ("0".equals(dangerousTaskDetailBean.status)) {//草稿
            // A draft is editable only for group staff. Others see it read-only, with the repeat
            // row hidden.
            if (isGroup) {
                tv_select_file.setVisibility(View.VISIBLE);
                ll_up_file.setVisibility(View.VISIBLE);
                //项目组
                if ("1".equals(dangerousTaskDetailBean.is_repeat)) {
                    if ("1".equals(dangerousTaskDetailBean.is_checked)) {
                        is_repeat = dangerousTaskDetailBean.is_checked;
                        iv_repeat.setSelected(true);
                    } else {
                        is_repeat = "0";
                        iv_repeat.setSelected(false);
                    }
                    // When dangerous_task_item_id is "-1", the repeat option is hidden even if the
                    // task allows repeating.
                    if ("-1".equals(dangerousTaskDetailBean.dangerous_task_item_id)) {
                        ll_repeat.setVisibility(View.GONE);
                    } else {
                        ll_repeat.setVisibility(View.VISIBLE);
                    }

                } else {
                    ll_repeat.setVisibility(View.GONE);
                }
                edit_content.setFocusableInTouchMode(true);
                edit_content.setFocusable(true);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_bottom_left.setVisibility(View.VISIBLE);
                tv_bottom_left.setText("保存");
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("完成");
                afv_view.setVisibility(View.VISIBLE);
                iv_take_html.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                if ("1".equals(dangerousTaskDetailBean.is_sign)) {
                    ll_html.setVisibility(View.VISIBLE);
                } else {
                    ll_html.setVisibility(View.GONE);
                }

                //可编辑显示所有
                addFile(true);
            } else {
                ll_repeat.setVisibility(View.GONE);
            }

        } else if ("1".equals(dangerousTaskDetailBean.status)) {//有签字
            initStatus();
            // The sign and reject buttons appear only while the signer's own status is "0".
            // Otherwise any reject reason is shown instead.
            if (dangerousTaskDetailBean.sign_user != null && "0".equals(dangerousTaskDetailBean.sign_user.status)) {
                iv_right.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("签字完成");
                // The reject button needs a known submitter to send the task back to.
                if (!TextUtils.isEmpty(dangerousTaskDetailBean.submit_user_id)) {
                    tv_bottom_left.setVisibility(View.VISIBLE);
                    tv_bottom_left.setText("驳回");
                } else {
                    tv_bottom_left.setVisibility(View.GONE);
                }
            } else {
                ll_bottom.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dangerousTaskDetailBean.reject)) {
                    ll_reject.setVisibility(View.VISIBLE);
                    tv_reject_content.setText(dangerousTaskDetailBean.reject);//驳回内容展示
                    tv_reject_person.setText("驳回人：" + dangerousTaskDetailBean.reject_name);//驳回人员展示
                } else {
                    ll_reject.setVisibility(View.GONE);
                }
            }
            addFile(false);
        } else if ("2".equals(dangerousTaskDetailBean.status)) {//归档
            initStatus();
            iv_right.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            addFile(false);
            // An archived task cannot be edited, only shared. Repeat shows as fixed text instead
            // of a toggle.
            iv_share.setVisibility(View.VISIBLE);
            if ("1".equals(dangerousTaskDetailBean.is_repeat)) {
                ll_repeat.setVisibility(View.VISIBLE);
                iv_repeat.setVisibility(View.GONE);
                tv_repeat.setVisibility(View.VISIBLE);
                tv_repeat.setText("是");
            } else {
                ll_repeat.setVisibility(View.GONE);
            }

        } else if ("3".equals(dangerousTaskDetailBean.status)) {//驳回
            //有原因的时候展示
            if (!TextUtils.isEmpty(dangerousTaskDetailBean.reject)) {
                ll_reject.setVisibility(View.VISIBLE);
                tv_reject_content.setText(dangerousTaskDetailBean.reject);//驳回内容展示
                tv_reject_person.setText("驳回人：" + dangerousTaskDetailBean.reject_name);//驳回人员展示
            } else {
                ll_reject.setVisibility(View.GONE);
            }
            initStatus();
            iv_right.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            // A rejected task is editable again only by the user who submitted it. user_id
            // defaults to "" and is never null here.
            if (user_id.equals(dangerousTaskDetailBean.submit_user_id)) {//如果当前是自己提交的
                tv_select_file.setVisibility(View.VISIBLE);
                ll_up_file.setVisibility(View.VISIBLE);
                if ("1".equals(dangerousTaskDetailBean.is_repeat)) {
                    if ("1".equals(dangerousTaskDetailBean.is_checked)) {
                        is_repeat = dangerousTaskDetailBean.is_checked;
                        iv_repeat.setSelected(true);
                    } else {
                        is_repeat = "0";
                        iv_repeat.setSelected(false);
                    }
                    if ("-1".equals(dangerousTaskDetailBean.dangerous_task_item_id)) {
                        ll_repeat.setVisibility(View.GONE);
                    } else {
                        ll_repeat.setVisibility(View.VISIBLE);
                    }

                } else {
                    ll_repeat.setVisibility(View.GONE);
                }
                edit_content.setFocusableInTouchMode(true);
                edit_content.setFocusable(true);

                ll_bottom.setVisibility(View.VISIBLE);
                tv_bottom_left.setVisibility(View.VISIBLE);
                tv_bottom_left.setText("保存");
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("完成");

                iv_take_html.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                if ("1".equals(dangerousTaskDetailBean.is_sign)) {
                    ll_html.setVisibility(View.VISIBLE);
                } else {
                    ll_html.setVisibility(View.GONE);
                }

                //可编辑显示所有
                addFile(true);
            } else {
                addFile(false);
                ll_repeat.setVisibility(View.GONE);
            }
        }
    }

    /*初始化选择文件类型*/

    private void initStatus() {
        // This is the read-only baseline. The text is locked, template and repeat controls are
        // hidden, every add or delete in the file view is off, and its data is emptied.
        edit_content.setFocusableInTouchMode(false);
        edit_content.setFocusable(false);
        iv_take_html.setVisibility(View.GONE);
        ll_html.setVisibility(View.GONE);
        ll_repeat.setVisibility(View.GONE);
        afv_view.setPicType(false, false, false, false);
        afv_view.setShipinType(false, false, false, false);
        afv_view.setYinpinType(false, false, false, false);
        afv_view.setVisibility(View.VISIBLE);
        afv_view.setShowFujianAdd(false);
        afv_view.setShowFujian(false);
        afv_view.setDellDetFujian(false);
        afv_view.setDataType(this, new ArrayList<DefineFile>(), false, false, false);
    }

    /*展示附件类型*/
    private void addFile(boolean dellType) {
        tempList.clear();
        defineFileList = new ArrayList<>();
        boolean pic = false;
        boolean shipin = false;
        boolean yinpin = false;
        boolean fujian = false;
        if (Util.isListNotNull(dangerousTaskDetailBean.mimes)) {
            for (int i = 0; i < dangerousTaskDetailBean.mimes.size(); i++) {
                // When the task needs signing, entries of mime type "1" are signing templates.
                // They go to tempList and the template list, never to the file view. All other
                // entries become DefineFiles.
                if ("1".equals(dangerousTaskDetailBean.is_sign) && "1".equals(dangerousTaskDetailBean.mimes.get(i).type)) {//签字模板
                    ll_html.setVisibility(View.VISIBLE);
                    tempList.add(dangerousTaskDetailBean.mimes.get(i));
                } else {
                    DangerousTaskDetailBean.MimeBean mimeBean = dangerousTaskDetailBean.mimes.get(i);
                    // Only entries of mime type "2" count as picture, video or audio, going by
                    // Util.getFileType 1, 2 or 3. Everything else, including type-"2" files of
                    // another kind, turns on the attachment section.
                    if (Util.getFileType(mimeBean.mime) == 1 && "2".equals(mimeBean.type))
                        pic = true;
                    else if (Util.getFileType(mimeBean.mime) == 2 && "2".equals(mimeBean.type))
                        shipin = true;
                    else if (Util.getFileType(mimeBean.mime) == 3 && "2".equals(mimeBean.type))
                        yinpin = true;
                    else fujian = true;

                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = mimeBean.mime;
                    defineFile.name = mimeBean.name;
                    // A file linked to a design item is shown as archived and preselected. Because
                    // isSelect is true, submit sends its fileId in archives_ids if its mime is an
                    // http URL.
                    if (!TextUtils.isEmpty(mimeBean.dangerous_design_item_id)) {
                        defineFile.isGuidang = true;
                        defineFile.isSelect = true;
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        String designTypeNames = "";
                        if (Util.isListNotNull(mimeBean.designs)) {
                            for (int j = 0; j < mimeBean.designs.size(); j++) {
                                // The design labels are joined as parent/name, with "/\n" between
                                // entries and nothing after the last. For example, (P1,N1),(P2,N2)
                                // becomes "P1/N1/\nP2/N2".
                                designTypeNames = (j == mimeBean.designs.size() - 1 ? designTypeNames + mimeBean.designs.get(j).parent_name + "/" + mimeBean.designs.get(j).name :
                                        designTypeNames + mimeBean.designs.get(j).parent_name + "/" + mimeBean.designs.get(j).name + "/\n");
                            }
                            defineFile.template_type_name = designTypeNames;
                        }
                    } else
                        defineFile.isGuidang = false;
                    defineFile.fileId = "" + mimeBean.dangerous_task_mime_id;
                    // The upload type keeps "2" from the server. Every other value, including
                    // null, is stored as "1".
                    if ("2".equals(mimeBean.type))
                        defineFile.upload_type = mimeBean.type;
                    else defineFile.upload_type = "1";
                    defineFileList.add(defineFile);
                }
            }
        }
        // In edit mode all add buttons and attachment deletion are turned on, even if the task has
        // no files of that kind yet.
        if (dellType) {//可编辑时所有类型都可添加
            fujian = true;
            afv_view.setPicType(true, true, false, false);
            afv_view.setShipinType(true, true, false, false);
            afv_view.setYinpinType(true, true, false, false);
            afv_view.setShowFujianAdd(true);
            afv_view.setDellDetFujian(true);
            pic = true;
            shipin = true;
            yinpin = true;
        }
        //设置显示添加按钮
        afv_view.setShowFujian(fujian);
        afv_view.setDataType(this, defineFileList, pic, shipin, yinpin);
        mobanAdapter.notifyDataSetChanged();
    }

    /*操作删除签名 模板 ，清除签字弹出的框*/

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    private void showOperateDialog(final int position) {
        // The menu items are rebuilt on every open because their listeners capture the position of
        // the pressed template. The dialog itself is created once and reused.
        bottomSelectBeans.clear();
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "删除模板";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHtmlFile(position);
            }
        };

        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "清空签名";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFileSign(position);
            }
        };
        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    private void clearFileSign(final int position) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("dangerous_task_id", dangerous_task_id);
        map.put("dangerous_task_mime_id", tempList.get(position).dangerous_task_mime_id);//	辅助记录ID

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.delTaskTemplateSign, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    JSONObject json = new JSONObject(msg);
                    if (errcode.equals("200")) {
                        baseBottomSelectDialog.dismiss();
                        com.mellania.utils.ToastUtils.show("清除成功!");
                        String dangerous_task_mime_id = json.getString("dangerous_task_mime_id");
                        String mime = json.getString("mime");
                        // Clearing a signature gives the template a new mime id and URL. The entry
                        // is updated in place so later actions use the new values.
                        tempList.get(position).dangerous_task_mime_id = dangerous_task_mime_id;
                        tempList.get(position).mime = mime;
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /*删除模板*/

    private void deleteHtmlFile(final int position) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        HttpUtils utils = new HttpUtils();
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("dangerous_task_id", dangerous_task_id);
        map.put("dangerous_task_mime_id", tempList.get(position).dangerous_task_mime_id);//	辅助记录ID

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.delTaskTemplate, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        baseBottomSelectDialog.dismiss();
                        com.mellania.utils.ToastUtils.show("删除成功!");
                        // The template leaves only tempList. The bean's mimes still hold it until
                        // the next reload.
                        tempList.remove(position);
                        mobanAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private MobanAdapter mobanAdapter;
    /**
     * "1" means attachments are required before completion. setData loads it from the server, and
     * the toggle in onClick changes it.
     */
    private String is_file = "0";

    /**
     * This lists signing templates. It reads tempList directly, the same list handed to the
     * constructor, so changes to tempList show after notifyDataSetChanged.
     */
    private class MobanAdapter extends BaseListAdapter {

        public MobanAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            // The same drawable is used while loading and on failure, so a template always shows
            // the same image.
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
        }

        private BitmapUtils bitmapUtils = null;

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
                holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_moban_name.setText(tempList.get(position).name);
            holder.iv_html_sign.setVisibility(View.VISIBLE);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DangerHtmlDetailActivity.class);
                    intent.putExtra("url", tempList.get(position).mime);
                    intent.putExtra("dangerous_template_id", tempList.get(position).dangerous_template_id);
                    intent.putExtra("dangerous_task_mime_id", tempList.get(position).dangerous_task_mime_id);
                    intent.putExtra("title", tempList.get(position).name);
                    intent.putExtra("dangerous_task_id", dangerous_task_id);
                    // A draft opens the template for signing and an archived task opens it
                    // view-only. In status "1" signing is offered when a signer exists. A rejected
                    // task gets neither flag.
                    if ("0".equals(dangerousTaskDetailBean.status)) {
                        intent.putExtra("toSign", true);
                    } else if ("1".equals(dangerousTaskDetailBean.status)) {
                        if (dangerousTaskDetailBean.sign_user != null && "1".equals(dangerousTaskDetailBean.status)) {
                            intent.putExtra("toSign", true);
                        }
                    } else if ("2".equals(dangerousTaskDetailBean.status)) {//归档 全都不给签字
                        intent.putExtra("look", true);
                    }
                    // The detail screen's result comes back as TO_DETAIL and reloads the whole
                    // task.
                    currentSelectMobanPosition = position;
                    startActivityForResult(intent, TO_DETAIL);
                }
            });
            holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // && binds tighter than ||, so in status "0" any user gets the delete/clear
                    // menu. The check that the template belongs to the current user applies only
                    // in status "3".
                    if ("0".equals(dangerousTaskDetailBean.status) || "3".equals(dangerousTaskDetailBean.status) && user_id.equals(tempList.get(position).user_id)) {
                        showOperateDialog(position);
                    }
                    // Returning true uses up the long press, so the normal click does not open the
                    // detail as well.
                    return true;
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban;
            private ImageView iv_html_sign;
            private LinearLayout ll_item;
        }
    }
}
