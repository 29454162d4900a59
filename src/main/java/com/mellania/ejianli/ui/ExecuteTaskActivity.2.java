package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.CustomizeBuildingCommitteeActivity;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanListTwoActivity;
import com.mellania.ejianli.ui.jlhl.task.NewShigongbaoyanGuidangTemplateListActivity;
import com.mellania.ejianli.ui.jlhl.task.TaskSelectGuidangFileListActivity;
import com.mellania.ejianli.ui.jlhl.task.TemplateIdSelectActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.GoToNextCallBack;
import com.zbar.lib.CaptureActivity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行任务界面.
 */
public class ExecuteTaskActivity extends BaseActivity {
    /**
     * Values for pageType: main task page. Template rights and copy behaviour branch on these
     * three.
     */
    private static int PAGE_MAIN_TASK = 0x00;
    /**
     * Copy page: confirm returns the checked items to the caller, and long press only shows info.
     */
    private static int PAGE_COPY = 0x01;
    /**
     * Child task page: confirm requires a change before completing.
     */
    private static int PAGE_CHILD_TASK = 0x02;
    private Dialog cacheSelectDialog;
    private Dialog confirmSelectDialog;
    private Dialog gzydSelectDialog;
    private TextView tv_confirm;
    private TextView tv_zancun;
    private Button bt_select_guidang;

    private String project_task_id;//任务ID
    private EditText et_detail_des;
    private EditText edt_note;
    private TextView tv_standard;//检查标准
    private ImageView iv_detail_des_check;
    private ImageView iv_add_picture;
    private ImageView iv_add_luxiang;
    private MyListView lv_add_moban_gzbg;
    private ImageView iv_add_moban_gzbg;


    private String userId;//当前用户ID

    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private AddFujianView afv;
    private MyListView lv_add_moban_jianli;//检查上传模板列表
    private ImageView iv_add_moban;//工作日记上的 “+”

    private AddTemplateView atfv_guidang;
    private String car_group_id;
    private ImageView iv_add_oracle;
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;//归档的资料
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;//工作日记的资料
    /**
     * Row of the template last opened with request code 5. Both template lists write it, so it
     * only says which row, not which list.
     */
    private int currentSelectMobanPosition;

    private MyTaskUploadResult myTaskUploadResult;
    /**
     * Text form of the loaded task, compared with myTaskUploadResult.toString() on confirm to tell
     * whether the user changed anything.
     */
    private String initContentStr;
    private boolean isModify;//是否修改请求进来的
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private int pageType;//区分任务是从哪个界面跳转过来的
    /**
     * Ids copied in on this screen; a non-empty list counts as a change. It must be non-null
     * before confirm is pressed.
     */
    private List<String> copyIdList;
    /**
     * Ids of server files removed on this screen; a non-empty list counts as a change. It must be
     * non-null before confirm is pressed.
     */
    private List<String> deleteNetIdList;
    private boolean isFromChat;
    private LinearLayout ll_saoyisao;
    private boolean myIsZhuzeren;
    private boolean isOperateTemplate;
    private List<LinkTaskFLoor> selectLinkList;

    List<String> areadyExsitTemplateIdList;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes;
    ArrayList<LinkMimes> list_linked;

    /**
     * Wires every view on the screen. myTaskUploadResult and the views must be set before any of
     * these handlers fire, because the handlers read them without null checks.
     */
    private void bindListeners() {
        //操作日志
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExecuteTaskActivity.this, BaoYanOperationHistoryActivity.class);
                // Operation history is requested for module 1 with this task's id, showing all
                // entries.
                intent.putExtra("module", 1);
                intent.putExtra("module_id", project_task_id);
                intent.putExtra("showall", true);
                startActivity(intent);
            }
        });
        ll_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan result returns with request code 8. isSkipPage false is passed to the
                // scanner.
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isSkipPage", false);
                startActivityForResult(intent, 8);
            }
        });
        //检查标准
        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the acceptance standard file by its stored address and name.
                Util.openAllFile(context, myTaskUploadResult.acceptance_standards, myTaskUploadResult.acceptance_standards_name);
            }
        });
        //验收内容前方的选择框
        iv_detail_des_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag also decides, in copy mode, whether the description text is returned
                // to the caller.
                myTaskUploadResult.isSelectTaskDes = !myTaskUploadResult.isSelectTaskDes;
                if (myTaskUploadResult.isSelectTaskDes) {
                    iv_detail_des_check.setBackgroundResource(R.drawable.checked);
                } else {
                    iv_detail_des_check.setBackgroundResource(R.drawable.uncheck);
                }
            }
        });
        //点击"+"图片
        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context, true, 1, true, true);
            }
        });
        //点击摄像"+"
        iv_add_luxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowVideoPicker();// 拍摄或者选择录像
            }
        });
        //确定（包含保存，拷贝，提交）
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "图片的长度" + pictureFileList.size());
                // Opened in modify mode, confirm only offers the material choice. Otherwise the
                // action depends on which page opened this screen.
                if (!isModify) {
                    if (pageType == PAGE_MAIN_TASK) {
                        // From chat, the user chooses between completing the task (signature check
                        // mode 1) and saving then forwarding.
                        if (isFromChat) {
                            final List<String> mainTaskSelectList = new ArrayList<>();
                            mainTaskSelectList.add("任务完成");
                            mainTaskSelectList.add("保存并转签");
                            confirmSelectDialog = Util.createSelectDialog(context, "请选择", mainTaskSelectList, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    confirmSelectDialog.dismiss();
                                    if (position == 0) {
                                        showQianziCheck(1);
                                    } else if (position == 1) {
                                        // The task counts as unchanged only if no template was
                                        // touched, the model's toString still equals the
                                        // initContentStr snapshot, nothing was copied or deleted,
                                        // and no link was added beyond the original linkMimes.
                                        // When unchanged, saving is skipped and sharing starts
                                        // directly; any change saves first.
                                        if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                            startToShareActivity();
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, false);
                                        }
                                    } else if (position == 2) {
                                        if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                            startActivityForResult(new Intent(activity,
                                                    ApplyForSignatureActivity.class), 17);
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, true);
                                        }

                                    }
                                }
                            });
                            Util.showDialog(confirmSelectDialog, context);

                        } else {
                            // For type 2 the task is validated first, then a location is fetched
                            // before xiezhurenMainExcute(true). The coordinates themselves are not
                            // used in the callback.
                            if (myTaskUploadResult.type == 2) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        openLocation(new OnReturnLocation() {

                                            @Override
                                            public void returnLocation(
                                                    double latitude, double longitude) {
                                                xiezhurenMainExcute(true);
                                            }
                                        });

                                    }
                                });


                            } else {
                                // The complete-or-forward choice appears only when there are
                                // work-diary templates or bj_mimes. Otherwise confirm goes
                                // straight to the signature check with mode 2.
                                if (Util.isListNotNull(gzydMobanList) || Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
                                    final List<String> mainTaskSelectList = new ArrayList<>();
                                    mainTaskSelectList.add("任务完成");
                                    mainTaskSelectList.add("保存并转签");
                                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", mainTaskSelectList, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            confirmSelectDialog.dismiss();
                                            if (position == 0) {
                                                showQianziCheck(2);
                                            } else if (position == 1) {
                                                if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                        && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                                    startToShareActivity();
                                                } else {
                                                    zhuzerenMainTaskExcuteAndShare(false, false);
                                                }
                                            } else if (position == 2) {
                                                if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                        && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                                    startActivityForResult(new Intent(activity,
                                                            ApplyForSignatureActivity.class), 17);
                                                } else {
                                                    zhuzerenMainTaskExcuteAndShare(false, true);
                                                }

                                            }
                                        }
                                    });
                                    Util.showDialog(confirmSelectDialog, context);
                                } else {
                                    showQianziCheck(2);
                                }
                            }

                        }
                    } else if (pageType == PAGE_COPY) {
                        List<TaskUploadFile> selectPicList = new ArrayList<>();//选中的图片列表
                        List<TaskUploadFile> selectShipinList = new ArrayList<>();//选中的视频列表
                        List<TaskUploadFile> selectYinpinList = new ArrayList<>();//选中的音频列表
                        // Only checked files are copied, grouped by type: 1 picture, 2 video, 3
                        // audio. Files of other types are ignored.
                        if ((myTaskUploadResult.files != null) && (myTaskUploadResult.files.size() > 0)) {
                            for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
                                TaskUploadFile myFile = myTaskUploadResult.files.get(i);
                                if ((myFile.type == 1) && (myFile.isSelect)) {
                                    selectPicList.add(myFile);

                                } else if ((myFile.type == 2) && (myFile.isSelect)) {
                                    selectShipinList.add(myFile);

                                } else if ((myFile.type == 3) && (myFile.isSelect)) {
                                    selectYinpinList.add(myFile);

                                }

                            }
                        }
                        // With neither the description nor any file checked, nothing is returned
                        // and the screen stays open.
                        if (!myTaskUploadResult.isSelectTaskDes && selectPicList.size() == 0 && selectShipinList.size() == 0 && selectYinpinList.size() == 0) {
                            Toast.makeText(context, "当前没有拷贝的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            if (myTaskUploadResult.isSelectTaskDes) {
                                intent.putExtra("taskDes", myTaskUploadResult.result);

                            }
                            // Only non-empty groups are put as extras, so the caller must treat a
                            // missing key as nothing selected. The casts work because the lists
                            // are ArrayLists.
                            if (selectPicList.size() > 0) {
                                intent.putExtra("selectPicList", (Serializable) selectPicList);

                            }
                            if (selectShipinList.size() > 0) {
                                intent.putExtra("selectShipinList", (Serializable) selectShipinList);

                            }
                            if (selectYinpinList.size() > 0) {
                                intent.putExtra("selectYinpinList", (Serializable) selectYinpinList);

                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else {
                        // For child tasks only the content snapshot, copied ids and deleted ids
                        // decide whether anything changed. Template operations and links are not
                        // checked here. With no change the task cannot be completed, and the
                        // screen stays open.
                        if (myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0 && deleteNetIdList.size() == 0) {
                            Toast.makeText(context, "当前没有修改任何内容，不能完成", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        childTaskExcute();
                    }

                } else {
                    showZiliaoSelectDialog();

                }

            }
        });
        //检查模板
        iv_add_moban.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择工作日记模板
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                // This picker and the archive one below share request code 3. They differ only in
                // templateType/inspection ("0" here, "5" there) and in "belong". The current list
                // is sent as listRemove.
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "0");
                intent.putExtra("repeat", "0");
                intent.putExtra("inspection", "0");
                intent.putExtra("listRemove", (Serializable) gzydMobanList);
                // isProjectMore is 1 when linked floors are selected and 0 otherwise. The same
                // rule is used for every template picker on this screen.
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, 3);

            }
        });
        //归档主表
        iv_add_moban_gzbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "5");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "5");
                intent.putExtra("listRemove", (Serializable) gzbgMobanList);
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, 3);

            }
        });
        //请填写验收内容
        et_detail_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the model's result in step with every edit. The unchanged check compares
                // myTaskUploadResult.toString() against initContentStr, so typing here is what
                // makes an edited description count as a change.
                myTaskUploadResult.result = et_detail_des.getText().toString();
            }
        });

        edt_note.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same syncing for the inspection note, so note edits also make the snapshot
                // comparison differ.
                myTaskUploadResult.inspection_comment = edt_note.getText().toString();
            }
        });

        /***
         * 暂存　或　上传服务器
         */

        tv_zancun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> zancunSelectList = new ArrayList<>();
                zancunSelectList.add("暂存在本地");
                zancunSelectList.add("上传服务器");
                cacheSelectDialog = Util.createSelectDialog(context, "选择上传方式", zancunSelectList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        cacheSelectDialog.dismiss();
                        // Local save finishes the screen at once. Upload first waits for a
                        // location, then runs the type-2 or the other executor with false.
                        if (position == 0) {
                            saveCache();// 保存本地
                            ToastUtils.shortgmsg(context, "暂存成功");
                            finish();
                        } else if (position == 1) {
                            openLocation(new OnReturnLocation() {

                                @Override
                                public void returnLocation(double latitude, double longitude) {
                                    if (myTaskUploadResult.type == 2) {
                                        xiezhurenMainExcute(false);
                                    } else {
                                        zhuzerenMainTaskExcute(false);
                                    }
                                }
                            });

                        }
                    }
                });
                Util.showDialog(cacheSelectDialog, context);
            }
        });
        /***
         * 选择已存在归档
         */
        bt_select_guidang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 11 is also used by the intelligent archive screen from the
                // long-press menus.
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                startActivityForResult(intent, 11);
            }
        });
        atfv_guidang.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tasks with manager_added "1" pick archive templates from the customised
                // committee list; all others use the construction archive list. Both send the ids
                // already present and use request code 14.
                if ("1".equals(myTaskUploadResult.manager_added)) {
                    Intent intent = new Intent(context, CustomizeBuildingCommitteeActivity.class);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("isProjectMore", 1);
                    } else {
                        intent.putExtra("isProjectMore", 0);
                    }
                    startActivityForResult(intent, 14);
                } else {
                    Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("isProjectMore", 1);
                    } else {
                        intent.putExtra("isProjectMore", 0);
                    }
                    startActivityForResult(intent, 14);
                }

            }
        });
        //承接通知单的“+”
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks notification templates from parent "-1", passing this task's id under
                // excludeMimesOfProjectTask. Results come back with request code 8296.
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, 8296);
            }
        });
        //检查模板  点击条目
        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final MyTaskUploadResult.TemplateMimes myTemplateMimes = gzydMobanList.get(position);
                // Type "6" always opens in the PDF form editor with toSign true, whatever the
                // signing rights. Other types open in MobanDetailActivity, or in
                // WDMobanDetailActivity when ytdocsTableFileId is non-empty. type must be non-null
                // here.
                if (myTemplateMimes.type.equals("6")) {
                    //代表的是pdf需要使用我们编辑方式打开
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                    intent.putExtra("ca_status", myTemplateMimes.ca_status);
                    intent.putExtra("url_path", myTemplateMimes.mime);
                    intent.putExtra("pdf_name", myTemplateMimes.name);
                    intent.putExtra("module_id", "" + project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(context, MobanDetailActivity.class);
                    if (!TextUtils.isEmpty(myTemplateMimes.ytdocsTableFileId)) {
                        //有表格文件ID时，用WDMobanDetailActivity打开
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = myTemplateMimes.tableEditorUrl;
                        inspectFile.ca_status = myTemplateMimes.ca_status;
                        // Editing is allowed when the user may sign on a main or child task page,
                        // or when the task comes from chat and is_finish is 0. Only then is
                        // canClearSign set: 1 for the user's own file, 0 otherwise. This same
                        // condition decides toSign below.
                        if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                            inspectFile.canEdit = true;
                            // user_id is compared with equals on the template, so a template
                            // without user_id cannot take this branch.
                            if (myTemplateMimes.user_id.equals(userId)) {
                                //用户自己的文件，显示清空按钮
                                inspectFile.canClearSign = 1;
                            } else {
                                //非用户自己的文件，隐藏清空按钮
                                inspectFile.canClearSign = 0;
                            }
                        } else {
                            inspectFile.canEdit = false;
                        }
                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", myTemplateMimes.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("template_id", "" + myTemplateMimes.template_id);
                    intent.putExtra("car_group_id", car_group_id);
                    intent.putExtra("title", myTemplateMimes.name);

                    if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                        intent.putExtra("toSign", true);
                    } else {
                        intent.putExtra("toSign", false);
                    }
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 5);
                    // Stored after the start call; the result for code 5 arrives later and relies
                    // on this row index.
                    currentSelectMobanPosition = position;

                }

            }
        });

        //归档资料 模板点击
        lv_add_moban_gzbg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MyTaskUploadResult.TemplateMimes myTemplateMimes = gzbgMobanList.get(position);
                if (myTemplateMimes.type.equals("6")) {
                    //代表的是pdf需要使用我们编辑方式打开
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                    intent.putExtra("ca_status", myTemplateMimes.ca_status);
                    intent.putExtra("url_path", myTemplateMimes.mime);
                    intent.putExtra("pdf_name", myTemplateMimes.name);
                    intent.putExtra("module_id", "" + project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);
                    if (!TextUtils.isEmpty(myTemplateMimes.ytdocsTableFileId)) {
                        //有表格文件ID时，用WDMobanDetailActivity打开
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = myTemplateMimes.tableEditorUrl;
                        inspectFile.ca_status = myTemplateMimes.ca_status;
                        if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                            inspectFile.canEdit = true;
                            if (myTemplateMimes.user_id.equals(userId)) {
                                //用户自己的文件，显示清空按钮
                                inspectFile.canClearSign = 1;
                            } else {
                                //非用户自己的文件，隐藏清空按钮
                                inspectFile.canClearSign = 0;
                            }
                        } else {
                            inspectFile.canEdit = false;
                        }
                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", myTemplateMimes.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("template_id", "" + myTemplateMimes.template_id);
                    intent.putExtra("car_group_id", car_group_id);
                    intent.putExtra("title", myTemplateMimes.name);
                    if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                        intent.putExtra("toSign", true);
                    } else {
                        intent.putExtra("toSign", false);
                    }
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 5);
                    currentSelectMobanPosition = position;

                }
            }
        });

        //检查模板  长按删除
        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MyTaskUploadResult.TemplateMimes fileItem = gzydMobanList.get(position);
                DefineFile temp = new DefineFile();
                temp.up_time = fileItem.insert_time;
                temp.up_person_name = fileItem.getInsert_user_name();
                temp.up_person_unit = fileItem.getInsert_user_unit();
                temp.up_person_post = fileItem.getInsert_user_post();
                temp.template_type_id = fileItem.template_type_id;
                temp.template_type_name = fileItem.template_type_name;
                temp.branch_subitem_name = fileItem.branch_subitem_name;
                temp.signInfo = fileItem.signInfo;
                temp.signs = fileItem.signs;
                final List<String> gzydSelectList = new ArrayList<>();
                // In copy mode a long press only shows the template's archive info. The edit,
                // delete and clear actions appear only on other pages.
                if (pageType != PAGE_COPY) {
                    // The archive-info edit is offered only to the task lead and only when the
                    // file already has a template type. Delete and clear are offered only for the
                    // user's own file.
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id) && myIsZhuzeren) {
                        gzydSelectList.add("修改归档信息");
                    }

                    if (fileItem.user_id.equals(userId)) {
                        //用户自己的文件
                        gzydSelectList.add("删除模板");
                        gzydSelectList.add("清除签名");
                    }
                    // With no actions to offer, the long press is still consumed so no plain click
                    // follows.
                    if (gzydSelectList.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", gzydSelectList, temp, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position2, long id) {
                            gzydSelectDialog.dismiss();
                            // The choice index only makes sense against how gzydSelectList was
                            // filled above. Example: a task lead's own file with a template type
                            // gives ["修改归档信息","删除模板","清除签名"], so 0 archives, 1 deletes and 2
                            // clears. An own file without a type gives ["删除模板","清除签名"], so 0
                            // deletes and 1 clears. Change the list and this dispatch together.
                            if ((gzydSelectList.size() == 2) && (fileItem.user_id.equals(userId))) {
                                //用户自已点进去，下面含有删除和清除签名
                                if (position2 == 0) {
                                    List<String> taskMimeIdList = new ArrayList<String>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    // The trailing 0 marks the work-diary list, matching
                                    // templateType "0" used when adding to it.
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 0);

                                } else {
                                    // Clearing a signature passes "2" for type-"6" PDF templates
                                    // and "1" for all other templates.
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }

                                }

                            } else {
                                if ((position2 == 0) && myIsZhuzeren) {
                                    // 进入智能归档界面
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id",
                                            myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", fileItem.task_mime_id);// 提交归档文件的mime_id
                                    DefineFile defineFile = new DefineFile(fileItem.mime);
                                    defineFile.name = fileItem.name;
                                    defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                    intent.putExtra("defineFile", defineFile);
                                    // The entity carries the long-pressed row and the GZYD_JL list
                                    // tag with request 11. The result can then be matched to a row
                                    // in the work-diary list and not the archive list.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.GZYD_JL);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    activity.startActivityForResult(intent, 11);

                                } else if (((position2 == 1) && myIsZhuzeren) || (((position2 == 0) && !myIsZhuzeren))) {
                                    List<String> taskMimeIdList = new ArrayList<>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 0);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                } else {
                    //复制信息的时候，做一个信息的提示
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(fileItem.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name + "/" + fileItem.branch_subitem_name);

                        } else {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name);

                        }
                    }
                    return true;
                }

            }
        });
        //归档模板   长按删除
        lv_add_moban_gzbg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                final MyTaskUploadResult.TemplateMimes fileItem = gzbgMobanList.get(position);
                DefineFile temp = new DefineFile();
                temp.up_time = fileItem.insert_time;
                temp.up_person_name = fileItem.getInsert_user_name();
                temp.up_person_unit = fileItem.getInsert_user_unit();
                temp.up_person_post = fileItem.getInsert_user_post();
                temp.template_type_id = fileItem.template_type_id;
                temp.template_type_name = fileItem.template_type_name;
                temp.branch_subitem_name = fileItem.branch_subitem_name;
                temp.signInfo = fileItem.signInfo;
                temp.signs = fileItem.signs;
                final List<String> gzydSelectList = new ArrayList<>();
                if (pageType != PAGE_COPY) {
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id) && myIsZhuzeren) {
                        gzydSelectList.add("修改归档信息");
                    }

                    if (fileItem.user_id.equals(userId)) {
                        //用户自己的文件
                        gzydSelectList.add("删除模板");
                        gzydSelectList.add("清除签名");
                    }
                    if (gzydSelectList.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", gzydSelectList, temp, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position2, long id) {
                            gzydSelectDialog.dismiss();
                            // Same index mapping as the work-diary list: with two entries on an
                            // own file they are delete and clear. With three, index 0 is the
                            // archive edit. Keep it in step with the list built above.
                            if ((gzydSelectList.size() == 2) && (fileItem.user_id.equals(userId))) {
                                //用户自已点进去，下面含有删除和清除签名
                                if (position2 == 0) {
                                    List<String> taskMimeIdList = new ArrayList<String>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    // The trailing 5 marks the archive list, matching templateType
                                    // "5" used when adding to it.
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 5);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            } else {
                                if ((position2 == 0) && myIsZhuzeren) {
                                    // 进入智能归档界面
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id",
                                            myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", fileItem.task_mime_id);// 提交归档文件的mime_id
                                    DefineFile defineFile = new DefineFile(fileItem.mime);
                                    defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                    defineFile.name = fileItem.name;
                                    intent.putExtra("defineFile", defineFile);
                                    // Same as the work-diary case, but tagged GZBG_JL for the
                                    // archive list.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.GZBG_JL);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    activity.startActivityForResult(intent, 11);
                                    gzydSelectDialog.dismiss();

                                } else if (((position2 == 1) && myIsZhuzeren) || (((position2 == 0) && !myIsZhuzeren))) {
                                    List<String> taskMimeIdList = new ArrayList<>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 5);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                } else {
                    //复制信息的时候，做一个信息的提示
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(fileItem.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name + "/" + fileItem.branch_subitem_name);

                        } else {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name);
                        }
                    }
                    return true;
                }

            }
        });
        //添加附件
        afv.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any MIME type may be chosen. CATEGORY_OPENABLE limits the picker to content that
                // can be opened as a stream. Results come back with request code 103.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 103);
            }
        });


    }
}
