package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ACCNodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OkEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.OtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.ReviewACCRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.SafetyAccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Shows one safety acceptance task read-only: header, check items, rectification result,
 * attachments and signers. The user enters a recheck opinion; on success a signer picker opens,
 * the chosen signers are posted, and the activity finishes.
 */
public class CheckAccActivity extends BaseActivity {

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
    private TextView tv_check_person;
    private TextView tv_time_finish;
    private TextView tv_content;
    private EditText et_content;
    private EditText et_content_check;
    private AddFileView afv;
    private AddFileView afv_show;
    private Button bt_upload;
    private Button bt_ok;
    private ScrollView scroll_view;
    private LinearLayout ll_record_my_chose;
    private LinearLayout ll_other_chose;
    private LinearLayout ll_save;
    private MyListView lv_my_check;
    private MyListView lv_people;

    private List<ReviewACCRecordBean> showDatas = new ArrayList<>();
    private ReviewACCBean reviewACCBean;
    private List<ACCNodeChoseEntity> choseEntities = new ArrayList<>();
    /**
     * Request code for the signer picker started from addCheckNet.
     */
    private static final int GET_SHARE_PEOPLE = 100;
    /**
     * Filled from the intent extra "safety_common_check_id" and sent as safety_acceptance_id in
     * every request; null if the extra is absent.
     */
    private String safety_common_check_id = "";
    /**
     * Keyed by the node's index in nodeLists, not by its position in showDatas, because nodes with
     * no check items are skipped. For example, if only nodes 0 and 2 have items, the keys are 0
     * and 2 while the showDatas positions are 0 and 1. ReviewACCRecordBean.id carries the key so
     * the row adapters write into the right list.
     */
    private HashMap<Integer, List<ACCNodeChoseEntity>> listHashMap = new HashMap<>();
    private List<OtherNodeBean> otherItemLists = new ArrayList<>();
    private OtherChoseAdapter otherAdapter;
    private List<SafetyAccDetailsEntity.MsgBean.RectificationResponsibleUserBean> rectification_responsible_user;
    private TextView mInsertUnitName;
    private TextView mRectificationUnitsName;
    /**
     * Captured when the button is pressed, so edits made while the confirm dialog is open do not
     * change what is posted.
     */
    private String opinion="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The layout must exist before bindViews looks up views, bindViews must run
        // before setListener uses bt_ok, and bindIntent must run before netData because the
        // request sends the id.
        setViewTitleAndLoad(R.layout.activity_check_acc_activity);
        setBaseTitle("任务详情");
        bindIntent();
        bindViews();
        setListener();
        netData();

    }

    private void bindIntent() {
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
    }

    /**
     * Loads the task details with step=1 and details_status=4. Success fills the screen; failure
     * only ends the loading state and leaves the views empty.
     */
    private void netData() {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SafetyAccDetailsEntity>() {
            @Override
            public void onMySucess(SafetyAccDetailsEntity safetyAccDetailsEntity) {
                loadSuccess();
                initDatas(safetyAccDetailsEntity);
            }

            @Override
            public void onMyFail(HttpException dbException, String msg) {
                safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
                loadSuccess();
            }
        });

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        requestParams.addQueryStringParameter("safety_acceptance_id", safety_common_check_id);
        requestParams.addQueryStringParameter("step", "1");
        requestParams.addQueryStringParameter("details_status", "4");
        netHttpIP.request(requestParams, ConstantUtils.getSafetyAccDetails, HttpRequest.HttpMethod.GET);
    }

    private void setListener() {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty opinion is rejected; whitespace-only text passes.
                if (et_content_check.getText()==null||et_content_check.getText().toString().isEmpty()){
                    ToastUtils.shortgmsg(context,"审查意见不能为空");
                    return;
                }
                opinion = et_content_check.getText().toString();
                // "取消" does nothing; "合格" posts the opinion.
                Util.showDialog(context, "确认整改合格？",
                        "取消", "合格",
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        },
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addCheckNet(opinion);

                            }
                        });

            }
        });

        findViewById(R.id.img_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckAccActivity.this, RectificationFeedBackActivity.class);
                // The same id is passed on under the key safety_acceptance_id.
                intent.putExtra("safety_acceptance_id", safety_common_check_id);
                startActivity(intent);
            }
        });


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
        tv_check_person = (TextView) findViewById(R.id.tv_check_person);
        tv_time_finish = (TextView) findViewById(R.id.tv_time_finish);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content_check = (EditText) findViewById(R.id.et_content_check);
        afv = (AddFileView) findViewById(R.id.afv);
        afv_show = (AddFileView) findViewById(R.id.afv_show);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_other_chose = (LinearLayout) findViewById(R.id.ll_other_chose);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);
        lv_people = (MyListView) findViewById(R.id.lv_people);
        mInsertUnitName = (TextView) findViewById(R.id.tv_company_name);
        mRectificationUnitsName = (TextView) findViewById(R.id.tv_rectification_units_name);

        // The rectification result is shown for reading only.
        et_content.setClickable(false);
        et_content.setEnabled(false);
        et_content.setFocusable(false);

    }

    /**
     * Expects the msg object, its rectification, node, other-item and signer lists to be non-null;
     * an empty list is handled.
     */
    private void initDatas(SafetyAccDetailsEntity safetyAccDetailsEntity) {
        SafetyAccDetailsEntity.MsgBean msg = safetyAccDetailsEntity.getMsg();
        //头信息
        String title = msg.getProject_group_name();
        tv_process_title.setText(title);
        String inser_user_name = msg.getInsert_user_name();
        tv_person_name.setText("检查员" + ":" + inser_user_name);
        // The timestamp is turned into a string before TimeTools parses it.
        String time_insert = TimeTools.parseTime(msg.getInsert_time() + "", TimeTools.ZI_YMD_HMS);
        tv_time_insert.setText(time_insert);
        String chose_content = msg.getProject_ids_name();
        tv_chose_single.setText(chose_content);
        String s_location = msg.getLocation();
        et_location.setText(s_location);
        String yqov = msg.getRectification_idea();
        tv_content.setText(yqov);
        String edcon = msg.getQuestion_desc();
        et_content_problem.setText(edcon);
        mInsertUnitName.setText(msg.getInsert_unit_name() + "");
        mRectificationUnitsName.setText(msg.getRectification_units_name() + "");

        String rectification_units_name = msg.getRectification_units_name();
        tv_unit_chose.setText(rectification_units_name);
        String time = TimeTools.parseTime(msg.getRectification_deadline() + "", TimeTools.ZI_YMD_HMS);
        tv_time.setText(time);
        //单条整改数据
        if (!msg.getRectificationLists().isEmpty()) {
            List<SafetyAccDetailsEntity.MsgBean.RectificationListsBean> rectificationLists = msg.getRectificationLists();
            SafetyAccDetailsEntity.MsgBean.RectificationListsBean rectificationListsBean = rectificationLists.get(0);
            String rectification_result = rectificationListsBean.getRectification_result();
            et_content.setText(rectification_result);
            String update_user_name = rectificationListsBean.getUpdate_user_name();
            tv_check_person.setText(update_user_name);
            String time_rf = TimeTools.parseTime(msg.getRectification_finish_time() + "", TimeTools.ZI_YMD_HMS);
            tv_time_finish.setText(time_rf);
            List<SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes = rectificationListsBean.getRectificationMimes();
            if (!rectificationMimes.isEmpty()) {
                showAFVFileView(rectificationMimes);
            } else {
                afv.setPicType(false, true, false, false);
                afv.setShipinType(false, true, false, false);
                afv.setYinpinType(false, true, false, false);
                afv.setVisibility(View.VISIBLE);
                afv.setDataType(this, new ArrayList<DefineFile>(), false, false, false);
            }

        } else {
            afv.setPicType(false, true, false, false);
            afv.setShipinType(false, true, false, false);
            afv.setYinpinType(false, true, false, false);
            afv.setVisibility(View.VISIBLE);
            afv.setDataType(this, new ArrayList<DefineFile>(), false, false, false);
        }
        //多选检查项
        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean> nodeLists = msg.getNodeLists();

        List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> accMimes = msg.getAccMimes();
        // showAddFileView removes non-http entries from msg's own list.
        showAddFileView(accMimes);
        if (!nodeLists.isEmpty()) {
            for (int i = 0; i < nodeLists.size(); i++) {
                // Nodes without check items get no row and no listHashMap entry.
                if (!nodeLists.get(i).getCheckLists().isEmpty()) {
                    ReviewACCRecordBean reviewACCRecordBean = new ReviewACCRecordBean();
                    reviewACCRecordBean.node_name = nodeLists.get(i).getNode_name();
                    reviewACCRecordBean.parent_name_str = nodeLists.get(i).getParent_name_str();
                    reviewACCRecordBean.node_id = nodeLists.get(i).getNode_id();
                    reviewACCRecordBean.id = i;
                    reviewACCRecordBean.datas = nodeLists.get(i).getCheckLists();
                    showDatas.add(reviewACCRecordBean);
                    //构造存放选择数据的bean
                    List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists = nodeLists.get(i).getCheckLists();
                    List<ACCNodeChoseEntity> list = new ArrayList<>();
                    for (int j = 0; j < checkLists.size(); j++) {
                        SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean checkListsBean = checkLists.get(j);
                        // The initial selection mirrors the server status, stored as a string.
                        ACCNodeChoseEntity bean = new ACCNodeChoseEntity(checkListsBean.getNode_id(),String.valueOf(checkListsBean.getStatus()),checkListsBean.input_content_type);
                        list.add( bean);
                    }
                    listHashMap.put(i, list);
                }
            }
            // Set once after all nodes are added; with no nodes the list gets no adapter.
            lv_content_check.setAdapter(new MyAdapter());
        }

        //最后多选

        if (msg.getOtherItemLists().size() > 0) {
            // This local list shadows the field; this.otherItemLists is the field, and it is
            // appended to, not replaced.
            List<SafetyAccDetailsEntity.MsgBean.OtherItemListsBean> otherItemLists = msg.getOtherItemLists();
            for (int i = 0; i <otherItemLists.size(); i++) {
                ll_other_chose.setVisibility(View.VISIBLE);
                OtherNodeBean otherNodeBean = new OtherNodeBean(otherItemLists.get(i).getQuestion_item_id(),
                        otherItemLists.get(i).getStatus(), otherItemLists.get(i).getNode_name()
                );
                this.otherItemLists.add(otherNodeBean);
                otherAdapter =new OtherChoseAdapter();
                lv_content_check.setVisibility(View.VISIBLE);
                lv_my_check.setAdapter(otherAdapter);
            }
        }





        //签名人
        rectification_responsible_user = msg.rectification_responsible_user;
        // Only user names are shown for the signers.
        if (!rectification_responsible_user.isEmpty()){
            List<String> listUser = new ArrayList<>();
            for (int i = 0; i < rectification_responsible_user.size(); i++) {
                String user_name = rectification_responsible_user.get(i).user_name;
                listUser.add(user_name);
            }
            lv_people.setVisibility(View.VISIBLE);
            lv_people.setAdapter(new MyPeopleAdapter(context,listUser));

        }


        // Returns to the top after the content has changed the scroll height.
        scroll_view.smoothScrollTo(0, 0);
    }

    private void showAddFileView(List<SafetyAccDetailsEntity.MsgBean.AccMimesBean> accMimes) {

        // Drops entries whose mime does not start with "http", changing the caller's list in
        // place. After a removal, i-- makes the loop re-check the same index, because the next
        // element has shifted into it. For [http a, b, c], b is removed at 1, c moves to 1 and is
        // checked next.
        for (int i = 0; i < accMimes.size(); i++) {
            if (!accMimes.get(i).getMime().startsWith("http")) {
                accMimes.remove(i);
                i--;
            }
        }
        if (Util.isListNotNull(accMimes)) {
            List<DefineFile> impFiles = new ArrayList<DefineFile>();
            boolean isOnlyPic = false;
            boolean isOnlyShipin = false;
            boolean isOnlyYinPin = false;
            for (int i = 0; i < accMimes.size(); i++) {
                SafetyAccDetailsEntity.MsgBean.AccMimesBean impFile = accMimes.get(i);

                // Each flag ends up true if at least one file has that type, using the codes from
                // Util.getFileType: 1 picture, 2 video, 3 audio.
                if (Util.getFileType(impFile.getMime()) == 1) {// 图片
                    isOnlyPic = true;
                } else if (Util.getFileType(impFile.getMime()) == 2) {// 视频
                    isOnlyShipin = true;
                } else if (Util.getFileType(impFile.getMime()) == 3) {// 音频
                    isOnlyYinPin = true;
                }

                DefineFile def = new DefineFile();
                def.mime = impFile.getMime();
                def.name = impFile.getName();
                impFiles.add(def);
            }

            afv_show.setPicType(false, false, false, false);
            afv_show.setShipinType(false, false, false, false);
            afv_show.setYinpinType(false, false, false, false);
            afv_show.setDataType(this, impFiles, isOnlyPic, isOnlyShipin, isOnlyYinPin);
        } else {
            // Hidden when no remote files remain after filtering.
            afv_show.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the same "http" filter in place as showAddFileView. It also keeps question_mime_id
     * as fileId so that server files removed in afv can be reported by getDelFiles.
     */
    private void showAFVFileView(List<SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean> rectificationMimes) {

        for (int i = 0; i < rectificationMimes.size(); i++) {
            if (!rectificationMimes.get(i).getMime().startsWith("http")) {
                rectificationMimes.remove(i);
                i--;
            }
        }
        if (Util.isListNotNull(rectificationMimes)) {
            List<DefineFile> impFiles = new ArrayList<DefineFile>();
            boolean isOnlyPic = false;
            boolean isOnlyShipin = false;
            boolean isOnlyYinPin = false;
            for (int i = 0; i < rectificationMimes.size(); i++) {
                SafetyAccDetailsEntity.MsgBean.RectificationListsBean.RectificationMimesBean impFile = rectificationMimes.get(i);

                if (Util.getFileType(impFile.getMime()) == 1) {// 图片
                    isOnlyPic = true;
                } else if (Util.getFileType(impFile.getMime()) == 2) {// 视频
                    isOnlyShipin = true;
                } else if (Util.getFileType(impFile.getMime()) == 3) {// 音频
                    isOnlyYinPin = true;
                }
                DefineFile def = new DefineFile();
                def.mime = impFile.getMime();
                def.name = impFile.getName();
                // getDelFiles later parses fileId with Integer.valueOf, so question_mime_id must
                // be numeric.
                def.fileId = rectificationMimes.get(i).getQuestion_mime_id() + "";
                impFiles.add(def);
            }
            afv.setPicType(false, true, false, false);
            afv.setShipinType(false, true, false, false);
            afv.setYinpinType(false, true, false, false);
            afv.setDataType(this, impFiles, isOnlyPic, isOnlyShipin, isOnlyYinPin);
        } else {
            afv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // afv receives every result first, whatever the request code, so its own pickers get their
        // data. Only GET_SHARE_PEOPLE is handled here, and only with RESULT_OK.
        afv.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_SHARE_PEOPLE:
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    // A missing or empty selection sends nothing, and the activity stays open.
                    if (userList != null && userList.size() != 0) {
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < userList.size(); i++) {
                            if (!list.contains(userList.get(i).user_id)) {
                                list.add(Integer.valueOf(userList.get(i).user_id));
                            }
                        }
                        addSignUser(list);
                    }

                    break;
            }
        }

    }

    /**
     * Posts the chosen signer ids for this task. errcode "200" sets the is_refresh_ui flag and
     * finishes; any other code shows "设置失败"; a response that cannot be parsed is only printed.
     */
    private void addSignUser(List<Integer> list) {

        String s_project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));//添加头信息
        String url = ConstantUtils.addSafetyAccSignatory;
        Map<String, Object> map = new HashMap<>();
        map.put("safety_acceptance_id", safety_common_check_id);
        map.put("signatory", JsonUtils.toJSonStr(list));

        ObjectMapper mapper = new ObjectMapper();
        try {
            // If serialization throws, the request is still sent, with no body entity.
            String result = mapper.writeValueAsString(map);
            StringEntity entity = new StringEntity((result.toString()), "UTF-8");
            params.setBodyEntity(entity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请求失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dialog.dismiss();
                Log.e("tag", "关联的结果" + result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msgs = jsonObject.getString("msg");
                    // errcode is compared as a string. org.json's getString also returns a numeric
                    // 200 as "200".
                    if (errcode.equals("200")) {
                        //是否刷新列表页面
                        SpUtils.getInstance(context).save("is_refresh_ui", true);
                        CheckAccActivity.this.finish();
                    } else {
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the opinion with status "1". On errcode 200 it opens the signer picker; for any other
     * code the dialog closes and nothing else is shown.
     */
    private void addCheckNet(String recheck_result) {
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        netHttpIP = new NetUtill(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity reviewAccResultBean) {
                dialog.dismiss();
                if (reviewAccResultBean.getErrcode() == 200) {
                    Intent intent = new Intent(CheckAccActivity.this.context, ProjectUnitPersonActivity.class);
                    intent.putExtra("unitKinds", "1,2,3,4,6,7,8,15,16");
                    intent.putExtra("title_name", "选择签字人");
                    ArrayList<String> userListChecked = new ArrayList<String>();
                    String s_user_id = SpUtils.getInstance(CheckAccActivity.this).get("user_id", "");
                    // The current user is pre-checked in the picker; "" is used when no user_id is
                    // saved.
                    userListChecked.add(s_user_id);
                    intent.putStringArrayListExtra("userListChecked", userListChecked);
                    // The selection comes back in onActivityResult under GET_SHARE_PEOPLE.
                    startActivityForResult(intent, GET_SHARE_PEOPLE);
                }

            }

            @Override
            public void onMyFail(HttpException dbException, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(CheckAccActivity.this, msg);
            }
        });

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        Map<String, Object> map = new HashMap<>();
        map.put("recheck_result", recheck_result);
        map.put("status", "1");
        map.put("safety_acceptance_id", safety_common_check_id);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String result = mapper.writeValueAsString(map);
            StringEntity entity = new StringEntity((result.toString()), "UTF-8");
            requestParams.setBodyEntity(entity);
            requestParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        netHttpIP.request(requestParams, ConstantUtils.addSafetyAccRecheck, HttpRequest.HttpMethod.POST);

    }

    private void getUpData(int i) {

        reviewACCBean.safety_acceptance_id = safety_common_check_id;
        choseEntities.clear();
        for (Map.Entry<Integer, List<ACCNodeChoseEntity>> entry : listHashMap.entrySet()) {
            List<ACCNodeChoseEntity> value = entry.getValue();
            for (int j = 0; j < value.size(); j++) {
                choseEntities.add(value.get(j));

            }
        }


        reviewACCBean.itemLists = choseEntities;
        if (et_content.getText() != null) {
            reviewACCBean.rectification_result = et_content.getText().toString();
        }
        reviewACCBean.rectification_status = String.valueOf(i);
        reviewACCBean.delete_file_ids = getDelFiles();
        reviewACCBean.files = getUpFiles();

    }

    /**
     * Collects afv's local files, in the order audio, video, pictures; each mime field is used as
     * a file path.
     */
    public List<File> getUpFiles() {
        List<File> files = new ArrayList<>();
        List<DefineFile> yinpinLocalLists = afv.getYinpinLocalList();
        List<DefineFile> shipinLocalList = afv.getShipinLocalList();
        List<DefineFile> picLocalList = afv.getPicLocalList();
        for (int i = 0; i < yinpinLocalLists.size(); i++) {
            files.add(new File(yinpinLocalLists.get(i).mime));
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            files.add(new File(shipinLocalList.get(i).mime));
        }
        for (int i = 0; i < picLocalList.size(); i++) {
            files.add(new File(picLocalList.get(i).mime));

        }
        return files;

    }

    /**
     * Collects the numeric ids of server files removed in afv, in the order pictures, video,
     * audio.
     */
    public List<Integer> getDelFiles() {
        List<Integer> realDeldeteFiles = new ArrayList<>();
        List<DefineFile> picDeleteNetList = afv.getPicDeleteNetList();
        List<DefineFile> shipinDeleteNetList = afv.getShipinDeleteNetList();
        List<DefineFile> yinpinDeleteNetList = afv.getYinpinDeleteNetList();
        for (int i = 0; i < picDeleteNetList.size(); i++) {
            realDeldeteFiles.add(Integer.valueOf(picDeleteNetList.get(i).fileId));
        }
        for (int i = 0; i < shipinDeleteNetList.size(); i++) {
            realDeldeteFiles.add(Integer.valueOf(shipinDeleteNetList.get(i).fileId));
        }
        for (int i = 0; i < yinpinDeleteNetList.size(); i++) {
            realDeldeteFiles.add(Integer.valueOf(yinpinDeleteNetList.get(i).fileId));
        }
        return realDeldeteFiles;
    }

    /**
     * One row per node in showDatas. A fresh view and a nested MyChoseAdapter are made on every
     * bind, so no radio state or listener carries over between rows.
     */
    class MyAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(CheckAccActivity.this.context);

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_acc_back_select, null);
            ViewHolder holder = new ViewHolder(convertView);
            // 设置数据
            if (!showDatas.get(position).datas.isEmpty()) {
                // The title reads "parent > node".
                holder.title.setText(showDatas.get(position).parent_name_str+">"+showDatas.get(position).node_name);
                MyChoseAdapter myChoseAdapter = new MyChoseAdapter(showDatas.get(position).datas, showDatas.get(position).id);
                holder.listView.setAdapter(myChoseAdapter);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private MyListView listView;

            public ViewHolder(View v) {
                title = (TextView) v.findViewById(R.id.node_title);
                listView = (MyListView) v.findViewById(R.id.node_listview);

            }
        }
    }


    /**
     * Plain list of signer names that reuses rows through the view tag.
     */
    class MyPeopleAdapter extends BaseListAdapter<String> {

        public MyPeopleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView==null){
                convertView = inflater.inflate(R.layout.base_item_tv_right, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            String peo = list.get(position);
            holder.tv.setText(peo);

            return convertView;

        }

        class ViewHolder{
            TextView  tv;
        }
    }

    /**
     * One row per check item of a node. id is the node's key in listHashMap. position matches the
     * index in that list, because both were built from the same checkLists in the same order.
     */
    class MyChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate = LayoutInflater.from(CheckAccActivity.this.context);
        List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists;
        int id = 0;


        @Override
        public int getNum() {
            return checkLists.size();
        }

        public MyChoseAdapter(List<SafetyAccDetailsEntity.MsgBean.NodeListsBean.CheckListsBean> checkLists, int id) {
            this.id = id;
            this.checkLists = checkLists;
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_back_select, null);
            ViewHolder holder = new ViewHolder(convertView);

            // 设置数据
            holder.mTv.setText((position + 1) + "." + checkLists.get(position).getNode_name());

            // The listener is attached before the initial setChecked calls below, so showing a row
            // also writes its status back into listHashMap. A server status of 3 therefore becomes
            // "1" once the row is bound. The radio buttons cannot be clicked, so only these
            // programmatic checks fire it.
            holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_yes_add_record) {
                        listHashMap.get(id).get(position).setStatus("1");
                    } else if (checkedId == R.id.rb_no_add_record) {
                        listHashMap.get(id).get(position).setStatus("2");
                    }
                }
            });
            // Type 2 labels the buttons 是/否, type 3 labels them 合格/不合格 and shows a disabled text
            // field, and type 4 labels them 有/无. Other types keep the layout's labels.
            switch (checkLists.get(position).getInput_content_type()){
                case 2:
                    holder.mRb_no.setText("否");
                    holder.mRb_yes.setText("是");
                    break;
                case 3:
                    holder.mRb_no.setText("不合格");
                    holder.mRb_yes.setText("合格");
                    holder.et_content_acc.setVisibility(View.VISIBLE);
                    holder.et_content_acc.setEnabled(false);
                    showET(holder.et_content_acc,position,id);
                    break;
                case 4:
                    holder.mRb_no.setText("无");
                    holder.mRb_yes.setText("有");
                    break;
                default:

                    break;
            }
            if (checkLists.get(position).getInput_content_type()!=3){
                // Status 1 or 3 checks "yes", 2 checks "no", and any other value leaves both
                // unchecked.
                if (checkLists.get(position).getStatus() == 1||checkLists.get(position).getStatus() == 3) {
                    holder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    holder.mRb_no.setChecked(true);
                }
            }else {
                // For type 3, input_result must be non-null; an empty value leaves the field
                // blank.
                if(!checkLists.get(position).getInput_result().isEmpty()){
                    holder.et_content_acc.setText(checkLists.get(position).getInput_result());
                }
                if (checkLists.get(position).getStatus() == 1||checkLists.get(position).getStatus() == 3) {
                    holder.mRb_yes.setChecked(true);
                } else if (checkLists.get(position).getStatus() == 2) {
                    holder.mRb_no.setChecked(true);
                }
            }


            return convertView;
        }

        private void showET(EditText et_content_acc, int position, int id) {
            ACCNodeChoseEntity accNodeChoseEntity = new ACCNodeChoseEntity(checkLists.get(position).getSafety_acceptance_id(), "4",
                    checkLists.get(position).getInput_content_type());

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        listHashMap.get(id).get(position).setStatus( s.toString());
                    }

                }
            };

        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View v) {
                mTv = (TextView) v.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) v.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) v.findViewById(R.id.rb_yes_add_record);
                // The buttons are display-only; the user cannot change the answers.
                mRb_yes.setClickable(false);
                mRb_no = (RadioButton) v.findViewById(R.id.rb_no_add_record);
                mRb_no.setClickable(false);
                et_content_acc = (EditText) v.findViewById(R.id.et_content_acc);

            }
        }
    }

    /**
     * Read-only list of the other items. The whole row is disabled, and input_result 1 or 3 shows
     * "yes", 2 shows "no".
     */
    class OtherChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(CheckAccActivity.this.context);

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_other_check, null);
            convertView.setClickable(false);
            convertView.setEnabled(false);
            convertView. setFocusable(false);
            ViewHolder holder = new ViewHolder(convertView);

            // 设置数据
            holder.mTv.setText((position + 1) + ". " + otherItemLists.get(position).getNode_name());
            // Here the initial check is applied before the listener is attached, so displaying a
            // row does not write back into otherItemLists. MyChoseAdapter behaves the other way.
            if (otherItemLists.get(position).getInput_result() == 1||otherItemLists.get(position).getInput_result()==3) {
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
            return convertView;
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View v) {
                mTv = (TextView) v.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) v.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) v.findViewById(R.id.rb_yes_add_record);
                mRb_yes.setClickable(false);
                mRb_no = (RadioButton) v.findViewById(R.id.rb_no_add_record);
                mRb_no.setClickable(false);
                et_content_acc = (EditText) v.findViewById(R.id.et_content_acc);

            }
        }
    }
}
