package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.FileAboutFileActivity;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.WorkDataSearchInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  任务资料搜索结果展示
 */
public class AqgkdaDataSearchShowActivity extends BaseActivity implements XListView.IXListViewListener {

    private String token;
    private String project_id;
    private String project_group_id;
    private String template_type_id;
    private String branch_subitem_id;
    private String originated;
    private String startTime;
    private String endTime;
    private String upload_unit;
    private String upload_user;
    private String key;
    private XListView xlv_data_search;
    private int pageIndex = 1; // 页码
    private int pageSize = 20; // 条目数
    private WorkdDataSearchAdapter workdDataSearchAdapter;
    private List<WorkDataSearchInfo.File> files = new ArrayList<>();
    private List<String> downPathList = new ArrayList<>(); // 下载保存本地的文件路径

    private int parent_custom_id = -1;
    private int all_data = 0;
    private int type_from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read before bindViews, because type_from decides the title and the
        // search button. bindViews must run before bindListener and initData, which use
        // xlv_data_search.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_data_search_list);
        // type_from为1时显示搜索按钮
        if (type_from == 1) {
            setBaseTitle("任务资料");
            setRight1ResouceId(R.drawable.search);
        } else {
            setBaseTitle("任务资料搜索结果");
        }
        xlv_data_search = (XListView) findViewById(R.id.xlv_data_search);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The search screen receives only template_type_id, not the other filters held here.
        Intent intent = new Intent(this, AqgkdaSearchActivity.class);
        intent.putExtra("template_type_id", template_type_id);
        startActivity(intent);
    }

    private void fetchIntent() {
        // The stored token is sent as the Authorization header on every page request. It is null
        // when none is saved.
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        originated = intent.getStringExtra("originated");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        upload_unit = intent.getStringExtra("upload_unit");
        upload_user = intent.getStringExtra("upload_user");
        key = intent.getStringExtra("key");
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        // Defaults to -1 when absent, not to the field's initial 0.
        all_data = intent.getIntExtra("all_data", -1);
        // Only 1 shows the search button; every other value, including the default 0, shows the
        // plain results title.
        type_from = intent.getIntExtra("type_from", 0);
    }

    private void initData() {
        xlv_data_search.setPullLoadEnable(true);
        // Only load-more paging is used; pull-to-refresh is off and onRefresh does nothing.
        xlv_data_search.setPullRefreshEnable(false);
        xlv_data_search.setPullLoadFinish();
    }

    private void bindListener() {
        xlv_data_search.setXListViewListener(this);
        xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions from the list view are one higher than indexes into files, so
                // position 1 maps to files.get(0).
                WorkDataSearchInfo.File file = files.get(position - 1);
                final String path = file.mime;
                final String type = file.type;
                final String task_mime_id = file.task_mime_id;
                final String taskId = file.module_foreign_id;
                // Types 5 and 15 open straight in the web view. Every other type first gets a
                // dialog: open or download by type, or view related attachments.
                if ("5".equals(type) || "15".equals(type)) {
                    Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("task_mime_id", task_mime_id);
                    intent.putExtra("module_foreign_id", file.module_foreign_id);
                    intent.putExtra("title", "网页浏览");
                    // This screen is always opened with type "4", which is also the value passed
                    // to FileAboutFileActivity.
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } else { // 其他文件
                    Util.showDialog(context, "选择打开方式", "下载查看", "查看相关附件", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Type 1 opens a full-screen image viewer with a single image. Types 2
                            // and 3 and unknown types are handed to an external app by URI. Type
                            // 11 uses the built-in PDF screen. Type 12 is downloaded first and
                            // then opened as a Word document.
                            if ("1".equals(type)) {
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(path);
                                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", list);// 图片的数据源传递过去
                                bundle.putInt("startIndex", 0);// 图片的下标，数据源的第几条数据
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if ("2".equals(type)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(path);
                                intent.setDataAndType(uri, "video/*");
                                Util.openSanfangIntent(context, intent);
                            } else if ("3".equals(type)) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri url = Uri.parse(path);
                                intent.setData(url);
                                Util.openSanfangIntent(context, intent);
                            } else if ("11".equals(type)) {
                                Intent intent = new Intent(context, BasePDFActivity.class);
                                intent.putExtra("url_path", path);
                                intent.putExtra("pdf_name", file.name);
                                startActivity(intent);
                            } else if ("12".equals(type)) {
                                final HttpUtils fUtils = new HttpUtils();

                                File parentFile = new File(UtilVar.FILE_PARENT_PATH);
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                // The local name comes from the remote path. Any earlier copy with
                                // that name is deleted before the download starts.
                                final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                                File downFile = new File(downPath);
                                if (downFile.exists()) {
                                    downFile.delete();
                                }
                                final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                                dialog.show();
                                fUtils.download(path, downPath, true, false, new RequestCallBack<File>() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // The path is recorded so onDestroy can delete the file.
                                        // It is kept until then because the external viewer reads
                                        // it after this callback returns.
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);

                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri uri = Uri.fromFile(new File(downPath));
                                        intent.setDataAndType(uri, "application/msword");
                                        Util.openSanfangIntent(context, intent);
                                    }

                                    @Override
                                    public void onFailure(HttpException exception, String msg) {
                                        // The progress dialog is dismissed on both success and
                                        // failure, so it never stays on screen after the request
                                        // ends.
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }
                                });
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri url = Uri.parse(path);
                                intent.setData(url);
                                Util.openSanfangIntent(context, intent);
                            }
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FileAboutFileActivity.class);
                            intent.putExtra("type", "4");
                            intent.putExtra("task_mime_id", task_mime_id);
                            intent.putExtra("taskId", taskId);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    private void getData() {
        String path = ConstantUtils.taskFilesOfDoc;
        // Page number is derived from the rows already held, assuming every full page has 20 rows
        // (the same as pageSize). For example, 0 rows gives page 1 and 40 rows gives page 3.
        pageIndex = files.size() / 20 + 1;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Always sent. A null project_group_id becomes the text "null" through the string
        // concatenation.
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("kind", "2");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if (!StringUtil.isNullOrEmpty(template_type_id)) {
            params.addQueryStringParameter("template_type_id", template_type_id);
        }
        // startTime, endTime and key are sent whenever they are non-null, even when empty. The
        // filters below are sent only when non-empty.
        if (startTime != null) {
            params.addQueryStringParameter("startTime", startTime);
        }
        if (endTime != null) {
            params.addQueryStringParameter("endTime", endTime);
        }
        if (key != null) {
            params.addQueryStringParameter("key", key);
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        }
        if (!TextUtils.isEmpty(upload_unit)) {
            params.addQueryStringParameter("upload_unit", upload_unit);
        }
        if (!TextUtils.isEmpty(upload_user)) {
            params.addQueryStringParameter("upload_user", upload_user);
        }

        HttpUtils utils = new HttpUtils();
        // The full-screen loading state is shown only for the first page, so the rows already
        // shown stay visible while further pages load.
        if (pageIndex == 1) {
            loadStart();
        }

        utils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("taskFilesOfDoc", responseInfo.result.toString());
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject allobj = new JSONObject(responseInfo.result);
                    String errcode = allobj.getString("errcode");
                    String msg = allobj.getString("msg");
                    // errcode is compared as a string. On "200", msg holds the JSON for
                    // WorkDataSearchInfo; otherwise it is shown as error text. A missing errcode
                    // or msg throws JSONException, which is only printed, after loadSuccess has
                    // already run.
                    if (errcode.equals("200")) {

                        WorkDataSearchInfo fromjson = JsonUtils.ToGson(msg, WorkDataSearchInfo.class);
                        if (fromjson.files != null) {
                            if (fromjson.files.size() == 0) {
                                // An empty first page shows the no-data state. An empty later page
                                // means the end was reached, so load-more is switched off.
                                if (pageIndex == 1) {
                                    loadNoData();
                                } else {// 到最后一页,禁止下拉和上拉状态
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullRefreshEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            } else {
                                // The adapter is created and attached only when the first
                                // non-empty page arrives. Until then workdDataSearchAdapter is
                                // null, and later pages only add rows and notify it.
                                if (pageIndex == 1) {
                                    // 获取的集合
                                    files.addAll(fromjson.files);
                                    workdDataSearchAdapter = new WorkdDataSearchAdapter();
                                    xlv_data_search.setAdapter(workdDataSearchAdapter);
                                } else {

                                    files.addAll(fromjson.files);
                                    workdDataSearchAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than 20 rows is taken as the last one, so
                                // load-more is switched off. A full page of exactly 20 leaves it
                                // on, and the next empty page ends paging.
                                if (fromjson.files.size() < 20) {// 获取的数据小于pageSize
                                    // 不可以加载
                                    xlv_data_search.setPullLoadEnable(false);
                                    xlv_data_search.setPullLoadFinish();
                                }
                            }
                        } else {
                            loadNoData();
                            ToastUtils.shortgmsg(context, "无数据");
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // If no page has been shown yet, the list is emptied first, so getData recomputes
        // pageIndex as 1 from an empty list.
        if (workdDataSearchAdapter == null) {
            files.clear();
        }
        getData();
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_num;
        TextView tv_name;
        TextView tv_time;
        TextView tv_user_name;
        TextView tv_code_name;
        ImageView iv_type;
    }

    /**
     * Shows files as rows with a type icon, number, name, optional code name, uploader and upload
     * time.
     */
    private class WorkdDataSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0; the item click handler uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon follows the same type codes as the click handling; types 5 and 15 share the
            // web page icon, and unknown types get the generic icon.
            WorkDataSearchInfo.File file = files.get(position);
            if ("1".equals(file.type)) {// 图片
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("5".equals(file.type)) {// 网页
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("11".equals(file.type)) {// PDF类型
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("12".equals(file.type)) {// Word
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("15".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(file.type)) {// excel
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {// 其他
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }

            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);
            // Visibility is set on both branches because a recycled row may still have the code
            // name shown from an earlier file.
            if (!TextUtils.isEmpty(file.prefix_format)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText(file.prefix_format + file.name);
            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText("上传人：" + file.user_name);
            } else {
                // The text is cleared explicitly so a recycled row does not keep the previous
                // uploader.
                holder.tv_user_name.setText("");
            }
            if (!TextUtils.isEmpty(file.insert_time)) {
                holder.tv_time.setText("上传时间：" + TimeTools.parseTimeYMDHM(file.insert_time));
            } else {
                holder.tv_time.setText("上传时间：");
            }

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every file downloaded during this screen's life, skipping any already gone.
        if (downPathList != null && downPathList.size() > 0) {
            for (String downPath : downPathList) {
                File file = new File(downPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

}
