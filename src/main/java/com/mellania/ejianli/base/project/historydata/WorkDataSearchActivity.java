package com.mellania.ejianli.base.project.historydata;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.base.project.updatehistorydata.FileAboutFileActivity;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.WorkDataSearchInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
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
 * Shows task files matching the search filters passed in the Intent, loaded page by page. Tapping
 * a file opens it or offers open, related-attachment and task-history actions.
 */
public class WorkDataSearchActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_data_search;
    private WorkdDataSearchAdapter workdDataSearchAdapter;
    private String token;
    private String project_id;
    private String template_type_id;
    private String originated;
    private String startTime;
    private String endTime;
    private String key;
    private String project_group_id;
    private String branch_subitem_id;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<WorkDataSearchInfo.File> files = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<String> downPathList = new ArrayList<>();
    private int parent_custom_id = -1;
    private int all_data = 0;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before getData, which reads the token and filters. bindViews must
        // run before initData and bindListener, which need the list view.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_data_search_list);
        xlv_data_search = (XListView) findViewById(R.id.xlv_data_search);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_group_id = intent
                .getStringExtra("project_group_id");
        template_type_id = intent
                .getStringExtra("template_type_id");
        branch_subitem_id = intent
                .getStringExtra("branch_subitem_id");
        originated = intent.getStringExtra("originated");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        key = intent.getStringExtra("key");
        // -1 is the "not given" marker; getData leaves the parameter out in that case. The same
        // applies to all_data below, so its field value of 0 is always overwritten here.
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        all_data = intent.getIntExtra("all_data", -1);

    }

    private void initData() {
        // Pull-to-refresh is off and onRefresh does nothing; load-more is the only way further
        // pages are requested.
        xlv_data_search.setPullLoadEnable(true);
        xlv_data_search.setPullRefreshEnable(false);
        xlv_data_search.setPullLoadFinish();
        setBaseTitle("任务资料搜索结果");
    }

    private void bindListener() {
        xlv_data_search.setXListViewListener(this);
        xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports click positions one higher than the index in files, so the
                // first file row arrives as 1. The adapter's getView uses unshifted indices; keep
                // the two in step if rows are added above the files.
                final WorkDataSearchInfo.File file = files.get(position - 1);
                final String path = file.mime;
                final String type = file.type;
                final String task_mime_id = file.task_mime_id;
                // Types 5 and 15 are web pages and open directly, without the bottom dialog.
                if ("5".equals(type) || "15".equals(type)) {
                    // 网页文件直接跳转 HistoryDataWebViewActivity 浏览
                    Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("task_mime_id", task_mime_id);
                    intent.putExtra("title", "网页浏览");
                    intent.putExtra("type", "3");
                    intent.putExtra("print", 1);
                    intent.putExtra("module", 0);
                    intent.putExtra("module_id", file.project_task_id);
                    startActivity(intent);

                } else {
                    // The shared list is cleared on every click; otherwise the three options from
                    // earlier clicks would pile up in the dialog.
                    bottomSelectBeans.clear();
                    BottomSelectBean openBean = new BottomSelectBean();
                    openBean.name = "下载查看";
                    openBean.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(type)) { // 图片
                                // 查看大图
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(path);
                                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", list);
                                bundle.putInt("startIndex", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if ("2".equals(type)) {
                                // 视频播放
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri u = Uri.parse(path);
                                intent.setDataAndType(u, "video/*");
                                Util.openSanfangIntent(context, intent);
                            } else if ("3".equals(type)) {
                                // 网络播放
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(path);
                                intent.setData(content_url);
                                Util.openSanfangIntent(context, intent);

                            } else if ("11".equals(type)) {//pdf
                                Intent intent = new Intent(context, BasePDFActivity.class);
                                intent.putExtra("url_path", path);
                                intent.putExtra("pdf_name", file.name);
                                startActivity(intent);
                            } else if ("12".equals(type)) {//doc
                                HttpUtils utils = new HttpUtils();
                                File sourceFile = new File(UtilVar.FILE_PARENT_PATH);
                                if (!sourceFile.exists()) {
                                    sourceFile.mkdirs();
                                }
                                // The local name comes from the URL. Two documents that yield the
                                // same name share one path, so any existing copy is deleted before
                                // downloading again.
                                final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                                // Inside this branch, file is the local download target and hides
                                // the clicked list entry of the same name.
                                final File file = new File(downPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                                dialog.show();
                                utils.download(path, downPath, true, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // Every downloaded path is remembered so onDestroy can
                                        // delete the files when the screen closes.
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));
                                            intent.setDataAndType(contentUri, "application/msword");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                        }
                                        Util.openSanfangIntent(context, intent);
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }
                                });
                            } else {
                                // 交给第三方应用打开
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(path);
                                intent.setData(content_url);
                                Util.openSanfangIntent(context, intent);
                            }
                        }
                    };
                    BottomSelectBean relatedBean = new BottomSelectBean();
                    relatedBean.name = "查看相关附件";
                    relatedBean.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FileAboutFileActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("task_mime_id", task_mime_id);
                            startActivity(intent);
                        }
                    };
                    BottomSelectBean historyBean = new BottomSelectBean();
                    historyBean.name = "查看相关任务操作记录";
                    historyBean.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no task id there is no history to show, so only a toast
                            // appears.
                            if (StringUtil.isNullOrEmpty(file.project_task_id)) {
                                com.mellania.utils.ToastUtils.show("暂无相关任务操作记录");
                                return;
                            }
                            Intent intent = new Intent(context, BaoYanOperationHistoryActivity.class);
                            intent.putExtra("module_id", file.project_task_id);
                            intent.putExtra("showall", true);
                            startActivity(intent);
                        }
                    };
                    bottomSelectBeans.add(openBean);
                    bottomSelectBeans.add(relatedBean);
                    bottomSelectBeans.add(historyBean);
                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                    baseBottomSelectDialog.show();
                }

            }
        });

    }

    /**
     * Builds the search request from the stored filters and appends the returned page to files.
     */
    private void getData() {
        String taskFilesOfDoc = ConstantUtils.taskFilesOfDoc;
        // The next page is derived from how many files are already loaded. For example, 0 files
        // gives page 1, 40 gives page 3, and 45 also gives 3. The literal 20 must match pageSize
        // and the end-of-data check further down.
        pageIndex = files.size() / 20 + 1;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Unlike the optional filters, project_group_id is always sent. The concatenation turns a
        // missing extra into the text "null".
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("template_type_id", template_type_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // These filters are checked only for null, so an empty string is still sent as a
        // parameter.
        if (startTime != null) {
            params.addQueryStringParameter("startTime", startTime);
        }
        if (endTime != null) {
            params.addQueryStringParameter("endTime", endTime);
        }
        if (key != null) {
            params.addQueryStringParameter("key", key);
        }
        if (parent_custom_id != -1) {
            params.addQueryStringParameter("parent_custom_id", String.valueOf(parent_custom_id));
        }
        if (all_data != -1) {
            params.addQueryStringParameter("all_data", all_data+"");
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        }
        // http请求
        HttpUtils utils = new HttpUtils();
        // The full-screen loading state is shown only for the first page, so paging does not hide
        // rows already on screen.
        if (pageIndex == 1) {
            loadStart();
        }
        utils.send(HttpRequest.HttpMethod.GET, taskFilesOfDoc, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("taskFilesOfDoc", responseInfo.result.toString());
                Log.e("tag", responseInfo.result.toString());
                // The success state is set before parsing. A non-200 errcode or empty files
                // switches it again, but a JSONException leaves it as success with only a stack
                // trace.
                loadSuccess();
                try {
                    JSONObject objects = new JSONObject(responseInfo.result);
                    String errcode = objects.getString("errcode");
                    String msg = objects.getString("msg");
                    // errcode is compared as text, and msg carries the payload as a JSON string
                    // that is parsed a second time into WorkDataSearchInfo.
                    if (errcode.equals("200")) {
                        WorkDataSearchInfo workDataSearchInfo = JsonUtils.ToGson(msg, WorkDataSearchInfo.class);
                        if (workDataSearchInfo.files != null) {
                            // An empty first page shows the no-data state. An empty later page
                            // only stops further load-more, so the rows already shown stay
                            // visible.
                            if (workDataSearchInfo.files.size() == 0) {
                                if (pageIndex == 1) {
                                    loadNoData();
                                } else {
                                    xlv_data_search.setPullLoadEnable(false);// 是否可以加载更多
                                    xlv_data_search.setPullRefreshEnable(false);//是否可以刷新
                                    xlv_data_search.setPullLoadFinish();
                                }
                            } else {
                                // The adapter is created and attached only on the first non-empty
                                // page. Later pages rely on it already existing and just notify
                                // it. Until then workdDataSearchAdapter is null.
                                if (pageIndex == 1) {
                                    files.addAll(workDataSearchInfo.files);
                                    workdDataSearchAdapter = new WorkdDataSearchAdapter();
                                    xlv_data_search.setAdapter(workdDataSearchAdapter);
                                } else {
                                    files.addAll(workDataSearchInfo.files);
                                    workdDataSearchAdapter.notifyDataSetChanged();
                                }
                                // A short page means the server has nothing more, so load-more is
                                // switched off. A page of exactly 20 leaves it on. The next
                                // request then returns an empty list and is handled by the
                                // empty-page branch above.
                                if (workDataSearchInfo.files.size() < 20) {
                                    xlv_data_search.setPullLoadEnable(false);// 是否可以加载更多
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
        // pageIndex still holds the page of the most recent request here. getData recomputes it
        // from files.size(), so whatever files holds after this step decides which page is fetched
        // next.
        if (pageIndex == 1 && files.isEmpty()) {
            files.clear();
        }
        getData();
    }

    /**
     * Reads files directly, so any change to files must be followed by setAdapter or
     * notifyDataSetChanged.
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_history_data, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                viewHolder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WorkDataSearchInfo.File fileInfo = files.get(position);
            // The row number is zero-padded to three digits. Position 0 shows "001", 9 shows
            // "010", and 99 shows "100". From 999 on, no padding is added.
            if (position < 9) {
                viewHolder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                viewHolder.tv_position.setText("0" + (position + 1));
            } else {
                viewHolder.tv_position.setText((position + 1) + "");
            }

            // These icons mirror the type codes handled on click. Type 9 has its own icon but
            // opens through the generic third-party branch.
            if ("1".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("5".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("11".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("12".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("15".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(fileInfo.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_other);
            }


            viewHolder.tv_num.setText("文件编号：" + fileInfo.num);
            viewHolder.tv_name.setText("文件名：" + fileInfo.name);
            // Recycled rows keep their old state, so visibility and text are set on both branches.
            if (!TextUtils.isEmpty(fileInfo.code_name)) {
                viewHolder.tv_code_name.setVisibility(View.VISIBLE);
                viewHolder.tv_code_name.setText(fileInfo.code_name + "");
            } else {
                viewHolder.tv_code_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(fileInfo.user_name)) {
                viewHolder.tv_user_name.setText(fileInfo.user_name + "  于");
            } else {
                viewHolder.tv_user_name.setText("");
            }
            String parseTime = TimeTools.parseTime(fileInfo.insert_time, TimeTools.ZI_YMD_HM);
            viewHolder.tv_time.setText(parseTime + "  上传");
            return convertView;
        }
    }

    /**
     * Deletes the Word files downloaded while this screen was open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downPathList != null && downPathList.size() > 0) {
            for (String downPath : downPathList) {
                File file = new File(downPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    static class ViewHolder {
        TextView tv_num;
        TextView tv_name;
        TextView tv_time;
        TextView tv_user_name;
        TextView tv_position;
        ImageView iv_type;
        TextView tv_code_name;
    }
}
