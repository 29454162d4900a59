package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ACCNodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.NodeACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.NodeACCRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.SafetyAccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.StartAcceptanceBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.view.AddMyCheckDialog;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.fasterxml.jackson.databind.ObjectMapper;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 安全验收
 */
public class StartAcceptanceActivity extends BaseActivity {
    private TextView tv_process_title;
    private TextView tv_person_name;
    private TextView tv_time_insert;
    private TextView tv_chose_single;
    private int GET_CONTENT_PATROL = 111;
    private LinearLayout ll_content_problem_record;
    private LinearLayout ll_record_all;
    private MyListView lv_content_check;
    private LinearLayout ll_patrol_ietm_new_patrol;
    private EditText et_location;
    private EditText et_content_problem;
    private AddFileView afv;
    private CheckBox checkBox_ok;
    private Button bt_send_new_patrol;
    private List<NodeACCRecordBean> showDatas = new ArrayList<>();
    private List<ReviewACCRecordBean> showDatasDraft = new ArrayList<>();
    private List<NodeACCBean.MsgBean.NodeListsBean> datas;
    private List<ACCNodeChoseEntity> choseEntities = new ArrayList<ACCNodeChoseEntity>();
    private LinearLayout ll_add_my_check;
    private ImageView iv_add_my_check;
    private LinearLayout ll_record_my_chose;
    private MyListView lv_my_check;
    private OtherChoseAdapter otherAdapter;
    private StartAcceptanceBean up_bean;
    /**
     * Passed as the upload status.
     */
    private int upType = 0;//0.是草稿的  1.是发起验收
    private int safety_acceptance_id = 0;
    private AddRecodNet addRecodNet;
    private int node_id = 0;
    /**
     * Keyed by the node's index in the full node list, not by its position in the shown list.
     * Entries exist only for nodes that have at least one check item. Each row adapter finds its
     * entries through the id stored in its record bean, and getUpData walks every entry when it
     * builds the upload.
     */
    private HashMap<Integer, List<ACCNodeChoseEntity>> listHashMap = new HashMap<Integer, List<ACCNodeChoseEntity>>();
    private Object mUserId;
    private static final int GET_SHARE_PEOPLE = 9;
    private String mSafetyAcceptanceId;
    private RedPaperUtil redPaperUtil;
    private List<OtherNodeBean> otherItemLists = new ArrayList<>();
    private int state_get_red_packet = 0;
    private boolean canShowZG = false;
    ArrayList<UnitSelectBean> showUnits;
    ArrayList<UnitSelectBean> units;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_start_acceptance);
        setBaseTitle("发起验收");
        bindIntent();
        bindViews();
        setListener();
        // A zero id means a new acceptance and the form is filled from preferences. Otherwise the
        // saved acceptance is loaded and its answers are restored.
        if (safety_acceptance_id == 0) {
            initDatas();
        } else {
            // node_id from the intent is used for upload, because loading the details does not set
            // it.
            up_bean.node_id = node_id + "";
            netData();
        }
    }


    private void netNode() {
        MyCallBack callBack = new MyCallBack<NodeACCBean>() {
            @Override
            public void onMySucess(NodeACCBean netData) {
                showDatas.clear();
                listHashMap.clear();
                datas = netData.getMsg().getNodeLists();
                for (int i = 0; i < datas.size(); i++) {
                    if (!datas.get(i).getCheckLists().isEmpty()) {
                        NodeACCRecordBean bean = new NodeACCRecordBean();
                        bean.node_name = datas.get(i).getNode_name();
                        bean.node_id = datas.get(i).getNode_id();
                        bean.id = i;
                        bean.datas = datas.get(i).getCheckLists();
                        showDatas.add(bean);

                        //初始化 map 值
                        List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> checkLists = datas.get(i).getCheckLists();
                        List<ACCNodeChoseEntity> lists = new ArrayList<>();
                        for (int j = 0; j < checkLists.size(); j++) {
                            NodeACCBean.MsgBean.NodeListsBean.CheckListsBean checkListsBean = checkLists.get(j);
                            String input_result = "";
                            if (checkListsBean.getInput_result() != null) {
                                input_result = checkListsBean.getInput_result();
                            }
                            ACCNodeChoseEntity choseEntity = new ACCNodeChoseEntity(checkListsBean.getSafety_acceptance_node_id(), input_result, checkListsBean.getInput_content_type());
                            if (checkListsBean.input_content_type == 3) {
                                choseEntity.setStatusString(checkListsBean.getStatus() + "");
                            }
                            lists.add(choseEntity);
                        }
                        listHashMap.put(i, lists);
                    }
                }

                up_bean.node_id = node_id + "";

                lv_content_check.setAdapter(new MyAdapter());
                ll_record_all.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {

            }
        };
        addRecodNet = new AddRecodNet(callBack);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(StartAcceptanceActivity.this).get("token", null));
        params.addQueryStringParameter("node_id", node_id + "");
        params.addQueryStringParameter("safety_acceptance_id", safety_acceptance_id + "");
        addRecodNet.request(params, ConstantUtils.getSafetyAccNodeName, HttpRequest.HttpMethod.GET);
    }

    /**
     * 网络请求数据
     */
    private void netData() {
        netHttpIP = new NetUtill(new MyCallBack<SafetyAccDetailsEntity>() {
            @Override
            public void onMySucess(SafetyAccDetailsEntity netData) {
                initNetDatas(netData);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.centermsg(context, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("safety_acceptance_id", safety_acceptance_id + "");
        params.addQueryStringParameter("step", "2");
        params.addQueryStringParameter("details_status", "1");
        netHttpIP.request(params, ConstantUtils.getSafetyAccDetails, HttpRequest.HttpMethod.GET);
    }

    //填充
    private void initNetDatas(SafetyAccDetailsEntity netData) {
        SafetyAccDetailsEntity.MsgBean msg = netData.getMsg();
        tv_process_title.setText(msg.getProject_group_name());
        tv_person_name.setText("检查员：" + msg.getInsert_user_name());
        String date = msg.getInsert_time() + "";
        String time = TimeTools.parseTime(date, TimeTools.ZI_YMD_HMS);
        tv_time_insert.setText(time);
        String chosePatrol = msg.getProject_ids_name();
        tv_chose_single.setText(chosePatrol);
        String address = msg.getLocation();
        et_location.setText(address);
        String content = msg.getQuestion_desc();
        et_content_problem.setText(content);
        List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> upFiles = msg.getAccMimes();
        // With no saved files, an empty picker is shown so the user can add new ones.
        if (upFiles.isEmpty()) {
            afv.setPicType(true, true, false, false);
            afv.setShipinType(true, true, false, false);
            afv.setYinpinType(true, true, false, false);

            afv.setVisibility(View.VISIBLE);
            afv.setDataType(StartAcceptanceActivity.this, new ArrayList<DefineFile>(), true, true, true);
        } else {
            showAddFileView(upFiles);
        }

        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean> lists = msg.getNodeLists();
        if (!lists.isEmpty()) {
            listHashMap.clear();
            for (int i = 0; i < lists.size(); i++) {
                if (!lists.get(i).getCheckLists().isEmpty()) {
                    ReviewACCRecordBean bean = new ReviewACCRecordBean();
                    bean.node_name = lists.get(i).getNode_name();
                    bean.parent_name_str = lists.get(i).getParent_name_str();
                    bean.node_id = lists.get(i).getNode_id();
                    bean.id = i;
                    bean.datas = lists.get(i).getCheckLists();
                    showDatasDraft.add(bean);

                    //初始化 map 值
                    List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists = lists.get(i).getCheckLists();
                    List<ACCNodeChoseEntity> listsNode = new ArrayList<>();
                    for (int j = 0; j < checkLists.size(); j++) {
                        SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean checkListsBean = checkLists.get(j);
                        // For a loaded draft, status starts as the server's numeric status turned
                        // into a string (or the saved text for type 3 items that have one), not as
                        // "-1", so items loaded this way always count as answered.
                        ACCNodeChoseEntity choseEntity = new ACCNodeChoseEntity(checkListsBean.getNode_id(), String.valueOf(checkListsBean.getStatus()), checkListsBean.getInput_content_type());
                        if (checkListsBean.input_content_type == 3) {
                            choseEntity.setStatusString(checkListsBean.getStatus() + "");
                            if (!TextUtils.isEmpty(checkListsBean.input_result)) {
                                choseEntity.setStatus(checkListsBean.input_result);
                            }
                        }
                        listsNode.add(choseEntity);

                    }

                    listHashMap.put(i, listsNode);
                }
            }


            lv_content_check.setAdapter(new MyDraftAdapter());
            ll_record_all.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 展示视频图片录音文件
     *
     * @param upFiles
     */
    private void showAddFileView(List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> upFiles) {

        //过滤数据与上传是否上传成功,没有网址开头的mime不是网络图片
        for (int i = 0; i < upFiles.size(); i++) {
            SafetyAccDetailsEntity.MsgBean.AccMimesBean mimesBean = upFiles.get(i);
            if (!mimesBean.getMime().startsWith("http")) {
                upFiles.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(upFiles)) {
            List<DefineFile> localList = new ArrayList<DefineFile>();
            for (int i = 0; i < upFiles.size(); i++) {
                SafetyAccDetailsEntity.MsgBean.AccMimesBean accMimesBean = upFiles.get(i);
                if (Util.getFileType(accMimesBean.getMime()) == 1) {
                } else if (Util.getFileType(accMimesBean.getMime()) == 2) {

                } else if (Util.getFileType(accMimesBean.getMime()) == 3) {

                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = accMimesBean.getMime();
                defineFile.name = accMimesBean.getName();
                // This id is what getDelFiles sends back when the file is removed.
                defineFile.fileId = accMimesBean.question_mime_id;
                localList.add(defineFile);
            }

            afv.setPicType(true, true, false, false);
            afv.setShipinType(true, true, false, false);
            afv.setYinpinType(true, true, false, false);
            afv.setDataType(StartAcceptanceActivity.this, localList, true, true, true);

        } else {
            afv.setVisibility(View.GONE);
        }
    }


    /**
     * Both extras default to 0 when they are absent.
     */
    private void bindIntent() {
        mUserId = SpUtils.getInstance(context).get("user_id", null);
        Intent intent = getIntent();
        safety_acceptance_id = intent.getIntExtra("safety_acceptance_id", 0);
        node_id = intent.getIntExtra("node_id", 0);
    }

    private void initDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String sp_project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String sp_ProjectGroupName = SpUtils.getInstance(context).get("project_group_name", null);
        String user_name = SpUtils.getInstance(context).get("user_name", null);

        String curTime = TimeTools.getCurTime(TimeTools.ZI_YMD_HM);
        tv_process_title.setText(sp_ProjectGroupName);
        tv_person_name.setText("检查员：" + user_name);
        tv_time_insert.setText(curTime);
        afv.setPicType(true, true, false, false);
        afv.setShipinType(true, true, false, false);
        afv.setYinpinType(true, true, false, false);
        afv.setVisibility(View.VISIBLE);
        afv.setDataType(StartAcceptanceActivity.this, new ArrayList<DefineFile>(), true, true, true);
    }

    private void setListener() {
        ll_content_problem_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, SafetyAccNodeSelectActivity.class);
                startActivityForResult(intent1, GET_CONTENT_PATROL);
            }
        });

        ll_patrol_ietm_new_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("selectAll", true);
                startActivityForResult(intent, 5);
            }
        });

        bt_send_new_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes through the same path as draft saving, but with status 1.
                upType = 1;
                addNet();
            }
        });

        //新增我的检查项目
        iv_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMyCheckDialog addMyCheckDialog = new AddMyCheckDialog(context) {

                    @Override
                    public void getData(String content, int type) {
                        OtherNodeBean otherNodeBean = new OtherNodeBean(0, type, content);
                        otherItemLists.add(otherNodeBean);
                        //我的检查项目
                        ll_record_my_chose.setVisibility(View.VISIBLE);
                        // The adapter is created with the first user-added item; later items only
                        // refresh it.
                        if (otherAdapter == null) {
                            otherAdapter = new OtherChoseAdapter();
                            lv_my_check.setAdapter(otherAdapter);
                        } else {
                            otherAdapter.notifyDataSetChanged();
                        }


                    }
                };
                addMyCheckDialog.show();

            }
        });

        ll_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        tv_process_title = (TextView) findViewById(R.id.tv_process_title);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time_insert = (TextView) findViewById(R.id.tv_time_insert);
        tv_chose_single = (TextView) findViewById(R.id.tv_chose_single);
        ll_content_problem_record = (LinearLayout) findViewById(R.id.ll_content_problem_record);
        ll_record_all = (LinearLayout) findViewById(R.id.ll_record_all);
        lv_content_check = (MyListView) findViewById(R.id.lv_content_check);
        ll_patrol_ietm_new_patrol = (LinearLayout) findViewById(R.id.ll_patrol_ietm_new_patrol);
        et_location = (EditText) findViewById(R.id.et_location);
        et_content_problem = (EditText) findViewById(R.id.et_content_problem);
        afv = (AddFileView) findViewById(R.id.afv);
        checkBox_ok = (CheckBox) findViewById(R.id.checkBox_ok);
        bt_send_new_patrol = (Button) findViewById(R.id.bt_send_new_patrol);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_add_my_check = (LinearLayout) findViewById(R.id.ll_add_my_check);
        iv_add_my_check = (ImageView) findViewById(R.id.iv_add_my_check);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);
        up_bean = new StartAcceptanceBean(context);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The file view receives every result first, since its own picks use request codes of
        // their own.
        afv.onActivityResult(requestCode, resultCode, data);


        if (GET_CONTENT_PATROL == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // A new node selection replaces the previous one completely, including all answers
                // entered so far.
                datas = null;
                datas = (List<NodeACCBean.MsgBean.NodeListsBean>) (data.getSerializableExtra("data"));
                showDatas.clear();
                listHashMap.clear();
                for (int i = 0; i < datas.size(); i++) {
                    if (!datas.get(i).getCheckLists().isEmpty()) {
                        NodeACCRecordBean bean = new NodeACCRecordBean();
                        bean.node_name = datas.get(i).getNode_name();
                        bean.node_id = datas.get(i).getNode_id();
                        // The id must equal the map key used below. For example, if node 0 has no
                        // items and node 1 has two, the shown list holds one bean with id 1 and
                        // the map holds key 1 only.
                        bean.id = i;
                        bean.datas = datas.get(i).getCheckLists();
                        showDatas.add(bean);

                        //初始化 map 值
                        List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> checkLists = datas.get(i).getCheckLists();
                        List<ACCNodeChoseEntity> lists = new ArrayList<>();
                        for (int j = 0; j < checkLists.size(); j++) {
                            NodeACCBean.MsgBean.NodeListsBean.CheckListsBean checkListsBean = checkLists.get(j);
                            // "-1" marks an item that has not been answered yet. getUpData drops
                            // such items, so freshly chosen nodes send nothing until a radio or
                            // text value is set.
                            ACCNodeChoseEntity choseEntity = new ACCNodeChoseEntity(checkListsBean.getSafety_acceptance_node_id(), "-1", checkListsBean.input_content_type);
                            lists.add(choseEntity);
                            // Type 3 items keep the pass/fail choice in statusString, while status
                            // holds the typed text; the radio listener and afterTextChanged write
                            // to these two fields separately.
                            if (checkListsBean.input_content_type == 3) {
                                choseEntity.setStatusString(checkListsBean.getStatus() + "");

                            }
                        }
                        listHashMap.put(i, lists);
                    }
                }
                // The upload node_id comes from the selector's parent id, not from the nodes in
                // the list.
                String id = data.getStringExtra("node_parent_id");
                up_bean.node_id = id;

                lv_content_check.setAdapter(new MyAdapter());
                ll_record_all.setVisibility(View.VISIBLE);

            }
        }

        // Request code 5 is the floor selector started with selectAll; its id string becomes
        // project_ids.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            UtilLog.d("数据  recive", id + "=====  " + name);
            up_bean.project_ids = id;
            tv_chose_single.setVisibility(View.VISIBLE);
            tv_chose_single.setText(name);
        }

        if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {

            List<ReturnUser> userList = (List<ReturnUser>) data
                    .getSerializableExtra("userList");

            // Duplicate user ids are skipped.
            List<Integer> userIdList = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                if (!userIdList.contains(userList.get(i).user_id)) {
                    userIdList.add(Integer.valueOf(userList.get(i).user_id));
                }
            }
            // The current user is always added as a signatory if not already present.
            if (!userIdList.contains(Integer.valueOf(mUserId + ""))) {
                userIdList.add(Integer.valueOf(mUserId + ""));
            }
            addSign(userIdList);

        }

    }


    /**
     * Posts the chosen signatories for the acceptance that was just saved. On errcode "200" it
     * records a track entry and then asks the red-packet helper whether a reward order can be
     * created; the answer arrives in the listener set up in sendOrBack.
     */
    private void addSign(List<Integer> ids) {

        final String project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);

        //新建包含Dialog的ProgressDialog
        final Dialog dialog = Util.createProgressDialog(
                context, "正在请求...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader(
                "Authorization",
                SpUtils.getInstance(getApplicationContext()).get("token",
                        null));
        Map<String, String> map = new HashMap<>();
        // mSafetyAcceptanceId is filled from the upload response, so this call only makes sense
        // after a successful submit.
        map.put("safety_acceptance_id", mSafetyAcceptanceId);
        // The id list is first turned into a string and then stored as a string value inside the
        // JSON body, not as a nested array.
        String signatory = JsonUtils.toJSonStr(ids);
        map.put("signatory", signatory);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSafetyAccSignatory,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求失败："
                                + msg, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Log.e("tag", "关联的结果" + responseInfo.result.toString());
                        try {
                            JSONObject obj = new JSONObject(
                                    responseInfo.result);
                            String errorCode = obj
                                    .getString("errcode");
                            String message = obj
                                    .getString("msg");
                            if (errorCode.equals("200")) {
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id,
                                        "13", mSafetyAcceptanceId, "", new AddTrackCallBack() {
                                            @Override
                                            public void finishNow(boolean isOk) {
                                                redPaperUtil.isCreateRewordOrder(context,
                                                        project_group_id, "37", mSafetyAcceptanceId);
                                            }
                                        });

                            } else {
                                Toast.makeText(context, "设置失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }


    /**
     * Collects local files that are not yet uploaded, in the order audio, video, pictures. mime
     * holds the local path here.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<File>();

        List<DefineFile> yinpinLocalList = afv.getYinpinLocalList();
        List<DefineFile> shipinLocalList = afv.getShipinLocalList();
        List<DefineFile> picLocalList = afv.getPicLocalList();

        for (int i = 0; i < yinpinLocalList.size(); i++) {
            files.add(new File(yinpinLocalList.get(i).mime));
        }

        for (int i = 0; i < shipinLocalList.size(); i++) {
            files.add(new File(shipinLocalList.get(i).mime));
        }

        for (int i = 0; i < picLocalList.size(); i++) {
            files.add(new File(picLocalList.get(i).mime));
        }
        return files;
    }

    private void addNet() {
        getUpData();

    }

    /**
     * Copies the form into up_bean and uploads it using the current upType. choseEntities is
     * rebuilt on every call, so repeated saves do not pile up items.
     */
    private void getUpData() {
        if (et_content_problem.getText() != null) {
            String trim = et_content_problem.getText().toString();
            up_bean.question_desc = et_content_problem.getText().toString();
        }
        if (et_location.getText() != null) {
            String trim = et_location.getText().toString();
            up_bean.location = et_location.getText().toString();
        }
        choseEntities.clear();
        // HashMap iteration order is not defined, so the order of items in the upload does not
        // follow the display order.
        for (Map.Entry<Integer, List<ACCNodeChoseEntity>> entry : listHashMap.entrySet()) {
            List<ACCNodeChoseEntity> listItem = entry.getValue();
            for (int i = 0; i < listItem.size(); i++) {
                // Only answered items are uploaded: status "-1" and an empty status are both
                // skipped. For example, statuses "1", "-1" and "" send only the first item. A
                // draft status of "0" is neither, so it is sent.
                if (!listItem.get(i).getStatus().equals("-1") && !TextUtils.isEmpty(listItem.get(i).getStatus())) {
                    choseEntities.add(listItem.get(i));
                }
            }
        }
        choseEntities.toString();
        up_bean.itemLists = choseEntities;
        // Only local files are attached; files already on the server are handled through the
        // delete id list.
        up_bean.files = getFiles();
        List<Integer> selectDels = getDelFiles();
        up_bean.delete_file_ids = selectDels;
        String sp_project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);
        up_bean.project_group_id = sp_project_group_id;

        upNet(upType);
    }

    /**
     * status 0 saves a draft and status 1 submits. When canUp() is false, nothing is sent; a draft
     * attempt then just closes the screen, while a submit attempt leaves the screen open.
     */
    private void upNet(final int status) {
        loadStart();
        RequestQueue rQueue = Volley.newRequestQueue(context);

        if (up_bean.canUp()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("project_group_id", up_bean.project_group_id);
            maps.put("project_ids", up_bean.project_ids);

            maps.put("location", up_bean.location);
            maps.put("node_id", up_bean.node_id);
            maps.put("question_desc", up_bean.question_desc);
            maps.put("status", status + "");
            // The key is sent only when there are deletions, in List.toString form; for example,
            // ids 3 and 7 become "[3, 7]".
            if (!up_bean.delete_file_ids.isEmpty()) {
                maps.put("delete_file_ids", up_bean.delete_file_ids.toString());
            }
            // The items are sent as the list's toString form, so the wire format follows the
            // element toString.
            maps.put("itemLists", up_bean.itemLists.toString());
            // A zero id means a new acceptance, so the key is left out and the server creates one.
            if (safety_acceptance_id != 0) {
                maps.put("safety_acceptance_id", safety_acceptance_id + "");
            }
            //上传其他检查项目
            if (otherItemLists.size() > 0) {
                // User-added items travel in their own field and only when there is at least one.
                maps.put("otherItemLists", otherItemLists.toString());
            }

            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在上传...");
            MultipartRequest multipartRequest = new MultipartRequest(
                    ConstantUtils.addSafetyAcc, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadSuccess();
                    progressDialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    loadSuccess();
                    progressDialog.dismiss();
                    UtilLog.e("tag", "返回的结果" + response.toString());

                    try {
                        JSONObject obj = new JSONObject(
                                response.toString());
                        String errorCode = obj.getString("errcode");
                        String message = obj.getString("msg");

                        // On success the msg field itself holds JSON text that carries the new
                        // safety_acceptance_id.
                        if ("200".equals(errorCode)) {
                            JSONObject dataBean = new JSONObject(message);
                            mSafetyAcceptanceId = dataBean.getString("safety_acceptance_id");
                            // A submit moves on to the rectification or signatory flow; a draft
                            // save closes the screen.
                            if (status == 1) {
                                ToastUtils.imgmsg(context, "上传成功", true);
                                sendOrBack(mSafetyAcceptanceId);
                            } else {
                                ToastUtils.imgmsg(context, "保存到草稿", true);
                                finish();
                            }
                        } else {
                            ToastUtils.imgmsg(context, message, false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, "files", up_bean.files, maps) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(
                            "Authorization",
                            SpUtils.getInstance(context).get(
                                    "token", null));
                    return headers;
                }
            };
            // A new request queue is created for every upload.
            rQueue.add(multipartRequest);
        } else {
            loadSuccess();
            if (status == 0) {
                finish();
            }
        }

    }


    private void sendOrBack(final String safety_acceptance_id) {
        // The red-packet helper and its listeners are created only once per activity. addSign
        // relies on it existing, and GET_SHARE_PEOPLE is only ever started from this method, after
        // it has been created.
        if (redPaperUtil == null) {
            //领取红包
            redPaperUtil = new RedPaperUtil(context);
            redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {

                // Once red-packet data changes, the acceptance is treated as done and the screen
                // closes.
                @Override
                public void OnRedPaperDataChange(String rewordOrderId) {
                    ToastUtils.shortgmsg(context, "检验完成");
                    finish();
                }
            });

            //通知是否能领取红包
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override

                public void onIsCreateRewordOrder(String isCreateRewordOrder, String authorization) {
                    UtilLog.e("tag", "走过创建");
                    // The red-packet popup appears only when the server flag equals CAN_RED_PAPER;
                    // it is anchored to the problem record row.
                    if (redPaperUtil.CAN_RED_PAPER == Integer.parseInt(isCreateRewordOrder)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_content_problem_record);
                    }
                }
            });
        }

        //有检查项选择为"2"时，询问是否发送整改
        for (int i = 0; i < up_bean.itemLists.size(); i++) {
            if (TextUtils.isEmpty(up_bean.itemLists.get(i).input_check_result)){
                if (up_bean.itemLists.get(i).getStatus().equals("2")) {
                    canShowZG = true;
                }
            }else {
                if (up_bean.itemLists.get(i).input_check_result.equals("2")) {
                    canShowZG = true;
                }
            }
        }

        if (canShowZG) {

            // One button opens the signatory picker under GET_SHARE_PEOPLE. The other opens
            // SendAcceptanceActivity with the new id and closes this screen.
            Util.showDialog(context, "是否发送整改", "不整改", "整改", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    // The current user is passed as already checked in the signatory picker.
                    intent.putExtra("unitKinds", "1,2,3,4,6,7,8,15,16");
                    intent.putExtra("title_name", "选择签字人");
                    ArrayList<String> stringArrayListExtra = new ArrayList<>();
                    stringArrayListExtra.add(SpUtils.getInstance(StartAcceptanceActivity.this).get("user_id", ""));
                    intent.putStringArrayListExtra("userListChecked", stringArrayListExtra);
                    startActivityForResult(intent, GET_SHARE_PEOPLE);
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendAcceptanceActivity.class);
                    intent.putExtra("safety_acceptance_id", safety_acceptance_id);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            // With no failed item, the flow goes straight to the signatory picker.
            Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
            intent.putExtra("unitKinds", "1,2,3,4,6,7,8,15,16");
            intent.putExtra("title_name", "选择签字人");
            ArrayList<String> stringArrayListExtra = new ArrayList<>();
            stringArrayListExtra.add(SpUtils.getInstance(this).get("user_id", ""));
            intent.putStringArrayListExtra("userListChecked", stringArrayListExtra);
            startActivityForResult(intent, GET_SHARE_PEOPLE);
        }

    }


    /**
     * Collects ids of server files the user removed. Each fileId is parsed as an Integer, taken
     * from question_mime_id when the draft is loaded.
     */
    public List<Integer> getDelFiles() {
        List<Integer> file = new ArrayList<Integer>();

        List<DefineFile> delPicList = afv.getPicDeleteNetList();
        List<DefineFile> delShipinList = afv.getShipinDeleteNetList();
        List<DefineFile> delYinpinList = afv.getYinpinDeleteNetList();

        for (int i = 0; i < delPicList.size(); i++) {
            file.add(Integer.valueOf(delPicList.get(i).fileId));
        }

        for (int i = 0; i < delShipinList.size(); i++) {
            file.add(Integer.valueOf(delShipinList.get(i).fileId));
        }

        for (int i = 0; i < delYinpinList.size(); i++) {
            file.add(Integer.valueOf(delYinpinList.get(i).fileId));
        }
        return file;
    }


    /**
     * Back always asks first. Saving runs a draft upload, and the screen closes only after a
     * successful response or when there is nothing to upload.
     */
    @Override
    public void onBackPressed() {
        Util.showDialog(context, "是否保存草稿", "不保存", "保存", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to draft so that an earlier submit attempt does not turn this save into a
                // submit.
                upType = 0;
                getUpData();
            }
        });
    }


    class MyAdapter extends MyBaseAdapter {


        private LayoutInflater inflate;

        public MyAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(int i, View contentView,
                                  ViewGroup viewgroup) {
            // A fresh view and holder are inflated on every call and contentView is ignored. Each
            // row therefore gets new listeners, and setting them up once per holder means once per
            // view.
            View view = inflate.inflate(R.layout.item_lv_acc_back_select, null);
            ViewHolder holder = new ViewHolder(view);
            // Safe to read item 0, because nodes with an empty check list never reach the shown
            // list.
            holder.title.setText(showDatas.get(i).datas.get(0).getParent_name_str());
            holder.listView.setAdapter(new MyChoseAdapter(datas.get(showDatas.get(i).id).getCheckLists(), showDatas.get(i).id));
            return view;
        }

        class ViewHolder {
            private TextView title;
            private MyListView listView;

            public ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.node_title);
                listView = (MyListView) view.findViewById(R.id.node_listview);

            }
        }
    }

    class MyChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;
        private int id = 0;
        List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> checkLists;
        boolean setData = false;

        public MyChoseAdapter(List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> checkLists, int ids) {
            inflate = LayoutInflater.from(context);
            id = ids;
            this.checkLists = checkLists;
        }

        @Override
        public int getNum() {
            return checkLists.size();
        }

        @Override
        public View getContenView(final int position, View contentView,
                                  ViewGroup viewgroup) {
            View view = inflate.inflate(R.layout.item_lv_back_select, null);
            final ViewHolder holder = new ViewHolder(view);
            // Items are numbered from 1.
            holder.mTv.setText((position + 1) + "." + checkLists.get(position).getNode_name());

            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup p0, int checkId) {
                    // setData is raised while a row restores saved values, so checking a radio in
                    // code does not write back into the map or the bean.
                    if (setData) {
                        return;
                    }
                    if (checkId == R.id.rb_yes_add_record) {
                        // Type 3 rows put the choice in statusString so that status keeps the
                        // typed text.
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("1");
                        } else {
                            listHashMap.get(id).get(position).setStatus("1");
                        }
                        // The choice is also stored on the check-list bean as "1" (yes) or "2"
                        // (no).
                        checkLists.get(position).input_check_result = "1";
                    } else if (checkId == R.id.rb_no_add_record) {
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("2");
                        } else {
                            listHashMap.get(id).get(position).setStatus("2");
                        }
                        checkLists.get(position).input_check_result = "2";
                    }
                }
            });
            // Type 3 turns the text field back on below; other types keep only the radio group.
            holder.mRg.setVisibility(View.VISIBLE);
            holder.et_content_acc.setVisibility(View.GONE);
            int input_content_type = checkLists.get(position).getInput_content_type();
            switch (input_content_type) {
                case 2:
                    holder.mRb_no.setText("否");
                    holder.mRb_yes.setText("是");
                    break;
                case 3:
                    holder.mRb_no.setText("不合格");
                    holder.mRb_yes.setText("合格");
                    holder.et_content_acc.setVisibility(View.VISIBLE);
                    showET(holder, position);
                    break;
                case 4:
                    holder.mRb_no.setText("无");
                    holder.mRb_yes.setText("有");
                    break;
            }
            //新发起详情
            if (safety_acceptance_id != 0) {
                switch (checkLists.get(position).getStatus()) {
                    case 0:
                        if (checkLists.get(position).getInput_content_type() == 3) {
                            // Type 3 with status 0 restores only the text, leaving the radios
                            // unchecked.
                            setData = true;
                            holder.et_content_acc.setText(checkLists.get(position).input_result);
                            setData = false;
                        }
                        break;
                    case 1:
                        //是
                        setData = true;
                        holder.mRb_yes.setChecked(true);
                        if (checkLists.get(position).getInput_content_type() == 3) {
                            holder.et_content_acc.setText(checkLists.get(position).input_result);
                        }
                        setData = false;
                        break;
                    case 2:
                        //不是
                        setData = true;
                        holder.mRb_no.setChecked(true);
                        if (checkLists.get(position).getInput_content_type() == 3) {
                            holder.et_content_acc.setText(checkLists.get(position).input_result);
                        }
                        setData = false;
                        break;

                }
            }

            return view;
        }

        private void showET(ViewHolder holder, final int position) {
            // The watcher is attached once per holder; a second attach would apply each edit
            // twice.
            if (holder.textWatcher == null) {
                holder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (setData) {
                            return;
                        }
                        // Empty text is ignored, so clearing the field keeps the last non-empty
                        // value in both the map entry and the bean.
                        if (!editable.toString().isEmpty()) {
                            // For type 3, status carries the typed text, and the pass/fail choice
                            // lives in statusString.
                            listHashMap.get(id).get(position).setStatus(editable.toString());
                            checkLists.get(position).input_result = editable.toString();
                        }
                    }
                };
                holder.et_content_acc.addTextChangedListener(holder.textWatcher);
            }
        }

        class ViewHolder {
            TextWatcher textWatcher;
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View view) {
                mTv = (TextView) view.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) view.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) view.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) view.findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) view.findViewById(R.id.et_content_acc);
            }
        }
    }


    class MyDraftAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public MyDraftAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showDatasDraft.size();
        }

        @Override
        public View getContenView(int i, View contentView,
                                  ViewGroup viewgroup) {
            View view = inflate.inflate(R.layout.item_lv_acc_back_select, null);
            ViewHolder holder = new ViewHolder(view);
            if (!showDatasDraft.get(i).datas.isEmpty()) {
                // Draft rows show the title as "parent > node".
                holder.title.setText(showDatasDraft.get(i).parent_name_str + ">" + showDatasDraft.get(i).node_name);
                holder.listView.setAdapter(new MyDraftChoseAdapter(showDatasDraft.get(i).datas, showDatasDraft.get(i).id));
            }
            return view;
        }

        class ViewHolder {
            private TextView title;
            private MyListView listView;

            public ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.node_title);
                listView = (MyListView) view.findViewById(R.id.node_listview);
            }
        }
    }

    class MyDraftChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;
        int id = 0;
        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists;
        boolean setData = false;

        public MyDraftChoseAdapter(List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists, int id) {
            inflate = LayoutInflater.from(context);
            this.id = id;
            this.checkLists = checkLists;
        }

        @Override
        public int getNum() {
            return checkLists.size();
        }

        @Override
        public View getContenView(final int position, View contentView,
                                  ViewGroup viewgroup) {
            View view = inflate.inflate(R.layout.item_lv_back_select, null);
            final ViewHolder holder = new ViewHolder(view);
            holder.mTv.setText((position + 1) + "." + checkLists.get(position).getNode_name());

            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup p0, int checkId) {
                    if (setData) {
                        return;
                    }
                    if (checkId == R.id.rb_yes_add_record) {
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("1");
                        } else {
                            listHashMap.get(id).get(position).setStatus("1");
                        }
                        checkLists.get(position).setStatus(1);
                    } else if (checkId == R.id.rb_no_add_record) {
                        if (listHashMap.get(id).get(position).input_content_type == 3) {
                            listHashMap.get(id).get(position).setStatusString("2");
                        } else {
                            listHashMap.get(id).get(position).setStatus("2");
                        }
                        checkLists.get(position).setStatus(2);
                    }
                }
            });
            int input_content_type = checkLists.get(position).getInput_content_type();
            switch (input_content_type) {
                case 2:
                    holder.mRb_no.setText("否");
                    holder.mRb_yes.setText("是");
                    break;
                case 3:
                    holder.mRb_no.setText("不合格");
                    holder.mRb_yes.setText("合格");
                    holder.et_content_acc.setVisibility(View.VISIBLE);
                    showET(holder, position, id);
                    break;
                case 4:
                    holder.mRb_no.setText("无");
                    holder.mRb_yes.setText("有");
                    break;
            }

            // This branch has no setData guard, so restoring a check fires the listener, which
            // writes the same "1" or "2" back.
            if (checkLists.get(position).getInput_content_type() != 3) {
                if (checkLists.get(position).getStatus() == 1) {
                    holder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    holder.mRb_no.setChecked(true);
                }
            } else {
                // Type 3 rows restore the radio and the text under setData, so the watcher and the
                // listener leave the map untouched.
                switch (checkLists.get(position).getStatus()) {
                    case 0:
                        setData = true;
                        holder.et_content_acc.setText(checkLists.get(position).input_result);
                        setData = false;
                        break;
                    case 1:
                        setData = true;
                        holder.mRb_yes.setChecked(true);
                        holder.et_content_acc.setText(checkLists.get(position).input_result);
                        setData = false;
                        break;
                    case 2:
                        setData = true;
                        holder.mRb_no.setChecked(true);
                        holder.et_content_acc.setText(checkLists.get(position).input_result);
                        setData = false;
                        break;
                }
            }


            return view;
        }

        private void showET(ViewHolder holder, final int position, final int id) {
            if (holder.textWatcher == null) {
                holder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (setData) {
                            return;
                        }
                        if (!editable.toString().isEmpty()) {
                            listHashMap.get(id).get(position).setStatus(editable.toString());
                            checkLists.get(position).input_result = editable.toString();
                        }
                    }
                };
                holder.et_content_acc.addTextChangedListener(holder.textWatcher);
            }
        }

        class ViewHolder {
            TextWatcher textWatcher;
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View view) {
                mTv = (TextView) view.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) view.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) view.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) view.findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) view.findViewById(R.id.et_content_acc);
            }
        }
    }

    class OtherChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;

        public OtherChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(final int position, View contentView,
                                  ViewGroup viewgroup) {
            View view = inflate.inflate(R.layout.item_lv_other_check, null);
            final ViewHolder holder = new ViewHolder(view);
            holder.mTv.setText((position + 1) + ". " + otherItemLists.get(position).getNode_name());
            // 1是有，2是无
            if (otherItemLists.get(position).getInput_result() == 1) {
                holder.mRb_yes.setChecked(true);
            } else if (otherItemLists.get(position).getInput_result() == 2) {
                holder.mRb_no.setChecked(true);
            }

            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_yes_add_record) {
                        otherItemLists.get(position).setInput_result(1);

                    } else if (checkedId == R.id.rb_no_add_record) {
                        otherItemLists.get(position).setInput_result(2);
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View view) {
                mTv = (TextView) view.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) view.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) view.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) view.findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) view.findViewById(R.id.et_content_acc);
            }
        }
    }

}
