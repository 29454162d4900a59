package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ACCNodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.SafetyAccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.SafetyAccDetailsEntity.MsgBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全验收整改
 */
public class ReviewACCActivity extends BaseActivity {


    private TextView tv_process_title;
    private TextView tv_person_name;
    private TextView tv_time_insert;
    private LinearLayout ll_content_problem_record;
    private LinearLayout ll_record_all;
    private MyListView lv_content_check;
    private LinearLayout ll_patrol_ietm_new_patrol;
    private TextView tv_chose_single;
    private TextView et_location;
    private TextView et_content_problem;
    private TextView tv_unit_chose;
    private TextView tv_time;
    private TextView tv_content;
    private EditText et_content;
    private AddFileView afv;
    private AddFileView afv_show;
    private CheckBox checkBox_ok;
    private Button bt_upload;
    private Button bt_ok;
    private ScrollView scroll_view;
    private LinearLayout ll_record_my_chose;
    private LinearLayout ll_other_chose;
    private LinearLayout ll_sava;
    private MyListView lv_my_check;
    private MyListView lv_people;
    private TextView mInsertUnitName;
    private ImageView iv_intent_sign;
    private ImageView iv_sign;
    private LinearLayout ll_my_sign;

    private List<ReviewACCRecordBean> showDatas = new ArrayList<>();
    private List<ACCNodeChoseEntity> choseEntities = new ArrayList<>();
    private List<SafetyAccDetailsEntity.MsgBean.RectificationResponsibleUserBean> rectification_responsible_user;
    private String safety_common_check_id = "";
    private HashMap<Integer, List<ACCNodeChoseEntity>> listHashMap = new HashMap<>();
    private List<OtherNodeBean> otherItemLists = new ArrayList<>();
    //传给后台
    private ReviewACCBean reviewACCBean;
    private OtherChoseAdapter otherAdapter;
    private String picPath = "";
    private final int TO_SIGN = 6;
    boolean isSigned = false;
    private RedPaperUtil redPaperUtil;
    List<String> fileValueList = new ArrayList<>();
    final List<List<File>> allFileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners are set, and data is loaded last because
        // initDatas writes into those views.
        setViewTitleAndLoad(R.layout.activity_review_acc_activity);
        setBaseTitle("任务详情");
        bindIntent();
        bindViews();
        setListener();
        netData();
    }

    private void bindIntent() {
        // The id is null when the extra is missing.
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
    }

    private void netData() {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SafetyAccDetailsEntity>() {
            @Override
            public void onMySucess(SafetyAccDetailsEntity simpleData) {
                loadSuccess();
                initDatas(simpleData);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
                loadSuccess();

            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // The server takes the check id under the name safety_acceptance_id.
        params.addQueryStringParameter("safety_acceptance_id", safety_common_check_id);
        params.addQueryStringParameter("step", "1");
        params.addQueryStringParameter("details_status", "4");
        netHttpIP.request(params, ConstantUtils.getSafetyAccDetails, HttpRequest.HttpMethod.GET);
    }

    private void setListener() {
        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Status 0 saves a draft, so no signature is required.
                addSafetyAccNet(0);

            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showDialog(context, "确认提交整改？", "取消", "确认", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "取消");
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming requires a signature: either a local signature image
                        // (picPath) or one already on the server (isSigned, set in initDatas).
                        // Saving a draft through bt_upload has no such check.
                        if (TextUtils.isEmpty(picPath) && !isSigned) {
                            com.mellania.utils.ToastUtils.show("签名完成后才能完成整改");
                        } else {
                            addSafetyAccNet(1);
                        }

                    }
                });
            }
        });
        iv_intent_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSignature runs only when the permission is already granted at the time of the
                // tap.
                if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    getSignature();
                }
            }
        });
    }

    private void getSignature() {
        // When this returns true, another signing flow has been started with request code 6666,
        // and its result is handled in onActivityResult.
        if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
            return;
        }
        // The number passed to the callback is not used here. 6666 is the same request code
        // handled in onActivityResult.
        ChongQingSign.INSTANCE.getPgSealType(activity,new CallBackNum() {
            @Override
            public void backNum(int num) {
                String token = SpUtils.getInstance(context).getString("token", null);
                HttpUtils httpUtils = new HttpUtils();
                com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                params.addHeader("Authorization", token);
                httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
                        ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                //jump to signature
                                Intent intent = new Intent(context, BaseSignatureActivity.class);
                                startActivityForResult(intent, TO_SIGN);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                UtilLog.e("tag", response.result.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.result);
                                    String errCode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    // errcode is compared as text.
                                    if (errCode.equals("200")) {
                                        final SignatureInfo signatureInfo = JsonUtils.ToGson(msg,
                                                SignatureInfo.class);
                                        HttpUtils download = new HttpUtils();
                                        // With no signature stored on the server, the user has to
                                        // draw one.
                                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                                            //jump to signature
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                        } else {
                                            // The old file is deleted first. The download is asked
                                            // to resume (third argument true), so an existing file
                                            // would otherwise be treated as a partial copy.
                                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/新增检查签名.png";
                                            File file = new File(picPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            download.download(signatureInfo.getSignature(), picPath,
                                                    true, false, new RequestCallBack<File>() {
                                                        @Override
                                                        public void onStart() {
                                                        }

                                                        @Override
                                                        public void onLoading(long total, long current, boolean isUploading) {
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                                            addSignatureNet();
                                                        }

                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                                            //jump to signature
                                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                            startActivityForResult(intent, TO_SIGN);
                                                            // picPath is cleared so that the confirm check fails
                                                            // until a new signature is drawn.
                                                            picPath = "";
                                                        }
                                                    });
                                        }
                                    } else {
                                        ToastUtils.shortgmsg(context, "请求失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }, 6666);
    }

    private void bindViews() {
        tv_process_title = (TextView) findViewById(R.id.tv_process_title);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time_insert = (TextView) findViewById(R.id.tv_time_insert);
        ll_content_problem_record = (LinearLayout) findViewById(R.id.ll_content_problem_record);
        ll_record_all = (LinearLayout) findViewById(R.id.ll_record_all);
        lv_content_check = (MyListView) findViewById(R.id.lv_content_check);
        ll_patrol_ietm_new_patrol = (LinearLayout) findViewById(R.id.ll_patrol_ietm_new_patrol);
        tv_chose_single = (TextView) findViewById(R.id.tv_chose_single);
        et_location = (TextView) findViewById(R.id.et_location);
        et_content_problem = (TextView) findViewById(R.id.et_content_problem);

        tv_unit_chose = (TextView) findViewById(R.id.tv_unit_chose);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        afv = (AddFileView) findViewById(R.id.afv);
        afv_show = (AddFileView) findViewById(R.id.afv_show);
        checkBox_ok = (CheckBox) findViewById(R.id.checkBox_ok);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_other_chose = (LinearLayout) findViewById(R.id.ll_other_chose);
        ll_sava = (LinearLayout) findViewById(R.id.ll_sava);
        ll_sava.setVisibility(View.GONE);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);

        lv_people = (MyListView) findViewById(R.id.lv_people);
        mInsertUnitName = (TextView) findViewById(R.id.tv_company_name);
        iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        ll_my_sign = (LinearLayout) findViewById(R.id.ll_my_sign);
    }

    //初始化组织数据
    private void initDatas(SafetyAccDetailsEntity simpleData) {

        MsgBean msgBean = simpleData.getMsg();
        String project_group_name = msgBean.getProject_group_name();
        tv_process_title.setText(project_group_name);
        String insert_user_name = msgBean.getInsert_user_name();
        tv_person_name.setText("检查员：" + insert_user_name);
        String insert_time = msgBean.getInsert_time() + "";
        insert_time = TimeTools.parseTime(insert_time, TimeTools.ZI_YMD_HMS);
        tv_time_insert.setText(insert_time);
        String project_ids_name = msgBean.getProject_ids_name();
        tv_chose_single.setText(project_ids_name);
        String location = msgBean.getLocation();
        et_location.setText(location);
        String rectification_idea = msgBean.getRectification_idea();
        tv_content.setText(rectification_idea);
        //问题描述
        String question_desc = msgBean.getQuestion_desc();
        et_content_problem.setText(question_desc);
        //检查单位
        mInsertUnitName.setText(msgBean.getInsert_unit_name() + "");
        //整改单位
        String rectification_units_name = msgBean.getRectification_units_name();
        tv_unit_chose.setText(rectification_units_name);
        //整改时限
        String rectification_deadline = msgBean.getRectification_deadline() + "";
        rectification_deadline = TimeTools.parseTime(rectification_deadline, TimeTools.ZI_YMD_HMS);
        tv_time.setText(rectification_deadline);
        //整改结果
        if (!msgBean.getRectificationLists().isEmpty()) {
            MsgBean.RectificationListsBean rectificationListsBean = msgBean.getRectificationLists().get(0);
            String rectification_result = rectificationListsBean.getRectification_result();
            et_content.setText(rectification_result);
            //附件显示
            List<MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes = rectificationListsBean.getRectificationMimes();
            // With no rectification files, afv gets an empty list and is hidden. The
            // responsible-user block below may make it visible again.
            if (rectificationMimes.isEmpty()) {
                //设置文件显示相关参数
                afv.setPicType(true, true, false, false);
                afv.setShipinType(true, true, false, false);
                afv.setYinpinType(true, true, false, false);
                afv.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
                //隐藏
                afv.setVisibility(View.GONE);
            } else {
                showAFVFileView(rectificationMimes);
            }
        } else {
            //设置文件显示相关参数
            afv.setPicType(true, true, false, false);
            afv.setShipinType(true, true, false, false);
            afv.setYinpinType(true, true, false, false);
            afv.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
            //隐藏
            afv.setVisibility(View.GONE);
        }

        //选项信息
        List<MsgBean.NodeListsBean> nodeLists = msgBean.getNodeLists();
        //日志信息
        List<MsgBean.AccMimesBean> accMimes = msgBean.getAccMimes();
        //日志显示
        showAddFileView(accMimes);
        //问题信息
        if (!nodeLists.isEmpty()) {
            for (int i = 0; i < nodeLists.size(); i++) {
                if (!nodeLists.get(i).getCheckLists().isEmpty()) {
                    ReviewACCRecordBean reviewACCRecordBean = new ReviewACCRecordBean();
                    reviewACCRecordBean.node_name = nodeLists.get(i).getNode_name();
                    reviewACCRecordBean.parent_name_str = nodeLists.get(i).getParent_name_str();
                    reviewACCRecordBean.node_id = nodeLists.get(i).getNode_id();
                    reviewACCRecordBean.id = i;
                    reviewACCRecordBean.datas = nodeLists.get(i).getCheckLists();
                    showDatas.add(reviewACCRecordBean);

                    List<MsgBean.NodeListsBean.CheckListsBean> checkLists = nodeLists.get(i).getCheckLists();
                    List<ACCNodeChoseEntity> lists = new ArrayList<>();
                    for (int v = 0; v < checkLists.size(); v++) {

                        MsgBean.NodeListsBean.CheckListsBean checkListsBean = checkLists.get(v);
                        ACCNodeChoseEntity entity;
                        // For type 3 ("合格与否") the entity's value is the typed input_result and the
                        // radio choice goes into statusString. For all other types the value is
                        // the status itself, so the radio handler below writes to a different
                        // field for type 3.
                        if (checkListsBean.getInput_content_type() == 3) {
                            //合格与否，具体值
                            entity = new ACCNodeChoseEntity(checkListsBean.getNode_id(), checkListsBean.getInput_result(), checkListsBean.getInput_content_type());
                            //设置状态
                            entity.setStatusString(String.valueOf(checkListsBean.getStatus()));
                        } else {
                            entity = new ACCNodeChoseEntity(checkListsBean.getNode_id(), String.valueOf(checkListsBean.getStatus()), checkListsBean.getInput_content_type());
                        }

                        lists.add(entity);
                    }
                    // The key is the node index i, the same value as reviewACCRecordBean.id. Nodes
                    // without check items add no key, so keys can have gaps.
                    listHashMap.put(i, lists);
                }
            }
            lv_content_check.setAdapter(new MyAdapter());
        }

        //其他项
        if (msgBean.getOtherItemLists().size() > 0) {
            List<MsgBean.OtherItemListsBean> otherItemListsBeans = msgBean.getOtherItemLists();
            for (int i = 0; i < otherItemListsBeans.size(); i++) {
                ll_other_chose.setVisibility(View.VISIBLE);
                OtherNodeBean otherNodeBean = new OtherNodeBean(otherItemListsBeans.get(i).getQuestion_item_id(),
                        otherItemListsBeans.get(i).getStatus(), otherItemListsBeans.get(i).getNode_name());
                otherItemLists.add(otherNodeBean);
                otherAdapter = new ReviewACCActivity.OtherChoseAdapter();
                lv_content_check.setVisibility(View.VISIBLE);
                lv_my_check.setAdapter(otherAdapter);
            }
        }

        //整改人
        rectification_responsible_user = msgBean.rectification_responsible_user;
        // The save bar and the attachment editor are shown only when the stored user_id matches
        // one of the responsible users. When the list is empty, every user gets them. ll_sava
        // starts hidden in bindViews.
        if (!rectification_responsible_user.isEmpty()) {
            List<String> ls = new ArrayList<>();
            for (int i = 0; i < rectification_responsible_user.size(); i++) {
                ls.add(rectification_responsible_user.get(i).user_name);
                if (SpUtils.getInstance(context).getString("user_id", "").equals(rectification_responsible_user.get(i).user_id + "")) {
                    ll_sava.setVisibility(View.VISIBLE);
                    //设置文件显示相关参数
                    afv.setPicType(true, true, false, false);
                    afv.setShipinType(true, true, false, false);
                    afv.setYinpinType(true, true, false, false);
                    //显示view
                    afv.setVisibility(View.VISIBLE);
                }
            }
            /**人员展示*/
            lv_people.setVisibility(View.VISIBLE);
            lv_people.setAdapter(new ReviewACCActivity.MyPeopleAdapter(context, ls));
        } else {
            ll_sava.setVisibility(View.VISIBLE);
            //设置文件显示相关参数
            afv.setPicType(true, true, false, false);
            afv.setShipinType(true, true, false, false);
            afv.setYinpinType(true, true, false, false);
            //显示view
            afv.setVisibility(View.VISIBLE);
        }
        // A signature already on the server counts as signed, so confirming does not need a new
        // one.
        if (!TextUtils.isEmpty(msgBean.questionRectificationSign)) {
            isSigned = true;
            iv_intent_sign.setVisibility(View.GONE);
            Glide.with(activity).load(msgBean.questionRectificationSign).into(iv_sign);
        }
        //ScrollView滚到顶部
        scroll_view.smoothScrollTo(0, 0);
    }

    //处理日志文件显示
    private void showAddFileView(List<MsgBean.AccMimesBean> accMimes) {
        // Non-http entries are removed from the bean's own list in place. i-- keeps the element
        // that shifts into slot i from being skipped. For example, with [a, b(local), c], b is
        // removed at i=1, i drops to 0, the loop moves to 1 and checks c.
        for (int i = 0; i < accMimes.size(); i++) {
            if (!accMimes.get(i).getMime().startsWith("http")) {
                accMimes.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(accMimes)) {
            List<DefineFile> serverList = new ArrayList<>();

            boolean isPhoteNet = false;
            boolean isVideoNet = false;
            boolean isRecordNet = false;

            for (int i = 0; i < accMimes.size(); i++) {
                MsgBean.AccMimesBean rectificationMimesBean = accMimes.get(i);
                if (Util.getFileType(rectificationMimesBean.getMime()) == 1) {
                    isPhoteNet = true;
                } else if (Util.getFileType(rectificationMimesBean.getMime()) == 2) {
                    isVideoNet = true;
                } else if (Util.getFileType(rectificationMimesBean.getMime()) == 3) {
                    isRecordNet = true;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = rectificationMimesBean.getMime();
                defineFile.name = rectificationMimesBean.getName();
                serverList.add(defineFile);
            }
            //设置文件显示相关参数
            afv_show.setPicType(false, false, false, false);
            afv_show.setShipinType(false, false, false, false);
            afv_show.setYinpinType(false, false, false, false);
            afv_show.setDataType(this, serverList, isPhoteNet, isVideoNet, isRecordNet);
        } else {
            //隐藏
            afv_show.setVisibility(View.GONE);
        }
    }

    //处理文件整改显示
    private void showAFVFileView(List<MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes) {
        // Entries that are not http are removed in place, and i-- re-checks the slot they leave.
        // Only server files reach serverList, which is why each one can carry a fileId for
        // deletion.
        for (int i = 0; i < rectificationMimes.size(); i++) {
            if (!rectificationMimes.get(i).getMime().startsWith("http")) {
                rectificationMimes.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(rectificationMimes)) {
            List<DefineFile> serverList = new ArrayList<>();

            boolean isPhoteNet = false;
            boolean isVideoNet = false;
            boolean isRecordNet = false;

            for (int i = 0; i < rectificationMimes.size(); i++) {
                MsgBean.RectificationListsBean.RectificationMimesBean rectificationMimesBean = rectificationMimes.get(i);
                if (Util.getFileType(rectificationMimesBean.getMime()) == 1) {
                    isPhoteNet = true;
                } else if (Util.getFileType(rectificationMimesBean.getMime()) == 2) {
                    isVideoNet = true;
                } else if (Util.getFileType(rectificationMimesBean.getMime()) == 3) {
                    isRecordNet = true;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = rectificationMimesBean.getMime();
                defineFile.name = rectificationMimesBean.getName();
                defineFile.fileId = rectificationMimesBean.getQuestion_mime_id() + "";
                serverList.add(defineFile);
            }
            //设置文件显示相关参数
            afv.setPicType(false, true, false, false);
            afv.setShipinType(false, true, false, false);
            afv.setYinpinType(false, true, false, false);
            afv.setDataType(this, serverList, true, true, true);
        } else {
            //隐藏
            afv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on the two signature codes is handled here. Every other result, including
        // a cancelled signature, is passed to afv for its file pickers.
        if (TO_SIGN == requestCode
                && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the signature screen is expected to return the image path in "path".
            picPath = data.getStringExtra("path");
            addSignatureNet();
        }else if (6666 == requestCode && resultCode == Activity.RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String string) {
                    picPath = string;
                    addSignatureNet();
                }
            });
        } else {
            afv.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示签名
     */
    private void addSignatureNet() {
        // This only shows the local image. The file itself is uploaded with the next submit as the
        // "sign" part.
        iv_intent_sign.setVisibility(View.GONE);
        Glide.with(activity).load("file://" + picPath).into(iv_sign);
    }

    /**
     * 提交完成的安全验收整改
     *
     * @param status 0 暂存  1提交
     */
    private void addSafetyAccNet(final int status) {
        // A new bean is built for each submit, so nothing is kept from an earlier attempt.
        reviewACCBean = new ReviewACCBean();
        getUpData(status);
        //添加项
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // When canUp returns false, nothing is sent and no loading indicator is started.
        if (reviewACCBean.canUp(context)) {
            loadStart();
            //解析数据
            final Map<String, String> params = new HashMap<String, String>();
            //检查项id
            params.put("safety_acceptance_id", reviewACCBean.safety_acceptance_id);
            String s = reviewACCBean.itemLists.toString();
            //项信息
            params.put("itemLists", reviewACCBean.itemLists.toString());
            //整改结果
            String rectification_result = reviewACCBean.rectification_result;
            params.put("rectification_result", reviewACCBean.rectification_result);
            //整改是否完成 0:暂存 1:提交
            params.put("rectification_status", reviewACCBean.rectification_status);
            //删除的文件IDS
            if (!reviewACCBean.delete_file_ids.isEmpty()) {
                params.put("del_files", reviewACCBean.delete_file_ids.toString());
            }
            //其他项
            if (otherItemLists.size() > 0) {
                // otherItemLists is sent as its toString text. The same applies to itemLists
                // above.
                params.put("otherItemLists", otherItemLists.toString());
            }
            //提交文件数据
            fileValueList.clear();
            allFileList.clear();
            // fileValueList and allFileList are parallel: the name at index k is the form field
            // for the file list at index k. "files" is always at index 0, even when it holds no
            // files. "sign" is added only when a signature path exists. Both lists are fields, so
            // they are cleared first, or a second submit would send the parts twice.
            fileValueList.add("files");
            allFileList.add(reviewACCBean.files);
            if (!TextUtils.isEmpty(picPath)) {
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(picPath));
                fileValueList.add("sign");
                allFileList.add(fileList);
            }
            params.toString();
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在上传...");
            MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addSafetyAccRectResult, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    loadSuccess();
                    UtilLog.e("tag", volleyError.toString());
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    progressDialog.dismiss();
                    loadSuccess();
                    UtilLog.e("tag", "返回的结果" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s.toString());
                        String code = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(code)) {
                            //暂存：0   提交：1
                            String group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            // The helper and its two listeners are created once and then reused on
                            // later successful submits.
                            if (redPaperUtil == null) {
                                redPaperUtil = new RedPaperUtil(context);
                                redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                    @Override
                                    public void OnRedPaperDataChange(String s) {
                                        SpUtils.getInstance(ReviewACCActivity.this).save("is_refresh_ui", true);
                                        Intent i = new Intent("com.action.broadcast.updata");
                                        i.putExtra("isUp", true);
                                        sendBroadcast(i);
                                        ToastUtils.imgmsg(context, "提交整改成功", true);
                                        finish();
                                    }
                                });
                                redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                    @Override
                                    public void onIsCreateRewordOrder(String success, String group) {
                                        UtilLog.e("tag", "走过创建");
                                        // success must be numeric text, or parseInt throws.
                                        if (1 == Integer.parseInt(success)) {
                                            UtilLog.e("tag", "可以创建");
                                            redPaperUtil.context = context;
                                            redPaperUtil.showRedPaperPW(context, ll_content_problem_record);
                                        }
                                    }
                                });
                            }
                            // On a submit (status "1"), the activity is finished by the red-paper
                            // change listener after the track is recorded. If isCreateRewordOrder
                            // reports anything but 1, no popup is shown and the activity stays
                            // open.
                            if (reviewACCBean.rectification_status.equals("1")) {
                                AddTrackUtils.INSTANCE.addTrack(context, true, group_id, "13",
                                        safety_common_check_id, "", new AddTrackCallBack() {
                                            @Override
                                            public void finishNow(boolean isSuccess) {
                                                redPaperUtil.isCreateRewordOrder(context, group_id, "38", safety_common_check_id);
                                            }
                                        });
                            } else {
                                // A draft records the same track and then closes the screen right
                                // away.
                                AddTrackUtils.INSTANCE.addTrack(context, true, group_id, "13",
                                        safety_common_check_id, "", new AddTrackCallBack() {
                                            @Override
                                            public void finishNow(boolean isSuccess) {
                                                ToastUtils.imgmsg(context, "保存成功", true);
                                                finish();
                                            }
                                        });
                            }


                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, fileValueList, allFileList, params) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The same stored token is used as in netData.
                    headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
                    return headers;
                }
            };
            requestQueue.add(multipartRequest);
        }


    }

    // 上传数据整理
    private void getUpData(int status) {
        reviewACCBean.safety_acceptance_id = safety_common_check_id;

        choseEntities.clear();
        // The order of itemLists follows HashMap iteration, not the order the nodes are displayed.
        Iterator<Map.Entry<Integer, List<ACCNodeChoseEntity>>> iterator = listHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<ACCNodeChoseEntity>> next = iterator.next();
            List<ACCNodeChoseEntity> value = next.getValue();
            for (int i = 0; i < value.size(); i++) {
                choseEntities.add(value.get(i));
            }
        }
        String s = choseEntities.toString();
        reviewACCBean.itemLists = choseEntities;

        if (et_content.getText() != null) {
            reviewACCBean.rectification_result = et_content.getText().toString();
        }
        reviewACCBean.rectification_status = String.valueOf(status);
        reviewACCBean.delete_file_ids = getDelFiles();
        reviewACCBean.files = getUpFiles();
    }

    //获取所有追加文件(本地)
    public List<File> getUpFiles() {
        List<File> files = new ArrayList<>();
        //音频
        List<DefineFile> yinpinLocalList = afv.getYinpinLocalList();
        //视频
        List<DefineFile> shipinLocalList = afv.getShipinLocalList();
        //图片
        List<DefineFile> picLocalList = afv.getPicLocalList();

        for (int i = 0; i < yinpinLocalList.size(); i++) {
            DefineFile defineFile = yinpinLocalList.get(i);
            files.add(new File(defineFile.mime));
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            DefineFile defineFile = shipinLocalList.get(i);
            files.add(new File(defineFile.mime));
        }
        for (int i = 0; i < picLocalList.size(); i++) {
            DefineFile defineFile = picLocalList.get(i);
            files.add(new File(defineFile.mime));
        }
        return files;

    }


    //获取所有需要删除的文件
    public List<Integer> getDelFiles() {
        List<Integer> delete_files = new ArrayList<>();
        //图片
        List<DefineFile> pics = afv.getPicDeleteNetList();
        //视频
        List<DefineFile> videos = afv.getShipinDeleteNetList();
        //音频
        List<DefineFile> records = afv.getYinpinDeleteNetList();

        for (int i = 0; i < pics.size(); i++) {
            DefineFile defineFile = pics.get(i);
            // fileId is only set by showAFVFileView, from question_mime_id, so only server files
            // loaded there can be listed for deletion. A fileId that is not numeric text makes
            // Integer.valueOf throw.
            delete_files.add(Integer.valueOf(defineFile.fileId));
        }
        for (int i = 0; i < videos.size(); i++) {
            DefineFile defineFile = videos.get(i);
            delete_files.add(Integer.valueOf(defineFile.fileId));
        }
        for (int i = 0; i < records.size(); i++) {
            DefineFile defineFile = records.get(i);
            delete_files.add(Integer.valueOf(defineFile.fileId));
        }

        return delete_files;
    }

    /**
     * 问题项目
     */
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(int i, View view, ViewGroup viewGroup) {
            // Each row inflates a new view and creates a new inner adapter. convertView is not
            // reused.
            View inflate = this.inflate.inflate(R.layout.item_lv_acc_back_select, null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            // showDatas only holds nodes with check items, so this is always true as built in
            // initDatas.
            if (!showDatas.get(i).datas.isEmpty()) {
                //title
                viewHolder.title.setText(showDatas.get(i).parent_name_str + ">" + showDatas.get(i).node_name);
                //item list
                viewHolder.listView.setAdapter(new ReviewACCActivity.MyChoseAdapter(showDatas.get(i).datas, showDatas.get(i).id));
            }
            return inflate;
        }

        class ViewHolder {

            private TextView title;
            private MyListView listView;

            public ViewHolder(View inflate) {
                title = (TextView) inflate.findViewById(R.id.node_title);
                listView = (MyListView) inflate.findViewById(R.id.node_listview);
            }
        }

    }

    /**
     * 子项
     */
    class MyChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);
        List<MsgBean.NodeListsBean.CheckListsBean> checkLists;
        int id = 0;
        private boolean isSet = false;

        public MyChoseAdapter(List<MsgBean.NodeListsBean.CheckListsBean> checkLists, int i) {
            this.id = i;
            this.checkLists = checkLists;
        }

        @Override
        public int getNum() {
            return checkLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            View contentView = inflate.inflate(R.layout.item_lv_back_select, null);
            ViewHolder viewHolder = new ViewHolder(contentView);
            // Numbering starts at 1, for example "1.name" for position 0.
            viewHolder.mTv.setText(position + 1 + "." + checkLists.get(position).getNode_name());
            isSet = true;
            //判断选中状态
            viewHolder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Binding calls setChecked below, and that fires this listener. isSet stays
                    // true until the end of getContenView, so restoring the saved state never
                    // writes back into listHashMap. Only a tap after binding reaches the code
                    // below.
                    if (isSet) {
                        return;
                    }
                    // Yes writes "1" and no writes "2".
                    if (i == R.id.rb_yes_add_record) {
                        // id is the node index used as the listHashMap key in initDatas. position
                        // matches the entity index because both lists were built from the same
                        // checkLists in the same order. Every id here has a key, because showDatas
                        // only holds nodes with a non-empty check list.
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("1");
                        } else {
                            listHashMap.get(id).get(position).setStatus("1");
                        }
                        // The check bean is updated too. Rows are rebuilt on every getContenView,
                        // so without this a scroll would show the old choice again.
                        checkLists.get(position).setStatus(1);
                    } else if (i == R.id.rb_no_add_record) {
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("2");
                        } else {
                            listHashMap.get(id).get(position).setStatus("2");
                        }
                        checkLists.get(position).setStatus(2);
                    }
                }
            });
            switch (checkLists.get(position).getInput_content_type()) {
                //是否
                case 2:
                    viewHolder.mRb_no.setText("否");
                    viewHolder.mRb_yes.setText("是");
                    break;
                //合格与否
                case 3:
                    //设置显示
                    viewHolder.mRb_no.setText("不合格");
                    viewHolder.mRb_yes.setText("合格");
                    //设置输入监听
                    viewHolder.et_content_acc.setVisibility(View.VISIBLE);
                    viewHolder.et_content_acc.setText(checkLists.get(position).getInput_result());
                    showET(viewHolder.et_content_acc, position, id);

                    break;
                //有无
                case 4:
                    viewHolder.mRb_no.setText("无");
                    viewHolder.mRb_yes.setText("有");
                    break;
            }
            if (checkLists.get(position).getInput_content_type() != 3) {
                // Status 1 or 3 shows as yes and 2 as no. Any other status leaves both buttons
                // unchecked.
                if (checkLists.get(position).getStatus() == 1 || checkLists.get(position).getStatus() == 3) {
                    viewHolder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    viewHolder.mRb_no.setChecked(true);
                }
            } else {
                if (checkLists.get(position).getStatus() == 1 || checkLists.get(position).getStatus() == 3) {
                    viewHolder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    viewHolder.mRb_no.setChecked(true);
                }
            }
            isSet = false;
            return contentView;
        }

        //处理监听
        private void showET(EditText et_content_acc, final int position, final int id) {
            final ACCNodeChoseEntity choseEntity = new ACCNodeChoseEntity(checkLists.get(position).getSafety_acceptance_id(), "4", checkLists.get(position).getInput_content_type());
            et_content_acc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!(charSequence.toString().isEmpty())) {
                        // For type 3 the typed text goes into the entity's value through
                        // setStatus, and the radio choice goes into setStatusString. Empty text is
                        // never written, so clearing the field leaves the last non-empty text in
                        // the entity.
                        listHashMap.get(id).get(position).setStatus(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View contentView) {
                mTv = (TextView) contentView.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) contentView.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) contentView.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) contentView.findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) contentView.findViewById(R.id.et_content_acc);
            }
        }

    }

    /**
     * 其他项
     */
    class OtherChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            View otherView = inflate.inflate(R.layout.item_lv_other_check, null);
            // Only the row view is disabled. The radio listener below still records a change.
            otherView.setClickable(false);
            otherView.setEnabled(false);
            otherView.setFocusable(false);
            ViewHolder holder = new ViewHolder(otherView);
            holder.mTv.setText(position + 1 + ". " + otherItemLists.get(position).getNode_name());

            // Results 1 or 3 show as yes and 2 as no. Other values leave both buttons unchecked.
            if (otherItemLists.get(position).getInput_result() == 1 || otherItemLists.get(position).getInput_result() == 3) {
                holder.mRb_yes.setChecked(true);
            } else if (otherItemLists.get(position).getInput_result() == 2) {
                holder.mRb_no.setChecked(true);
            }

            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rb_yes_add_record) {
                        // Yes is stored as 1 and no as 2, the values sent later with
                        // otherItemLists.
                        otherItemLists.get(position).setInput_result(1);
                    } else if (i == R.id.rb_no_add_record) {
                        otherItemLists.get(position).setInput_result(2);
                    }
                }
            });
            return otherView;
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View contentView) {
                mTv = (TextView) contentView.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) contentView.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) contentView.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) contentView.findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) contentView.findViewById(R.id.et_content_acc);
            }
        }

    }

    /**
     * 人员适配器
     */
    class MyPeopleAdapter extends BaseListAdapter<String> {
        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // This adapter reuses convertView through the tag, unlike the other adapters here.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String s = list.get(position);
            holder.tv.setText(s);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

}
