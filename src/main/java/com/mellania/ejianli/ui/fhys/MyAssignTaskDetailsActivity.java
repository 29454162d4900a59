package com.mellania.ejianli.ui.fhys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.adapter.ShowexecutorListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.FhysTaskDetails;
import com.mellania.ejianli.bean.GetIndividualSummaryById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for a task the current user assigned. It shows status, type, people, media and
 * templates, and lets the assigner pass or reject a task that is waiting for confirmation.
 */
public class MyAssignTaskDetailsActivity extends BaseActivity {
    private TextView tv_task_name, tv_state, tv_task_type, tv_time, tv_excuter_name, tv_xiezhuren_tag, tv_xiezhuren, tv_task_des_tag, tv_task_des, tv_remark_tag,
            tv_remark, tv_zhuzeren;
    private LinearLayout ll_moban_parent, ll_moban_list, ll_pic_parent, ll_pic_list, ll_bottom, ll_operate, ll_zhuzeren, ll_yinpin_parent, ll_yinpin_list, ll_shipin_parent, ll_shipin_list;
    private HorizontalScrollView hsv_moban, hsv_pic, hsv_shipin, hsv_yinpin;
    private ImageButton ib_communicate;
    private Button bt_reject, bt_pass;
    private BitmapUtils bitmapUtils;
    private ArrayList<String> picList = new ArrayList<String>();
    private ArrayList<String> yinpinList = new ArrayList<String>();
    private ArrayList<String> shipinList = new ArrayList<String>();
    private String individual_acceptan_task_id;
    private FujianView fv_moban, fv_fujian;

    private boolean isguiji = false;// 是否是历史记录
    private String userId;
    private MyRecyclerView rlv_xiezhuren;// 执行人列表

    private Handler handler = new Handler();
    private ImageView iv_communicate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.fhys_my_assign_task_details);

        // fetchIntent must run before bindViews, which reads isguiji. The layout must be set
        // before any findViewById call. getDatas runs last because its callback fills the views.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        getDatas();
    }

    private void fetchIntent() {
        individual_acceptan_task_id = getIntent().getStringExtra("individual_acceptan_task_id");
        isguiji = getIntent().getBooleanExtra("isguiji", false);
        // Defaults to an empty string when no user is stored.
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void initDatas() {
        setBaseTitle("任务详情");

        // The same placeholder is shown while loading and when loading fails.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
    }

    private FhysTaskDetails fhysTaskDetails;

    /**
     * Passes the loaded task to the notice list, so the task must already be loaded.
     */
    @Override
    public void onRight2Click() {
        super.onRight2Click();

        Intent intent = new Intent(context, HouseAcceptanceRectificationNoticeListActivity.class);
        intent.putExtra("fhysTaskDetails", fhysTaskDetails);
        startActivity(intent);
    }

    private void bindListeners() {
        // This depends on fhysTaskDetails having been filled by getDatas.
        iv_communicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fhysTaskDetails == null) {
                    ToastUtils.shortgmsg(context, "等待任务详情加载完成");
                    return;
                }
                // 把任务参与人加入列表，任务发布人不在其中时单独加入
                List<GetIndividualSummaryById.Task.User> users = new ArrayList<GetIndividualSummaryById.Task.User>();
                // The assigner is marked on the model's own user objects, so the flag persists
                // across clicks. If the assigner is not among users, or users is null, they are
                // appended at the end with is_keyperson "-1".
                Boolean isfind = false;
                if (fhysTaskDetails.users != null) {
                    for (FhysTaskDetails.User user : fhysTaskDetails.users) {
                        if (user.user_id.equals(fhysTaskDetails.assigner)) {
                            user.isAssigner = true;
                            isfind = true;
                        }
                        GetIndividualSummaryById.Task.User u = new GetIndividualSummaryById.Task.User();
                        u.user_id = user.user_id;
                        u.name = user.name;
                        u.is_keyperson = user.is_keyperson + "";
                        u.isAssigner = user.isAssigner;
                        u.user_pic = user.user_pic;
                        users.add(u);

                    }

                }
                if (!isfind) {
                    GetIndividualSummaryById.Task.User u = new GetIndividualSummaryById.Task.User();
                    u.user_id = fhysTaskDetails.assigner;
                    u.is_keyperson = "-1";
                    u.name = fhysTaskDetails.assigner_name;
                    u.user_pic = fhysTaskDetails.assigner_pic;
                    u.isAssigner = true;
                    users.add(u);
                }
                Intent intent = new Intent(context, CommunicationListActivity.class);
                intent.putExtra("users", (Serializable) users);
                intent.putExtra("task_name", fhysTaskDetails.task_name);
                startActivity(intent);
            }
        });
        bt_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEditDialog(false);
            }
        });
        bt_reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEditDialog(true);
            }
        });
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, BaoYanOperationHistoryActivity.class);
                // Both module codes are sent as one comma-separated string.
                in.putExtra("module", "10,11");
                in.putExtra("module_id", individual_acceptan_task_id);
                startActivity(in);
            }
        });
    }

    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);
        tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag);
        tv_xiezhuren = (TextView) findViewById(R.id.tv_xiezhuren);
        tv_task_des_tag = (TextView) findViewById(R.id.tv_task_des_tag);
        ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
        tv_task_des = (TextView) findViewById(R.id.tv_task_des);
        tv_remark_tag = (TextView) findViewById(R.id.tv_remark_tag);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_moban_parent = (LinearLayout) findViewById(R.id.ll_moban_parent);
        hsv_moban = (HorizontalScrollView) findViewById(R.id.hsv_moban);
        ll_moban_list = (LinearLayout) findViewById(R.id.ll_moban_list);
        ll_pic_parent = (LinearLayout) findViewById(R.id.ll_pic_parent);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        bt_pass = (Button) findViewById(R.id.bt_pass);
        ll_zhuzeren = (LinearLayout) findViewById(R.id.ll_zhuzeren);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
        iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
        fv_moban = (FujianView) findViewById(R.id.fv_moban);
        fv_fujian = (FujianView) findViewById(R.id.fv_fujian);
        ll_yinpin_parent = (LinearLayout) findViewById(R.id.ll_yinpin_parent);
        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_parent = (LinearLayout) findViewById(R.id.ll_shipin_parent);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        rlv_xiezhuren = (MyRecyclerView) findViewById(R.id.rlv_xiezhuren);
        // History mode hides the operate row here, and initPage keeps it hidden for every
        // task_status.
        if (isguiji) {
            ll_operate.setVisibility(View.GONE);
        }

    }

    private void getDatas() {
        loadStart();

        String getIndividualMemberTask = ConstantUtils.getIndividualMemberTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(MyAssignTaskDetailsActivity.this).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("individual_acceptan_task_id", individual_acceptan_task_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getIndividualMemberTask, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String error) {
                loadNonet();
                Log.i("getBqqTask", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading is marked successful before parsing. A non-200 errcode switches to the
                // no-network state. A JSONException is only printed and leaves the success state.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as the exact string "200".
                    if (errcode.equals("200")) {
                        JSONObject taskJsonObject = new JSONObject(msg);
                        UtilLog.e("tag", msg);
                        loadSuccess();
                        fhysTaskDetails = JsonUtils.ToGson(taskJsonObject.getString("task"), FhysTaskDetails.class);
                        initPage();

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

        getDatas();
    }

    /**
     * Shows the reject reason read-only.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();

        Intent intent = new Intent(context, BaseEditActivity.class);
        intent.putExtra("title", "驳回的原因");
        intent.putExtra("content", fhysTaskDetails.reject_reason);
        intent.putExtra("isEditable", false);
        startActivity(intent);
    }

    private void initPage() {
        setRight2Text("通知");
        tv_task_name.setText(fhysTaskDetails.task_name);
        // task_status: 5 done, 4 rejected, 3 waiting for confirmation, 2 in progress, 1 not
        // started, anything else assigned. Only 2 to 5 show the bottom area.
        if (fhysTaskDetails.task_status == 5) {
            tv_state.setText("已完成");
            ll_bottom.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(View.GONE);
        } else if (fhysTaskDetails.task_status == 4) {
            tv_state.setText("已驳回");
            // The "原因" button is only added for rejected tasks, and it opens onRight1Click with
            // reject_reason.
            setRight1Text("原因");
            ll_bottom.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(View.GONE);

        } else if (fhysTaskDetails.task_status == 3) {
            tv_state.setText("待确认");
            ll_bottom.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(isguiji ? View.GONE : View.VISIBLE);
            // The pass button is hidden first, so it only shows when the loop below finds a
            // finished key person.
            bt_pass.setVisibility(View.GONE);
            // Only applied_to 1 or 2 keeps the operate row. Every other type hides it even while
            // waiting for confirmation.
            if (fhysTaskDetails.applied_to == 1 || fhysTaskDetails.applied_to == 2) {// 前期
                // 单位工程的才可以确认
                if (Util.isListNotNull(fhysTaskDetails.executorList)) {
                    // The pass button is shown if any user with is_keyperson 1 also has is_finish
                    // 1. The check runs over users, although the guard tests executorList.
                    for (int i = 0; i < fhysTaskDetails.users.size(); i++) {
                        if ((fhysTaskDetails.users.get(i).is_keyperson + "").equals("1") && (fhysTaskDetails.users.get(i).is_finish + "").equals("1"))
                            bt_pass.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ll_operate.setVisibility(View.GONE);
            }
        } else if (fhysTaskDetails.task_status == 2) {
            tv_state.setText("执行中");
            ll_bottom.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(View.GONE);

        } else if (fhysTaskDetails.task_status == 1) {
            tv_state.setText("未开始");
            ll_bottom.setVisibility(View.GONE);
            ll_operate.setVisibility(View.GONE);
        } else {
            tv_state.setText("已分配");
            ll_bottom.setVisibility(View.GONE);
            ll_operate.setVisibility(View.GONE);
        }

        // 控制前期，单位工程，分户/车位
        if (fhysTaskDetails.applied_to == 1) {
            tv_task_type.setText("前期");
            tv_xiezhuren_tag.setText("协助人:");
        } else if (fhysTaskDetails.applied_to == 2) {
            tv_task_type.setText("单位工程");
            tv_xiezhuren_tag.setText("协助人:");
        } else {
            if (fhysTaskDetails.applied_to == 4) {
                // 汇总
                tv_task_type.setText("汇总");
            } else {
                tv_task_type.setText("分户/车位");
            }
            tv_xiezhuren_tag.setText("执行人:");

            rlv_xiezhuren.setVisibility(View.VISIBLE);
        }
        // 控制执行人
        if (fhysTaskDetails.applied_to == 2) {
            String executor_name = "";
            String strExecuterName = "";
            if (fhysTaskDetails.buildings != null && fhysTaskDetails.buildings.size() > 0) {
                for (FhysTaskDetails.Building building : fhysTaskDetails.buildings) {
                    executor_name = executor_name + building.name + ",";
                }
            }
            if (!StringUtil.isNullOrEmpty(executor_name)) {
                // Drops the trailing comma, e.g. "A栋,B栋," becomes "A栋,B栋". No buildings gives "无".
                strExecuterName = executor_name.substring(0, executor_name.length() - 1);
                tv_excuter_name.setText(strExecuterName);
            } else {
                tv_excuter_name.setText("无");
            }

        } else if (fhysTaskDetails.applied_to == 3 || fhysTaskDetails.applied_to == 4) {
            // String concatenation prints "null" for any missing part.
            tv_excuter_name.setText(fhysTaskDetails.project_name + " " + fhysTaskDetails.unit_name + " " + fhysTaskDetails.room_code);
        } else {
            // Falls back to the project group name saved in preferences, or an empty string.
            tv_excuter_name.setText(SpUtils.getInstance(context).getString("project_group_name", ""));
        }
        // 控制协助人
        String zhuzeren_name = "";
        String xiezhuren_name = "";
        // 获取负责人和执行人
        if (fhysTaskDetails.users != null && fhysTaskDetails.users.size() > 0) {
            for (FhysTaskDetails.User user : fhysTaskDetails.users) {
                // Any is_keyperson other than 0 counts as the responsible person, so a later one
                // overwrites an earlier one. Users with 0 are joined with commas.
                if (user.is_keyperson == 0) {
                    // 是执行人
                    xiezhuren_name = xiezhuren_name + user.name + ",";
                } else {
                    // 负责人
                    zhuzeren_name = user.name;
                }
            }

        }
        // 控制负责人
        if (StringUtil.isNullOrEmpty(zhuzeren_name)) {
            ll_zhuzeren.setVisibility(View.GONE);
        } else {
            tv_zhuzeren.setText(zhuzeren_name);
        }
        String strXiezhuRen = "";
        if (!StringUtil.isNullOrEmpty(xiezhuren_name)) {
            // Drops the trailing comma from the joined helper names.
            strXiezhuRen = xiezhuren_name.substring(0, xiezhuren_name.length() - 1);
            tv_xiezhuren.setText(strXiezhuRen);
            // For types 3 and 4 the text is hidden and the recycler view lists executorList
            // instead of the users joined above.
            if (fhysTaskDetails.applied_to == 3 || fhysTaskDetails.applied_to == 4) {
                tv_xiezhuren.setVisibility(View.GONE);
                rlv_xiezhuren.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
                rlv_xiezhuren.setAdapter(new ShowexecutorListAdapter(context, fhysTaskDetails.executorList));
            }
        } else {
            // Hides the recycler view that was made visible earlier when there are no helpers.
            rlv_xiezhuren.setVisibility(View.GONE);
            tv_xiezhuren.setText("无");
        }
        tv_time.setText(TimeTools.parseTimeYmd(fhysTaskDetails.expected_dt));
        tv_task_des.setText(fhysTaskDetails.comments);

        // 备注
        if (fhysTaskDetails.users != null) {
            for (FhysTaskDetails.User user : fhysTaskDetails.users) {
                // Only is_keyperson exactly 1 sets the remark. If several match, the last one
                // wins.
                if (user.is_keyperson == 1) {
                    // 说明是负责人,显示他的备注
                    tv_remark.setText(user.executor_comment);
                }

            }
        }
        List<String> picMimes = new ArrayList<String>();
        List<String> yinpinMimes = new ArrayList<String>();
        List<String> shipinMimes = new ArrayList<String>();
        if (fhysTaskDetails.mimes != null && fhysTaskDetails.mimes.size() > 0) {
            // Types other than 1, 2 and 3 are ignored.
            for (FhysTaskDetails.File file : fhysTaskDetails.mimes) {// 1=图片，2=视频，3=音频
                if (file.type == 1) {
                    picMimes.add(file.mime);
                } else if (file.type == 2) {
                    shipinMimes.add(file.mime);

                } else if (file.type == 3) {
                    yinpinMimes.add(file.mime);
                }
            }
        }
        // 加载图片
        if (picMimes.size() > 0) {
            // 将获取到的缩略图添加到界面中
            for (String path : picMimes) {
                addPictureImageView(path);
            }
        } else {
            // 图片根节点隐藏
            ll_pic_parent.setVisibility(View.GONE);
        }
        // 加载音频
        if (yinpinMimes.size() > 0) {
            // 将获取到的缩略图添加到界面中
            for (String path : yinpinMimes) {
                addYinPinView(path);
            }
        } else {
            // 音频根节点隐藏
            ll_yinpin_parent.setVisibility(View.GONE);
        }
        // 加载视频
        if (shipinMimes.size() > 0) {
            // 将获取到的缩略图添加到界面中
            for (String path : shipinMimes) {
                addShiPinView(path);
            }
        } else {
            // 视频根节点隐藏
            ll_shipin_parent.setVisibility(View.GONE);
        }
        List<DefineFile> list = new ArrayList<>();
        //显示新模版,复制的模版
        if (fhysTaskDetails.template != null && fhysTaskDetails.template.file != null) {
            if (!StringUtil.isNullOrEmpty(fhysTaskDetails.template.file.mime)) {
                DefineFile defiFile = new DefineFile();
                defiFile.mime = fhysTaskDetails.template.file.mime;
                defiFile.name = fhysTaskDetails.template.file.name;
                defiFile.fileId = fhysTaskDetails.template.file.individual_acceptan_task_mime_id + "";
                defiFile.isCanSelect = false;
                list.add(defiFile);
            }
        }
        if (fhysTaskDetails.copy_template != null && fhysTaskDetails.copy_template.size() > 0) {
            for (FhysTaskDetails.CopyTemplate tp : fhysTaskDetails.copy_template) {
                if (!StringUtil.isNullOrEmpty(tp.copy_template)) {
                    DefineFile defiFile = new DefineFile();
                    defiFile.mime = tp.copy_template;
                    // The file name is the last path segment, e.g. "a/b/plan.docx" gives
                    // "plan.docx". With no "/", lastIndexOf returns -1, so the whole string is
                    // kept.
                    defiFile.name = tp.copy_template.substring(tp.copy_template.lastIndexOf("/") + 1);
                    defiFile.fileId = tp.individual_acceptan_rectification_id + "";
                    defiFile.isCanSelect = false;
                    list.add(defiFile);
                }
            }
        }
        if (list.size() > 0) {
            fv_moban.setVisibility(View.VISIBLE);
            fv_moban.setData(this, list, false, false, 0);
            fv_moban.setCopyButtonVisivble(View.GONE);
        } else {
            fv_moban.setVisibility(View.GONE);
        }
        // The label is set whether or not the view is visible.
        fv_moban.setText("模板：");
        // 回复附件
        if (Util.isListNotNull(fhysTaskDetails.replyMimes)) {
            List<DefineFile> replyFileList = new ArrayList<DefineFile>();
            final List<FhysTaskDetails.ReplyFile> replyFiles = new ArrayList<FhysTaskDetails.ReplyFile>();
            for (FhysTaskDetails.ReplyFile file : fhysTaskDetails.replyMimes) {
                replyFiles.add(file);
                DefineFile defiFile = new DefineFile();
                defiFile.mime = file.mime;
                defiFile.name = file.name;
                defiFile.fileId = file.individual_acceptan_task_mime_id + "";
                defiFile.isCanSelect = false;
                replyFileList.add(defiFile);
            }
            fv_fujian.setVisibility(View.VISIBLE);
            fv_fujian.setData(this, replyFileList, true, false, 0);
            fv_fujian.setCopyButtonVisivble(View.GONE);
        } else {
            fv_fujian.setVisibility(View.GONE);
        }
        fv_fujian.setText("附件资料：");

    }

    // 动态添加视频
    private void addShiPinView(String path) {
        // The path is added before the tag is set, so shipinList.size() - 1 is this item's index.
        // That later tag replaces the one set from the child count.
        shipinList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView select = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);// 认为他是上传，这里不需要加载菊花
        ImageView delete = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        TextView des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        des.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 10dp gap after each thumbnail.
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The scroll is posted rather than called directly so it runs after the new child is laid
        // out and reaches the real right edge.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_shipin.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        select.setVisibility(View.GONE);// 不加载
        itemView.setTag(ll_shipin_list.getChildCount() - 1);

        delete.setTag(ll_shipin_list.getChildCount() - 1);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        ll_shipin_list.addView(itemView, layoutParams);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_shipin.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        itemView.setTag(shipinList.size() - 1);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping any video opens the whole shipinList, not just this item.
                Util.openFileListActivity(context, 1, shipinList, null);
            }
        });

    }

    // 动态添加音频
    private void addYinPinView(String path) {
        yinpinList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView select = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);// 认为他是上传，这里不需要加载菊花
        ImageView delete = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        TextView des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        des.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_yinpin.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        select.setVisibility(View.GONE);// 不加载
        itemView.setTag(ll_yinpin_list.getChildCount() - 1);

        delete.setTag(ll_yinpin_list.getChildCount() - 1);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        ll_yinpin_list.addView(itemView, layoutParams);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_yinpin.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        itemView.setTag(yinpinList.size() - 1);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping any audio item opens the whole yinpinList.
                Util.openFileListActivity(context, 2, yinpinList, null);
            }
        });

    }

    // 动态添加图片
    private void addPictureImageView(String path) {
        picList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView select = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);// 认为他是上传，这里不需要加载菊花
        ImageView delete = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        TextView des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        des.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);

        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_pic.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        select.setVisibility(View.GONE);// 不加载
        itemView.setTag(ll_pic_list.getChildCount() - 1);

        delete.setTag(ll_pic_list.getChildCount() - 1);
        if (path.startsWith("http")) {
            bitmapUtils.display(iv, path);

        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv);

        }
        ll_pic_list.addView(itemView, layoutParams);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_pic.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        itemView.setTag(picList.size() - 1);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping any picture opens the whole picList.
                Util.openFileListActivity(context, 0, picList, null);
            }
        });

    }

    // 动态添加模板附件
    private void addMobanImageView(final String path) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView select = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);// 认为他是上传，这里不需要加载菊花
        ImageView delete = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
        TextView des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        des.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
        select.setVisibility(View.GONE);// 不加载

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);

        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_moban.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        itemView.setTag(ll_moban_list.getChildCount() - 1);

        delete.setTag(ll_moban_list.getChildCount() - 1);

        iv.setBackgroundResource(R.drawable.history_html);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
        ll_moban_list.addView(itemView, layoutParams);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 指定移动
                hsv_pic.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 显示模板H5
                Intent intent = new Intent(context,

                        BaseShowWebViewActivity.class);
                intent.putExtra("title", "模板显示");
                // Opens the template path as a web page.
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });

    }

    public void showEditDialog(boolean isReject) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The EditText passed to setView is never shown, because setContentView below replaces the
        // content. It is there so the AlertDialog lets the soft keyboard open for the EditText in
        // the custom layout; without a text field in its view, AlertDialog blocks the input
        // method.
        EditText view = new EditText(context);
        alertDialog.setView(view);
        alertDialog.show();

        // Only the left button closes the dialog without submitting.
        alertDialog.setCanceledOnTouchOutside(false);// 触摸除外不取消
        // 注意，要在dialog的show()后面，否则不会变大
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();// 获取对话框当前的参数值
        // Dialog width is the screen width minus 60dp. For example, a 1080px screen at density 3
        // gives 1080 - 180 = 900px.
        attributes.width = d.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(attributes);
        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.base_dialog_edit);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);

        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);

        TextView tvLeft = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);

        TextView tvRight = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        if (isReject)
            tvTitle.setText("拒绝的原因");
        else
            tvTitle.setText("通过的原因");

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches require a non-blank trimmed reason. On empty input the dialog
                // stays open and only a toast is shown.
                if (isReject) {
                    if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "拒绝原因不能为空");
                    } else {
                        alertDialog.dismiss();
                        // The reason is only sent after a location is obtained. submit reads the
                        // position through getLocLat/getLocLon rather than the lat and lon passed
                        // here. It reads the text from et again, which still holds it after the
                        // dialog is dismissed.
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double lat, double lon) {
                                // 回调
                                submit(isReject, et.getText().toString().trim());
                            }
                        });
                    }
                } else {
                    if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "通过原因不能为空");
                    } else {
                        alertDialog.dismiss();
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double lat, double lon) {
                                // 回调
                                submit(isReject, et.getText().toString().trim());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the confirmation as a UTF-8 JSON body in a PUT request. The progress dialog is
     * dismissed on both failure and success.
     */
    private void submit(boolean isReject, String message) {
        final Dialog loadingDialog = Util.createProgressDialog(context, "正在提交...");
        loadingDialog.show();
        final String token = SpUtils.getInstance(MyAssignTaskDetailsActivity.this).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        // confirm_result is "1" for reject and "2" for pass. The reason text goes in reject_reason
        // in both cases.
        if (isReject)
            map.put("confirm_result", "1");
        else
            map.put("confirm_result", "2");

        map.put("reject_reason", message);
        map.put("individual_acceptan_task_id", individual_acceptan_task_id);
        // location is sent as a single "lat,lon" string.
        map.put("location", getLocLat() + "," + getLocLon());

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
        }
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.confirmIndividualTask, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String error) {

                loadingDialog.dismiss();
                ToastUtils.shortgmsg(MyAssignTaskDetailsActivity.this.context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);

                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");

                    UtilLog.e("tag", responseInfo.result);

                    // On success the activity finishes with RESULT_OK so the caller can refresh.
                    // Any other errcode leaves the page open and shows the server's msg.
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        MyAssignTaskDetailsActivity.this.finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
