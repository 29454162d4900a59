package com.mellania.ejianli.ui;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.mellania.R;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.MyTaskUploadResult.InspectFile;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity.IntelligentArchiveEntity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.utils.NumberChangeUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行任务界面
 */
public class ExecuteTaskActivity extends BaseActivity {

    private ScrollView sv;
    private AddTemplateView atfv_guidang;

    private int pageType;
    private static int PAGE_MAIN_TASK;
    private static int PAGE_CHILD_TASK = 2;

    private MyListView lv_oracle;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private LinearLayout ll_picture_list;
    private LinearLayout ll_luxiang_list;
    private GZYDMobanAdapter gzydMobanAdapter;
    private GZYDMobanAdapter gzbgMobanAdapter;
    private MyTaskUploadResult myTaskUploadResult;
    private FujianView fv_baoyanziliao;
    private FujianView fv_baoyanMoban;

    private Dialog guidangSelectDialog;


    /**
     * Rebuilds every attachment section from a fresh result. The template, inspection, link and
     * manager_added data are read from myTaskUploadResult, while bj_mimes and files are read from
     * newMyTaskUploadResult. Both must be set before this is called.
     */
    private void refreshFujian(final MyTaskUploadResult newMyTaskUploadResult) {

        // =================================附件Start===================================================
        if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
            this.gzydMobanList.clear();
            this.gzydMobanList.addAll(myTaskUploadResult.workPointTemplateMimes);
            gzydMobanAdapter.notifyDataSetChanged();
        }
        if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
            this.gzbgMobanList.clear();
            this.gzbgMobanList.addAll(myTaskUploadResult.workTemplateMimes);
            gzbgMobanAdapter.notifyDataSetChanged();
        }

        judgeGZYDNum();

        if (Util.isListNotNull(newMyTaskUploadResult.bj_mimes)) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            // The list is rebuilt on every refresh, and initJwAFV reads it below. It must
            // therefore be filled before initJwAFV runs.
            areadyExsitTemplateIdList.clear();
            for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : newMyTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(jianweiTemplate.bj_template_id);
                DefineFile item = new DefineFile();

                String templateNameStr = !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                item.name = templateNameStr;
                item.fileId = jianweiTemplate.bj_template_id;
                //非手机不可以选择
                item.isCanSelect = false;
                item.iconResId = R.drawable.jianwei_guidang_icon;

                if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                    item.mime = jianweiTemplate.special_modify_url;
                } else {
                    item.mime = newMyTaskUploadResult.template_detail_api;
                }
                //判断是不是有签名
                if (jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
                    item.un_sign = "1";
                } else {
                    item.un_sign = "-1";
                }
                item.signInfo = jianweiTemplate.signInfo;
                item.signs = jianweiTemplate.signs;


                data.add(item);
            }

            atfv_guidang.setData(this, data);


            // Long-press acts only when canAdd is 1 and the current user_id equals the entry's
            // insert_user. It always returns true to consume the press, so a normal item click
            // does not also fire.
            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    //判断是不是可显示的
                    if (canAdd == 1) {
                        // The position indexes bj_mimes directly. This works because the list
                        // shown by atfv_guidang was built with one item per bj_mimes entry, in the
                        // same order.
                        MyTaskUploadResult.JianweiTemplate jianweiTemplate = newMyTaskUploadResult.bj_mimes.get(position);
                        //不是创建的人，就不可以操作
                        if (newMyTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", ""))) {
                            showDealFile(jianweiTemplate.bj_mime_id, jianweiTemplate);
                        }

                    }
                    return true;
                }
            });

            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    MyTaskUploadResult.JianweiTemplate jianweiTemplate = newMyTaskUploadResult.bj_mimes.get(position);
                    // The name is built the same way as the list label, e.g. "Name" and "A1" give
                    // "Name A1", or just "Name" when standard_id is empty.
                    String templateNameStr = !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                    // This uses the same condition that chose item.mime above, so the two must
                    // stay in step. Entries with a modify URL whose report_status is 0 open for
                    // editing with result request 14; all others open read-only with no result.
                    if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", templateNameStr);
                        intent.putExtra("url", jianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));

                        intent.putExtra("module_code", jianweiTemplate.module_code);
                        intent.putExtra("module_fk_id", project_task_id);

                        startActivityForResult(intent, 14);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", templateNameStr);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });

        } else {

            // Clearing the list leaves it empty, which initJwAFV takes to mean no entries exist,
            // so it may hide the whole view.
            areadyExsitTemplateIdList.clear();

            ArrayList<DefineFile> data = new ArrayList<>();
            atfv_guidang.setData(this, data);

        }


        // =================================附件Start====================================================
        final List<DefineFile> baoyanFileList = new ArrayList<>();//报验文书
        final List<InspectFile> baoyanMobanList = new ArrayList<>();//报验模板
        final List<DefineFile> baoyanMobanFileList = new ArrayList<>();//保存看的时候的各种信息
        if (Util.isListNotNull(myTaskUploadResult.inspectTemplateMimes)) {
            for (final InspectFile bean : myTaskUploadResult.inspectTemplateMimes) {
                // 只有类型 15 和 6 归入报验模板
                if (bean.type == 15 || bean.type == 6) {

                    baoyanMobanList.add(bean);

                    DefineFile item = new DefineFile();


                    item.mime = bean.mime;
                    item.name = bean.name;
                    item.fileId = bean.task_mime_id + "";

                    item.up_time = bean.insert_time;
                    item.up_person_name = bean.getInsert_user_name();
                    item.up_person_unit = bean.getInsert_user_unit();
                    item.up_person_post = bean.getInsert_user_post();

                    item.template_type_id = bean.template_type_id;
                    item.template_type_name = bean.template_type_name;
                    item.branch_subitem_name = bean.branch_subitem_name;

                    item.signInfo = bean.signInfo;
                    item.signs = bean.signs;


                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                        item.leftBottomResId = R.drawable.pic_guidang_icon;
                    }


                    baoyanMobanFileList.add(item);
                }
            }


            if (baoyanMobanList.size() > 0) {
                fv_baoyanMoban.setVisibility(View.VISIBLE);

                fv_baoyanMoban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                        // baoyanMobanList and baoyanMobanFileList are filled in the same loop, so
                        // a position indexes matching entries in both.
                        final InspectFile bean = baoyanMobanList.get(position);

                        // Only entries with a template_type_id open this menu; these are also the
                        // ones given the pic_guidang_icon badge above.
                        if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                            List<String> menuItems = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                menuItems.add("修改归档信息");
                            }



                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuItems, baoyanMobanFileList.get(position), new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {

                                    // Index 0 is the only handled choice, and it exists only when
                                    // myIsZhuzeren is true. Otherwise the menu is empty and
                                    // nothing can be picked.
                                    if (which == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", bean.task_mime_id + "");
                                        DefineFile file = new DefineFile(bean.mime);
                                        file.project_task_id = myTaskUploadResult.project_task_id;
                                        file.name = bean.name;
                                        intent.putExtra("defineFile", file);
                                        // The row position and BYB_SG are recorded so the result
                                        // for request 11 can tell which list and row it belongs
                                        // to.
                                        mIntelligentArchiveEntity = new IntelligentArchiveEntity(position, IntelligentArchiveEntity.BYB_SG);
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


        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {

            final List<InspectFile> ziliaoList = new ArrayList<>();
            for (final InspectFile bean : myTaskUploadResult.inspectFiles) {
                // 类型 15 和 6 属于报验模板，不归入报验资料
                if (bean.type == 15 || bean.type == 6) continue;

                ziliaoList.add(bean);

                DefineFile item = new DefineFile();

                item.mime = bean.mime;
                item.name = bean.name;
                item.fileId = bean.task_mime_id + "";
                item.thumbnail = bean.thumbnail;

                item.up_time = bean.insert_time;
                item.up_person_name = bean.getInsert_user_name();
                item.up_person_unit = bean.getInsert_user_unit();
                item.up_person_post = bean.getInsert_user_post();
                item.template_type_id = bean.template_type_id;
                item.template_type_name = bean.template_type_name;
                item.branch_subitem_name = bean.branch_subitem_name;

                item.signInfo = bean.signInfo;
                item.signs = bean.signs;


                if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                    item.leftBottomResId = R.drawable.pic_guidang_icon;
                }

                baoyanFileList.add(item);
            }


            if (ziliaoList.size() > 0) {
                fv_baoyanziliao.setVisibility(View.VISIBLE);

                fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // ziliaoList and baoyanFileList are filled together, skipping the same
                        // types, so a position indexes matching entries in both.
                        final InspectFile bean = ziliaoList.get(position);

                        if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                            List<String> menuItems = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                menuItems.add("修改归档信息");
                            }


                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuItems, baoyanFileList.get(position), new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {

                                    if (which == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", bean.task_mime_id + "");
                                        DefineFile file = new DefineFile(bean.mime);
                                        file.project_task_id = myTaskUploadResult.project_task_id;

                                        file.name = bean.name;
                                        intent.putExtra("defineFile", file);
                                        // OTHER_GUIDANG is used here instead of BYB_SG, which
                                        // separates results for the inspection-file list from
                                        // those for the template list under the same request 11.
                                        mIntelligentArchiveEntity = new IntelligentArchiveEntity(position, IntelligentArchiveEntity.OTHER_GUIDANG);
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


        // When editable, the main and child task pages get the same setup. Any other pageType, or
        // a read-only page, falls back to the second setup.
        if (isEiditable) {
            if (pageType == PAGE_MAIN_TASK) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, 6);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, 6);
            } else if (pageType == PAGE_CHILD_TASK) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, 6);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, 6);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
            }
        } else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
        }



        // =================================附件END====================================================
        if (Util.isListNotNull(newMyTaskUploadResult.files)) {
            // The two counters index the children of ll_picture_list and ll_luxiang_list
            // separately. This assumes each container holds one child per type 1 or type 2 file,
            // in the same order as files.
            int tupianCount = 0;
            int luxiangCount = 0;
            for (int i = 0; i < newMyTaskUploadResult.files.size(); i++) {

                TaskUploadFile bean = newMyTaskUploadResult.files.get(i);

                // The first file found in deleteNetIdList is removed and the pass stops there, so
                // files after it keep their current badge state.
                if (Util.isListNotNull(deleteNetIdList) && deleteNetIdList.contains("" + bean.task_mime_id)) {
                    newMyTaskUploadResult.files.remove(i);
                    break;
                }
                // This copies template_type_id into the stored result at the same index, which
                // assumes both files lists are in the same order.
                myTaskUploadResult.files.get(i).template_type_id = bean.template_type_id;
                if (bean.type == 1) {
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {

                        ImageView iv_left_bottom = ((ImageView) ll_picture_list.getChildAt(tupianCount).findViewById(R.id.iv_left_bottom));
                        iv_left_bottom.setVisibility(View.VISIBLE);
                        iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);

                    } else {
                        ((ImageView) ll_picture_list.getChildAt(tupianCount).findViewById(R.id.iv_left_bottom)).setVisibility(View.GONE);
                    }
                    tupianCount++;
                } else if (bean.type == 2) {
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                        ImageView iv_left_bottom = ((ImageView) ll_luxiang_list.getChildAt(luxiangCount).findViewById(R.id.iv_left_bottom));
                        iv_left_bottom.setVisibility(View.VISIBLE);

                        iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ((ImageView) ll_luxiang_list.getChildAt(luxiangCount).findViewById(R.id.iv_left_bottom)).setVisibility(View.GONE);
                    }
                    luxiangCount++;
                }

            }

        }

        // The scroll is posted so it runs after the views filled above have been laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 让ScrolView一打开就指向顶部
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });


        zhengliGuidangWenjian();


        // "1".equals also handles a null manager_added, and the count request runs whenever the
        // value is anything other than "1".
        if (!"1".equals(myTaskUploadResult.manager_added)) {
            initJwAFV();
        }


        //======================================关联文件Start===================================

        linkMimes.clear();
        // This removes the entries that came from the server on the last refresh and keeps the
        // ones added locally, so the server entries re-added below are not duplicated. The y--
        // step re-checks the element that shifts into index y after a removal; without it, that
        // element would be skipped.
        for (int y = 0; y < list_linked.size(); y++) {
            LinkMimes linkMimes = list_linked.get(y);
            if (linkMimes.isNet) {
                list_linked.remove(y);
                y--;
            }
        }
        // The adapter is replaced only when the server returns links. Otherwise lv_oracle keeps
        // whatever adapter it already had.
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {

            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);

            for (int y = 0; y < linkMimes.size(); y++) {
                // When task_or_document is "1" the link is keyed by task_mime_id; for any other
                // value it is keyed by document_mime_id.
                if (linkMimes.get(y).task_or_document.equals("1")) {
                    list_linked.add(new LinkMimes(linkMimes.get(y).task_or_document, linkMimes.get(y).task_mime_id, new LinkMimes.File(linkMimes.get(y).name, linkMimes.get(y).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(y).task_or_document, linkMimes.get(y).document_mime_id, new LinkMimes.File(linkMimes.get(y).name, linkMimes.get(y).type)));
                }

                // Each entry added from the server is flagged isNet, so the next refresh's cleanup
                // loop removes it again.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(y).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(y).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(y).mime;

            }


            LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {

                }
            };
            adapter.setType(1);
            lv_oracle.setAdapter(adapter);
            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);

        }
        judgeIsCanDo();

        //======================================关联文件==============================================

    }

    /**
     * Requests a count for the current task, passing the bj_template_ids already shown. The
     * callback receives that count as num.
     */
    private void initJwAFV() {
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(),areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {

            @Override
            public void getNum(int num) {
                //判断是否都没有
                if (areadyExsitTemplateIdList.size() == 0) {
                    if (num > 0) {
                        atfv_guidang.setVisibility(View.VISIBLE);
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setVisibility(View.GONE);
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                } else {
                    if (num > 0) {
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                }
            }
        });
    }

    private int canAdd;

    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
    private boolean isEiditable;
    private String project_task_id;
    private List<String> deleteNetIdList;
    /**
     * Holds the bj_template_ids shown in atfv_guidang, rebuilt on each refresh.
     */
    List<String> areadyExsitTemplateIdList;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes;
    ArrayList<LinkMimes> list_linked; //本地已存的关联文件列表
    private boolean myIsZhuzeren;
    private Handler handler;

}
