package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.ACCOtherNodeBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccQuestionBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.EditRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.NodeChoseEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.RecordPollingEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of one check question passed in as the "bean" extra. Every input is disabled, so
 * the screen only shows what the question already holds.
 */
public class ShowPatrolRecordAty extends BaseActivity {
    private MyListView listView;
    private MyListView lv_my_check;
    private List<SccNodeNameEntity.MsgBean.NodeListsBean> datas = new ArrayList<>();
    private List<EditRecordBean> showDatas = new ArrayList<>();
    private LinearLayout ll_patrol_ietm_add_record;
    private LinearLayout ll_content_problem_add_record, ll_record_my_chose, ll_all_check_other;
    private AddRecodNet addRecodNet;
    private MyCallBack<SccNodeNameEntity> callBack;
    private RequestParams params = new RequestParams();
    private String node_parent_id = "1";
    private int GET_CONTENT_PATROL = 111;
    private RecordPollingEntity recordPollingEntity = new RecordPollingEntity();
    private EditText et_content_problem, et_patyrol_location_new_patrol;
    private LinearLayout ll_lv_and_title;
    private List<NodeChoseEntity> choseEntities = new ArrayList<>();
    private AddSccQuestionBean addSccQuestionBean = new AddSccQuestionBean();
    private ImageView iv_add_my_check;
    private AddFileView mAfv;
    private TextView tv_title_check_add_patrol, tv_item_patrol;
    private int Floor_RESULT_CODE = 102;
    private String safety_common_check_id = "0";
    private String safety_common_check_question_id = "0";
    private EditText mCustomMonomer;
    SccDetailsEntity.MsgBean.QuestionListsBean bean;
    private List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();
    /**
     * Rows for the extra check items in otherItemLists, numbered from 1. Status 1 checks "yes",
     * status 2 checks "no", and any other value leaves both unchecked. Both buttons are disabled,
     * so the rows are display only.
     */
    public class OtherChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;

        public OtherChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so a checked state drawn for one position can
            // never carry over into another row.
            convertView = inflate.inflate(R.layout.item_lv_other_check, null);
            ViewHolder holder = new ViewHolder(convertView);

            holder.mTv.setText((position + 1) + ". " + otherItemLists.get(position).getNode_name());
            if (otherItemLists.get(position).getStatus() == 1) {
                holder.mRb_yes.setChecked(true);
            } else if (otherItemLists.get(position).getStatus() == 2) {
                holder.mRb_no.setChecked(true);
            }
            holder.mRb_yes.setEnabled(false);
            holder.mRb_no.setEnabled(false);
            return convertView;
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

    ArrayList<UnitSelectBean> units;
    ArrayList<UnitSelectBean> showUnits;
    private OtherChoseAdapter otherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findIntent must run before initData, because showBean reads bean. bindViews must also
        // run first, because showBean writes into the views.
        setViewTitleAndLoad(R.layout.show_patrol_record_aty);

        setBaseTitle("检查记录");
        findIntent();

        bindViews();
        setListener();
        // 加载数据
        initData();
    }

    private void findIntent() {
        // Overwrites the "0" default. This is null if the caller did not pass the extra.
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        bean = (SccDetailsEntity.MsgBean.QuestionListsBean) getIntent().getSerializableExtra("bean");
    }

    private void bindViews() {
        ll_content_problem_add_record = (LinearLayout) findViewById(R.id.ll_content_problem_add_record);
        ll_patrol_ietm_add_record = (LinearLayout) findViewById(R.id.ll_patrol_ietm_add_record);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        ll_all_check_other = (LinearLayout) findViewById(R.id.ll_all_check_other);
        ll_lv_and_title = (LinearLayout) findViewById(R.id.ll_lv_and_title);
        et_content_problem = (EditText) findViewById(R.id.et_content_problem);
        iv_add_my_check = (ImageView) findViewById(R.id.iv_add_my_check);
        et_patyrol_location_new_patrol = (EditText) findViewById(R.id.et_patyrol_location_new_patrol);
        mAfv = (AddFileView) findViewById(R.id.afv);
        tv_title_check_add_patrol = (TextView) findViewById(R.id.tv_title_check_add_patrol);
        tv_item_patrol = (TextView) findViewById(R.id.tv_item_patrol);
        listView = ((MyListView) findViewById(R.id.lv_content_check_add_patrol));
        lv_my_check = ((MyListView) findViewById(R.id.lv_my_check));
        // Stays hidden until showBean or a chooser result supplies at least one item.
        ll_lv_and_title.setVisibility(View.GONE);
        mCustomMonomer = (EditText) findViewById(R.id.edit_custom_monomer);
        // The location, monomer and description fields and the two rows are disabled so the record
        // cannot be edited here.
        et_patyrol_location_new_patrol.setEnabled(false);
        mCustomMonomer.setEnabled(false);
        et_content_problem.setEnabled(false);
        ll_patrol_ietm_add_record.setEnabled(false);
        ll_content_problem_add_record.setEnabled(false);
    }

    private void setListener() {
        callBack = new MyCallBack<SccNodeNameEntity>() {
            @Override
            public void onMySucess(SccNodeNameEntity result) {
                loadSuccess();
                int errcode = result.getErrcode();
                SccNodeNameEntity.MsgBean msg = result.getMsg();

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败：" + msg);
                loadNoData();
            }

        };
        // Starts with an empty file list; showAddFileView later replaces it with the question's
        // files.
        mAfv.setPicType(false, true, false, false);
        mAfv.setShipinType(false, true, false, false);
        mAfv.setYinpinType(false, true, false, false);
        mAfv.setVisibility(View.VISIBLE);
        mAfv.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
    }

    private void initData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        addSccQuestionBean.setProject_group_id(projectGroupId);
        // Without a bean, only the project group id is stored and the screen stays empty.
        if (bean == null) {
            return;
        }
        showBean();

    }

    private void showBean() {
        String custom_project_name = bean.getCustom_project_name();
        // A missing name is shown as an empty string.
        if (custom_project_name==null){
            custom_project_name = "";
        }
        mCustomMonomer.setText(custom_project_name);

        // A numeric id is kept as text, e.g. 42 becomes "42".
        safety_common_check_question_id = String.valueOf(bean.getSafety_common_check_question_id());

        List<SccDetailsEntity.MsgBean.QuestionListsBean.ItemListsBean> itemLists = bean.getItemLists();
        List<SccDetailsEntity.MsgBean.QuestionListsBean.OtherItemListsBean> mOtherItemLists = bean.getOtherItemLists();
        // The extra-items section is shown only when the list has entries. The adapter is created
        // once, and any later call only refreshes it.
        if (!mOtherItemLists.isEmpty()) {
            for (int j = 0; j < mOtherItemLists.size(); j++) {
                ACCOtherNodeBean accOtherNodeBean = new ACCOtherNodeBean(mOtherItemLists.get(j).getStatus()
                        , mOtherItemLists.get(j).getNode_name()
                        , mOtherItemLists.get(j).getQuestion_item_id());
                otherItemLists.add(accOtherNodeBean);
            }
            ll_record_my_chose.setVisibility(View.VISIBLE);
            if (otherAdapter == null) {
                otherAdapter = new OtherChoseAdapter();
                lv_my_check.setAdapter(otherAdapter);
            } else {
                otherAdapter.notifyDataSetChanged();
            }
        }
        // Each item keeps its server status in chose, so MyChoseAdapter shows the saved yes/no
        // answer.
        for (int i = 0; i < itemLists.size(); i++) {
            EditRecordBean editRecordBean = new EditRecordBean();
            editRecordBean.name = itemLists.get(i).getNode_name();
            editRecordBean.safety_common_check_node_id = itemLists.get(i).getQuestion_item_id();
            editRecordBean.chose = itemLists.get(i).getStatus();
            showDatas.add(editRecordBean);
        }
        // The item list and its title become visible only when there is at least one item.
        if (!showDatas.isEmpty()) {
            listView.setAdapter(new MyChoseAdapter());
            ll_lv_and_title.setVisibility(View.VISIBLE);
            ll_all_check_other.setVisibility(View.VISIBLE);
        }

        String project_ids_name = bean.getProject_ids_name();
        tv_item_patrol.setVisibility(View.VISIBLE);
        tv_item_patrol.setText(project_ids_name);
        tv_title_check_add_patrol.setText(bean.getNode_name());
        addSccQuestionBean.setProject_ids(bean.getProject_ids());
        addSccQuestionBean.setNode_id(String.valueOf(bean.getNode_id()));
        // The location is written only when it is non-empty; otherwise the field keeps its current
        // text.
        if (!bean.getLocation().isEmpty()){
        et_patyrol_location_new_patrol.setText(bean.getLocation());}
        et_content_problem.setText(bean.getQuestion_desc());
        addSccQuestionBean.setQuestion_desc(bean.getQuestion_desc());
        addSccQuestionBean.setSafety_common_check_id(safety_common_check_id);
        List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> questionMimes = bean.getQuestionMimes();
        if (!questionMimes.isEmpty()) {
            showAddFileView(questionMimes);
        }
    }

    /**
     * 回传函数的接收
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAfv.onActivityResult(requestCode, resultCode, data);
        // Result from the check-content chooser. It replaces datas and showDatas wholesale, resets
        // every chose to 0 so the new rows show no answer, and takes the node id from the returned
        // node_parent_id.
        if (GET_CONTENT_PATROL == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (datas.size() > 0) {
                    datas.clear();
                }
                // The "data" extra is expected to be a serialized list of NodeListsBean.
                datas.addAll((List<SccNodeNameEntity.MsgBean.NodeListsBean>) data.getSerializableExtra("data"));
                showDatas.clear();
                for (int i = 0; i < datas.size(); i++) {
                    EditRecordBean editRecordBean = new EditRecordBean();
                    editRecordBean.name = datas.get(i).getNode_name();
                    editRecordBean.safety_common_check_node_id = datas.get(i).getSafety_common_check_code_id();
                    editRecordBean.chose = 0;
                    showDatas.add(editRecordBean);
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

        }

        // Request code 5 returns the selected project id
        // and name, which become the project_ids and the visible project text.
        if (5 == requestCode && resultCode == RESULT_OK) {
            String projectId = data.getStringExtra("id");
            String projectName = data.getStringExtra("name");
            UtilLog.d("数据  recive", projectId + "=====  " + projectName);
            addSccQuestionBean.setProject_ids(projectId);
            tv_item_patrol.setVisibility(View.VISIBLE);
            tv_item_patrol.setText(projectName);
        }
    }

    /**
     * Hands safety_common_check_id back to the caller with RESULT_OK and closes the screen.
     */
    private void backData(String safety_common_check_id) {
        if (recordPollingEntity != null) {
            Intent data = new Intent();
            data.putExtra("safety_common_check_id", safety_common_check_id);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

    /**
     * Rows for showDatas, labelled as "1.name", "2.name" and so on. chose 1 checks "yes", 2 checks
     * "no", and 0 checks neither. The buttons are disabled.
     */
    class MyChoseAdapter extends MyBaseAdapter {

        private LayoutInflater inflate;

        public MyChoseAdapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return showDatas.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            convertView = inflate.inflate(R.layout.item_lv_back_select, null);
            ViewHolder holder = new ViewHolder(convertView);
            holder.mTv.setText(((position + 1) + ".") + showDatas.get(position).name);
            if (showDatas.get(position).chose == 1) {
                holder.mRb_yes.setChecked(true);
                NodeChoseEntity nodeChoseEntity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 1, showDatas.get(position).name);
                choseEntities.add(nodeChoseEntity);
            } else if (showDatas.get(position).chose == 2) {
                holder.mRb_no.setChecked(true);
                NodeChoseEntity nodeChoseEntity = new NodeChoseEntity(showDatas.get(position).safety_common_check_node_id, 2, showDatas.get(position).name);
                choseEntities.add(nodeChoseEntity);
            }
            holder.mRb_no.setEnabled(false);
            holder.mRb_yes.setEnabled(false);
            return convertView;
        }

        class ViewHolder {
            private TextView mTv;
            private RadioGroup mRg;
            private RadioButton mRb_yes;
            private RadioButton mRb_no;

            public ViewHolder(View view) {
                mTv = (TextView) view.findViewById(R.id.tv_title_add_record);
                mRg = (RadioGroup) view.findViewById(R.id.rg_add_record);
                mRb_yes = (RadioButton) view.findViewById(R.id.rb_yes_add_record);
                mRb_no = (RadioButton) view.findViewById(R.id.rb_no_add_record);
            }
        }
    }

    private void showAddFileView(List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> questionMimes) {
        // Drops every attachment whose mime does not start with "http". The --i step re-examines
        // the element that shifts into the removed slot. Example: for [http-a, local-b, http-c], b
        // is removed at i=1, i goes back to 0, and the next pass checks c at index 1.
        for (int i = 0; i < questionMimes.size(); i++) {
            if (!questionMimes.get(i).getMime().startsWith("http")) {
                questionMimes.remove(i);
                --i;
            }
        }
        // The file view is replaced only when at least one http attachment remains.
        if (Util.isListNotNull(questionMimes)) {
            List<DefineFile> list = new ArrayList<>();
            for (int i = 0; i < questionMimes.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean bean = questionMimes.get(i);
                if (Util.getFileType(bean.getMime()) == 1) {
                } else if (Util.getFileType(bean.getMime()) == 2) {
                } else if (Util.getFileType(bean.getMime()) == 3) {
                }
                DefineFile file = new DefineFile();
                file.mime = bean.getMime();
                file.name = bean.getName();
                // The numeric mime id is stored as text, e.g. 7 becomes "7".
                file.fileId = String.valueOf(bean.getQuestion_mime_id());


                list.add(file);
            }
            mAfv.setDataType(this, list, true, true, true);
        }

    }

}
