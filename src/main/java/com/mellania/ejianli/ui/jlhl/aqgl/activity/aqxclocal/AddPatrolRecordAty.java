package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.ACCOtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccQuestionBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccQuestionBeanV2;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.EditRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.NodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.RecordPollingEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.view.AddMyCheckDialog;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddPatrolRecordAty extends BaseActivity {

    private TextView tv_title_check_add_patrol;
    private Button bt_ok;
    private MyListView listView;
    private LinearLayout ll_patrol_ietm_add_record, ll_lv_and_title;
    private TextView tv_item_patrol;
    private AddFileView mAfv;
    private LinearLayout ll_content_problem_add_record;

    private List<SccNodeNameEntity.MsgBean.NodeListsBean> datas = new ArrayList<>();
    private List<EditRecordBean> showDatas = new ArrayList<>();
    private RequestParams params = new RequestParams();
    private AddRecodNet addRecodNet;
    private String node_parent_id = "1";
    private int GET_CONTENT_PATROL = 111;
    private RecordPollingEntity recordPollingEntity = new RecordPollingEntity();
    private List<NodeChoseEntity> choseEntities = new ArrayList<>();
    private AddSccQuestionBean addSccQuestionBean = new AddSccQuestionBean();
    private MyCallBack<SccNodeNameEntity> callBack;
    private int Floor_RESULT_CODE = 102;
    private EditText et_content_problem;
    private EditText et_patyrol_location_new_patrol;
    private LinearLayout ll_add_my_check;
    private LinearLayout ll_record_my_chose;
    private MyListView lv_my_check;
    private ImageView iv_add_my_check;
    private LinearLayout ll_all_check_other;
    private String safety_common_check_id = "0";
    private String safety_common_check_question_id = "0";
    private String question_desc = "";
    private AddSccQuestionBeanV2 addSccQuestionBeanV2;
    private OtherChoseAdapter otherAdapter;
    private List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();
    ArrayList<UnitSelectBean> showUnits;
    ArrayList<UnitSelectBean> units;
    SccDetailsEntity.MsgBean.QuestionListsBean bean;
    private int sign_state = -1;
    boolean isAdd = false;
    List<Integer> del_files = new ArrayList<>();

    private EditText mCustomMonomer; // 自定义单位工程


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.add_patrol_record_aty);
        setBaseTitle("添加检查记录");

        // Must run before bindViews and setListener, because both read sign_state to decide
        // whether the screen is read-only.
        findIntent();

        bindViews();
        setListener();
        initData();

    }

    private void findIntent() {
        //报告编号、状态、用户是否可以增删改
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        isAdd = getIntent().getBooleanExtra("isAdd", isAdd);
        sign_state = getIntent().getIntExtra("sign_state", -1);
        //编辑安全常规检查问题实体类
        bean = (SccDetailsEntity.MsgBean.QuestionListsBean) getIntent().getSerializableExtra("bean");
    }

    private void bindViews() {
        ll_content_problem_add_record = (LinearLayout) findViewById(R.id.ll_content_problem_add_record);
        ll_patrol_ietm_add_record = (LinearLayout) findViewById(R.id.ll_patrol_ietm_add_record);
        ll_add_my_check = (LinearLayout) findViewById(R.id.ll_add_my_check);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_all_check_other = (LinearLayout) findViewById(R.id.ll_all_check_other);
        ll_lv_and_title = (LinearLayout) findViewById(R.id.ll_lv_and_title);
        et_content_problem = (EditText) findViewById(R.id.et_content_problem);
        iv_add_my_check = (ImageView) findViewById(R.id.iv_add_my_check);
        et_patyrol_location_new_patrol = (EditText) findViewById(R.id.et_patyrol_location_new_patrol);
        mAfv = (AddFileView) findViewById(R.id.afv);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        tv_title_check_add_patrol = (TextView) findViewById(R.id.tv_title_check_add_patrol);
        tv_item_patrol = (TextView) findViewById(R.id.tv_item_patrol);
        listView = (MyListView) findViewById(R.id.lv_content_check_add_patrol);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);
        ll_lv_and_title.setVisibility(View.GONE);
        mCustomMonomer = (EditText) findViewById(R.id.edit_custom_monomer);
        // sign_state stays -1 when the caller passes none. Any other value means the record has a
        // signing state, so saving and the input fields are turned off.
        if (sign_state != -1) {//有签署状态时答案不让编辑
            bt_ok.setVisibility(View.GONE);
            et_patyrol_location_new_patrol.setEnabled(false);
            iv_add_my_check.setEnabled(false);
            et_content_problem.setEnabled(false);
            ll_add_my_check.setEnabled(false);
            ll_patrol_ietm_add_record.setEnabled(false);
            ll_content_problem_add_record.setEnabled(false);
        }
    }


    private void setListener() {
        // A success only ends the loading state, and the result fields are not used.
        callBack = new MyCallBack<SccNodeNameEntity>() {
            @Override
            public void onMySucess(SccNodeNameEntity result) {
                loadSuccess();
                result.getErrcode();
                result.getMsg();

            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "请求失败：" + msg);
                loadNoData();
            }
        };

        ll_patrol_ietm_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("selectAll", true);
                startActivityForResult(intent, 5);
            }
        });
        addRecodNet = new AddRecodNet(callBack);

        // Attachments can be removed only while the record has no signing state.
        boolean canDel = true;
        if (sign_state != -1) {//有签署状态时只读
            canDel = false;
        }
        mAfv.setPicType(canDel, true, false, false);
        mAfv.setShipinType(canDel, true, false, false);
        mAfv.setYinpinType(canDel, true, false, false);
        mAfv.setVisibility(View.VISIBLE);
        mAfv.setShowFujian(true);
        mAfv.setDellDetFujian(true);
        mAfv.setDataType(this, new ArrayList<DefineFile>(), true, true, true);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();

            }
        });
        ll_content_problem_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//新建或者允许添加时可选节点
                if (safety_common_check_id.equals("0") || isAdd) {
                    startActivityForResult(
                            new Intent(context, SafetyNodeSelectActivity.class),
                            GET_CONTENT_PATROL);
                } else {
                    com.mellania.utils.ToastUtils.show("已保存的节点暂时不支持修改");
                }
            }
        });
        iv_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddMyCheckDialog(context) {
                    @Override
                    public void getData(String nodeName, int status) {
                        // The third argument, 0, is the question_item_id, which stays 0 for an
                        // item not yet saved.
                        ACCOtherNodeBean bean = new ACCOtherNodeBean(status, nodeName, 0);
                        otherItemLists.add(bean);
                        ll_record_my_chose.setVisibility(View.VISIBLE);
                        // The adapter is created when the first item is added. After that the
                        // shared list is changed and the adapter is only notified.
                        if (otherAdapter == null) {
                            otherAdapter = new OtherChoseAdapter();
                            lv_my_check.setAdapter(otherAdapter);
                        } else {
                            otherAdapter.notifyDataSetChanged();
                        }
                    }
                }.show();
            }
        });
        et_content_problem.addTextChangedListener(new FontsTextWatcher(et_content_problem, activity) {
            @Override
            public void afterTextChanged(String text) {
                question_desc = text;
            }
        });
    }

    /**
     * desc: 替换自定义软键盘的输入,使输入框里面就必须要有光标
     */
    @Override
    public void inputChar(String text) {
        // Input from the custom keyboard applies only while the problem field has focus. An empty
        // text means delete one character before the cursor. Nothing is deleted when the cursor is
        // at position 0.
        if (!et_content_problem.hasFocus()) {
            return;
        }
        if (text.isEmpty()) {//删除光标前的字
            if (et_content_problem.getSelectionStart() == 0) {
                return;
            }
            et_content_problem.getText().
                    delete(et_content_problem.getSelectionStart() - 1, et_content_problem.getSelectionStart());
        } else {//添加
            // Inserts at the selection start, so any selected text is kept rather than replaced.
            et_content_problem.getText().insert(et_content_problem.getSelectionStart(), text);
        }
    }

    private void initData() {

        String token = SpUtils.getInstance(context).get("token", null);
        String group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);
        addSccQuestionBean.setProject_group_id(group_id);
        // Without a bean this is a new record. Only the group id is set, and the fields stay
        // empty.
        if (bean == null) return;


        showBean();
    }

    private void showBean() {

        String custom_project_name = bean.getCustom_project_name();
        mCustomMonomer.setText(custom_project_name == null ? "" : custom_project_name);
        // Kept so that saving an edited question sends its existing id. It stays "0" for a new
        // one.
        safety_common_check_question_id = String.valueOf(bean.getSafety_common_check_question_id());

        List<SccDetailsEntity.MsgBean.QuestionListsBean.ItemListsBean> itemLists = bean.getItemLists();
        List<SccDetailsEntity.MsgBean.QuestionListsBean.OtherItemListsBean> OtherItemLists = bean.getOtherItemLists();
        // A non-null list is expected here. Stored items keep their question_item_id, and items
        // added in the dialog get 0.
        if (!OtherItemLists.isEmpty()) {
            for (int i = 0; i < OtherItemLists.size(); i++) {
                ACCOtherNodeBean bean = new ACCOtherNodeBean(OtherItemLists.get(i).getStatus(), OtherItemLists.get(i).getNode_name(), OtherItemLists.get(i).getQuestion_item_id());
                this.otherItemLists.add(bean);
            }
            ll_record_my_chose.setVisibility(View.VISIBLE);
            if (otherAdapter == null) {
                otherAdapter = new OtherChoseAdapter();
                lv_my_check.setAdapter(otherAdapter);
            } else {
                otherAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < itemLists.size(); i++) {
            EditRecordBean bean = new EditRecordBean();
            bean.node_id = itemLists.get(i).getNode_id();
            bean.name = itemLists.get(i).getNode_name();
            bean.safety_common_check_node_id = itemLists.get(i).getQuestion_item_id();
            // chose carries the stored status (1 yes, 2 no), so the adapter checks the matching
            // button and records it in choseEntities.
            bean.chose = itemLists.get(i).getStatus();
            showDatas.add(bean);
        }
        // The node list and the extra-check area are shown only when the stored question has
        // nodes.
        if (!showDatas.isEmpty()) {
            listView.setAdapter(new MyChoseAdapter());
            ll_lv_and_title.setVisibility(View.VISIBLE);
            ll_all_check_other.setVisibility(View.VISIBLE);
        }
        //项目名称
        String project_ids_name = bean.getProject_ids_name();
        tv_item_patrol.setVisibility(View.VISIBLE);
        tv_item_patrol.setText(project_ids_name);
        tv_title_check_add_patrol.setText(bean.getNode_name());
        addSccQuestionBean.setProject_ids(bean.getProject_ids());
        addSccQuestionBean.setNode_id(String.valueOf(bean.getNode_id()));

        // A non-null location is expected. The field keeps its hint when the location is empty.
        if (!bean.getLocation().isEmpty()) {
            et_patyrol_location_new_patrol.setText(bean.getLocation());
        }
        et_content_problem.setText(bean.getQuestion_desc());
        addSccQuestionBean.setQuestion_desc(bean.getQuestion_desc());
        addSccQuestionBean.setSafety_common_check_id(safety_common_check_id);

        //文件
        List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> questionMimes = bean.getQuestionMimes();
        // Only files whose mime starts with "http" are shown. The rest are dropped in
        // showAddFileView.
        if (!questionMimes.isEmpty()) {
            showAddFileView(questionMimes);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the file view first, before the local request codes are checked.
        mAfv.onActivityResult(requestCode, resultCode, data);
        if (GET_CONTENT_PATROL == requestCode
                && resultCode == Activity.RESULT_OK && data != null) {
            // A new node selection replaces the whole shown list. chose is 0, so no row starts
            // with a button checked.
            if (datas.size() > 0) {
                datas.clear();
            }
            datas.addAll((List<SccNodeNameEntity.MsgBean.NodeListsBean>) data
                    .getSerializableExtra("data"));
            showDatas.clear();
            choseEntities.clear();
            for (int i = 0; i < datas.size(); i++) {
                EditRecordBean bean = new EditRecordBean();
                bean.name = datas.get(i).getNode_name();
                bean.safety_common_check_node_id = (datas.get(i).getSafety_common_check_code_id());
                bean.chose = 0;
                showDatas.add(bean);
            }
            String result_title = data.getStringExtra("result_title");
            String result_node_parent_id = data.getStringExtra("node_parent_id");
            addSccQuestionBean.setNode_id(result_node_parent_id);
            recordPollingEntity.setContent_title(result_title);
            tv_title_check_add_patrol.setText(result_title);
            listView.setAdapter(new MyChoseAdapter());
            ll_lv_and_title.setVisibility(View.VISIBLE);
            ll_all_check_other.setVisibility(View.VISIBLE);
        }

        // Request code 5 is the project picker started from
        // ll_patrol_ietm_add_record.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            UtilLog.d("数据  recive", id + "=====  " + name);

            addSccQuestionBean.setProject_ids(id);
            tv_item_patrol.setVisibility(View.VISIBLE);
            tv_item_patrol.setText(name);
        }
    }

    class MyChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;
        boolean setTrue = false;

        public MyChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(final int position, View convertView,
                                  ViewGroup parent) {
            // convertView is never reused; every call inflates a new row and attaches a new
            // listener. The stored-choice replay below therefore runs on each redraw and depends
            // on addDate being repeatable.
            convertView = inflate.inflate(R.layout.item_lv_back_select, null);
            ViewHolder holder = new ViewHolder(convertView);
            // Numbering is 1-based, so position 0 shows as "1.name".
            holder.mTv.setText(position + 1 + "."
                    + showDatas.get(position).name);
            holder.mRg
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // The listener is attached before the buttons below are checked from
                            // stored data, so setChecked would fire it. While setTrue is true it
                            // returns at once, and the stored choice is recorded by the direct
                            // addDate calls below instead.
                            if (setTrue) {
                                return;
                            }
                            if (checkedId == R.id.rb_yes_add_record) {
                                // Status 1 is yes and 2 is no, the same codes as chose and as the
                                // extra items.
                                NodeChoseEntity entity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 1, showDatas.get(position).name);
                                entity.node_id = showDatas.get(position).node_id;
                                addDate(entity);
                            } else if (checkedId == R.id.rb_no_add_record) {
                                NodeChoseEntity entity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 2, showDatas.get(position).name);
                                entity.node_id = showDatas.get(position).node_id;
                                addDate(entity);
                            }
                        }
                    });

            setTrue = true;

            if (showDatas.get(position).chose == 1) {
                holder.mRb_yes.setChecked(true);
                NodeChoseEntity entity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 1, showDatas.get(position).name);
                entity.node_id = showDatas.get(position).node_id;
                addDate(entity);
            } else if (showDatas.get(position).chose == 2) {
                holder.mRb_no.setChecked(true);
                NodeChoseEntity entity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 2, showDatas.get(position).name);
                entity.node_id = showDatas.get(position).node_id;
                addDate(entity);
            }
            setTrue = false;
            return convertView;
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;

            public ViewHolder(View convertView) {
                mTv = (TextView) convertView
                        .findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) convertView.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) convertView
                        .findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) convertView
                        .findViewById(R.id.rb_no_add_record);
            }

        }

        /**
         * Keeps one entry per node in choseEntities, as NodeChoseEntity.equals decides. A match
         * only has its status overwritten, so getContenView can run again for the same row without
         * adding duplicates.
         */
        private void addDate(NodeChoseEntity entity) {
            if (choseEntities.contains(entity)) {
                choseEntities.get(choseEntities.indexOf(entity)).status = entity.status;
            } else {
                choseEntities.add(entity);
            }
        }

    }

    public class OtherChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        public OtherChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public View getContenView(final int position, View convertView,
                                  ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_other_check, null);
            ViewHolder holder = new ViewHolder(convertView);
            holder.mTv.setText(position + 1 + ". "
                    + otherItemLists.get(position).getNode_name());

            // Here the buttons are checked before the listener is set, so the initial state is not
            // written back. Status changes only on a user tap. Any status other than 1 or 2 (yes
            // or no) leaves both buttons unchecked.
            if (otherItemLists.get(position).getStatus() == 1) {
                holder.mRb_yes.setChecked(true);
            } else if (otherItemLists.get(position).getStatus() == 2) {
                holder.mRb_no.setChecked(true);
            }
            holder.mRg
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            if (checkedId == R.id.rb_yes_add_record) {
                                otherItemLists.get(position).setStatus(1);
                            } else if (checkedId == R.id.rb_no_add_record) {
                                otherItemLists.get(position).setStatus(2);
                            }
                        }
                    });
            // Disabled after the listener is set, so signed records show their status but cannot
            // change it.
            if (sign_state != -1) {
                holder.mRb_yes.setEnabled(false);
                holder.mRb_no.setEnabled(false);
            }
            return convertView;
        }

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;
            private EditText et_content_acc;

            public ViewHolder(View convertView) {
                mTv = (TextView) convertView
                        .findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) convertView.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) convertView
                        .findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) convertView
                        .findViewById(R.id.rb_no_add_record);
                et_content_acc = (EditText) convertView
                        .findViewById(R.id.et_content_acc);
            }

        }

    }

    /**
     * Returns the saved check id to the caller with RESULT_OK and closes this screen.
     */
    private void backData(String safety_common_check_id) {
        if (recordPollingEntity == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("safety_common_check_id", safety_common_check_id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 添加数据
    private void addData() {
        // 添加参数
        List<File> files = new ArrayList<File>();
        List<DefineFile> yinpinLocalList = mAfv.getYinpinLocalList();
        List<DefineFile> shipinLocalList = mAfv.getShipinLocalList();
        List<DefineFile> picLocalList = mAfv.getPicLocalList();
        List<DefineFile> fujianLocalList = mAfv.getFujianLocalList();

        for (int i = 0; i < yinpinLocalList.size(); i++) {
            files.add(new File(yinpinLocalList.get(i).mime));
        }

        for (int i = 0; i < shipinLocalList.size(); i++) {
            files.add(new File(shipinLocalList.get(i).mime));

        }

        for (int i = 0; i < picLocalList.size(); i++) {
            files.add(new File(picLocalList.get(i).mime));

        }

        for (int i = 0; i < fujianLocalList.size(); i++) {
            files.add(new File(fujianLocalList.get(i).mime));

        }

        for (File file : files) {
            UtilLog.e("tag", "上传的路径" + file.getAbsolutePath());
        }

        // Files are set on the bean only when at least one local file was picked.
        if (files.size() > 0)
            addSccQuestionBean.setFiles(files);

        // 检查位置
        if (et_patyrol_location_new_patrol.getText() != null)
            addSccQuestionBean.setLocation(et_patyrol_location_new_patrol.getText()
                    .toString());
        // 检查问题描述
        if (et_content_problem.getText() != null)
            addSccQuestionBean.setQuestion_desc(question_desc);

        addSccQuestionBean.setSafety_common_check_id(safety_common_check_id);
        addSccQuestionBean.setItemLists(choseEntities);
        List<String> delListIds = mAfv.delListIds;
        if (delListIds != null && delListIds.size() > 0) {
            for (int i = 0; i < delListIds.size(); i++) {
                // Each deleted file id must be numeric. Otherwise parseInt throws
                // NumberFormatException and the save stops.
                int parseInt = Integer.parseInt(delListIds.get(i));
                del_files.add(parseInt);
            }
        }

        if (addSccQuestionBean.canNet(context)) {
            String projectId = addSccQuestionBean.getProject_ids();
            String customName = mCustomMonomer.getText().toString();
            // A unit is required: either a picked project or a typed custom unit name.
            if (TextUtils.isEmpty(projectId) && TextUtils.isEmpty(customName)) {
                ToastUtils.shortgmsg(this, "请选择单位工程");
                return;
            }

            addSccQuestionBeanV2 = new AddSccQuestionBeanV2();
            AddSccQuestionBean bean = new AddSccQuestionBean();
            bean.setNode_id(addSccQuestionBean.getNode_id());
            bean.node_name = addSccQuestionBean.node_name;
            bean.setSafety_common_check_id(safety_common_check_id);
            bean.setItemLists(addSccQuestionBean.getItemLists());
            bean.otherItemLists.addAll(otherItemLists);
            bean.setQuestion_desc(addSccQuestionBean.getQuestion_desc());
            if (!Util.isListNotNull(files)) {
                files = new ArrayList<>();
            }
            // The part name is "file" plus the node id, so node id 12 gives "file12". The same
            // name goes into fileValueList, so the server can tie the uploaded files to this
            // question.
            bean.fileParamName = "file" + addSccQuestionBean.getNode_id();
            bean.safety_common_check_question_id = safety_common_check_question_id;
            addSccQuestionBeanV2.questionList.add(bean);
            // files and fileValueList are filled together and only when there are files, so the
            // two lists stay the same length.
            if (files.size() > 0) {
                addSccQuestionBeanV2.files.add(files);
                addSccQuestionBeanV2.fileValueList.add(bean.fileParamName);
            }
            addNet();
        }
    }

    private void addNet() {
        loadStart();
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        // canNet is checked again here. If it fails, the loading state is ended without sending.
        if (addSccQuestionBean.canNet(context)) {
            HashMap keys = new HashMap<>();
            keys.put("project_group_id",addSccQuestionBean.getProject_group_id());
            keys.put("project_ids", addSccQuestionBean.getProject_ids());
            keys.put("question_location", addSccQuestionBean.getLocation());
            keys.put("safety_common_check_id", safety_common_check_id);

            if (!del_files.isEmpty()){
                // ArrayList.toString sends the ids in bracket form, so ids 3 and 7 are sent as
                // "[3, 7]".
                keys.put("delete_file_ids", del_files.toString());
            }

            keys.put("questionList", addSccQuestionBeanV2.questionList);
            String customName = mCustomMonomer.getText().toString();
            if (!TextUtils.isEmpty(customName)) {
                keys.put("custom_project_name", customName);
            }
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在上传...");
            MultipartRequest request = new MultipartRequest(ConstantUtils.addSccQuestionV2, new Response.ErrorListener() {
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
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // errcode is compared as a string. On success, msg is itself a JSON text
                        // that holds the saved safety_common_check_id, which is passed back to the
                        // caller.
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "上传成功", true);
                            JSONObject obj = new JSONObject(msg);
                            String safety_common_check_id = obj.getString("safety_common_check_id");
                            backData(safety_common_check_id);
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, addSccQuestionBeanV2.fileValueList, addSccQuestionBeanV2.files,keys) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> h = new HashMap<String, String>();
                    // The stored login token is sent as the Authorization header on the upload.
                    h.put("Authorization", SpUtils.getInstance(context).get("token", null));
                    return h;
                }
            };
            mRequestQueue.add(request);
        } else {
            loadSuccess();
        }

    }


    private void showAddFileView(List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> questionMimes) {
        for (int i = 0; i < questionMimes.size(); i++) {
            if (!questionMimes.get(i).getMime().startsWith("http")) {
                // Removing at index i shifts the next element into i, so i is stepped back to
                // check it too. For example, [http a, local b, local c]: b is removed at i=1, c
                // moves to 1, and i-- then i++ checks index 1 again. This changes the list held by
                // the bean itself.
                questionMimes.remove(i);
                i--;
            }
        }
        if (Util.isListNotNull(questionMimes)) {
            List<DefineFile> fileList = new ArrayList<>();
            for (int i = 0; i < questionMimes.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean questionMimesBean = questionMimes.get(i);
                if (Util.getFileType(questionMimesBean.getMime()) == 1) {
                } else if (Util.getFileType(questionMimesBean.getMime()) == 2) {
                } else {
                    if (Util.getFileType(questionMimesBean.getMime()) == 0) {
                    }
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = questionMimesBean.getMime();
                defineFile.name = questionMimesBean.getName();
                defineFile.fileId = String.valueOf(questionMimesBean.getQuestion_mime_id());
                defineFile.iconResId = Util.getFileFujianType(questionMimesBean.getName());
                fileList.add(defineFile);
            }
            mAfv.setShowFujian(true);
            boolean canDel = true, canVideo = true, canAudio = true;
            mAfv.setDataType(this, fileList, canDel, canVideo, canAudio);
        }
    }
}
