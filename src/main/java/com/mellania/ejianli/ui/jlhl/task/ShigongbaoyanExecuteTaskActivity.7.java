package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import java.util.ArrayList;
import java.util.List;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {


    /*******
     * view
     **********/
    private int pageType;//页面类型
    private LinearLayout ll_picture_list;
    private LinearLayout ll_luxiang_list;
    private FujianView fv_baoyanziliao;

    // 归档资料图片集合控件
    private AddTemplateView atfv_guidang;

    /************
     * 变量
     ****************/
    private String project_task_id;
    private String task_mime_id;
    private MyTaskUploadResult myTaskUploadResult;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<>();
    private MobanAdapter mobanAdapter;
    // 已删除的网络文件的id
    private List<String> deleteNetIdList = new ArrayList<String>();

    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList = new ArrayList<>();
    private GZYDMobanAdapter gzydMobanAdapter;
    private GZYDMobanAdapter gzbgMobanAdapter;

    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private Dialog guidangSelectDialog;

    private boolean myIsZhuzeren;




    /**
     * Template lists and inspect files are read from the stored myTaskUploadResult, while bj_mimes
     * and files are read from newMyTaskUploadResult.
     */
    private void refreshFujian(MyTaskUploadResult newMyTaskUploadResult) {
        gzydMobanList.clear();
        if(Util.isListNotNull(this.myTaskUploadResult.workPointTemplateMimes)){
            gzydMobanList.addAll(this.myTaskUploadResult.workPointTemplateMimes);
            gzydMobanAdapter.notifyDataSetChanged();
        }

        gzbgMobanList.clear();
        if(Util.isListNotNull(this.myTaskUploadResult.workTemplateMimes)){
            gzbgMobanList.addAll(this.myTaskUploadResult.workTemplateMimes);
            gzbgMobanAdapter.notifyDataSetChanged();
        }
        // Runs after both template lists have been refilled.
        judgeGZYDNum();
        if(Util.isListNotNull(newMyTaskUploadResult.bj_mimes)){
            // Final copy so the click listener can read bj_mimes after this method returns.
            final MyTaskUploadResult finalMyTaskUploadResult2 = newMyTaskUploadResult;
            List<DefineFile> templateList = new ArrayList<>();
            for(MyTaskUploadResult.JianweiTemplate jianweiTemplate : newMyTaskUploadResult.bj_mimes){
                String templateName = "";
                if(!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)){
                    // With a standard_id the shown name is mime_name, a space, then standard_id,
                    // e.g. "A" and "B" give "A B". Without one it is mime_name alone.
                    templateName = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
                } else {
                    templateName = jianweiTemplate.mime_name;
                }
                DefineFile df = new DefineFile();
                df.name = templateName;
                df.fileId = jianweiTemplate.bj_template_id;
                df.isCanSelect = false;
                df.iconResId = R.drawable.jianwei_guidang_icon;
                // Marks unsigned data. For example, a total of 5 with 3 signed gives 2 > 0, so
                // "1". A total of 5 with 5 signed gives 0, so "-1".
                if(jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0){
                    df.un_sign = "1";//存在未签字的数据
                } else {
                    df.un_sign = "-1";//全部已签字
                }
                templateList.add(df);
            }
            atfv_guidang.setData(this, templateList);
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Position maps straight into bj_mimes, because templateList was built with
                    // one entry per bj_mimes item in the same order.
                    MyTaskUploadResult.JianweiTemplate selectJianweiTemplate = finalMyTaskUploadResult2.bj_mimes.get(position);

                    // Built with the same rule as the list entry, so the title passed on matches
                    // the name shown.
                    String templateName = "";
                    if(!StringUtil.isNullOrEmpty(selectJianweiTemplate.standard_id)){
                        templateName = selectJianweiTemplate.mime_name + " " + selectJianweiTemplate.standard_id;
                    } else {
                        templateName = selectJianweiTemplate.mime_name;
                    }
                    // Opens in edit mode only when a special modify URL exists and report_status
                    // is 0. Otherwise the template opens read-only through template_detail_api.
                    if(!StringUtil.isNullOrEmpty(selectJianweiTemplate.special_modify_url) && selectJianweiTemplate.report_status == 0){
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", selectJianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("isModify", true);
                        intent.putExtra("url", selectJianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id", selectJianweiTemplate.bj_mime_id);
                        // Falls back to an empty string when no project_id is stored.
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", selectJianweiTemplate.module_code);
                        // Links the template to this task through project_task_id.
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", selectJianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("isModify", false);
                        intent.putExtra("url", ShigongbaoyanExecuteTaskActivity.this.myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
        }

        // Stays empty when there are no inspect files, and is still passed to setData below.
        List<DefineFile> baoyanFileList = new ArrayList<>();
        if(Util.isListNotNull(myTaskUploadResult.inspectFiles)){
            fv_baoyanziliao.setText("报验资料：");
            fv_baoyanziliao.setVisibility(View.VISIBLE);
            // ziliaoList and baoyanFileList are filled in step, and files of type 15 or 6 are
            // skipped from both. A long-press position therefore indexes both lists the same way.
            final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
            for(MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles){
                if(inspectFile.type == 15 || inspectFile.type == 6){
                    continue;
                }
                ziliaoList.add(inspectFile);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = inspectFile.mime;
                defineFile.name = inspectFile.name;
                defineFile.thumbnail = inspectFile.thumbnail;
                defineFile.template_type_id = inspectFile.template_type_id;
                // task_mime_id becomes the string file id.
                defineFile.fileId = inspectFile.task_mime_id + "";
                defineFile.up_time = inspectFile.insert_time;
                defineFile.up_person_name = inspectFile.getInsert_user_name();
                defineFile.up_person_unit = inspectFile.getInsert_user_unit();
                defineFile.up_person_post = inspectFile.getInsert_user_post();
                // Files that already have a template_type_id get the same archive icon as the
                // picture list.
                if(!StringUtil.isNullOrEmpty(inspectFile.template_type_id)){
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                }
                baoyanFileList.add(defineFile);
            }
            final List<DefineFile> finalBaoyanFileList = baoyanFileList;
            fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    final MyTaskUploadResult.InspectFile inspectFile = ziliaoList.get(position);
                    // Files without template_type_id have no archive information, so the long
                    // press is consumed and no dialog opens.
                    if(StringUtil.isNullOrEmpty(inspectFile.template_type_id)){
                        return true;
                    }
                    List<String> menuList = new ArrayList();
                    // The menu gets its only entry when myIsZhuzeren is set. Otherwise the dialog
                    // shows an empty menu, and menuPosition 0 can never be chosen.
                    if(myIsZhuzeren){
                        menuList.add("修改归档信息");
                    }
                    // Kept in a field so the menu click handler can dismiss it.
                    guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuList, finalBaoyanFileList.get(position), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                            if(menuPosition == 0){
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                intent.putExtra("file_id", inspectFile.task_mime_id + "");
                                DefineFile defineFile = new DefineFile(inspectFile.mime);
                                defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                defineFile.name = inspectFile.name;
                                intent.putExtra("defineFile", defineFile);
                                // Carries the long-pressed position and the OTHER_GUIDANG kind
                                // into the archive screen.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                // The result comes back with request code 11.
                                activity.startActivityForResult(intent, 11);
                                guidangSelectDialog.dismiss();
                            }
                        }
                    });
                    guidangSelectDialog.show();
                    return true;
                }
            });
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }


        // pageType 0 and 1 behave the same. An unfinished task (is_finish 0) passes true and 6,
        // and a finished one passes false and 0. Any other pageType always passes false and 0.
        if (pageType == 0) {
            if (myTaskUploadResult.is_finish == 0) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, 6);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            }
        }
        else if (pageType == 1) {
            if (myTaskUploadResult.is_finish == 0) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, 6);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            }
        }
        else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
        }
        mobanList.clear();
        if(myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0){
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
        }
        // mobanAdapter may not exist yet when this runs, so it is only notified when set.
        if (mobanAdapter != null) {
            mobanAdapter.notifyDataSetChanged();
        }


        if (Util.isListNotNull(newMyTaskUploadResult.files)) {
            // Only uploaded images and videos (upload_type 2) advance these counters, so the n-th
            // such image drives the n-th child of ll_picture_list, and likewise for videos. Other
            // files advance neither counter.
            int picIndex = 0;
            int videoIndex = 0;
            for (int i = 0; i < newMyTaskUploadResult.files.size(); i++) {
                TaskUploadFile tuFile = newMyTaskUploadResult.files.get(i);
                // 已被用户删除的网络文件从列表中移除
                if (Util.isListNotNull(this.deleteNetIdList)
                        && this.deleteNetIdList.contains(tuFile.task_mime_id + "")) {
                    newMyTaskUploadResult.files.remove(i);
                    break;
                }
                // Copies template_type_id from the new result onto the stored result's file at the
                // same index i.
                myTaskUploadResult.files.get(i).template_type_id = tuFile.template_type_id;
                // 图片
                if (tuFile.type == 1
                        && tuFile.upload_type == 2) {
                    // The icon is hidden explicitly when template_type_id is empty, so a child
                    // that showed it earlier does not keep it.
                    if(!StringUtil.isNullOrEmpty(tuFile.template_type_id)){
                        ImageView iv = (ImageView) ll_picture_list.getChildAt(picIndex).findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ImageView iv = (ImageView) ll_picture_list.getChildAt(picIndex).findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.GONE);
                    }
                    picIndex++;
                }
                // 视频
                else if (tuFile.type == 2
                        && tuFile.upload_type == 2) {
                    if(!StringUtil.isNullOrEmpty(tuFile.template_type_id)){
                        ImageView iv = (ImageView) ll_luxiang_list.getChildAt(videoIndex)
                                .findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ImageView iv = (ImageView) ll_luxiang_list.getChildAt(videoIndex)
                                .findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.GONE);
                    }
                    videoIndex++;
                }
            }
        }

        // 整理归档文件
        zhengliGuidangWenjian();
    }

}
