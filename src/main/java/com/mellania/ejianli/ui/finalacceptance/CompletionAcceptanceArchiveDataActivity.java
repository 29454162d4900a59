package com.mellania.ejianli.ui.finalacceptance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.FileAboutFileActivity;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.CompletionAcceptanceArchiveDataBean;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.newhostory.NewDataListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the folders and files of one completion acceptance archive, one folder level per instance.
 * page counts the depth from 0 at the root, and each opened folder starts a new instance one level
 * deeper.
 */
public class CompletionAcceptanceArchiveDataActivity extends BaseActivity {


    private BaseRecyclerViewAdapter<CompletionAcceptanceArchiveDataBean.ArchiveBean> adapter;
    private CompletionAcceptanceArchiveDataBean completionAcceptanceArchiveDataBean;
    private List<CompletionAcceptanceArchiveDataBean.ArchiveBean> archiveList = new ArrayList<>();
    private SuperRecyclerView super_recycler_view;
    private String token;
    private boolean isRefresh;
    private String url;
    private String com_acceptance_id;
    private String project_group_id;
    private String title;
    private int page;
    private String parent_archive_id;
    private int count;

    /**
     * 3代表档案资料更新/修改权限
     */
    private int authorization;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    /**
     * These are the request codes for startActivityForResult. Each result is handled in
     * onActivityResult.
     */
    private final int UPDATE_DATA = 1;
    private final int MANAGER_TRANSFER = 2;
    private final int ABOUT_DATA = 3;
    private List<String> downPathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        ActivityCollector.addActivity(this);
        fetchIntent();
        bindView();
        bindListener();
        setBaseTitle(TextUtils.isEmpty(title) ? "档案资料" : title);
        setRight1ResouceId(0);
        // The right button is set only with authorization 3. At the root (page 0) it adds a
        // folder, at depths 1 to 3 it opens a menu, and from depth 4 it only links data.
        if (authorization == 3) {//添加档案权限
            if (page == 0) {
                setRight1ResouceId(R.drawable.new_add);
            } else if (page > 0 && page < 4) {
                setRight1ResouceId(R.drawable.new_more);
            } else if (page >= 4) {
                setRight1Text("关联");
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // These branches follow the same page ranges as the button chosen in onCreate.
        if (page == 0) {
            showNewPop(com_acceptance_id,"1","", parent_archive_id);
        } else if (page > 0 && page < 4) {
            showChoosePW();
        }else if (page >= 4) {
            aboutData();
        }
    }

    private void showChoosePW() {
        List<String> basePwNames = new ArrayList<>();
        List<Integer> basePwIcons = new ArrayList<>();
        List<View.OnClickListener> onClickListeners = new ArrayList<>();
        basePwNames.add("自定义目录");
        basePwIcons.add(R.drawable.add_change_task);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewPop(com_acceptance_id,"1","", parent_archive_id);
            }
        });


        basePwNames.add("关 联 资 料 ");
        basePwIcons.add(R.drawable.about_data_icon);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               aboutData();
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, basePwNames, basePwIcons, onClickListeners, 3, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(getRight1ImageView());

    }

    private void aboutData() {
        Intent intent = new Intent(context, NewDataListActivity.class);
        intent.putExtra("isFromTemplateIdSelect", true);
        startActivityForResult(intent,ABOUT_DATA);
    }

    /**
     * type "1" adds a custom folder under parent_archive_id. Any other type renames the folder
     * whose id is passed as parent_archive_id and keeps its number.
     */
    private void showNewPop(String com_acceptance_id, String type, String number,String parent_archive_id) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        final EditText et = new EditText(context);
        dialog.setView(et);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is the screen width less 100dp, which leaves 50dp on each side.
        lp.width = display.getWidth() - Util.dip2px(context, 100f); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        // The custom layout is set after show() because AlertDialog builds its own content when it
        // is first shown. The EditText given to setView is not read later; et_content from this
        // layout holds the input.
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title = (TextView) window
                .findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_content = (EditText) window
                .findViewById(R.id.et_base_dialog_edit);
        TextView tv_canel = (TextView) window
                .findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_sure = (TextView) window
                .findViewById(R.id.tv_right_bt_base_dialog_edit);
        et_content.setMinLines(2);
        et_content.setHint("请输入...");
        et_content.setTextSize(16f);
        if ("1".equals(type)) {
            tv_title.setText("添加自定义目录");
        } else {
            tv_title.setText("修改目录名称");
        }


        tv_title.setTextColor(Color.parseColor("#505050"));
        tv_canel.setText("取消");
        tv_sure.setText("确定");
        tv_sure.setTextColor(getResources().getColor(R.color.bg_red));
        tv_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check, so a name that is blank after trimming only
                // shows a toast and the dialog must be opened again.
                dialog.dismiss();
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.show("自定义目录名称...");
                    return;
                }
                newNet(et_content.getText().toString().trim(), com_acceptance_id, type, number,parent_archive_id);
            }
        });
    }

    /**
     * For type "1" the request goes to the add-folder endpoint with the parent id, acceptance id
     * and project group. Otherwise it goes to the update endpoint, where parent_archive_id is sent
     * as archive_id. Empty ids are left out of the body.
     */
    private void newNet(String name, String com_acceptance_id, String type, String number, String parent_archive_id) {
        String newUrl;
        final Dialog progressDialog = Util.createProgressDialog(context, "正在添加...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("name", name);
        if ("1".equals(type)) {
            newUrl = ConstantUtils.addComAccArchiveFolder;
            if (!StringUtil.isNullOrEmpty(parent_archive_id)) {
                objectMap.put("parent_archive_id", parent_archive_id);
            }
            if (!StringUtil.isNullOrEmpty(com_acceptance_id)) {
                objectMap.put("com_acceptance_id", com_acceptance_id);
            }
            objectMap.put("project_group_id", project_group_id);
        } else {
            newUrl = ConstantUtils.updateComAccArchive;
            if (!StringUtil.isNullOrEmpty(parent_archive_id)) {
                objectMap.put("archive_id", parent_archive_id);
            }
            if (!StringUtil.isNullOrEmpty(number)) {
                objectMap.put("number", number);
            }
        }
        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(objectMap), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, newUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("连接成功返回", responseInfo.result.toString());
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string and only "200" counts as success. The list
                    // is then reloaded so the new or renamed folder appears; any other code shows
                    // msg as the error text.
                    if (errcode.equals("200")) {
                        ToastUtils.show("成功");
                        getData();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void delete(String archiveIds) {

        final Dialog delectProgressDialog = Util.createProgressDialog(context, "正在删除...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The single id is wrapped into a JSON array string in the query, e.g. id 12 becomes
        // ["12"].
        params.addQueryStringParameter("archiveIdList", "[\"" + archiveIds + "\"]");
        delectProgressDialog.show();


        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteComAccArchive, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        delectProgressDialog.dismiss();
                        UtilLog.e("连接成功返回", error.toString()+"--"+msg);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        UtilLog.e("连接成功返回", responseInfo.result.toString());
                        try {
                            delectProgressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.show("删除成功");
                                getData();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                });


    }


    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!StringUtil.isNullOrEmpty(com_acceptance_id)) {
            params.addQueryStringParameter("com_acceptance_id", com_acceptance_id);
        }
        if (!StringUtil.isNullOrEmpty(parent_archive_id)) {
            params.addQueryStringParameter("parent_archive_id", parent_archive_id);
        }
        url = ConstantUtils.getComAccArchiveList;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only when isRefresh is false.
                if (!isRefresh) {
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("连接成功返回", responseInfo.result.toString());
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success the server puts the payload inside msg as a JSON string, so
                        // msg is parsed a second time into the bean. Any other errcode shows the
                        // no-network state.
                        completionAcceptanceArchiveDataBean = JsonUtils.ToGson(msg, CompletionAcceptanceArchiveDataBean.class);
                        if (Util.isListNotNull(completionAcceptanceArchiveDataBean.archiveList)) {
                            archiveList = completionAcceptanceArchiveDataBean.archiveList;
                            setAdapter();
                        } else {
                            // A null or empty archiveList shows the empty state, and the adapter
                            // is not given new data.
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * bottomSelectBeans gets a fresh list on every load. The adapter is created once, and later
     * loads only swap its data.
     */
    private void setAdapter() {
        bottomSelectBeans = new ArrayList<>();
        if (adapter == null) {
            (adapter = new BaseRecyclerViewAdapter<CompletionAcceptanceArchiveDataBean.ArchiveBean>(context, archiveList, R.layout.item_archive_data_folder) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, CompletionAcceptanceArchiveDataBean.ArchiveBean archiveBean) {
                    if ("1".equals(archiveBean.is_folder)) {
                        holder.setVisible(R.id.ll_folder, View.VISIBLE);
                        holder.setVisible(R.id.ll_file, View.GONE);
                        //有tip 就是自定义目录
                        if ("1".equals(archiveBean.is_custome)) {
                            holder.setVisible(R.id.tv_hint, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.tv_hint, View.GONE);
                        }
                        // The count badge is shown only when mime_count parses to more than 0.
                        if (Util.parseInt(archiveBean.mime_count) > 0) {
                            holder.setVisible(R.id.tv_count, View.VISIBLE);
                            holder.setText(R.id.tv_count, archiveBean.mime_count);
                        } else {
                            holder.setVisible(R.id.tv_count, View.GONE);
                        }
                        holder.setText(R.id.tv_item_name, archiveBean.name);
                    } else {
                        holder.setVisible(R.id.ll_folder, View.GONE);
                        holder.setVisible(R.id.ll_file, View.VISIBLE);
                        int position = getPosition(holder);
                        count = 0;
                        for (int i = 0; i < position && i < archiveList.size(); i++) {
                            if (!"1".equals(archiveList.get(i).is_folder)) {
                                count++;
                            }
                        }
                        // Only file rows are numbered, padded to three digits: count 0 gives
                        // "001", count 9 gives "010", count 99 gives "100". The number comes from
                        // the count field, which holds the number of file rows before this
                        // position in the list, so it follows the list index rather than bind
                        // order.
                        if (count < 9) {
                            holder.setText(R.id.tv_position, "00" + (count + 1));
                        } else if (count < 99) {
                            holder.setText(R.id.tv_position, "0" + (count + 1));
                        } else {
                            holder.setText(R.id.tv_position, "" + (count + 1));
                        }
                        count++;

                        if ("1".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_jpg);
                        } else if ("2".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_wav);
                        } else if ("3".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_mp3);
                        } else if ("8".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_html);
                        } else if ("5".equals(archiveBean.type)) {
                            if (Util.getFileType(archiveBean.mime) == 7) {
                                holder.setImageResource(R.id.iv_type, R.drawable.history_html);
                            } else {
                                holder.setImageResource(R.id.iv_type, R.drawable.history_pdf);
                            }
                        } else if ("6".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_html);
                        } else if ("7".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_html);
                        } else if ("12".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_doc);
                        }else if ("15".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_html);
                        } else if ("9".equals(archiveBean.type)) {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_xls);
                        } else {
                            holder.setImageResource(R.id.iv_type, R.drawable.history_other);
                        }
                        holder.setText(R.id.tv_num, "文件编号：" + archiveBean.number);
                        holder.setText(R.id.tv_name, "文件名：" + archiveBean.name);
                        holder.setText(R.id.tv_time, "上传时间：" +
                                TimeTools.parseTime(archiveBean.update_time, TimeTools.BAR_YMD_HM));
                    }


                }
            }).setOnItemClickListener(new OnItemClickListener<CompletionAcceptanceArchiveDataBean.ArchiveBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, CompletionAcceptanceArchiveDataBean.ArchiveBean archiveBean, int position) {
                    // Only is_folder "0" is treated as a file. Any other value, including null, is
                    // handled as a folder.
                    if ("0".equals(archiveBean.is_folder)) {
                        toDetail(archiveBean);
                    } else {
                        // Folders open another instance of this activity one level deeper, and
                        // only below depth 4. The child reads archive_id as its parent_archive_id
                        // and inherits authorization. UPDATE_DATA makes this list reload when the
                        // child returns RESULT_OK.
                        if (page < 4) {
                            Intent intent = new Intent(CompletionAcceptanceArchiveDataActivity.this, CompletionAcceptanceArchiveDataActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("page", page + 1);
                            intent.putExtra("com_acceptance_id", archiveBean.completion_acceptance_id);
                            intent.putExtra("title", archiveBean.name);
                            intent.putExtra("archive_id", archiveBean.archive_id);
                            intent.putExtra("authorization", authorization);
                            startActivityForResult(intent, UPDATE_DATA);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, CompletionAcceptanceArchiveDataBean.ArchiveBean archiveBean, int position) {
                    // Only users with authorization 3 can edit, and only custom folders
                    // (is_custome "1"). Other rows ignore the long press.
                    if (authorization != 3) {//检查更新/修改权限
                        return false;
                    }
                    if (!"1".equals(archiveBean.is_custome)) {
                        return false;
                    }
                    bottomSelectBeans.clear();


                    // Subfolders can be added only at depths 0 to 2, so no custom folder is
                    // created below depth 3. Rename and delete remain available up to depth 3.
                    if (page < 3) {
                        BottomSelectBean bottomSelectBean = new BottomSelectBean();
                        bottomSelectBean.name = "添加子目录";
                        bottomSelectBean.type = 1;
                        bottomSelectBean.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showNewPop(archiveBean.completion_acceptance_id, "1","", archiveBean.archive_id);
                            }
                        };
                        bottomSelectBeans.add(bottomSelectBean);
                    }
                    if (page <= 3) {
                        BottomSelectBean bottomSelectBean = new BottomSelectBean();
                        bottomSelectBean.name = "修改目录名称";
                        bottomSelectBean.type = 2;
                        bottomSelectBean.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showNewPop(archiveBean.completion_acceptance_id, "2", archiveBean.number,archiveBean.archive_id);
                            }
                        };
                        bottomSelectBeans.add(bottomSelectBean);

                        bottomSelectBean = new BottomSelectBean();
                        bottomSelectBean.name = "删除目录";
                        bottomSelectBean.type = 3;
                        bottomSelectBeans.add(bottomSelectBean);
                        bottomSelectBean.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A folder that still holds files (mime_count above 0) is not
                                // deleted, and no request is sent for it.
                                if (Util.parseInt(archiveBean.mime_count)>0) {
                                    ToastUtils.show("该目录下有文件,无法删除");
                                }else{
                                    delete(archiveBean.archive_id);
                                }
                            }
                        };
                        // The bottom dialog is built once and refilled with setData after that.
                        // The items are the bottomSelectBeans list cleared above.
                        if (baseBottomSelectDialog == null) {
                            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "提示", bottomSelectBeans);
                        } else {
                            baseBottomSelectDialog.setData(bottomSelectBeans);
                        }
                        baseBottomSelectDialog.show();
                        return true;
                    }
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(archiveList);
        }
    }

    private void toDetail(CompletionAcceptanceArchiveDataBean.ArchiveBean archiveBean) {
        final String path = archiveBean.mime;
        String type = archiveBean.type;
        // Items with no related document, or with relation_module "31", open directly by type. The
        // rest either open in the history web view when getFileType returns 7, or offer a choice
        // of download, attachments or task history.
        if (StringUtil.isNullOrEmpty(archiveBean.relation_document) || "31".equals(archiveBean.relation_module)) {
            toDetail(archiveBean, path, type);
        } else {
            if (Util.getFileType(path) == 7) {
                Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                intent.putExtra("url", path);
                intent.putExtra("task_mime_id", archiveBean.relation_document);
                intent.putExtra("title", "网页浏览");
                intent.putExtra("type", "3");
                intent.putExtra("print", 1);
                intent.putExtra("print", 1);
                // relation_module sets the viewer's type and module extras. "15" gives type "1"
                // and module 15, "2" gives type "2" and module 2, and anything else keeps type "3"
                // and module 0.
                if ("15".equals(archiveBean.relation_module)) {
                    intent.putExtra("type", "1");
                    intent.putExtra("module", 15);
                }
                else if ("2".equals(archiveBean.relation_module)) {
                    intent.putExtra("type", "2");
                    intent.putExtra("module", 2);
                }else{
                    intent.putExtra("module", 0);
                }
                intent.putExtra("module_id", archiveBean.task_id);
                startActivity(intent);
            } else {
                bottomSelectBeans.clear();
                BottomSelectBean bottomSelectBean = new BottomSelectBean();
                bottomSelectBean.name = "下载查看";
                bottomSelectBean.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDetail(archiveBean, path, type);
                    }
                };
                BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                bottomSelectBean1.name = "查看相关附件";
                bottomSelectBean1.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FileAboutFileActivity.class);
                        if ("15".equals(archiveBean.relation_module)) {
                            intent.putExtra("type", "1");
                        }else if  ("2".equals(archiveBean.relation_module)){
                            intent.putExtra("type", "2");
                        }else {
                            intent.putExtra("type", "3");
                        }
                        intent.putExtra("task_mime_id", archiveBean.relation_document);
                        startActivity(intent);
                    }
                };
                BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                bottomSelectBean2.name = "查看相关任务操作记录";
                bottomSelectBean2.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without task_id there is no record to show, so the user only gets a
                        // toast.
                        if (StringUtil.isNullOrEmpty(archiveBean.task_id)) {
                            ToastUtils.show("暂无相关任务操作记录");
                            return;
                        }
                        Intent intent = new Intent(context, BaoYanOperationHistoryActivity.class);
                        intent.putExtra("module_id", archiveBean.task_id);
                        // For modules other than 15 and 2 no module extra is set, and showall asks
                        // for all records instead.
                        if ("15".equals(archiveBean.relation_module)) {
                            intent.putExtra("module", 15);
                        }else if ("2".equals(archiveBean.relation_module)){
                            intent.putExtra("module", 2);
                        }else{
                            intent.putExtra("showall",true);
                        }
                        startActivity(intent);
                    }
                };
                bottomSelectBeans.add(bottomSelectBean);
                bottomSelectBeans.add(bottomSelectBean1);
                bottomSelectBeans.add(bottomSelectBean2);
                // A new dialog replaces the shared baseBottomSelectDialog here. A later long press
                // then refills this one with the folder actions.
                baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                baseBottomSelectDialog.show();
            }
        }
    }

    private void toDetail(CompletionAcceptanceArchiveDataBean.ArchiveBean archiveBean, final String path, String type) {
        // type selects the viewer. "1" is an image, "2" a video, "5" a PDF, "6" the history web
        // view, "7" and "8" a plain web view, and "12" a Word file that is downloaded first. "3"
        // and unknown types go to a system view intent.
        if ("1".equals(type)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgPath", list);
            bundle.putInt("startIndex", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("2".equals(type)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(path);
            intent.setDataAndType(uri, "video/*");
            Util.openSanfangIntent(context, intent);
        } else if ("3".equals(type)) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(path);
            i.setData(uri);
            Util.openSanfangIntent(context, i);
        } else if ("5".equals(type)) {
            Intent intent = new Intent(context, BasePDFActivity.class);//pdf文件显示
            intent.putExtra("url_path", path);
            intent.putExtra("pdf_name", archiveBean.name);
            startActivity(intent);
        } else if ("6".equals(type)) {//网页浏览
            Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
            intent.putExtra("url", path);
            intent.putExtra("task_mime_id", archiveBean.archive_id);
            intent.putExtra("title", "网页浏览");
            if ("15".equals(archiveBean.relation_module)) {
                intent.putExtra("type", "1");
            } else {
                intent.putExtra("type", "2");
            }
            intent.putExtra("print", 1);
            startActivity(intent);
        } else if ("7".equals(type) || "8".equals(type)) {
            // 网页浏览
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", path);
            if (!StringUtil.isNullOrEmpty(archiveBean.name)) {
                intent.putExtra("title", archiveBean.name);
            } else {
                intent.putExtra("title", StringUtil.getHtmlName(path));
            }
            context.startActivity(intent);
        }else if ("12".equals(type)) {
            HttpUtils httpUtils = new HttpUtils();
            File parentFile = new File(UtilVar.FILE_PARENT_PATH);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // The local copy is named by StringUtil.getHtmlName(path). An older file with that
            // name is deleted first.
            final String pathStr = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
            File file = new File(pathStr);
            if (file.exists()) {
                file.delete();
            }
            final Dialog prDialog = Util.createProgressDialog(context,"正在下载...");
            prDialog.show();
            httpUtils.download(path, pathStr, true, false, new RequestCallBack<File>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    prDialog.dismiss();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    //加入待删除的名录
                    downPathList.add(pathStr);
                    UtilLog.e("tag", "当前下载的path" + pathStr);
                    prDialog.dismiss();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().
                                getPackageName() + ".fileprovider", new File(pathStr));
                        intent.setDataAndType(uri, "application/msword");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        Uri uri = Uri.fromFile(new File(pathStr));
                        intent.setDataAndType(uri, "application/msword");
                    }
                    // 跳转
                    Util.openSanfangIntent(context, intent);
                }
                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onStart() {

                }

            });
        }else {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(path);
            i.setData(uri);
            Util.openSanfangIntent(context, i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the Word files downloaded for viewing. Files that cannot be deleted are
        // left as they are.
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == MANAGER_TRANSFER && resultCode == RESULT_OK) {
            // After MANAGER_TRANSFER, authorization becomes 1, so the next long press no longer
            // offers the folder actions.
            authorization = 1;
        } else if (requestCode == ABOUT_DATA && resultCode == RESULT_OK) {
            // The picked items arrive under "LinkMimes". The link request is sent only after a
            // location fix, formatted as "lat,lon", e.g. "30.5,114.3".
            final ArrayList<LinkMimes> linkMimes = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lnt) {
                    aboutDataNet(linkMimes,getLocLat()+","+getLocLon());
                }
            });

        }
    }

    /**
     * Inside a folder the link is attached to parent_archive_id, and at the root to
     * com_acceptance_id. Only one of them is sent.
     */
    private void aboutDataNet(List<LinkMimes> linkMimes,String location) {
        String newUrl;
        final Dialog progressDialog = Util.createProgressDialog(context, "正在关联...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");
        Map<String, Object> objectMap = new HashMap<>();
        if (!StringUtil.isNullOrEmpty(parent_archive_id)) {
            objectMap.put("parent_archive_id", parent_archive_id);
        } else {
            objectMap.put("com_acceptance_id", com_acceptance_id);
        }
        objectMap.put("location", location);

        List<String> stringList = new ArrayList<>();
        // Each picked item contributes its task_mime_id, or its document_mime_id when that is
        // empty. The list keeps one id per item in pick order.
        for (int i = 0; i < linkMimes.size(); i++) {
            if (!StringUtil.isNullOrEmpty(linkMimes.get(i).task_mime_id)){
                stringList.add(linkMimes.get(i).task_mime_id);
            }else{
                stringList.add(linkMimes.get(i).document_mime_id);
            }
        }
        // module_id is taken from the first item only, and is left out when that item has none.
        if (Util.isListNotNull(linkMimes)&&!StringUtil.isNullOrEmpty(linkMimes.get(0).module_id)) {
            objectMap.put("module_id",linkMimes.get(0).module_id);
        }
        objectMap.put("taskMimeIdList", stringList);
        UtilLog.e("tag",stringList.toString());
        newUrl = ConstantUtils.addComAccArchiveRelation;
        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(objectMap), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UtilLog.e("tag", JsonUtils.toJSonStr(objectMap));
        progressDialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, newUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("连接成功返回", responseInfo.result.toString());
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.show("成功");
                        getData();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fetchIntent() {
        // token and project_group_id come from shared preferences, not the intent. archive_id from
        // the intent becomes this screen's parent_archive_id.
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        authorization = intent.getIntExtra("authorization", 0);
        page = intent.getIntExtra("page", 0);
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        parent_archive_id = intent.getStringExtra("archive_id");
        title = intent.getStringExtra("title");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
    }

    private void bindView() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    /**
     * This is the retry after an error. It clears the list and fetches it again.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        archiveList.clear();
        getData();
    }

    @Override
    protected void onResume() {
        // The list is cleared and fetched again on every resume, including the return from child
        // screens and viewers.
        super.onResume();
        isRefresh = false;
        archiveList.clear();
        getData();
    }

    private void bindListener() {

    }

}
