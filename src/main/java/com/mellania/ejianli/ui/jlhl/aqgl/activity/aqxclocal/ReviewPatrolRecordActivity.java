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
 * 安全巡查复查整改
 */
public class ReviewPatrolRecordActivity extends BaseActivity {


    private LinearLayout ll_content_problem_add_record;
	private LinearLayout ll_lv_and_title;
    private TextView tv_title_check_add_patrol,tv_start,tv_sumbit;
    private MyListView lv_content_check_add_patrol;
    private LinearLayout ll_patrol_ietm_add_record;
    private TextView tv_item_patrol;
    private LinearLayout ll_patrol_location_new_patrol;
    private EditText et_patyrol_location_new_patrol;
    private EditText et_content_problem;
    private EditText et_rectification_result;
    private AddFileView afv;
    private Button bt_ok;
    private MyListView lv_images;
    private LinearLayout ll_record_my_chose;
    private LinearLayout ll_other_chose;
    private MyListView lv_my_check;
    private AddFileView afv_rectification_result;
    private TextView mCustomMonomerName;
    SccDetailsEntity.MsgBean.QuestionListsBean bean =new SccDetailsEntity.MsgBean.QuestionListsBean();
    private List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean> rectificationLists;
    private List<SccDetailsEntity.MsgBean.QuestionListsBean.ItemListsBean> itemLists;
    private List<AlterChoseBean> itemListdatas=new ArrayList<>();

    private List<AlterChoseBean> itemListdatas_other=new ArrayList<>();
    private AddAlterRecordBean addAlterRecordBean=new AddAlterRecordBean();
    private String safety_common_check_id="";
    private String  check_process ="0";
    private String insert_unit_name ="0";
    private String  states ="0";
    private List<ACCOtherNodeBean> otherItemLists = new ArrayList<>();
    List<SccDetailsEntity.MsgBean.QuestionListsBean.OtherItemListsBean> otherItemListsBeans;
    private ScrollView scroll_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_review_record);
        setBaseTitle("整改情况");
        // This order matters. The intent must be read before initData uses bean, and the views
        // must be bound before the listener and data calls touch them.
        bindIntent();
        bindViews();
        bindListenter();
        initData();
    }

	private void initData() {

        mCustomMonomerName.setText(bean.getCustom_project_name());

        tv_title_check_add_patrol.setText(bean.getNode_name());
        tv_item_patrol.setText(bean.getProject_ids_name());
        et_patyrol_location_new_patrol.setText(bean.getLocation());
        et_content_problem.setText(bean.getQuestion_desc());
        List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> questionMimes = bean.getQuestionMimes();
        rectificationLists = bean.getRectificationLists();
        if(rectificationLists!=null&&rectificationLists.size()>0){
            ImageAdapter adapter=new ImageAdapter();
            lv_images.setAdapter(adapter);
        }else {
            lv_images.setVisibility(View.GONE);
        }
        itemLists = bean.getItemLists();

        // getItemLists must not be null. An empty list leaves the list view without an adapter.
        if(itemLists.size()>0){
            // itemListdatas is filled in the same order as itemLists, so adapter position N and
            // entry N refer to the same item; the checkbox listener relies on this when it writes
            // a status.
            for (int i=0;i<itemLists.size();i++){
                AlterChoseBean choseBean1 = new AlterChoseBean();
                choseBean1.setQuestion_item_id(itemLists.get(i).getQuestion_item_id());
                itemListdatas.add(choseBean1);
            }

            MyChoseAdapter myChoseAdapter=new MyChoseAdapter();
            lv_content_check_add_patrol.setAdapter(myChoseAdapter);

        }
        // insert_unit_name comes from the intent extra, so the extra must be supplied. Leaving the
        // name as "0" keeps the layout's default start text.
        if (!insert_unit_name .equals("0")){
            tv_start.setText(insert_unit_name);
        }
        tv_sumbit.setText(SpUtils.getInstance(context).getString("unit_name",""));

		// This also drops the question's non-http files from bean's own list.
		showAddFileView(questionMimes);

        //其他节点
        otherItemListsBeans = bean.getOtherItemLists();
        if(otherItemListsBeans!=null&&!otherItemListsBeans.isEmpty()) {
            for (int i = 0; i < otherItemListsBeans.size(); i++) {
                // otherItemLists, itemListdatas_other and otherItemListsBeans stay index-aligned.
                // OtherChoseAdapter reads its title from one, its status from another, and writes
                // into the third.
                ACCOtherNodeBean accOtherNodeBean = new ACCOtherNodeBean(otherItemListsBeans.get(i).getStatus(),otherItemListsBeans.get(i).getNode_name(),0);
                AlterChoseBean choseBean1 = new AlterChoseBean();
                itemListdatas_other.add(choseBean1);
                choseBean1.setQuestion_item_id(otherItemListsBeans.get(i).getQuestion_item_id());
                otherItemLists.add(accOtherNodeBean);
            }
            otherAdapter = new OtherChoseAdapter();
            lv_my_check.setAdapter(otherAdapter);
            ll_other_chose.setVisibility(View.VISIBLE);
            ll_record_my_chose.setVisibility(View.VISIBLE);
        }
	}
	private OtherChoseAdapter otherAdapter;
	private void bindIntent() {
        // The "bean" extra must be present, since initData calls its getters without a null check.
        bean= (SccDetailsEntity.MsgBean.QuestionListsBean)getIntent().getSerializableExtra("bean");
        safety_common_check_id  = getIntent().getStringExtra("safety_common_check_id");
        check_process  = getIntent().getStringExtra("check_process");
        insert_unit_name  = getIntent().getStringExtra("insert_unit_name");
        states  = getIntent().getStringExtra("states");
    }


    private void bindListenter(){
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        });
    }

    private void addData(){
        addAlterRecordBean.setSafety_common_check_question_id(safety_common_check_id);
        // The result text is stored whenever the field has an Editable, including an empty string,
        // so rectification_result is normally sent.
        if(et_rectification_result.getText()!=null){
            String string = et_rectification_result.getText().toString();
            addAlterRecordBean.setRectification_result(string);
        }



        //获取要删除的文件
        List<DefineFile> yinpinDeleteNetList = afv.getYinpinDeleteNetList();
        List<DefineFile> picDeleteNetList = afv.getPicDeleteNetList();
        List<DefineFile> picDeleteNetList1 = afv.getPicDeleteNetList();
        //获取id集合
        List<Integer> files_del_id = new ArrayList<>();
        // Deletions are taken from the question's file view, while new uploads below come from the
        // rectification file view.
        if(yinpinDeleteNetList!=null&&yinpinDeleteNetList.size()>0){
            for (int i=0;i<yinpinDeleteNetList.size();i++){
                // Each fileId must be an integer string, e.g. "42" becomes 42; any other text
                // makes Integer.valueOf throw before the request is built.
                int deleteId =Integer.valueOf(yinpinDeleteNetList.get(i).fileId);
                files_del_id.add(deleteId);
            }
        }
        if(picDeleteNetList!=null&&picDeleteNetList.size()>0){
            for (int i=0;i<picDeleteNetList.size();i++){
                int deleteId =Integer.valueOf(picDeleteNetList.get(i).fileId);
                files_del_id.add(deleteId);
            }
        }
        if(picDeleteNetList1!=null&&picDeleteNetList1.size()>0){
            for (int i=0;i<picDeleteNetList1.size();i++){
                int deleteId =Integer.valueOf(picDeleteNetList1.get(i).fileId);
                files_del_id.add(deleteId);
            }
        }


        //设置要增加的文件
        List<File> files = new ArrayList<>();
        List<DefineFile> yinpinLocalList = new ArrayList<>();
        List<DefineFile> shipinLocalList = new ArrayList<>();
        List<DefineFile> picLocalList = new ArrayList<>();
        if (afv_rectification_result != null) {
            yinpinLocalList = afv_rectification_result.getYinpinLocalList();
            shipinLocalList = afv_rectification_result.getShipinLocalList();
            picLocalList = afv_rectification_result.getPicLocalList();
        }
        // This screen's layout has no rectification file view, so afv_rectification_result stays
        // null, the local lists stay empty and no picked file is uploaded.
        for (int i=0;i<yinpinLocalList.size();i++){
            File file = new File(yinpinLocalList.get(i).mime);
            files.add(file);
        }
        for (int i=0;i<shipinLocalList.size();i++){
            File file = new File(shipinLocalList.get(i).mime);
            files.add(file);
        }
        for (int i=0;i<picLocalList.size();i++){
            File file = new File(picLocalList.get(i).mime);
            files.add(file);
        }

        for (File file:files){
            UtilLog.e("tag","上传的路径"+file.getAbsolutePath());
        }

        // files is set only when something was picked, so an empty pick leaves the bean's files as
        // they were; del_files below is always set, even when empty.
        if (files.size()>0){
            addAlterRecordBean.setFiles(files);
        }

        addAlterRecordBean.setDel_files(files_del_id);

        // Only entries at status 3 are sent. A checkbox toggled back sets 2 and drops the item
        // from the request.
        List<AlterChoseBean> list = new ArrayList<>();
        for(int i=0;i<itemListdatas.size();i++){
            if (itemListdatas.get(i).getStatus()==3){
                list.add(itemListdatas.get(i));
            }
        }
        for(int i=0;i<itemListdatas_other.size();i++){
            if (itemListdatas_other.get(i).getStatus()==3){
                list.add(itemListdatas_other.get(i));
            }
        }
        addAlterRecordBean.setItemLists(list);
        alterNetData();
    }

    private void alterNetData() {
        // Each submit creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // If canNet rejects the bean, no dialog is shown and nothing is sent.
        if(addAlterRecordBean.canNet(context)){
            Map<String, String> params = new HashMap<String, String>();

            params.put("safety_common_check_question_id",addAlterRecordBean.getSafety_common_check_question_id());
            if (addAlterRecordBean.getItemLists()!=null){
                // The list goes out as its toString text, so the server sees whatever
                // AlterChoseBean.toString produces, wrapped by the list as "[a, b]".
                params.put("itemLists",addAlterRecordBean.getItemLists().toString());
            }else {
                params.put("itemLists","[]");
            }
            if (addAlterRecordBean.getRectification_result()!=null){
                params.put("rectification_result",addAlterRecordBean.getRectification_result());
            }

            if (addAlterRecordBean.getDel_files()!=null&&addAlterRecordBean.getDel_files().size()>0){
                // A List<Integer> prints in JSON array form, e.g. IDs 12 and 15 give "[12, 15]";
                // the empty case sends "[]" explicitly, so the field is always present.
                params.put("del_files",addAlterRecordBean.getDel_files().toString());
            }else {
                params.put("del_files","[]");
            }

            MultipartRequest multipartRequest;
            // Both listeners dismiss this dialog, so it never outlives a finished request.
            final Dialog dialog = Util.createProgressDialog(context,"正在保存");
            dialog.show();
            multipartRequest = new MultipartRequest(ConstantUtils.addSccRectificationResult, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    dialog.dismiss();
                    UtilLog.e("tag","返回的结果"+response.toString());
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        // Both fields are read with getString, so a numeric errcode of 200 also
                        // matches "200". A missing field throws, which the catch below swallows.
                        String errcode = object.getString("errcode");
                        String msg = object.getString("msg");
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "上传成功", true);
                            // msg must itself be a JSON object on success. If it is not, the
                            // exception is swallowed after the success toast has been shown.
                            JSONObject jsonObject = new JSONObject(msg);
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                    } catch (Exception e) {

                    }
                    // Any server reply closes the screen, whether errcode is 200 or not. A network
                    // error keeps it open, so the user can retry.
                    finish();
                }
            }, "files", addAlterRecordBean.getFiles(), params) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The stored token goes into the Authorization header as is, with no scheme
                    // prefix added.
                    String accessToken = (String) SpUtils.getInstance(context).get("token", null);
                    // 将令牌放到请求消息头
                    headers.put("Authorization", accessToken);
                    return headers;
                }
            };
            queue.add(multipartRequest);
        }
    }

    private void bindViews(){
        scroll_view = ((ScrollView) findViewById(R.id.scroll_view));
        // This starts the page at the top even if child lists take focus. The read-only lists and
        // field below are made unfocusable for the same reason.
        scroll_view.smoothScrollTo(0,0);
        ll_content_problem_add_record = (LinearLayout) findViewById(R.id.ll_content_problem_add_record);
        ll_lv_and_title = ((LinearLayout) findViewById(R.id.ll_lv_and_title));
        tv_title_check_add_patrol = ((TextView) findViewById(R.id.tv_title_check_add_patrol));
        tv_start =  findViewById(R.id.tv_start);
        tv_sumbit =  findViewById(R.id.tv_sumbit);
        lv_content_check_add_patrol = ((MyListView) findViewById(R.id.lv_content_check_add_patrol));
        ll_patrol_ietm_add_record = ((LinearLayout) findViewById(R.id.ll_patrol_ietm_add_record));
        tv_item_patrol = ((TextView) findViewById(R.id.tv_item_patrol));
        ll_patrol_location_new_patrol = ((LinearLayout) findViewById(R.id.ll_patrol_location_new_patrol));
        et_patyrol_location_new_patrol = ((EditText) findViewById(R.id.et_patyrol_location_new_patrol));
        et_content_problem =  findViewById(R.id.et_content_problem);
        et_content_problem.setFocusable(false);
        et_rectification_result = ((EditText) findViewById(R.id.et_rectification_result));
        afv = ((AddFileView) findViewById(R.id.afv));
        bt_ok = ((Button) findViewById(R.id.bt_ok));
        // The submit button starts hidden; addData is reached only through its click.
        bt_ok.setVisibility(View.GONE);
        lv_images = ((MyListView) findViewById(R.id.lv_images));
        lv_images.setFocusable(false);
        lv_content_check_add_patrol.setFocusable(false);
        ll_record_my_chose = ((LinearLayout) findViewById(R.id.ll_record_my_chose));
        ll_other_chose = ((LinearLayout) findViewById(R.id.ll_other_chose));
        lv_my_check = ((MyListView) findViewById(R.id.lv_my_check));
        mCustomMonomerName = (TextView) findViewById(R.id.tv_custom_monomer_name);
    }

    /**
     * Lists the question's existing network files in afv. Types 1, 2 and 3 turn on the video,
     * audio and picture sections, and any other type turns on the attachment section. An empty
     * list hides the view.
     */
    private void showAddFileView(List<SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean> stepMime) {

        //不是网络地址的文件去掉

        for (int i =0;i<stepMime.size();i++){
            // Removing shifts the next element into index i, so i is stepped back to recheck it.
            // For [http a, b, c, http d], b is removed at 1, c then moves to 1 and is removed, and
            // d is kept. The caller's list is changed in place, and it must not be null.
            if (!stepMime.get(i).getMime().startsWith("http")){
                stepMime.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(stepMime)){
            List<DefineFile> startCheckPlanList = new ArrayList<>();
            boolean isOtherType = false;
            boolean isShow_shipin = false;
            boolean isShow_yinpin = false;
            boolean isShow_tupian = false;
            for (int i = 0; i < stepMime.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.QuestionMimesBean beanList = stepMime.get(i);
                if (Util.getFileType(beanList.getMime()) == 1) {
                    isShow_shipin = true;
                }else if (Util.getFileType(beanList.getMime()) == 2) {


                    isShow_yinpin = true;

                }else if (Util.getFileType(beanList.getMime()) == 3) {
                    isShow_tupian = true;

                }else {
                    isOtherType = true;
                }

                DefineFile defineFile = new DefineFile();
                defineFile.mime = beanList.getMime();
                defineFile.name = beanList.getName();
                defineFile.fileId= String.valueOf(beanList.getQuestion_mime_id());;

                startCheckPlanList.add(defineFile);
            }
            afv.setShowFujian( isOtherType);
            afv.setShowFujianAdd(false);

            // Only the second flag is true here; the rectification views below set all four to
            // false.
            afv.setPicType(false,true,false,false);
            afv.setShipinType(false,true,false,false);
            afv.setYinpinType(false,true,false,false);
            afv.setDataType(ReviewPatrolRecordActivity.this, startCheckPlanList ,isShow_shipin,isShow_yinpin,isShow_tupian);
        }else {
            afv.setVisibility(View.GONE);
        }
    }

    /**
     * Same filtering and type flags as showAddFileView, applied to one rectification record's
     * files and shown in that row's file view.
     */
    private void showAddFileViewunit(List<SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean.RectificationMimesBean> stepMime, AddFileView afv_rectification_result1) {


        for (int i =0;i<stepMime.size();i++){
            if (!stepMime.get(i).getMime().startsWith("http")){
                stepMime.remove(i);
                i--;
            }
        }
        if (Util.isListNotNull(stepMime)){
            List<DefineFile> startCheckPlanList = new ArrayList<>();
            boolean isOtherType = false;
            boolean isShow_shipin = false;
            boolean isShow_yinpin = false;
            boolean isShow_tupian = false;
            for (int i = 0; i < stepMime.size(); i++) {
                SccDetailsEntity.MsgBean.QuestionListsBean.RectificationListsBean.RectificationMimesBean beanList = stepMime.get(i);
                if (Util.getFileType(beanList.getMime()) == 1) {
                    isShow_shipin = true;
                }else if (Util.getFileType(beanList.getMime()) == 2) {


                    isShow_yinpin = true;

                }else if (Util.getFileType(beanList.getMime()) == 3) {
                    isShow_tupian = true;

                }else {
                    isOtherType = true;
                }

                DefineFile defineFile = new DefineFile();
                defineFile.mime = beanList.getMime();
                defineFile.name = beanList.getName();
                // The record's question_mime_id becomes the fileId, which addData later parses as
                // an integer when the file is deleted.
                defineFile.fileId= String.valueOf(beanList.getQuestion_mime_id());;

                startCheckPlanList.add(defineFile);
            }
            afv_rectification_result1.setShowFujian( isOtherType);
            afv_rectification_result1.setShowFujianAdd(false);

            afv_rectification_result1.setPicType(false,false,false,false);

            afv_rectification_result1.setShipinType(false,false,false,false);

            afv_rectification_result1.setYinpinType(false,false,false,false);

            afv_rectification_result1.setDataType(ReviewPatrolRecordActivity.this, startCheckPlanList ,isShow_shipin,isShow_yinpin,isShow_tupian);
        }else {
            afv_rectification_result1.setVisibility(View.GONE);
        }
    }

    /**
     * One row per rectification record, showing its unit name, result text and files. convertView
     * is ignored, so every row and file view is built fresh.
     */
    class ImageAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);
        @Override
        public int getNum() {
            return rectificationLists.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            View itemView = inflate.inflate(R.layout.item_image_show, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            AddFileView afv = viewHolder.afv;
            final EditText et = viewHolder.et;
            TextView tv = viewHolder.tv;
            tv.setText(rectificationLists.get(position).getRectification_unit_name());
            et.setText(rectificationLists.get(position).getRectification_result());
            // Refiltering a list that was already filtered removes nothing, so repeated row builds
            // are stable.
            showAddFileViewunit(rectificationLists.get(position).getRectificationMimes(),viewHolder.afv);
            return itemView;
        }
        class ViewHolder{
            private AddFileView afv;
            private EditText et;
            private TextView tv;
            public ViewHolder(View itemView) {
                afv = (AddFileView) itemView.findViewById(R.id.item_afv);
                et = (EditText) itemView.findViewById(R.id.item_et);
                tv = (TextView) itemView.findViewById(R.id.item_tv);
            }
        }
    }
    /**
     * Renders itemLists by status. Status 1 shows "合格". Status 2 shows "未完成整改" and its checkbox
     * writes 3 or 2 into itemListdatas at the same position. Status 3 hides the checkbox and shows
     * the rectifying unit.
     */
    class MyChoseAdapter extends MyBaseAdapter{
    private LayoutInflater inflate = LayoutInflater.from(context);
        @Override
        public int getNum() {
            return itemLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            View itemView = inflate.inflate(R.layout.item_lv_alter_record_back_select, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            // Numbering is 1-based, e.g. position 0 shows "1.name".
            viewHolder.tv_title_add_record.setText((position+1)+"."+itemLists.get(position).getNode_name());

            if(itemLists.get(position).getStatus()==2){
                viewHolder.tv_open.setVisibility(View.VISIBLE);
                viewHolder.mTv.setVisibility(View.INVISIBLE);
                viewHolder.tv_open.setText("未完成整改");
                viewHolder.tv_open.setTextColor(context.getResources().getColor(R.color.blue));
                viewHolder.mRb_yes.setVisibility(View.INVISIBLE);
                viewHolder.mTv.setText(itemLists.get(position).getRectification_unit_name());
                viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            buttonView.setChecked(true);
                            itemListdatas.get(position).setStatus(3);
                        }else{
                            buttonView.setChecked(false);
                            itemListdatas.get(position).setStatus(2);
                        }
                    }
                });
            }else if(itemLists.get(position).getStatus()==1){
                viewHolder.mRb_yes.setVisibility(View.INVISIBLE);
                viewHolder.mTv.setVisibility(View.INVISIBLE);
                viewHolder.tv_open.setText("合格");
            }else if(itemLists.get(position).getStatus()==3){
                viewHolder.mRb_yes.setVisibility(View.GONE);
                viewHolder.mTv.setText(itemLists.get(position).getRectification_unit_name());
            }
            return itemView;
        }
        class ViewHolder{
            private TextView tv_title_add_record,mTv,tv_open;
            private CheckBox mRb_yes;

            public ViewHolder(View itemView) {
                mTv = (TextView) itemView.findViewById(R.id.tv_unit_name);
                tv_title_add_record = (TextView) itemView.findViewById(R.id.tv_title_add_record);
                mRb_yes = (CheckBox) itemView.findViewById(R.id.rb_yes_record);
                tv_open = (TextView) itemView.findViewById(R.id.tv_open);
            }
        }
    }

    /**
     * Same status rendering as MyChoseAdapter for the other nodes, with rows that are not
     * clickable, enabled or focusable; checkbox changes go to itemListdatas_other.
     */
    class OtherChoseAdapter extends MyBaseAdapter{
        private LayoutInflater inflate = LayoutInflater.from(context);
        @Override
        public int getNum() {
            return otherItemLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            View itemView = inflate.inflate(R.layout.item_lv_alter_record_back_select, null);
            itemView.setClickable(false);
            itemView.setEnabled(false);
            itemView.setFocusable(false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            // Unlike MyChoseAdapter, a space follows the number, e.g. "1. name".
            viewHolder.tv_title_add_record.setText((position+1)+". "+otherItemListsBeans.get(position).getNode_name());

            if(otherItemLists.get(position).getStatus()==3){
                viewHolder.mRb_yes.setVisibility(View.GONE);
                viewHolder.mTv.setText(otherItemListsBeans.get(position).getRectification_unit_name());
            }else   if(otherItemLists.get(position).getStatus()==2){
                viewHolder.tv_open.setVisibility(View.VISIBLE);
                viewHolder.mTv.setVisibility(View.INVISIBLE);

                viewHolder.tv_open.setText("未完成整改");
                viewHolder.tv_open.setTextColor(context.getResources().getColor(R.color.blue));
                viewHolder.mRb_yes.setVisibility(View.INVISIBLE);
                viewHolder.mTv.setText(otherItemListsBeans.get(position).getRectification_unit_name());
                viewHolder.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            buttonView.setChecked(true);
                            itemListdatas_other.get(position).setStatus(3);
                        }else{
                            buttonView.setChecked(false);
                            itemListdatas_other.get(position).setStatus(2);
                        }
                    }
                });
            }else if(otherItemLists.get(position).getStatus()==1){
                viewHolder.mRb_yes.setVisibility(View.INVISIBLE);
                viewHolder.mTv.setVisibility(View.INVISIBLE);
                viewHolder.tv_open.setText("合格");
            }
            return itemView;
        }
        class ViewHolder{
            private TextView tv_title_add_record;
            private CheckBox mRb_yes;
            private TextView mTv;
            private TextView tv_open;

            public ViewHolder(View itemView) {
                mTv = (TextView) itemView.findViewById(R.id.tv_unit_name);
                tv_title_add_record = (TextView) itemView.findViewById(R.id.tv_title_add_record);
                mRb_yes = (CheckBox) itemView.findViewById(R.id.rb_yes_record);
                tv_open = (TextView) itemView.findViewById(R.id.tv_open);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen's layout has no rectification file view, so afv_rectification_result stays
        // null and nothing is forwarded or uploaded.
        if (afv_rectification_result != null) {
            afv_rectification_result.onActivityResult(requestCode, resultCode, data);
        }
    }
}
