package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BaseMimeBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean.StepApproveBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean.StepMsgBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.designchange.ChooseMajorActivity;
import com.mellania.ejianli.ui.designchange.ReasonActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务步骤详情
 */
public class ChangeAgreeSignTaskStepDetailActivity extends BaseActivity {
    private ScrollView sv;
    private MyGridView mGrid_view_one;

    private static final int SELECT_PERSON = 1;
    private static final int TO_PICK_FUJIAN = 2;
    private static final int TO_PICK_PHOTO = 3;
    private static final int TO_MARK_PIC = 4;
    private static final int UPDATE_DATA = 7;
    private static final int REASON = 8;
    private static final int CHOOSEMAJOR = 9;
    private static final int SELECT_FLOOR = 10;
    private static final int SELECT_UNIT = 11;
    private int mTaskPosition;//任务位置
    private int mPosition;//人员位置
    private RelativeLayout mPosition_rl_add;
    private LinearLayout img_list;
    private AddFujianView addFujianView;
    private String taskStepId;
    private String bqqaItemId;
    private static final int RE_SUBMIT = 6;
    private ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean;
    private boolean isTerminate;
    private boolean isCreateTask;
    private int moreOperate;//可进行多次操作
    private String logo;
    private String title;
    private RelativeLayout ll_all;
    private String startTime;
    private TextView mTv_content;
    private int operatePosition;
    private Drawable drawableRight;
    private TextView tv_hint;
    private Dialog dialog;
    private LinearLayout ll_name;
    private TextView tv_name;
    private TextView tv_reject, tv_refresh;
    private LinearLayout ll_bottom;
    private TextView tv_look_all, tv_resubmit;
    private LinearLayout ll_info_list, ll_person_list;
    private String stepName;
    private TextView tv_look;
    private boolean myTask;
    private TextView tv_count;
    private LinearLayout ll_person;
    private boolean teamManage;
    private boolean update;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are read before initData uses stepName and bqqaItemId, and
        // listeners need the views bound first.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cas_task_step_detail);

        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // taskStepId selects the step to load. myTask adds the link to the whole task.
        taskStepId = intent.getStringExtra("taskStepId");
        bqqaItemId = intent.getStringExtra("bqqaItemId");
        stepName = intent.getStringExtra("stepName");
        myTask = intent.getBooleanExtra("myTask", false);
    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_info_list = (LinearLayout) findViewById(R.id.ll_info_list);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        tv_look = (TextView) findViewById(R.id.tv_look);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_look_all = (TextView) findViewById(R.id.tv_look_all);
        tv_resubmit = (TextView) findViewById(R.id.tv_resubmit);
    }

    private void setListener() {
        // All these clicks go to onClick below.
        tv_look.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_look_all.setOnClickListener(this);
        tv_resubmit.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle(!StringUtil.isNullOrEmpty(stepName) ? stepName : "详情");

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds of the
        // required-field marker are set once here.
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        initTypeData();
        if (myTask) {
            tv_look_all.setVisibility(View.VISIBLE);
        }
    }

    private void initTypeData() {
        // An id outside "1" to "6" leaves the type label unchanged. Loading starts after the label
        // is set.
        if ("1".equals(bqqaItemId)) {
            tv_name.setText("类型：变更-正常");
        } else if ("2".equals(bqqaItemId)) {
            tv_name.setText("类型：变更-紧急");
        } else if ("3".equals(bqqaItemId)) {
            tv_name.setText("类型：洽商-正常");
        } else if ("4".equals(bqqaItemId)) {
            tv_name.setText("类型：洽商-紧急");
        } else if ("5".equals(bqqaItemId)) {
            tv_name.setText("类型：签证-正常");
        } else if ("6".equals(bqqaItemId)) {
            tv_name.setText("类型：签证-紧急");
        }

        getDatas();

    }


    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBqqaStepDetails;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("isAll", "0");
        params.addQueryStringParameter("taskStepId", taskStepId);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        // Any errcode other than "200" shows the no-network state and the server message. A "200"
        // replaces the bean, and setData rebuilds the whole screen.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("getBqqaStepDetails", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        changeAgreeSignStepDetailBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepDetailBean.class);
                        setData();

                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getBqqaStepDetails", s);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }
        });
    }

    List<String> deleteFileIdList = new ArrayList<>();

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // With terminate rights the right button opens a menu offering child tasks and stopping
        // the approval. Otherwise it goes straight to the child task list.
        if (isTerminate) {
            showChoosePW();
        } else {
            Intent intent = new Intent(this, ChangeAgreeSignChildTaskListActivity.class);
            intent.putExtra("taskStepId", taskStepId);
            intent.putExtra("isCreateTask", isCreateTask);
            startActivityForResult(intent, RE_SUBMIT);

        }
    }

    private void showChoosePW() {
        List<String> listName = new ArrayList<>();
        List<Integer> listIcon = new ArrayList<>();
        List<View.OnClickListener> listener = new ArrayList<>();

        listName.add("子  任  务");
        listName.add("中止审批");
        listIcon.add(R.drawable.my_task);
        listIcon.add(R.drawable.bqq_tongji_icon);

        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeAgreeSignChildTaskListActivity.class);
                intent.putExtra("taskStepId", taskStepId);
                intent.putExtra("isCreateTask", isCreateTask);
                startActivity(intent);

            }
        });
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping sends status "5" to the check screen. Reject sends "4" and look sends
                // "3".
                Intent intent = new Intent(context, ChangeAgreeSignTaskDetailStepCheckActivity.class);
                intent.putExtra("status", "5");
                intent.putExtra("taskStepId", taskStepId);
                startActivityForResult(intent, RE_SUBMIT);

            }
        });
        BasePopWindow basePopWindow = new BasePopWindow(context, listName, listIcon, listener, 3, 0, 0);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(getRight1ImageView());
    }

    private boolean operate;

    private void setData() {
        // These are reset here because setData runs again after every reload from getDatas.
        // operate decides whether fields, pictures, files and approver slots can be edited. It
        // must be final before addUserData and addData build the rows, because the rows read it
        // while they are inflated.
        operate = false;
        operateCreateTask = false;
        operateTerminate = false;
        deleteFileIdList.clear();
        tv_resubmit.setVisibility(View.GONE);
        if (Util.getLocalUserId(context).equals(changeAgreeSignStepDetailBean.executorId)) {
            // Only the step's executor gets the bottom bar. Executor type "1" gets reject and
            // look. Type "3" gets the approve action and edit rights. Any other type hides the
            // bar.
            if ("1".equals(changeAgreeSignStepDetailBean.executorType)) {
                ll_bottom.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.GONE);
                tv_reject.setVisibility(View.VISIBLE);
                tv_look.setVisibility(View.VISIBLE);
            } else if ("3".equals(changeAgreeSignStepDetailBean.executorType)) {
                ll_bottom.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.VISIBLE);
                tv_reject.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
                operate = true;
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        //重新发起
        if ("4".equals(changeAgreeSignStepDetailBean.status) && "1".equals(changeAgreeSignStepDetailBean.isFirstStep)) {
            // A first step with status "4" can be started again only by the user who created the
            // task. This overrides the executor buttons set above and turns editing off again.
            if (Util.getLocalUserId(context).equals(changeAgreeSignStepDetailBean.taskInsertUserId)) {
                operate = false;
                ll_bottom.setVisibility(View.VISIBLE);
                tv_resubmit.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.GONE);
                tv_reject.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
            }
        }
        //查看签字人
        if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList) && Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList)) {
            tv_hint.setText(changeAgreeSignStepDetailBean.stepApproveList.get(0).groupName);
            addUserData(true);
        }

        //业务信息
        if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList)) {
            addData(true);
        }

        // This must come after addUserData, which is where isTerminate gets set.
        if (isTerminate) {
            setRight1ResouceId(R.drawable.new_more);
        } else {
            setRight1Text("子任务");
        }


    }

    private void addData(boolean local) {
        ll_info_list.removeAllViews();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
            StepMsgBean stepMsgBean = changeAgreeSignStepDetailBean.stepMsgList.get(i);
            // Field types map to rows: 2, 6 and 8 are free text (6 and 8 are limited to two
            // decimals), 3 is pictures, 4 is a time, 5 is files, and 7 is a chooser for selectType
            // "1" to "4" and free text otherwise. Other types get no row. The loop index passed as
            // position ties each row to its stepMsgList entry.
            if ("2".equals(stepMsgBean.type) || "6".equals(stepMsgBean.type) || "8".equals(stepMsgBean.type)) {
                View view = initItemTextView(local, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("3".equals(stepMsgBean.type)) {
                View view = initItemPhotoView(local, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("4".equals(stepMsgBean.type)) {
                View view = initItemTimeView(local, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("5".equals(stepMsgBean.type)) {
                View view = initItemFileView(local, i, stepMsgBean);
                ll_info_list.addView(view);
            } else if ("7".equals(stepMsgBean.type)) {
                View view;
                if ("1".equals(stepMsgBean.selectType) || "2".equals(stepMsgBean.selectType)
                        || "3".equals(stepMsgBean.selectType)
                        || "4".equals(stepMsgBean.selectType)) {
                    view = initItemSelectTextView(local, i, stepMsgBean);
                } else {
                    view = initItemTextView(local, i, stepMsgBean);
                }
                ll_info_list.addView(view);
            }
        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean local) {
        ll_person_list.removeAllViews();
        operatePosition = -1;
        moreOperate = 1;
        // Walks the approver entries in order. operatePosition ends as the index of the last entry
        // with status "1" and type "3", or -1 if there is none. moreOperate starts at 1 and grows
        // by one for each type "3" entry that comes after a matching entry. For example, types 3
        // (status 1), 1, 3, 3 give operatePosition 0 and moreOperate 3. The required markers and
        // the required-field checks apply only while moreOperate stays at 1.
        for (int j = 0; j < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); j++) {


            StepApproveBean.ApproveBean approveBean = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(j);
            if ("1".equals(approveBean.status) && "3".equals(approveBean.type)) {
                operatePosition = j;
            }

            if (operatePosition > -1) {
                if (j > operatePosition && "3".equals(approveBean.type)) {
                    moreOperate++;
                }

            }

            // isTerminate and isCreateTask are only ever set to true, here and in the next check,
            // and are never cleared. A reload therefore keeps a true value from an earlier load.
            // setData reads isTerminate after this method returns, so this loop must run first.
            if ("1".equals(approveBean.isTerminate) && "1".equals(approveBean.status) && Util.getLocalUserId(context).equals(changeAgreeSignStepDetailBean.executorId)) {
                isTerminate = true;
            }
            if ("1".equals(approveBean.isCreateTask) && "1".equals(approveBean.status) && Util.getLocalUserId(context).equals(changeAgreeSignStepDetailBean.executorId)) {
                isCreateTask = true;
            }

            initItemPersonView(local, j, approveBean);
        }
        UtilLog.e("tag", moreOperate + "___");
        ll_person_list.setVisibility(View.VISIBLE);
    }


    private boolean operateCreateTask;
    private boolean operateTerminate;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_look:
                Intent intent5 = new Intent(this, ChangeAgreeSignTaskDetailStepCheckActivity.class);
                intent5.putExtra("status", "3");
                intent5.putExtra("taskStepId", taskStepId);
                startActivityForResult(intent5, RE_SUBMIT);
                break;
            case R.id.tv_look_all:
                Intent intent2 = new Intent(context, ChangeAgreeSignTaskDetailActivity.class);
                intent2.putExtra("bqqaTaskId", changeAgreeSignStepDetailBean.bqqaTaskId);
                startActivityForResult(intent2, UPDATE_DATA);
                break;
            case R.id.tv_reject:
                Intent intent1 = new Intent(this, ChangeAgreeSignTaskDetailStepCheckActivity.class);
                intent1.putExtra("status", "4");
                intent1.putExtra("taskStepId", taskStepId);
                startActivityForResult(intent1, RE_SUBMIT);
                break;
            case R.id.tv_resubmit://重新发起
                Intent intent = new Intent(this, NewChangeAgreementSignTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("changeAgreeSignStepDetailBean", changeAgreeSignStepDetailBean);
                intent.putExtras(bundle);
                intent.putExtra("name", "重新发起");
                startActivityForResult(intent, UPDATE_DATA);
                break;
            case R.id.tv_refresh://审批
                //非空判断,和人员判断
                for (int i = 0; changeAgreeSignStepDetailBean.stepMsgList != null && i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
                    // Required fields are enforced only while moreOperate is at most 1, the same
                    // rule that draws the required marker. Types 2, 4, 6, 7 and 8 need non-empty
                    // content. Every other type needs at least one mime entry.
                    String type = changeAgreeSignStepDetailBean.stepMsgList.get(i).type;
                    //非空判断
                    if ("1".equals(changeAgreeSignStepDetailBean.stepMsgList.get(i).isRequired) && moreOperate <= 1) {
                        if ("2".equals(type) || "4".equals(type) || "6".equals(type) || "7".equals(type) || "8".equals(type)) {
                            if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).content)) {
                                ToastUtils.show(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgName + "不能为空！");
                                return;
                            }
                        } else {
                            if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList)) {
                                ToastUtils.show(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgName + "不能为空！");
                                return;
                            }
                        }
                    }

                }


                // Everything below indexes approver group 0. Stop here if it is missing or has no
                // entries.
                if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList) || !Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList)) {
                    ToastUtils.show("审批人为空");
                    return;
                }

                //非空判断
                for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
                    // Only the approver entry right after operatePosition must already have users.
                    // When operatePosition is -1 this is the first entry. Other entries may stay
                    // empty.
                    if ((operatePosition + 1) == i) {

                        if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList)) {
                            ToastUtils.show("请选择" + changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).postName);
                            return;
                        }

                    }

                }
                submit();

                break;
        }
    }

    private void submit() {
        Map<String, Object> taskMap = new HashMap<>();
        // When taskStepId is empty the key is left out of the request.
        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.taskStepId)) {
            taskMap.put("taskStepId", changeAgreeSignStepDetailBean.taskStepId);
        }
        String url = ConstantUtils.updateBqqaTaskStep;
        List<StepMsgNet> stepMsg = new ArrayList<>();
        List<String> id = new ArrayList<>();//工序步骤id列表
        List<List<File>> fileLists = new ArrayList<>();//文件列表
        // Builds one StepMsgNet per field, in field order. For types 3 and 5, only entries whose
        // mime does not contain "http" are sent as files, so pictures and files already on the
        // server are not uploaded again. id and fileLists grow together: the stepMsgId at index n
        // belongs to the file list at index n. A field with no new local files adds to neither
        // list.
        for (int i = 0; changeAgreeSignStepDetailBean.stepMsgList != null && i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {

            String type = changeAgreeSignStepDetailBean.stepMsgList.get(i).type;
            StepMsgNet stepMsgNet = new StepMsgNet();
            stepMsgNet.taskStepMsgId = changeAgreeSignStepDetailBean.stepMsgList.get(i).taskStepMsgId;
            stepMsgNet.stepMsgId = changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgId;

            // Empty content or measurement leaves that member unset instead of sending an empty
            // string.
            if ("2".equals(type) || "4".equals(type) || "6".equals(type) || "7".equals(type) || "8".equals(type)) {
                if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).content)) {
                    stepMsgNet.content = changeAgreeSignStepDetailBean.stepMsgList.get(i).content;
                }
                if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).measurement)) {
                    stepMsgNet.measurement = changeAgreeSignStepDetailBean.stepMsgList.get(i).measurement;
                }
            } else if ("3".equals(type) || "5".equals(type)) {
                if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList)) {
                    List<File> filelist = new ArrayList<>();
                    for (int j = 0; j < changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.size(); j++) {
                        if (!changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.get(j).mime.contains("http")) {
                            filelist.add(new File(changeAgreeSignStepDetailBean.stepMsgList.get(i).mimeList.get(j).mime));
                        }

                    }
                    if (filelist.size() > 0) {
                        id.add(stepMsgNet.stepMsgId);
                        fileLists.add(filelist);
                    }


                }
            }

            stepMsg.add(stepMsgNet);

        }
        List<StepApproveUserNet> approvelist = new ArrayList<>();
        // Every approver entry is sent with its taskPostId, even one without users. In that case
        // approveUserList stays null. Users picked on this screen carry no approveUserId, only a
        // userId.
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
            StepApproveUserNet stepApproveUserNet = new StepApproveUserNet();
            stepApproveUserNet.taskPostId = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).taskPostId;//步骤岗位id

            if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList)) {
                stepApproveUserNet.approveUserList = new ArrayList<>();
                for (int j = 0; j < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList.size(); j++) {
                    ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).approveUserList.get(j);

                    StepApproveUserNet.ApproveUserBean approveUserNet = new StepApproveUserNet.ApproveUserBean();
                    approveUserNet.approveUserId = approveUserBean.approveUserId;
                    approveUserNet.userId = approveUserBean.userId;
                    stepApproveUserNet.approveUserList.add(approveUserNet);
                }

            }

            approvelist.add(stepApproveUserNet);
        }
        taskMap.put("msgList", stepMsg);
        taskMap.put("approveList", approvelist);

        // deleteFiles collects the server ids of pictures and files removed on this screen. The
        // key is sent only when at least one was removed.
        if (Util.isListNotNull(deleteFileIdList)) {
            taskMap.put("deleteFiles", deleteFileIdList);
        }

        UtilLog.e("tag", JsonUtils.toJSonStr(taskMap));
        JsonUtils.toJSonStr(taskMap);
        // The dialog is dismissed in both the error listener and the response listener.
        dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();

        RequestQueue mSingleQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On "200" the caller receives RESULT_OK with the original intent and this
                    // screen closes. Any other errcode shows msg and keeps the screen open with
                    // the edits intact.
                    if ("200".equals(errcode)) {
                        ToastUtils.show("成功");
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }

                } catch (Exception e) {
                }

            }
        }, id, fileLists, taskMap) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // With no stored token the header is sent as an empty string.
                String token = SpUtils.getInstance(ChangeAgreeSignTaskStepDetailActivity.this.context).get("token", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mSingleQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    /**
     * Adds one thumbnail to img_list for field mTaskPosition. With b true, the path is also
     * appended to that field's mimeList, and the tag becomes the new last index. With b false, the
     * picture already exists and position is its index. Callers must point img_list and
     * mTaskPosition at the field first.
     */
    private void addPictureImageView(boolean b, final String picPath, int position) {

        if (b) {
            if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList)) {
                changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList = new ArrayList<>();
            }
            BaseMimeBean baseMimeBean = new BaseMimeBean();
            baseMimeBean.mime = picPath;
            changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.add(baseMimeBean);

        }

        final int taskPosition = mTaskPosition;
        final LinearLayout imgList = img_list;
        final View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);//手签标识
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutPararmas = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        layoutPararmas.rightMargin = Util.dip2px(context, 10);
        // Remote addresses are loaded through Uri.parse, and local paths as plain strings.
        if (picPath.startsWith("http")) {
            Glide.with(context).load(Uri.parse(picPath)).error(R.drawable.image_placeholder).into(iv_task_content);
        } else {
            Glide.with(context).load(picPath).error(R.drawable.image_placeholder).into(iv_task_content);
        }

        img_list.addView(view, layoutPararmas);

        if (!b) {
            view.setTag(position);
        } else {
            view.setTag(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.size() - 1);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示图片
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", picPath);
                startActivity(intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deleting is offered only while operate is true. The long click is consumed
                // either way, so no plain click follows it.
                if (operate) {
                    Util.showDialog(context, "是否删除?", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View dialogView) {
                            // The tag is the picture's index in both mimeList and img_list. Both
                            // are removed at that index, and then every remaining tag is
                            // renumbered so the two stay in step. Removing index 1 of three
                            // pictures leaves tags 0 and 1.
                            int indexPosition = (int) view.getTag();
                            // Only pictures loaded from the server have a mimeId. Those ids are
                            // queued in deleteFileIdList for submit. Local pictures are simply
                            // dropped.
                            if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.get(indexPosition).mimeId)) {
                                deleteFileIdList.add(changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.get(indexPosition).mimeId);
                            }

                            changeAgreeSignStepDetailBean.stepMsgList.get(taskPosition).mimeList.remove(indexPosition);
                            imgList.removeViewAt(indexPosition);
                            for (int j = 0; j < imgList.getChildCount(); j++) {
                                imgList.getChildAt(j).setTag(j);

                            }
                        }
                    });
                }


                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PERSON:
                    // The picker runs in single-select mode, so the entry's users are replaced by
                    // the one returned user. That user has no approveUserId, so the grid allows it
                    // to be deleted again.
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList = new ArrayList<>();
                    StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = new StepApproveBean.ApproveBean.ApproveUserBean();
                    approveUserBean.userId = data.getStringExtra("user_id");
                    approveUserBean.userName = data.getStringExtra("name");
                    approveUserBean.userPic = data.getStringExtra("user_pic");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList.add(approveUserBean);
                    // Redraws this row through the views saved when the picker was opened.
                    mPosition_rl_add.setVisibility(View.GONE);

                    initPersonGridHeight(mPosition, changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition), mView_bottom, mGrid_view_one, mPosition_rl_add);
                    break;
                case TO_PICK_FUJIAN://选择附件
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                    DefineFile file = new DefineFile();
                    file.name = Util.splitFileName(path);
                    file.isCanSelect = false;
                    file.mime = path;
                    file.type = 1;
                    file.iconResId = Util.getFileFujianType(path);

                    // The chosen file enters mimeList without a mimeId. Submit then treats it as a
                    // local file to upload, and removing it never adds to deleteFileIdList.
                    if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList)) {
                        changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList = new ArrayList<>();
                    }

                    BaseMimeBean baseMimeBean = new BaseMimeBean();
                    baseMimeBean.mime = path;
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).mimeList.add(baseMimeBean);


                    addFujianView.addData(file);


                    break;
                case TO_PICK_PHOTO://选择照片
                    ArrayList<String> selectedPics = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(selectedPics)) {
                        // With a single picture the user may mark it first, and TO_MARK_PIC then
                        // adds the marked copy. When several pictures are chosen they are added
                        // unmarked.
                        if (selectedPics.size() == 1) {
                            final String path1 = selectedPics.get(0);

                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    addPictureImageView(true, path1, 0);
                                }
                            }, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path1);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });

                        } else if (selectedPics.size() > 1) {
                            for (String path1 : selectedPics) {
                                addPictureImageView(true, path1, 0);
                            }
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    List<String> list = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first returned path is used.
                    String pathStr = list.get(0);
                    addPictureImageView(true, pathStr, 0);
                    break;
                case REASON://用于选择原因
                    String reason = data.getStringExtra("reason");
                    mTv_content.setText(reason);
                    // mTv_content and mTaskPosition point at the row that opened the chooser. Its
                    // click handler set them.
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = reason;
                    break;
                case CHOOSEMAJOR:

                    String specialty = data.getStringExtra("specialty");
                    String specialty_name = data.getStringExtra("specialty_name");
                    mTv_content.setText(specialty_name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = specialty_name;

                    break;
                case SELECT_FLOOR:
                    String name = data.getStringExtra("name");
                    mTv_content.setText(name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = name;
                    break;

                case SELECT_UNIT:
                    String unit_name = data.getStringExtra("unit_name");
                    String unit_id = data.getStringExtra("unit_id");
                    mTv_content.setText(unit_name);
                    changeAgreeSignStepDetailBean.stepMsgList.get(mTaskPosition).content = unit_name;
                    break;
                // A child screen reported a change. Pass RESULT_OK on to the caller and reload,
                // which rebuilds every row.
                case RE_SUBMIT:
                case UPDATE_DATA:
                    setResult(RESULT_OK);
                    getDatas();
                    break;
            }
        }
    }


    private View initItemTextView(boolean isLocal, final int position, final StepMsgBean stepMsgBean) {

        View view = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final EditText edit_content = (EditText) view.findViewById(R.id.edit_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        edit_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "请输入");
        if (!this.operate) {
            edit_content.setEnabled(false);
            edit_content.setFocusable(false);
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            edit_content.setText(stepMsgBean.content);
        }

        if ("1".equals(stepMsgBean.isRequired) && moreOperate <= 1) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // 数字类型：最多两位小数
                if ("6".equals(stepMsgBean.type) ||"8".equals(stepMsgBean.type)) {
                    // Each correction calls setText, which triggers this listener again with the
                    // corrected text. Examples: "1.234" becomes "1.23", "." becomes "0.", "05"
                    // becomes "0", and "1.." becomes "1.".
                    if (charSequence.toString().contains(".")) {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                            edit_content.setText(charSequence);
                            edit_content.setSelection(charSequence.length());
                        }
                    }
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        edit_content.setText(charSequence);
                        edit_content.setSelection(2);
                    }

                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            edit_content.setText(charSequence.subSequence(0, 1));
                            edit_content.setSelection(1);
                            return;
                        }
                    }
                    if (charSequence.toString().trim().length() > 2) {
                        int one = charSequence.toString().trim().indexOf(".");
                        int two = charSequence.toString().trim().lastIndexOf(".");
                        if (two - one == 1) {
                            edit_content.setText(charSequence.subSequence(0, two));
                            edit_content.setSelection(two);
                        }

                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is written straight into the bean. Validation and submit read
                // it from there, so no separate save step exists.
                stepMsgBean.content = edit_content.getText().toString().trim();
            }
        });

        return view;
    }

    private View initItemSelectTextView(boolean isLocal, final int position, final StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_cas_select_text, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        LinearLayout ll_select_content = (LinearLayout) view.findViewById(R.id.ll_select_content);

        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        tv_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            tv_content.setText(stepMsgBean.content);
        }
        if ("1".equals(stepMsgBean.isRequired) && moreOperate <= 1) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        ll_select_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!operate) {
                    return;
                }

                // Remember the target row so onActivityResult writes the result back into it.
                mTv_content = tv_content;
                mTaskPosition = position;
                if ("1".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ReasonActivity.class);
                    // The reason list type depends on bqqaItemId: "1" or "2" gives "1", "3" or "4"
                    // gives "2", and anything else gives "3".
                    if ("1".equals(changeAgreeSignStepDetailBean.bqqaItemId) || "2".equals(changeAgreeSignStepDetailBean.bqqaItemId)) {
                        intent.putExtra("type", "1");
                    } else {
                        if ("3".equals(changeAgreeSignStepDetailBean.bqqaItemId) || "4".equals(changeAgreeSignStepDetailBean.bqqaItemId)) {
                            intent.putExtra("type", "2");
                        } else {
                            intent.putExtra("type", "3");
                        }
                    }
                    startActivityForResult(intent, REASON);
                } else if ("2".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("selectAll", true);
                    startActivityForResult(intent, SELECT_FLOOR);
                } else if ("3".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ChooseMajorActivity.class);
                    intent.putExtra("level", "2");
                    startActivityForResult(intent, CHOOSEMAJOR);
                } else if ("4".equals(stepMsgBean.selectType)) {
                    Intent intent = new Intent(context, ProjectUnitActivity.class);
                    intent.putExtra("unitKinds", "1,7,8,2,3,4,6,9,16");
                    intent.putExtra("title", "选择公司");
                    startActivityForResult(intent, SELECT_UNIT);
                }
            }
        });

        return view;
    }

    private View initItemPhotoView(boolean isLocal, final int position, final StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_photo, null);

        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) view.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            tv_hint_content.setText(stepMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        } else {
            tv_hint_content.setVisibility(View.GONE);
        }

        final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        final LinearLayout ll_img_list = (LinearLayout) view.findViewById(R.id.ll_img_list);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }


        //必填判断
        if ("1".equals(stepMsgBean.isRequired) && moreOperate <= 1) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        if (Util.isListNotNull(stepMsgBean.mimeList)) {
            // addPictureImageView writes into img_list and mTaskPosition, so both point at this
            // field before the existing pictures are added. Pressing add sets them again for the
            // picker result.
            img_list = ll_img_list;
            mTaskPosition = position;
            for (int j = 0; j < stepMsgBean.mimeList.size(); j++) {
                addPictureImageView(false, stepMsgBean.mimeList.get(j).mime, j);
            }

        }


        if (!operate) {
            iv_add.setVisibility(View.GONE);
        }

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!operate) {
                    return;
                }
                img_list = ll_img_list;
                mTaskPosition = position;
                // 照片多选
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
            }
        });


        return view;
    }

    private View initItemFileView(boolean isLocal, final int position, final StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_operate_file, null);
        final AddFujianView fujianView = (AddFujianView) view.findViewById(R.id.fujain_view);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            fujianView.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            fujianView.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {

            fujianView.setVisibleHintText(stepMsgBean.comment, View.VISIBLE);
        } else {
            fujianView.setVisibleHintText("", View.GONE);
        }
        List<DefineFile> list = null;
        if (Util.isListNotNull(stepMsgBean.mimeList)) {
            list = new ArrayList<>();
            for (int j = 0; j < stepMsgBean.mimeList.size(); j++) {
                DefineFile file = new DefineFile();
                file.name = stepMsgBean.mimeList.get(j).name;
                file.isCanSelect = false;
                file.fileId = stepMsgBean.mimeList.get(j).mimeId;
                file.mime = stepMsgBean.mimeList.get(j).mime;
                file.type = 0;
                file.iconResId = Util.getFileFujianType(stepMsgBean.mimeList.get(j).mime);
                list.add(file);
            }
        }
        // Server files are passed with type 0 and their mimeId as fileId, so the delete callback
        // can report that id.
        fujianView.setData(this, list, true, false, 0);
        fujianView.setNetCanDelete(true);
        fujianView.setDelFuJiian(true);
        if (!operate) {
            fujianView.setDelFuJiian(false);
            fujianView.setAddVisible(View.GONE);
        }


        fujianView.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mTaskPosition and addFujianView tell onActivityResult which field and which view
                // receive the chosen file.
                mTaskPosition = position;
                addFujianView = fujianView;
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("*/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, TO_PICK_FUJIAN);

            }
        });
        fujianView.setFileChangeListener(new OnAddFileChangedListener() {


            @Override
            public void onChange(String id) {
                // A non-empty id marks a server file. It is queued for deletion, and the mimeList
                // entry with the same mimeId is dropped.
                if (!StringUtil.isNullOrEmpty(id)) {
                    deleteFileIdList.add(id);
                }

                for (int j = 0; j < changeAgreeSignStepDetailBean.stepMsgList.get(position).mimeList.size(); j++) {
                    if (id.equals(changeAgreeSignStepDetailBean.stepMsgList.get(position).mimeList.get(j).mimeId)) {
                        changeAgreeSignStepDetailBean.stepMsgList.get(position).mimeList.remove(j);
                        break;
                    }
                }

            }
        });

        fujianView.setLocalFileChangeListener(new OnAddFileChangedListener2() {
            @Override
            public void onChange(int indexPosition) {
                // indexPosition is used directly as the mimeList index.
                changeAgreeSignStepDetailBean.stepMsgList.get(position).mimeList.remove(indexPosition);
            }
        });


        //必填判断
        if ("1".equals(stepMsgBean.isRequired) && moreOperate <= 1) {
            fujianView.setMustDrawable(true);
        } else {
            fujianView.setMustDrawable(false);
        }
        return view;
    }

    private View initItemTimeView(boolean isLocal, final int position, final StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_oa_text_time, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setHint("请选择");

        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        } else {
            tv_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? stepMsgBean.stepMsgItemName : "");
        }

        tv_content.setHint(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "请选择");
        if (!StringUtil.isNullOrEmpty(stepMsgBean.content)) {
            tv_content.setText(TimeTools.parseTime(stepMsgBean.content, TimeTools.ZI_YMD_HM));
        }
        //必填判断
        if ("1".equals(stepMsgBean.isRequired) && moreOperate <= 1) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while editing. The chosen value is stored in
                // stepMsgBean.content.
                if (operate) {
                    showMonthTimePicker(tv_content, stepMsgBean);
                }
            }
        });
        return view;
    }

    private int mPositionPerson;
    private View mView_bottom;
    private int count;

    private void initItemPersonView(boolean isLocal, final int position, final StepApproveBean.ApproveBean approveBean) {
        View view = View.inflate(context, R.layout.item_cas_manage, null);
        View view_top = view.findViewById(R.id.view_top);
        final View view_bottom = view.findViewById(R.id.view_bottom);
        final TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_hint_two = (TextView) view.findViewById(R.id.tv_hint_two);

        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView iv_must = (ImageView) view.findViewById(R.id.iv_must);//必选
        ImageView iv_icon_status = (ImageView) view.findViewById(R.id.iv_icon_status);//步骤状态
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//人名
        final RelativeLayout rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);//增加人
        final MyGridView grid_view_one = (MyGridView) view.findViewById(R.id.grid_view_one);//人布局

        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);//批注
        final LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_file);//文件布局


        // Connector lines: the first entry hides the top line and the last entry hides the bottom
        // line. A single entry also hides the bottom line, which the check below covers.
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (position == changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() - 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);


        }
        if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() == 1) {
            view_bottom.setVisibility(View.INVISIBLE);

        }


        if ("3".equals(approveBean.status)) {
            iv_icon_status.setBackgroundResource(R.drawable.oa_manage_finish_icon);
        } else {

            iv_icon_status.setBackgroundResource(R.drawable.circle_d2);

        }


        if (!StringUtil.isNullOrEmpty(approveBean.postName)) {
            tv_hint.setText(approveBean.postName);
            count = approveBean.postName.length();
        } else if (!StringUtil.isNullOrEmpty(approveBean.postItemName)) {
            count = approveBean.postItemName.length();
            tv_hint.setText(approveBean.postItemName);
        } else {
            count = 0;
            tv_hint.setText("");
        }
        int height = 0;
        // Post names longer than 13 characters add 20dp to the connector height. count is a field
        // and is overwritten for each row.
        if (count > 13) {
            height = height + Util.dip2px(context, 20);
        }

        UtilLog.e("height", height + "");
        if (Util.isListNotNull(approveBean.approveUserList)) {
            rl_add.setVisibility(View.GONE);
            // Only an entry with status "1", while this user may edit, sets these flags.
            if ("1".equals(approveBean.status) && operate) {

                if ("1".equals(approveBean.isCreateTask)) {
                    operateCreateTask = true;
                }
                if ("1".equals(approveBean.isTerminate)) {
                    operateTerminate = true;
                }
            }
            // The connector height is the name allowance plus the user grid height. A short name
            // with seven users gives 0 + 127dp.
            height = height + initPersonGridHeight(position, approveBean, view_bottom, grid_view_one, rl_add);

            ViewGroup.LayoutParams linearParams = view_bottom.getLayoutParams();
            linearParams.height = height;
            view_bottom.setLayoutParams(linearParams);


        } else {
            // Flags the entry as having had no users when its row was built.
            approveBean.noNetPerson = true;
            grid_view_one.setVisibility(View.GONE);
            rl_add.setVisibility(View.VISIBLE);
        }
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user can be picked only while editing, and not for an entry with status
                    // "3". The row's views are stored in fields so onActivityResult can redraw
                    // this row after the picker returns.
                    if (!operate || "3".equals(approveBean.status)) {
                        return;
                    }
                    mPosition = position;
                    mPosition_rl_add = rl_add;
                    mGrid_view_one = grid_view_one;
                    mView_bottom = view_bottom;
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("single_select", true);
                    intent.putExtra("title_name", "选择人员");
                    if (!StringUtil.isNullOrEmpty(approveBean.postExecuteCompanyType)) {
                        intent.putExtra("unitKinds", approveBean.postExecuteCompanyType);
                    } else {
                        // Without postExecuteCompanyType the picker falls back to a fixed
                        // unitKinds list and adds a levels filter.
                        intent.putExtra("unitKinds", "1,7,8,2,3,4,6,9,16");
                        intent.putExtra("levels", "1,2,3,4,10");
                    }

                    startActivityForResult(intent, SELECT_PERSON);
                }
            });

        // Statuses "0" to "2" show a count or a prompt by type: "1" approve, "2" copy, "3" edit.
        // The "please choose" prompts appear only while editing.
        if ("0".equals(approveBean.status) || "1".equals(approveBean.status) || "2".equals(approveBean.status)) {
            if ("1".equals(approveBean.type)) {
                if (Util.isListNotNull(approveBean.approveUserList)) {
                    tv_hint_two.setText(approveBean.approveUserList.size() + "人审批");
                } else {
                    if (operate) {
                        tv_hint_two.setText("请选择审批人");
                    } else {
                        tv_hint_two.setText("暂无人员");
                    }

                }
            } else if ("2".equals(approveBean.type)) {
                if (Util.isListNotNull(approveBean.approveUserList)) {
                    tv_hint_two.setText(approveBean.approveUserList.size() + "人抄送");
                } else {
                    if (operate) {
                        tv_hint_two.setText("请选择抄送人");
                    } else {
                        tv_hint_two.setText("暂无人员");
                    }

                }
            } else if ("3".equals(approveBean.type)) {
                if (Util.isListNotNull(approveBean.approveUserList)) {
                    tv_hint_two.setText(approveBean.approveUserList.size() + "人编辑");
                } else {
                    if (operate) {
                        tv_hint_two.setText("请选择编辑人");
                    } else {
                        tv_hint_two.setText("暂无人员");
                    }
                }
            }
        } else if ("3".equals(approveBean.status) || "4".equals(approveBean.status) || "5".equals(approveBean.status)) {
            String statusName = "";
            ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#000000"));
            switch (approveBean.status) {
                case "3":
                    colorSpannable = new ForegroundColorSpan(getResources().getColor(R.color.bg_blue));
                    statusName = "（已同意）";
                    break;
                case "4":
                    colorSpannable = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
                    statusName = "（不同意）";
                    break;
                case "5":
                    colorSpannable = new ForegroundColorSpan(getResources().getColor(R.color.bg_red));
                    statusName = "（已中止）";
                    break;
            }

            tv_content.setVisibility(View.GONE);
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setVisibility(View.VISIBLE);
                // The date, annotation and files come from the first user of the entry only.
                tv_hint_two.setText(TimeTools.parseTime(approveBean.approveUserList.get(0).updateTime, TimeTools.DOT_YMD_HM));
                if (!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(0).approveResult)) {
                    tv_content.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder("批注：" + approveBean.approveUserList.get(0).approveResult + statusName);
                    // "批注：" is three characters long, so the span starts right after the
                    // annotation and colours only the status suffix. Annotation "ok" with status
                    // "3" gives "批注：ok（已同意）", coloured from index 5 to the end.
                    builder.setSpan(colorSpannable, approveBean.approveUserList.get(0).approveResult.length() + 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(builder);
                }


                if (Util.isListNotNull(approveBean.approveUserList.get(0).mimeList)) {


                    for (int j = 0; j < approveBean.approveUserList.get(0).mimeList.size(); j++) {
                        addPersonCheckFile(j, approveBean.approveUserList.get(0).mimeList.size(), layout1, approveBean.approveUserList.get(0).mimeList.get(j));
                    }
                    layout1.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams linearParams = view_bottom.getLayoutParams();
                    // Adds 32dp per attached file plus 20dp to the height so far. Two files add
                    // 84dp.
                    height = height + Util.dip2px(context, approveBean.approveUserList.get(0).mimeList.size() * 32 + 20);
                    linearParams.height = height;
                    view_bottom.setLayoutParams(linearParams);

                }

                final int finalHeight = height;
                // The line count is known only after layout, so this waits for the first pre-draw.
                // If the annotation wraps, the connector becomes finalHeight plus 20dp. The
                // listener removes itself so it runs once, and returns false, which cancels this
                // draw pass after the layout params change.
                tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int count = tv_content.getLineCount();
                        UtilLog.e("tag", approveBean.approveUserList.get(0).approveResult + "--" + tv_content.getLineCount() + "tv_content.getLineCount()");
                        if (count > 1) {
                            ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
                            layoutParams.height = finalHeight + Util.dip2px(context, 20);

                            view_bottom.setLayoutParams(layoutParams);
                        }

                        ViewTreeObserver obs = tv_content.getViewTreeObserver();
                        obs.removeOnPreDrawListener(this);
                        return false;
                    }
                });

            }
        }

        ll_person_list.addView(view);
    }

    private int initPersonGridHeight(int index, final StepApproveBean.ApproveBean approveBean, final View view, final MyGridView myGridView, final RelativeLayout rlAdd) {

        final PersonAdapter adapter = new PersonAdapter(this, approveBean.approveUserList, approveBean);
        myGridView.setAdapter(adapter);

        myGridView.setVisibility(View.VISIBLE);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                StepApproveBean.ApproveBean.ApproveUserBean code = approveBean.approveUserList.get(i);
                // Only users without a server approveUserId (empty or "0") can be removed, and
                // only while editing an entry whose status is not "1".
                if ((StringUtil.isNullOrEmpty(code.approveUserId) || "0".equals(code.approveUserId))) {
                    if (!operate) {
                        return;
                    }
                    if ("1".equals(approveBean.status)) {
                        return;
                    }

                    Util.showDialog(context, "提示", "是否删除人员?", "取消", "继续", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is the entry captured when this grid was built. When its last
                            // user is removed, the add button returns and the grid is hidden.
                            changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(index).approveUserList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(index).approveUserList.size() <= 0) {
                                rlAdd.setVisibility(View.VISIBLE);
                                myGridView.setVisibility(View.GONE);
                            }


                        }
                    });
                }


            }
        });

        // 每行5人，按行数计算高度
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        // Each row holds five users and is 56dp tall, and 15dp is added once. Seven users give (7
        // / 5 + 1) * 56 + 15 = 127dp. Ten users fill two rows exactly: 10 * 56 / 5 + 15 = 127dp.
        // The height is also returned so the caller can add to it.
        if (approveBean.approveUserList.size() % 5 > 0) {
            linearParams.height = Util.dip2px(context, ((approveBean.approveUserList.size() / 5) + 1) * 56 + 15);
        } else {
            linearParams.height = Util.dip2px(context, approveBean.approveUserList.size() * 56 / 5 + 15);
        }

        view.setLayoutParams(linearParams);
        return linearParams.height;


    }

    /**
     * Read-only form of an approver row. Statuses "0" to "2" list every user's avatar and name.
     * Statuses "3" to "5" show the first user's result, date, annotation and files.
     */
    private void initItemLookPersonView(boolean isLocal, int position, StepApproveBean.ApproveBean approveBean) {
        View view = View.inflate(context, R.layout.item_cas_manage_detail, null);
        View view_bottom = view.findViewById(R.id.view_bottom);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
        ImageView iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout ll_file = (LinearLayout) view.findViewById(R.id.ll_file);
        LinearLayout ll_manage_item = (LinearLayout) view.findViewById(R.id.ll_manage_item);
        RelativeLayout rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
        LinearLayout ll_person = (LinearLayout) view.findViewById(R.id.ll_person);
        LinearLayout ll_middle = (LinearLayout) view.findViewById(R.id.ll_middle);
        LinearLayout ll_middle_item = (LinearLayout) view.findViewById(R.id.ll_middle_item);

        if (position == changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() - 1) {
            view_bottom.setVisibility(View.INVISIBLE);
        }
        tv_hint.setText(!StringUtil.isNullOrEmpty(approveBean.postName) ? approveBean.postName : "");
        ll_middle_item.setVisibility(View.GONE);
        ll_person.setVisibility(View.GONE);

        if ("0".equals(approveBean.status) || "1".equals(approveBean.status) || "2".equals(approveBean.status)) {
            tv_time.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            if (Util.isListNotNull(approveBean.approveUserList)) {
                rl_icon.setVisibility(View.GONE);
                ll_middle.setVisibility(View.GONE);
                ll_person.setVisibility(View.VISIBLE);
                ll_middle_item.setVisibility(View.VISIBLE);
                for (int j = 0; j < approveBean.approveUserList.size(); j++) {
                    ll_person.addView(addLookUserItem(approveBean.approveUserList.get(j)));
                    ll_middle_item.addView(addLookUserItemName(approveBean, j, approveBean.approveUserList.get(j)));
                }
            } else {
                rl_icon.setVisibility(View.VISIBLE);
                tv_name.setText("暂无人员");
            }
        } else if ("3".equals(approveBean.status) || "4".equals(approveBean.status) || "5".equals(approveBean.status)) {
            rl_icon.setVisibility(View.VISIBLE);
            ll_middle.setVisibility(View.VISIBLE);
            ll_person.setVisibility(View.GONE);
            ll_middle_item.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            switch (approveBean.status) {
                case "3":
                    tv_status.setText("（已同意）");
                    tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                    iv_finish.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    tv_status.setText("（不同意）");
                    iv_finish.setVisibility(View.GONE);
                    break;
                case "5":
                    tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                    tv_status.setText("（已中止）");
                    iv_finish.setVisibility(View.GONE);
                    break;
            }

            tv_content.setVisibility(View.GONE);
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_name.setText(approveBean.approveUserList.get(0).userName);
                Glide.with(context).load(approveBean.approveUserList.get(0).userPic == null ? null : Uri.parse(approveBean.approveUserList.get(0).userPic))
                        .placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(civ_user_pic);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeTools.parseTime(approveBean.approveUserList.get(0).updateTime, TimeTools.DOT_YMD_HM));
                if (!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(0).approveResult)) {
                    tv_content.setText("批注：" + approveBean.approveUserList.get(0).approveResult);
                    tv_content.setVisibility(View.VISIBLE);
                }
                if (Util.isListNotNull(approveBean.approveUserList.get(0).mimeList)) {
                    for (int j = 0; j < approveBean.approveUserList.get(0).mimeList.size(); j++) {
                        addPersonCheckFile(j, approveBean.approveUserList.get(0).mimeList.size(), ll_file, approveBean.approveUserList.get(0).mimeList.get(j));
                    }
                    ll_file.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
                    UtilLog.e("tag", Util.dip2px(context, approveBean.approveUserList.get(0).mimeList.size() * 32 + 35) + "333");
                    // The height is set outright here: 32dp per file plus 35dp. Two files give
                    // 99dp.
                    layoutParams.height = Util.dip2px(context, approveBean.approveUserList.get(0).mimeList.size() * 32 + 35);
                    view_bottom.setLayoutParams(layoutParams);
                }
            }
        }
        ll_person_list.addView(view);
    }

    private class PersonAdapter extends BaseListAdapter<StepApproveBean.ApproveBean.ApproveUserBean> {

        private StepApproveBean.ApproveBean approveBean;

        public PersonAdapter(Context ctx, List<StepApproveBean.ApproveBean.ApproveUserBean> list, StepApproveBean.ApproveBean approveBean) {
            super(ctx, list);
            this.approveBean = approveBean;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cas_manage_person, null);
                holder = new ViewHolder();
                holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//姓名
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);//删除
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StepApproveBean.ApproveBean.ApproveUserBean code = list.get(position);


            Glide.with(context).load(code.userPic == null ? null : Uri.parse(code.userPic)).placeholder(R.drawable.employee_avatar1)
                    .error(R.drawable.employee_avatar1).into(holder.civ_icon);
            holder.tv_name.setText(code.userName);
            // The delete badge follows the same rule as the grid click: editing is on, the entry's
            // status is not "1", and the user's approveUserId is empty or "0".
            if (!"1".equals(approveBean.status) && operate) {
                if (StringUtil.isNullOrEmpty(code.approveUserId) || "0".equals(code.approveUserId)) {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_delete.setVisibility(View.GONE);
                }
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
            // For type "2" users, status "3" shows as read and anything else as unread.
            if ("2".equals(code.type)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                if ("3".equals(code.status)) {
                    holder.tv_status.setText("(已读)");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                } else {
                    holder.tv_status.setText("(未读)");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.text_hint_color));
                }
            } else {
                holder.tv_status.setVisibility(View.GONE);

            }
            return convertView;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            TextView tv_name;
            ImageView iv_delete;
            TextView tv_status;


        }


    }


    /**
     * Payload for one field in msgList.
     */
    class StepMsgNet implements Serializable {
        public String taskStepMsgId;//业务待办id
        public String stepMsgId;//业务id
        public String content;//业务内容
        public String measurement;//业务单位

    }

    /**
     * Payload for one approver entry in approveList.
     */
    static class StepApproveUserNet implements Serializable {
        public String taskPostId;//岗位id
        public List<ApproveUserBean> approveUserList;

        static class ApproveUserBean implements Serializable {
            public String approveUserId;
            public String userId;


        }
    }

    private View addLookUserItem(StepApproveBean.ApproveBean.ApproveUserBean approveUserBean) {
        View view = View.inflate(context, R.layout.item_cas_manage_person_item, null);
        ImageView iv_finish = (ImageView) view.findViewById(R.id.iv_finish);//完成标记
        CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);//头像
        // The finish mark appears only for status "3".
        if ("3".equals(approveUserBean.status)) {
            iv_finish.setVisibility(View.VISIBLE);
        } else {
            iv_finish.setVisibility(View.GONE);
        }
        Glide.with(context).load(approveUserBean.userPic == null ? null : Uri.parse(approveUserBean.userPic)).placeholder(R.drawable.default_user_pic)
                .error(R.drawable.default_user_pic).into(civ_user_pic);
        return view;
    }

    private View addLookUserItemName(final StepApproveBean.ApproveBean approveBean, final int position, StepApproveBean.ApproveBean.ApproveUserBean approveUserBean) {
        View view = View.inflate(context, R.layout.item_cas_manage_person_name_item, null);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);//职位
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//名字
        // The post name is shown only above the first user.
        if (position == 0) {
            tv_hint.setText(approveBean.postName);
        } else {
            tv_hint.setVisibility(View.GONE);
        }
        tv_name.setText(approveUserBean.userName);
        return view;
    }


    private void addPersonCheckFile(int i, int size, LinearLayout ll_file, final BaseMimeBean
            baseMimeBean) {
        View view = View.inflate(context, R.layout.item_oa_person_check_file, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        View view_line = view.findViewById(R.id.view_line);
        // The divider is hidden under the last file.
        if (i == size - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        tv_name.setText(baseMimeBean.name);
        // Type "1" is loaded as an image thumbnail. Other types get an icon chosen from the path.
        if ("1".equals(baseMimeBean.type)) {
            Glide.with(context).load(baseMimeBean.mime).error(R.drawable.ic_placeholder).into(iv_icon);
        } else {
            iv_icon.setImageResource(Util.getFileFujianType(baseMimeBean.mime));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAllFile(context, baseMimeBean.mime, baseMimeBean.name);
            }
        });
        ll_file.addView(view);
    }


    private void showMonthTimePicker(final TextView tv_content, final StepMsgBean stepMsgBean) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View v = View.inflate(context, R.layout.pw_show_time_picker, null);// 取得popupwindow的view
        TimePickerView timePickerView = (TimePickerView) v.findViewById(R.id.tpv_base);
        timePickerView.setPickerType(3);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) v.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) v.findViewById(R.id.tv_clear);

        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // startTime is a field, so it keeps its value between pickers on this screen.
                startTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no time has been chosen on this screen yet, the current time is used.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HMS) + "";
                }


                stepMsgBean.content = startTime;
                tv_content.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD_HM));
                pw_timepicker.dismiss();

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });


        // The screen dims to 0.7 while the picker is open. The dismiss listener restores full
        // alpha however the window closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(v);
        // A background drawable together with outside-touchable lets a touch outside the window
        // close it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        // 在底部显示
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Popupwindow关闭事件
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ChangeAgreeSignTaskStepDetailActivity.this, 1f);
            }
        });
    }

}
