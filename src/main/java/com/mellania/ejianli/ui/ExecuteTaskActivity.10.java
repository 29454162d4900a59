package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExecuteTaskActivity extends BaseActivity {

    /**
     * Values compared against pageType: 0 is the main task, 1 the copy page, 2 a child task.
     */
    private static int PAGE_MAIN_TASK = 0;
    private static int PAGE_COPY = 1;
    private static int PAGE_CHILD_TASK = 2;

    private TextView tv_photo, tv_standard, tv_confirm, tv_zancun;
    private TextView tv_task_name;
    private TextView tv_creator_name;
    private TextView tv_task_des;
    private TextView tv_assign_time;
    private TextView tv_finishtime_tag_excute_task, tv_finishtime;
    private TextView tv_code_name;

    private TextView tv_video, tv_zhuzeren;
    private LinearLayout ll_photo, ll_xiezhuren;
    private GridView gv_xiezhuren;
    private LinearLayout ll_photo_list;// 装载选择图片

    private ImageView iv_detail_des_check;
    private LinearLayout ll_operate_excute_task;
    private LinearLayout ll_video;// 照片视频，父布局
    private LinearLayout ll_video_list;// 装载选择视频
    private LinearLayout ll_task_des;
    private LinearLayout ll_code_name;//施工计划
    private LinearLayout ll_creation_name, ll_oracle;
    private LinearLayout ll_assign_time;

    private String from;

    private ScrollView sv;
    private String userId;
    private Button bt_select_guidang;

    private LinearLayout ll_saoyisao;
    private LinearLayout ll_about_code;
    private LinearLayout ll_about_code_list;
    private LinearLayout ll_baoyan_note;
    private LinearLayout ll_baoyan_time;
    private LinearLayout ll_baoyanfang_name;
    private LinearLayout ll_moban_parent_list_baoyan;
    private LinearLayout ll_parent_pic;
    private LinearLayout ll_parent_shipin;
    private MyListView lv_oracle;
    private EditText et_detail_des;
    private ImageView iv_add_luxiang;
    private ImageView iv_add_moban;
    private ImageView iv_add_moban_gzbg;
    private ImageView iv_add_picture;
    private AddBimDrawRecycleView ABRlv;
    private AddFujianView afv;
    private AddTemplateView atfv_guidang;
    private FujianView fv_baoyanMoban;
    private FujianView fv_baoyanziliao;
    private Dialog guidangSelectDialog;
    private GZYDMobanAdapter gzbgMobanAdapter;
    private GZYDMobanAdapter gzydMobanAdapter;
    private int canAdd;
    private String initContentStr;
    private String project_task_id;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();//为了控制 照片父布局是否隐藏
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();//为了控制 视频父布局是否隐藏
    private int pageType;// 页面类型：主任务、拷贝、子任务
    private List<String> deleteNetIdList;//删除的网络路径汇总
    private List<DeleteFile> deleteNetFileList;//删除的网络路径汇总

    /**
     * Pairs a deleted network attachment's id with its mime, so the removal can be reported later
     * along with its address.
     */
    class DeleteFile implements Serializable {
        public String task_mime_id;
        public String mime;

        public DeleteFile(String id, String mime) {
            this.task_mime_id = id;
            this.mime = mime;
        }
    }

    private String cacheInitStr;
    private boolean isEiditable;// 是否可编辑
    private boolean isModify;// 是否为 指派
    private boolean isFromChat;
    private boolean isguiji;

    private String codeName;

    private MyTaskUploadResult myTaskUploadResult;

    List<String> areadyExsitTemplateIdList;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes;
    ArrayList<LinkMimes> list_linked;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;

    private boolean canDel;
    List<DefineFile> fujianFileListShow;
    private List<TaskUploadFile> fujianFileList;

    private Handler handler;
    private boolean myIsZhuzeren;

    /**
     * 刷新页面
     */
    private void initPage() {

        if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
            Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
            ll_about_code.setVisibility(View.VISIBLE);// 施工计划

        }
        // In isguiji mode the operation bar is hidden. The chat branch further down keeps it
        // hidden too.
        if (isguiji) {
            ll_operate_excute_task.setVisibility(View.GONE);
        }
        // 发布时间
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
            ll_assign_time.setVisibility(View.GONE);
        } else {
            ll_assign_time.setVisibility(View.VISIBLE);
            tv_assign_time.setText(TimeTools.parseTimeYmd(myTaskUploadResult.assign_time));
        }

        // 任务描述
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
            ll_task_des.setVisibility(View.GONE);
        } else {
            ll_task_des.setVisibility(View.VISIBLE);

            tv_task_des.setText(myTaskUploadResult.assign_comment);

        }

        // 创建人
        if (myTaskUploadResult.inspection_start_user_info == null
                || StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
            ll_creation_name.setVisibility(View.GONE);
        } else {
            ll_creation_name.setVisibility(View.VISIBLE);
            tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
        }

        // ===========================================================================
        // 判断是否是监理ren
        isEiditable = false;
        // Users at level 3 may edit only while manager_confirmed is 0. Everyone else may edit only
        // while task_finish is 0. In both cases the current user must appear in users, and the
        // page must not have been opened from the pending-signature list.
        if (Util.parseInt(SpUtils.getInstance(context).getString("userlevel", "")) == 3) {
            if (myTaskUploadResult.manager_confirmed == 0) {
                // 监理未确认
                if (myTaskUploadResult.users != null) {
                    for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                        if (userId.equals(temp.user_id)) {
                            // 当前登录人在任务中
                            if (!"监理质量管理-待签字".equals(from)) {
                                // 质量管理待签字 在section上操作
                                isEiditable = true;
                            }
                            // Stop at the first matching user; a second entry for the same user
                            // would not change the result.
                            break;
                        }
                    }
                }
            }
        } else {
            if (myTaskUploadResult.task_finish == 0) {
                // 未完成
                if (myTaskUploadResult.users != null) {
                    for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                        if (userId.equals(temp.user_id)) {
                            // 当前登录人在任务中
                            if (!"监理质量管理-待签字".equals(from)) {
                                // 质量管理待签字 在section上操作
                                isEiditable = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // 可编辑时显示扫一扫
        if (isEiditable) {
            ll_saoyisao.setVisibility(View.VISIBLE);
        } else {
            ll_saoyisao.setVisibility(View.GONE);
        }

        // 初始默认隐藏后续增加的控件，包括（报验，归档模板）
        ll_baoyan_time.setVisibility(View.GONE);
        ll_baoyanfang_name.setVisibility(View.GONE);
        ll_moban_parent_list_baoyan.setVisibility(View.GONE);
        ll_baoyan_note.setVisibility(View.GONE);
        fv_baoyanziliao.setVisibility(View.GONE);
        fv_baoyanMoban.setVisibility(View.GONE);

        // The main responsible person is the user of type 1 whose id matches the current user.
        // Together with editability, this decides who may change archive info and who sees the
        // archive button.
        boolean isPersonConfirmed = false;
        if (Util.isListNotNull(myTaskUploadResult.users)) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                if (user.type == 1 && userId.equals(user.user_id)) {
                    isPersonConfirmed = true;
                }
            }
        }

        // myIsZhuzeren is read later by the long-press dialogs, so it must be set before those
        // listeners can fire.
        if (isEiditable && isPersonConfirmed) { // 是签字人可进行归档模板操作 并且未结束工作不能进行归档模板操作
            // 主责任人
            myIsZhuzeren = true;
            bt_select_guidang.setVisibility(View.VISIBLE);
        } else {
            myIsZhuzeren = false;
            bt_select_guidang.setVisibility(View.GONE);
        }

        // 施工计划
        if (StringUtil.isNullOrEmpty(codeName)) {
            ll_code_name.setVisibility(View.GONE);
        } else {
            ll_code_name.setVisibility(View.VISIBLE);
            tv_code_name.setText(codeName);
        }

        // 验收标准
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
            tv_standard.setVisibility(View.GONE);
        }

        // 任务名称
        tv_task_name.setText(myTaskUploadResult.task_name);

        // 结束时间

        //注意is_finish=0时，为 预计完成时间
        if (myTaskUploadResult.is_finish == 0) {
            tv_finishtime_tag_excute_task.setText("预计完成时间");
            tv_finishtime.setText(TimeTools.parseTimeYmd(""
                    + myTaskUploadResult.expected_end_time));
        } else {
            tv_finishtime_tag_excute_task.setText("完成时间");
            // 完成时间
            if (!StringUtil.isNullOrEmpty(myTaskUploadResult.real_finish_time)) {
                tv_finishtime.setText(TimeTools.parseTimeYmd(""
                        + myTaskUploadResult.real_finish_time));
            } else {
                tv_finishtime.setText(TimeTools.parseTimeYmd(""
                        + myTaskUploadResult.finish_time));
            }

        }

        // Hide the photo and video sections first. Each is shown again only if at least one assign
        // mime of type "1" (photo) or "2" (video) is found.
        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        if (myTaskUploadResult.assignMimes != null
                && myTaskUploadResult.assignMimes.size() > 0) {

            ll_photo_list.removeAllViews();
            ll_video_list.removeAllViews();
            for (int i = 0; i < myTaskUploadResult.assignMimes.size(); i++) {

                if ("1".equals(myTaskUploadResult.assignMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);

                    addPicToList(myTaskUploadResult.assignMimes.get(i).mime);
                }
                if ("2".equals(myTaskUploadResult.assignMimes.get(i).type)) {

                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoImageView(myTaskUploadResult.assignMimes.get(i));
                }
            }

        }


        et_detail_des.setText(myTaskUploadResult.result);

        //如果是1为拷贝页面，此时不需要缓存的文件，因为不能修改的
        if (pageType != PAGE_COPY) {
            addCacheToPage();//添加保存过的缓存文件来填充信息完成后的一些图片和视频
        }
        // 添加附件
        if (myTaskUploadResult.files != null
                && myTaskUploadResult.files.size() > 0) {
            fujianFileListShow.clear();
            int len = myTaskUploadResult.files.size();
            for (int i = 0; i < len; i++) {
                TaskUploadFile tempFile = myTaskUploadResult.files.get(i);
                // Files with upload_type 2 and a type other than 3 go to the picture or video
                // rows. Everything else becomes an attachment, kept in both the display list and
                // the cache list.
                if (tempFile.upload_type == 2 && tempFile.type != 3) {
                    if (tempFile.type == 1) {
                        addPictureImageView(tempFile);
                    } else if (tempFile.type == 2) {
                        addShipinImageView(tempFile);
                    }
                } else {
                    // typeList 2 marks the entry as a network attachment, both on the server
                    // object and on the cached copy.
                    tempFile.typeList = 2;
                    DefineFile df = new DefineFile();

                    df.fileId = tempFile.task_mime_id + "";
                    df.mime = tempFile.mime;
                    df.name = tempFile.name;
                    df.ca_status = tempFile.ca_state;
                    //查看附件的时候一律不能勾选
                    df.isCanSelect = false;

                    // The icon is chosen from the mime, while the cached copy's type below is
                    // derived from the name.
                    df.iconResId = Util.getFileFujianTypeByType(Util.getFileShowType(tempFile.mime));
                    // Show the archive badge when the file has a template type or is already
                    // marked as archived.
                    if (!StringUtil.isNullOrEmpty(tempFile.template_type_id) || tempFile.isGuidang) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    fujianFileListShow.add(df);

                    //以下是缓存
                    TaskUploadFile tuf = new TaskUploadFile();
                    tuf.mime = tempFile.mime;
                    tuf.name = tempFile.name;
                    tuf.type = Util.getFileShowType(tempFile.name);
                    tuf.task_mime_id = tempFile.task_mime_id;
                    tuf.typeList = 2;

                    tuf.template_type_id = tempFile.template_type_id;
                    tuf.template_type_name = tempFile.template_type_name;
                    tuf.branch_subitem_name = tempFile.branch_subitem_name;
                    tuf.insert_time = tempFile.insert_time;
                    tuf.insert_user_name = tempFile.getInsert_user_name();
                    tuf.insert_user_unit = tempFile.getInsert_user_unit();
                    tuf.insert_user_post = tempFile.getInsert_user_post();
                    fujianFileList.add(tuf);
                }
            }

            if (fujianFileListShow.size() > 0) {
                //刷新控件，把其他东西都加到页面之下
                afv.setData(activity, fujianFileListShow);
            }

            // canDel is read here, before the page-type block further down sets it for this call.
            // So the delete-capable listener depends on the value canDel held when initPage began.
            if (pageType != PAGE_COPY && canDel) {//拷贝页面和非监理都不能长按删除

                afv.setNetCanDelete(true);
                afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                        // The position indexes fujianFileList, which lines up one-to-one with
                        // fujianFileListShow handed to afv, because both lists are appended in the
                        // same branch above. Any change that adds to one list and not the other
                        // shifts every later position.
                        final TaskUploadFile file = fujianFileList.get(position);
                        DefineFile df = new DefineFile();
                        df.up_time = file.insert_time;
                        df.up_person_name = file.getInsert_user_name();
                        df.up_person_unit = file.getInsert_user_unit();
                        df.up_person_post = file.getInsert_user_post();
                        df.template_type_id = file.template_type_id;
                        df.template_type_name = file.template_type_name;
                        df.branch_subitem_name = file.branch_subitem_name;

                        // Files with archive info get the archive dialog. Files without it can
                        // only be deleted.
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            list.add("删除文件");
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, df, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    // The option list is built conditionally, so the same index
                                    // means different things. For the main responsible person the
                                    // list is [modify, delete], and index 1 deletes. For anyone
                                    // else it is [delete] alone, and index 0 deletes. Keep this
                                    // test in step with the list built above.
                                    if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                        guidangSelectDialog.dismiss();
                                        Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //删除之前页面上显示的，要与myTaskUploadResult.files一致
                                                TaskUploadFile temp = fujianFileList.get(position);
                                                // Only files whose mime is an http address and that
                                                // did not come from a copy are recorded for
                                                // server-side deletion. Local or copied files are
                                                // just dropped from the page.
                                                if (temp.mime.startsWith("http") && !temp.isFromCopy) {
                                                    // 只记录非拷贝的网络文件的删除
                                                    deleteNetIdList.add(temp.task_mime_id + "");
                                                    deleteNetFileList.add(new DeleteFile(temp.task_mime_id + "", temp.mime));
                                                }
                                                // Remove the entry from the local list, the view and
                                                // myTaskUploadResult.files together. The later
                                                // upload works from files, and positions must stay
                                                // aligned with the view.
                                                fujianFileList.remove(position);
                                                afv.removeIndextof(position);
                                                //删除之前缓存的，用作最后上传使用
                                                myTaskUploadResult.files.remove(temp);
                                            }
                                        });
                                    } else if (index == 0 && myIsZhuzeren) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);

                                        // Request code 11 returns to onActivityResult. The entity
                                        // records the position and the OTHER_JL source, so the
                                        // result can be matched to this attachment.
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        df.name = file.name;

                                        intent.putExtra("defineFile", df);// 把这个文件传进去,这个file_id是附件的id
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_JL);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, 11);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        } else {
                            List<String> list = new ArrayList<String>();
                            list.add("删除文件");
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, df, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    guidangSelectDialog.dismiss();
                                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //删除之前页面上显示的，要与myTaskUploadResult.files一致
                                            TaskUploadFile temp = fujianFileList.get(position);
                                            // Same deletion rule as the other branch: only
                                            // non-copied http files are queued in deleteNetIdList
                                            // and deleteNetFileList.
                                            if (temp.mime.startsWith("http") && !temp.isFromCopy) {
                                                // 只记录非拷贝的网络文件的删除
                                                deleteNetIdList.add(temp.task_mime_id + "");
                                                deleteNetFileList.add(new DeleteFile(temp.task_mime_id + "", temp.mime));
                                            }
                                            fujianFileList.remove(position);
                                            afv.removeIndextof(position);
                                            //删除之前缓存的，用作最后上传使用
                                            myTaskUploadResult.files.remove(temp);
                                        }
                                    });
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;

                    }
                });
            } else {
                afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        TaskUploadFile file = fujianFileList.get(position);
                        DefineFile df = new DefineFile();
                        df.up_time = file.insert_time;
                        df.up_person_name = file.getInsert_user_name();
                        df.up_person_unit = file.getInsert_user_unit();
                        df.up_person_post = file.getInsert_user_post();
                        df.template_type_id = file.template_type_id;
                        df.template_type_name = file.template_type_name;
                        df.branch_subitem_name = file.branch_subitem_name;

                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context,
                                    "归档信息", file.template_type_name + "/" + file.branch_subitem_name,
                                    df);
                        } else {
                            Util.showTextDialog(context,
                                    "归档信息", file.template_type_name,
                                    df);
                        }

                        return true;
                    }
                });
            }

        }
        if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
            gzydMobanList.clear();
            gzydMobanList.addAll(myTaskUploadResult.workPointTemplateMimes);
            gzydMobanAdapter.notifyDataSetChanged();
        }
        if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
            gzbgMobanList.clear();
            gzbgMobanList.addAll(myTaskUploadResult.workTemplateMimes);
            gzbgMobanAdapter.notifyDataSetChanged();
        }

        judgeGZYDNum();
        // Make sure files is non-null before the snapshot and the delete handlers, which call
        // remove on it.
        if (myTaskUploadResult.files == null) {
            myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
        }

        UtilLog.e("tag", "pageType" + pageType + "是不是协助人==2" + myTaskUploadResult.type);

        if (pageType == PAGE_MAIN_TASK) {//0://是主任务

            iv_detail_des_check.setVisibility(View.GONE);
            List<MyTaskUploadResult.User> xzrList = new ArrayList<>();
            if (myTaskUploadResult.users != null
                    && myTaskUploadResult.users.size() > 0) {
                for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                    // Users of type 2 are listed as helpers. Any other type sets the
                    // responsible-person name, and the last such user wins.
                    if (temp.type == 2) {
                        xzrList.add(temp);
                    } else {
                        tv_zhuzeren.setText(temp.name);
                    }
                }
                if (xzrList.size() > 0) {
                    PersonAdapter adapter = new PersonAdapter(context, xzrList);
                    gv_xiezhuren.setAdapter(adapter);
                } else {
                    ll_xiezhuren.setVisibility(View.GONE);
                }
            } else {
                ll_xiezhuren.setVisibility(View.GONE);
            }
            // In modify mode the page only offers "修改" and hides the save button. Otherwise it is
            // the completion page, with save shown.
            if (isModify) {//指派
                tv_zancun.setVisibility(View.GONE);
                tv_confirm.setText("修改");


            } else {//不是指派，是完成页面
                tv_zancun.setVisibility(View.VISIBLE);
                tv_confirm.setText("完成");
            }

            // Both strings are snapshots taken after cached files and attachments were applied, so
            // they include that state.
            initContentStr = myTaskUploadResult.toString();
            cacheInitStr = myTaskUploadResult.toString();
            if (!isEiditable) {
                ll_operate_excute_task.setVisibility(View.GONE);
                et_detail_des.setEnabled(false);


                //照相机
                iv_add_luxiang.setVisibility(View.INVISIBLE);
                //添加附件
                afv.setAddVisible(View.INVISIBLE);
                //归档模板
                iv_add_moban.setVisibility(View.INVISIBLE);
                iv_add_moban_gzbg.setVisibility(View.INVISIBLE);
                // Only the main-task branch resets canDel to false. The child-task branch below
                // leaves it unchanged when not editable.
                canDel = false;
                iv_add_picture.setVisibility(View.INVISIBLE);
                ABRlv.setAddVisibility(View.GONE);
            } else {
                canDel = true;
                //有权限，就是指派或者完成
                setRight2Text("通知");
            }

        } else if (pageType == PAGE_COPY) {//1://是拷贝任务状态
            et_detail_des.setEnabled(false);
            tv_confirm.setText("拷贝数据");
            iv_add_moban.setVisibility(View.GONE);
            iv_add_moban_gzbg.setVisibility(View.GONE);
            iv_add_luxiang.setVisibility(View.GONE);
            afv.setAddVisible(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            ABRlv.setAddVisibility(View.GONE);
            ll_xiezhuren.setVisibility(View.GONE);
            // On the copy page, the parent containers for pictures and videos are hidden when
            // nothing was loaded into pictureFileList or shipinFileList above.
            if (shipinFileList.size() == 0) {
                ll_parent_shipin.setVisibility(View.GONE);
            }
            if (pictureFileList.size() == 0) {
                ll_parent_pic.setVisibility(View.GONE);
            }
            tv_zancun.setVisibility(View.GONE);

        } else {// 子任务
            ll_xiezhuren.setVisibility(View.GONE);
            iv_detail_des_check.setVisibility(View.GONE);
            if (isModify) {//指派

                tv_zancun.setVisibility(View.GONE);
                tv_confirm.setText("修改");

            } else {//不是指派，是完成页面
                tv_zancun.setVisibility(View.VISIBLE);
                tv_confirm.setText("完成");
            }
            initContentStr = myTaskUploadResult.toString();
            cacheInitStr = myTaskUploadResult.toString();
            if (!isEiditable) {
                ll_operate_excute_task.setVisibility(View.GONE);
                et_detail_des.setEnabled(false);


                //照相机

                iv_add_luxiang.setVisibility(View.INVISIBLE);
                //添加附件
                afv.setAddVisible(View.INVISIBLE);
                //归档模板
                iv_add_moban.setVisibility(View.INVISIBLE);
                iv_add_moban_gzbg.setVisibility(View.INVISIBLE);

                iv_add_picture.setVisibility(View.INVISIBLE);
                ABRlv.setAddVisibility(View.GONE);
            } else {
                canDel = true;
                //有权限，就是指派或者完成
                setRight2Text("通知");
            }
        }


        List<DefineFile> baoyanFileList = new ArrayList<>();//资料附件渲染的列表
        final List<DefineFile> baoyanMobanFileList = new ArrayList<>();//资料模板

        // Only types 15 and 6 from inspectTemplateMimes become inspection templates.
        // baoyanMobanList and baoyanMobanFileList grow together, so a long-press position indexes
        // both.
        if (Util.isListNotNull(myTaskUploadResult.inspectTemplateMimes)) {//模板列表
            final List<MyTaskUploadResult.InspectFile> baoyanMobanList = new ArrayList<>();
            for (final MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectTemplateMimes) {
                // 类型15和6归入报验模板
                if (inspectFile.type == 15 || inspectFile.type == 6) {
                    baoyanMobanList.add(inspectFile);
                    DefineFile df = new DefineFile();
                    df.mime = inspectFile.mime;
                    df.name = inspectFile.name;
                    df.fileId = inspectFile.task_mime_id + "";

                    df.up_time = inspectFile.insert_time;
                    df.up_person_name = inspectFile.getInsert_user_name();
                    df.up_person_unit = inspectFile.getInsert_user_unit();
                    df.up_person_post = inspectFile.getInsert_user_post();
                    df.template_type_id = inspectFile.template_type_id;
                    df.template_type_name = inspectFile.template_type_name;
                    df.branch_subitem_name = inspectFile.branch_subitem_name;

                    df.signInfo = inspectFile.signInfo;
                    df.signs = inspectFile.signs;
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    baoyanMobanFileList.add(df);
                }
            }
            if (baoyanMobanList.size() > 0) {
                fv_baoyanMoban.setVisibility(View.VISIBLE);
                fv_baoyanMoban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                        final MyTaskUploadResult.InspectFile file = baoyanMobanList.get(position);
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            // When the user is not the main responsible person, the option list is
                            // empty. The dialog then only shows the file's archive details.
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, baoyanMobanFileList.get(position), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    if (index == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        df.name = file.name;
                                        intent.putExtra("defineFile", df);// 把这个文件传进去
                                        // BYB_SG tags the result from request 11 as coming from
                                        // the inspection template list.
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, 11);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;
                    }
                });
            } else {
                fv_baoyanMoban.setVisibility(View.GONE);
            }
        } else {
            fv_baoyanMoban.setVisibility(View.GONE);
        }


        // Inspection files are taken from inspectFiles, skipping types 15 and 6, which are treated
        // as templates. ziliaoList and baoyanFileList stay index-aligned for the long press.
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
            for (final MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
                //不是模板
                if (inspectFile.type != 15 && inspectFile.type != 6) {
                    ziliaoList.add(inspectFile);

                    DefineFile df = new DefineFile();
                    df.mime = inspectFile.mime;
                    df.name = inspectFile.name;
                    df.thumbnail = inspectFile.thumbnail;
                    df.fileId = inspectFile.task_mime_id + "";

                    df.up_time = inspectFile.insert_time;
                    df.up_person_name = inspectFile.getInsert_user_name();
                    df.up_person_unit = inspectFile.getInsert_user_unit();
                    df.up_person_post = inspectFile.getInsert_user_post();
                    df.template_type_id = inspectFile.template_type_id;
                    df.template_type_name = inspectFile.template_type_name;
                    df.branch_subitem_name = inspectFile.branch_subitem_name;

                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }

                    baoyanFileList.add(df);
                }
            }
            if (ziliaoList.size() > 0) {
                fv_baoyanziliao.setVisibility(View.VISIBLE);
                fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                        final MyTaskUploadResult.InspectFile file = ziliaoList.get(position);
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, baoyanFileList.get(position), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    if (index == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        intent.putExtra("defineFile", df);// 把这个文件传进去
                                        df.name = file.name;
                                        // OTHER_GUIDANG tags the result from request 11 as coming
                                        // from the inspection file list.
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, 11);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;
                    }
                });
            } else {
                fv_baoyanziliao.setVisibility(View.GONE);
            }
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }
        fv_baoyanziliao.setText("报验资料：");
        fv_baoyanMoban.setText("报验模板：");
        if (isEiditable) {
            // Inspection lists accept edits only when the page is editable and is a main or child
            // task page. The copy page always gets the read-only setup.
            if (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK) {
                //选择增加的页面意味着可以编辑
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, 6);

                //归档模板
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, 6);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
            }

        } else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
        }

        // This block runs after the page-type settings so that, when the page is opened from chat,
        // it overrides the visibility of the operation bar and the save button.
        if (isFromChat) {
            // The completion bar is shown only while the task is unfinished and the page is not in
            // the isguiji mode.
            if (myTaskUploadResult.is_finish == 0 && !isguiji) {//如果未完成，则显示完成框
                ll_operate_excute_task.setVisibility(View.VISIBLE);
            } else {
                ll_operate_excute_task.setVisibility(View.GONE);
            }
            if (isPersonConfirmed) {//如果是主责任人则显示暂存
                tv_zancun.setVisibility(View.VISIBLE);
            } else {
                tv_zancun.setVisibility(View.GONE);
            }
            tv_confirm.setVisibility(View.VISIBLE);
        }
        // Post the scroll so it runs after the views added above have been laid out. Otherwise the
        // position would be computed against the old content.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动回到顶端
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        atfv_guidang.setText("建委归档表:");

        // The archive table section appears only when bj_mimes is non-empty and manager_added is
        // not "1". Adding is always hidden here.
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes) && !"1".equals(myTaskUploadResult.manager_added)) {

            atfv_guidang.setAddVisible(View.GONE);// gone

            atfv_guidang.setVisibility(View.VISIBLE);
            List<DefineFile> list = new ArrayList<>();

            // Clear before refilling so repeated refreshes do not accumulate template ids.
            areadyExsitTemplateIdList.clear();
            for (final MyTaskUploadResult.JianweiTemplate temp : myTaskUploadResult.bj_mimes) {//渲染列表
                areadyExsitTemplateIdList.add(temp.bj_template_id);
                DefineFile df = new DefineFile();
                String name;
                // Append standard_id to the display name when present. The click handler builds
                // the name the same way.
                if (!StringUtil.isNullOrEmpty(temp.standard_id)) {
                    name = temp.mime_name + " " + temp.standard_id;
                } else {
                    name = temp.mime_name;
                }
                df.name = name;
                df.fileId = temp.bj_template_id;
                df.isCanSelect = false;
                df.iconResId = R.drawable.jianwei_guidang_icon;

                // A saved draft URL is used only while report_status is 0. Otherwise the item
                // opens the shared detail API. The click handler below applies the same rule and
                // must stay consistent with it.
                if (!StringUtil.isNullOrEmpty(temp.special_modify_url)&& temp.report_status == 0) {
                    //如果已经暂存过，就直接url到暂存过的地方
                    df.mime = temp.special_modify_url;
                } else {
                    df.mime = myTaskUploadResult.template_detail_api;
                }
                // Compare the required header signatures with those already collected. Total 3
                // with 1 signed gives 2, so un_sign is "1". Total 3 with 3 signed gives 0, so it
                // is "-1".
                if (temp.head_data_sign_total - temp.head_data_signed_count > 0) {
                    df.un_sign = "1";
                } else {
                    df.un_sign = "-1";
                }

                list.add(df);
            }
            atfv_guidang.setData(this, list);

            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Long-press handling needs canAdd equal to 1, and the table's insert_user
                    // must match the logged-in user_id. Other users' tables ignore the long press
                    // but still consume it.
                    if (canAdd == 1 && (myTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", "")))) {
                        // 只能处理自己添加的建委归档表
                        final MyTaskUploadResult.JianweiTemplate template = myTaskUploadResult.bj_mimes.get(position);
                        showDealFile(template.bj_mime_id, template);
                    }

                    return true;
                }
            });

            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final MyTaskUploadResult.JianweiTemplate template = myTaskUploadResult.bj_mimes.get(position);
                    String name;
                    if (!StringUtil.isNullOrEmpty(template.standard_id)) {
                        name = template.mime_name + " " + template.standard_id;
                    } else {
                        name = template.mime_name;
                    }
                    // Same condition as when building the list: open the draft for further editing
                    // with request code 14. Otherwise open a read-only view.
                    if (!StringUtil.isNullOrEmpty(template.special_modify_url)&& template.report_status==0) {
                        //直接填充暂存的数据
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", template.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", template.special_modify_url);
                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", template.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivityForResult(intent, 14);

                    } else {
                        //查看的信息
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
        } else {
            atfv_guidang.setVisibility(View.GONE);

        }

        // Archive templates are checked only while the page is editable and the task is
        // unfinished.
        if (isEiditable && myTaskUploadResult.task_finish == 0) {
            getGuidangTemplateExsit();
        }

        setLinkFloor();

        // The same manager_added test as above decides whether initJwAFV runs.
        if (!"1".equals(myTaskUploadResult.manager_added)) {
            initJwAFV();
        }

        //给初始的myTaskUploadResult.linkMimes加的linkedMines
        linkMimes.clear();

        //先移除网络添加的addlinkMimeslist，，之后再渲染
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {
            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);
            for (int i = 0; i < linkMimes.size(); i++) {
                if (linkMimes.get(i).task_or_document.equals("1")) {//表示是任务
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(
                            linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {//表示是文档
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(
                            linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // The entry just added is always the last element, so it gets the network flag,
                // link id, task id and mime. The isNet flag is what lets the loop above strip it
                // on the next refresh.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
            }
            // This adapter is read-only: Del does nothing and deletion callbacks are turned off.
            LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {

                @Override
                public void Del(int id) {

                }
            };
            adapter.setType(1);
            lv_oracle.setAdapter(adapter);
            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);

        } else {
            ll_oracle.setVisibility(View.GONE);
        }

        judgeIsCanDo();
    }

}
