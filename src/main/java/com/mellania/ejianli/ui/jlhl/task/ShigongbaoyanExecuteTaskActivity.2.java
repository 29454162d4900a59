package com.mellania.ejianli.ui.jlhl.task;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.GoToNextCallBack;
import com.zbar.lib.CaptureActivity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen runs one inspection task. pageType 0 and 1 save, share or sign the task, and any
 * other pageType lets the user pick items to copy back to the caller.
 */
public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {
    private LinearLayout ll_saoyisao;
    private LinearLayout ll_content;
    private TextView tv_standard;
    private TextView tv_end;
    private EditText edt_note;

    private EditText et_detail_des;
    private ImageView iv_detail_des_check;

    private Button bt_select_guidang;        //把任务执行过程中用到的归档文件进行归档
    private ImageView iv_add_picture;
    private ImageView iv_add_luxiang;
    private ImageView iv_add_oracle;

    /**
     * This is a snapshot of the model's toString, taken when the data was loaded. Comparing
     * against it is how the save paths detect edits.
     */
    private String initContentStr;
    private ImageView iv_add_moban;
    private ImageView iv_add_moban_gzbg;

    private MyListView lv_add_moban_baoyan;
    private MyListView lv_add_moban_gzbg;
    private MyListView lv_add_moban_jianli;

    private AddFujianView afv;

    private TextView tv_reject;

    private MyTaskUploadResult myTaskUploadResult;
    private String project_task_id;
    private String task_mime_id;

    private Dialog confirmSelectDialog;
    private Dialog guidangSelectDialog;
    private Dialog gzydSelectDialog;
    private String userId;
    private String user_id;
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    /**
     * This list must be non-null whenever the finish menu is used, because its size is read
     * without a check.
     */
    private List<String> copyIdList;
    private List<String> deleteNetIdList;
    /**
     * 0 and 1 are editing modes, 2 makes long clicks show information only, and any value other
     * than 0 or 1 puts the finish button into copy mode.
     */
    private int pageType;
    private List<MyTaskUploadResult.InspectFile> mobanList;
    // 归档后，返回的实体
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    /**
     * If list_linked grows beyond linkMimes, that counts as an unsaved change.
     */
    List<MyTaskUploadResult.LinkMimesBean> linkMimes;
    ArrayList<LinkMimes> list_linked;
    /**
     * This records the position last tapped in either template list; request 5 results rely on it.
     */
    private int currentSelectMobanPosition;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
    private boolean myIsZhuzeren;
    private boolean canSave;
    /**
     * This list may be null; it is checked with Util.isListNotNull before use.
     */
    private List<MyTaskUploadResult.DrawFile> deleteDrawList;
    private RedPaperUtil redPaperUtil;


    /**
     * This wires every click, long-click and text handler. afv, redPaperUtil and every view field
     * must already be set when it runs, and the handlers read myTaskUploadResult, mobanList and
     * the change-tracking lists only when clicked.
     */
    private void bindListeners() {

        //监督表单历史记录
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShigongbaoyanExecuteTaskActivity.this,
                        BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 29);
                intent.putExtra("module_id", project_task_id);
                intent.putExtra("showall", true);
                startActivity(intent);
            }
        });

        afv.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //采用交给第三方软件去处理文件浏览工作
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 103);
            }
        });

        ll_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isSkipPage", false);
                // The scan result returns under request code 8.
                startActivityForResult(intent, 8);
            }
        });

        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acceptance_standards must be a non-null URI string. If no installed app can view
                // it, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(myTaskUploadResult.acceptance_standards);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ShigongbaoyanExecuteTaskActivity.this.startActivity(intent);
            }
        });

        iv_detail_des_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag lives on the model rather than the view. Copy mode reads it to decide
                // whether result is returned as taskDes.
                myTaskUploadResult.isSelectTaskDes = !myTaskUploadResult.isSelectTaskDes;
                if (myTaskUploadResult.isSelectTaskDes) {
                    iv_detail_des_check
                            .setBackgroundResource(R.drawable.checked);
                } else {
                    iv_detail_des_check
                            .setBackgroundResource(R.drawable.uncheck);
                }

            }
        });
        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShigongbaoyanExecuteTaskActivity.this.ShowImagePicker();
            }
        });
        iv_add_luxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShigongbaoyanExecuteTaskActivity.this.ShowVideoPicker();
            }
        });

        tv_end.setOnClickListener(new View.OnClickListener() {// 点击检查结果的完成按钮之后...

            @Override
            public void onClick(View arg0) {

                UtilLog.e("tag", "图片的长度" + pictureFileList.size());

                if (pageType == 0) {

                    // The choice menu appears only when the button reads exactly "完成". Any other
                    // text goes straight to the finish flow through showZiliaoSelectDialog(true).
                    if ("完成".equals(tv_end.getText().toString())) {
                        final List<String> list = new ArrayList<String>();
                        list.add("任务结束");
                        list.add("保存并转签");
                        //空数组不显示申请签章
                        if (mobanList != null && mobanList.size() > 0) {
                            if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                                list.add("申请签章");
                            }
                        }
                        //监理暂存
                        if (canSave) {
                            if (Util.isCurrentUnitIsJianli(activity)) {
                                list.add("暂存");
                            } else {
                                list.add("数据上传");
                            }
                        }
                        confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dialog is dismissed before the action runs, so any screen or
                                // dialog opened by the action is not covered by it.
                                confirmSelectDialog.dismiss();
                                int index = -1;

                                // The menu positions shift because 申请签章 and 暂存/数据上传 are only added
                                // under conditions, so the chosen label, not its position, picks
                                // the action. These strings must match the ones added to the list
                                // exactly; a label that matches no case leaves index at -1, and
                                // the click then does nothing.
                                String type = list.get(position);
                                switch (type) {
                                    case "任务结束":
                                        index = 0;
                                        break;
                                    case "保存并转签":
                                        index = 1;
                                        break;
                                    case "申请签章":
                                        index = 2;
                                        break;
                                    case "数据上传":
                                        index = 3;
                                        break;
                                    case "暂存":
                                        index = 4;
                                        break;
                                }

                                switch (index) {
                                    case 0:// 任务结束...
                                        isGoToNext(new GoToNextCallBack() {
                                            @Override
                                            public void next() {
                                                // Type 2 tasks go through getLocation before
                                                // finishing. true here marks the finish path, and
                                                // false marks the upload path below.
                                                if (myTaskUploadResult.type == 2) {
                                                    getLocation(true);
                                                } else {
                                                    showQianziCheck();
                                                }
                                            }
                                        });

                                        break;
                                    case 1:// 保存并转給下一個人
                                        // This is the "nothing changed" test. It passes only when
                                        // the model's toString equals the initContentStr snapshot,
                                        // no copies were added, no server files or drawings were
                                        // deleted, and no links were added. When it passes, the
                                        // task goes straight to sharing; any single change forces
                                        // a save first. copyIdList, deleteNetIdList, list_linked
                                        // and linkMimes must all be non-null here.
                                        if (myTaskUploadResult.toString().equals(initContentStr)
                                                && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0
                                                && !Util.isListNotNull(deleteDrawList)
                                                && list_linked.size() <= linkMimes.size()) {
                                            startToShareActivity();
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, false);
                                        }
                                        break;
                                    case 2:

                                        // This uses the same "nothing changed" test as 保存并转签.
                                        // Unchanged data opens ApplyForSignatureActivity directly
                                        // under request 2020; otherwise the second argument true
                                        // makes the save path lead on to signing instead of
                                        // sharing.
                                        if (myTaskUploadResult.toString().equals(initContentStr)
                                                && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0
                                                && !Util.isListNotNull(deleteDrawList)
                                                && list_linked.size() <= linkMimes.size()) {
                                            Intent intent = new Intent(activity, ApplyForSignatureActivity.class);
                                            startActivityForResult(intent, 2020);
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, true);
                                        }
                                        break;
                                    // 暂存 and 数据上传 run the same save. The label shown depends only
                                    // on whether the current unit is jianli.
                                    case 4://暂存
                                    case 3:// 数据上传...
                                        isGoToNext(new GoToNextCallBack() {

                                            @Override
                                            public void next() {
                                                if (myTaskUploadResult.type == 2) {

                                                    getLocation(false);
                                                } else {
                                                    zhuzerenMainTaskExcute(false, false, false, false);
                                                }

                                            }
                                        });
                                        break;

                                }
                            }

                        });
                        Util.showDialog(confirmSelectDialog, context);
                    } else {
                        isGoToNext(new GoToNextCallBack() {

                            @Override
                            public void next() {
                                if (myTaskUploadResult.type == 2) {
                                    getLocation(true);
                                } else {
                                    showZiliaoSelectDialog(true);
                                }
                            }
                        });
                    }
                } else if (pageType == 1) {// 审批相关....
                    final List<String> list = new ArrayList<String>();
                    list.add("任务结束");
                    list.add("保存并转签");
                    //空数组不显示申请签章
                    if (mobanList != null && mobanList.size() > 0) {
                        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                            list.add("申请签章");
                        }
                    }
                    //监理暂存
                    if (canSave) {
                        if (Util.isCurrentUnitIsJianli(activity)) {
                            list.add("暂存");
                        } else {
                            list.add("数据上传");
                        }
                    }
                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            confirmSelectDialog.dismiss();
                            int index = -1;

                            String type = list.get(position);
                            switch (type) {
                                case "任务结束":
                                    index = 0;
                                    break;
                                case "保存并转签":
                                    index = 1;
                                    break;
                                case "申请签章":
                                    index = 2;
                                    break;
                                case "数据上传":
                                    index = 3;
                                    break;
                                case "暂存":

                                    index = 4;
                                    break;
                            }

                            switch (index) {
                                case 0:// 任务结束...
                                    isGoToNext(new GoToNextCallBack() {

                                        @Override
                                        public void next() {
                                            showQianziCheck();
                                        }
                                    });
                                    break;
                                case 1:// 保存并转給下一個人
                                    if (myTaskUploadResult.toString().equals(initContentStr)
                                            && copyIdList.size() == 0
                                            && deleteNetIdList.size() == 0
                                            && !Util.isListNotNull(deleteDrawList)
                                            && list_linked.size() <= linkMimes.size()) {
                                        startToShareActivity();
                                    } else {
                                        zhuzerenMainTaskExcuteAndShare(false, false);
                                    }

                                    break;
                                case 2:

                                    if (myTaskUploadResult.toString().equals(initContentStr)
                                            && copyIdList.size() == 0
                                            && deleteNetIdList.size() == 0
                                            && !Util.isListNotNull(deleteDrawList)
                                            && list_linked.size() <= linkMimes.size()) {
                                        Intent intent = new Intent(activity, ApplyForSignatureActivity.class);
                                        startActivityForResult(intent, 2020);
                                    } else {
                                        zhuzerenMainTaskExcuteAndShare(false, true);
                                    }
                                    break;
                                case 4://暂存
                                case 3:// 数据上传...

                                    zhuzerenMainTaskExcute(false, false, false, false);
                                    break;

                            }
                        }

                    });
                    Util.showDialog(confirmSelectDialog, context);
                } else {
                    // 如果是查看模式，查看完毕直接退出...

                    List<TaskUploadFile> selectPicList = new ArrayList<TaskUploadFile>();
                    List<TaskUploadFile> selectShipinList = new ArrayList<TaskUploadFile>();
                    List<TaskUploadFile> selectYinpinList = new ArrayList<TaskUploadFile>();
                    List<MyTaskUploadResult.TemplateMimes> selectTemplateList = new ArrayList<MyTaskUploadResult.TemplateMimes>();

                    if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                        int selectFileSize = myTaskUploadResult.files.size();
                        for (int i = 0; i < selectFileSize; i++) {
                            TaskUploadFile inspectFileDate = myTaskUploadResult.files.get(i);
                            // File type 1 is a picture, 2 is a video and 3 is audio. Unselected
                            // files and other types are skipped.
                            if (inspectFileDate.type == 1 && inspectFileDate.isSelect) {
                                selectPicList.add(inspectFileDate);
                            } else if (inspectFileDate.type == 2 && inspectFileDate.isSelect) {
                                selectShipinList.add(inspectFileDate);
                            } else if (inspectFileDate.type == 3 && inspectFileDate.isSelect) {
                                selectYinpinList.add(inspectFileDate);
                            }
                        }

                    }

                    // A result is set and the screen finished only when at least one item is
                    // selected; otherwise a toast appears and the screen stays open. Each extra is
                    // added only when its list is non-empty, so the caller must treat a missing
                    // key as empty.
                    if (myTaskUploadResult.isSelectTaskDes || selectPicList.size() > 0 || selectShipinList.size() > 0 || selectYinpinList.size() > 0 || selectTemplateList.size() > 0) {
                        Intent intent = new Intent();
                        if (myTaskUploadResult.isSelectTaskDes) {
                            intent.putExtra("taskDes", myTaskUploadResult.result);
                        }
                        if (selectPicList.size() > 0) {
                            intent.putExtra("selectPicList", (Serializable) selectPicList);
                        }
                        if (selectShipinList.size() > 0) {
                            intent.putExtra("selectShipinList", (Serializable) selectShipinList);
                        }
                        if (selectYinpinList.size() > 0) {
                            intent.putExtra("selectYinpinList", (Serializable) selectYinpinList);
                        }
                        if (selectTemplateList.size() > 0) {
                            intent.putExtra("selectTemplateList", (Serializable) selectTemplateList);
                        }

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "当前没有拷贝的数据");
                    }
                }

            }
        });

        // 添加模板方法
        iv_add_moban.setOnClickListener(new View.OnClickListener() {//添加模板界面.

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);// 跳转到模板列表界面
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "0");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "0");// 施工报验

                // gzydMobanList is cleared and refilled with entries that carry only template_id,
                // one for each mobanList item, and is then sent as listRemove. Until it is
                // repopulated from a result, its entries hold no other fields.
                gzydMobanList.clear();
                for (int i = 0; i < mobanList.size(); i++) {
                    MyTaskUploadResult.TemplateMimes templateMimes = new MyTaskUploadResult.TemplateMimes();
                    templateMimes.template_id = mobanList.get(i).template_id;
                    gzydMobanList.add(templateMimes);
                }
                intent.putExtra("listRemove", (Serializable) gzydMobanList);
                startActivityForResult(intent, 3);
            }
        });
        iv_add_moban_gzbg.setOnClickListener(new View.OnClickListener() {//添加模板界面.

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);// 跳转到模板列表界面
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "5");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "5");// 归档报验
                // gzbgMobanList is rebuilt from mobanList, not from its own contents. It holds
                // bare template_id entries until it is refilled.
                gzbgMobanList.clear();
                for (int i = 0; i < mobanList.size(); i++) {
                    MyTaskUploadResult.TemplateMimes templateMimes = new MyTaskUploadResult.TemplateMimes();
                    templateMimes.template_id = mobanList.get(i).template_id;
                    gzbgMobanList.add(templateMimes);
                }
                intent.putExtra("listRemove", (Serializable) gzbgMobanList);
                startActivityForResult(intent, 33);
            }
        });

        //施工报验备注描述
        et_detail_des.addTextChangedListener(new FontsTextWatcher(et_detail_des, activity) {
            @Override
            public void afterTextChanged(String result) {
                myTaskUploadResult.result = result;
            }
        });
        //监理检查结果意见描述
        edt_note.addTextChangedListener(new FontsTextWatcher(edt_note, activity) {
            @Override
            public void afterTextChanged(String inspection_comment) {
                myTaskUploadResult.inspection_comment = inspection_comment;
            }
        });

        //驳回 填写驳回原因
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        //施工单位   查看监理-检查结果意见+施工单位-报验资料  模版
        lv_add_moban_baoyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int arg2, long arg3) {
                // This local user_id shadows the field of the same name. It is read fresh from
                // SpUtils and defaults to "" when nothing is stored.
                String user_id = SpUtils.getInstance(context).getString("user_id", "");

                if (mobanList.get(arg2).type == 6) {
                    Intent intent = new Intent(context,
                            FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", mobanList.get(arg2).mime);
                    intent.putExtra("pdf_name", mobanList.get(arg2).name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", mobanList.get(arg2).task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    //施工单位(报验资料)驳回时不能签字
                    if (myTaskUploadResult.is_finish == 0)
                        intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if ("17".equals(mobanList.get(arg2).ins_tmp_type_id)) {      //施工报验（检查结果）
                    // Only the inspection_user may open the editable detail screen for a result
                    // under request 9. Anyone else gets a read-only view with no result.
                    if (user_id.equals(myTaskUploadResult.inspection_user)) {    //参建人相同
                        Intent intent = new Intent(
                                ShigongbaoyanExecuteTaskActivity.this,
                                MobanDetailActivity.class);

                        if (!TextUtils.isEmpty(mobanList.get(arg2).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            // The flags are written onto the shared mobanList entry before it is
                            // put into the intent, so the detail screen receives them. With
                            // inspection_status 2 the entry is read-only and signatures cannot be
                            // cleared.
                            if (myTaskUploadResult.inspection_status == 2) {    //不能编辑
                                mobanList.get(arg2).canEdit = false;
                                mobanList.get(arg2).canClearSign = 0;
                            } else {
                                mobanList.get(arg2).canEdit = true;
                                //清除签名权限
                                if (!user_id.equals(mobanList.get(arg2).user_id) && !TextUtils.isEmpty(mobanList.get(arg2).user_id))
                                    mobanList.get(arg2).canClearSign = 0;
                                else
                                    mobanList.get(arg2).canClearSign = 1;
                            }
                            intent.putExtra("InspectFile", mobanList.get(arg2));
                        }
                        intent.putExtra("url", mobanList.get(arg2).mime);
                        intent.putExtra("template_id", mobanList.get(arg2).template_type_id);
                        intent.putExtra("task_mime_id", mobanList.get(arg2).task_mime_id);
                        intent.putExtra("title", mobanList.get(arg2).name);
                        intent.putExtra("project_task_id", project_task_id);
                        //驳回状态下 不能签字
                        if (myTaskUploadResult.inspection_status != 2)
                            intent.putExtra("toSign", true);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 9);
                    } else {        //参建人不同
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);

                        if (!TextUtils.isEmpty(mobanList.get(arg2).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            // A user other than the inspection_user is always given a non-editable
                            // copy of the entry.
                            mobanList.get(arg2).canEdit = false;    //不是本人，不能编辑
                            intent.putExtra("InspectFile", mobanList.get(arg2));
                        }
                        intent.putExtra("url", mobanList.get(arg2).mime);
                        intent.putExtra("title", mobanList.get(arg2).name);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    //施工单位(报验资料)
                } else {
                    Intent intent = new Intent(
                            ShigongbaoyanExecuteTaskActivity.this,
                            MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(mobanList.get(arg2).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        //报验结束,不允许签字
                        if (myTaskUploadResult.is_finish == 0) {
                            mobanList.get(arg2).canEdit = true;

                            //清除签名权限
                            if (!user_id.equals(mobanList.get(arg2).user_id) && !TextUtils.isEmpty(mobanList.get(arg2).user_id))
                                mobanList.get(arg2).canClearSign = 0;
                            else
                                mobanList.get(arg2).canClearSign = 1;
                        } else {
                            mobanList.get(arg2).canEdit = false;
                            mobanList.get(arg2).canClearSign = 0;
                        }
                        intent.putExtra("InspectFile", mobanList.get(arg2));
                    }
                    intent.putExtra("url", mobanList.get(arg2).mime);
                    intent.putExtra("template_id", mobanList.get(arg2).template_type_id);
                    intent.putExtra("task_mime_id", mobanList.get(arg2).task_mime_id);
                    intent.putExtra("title", mobanList.get(arg2).name);
                    intent.putExtra("project_task_id", project_task_id);
                    //报验结束,不允许签字
                    if (myTaskUploadResult.is_finish == 0)
                        intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 9);
                }

            }
        });

        lv_add_moban_baoyan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           final int position, long id) {
                final MyTaskUploadResult.InspectFile file = mobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;
                List<String> list = new ArrayList<>();
                // Only a user with myIsZhuzeren gets 修改归档信息. Otherwise the dialog opens with an
                // empty option list and only shows the DefineFile details.
                if (myIsZhuzeren) {
                    list.add("修改归档信息");
                }

                guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, file2,
                        new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                // Index 0 can only come from 修改归档信息, because it is the only option
                                // ever added.
                                if (index == 0) {
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", file.task_mime_id + "");
                                    DefineFile file1 = new DefineFile(file.mime);
                                    file1.project_task_id = myTaskUploadResult.project_task_id;
                                    file1.name = file.name;

                                    intent.putExtra("defineFile", file1);
                                    // The entity records the tapped position with OTHER_GUIDANG.
                                    // Request 11 is shared with bt_select_guidang, so the result
                                    // handler needs this entity to tell the two sources apart.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    // The result is delivered to this activity under request 11,
                                    // the same code used by bt_select_guidang.
                                    activity.startActivityForResult(intent, 11);
                                    guidangSelectDialog.dismiss();
                                }
                            }
                        });
                // The dialog is shown directly, not through Util.showDialog as the other dialogs
                // are.
                guidangSelectDialog.show();
                return true;
            }
        });

        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String s, String s1) {
                //是否能创建红包
                UtilLog.e("tag", "走过创建");
                // Integer.parseInt throws NumberFormatException when s is null or not numeric.
                // Only the value 1 shows the popup.
                if (1 == Integer.parseInt(s)) {
                    //创建红包
                    UtilLog.e("tag", "可以创建");
                    // The context is assigned before the popup is shown, and ll_content serves as
                    // the anchor view.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }

            }
        });

        bt_select_guidang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                startActivityForResult(intent, 11);
            }
        });

        //模版刻录  创建模板
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");           //创建模版传 -1
                // The current project task is passed so its own mimes are excluded from the
                // choices. The result returns under request 9527.
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);        // 模板id不能为其本身
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, 9527);
            }
        });

        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // file comes from gzydMobanList, so this handler relies on that list holding full
                // entries, not the bare ones built when adding templates.
                final MyTaskUploadResult.TemplateMimes file = gzydMobanList.get(arg2);
                // 跳转到模板详情界面

                if (file.type.equals("6")) {
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", file.mime);
                    intent.putExtra("pdf_name", file.name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", file.task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(gzydMobanList.get(arg2).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = file.tableEditorUrl;
                        inspectFile.ca_status = file.ca_status;
                        if (!user_id.equals(mobanList.get(arg2).user_id) && !TextUtils.isEmpty(mobanList.get(arg2).user_id))
                            mobanList.get(arg2).canClearSign = 0;
                        else
                            mobanList.get(arg2).canClearSign = 1;

                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", file.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + file.task_mime_id);
                    intent.putExtra("template_id", "" + file.template_id);
                    intent.putExtra("title", file.name);
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 5);

                    // Both template lists start their detail screen with request code 5 and share
                    // this one field. The stored position therefore belongs to whichever list was
                    // tapped last.
                    currentSelectMobanPosition = arg2;
                }
            }
        });

        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position,
                                           long id) {
                final MyTaskUploadResult.TemplateMimes file = gzydMobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;
                List<String> list = new ArrayList<>();
                // For pageType 2, the long click shows information only and offers no actions.
                if (pageType != 2) {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id) && myIsZhuzeren) {
                        list.add("修改归档信息");
                    }
                    if (file.user_id.equals(userId)) {
                        list.add("删除模板");
                        list.add("清除签名");

                    }
                    // When the user has no permitted action, the long click is still consumed but
                    // no dialog appears.
                    if (list.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, file2,
                            new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int index, long id) {
                                    gzydSelectDialog.dismiss();
                                    // With exactly two items and the user as owner, the menu holds
                                    // only 删除模板 and 清除签名, so index 0 is delete and index 1 is
                                    // clear. With three items, 修改归档信息 comes first: index 0 is
                                    // archive, 1 is delete and 2 is clear. If these branches and
                                    // the list-building above disagree, a tap runs the wrong
                                    // action.
                                    if (list.size() == 2 && file.user_id.equals(userId)) {
                                        if (index == 0) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            // The last argument 0 matches templateType "0" used
                                            // when adding to this list. The gzbg list passes 5 for
                                            // the same calls.
                                            requstDeleteFile(list1, index, file, false, 0);
                                        } else if (file.type.equals("6")) {
                                            // Clearing a signature passes "2" for type "6" (PDF)
                                            // files and "1" for every other file.
                                            getLocationOperate("2", file.task_mime_id);
                                        } else {
                                            getLocationOperate("1", file.task_mime_id);
                                        }
                                    } else {
                                        if (index == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id", file.task_mime_id);
                                            DefineFile archiveFile = new DefineFile(file.mime);
                                            archiveFile.project_task_id = myTaskUploadResult.project_task_id;
                                            archiveFile.name = file.name;

                                            intent.putExtra("defineFile", archiveFile);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, 11);
                                        } else if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            requstDeleteFile(list1, index, file, false, 0);
                                        } else {
                                            if (file.type.equals("6")) {
                                                getLocationOperate("2", file.task_mime_id);
                                            } else {
                                                getLocationOperate("1", file.task_mime_id);
                                            }
                                        }
                                    }


                                }
                            });
                    Util.showDialog(gzydSelectDialog, context);
                } else {
                    // Files without template_type_id are reported as 文件信息 with empty text.
                    // Archived files show the type name, followed by "/" and the subitem name when
                    // one exists.
                    if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, file2);
                        } else {
                            Util.showTextDialog(context, "归档信息", file.template_type_name, file2);
                        }
                    } else {
                        Util.showTextDialog(context, "文件信息", "", file2);
                    }
                }

                return true;
            }
        });

        //归档报验模板详情
        lv_add_moban_gzbg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This mirrors the gzyd list click for gzbgMobanList and also uses request 5 and
                // currentSelectMobanPosition.
                final MyTaskUploadResult.TemplateMimes file = gzbgMobanList.get(arg2);
                // 跳转到模板详情界面
                if (file.type.equals("6")) {
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", file.mime);
                    intent.putExtra("pdf_name", file.name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", file.task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(gzbgMobanList.get(arg2).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = file.tableEditorUrl;
                        inspectFile.ca_status = file.ca_status;
                        if (!user_id.equals(mobanList.get(arg2).user_id) && !TextUtils.isEmpty(mobanList.get(arg2).user_id))
                            mobanList.get(arg2).canClearSign = 0;
                        else
                            mobanList.get(arg2).canClearSign = 1;

                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", file.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + file.task_mime_id);
                    intent.putExtra("template_id", "" + file.template_id);
                    intent.putExtra("title", file.name);
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 5);

                    currentSelectMobanPosition = arg2;
                }
            }
        });


        //归档资料等模板长按事件
        lv_add_moban_gzbg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position,
                                           long id) {
                // This mirrors the gzyd long click; only the list source and the delete argument 5
                // differ.
                final MyTaskUploadResult.TemplateMimes file = gzbgMobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;

                List<String> list = new ArrayList<>();
                if (pageType != 2) {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id) && myIsZhuzeren) {
                        list.add("修改归档信息");
                    }
                    if (file.user_id.equals(userId)) {
                        list.add("删除模板");
                        list.add("清除签名");

                    }
                    if (list.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, file2,
                            new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int index, long id) {
                                    gzydSelectDialog.dismiss();
                                    // This uses the same index mapping as the gzyd list: two items
                                    // mean delete or clear, and three items put 修改归档信息 first.
                                    if (list.size() == 2 && file.user_id.equals(userId)) {
                                        if (index == 0) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            // The last argument 5 matches templateType "5" used
                                            // when adding to this list.
                                            requstDeleteFile(list1, index, file, false, 5);
                                        } else if (file.type.equals("6")) {
                                            getLocationOperate("2", file.task_mime_id);
                                        } else {
                                            getLocationOperate("1", file.task_mime_id);
                                        }
                                    } else {
                                        if (index == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id", file.task_mime_id);
                                            DefineFile archiveFile = new DefineFile(file.mime);
                                            archiveFile.project_task_id = myTaskUploadResult.project_task_id;
                                            archiveFile.name = file.name;

                                            intent.putExtra("defineFile", archiveFile);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, 11);
                                        } else if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            requstDeleteFile(list1, index, file, false, 5);
                                        } else {
                                            if (file.type.equals("6")) {
                                                getLocationOperate("2", file.task_mime_id);
                                            } else {
                                                getLocationOperate("1", file.task_mime_id);
                                            }
                                        }
                                    }


                                }
                            });
                    Util.showDialog(gzydSelectDialog, context);
                } else {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, file2);
                        } else {
                            Util.showTextDialog(context, "归档信息", file.template_type_name, file2);
                        }
                    } else {
                        Util.showTextDialog(context, "文件信息", "", file2);
                    }
                }

                return true;
            }
        });

    }
}
