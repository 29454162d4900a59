package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddAlterRecordBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AlterChoseBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全巡查问题的整改：查看问题内容，填写整改结果、上传附件并选择整改项后提交。
 */
public class AlterPatrolRecordActivity extends BaseActivity {


    private LinearLayout ll_content_problem_add_record;
    private MyListView lv_content_check_add_patrol;
    private Button bt_ok;
    private LinearLayout ll_other_chose;
    private ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_alter_record);
        setBaseTitle("确定整改内容");
        // bindIntent must run first because bindViews reads check_process and states, and initData
        // reads bean as well. bindViews must come before bindListenter and initData, which use the
        // views it looks up.
        bindIntent();
        bindViews();
        bindListenter();
        initData();
    }

    private void initData() {
        tv_custom_monomer_name.setText(bean.getCustom_project_name());
        tv_title_check_add_patrol.setText(bean.getNode_name());
        tv_item_patrol.setText(bean.getProject_ids_name());
        et_patyrol_location_new_patrol.setText(bean.getLocation());
        et_content_problem.setText(bean.getQuestion_desc());
        List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> question_mime_lists = bean
                .getQuestionMimes();
        List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean.RectificationMimesBean> mimesBeans = null;
        List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean> unitLists = null;
        List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean> rectificationLists = bean.getRectificationLists();
        if (rectificationLists != null && bean.getRectificationLists().size() > 0) {
            List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean> rectificationListsBean = bean.getRectificationLists();
            if (rectificationListsBean != null && rectificationListsBean.size() > 0) {
                for (int i = 0; i < rectificationListsBean.size(); i++) {
                    // 当前登录单位自己的整改结果和附件
                    if (unit.equals("" + rectificationListsBean.get(i).getRectification_unit())) {
                        mimesBeans = rectificationListsBean.get(i).getRectificationMimes();
                        et_rectification_result.setText(rectificationListsBean.get(i).getRectification_result());
                    }
                }
            }
            // If this unit has files, they are shown, editable or not depending on the state. If
            // it has none, an empty editable picker appears only when both states and
            // check_process are "2"; otherwise the picker is hidden.
            if (mimesBeans != null && mimesBeans.size() > 0) {
                showAddFileViewunit(mimesBeans);
            } else {
                if (states.equals("2") && check_process.equals("2")) {
                    afv_rectification_result.setVisibility(View.VISIBLE);
                    afv_rectification_result.setShowFujian(true);
                    afv_rectification_result.setDellDetFujian(true);
                    afv_rectification_result.setPicType(true, true, false, false);
                    afv_rectification_result.setShipinType(true, true, false, false);
                    afv_rectification_result.setYinpinType(true, true, false, false);
                    afv_rectification_result.setDataType(AlterPatrolRecordActivity.this, new ArrayList<DefineFile>(),
                            true, true, true);
                    bt_ok.setFocusable(true);
                    afv_rectification_result.setShowFujian(true);
                    bt_ok.setVisibility(View.VISIBLE);
                } else {
                    afv_rectification_result.setVisibility(View.GONE);
                }
            }
            unitLists = rectificationListsBean;
        } else {
            // With no rectification entries at all, the same rule applies: an empty editable
            // picker in the editable state, otherwise no picker.
            if (states.equals("2") && check_process.equals("2")) {
                afv_rectification_result.setPicType(true, true, false, false);
                afv_rectification_result.setShipinType(true, true, false, false);
                afv_rectification_result.setYinpinType(true, true, false, false);
                afv_rectification_result.setVisibility(View.VISIBLE);
                afv_rectification_result.setDataType(AlterPatrolRecordActivity.this, new ArrayList<DefineFile>(),
                        true, true, true);
                bt_ok.setFocusable(true);
                afv_rectification_result.setShowFujian(true);
                afv_rectification_result.setDellDetFujian(true);
                afv_rectification_result.setDellDetFujian(true);
                bt_ok.setVisibility(View.VISIBLE);
            } else {
                afv_rectification_result.setVisibility(View.GONE);
            }
        }

        // itemListdatas is filled in the same order as itemLists, with one entry per item, because
        // the adapter writes each row's choice to itemListdatas.get(position). Both lists must
        // keep the same size and order.
        itemLists = bean.getItemLists();
        if (itemLists.size() > 0) {
            for (int i = 0; i < itemLists.size(); i++) {
                AlterChoseBean alterChoseBean = new AlterChoseBean();
                alterChoseBean.setQuestion_item_id(itemLists.get(i).getQuestion_item_id());
                itemListdatas.add(alterChoseBean);
            }
            lv_content_check_add_patrol.setAdapter(new MyChoseAdapter());
        }

        if (unitLists != null && unitLists.size() != 0) {
            String rectification_unit_name = unitLists.get(0).getRectification_unit_name();
            for (int i = 1; i < unitLists.size(); i++) {
                rectification_unit_name = "," + unitLists.get(i).getRectification_unit_name();
            }
            tv_start.setText(rectification_unit_name);
        }


        //提交单位为当前登录的单位
        tv_sumbit.setText(SpUtils.getInstance(context).getString("unit_name", ""));
        //问题照片
        showAddFileView(question_mime_lists);
        tv_start.setText(insert_unit_name);
        //其他单位的选项
        otherItemListsBeans = bean.getOtherItemLists();
        // otherItemLists, itemListdatas_other and otherItemListsBeans are parallel lists indexed
        // by row position. OtherChoseAdapter reads the first and third and writes into the second,
        // so they must be filled together.
        if (otherItemListsBeans != null && !otherItemListsBeans.isEmpty()) {
            for (int i = 0; i < otherItemListsBeans.size(); i++) {
                ACCOtherNodeBean otherNodeBean = new ACCOtherNodeBean(otherItemListsBeans.get(i).getStatus(),
                        otherItemListsBeans.get(i).getNode_name(), 0);
                otherItemLists.add(otherNodeBean);
                AlterChoseBean alterChoseBean = new AlterChoseBean();
                alterChoseBean.setQuestion_item_id(otherItemListsBeans.get(i).getQuestion_item_id());
                itemListdatas_other.add(alterChoseBean);
            }
            otherAdapter = new OtherChoseAdapter();
            lv_my_check.setAdapter(otherAdapter);
            ll_other_chose.setVisibility(View.VISIBLE);
            ll_record_my_chose.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Lists the items assigned to other units. Row i reads otherItemLists and otherItemListsBeans
     * and writes the user's choice into itemListdatas_other.get(i).
     */
    class OtherChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(final int position, View contentView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing contentView, so each
            // CheckBox carries only this position's listener and checked state and cannot inherit
            // another row's.
            View itemView = inflate.inflate(R.layout.item_lv_alter_record_back_select, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            viewHolder.tv_title_add_record.setText((position + 1) + "." + otherItemListsBeans.get(position)
                    .getNode_name());
            // The row depends on the item's status. Anything but 3 gives an open checkbox: checked
            // writes 3, unchecked writes 2. Status 3 owned by this unit starts checked. Status 3
            // owned by another unit is stored as 4 and shows that unit's name in place of the
            // checkbox.
            if (otherItemLists.get(position).getStatus() != 3) {
                {
                    viewHolder.tv_open.setVisibility(View.GONE);
                    viewHolder.mTv.setVisibility(View.INVISIBLE);
                    viewHolder.mRb_yes.setChecked(itemListdatas_other.get(position).getStatus() == 3);
                    viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                buttonView.setChecked(true);
                                itemListdatas_other.get(position).setStatus(3);
                            } else {
                                buttonView.setChecked(false);
                                itemListdatas_other.get(position).setStatus(2);
                            }
                        }
                    });
                }
            } else {
                if (unit.equals("" + otherItemListsBeans.get(position).getRectification_unit())) {
                    viewHolder.tv_open.setVisibility(View.GONE);
                    viewHolder.mTv.setVisibility(View.INVISIBLE);
                    // The box is checked before its listener is attached, so no callback fires
                    // here; that is why the status is written directly.
                    if (itemListdatas_other.get(position).getStatus() != 2) {
                        itemListdatas_other.get(position).setStatus(3);
                    }
                    viewHolder.mRb_yes.setChecked(itemListdatas_other.get(position).getStatus() == 3);
                    viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                buttonView.setChecked(true);
                                itemListdatas_other.get(position).setStatus(3);
                            } else {
                                buttonView.setChecked(false);
                                itemListdatas_other.get(position).setStatus(2);
                            }
                        }
                    });
                } else {
                    // Status 4 marks a row this unit cannot change. addData sends other-unit rows
                    // only when their status is 3, so these rows are never sent.
                    itemListdatas_other.get(position).setStatus(4);
                    viewHolder.mRb_yes.setVisibility(View.GONE);
                    viewHolder.mTv.setText(otherItemListsBeans.get(position).getRectification_unit_name());
                }
            }
            return itemView;
        }

        class ViewHolder {
            private CheckBox mRb_yes;
            private TextView mTv;
            private TextView tv_title_add_record;
            private TextView tv_open;

            public ViewHolder(View inflate) {
                mTv = (TextView) inflate.findViewById(R.id.tv_unit_name);
                tv_title_add_record = (TextView) inflate.findViewById(R.id.tv_title_add_record);
                mRb_yes = (CheckBox) inflate
                        .findViewById(R.id.rb_yes_record);
                tv_open = (TextView) inflate.findViewById(R.id.tv_open);

            }

        }
    }


    /**
     * Shows the current unit's uploaded rectification files in afv_rectification_result. It is
     * editable only when both states and check_process are "2".
     */
    private void showAddFileViewunit(List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean.RectificationMimesBean> mime_list) {

        //只保留已上传到服务器(http)的文件
        for (int i = 0; i < mime_list.size(); i++) {
            if (!mime_list.get(i).getMime().startsWith("http")) {
                mime_list.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(mime_list)) {

            List<DefineFile> files = new ArrayList<>();
            boolean hasPic = false;
            boolean hasVideo = false;
            boolean hasAudio = false;
            for (int i = 0; i < mime_list.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean.RectificationMimesBean question_mime = mime_list.get(i);
                // A result of 1 sets hasPic, 2 sets hasVideo and 3 sets hasAudio. Any other value
                // only adds the file to the list.
                if (Util.getFileType(question_mime.getMime()) == 1) {
                    hasPic = true;
                } else if (Util.getFileType(question_mime.getMime()) == 2) {
                    hasVideo = true;
                } else if (Util.getFileType(question_mime.getMime()) == 3) {
                    hasAudio = true;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = question_mime.getMime();
                defineFile.name = question_mime.getName();
                defineFile.fileId = String.valueOf(question_mime.getQuestion_mime_id());
                files.add(defineFile);
            }

            //如果状态是2的话需要展现所有的 上传 附件按钮
            if (states.equals("2") && check_process.equals("2")) {
                afv_rectification_result.setShowFujian(true);
                afv_rectification_result.setDellDetFujian(true);
                afv_rectification_result.setPicType(true, true, false, false);
                afv_rectification_result.setShipinType(true, true, false, false);
                afv_rectification_result.setYinpinType(true, true, false, false);
                afv_rectification_result.setDataType(AlterPatrolRecordActivity.this, files, true, true, true);
                afv_rectification_result.setDellDetFujian(true);
                afv_rectification_result.setVisibility(View.VISIBLE);
                bt_ok.setFocusable(true); //确定按钮
                bt_ok.setVisibility(View.VISIBLE);
            } else {
                // Outside the editable state, existing files stay visible but deleting is turned
                // off.
                afv_rectification_result.setShowFujian(true);
                afv_rectification_result.setDellDetFujian(false);
                afv_rectification_result.setPicType(false, false, false, false);
                afv_rectification_result.setShipinType(false, false, false, false);
                afv_rectification_result.setYinpinType(false, false, false, false);
                afv_rectification_result.setVisibility(View.VISIBLE);
                afv_rectification_result.setDataType(AlterPatrolRecordActivity.this, files, true, true, true);
            }
        } else {
            if (states.equals("2") && check_process.equals("2")) {
                afv_rectification_result.setShowFujian(true);
                afv_rectification_result.setDellDetFujian(true);
                afv_rectification_result.setPicType(true, true, false, false);
                afv_rectification_result.setShipinType(true, true, false, false);
                afv_rectification_result.setYinpinType(true, true, false, false);
                afv_rectification_result.setVisibility(View.VISIBLE);
                afv_rectification_result.setDellDetFujian(true);
                afv_rectification_result.setDataType(AlterPatrolRecordActivity.this, new ArrayList<DefineFile>(), true, true, true);
                bt_ok.setFocusable(true);
                bt_ok.setVisibility(View.VISIBLE);
            } else {
                afv_rectification_result.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the problem's uploaded attachments in afv, or hides afv when none remain after
     * filtering.
     */
    private void showAddFileView(List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> mime_list) {

        //只保留已上传到服务器(http)的文件
        for (int i = 0; i < mime_list.size(); i++) {
            // Same in-place filter as in showAddFileViewunit. Local paths among the problem
            // attachments are dropped before display.
            if (!mime_list.get(i).getMime().startsWith("http")) {
                mime_list.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(mime_list)) {

            List<DefineFile> files = new ArrayList<>();
            boolean hasPic = false;
            boolean hasVideo = false;
            boolean hasAudio = false;
            for (int i = 0; i < mime_list.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean question_mime = mime_list.get(i);
                if (Util.getFileType(question_mime.getMime()) == 1) {
                    hasPic = true;
                } else if (Util.getFileType(question_mime.getMime()) == 2) {
                    hasVideo = true;
                } else if (Util.getFileType(question_mime.getMime()) == 3) {
                    hasAudio = true;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = question_mime.getMime();
                defineFile.name = question_mime.getName();
                defineFile.fileId = String.valueOf(question_mime.getQuestion_mime_id());
                files.add(defineFile);
            }

            // Shown whenever the problem has uploaded files, even after bindViews hid this view in
            // the read-only state.
            afv.setVisibility(View.VISIBLE);
            afv.setPicType(false, true, false, false);
            afv.setShipinType(false, true, false, false);
            afv.setYinpinType(false, true, false, false);
            // Unlike the rectification picker, the kind flags passed here reflect which kinds
            // actually occur among the files.
            afv.setDataType(AlterPatrolRecordActivity.this, files, hasPic, hasVideo, hasAudio);
        } else {
            afv.setVisibility(View.GONE);
        }
    }


    /**
     * Lists this problem's own items. Row i reads itemLists and writes the user's choice into
     * itemListdatas.get(i).
     */
    class MyChoseAdapter extends MyBaseAdapter {
        private LayoutInflater inflate;

        {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getNum() {
            return itemLists.size();
        }

        @Override
        public View getContenView(final int position, View contentView, ViewGroup parent) {
            View itemView = inflate.inflate(R.layout.item_lv_alter_record_back_select, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            viewHolder.tv_title_add_record.setText((position + 1) + "." + itemLists.get(position)
                    .getNode_name());
            // Same status rules as OtherChoseAdapter, applied to this problem's own items and
            // written into itemListdatas.
            if (itemLists.get(position).getStatus() != 3) {
                {
                    viewHolder.tv_open.setVisibility(View.GONE);
                    viewHolder.mTv.setVisibility(View.INVISIBLE);
                    viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                buttonView.setChecked(true);
                                itemListdatas.get(position).setStatus(3);
                            } else {
                                buttonView.setChecked(false);
                                itemListdatas.get(position).setStatus(2);
                            }
                        }
                    });
                }
            } else {
                if (unit.equals("" + itemLists.get(position).getRectification_unit())) {
                    viewHolder.tv_open.setVisibility(View.GONE);
                    viewHolder.mTv.setVisibility(View.INVISIBLE);
                    viewHolder.mRb_yes.setChecked(true);
                    itemListdatas.get(position).setStatus(3);
                    viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                buttonView.setChecked(true);
                                itemListdatas.get(position).setStatus(3);
                            } else {
                                buttonView.setChecked(false);
                                itemListdatas.get(position).setStatus(2);
                            }
                        }
                    });
                } else {
                    // addData drops status 4 from the own-item list and sends every other status.
                    itemListdatas.get(position).setStatus(4);
                    viewHolder.mRb_yes.setVisibility(View.GONE);
                    viewHolder.mTv.setText(itemLists.get(position).getRectification_unit_name());
                }
            }
            return itemView;
        }

        class ViewHolder {
            private CheckBox mRb_yes;
            private TextView mTv;
            private TextView tv_title_add_record;
            private TextView tv_open;

            public ViewHolder(View inflate) {
                mTv = (TextView) inflate.findViewById(R.id.tv_unit_name);
                tv_title_add_record = (TextView) inflate.findViewById(R.id.tv_title_add_record);
                mRb_yes = (CheckBox) inflate
                        .findViewById(R.id.rb_yes_record);
                tv_open = (TextView) inflate.findViewById(R.id.tv_open);

            }

        }
    }

    private void bindIntent() {
        bean = (SccDetailsEntity.MsgBean.QuestionListsBean) getIntent().getSerializableExtra("bean");
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        check_process = getIntent().getStringExtra("check_process");
        states = getIntent().getStringExtra("states");
        insert_unit_name = getIntent().getStringExtra("insert_unit_name"); //隐患上报单位

    }

    private void bindListenter() {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        });
    }

    /**
     * 收集整改结果、附件和选中的整改项，然后提交
     */
    private void addData() {
        addAlterRecordBean.setSafety_common_check_question_id(safety_common_check_id);
        if (et_rectification_result.getText() != null) {
            String rectification_result = et_rectification_result.getText().toString();
            addAlterRecordBean.setRectification_result(rectification_result);
        }

        // These are the ids of already uploaded files the user removed in the picker. They are
        // sent as del_files.
        List<String> delListIds = afv_rectification_result.delListIds;
        List<Integer> listIds = new ArrayList<Integer>();
        if (delListIds != null && delListIds.size() > 0) {
            for (int i = 0; i < delListIds.size(); i++) {
                // Each id must be a decimal integer string such as "17". Anything else throws
                // NumberFormatException, and nothing is submitted.
                listIds.add(Integer.valueOf(delListIds.get(i)));
            }
        }

        // 收集要上传的本地文件
        List<File> files = new ArrayList<File>();
        List<DefineFile> yinpinLocalList = afv_rectification_result.getYinpinLocalList();
        List<DefineFile> shipinLocalList = afv_rectification_result.getShipinLocalList();
        List<DefineFile> picLocalList = afv_rectification_result.getPicLocalList();
        List<DefineFile> fujianLocalList = afv_rectification_result.getFujianLocalList();

        // Files are gathered as audio, then video, then pictures, then other attachments, and they
        // go into the "files" part in that order.
        for (int i = 0; i < yinpinLocalList.size(); i++) {
            File file = new File(yinpinLocalList.get(i).mime);
            files.add(file);
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            File file = new File(shipinLocalList.get(i).mime);
            files.add(file);
        }
        for (int i = 0; i < picLocalList.size(); i++) {
            File file = new File(picLocalList.get(i).mime);
            files.add(file);
        }
        for (int i = 0; i < fujianLocalList.size(); i++) {
            File file = new File(fujianLocalList.get(i).mime);
            files.add(file);
        }
        for (File file : files) {
            UtilLog.e("tag", "上传的路径" + file.getAbsolutePath());
        }

        //上传的附件
        if (files.size() > 0) {
            addAlterRecordBean.setFiles(files);
        }

        // Always set, possibly to an empty list, in which case alterNetData sends "[]".
        addAlterRecordBean.setDel_files(listIds);

        // 本单位的项：除状态4(其他单位负责)外都提交；其他单位的项：只提交勾选(状态3)的
        List<AlterChoseBean> transData = new ArrayList<AlterChoseBean>();
        // For example, own statuses [3, 4, 2] send the first and third items. Other-unit statuses
        // [3, 2] send only the first. An other-unit row the user never checks is not sent.
        for (int i = 0; i < itemListdatas.size(); i++) {
            if (itemListdatas.get(i).getStatus() != 4) {
                transData.add(itemListdatas.get(i));
            }
        }
        for (int i = 0; i < itemListdatas_other.size(); i++) {
            if (itemListdatas_other.get(i).getStatus() == 3) {
                transData.add(itemListdatas_other.get(i));
            }
        }
        addAlterRecordBean.setItemLists(transData);
        alterNetData();
    }

    /**
     * 提交整改结果，成功或失败后都关闭页面
     */
    private void alterNetData() {
        // A new RequestQueue is created on each submit.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        //判断是否能够联网
        if (addAlterRecordBean.canNet(context)) {
            Map<String, String> map = new HashMap<String, String>();
            // 问题清单ID
            map.put("safety_common_check_question_id", addAlterRecordBean.getSafety_common_check_question_id());
            // 问题清单列表（json字符串）
            if (addAlterRecordBean.getItemLists() != null) {
                // The form value is the list's toString, so the JSON shape depends on
                // AlterChoseBean.toString. An empty list gives "[]", the same as the null branch.
                map.put("itemLists", addAlterRecordBean.getItemLists().toString());
            } else {
                map.put("itemLists", "[]");
            }
            // 整改结果描述
            if (addAlterRecordBean.getRectification_result() != null) {
                // The key is omitted entirely when no result text was collected.
                map.put("rectification_result", addAlterRecordBean.getRectification_result());
            }
            // 删除的文件列表
            if (addAlterRecordBean.getDel_files() != null && addAlterRecordBean.getDel_files().size() > 0) {
                // List<Integer>.toString gives an array-shaped string. For example, ids 5 and 9
                // are sent as "[5, 9]".
                map.put("del_files", addAlterRecordBean.getDel_files().toString());
            } else {
                map.put("del_files", "[]");
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在保存");
            dialog.show();

            MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addSccRectificationResult,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a transport error the page stays open with its input intact. Only
                            // the response listener calls finish.
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        }
                    }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    dialog.dismiss();


                    UtilLog.e("tag", "返回的结果" + response.toString());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        // getString also accepts a numeric errcode and returns it as text, so both
                        // 200 and "200" match.
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "上传成功", true);
                            JSONObject jsonMsg = new JSONObject(msg);
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                    } catch (Exception e) {

                    }

                    // finish runs for every response: a success, a non-200 errcode, or a body that
                    // fails to parse, since that exception is swallowed above.
                    finish();
                }
            }, "files", addAlterRecordBean.getFiles(), map) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The stored token is sent as the Authorization header for this request.
                    headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
                    return headers;
                }
            };
            requestQueue.add(multipartRequest);
        }
    }

    private TextView tv_custom_monomer_name;
    private TextView tv_title_check_add_patrol;
    private LinearLayout ll_patrol_ietm_add_record;
    private TextView tv_item_patrol;
    private LinearLayout ll_patrol_location_new_patrol;
    private EditText et_patyrol_location_new_patrol;
    private EditText et_content_problem;
    private AddFileView afv_rectification_result;
    private EditText et_rectification_result;
    private AddFileView afv;
    private LinearLayout ll_record_my_chose;
    private MyListView lv_my_check;
    private TextView tv_start;
    private TextView tv_sumbit;
    private LinearLayout ll_lv_and_title;


    private void bindViews() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        scroll_view.smoothScrollTo(0, 0);
        ll_content_problem_add_record = (LinearLayout) findViewById(R.id.ll_content_problem_add_record);
        ll_lv_and_title = (LinearLayout) findViewById(R.id.ll_lv_and_title);
        tv_title_check_add_patrol = (TextView) findViewById(R.id.tv_title_check_add_patrol);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
        tv_custom_monomer_name = (TextView) findViewById(R.id.tv_custom_monomer_name);
        lv_content_check_add_patrol = (MyListView) findViewById(R.id.lv_content_check_add_patrol);
        ll_patrol_ietm_add_record = (LinearLayout) findViewById(R.id.ll_patrol_ietm_add_record);
        tv_item_patrol = (TextView) findViewById(R.id.tv_item_patrol);
        ll_patrol_location_new_patrol = (LinearLayout) findViewById(R.id.ll_patrol_location_new_patrol);
        et_patyrol_location_new_patrol = (EditText) findViewById(R.id.et_patyrol_location_new_patrol);
        et_content_problem = (EditText) findViewById(R.id.et_content_problem);
        afv_rectification_result = (AddFileView) findViewById(R.id.afv_rectification_result);
        et_rectification_result = (EditText) findViewById(R.id.et_rectification_result);
        afv = (AddFileView) findViewById(R.id.afv);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        ll_other_chose = (LinearLayout) findViewById(R.id.ll_other_chose);
        ll_record_my_chose = (LinearLayout) findViewById(R.id.ll_record_my_chose);
        lv_my_check = (MyListView) findViewById(R.id.lv_my_check);


        // 非待整改状态时只能查看
        if (!(check_process.equals("2") && states.equals("2"))) {
            bt_ok.setVisibility(View.GONE);
            afv.setVisibility(View.GONE);
            et_content_problem.setFocusable(false);
            et_patyrol_location_new_patrol.setFocusable(false);
            et_rectification_result.setFocusable(false);
            lv_content_check_add_patrol.setFocusable(false);
            ll_lv_and_title.setFocusable(false);
        }
    }

    private List<SccDetailsEntity.MsgBean.QuestionListsBean.ItemListsBean> itemLists;
    /**
     * Replaced in bindIntent by the "bean" extra.
     */
    SccDetailsEntity.MsgBean.QuestionListsBean bean = new SccDetailsEntity.MsgBean.QuestionListsBean();
    private List<AlterChoseBean> itemListdatas = new ArrayList<>();
    private AddAlterRecordBean addAlterRecordBean = new AddAlterRecordBean();
    private String safety_common_check_id = "";
    /**
     * The logged-in unit's id as text. Items and rectification entries are matched to it by string
     * comparison.
     */
    String unit = SpUtils.getInstance(context).getString("unit_id", "");
    private String check_process = "0";
    private String states = "0";
    private String insert_unit_name = "";
    List<SccDetailsEntity.MsgBean.QuestionListsBean.OtherItemListsBean> otherItemListsBeans;
    private OtherChoseAdapter otherAdapter;
    private List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();
    private List<AlterChoseBean> itemListdatas_other = new ArrayList<AlterChoseBean>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go only to the rectification picker; the problem attachment view never
        // receives them.
        afv_rectification_result.onActivityResult(requestCode, resultCode, data);
    }
}
