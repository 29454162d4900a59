package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.WorkDataSearchInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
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
 * Paged list of task files for one template type. Each row has a checkbox, and the selection count
 * is reported to the host activity. Tapping a row either opens a web viewer or offers a sheet with
 * download/view, related attachments, and the task operation history.
 */
public class TaskDataCheckedFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;
    private RelativeLayout rl_content;
    /**
     * Pages are 1-based. totalPage is replaced by the server value after each successful response.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private String project_id;
    private String template_type_id;
    private String branch_subitem_id = "";

    private String model = "", from = "", originated = "";
    private String template_unit_kind = "";
    private String unit_type;
    private String is_meeting;

    private List<WorkDataSearchInfo.File> fileList = new ArrayList<>();
    private MyAdapter adapter;
    private List<String> downPathList = new ArrayList<>();
    private String excludeMimesOfProjectTask;
    /**
     * -1 keeps parent_custom_id out of the request.
     */
    private int parent_custom_id = -1;
    /**
     * -1 keeps all_data out of the request.
     */
    private int all_data = -1;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    /**
     * Number of selections removed from the host count at the last refresh.
     */
    private int select_refresh = 0;

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        fetchIntent();

        bindViews();

        bindListener();
        return view;
    }


    /**
     * Reads the arguments bundle, which must be set before the view is created. Missing strings
     * default to "" and missing ids default to -1. A -1 id means "not sent" in getDatas.
     */
    private void fetchIntent() {
        Bundle bun = getArguments();
        template_type_id = bun.getString("template_type_id", "");
        project_id = bun.getString("project_id", "");
        branch_subitem_id = bun.getString("branch_subitem_id", "");
        parent_custom_id = bun.getInt("parent_custom_id", -1);
        all_data = bun.getInt("all_data", -1);

        model = bun.getString("model", "");
        from = bun.getString("from", "");
        is_meeting = bun.getString("is_meeting", "");
        UtilLog.e("测试frag", "model:" + model);
        originated = bun.getString("originated", "");
        template_unit_kind = bun.getString("template_unit_kind", "");

        excludeMimesOfProjectTask = bun.getString("excludeMimesOfProjectTask", "");
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    @Override
    public void initData() {
        super.initData();

        getDatas();
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the XListView header, so data rows start at 1 and map to fileList
                // index i - 1.
                if (i >= 1) {
                    WorkDataSearchInfo.File file = fileList.get(i - 1);
                    final String path = file.mime;
                    final String type = file.type;
                    final String task_mime_id = file.task_mime_id;

                    //网页跳转
                    if ("5".equals(type) || "15".equals(type)) {

                        Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                        if ("5".equals(type)) {
                            intent.putExtra("url", path);
                        } else if ("15".equals(type)) {
                            intent.putExtra("url", path);
                        }
                        intent.putExtra("task_mime_id", task_mime_id);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("type", "3");
                        intent.putExtra("print", 1);//可以打印
                        intent.putExtra("module", 0);
                        intent.putExtra("module_id", file.project_task_id);
                        startActivity(intent);
                        return;
                    }

                    // bottomSelectBeans is a shared field, so it is cleared on every tap. Without
                    // this the sheet would keep growing with options from earlier taps.
                    bottomSelectBeans.clear();
                    BottomSelectBean bottomSelectBean = new BottomSelectBean();
                    bottomSelectBean.name = "下载查看";
                    bottomSelectBean.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("1".equals(type)) {// 图片
                                ArrayList<String> imgPath = new ArrayList<>();
                                imgPath.add(path);
                                Intent intent = new Intent(context,
                                        PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", imgPath);
                                bundle.putInt("startIndex", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if ("2".equals(type)) {// 音频
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.parse(path), "video/*");
                                Util.openSanfangIntent(context, intent);
                            } else if ("3".equals(type)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(path));
                                Util.openSanfangIntent(context, intent);
                            } else if ("11".equals(type)) {//PDF
                                Intent intent_pdf = new Intent(context, BasePDFActivity.class);
                                intent_pdf.putExtra("url_path", path);
                                intent_pdf.putExtra("pdf_name", file.name);
                                startActivity(intent_pdf);
                            } else if ("12".equals(type)) {
                                HttpUtils utils = new HttpUtils();
                                File parent = new File(UtilVar.FILE_PARENT_PATH);
                                if (!parent.exists()) {
                                    parent.mkdirs();
                                }
                                // The local file name comes from the download URL through
                                // getHtmlName. Downloads with the same derived name share one path
                                // and overwrite each other.
                                final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);

                                //判断文件是否存在 存在就删除
                                File file = new File(downPath);
                                // Remove any earlier copy so the download starts from an empty
                                // target instead of building on an existing file.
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
                                    public void onFailure(HttpException error, String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // Remember every downloaded file so onDestroyView can
                                        // delete it when the view goes away.
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0 使用此方法
                                            //兼容7.0
                                            //参数2.这里要对应provider中配置一致需要为 包名+.fileprovider
                                            Uri contentUri = FileProvider.getUriForFile(
                                                    context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));
                                            // Type 12 is always handed to viewers as a Word
                                            // document, whatever the actual file extension is.
                                            intent.setDataAndType(contentUri, "application/msword");
                                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {//以前的方法
                                            intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                        }
                                        Util.openSanfangIntent(context, intent);
                                    }
                                });
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(path));
                                Util.openSanfangIntent(context, intent);
                            }
                        }
                    };
                    BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                    bottomSelectBean1.name = "查看相关附件";
                    bottomSelectBean1.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FileAboutFileActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("task_mime_id", task_mime_id);
                            startActivity(intent);
                        }
                    };

                    BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                    bottomSelectBean2.name = "查看相关任务操作记录";
                    bottomSelectBean2.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a project_task_id there is no history to open, so only a
                            // toast is shown.
                            if (StringUtil.isNullOrEmpty(file.project_task_id)) {
                                com.mellania.utils.ToastUtils.show("暂无相关任务操作记录");
                            } else {
                                Intent intent = new Intent(context, BaoYanOperationHistoryActivity.class);
                                intent.putExtra("module_id", file.project_task_id);
                                intent.putExtra("showall", true);
                                startActivity(intent);
                            }
                        }
                    };
                    bottomSelectBeans.add(bottomSelectBean);
                    bottomSelectBeans.add(bottomSelectBean1);
                    bottomSelectBeans.add(bottomSelectBean2);

                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                    baseBottomSelectDialog.show();
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload always starts again from the first page.
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Take the checked count before reloading and remove it from the host's counter. The first
        // page that comes back replaces the adapter, so the old selections disappear with it.
        select_refresh = getAllChecked().size();
        alterNum(-select_refresh);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed request winds it back.
        pageIndex++;
        getDatas();
    }

    private void getDatas() {
        // Only the first page shows the full loading state. Load-more relies on the list footer
        // instead.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String groupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + groupId);
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("template_type_id", "" + template_type_id);

        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // Sent only when the argument is non-empty.
        if (excludeMimesOfProjectTask != null && !excludeMimesOfProjectTask.isEmpty()) {
            params.addQueryStringParameter("excludeMimesOfProjectTask", excludeMimesOfProjectTask);
        }
        // A value of -1 means the argument was not supplied, so the parameter is left out of the
        // query.
        if (parent_custom_id != -1) {
            params.addQueryStringParameter("parent_custom_id", "" + parent_custom_id);
        }
        if (all_data != -1) {
            params.addQueryStringParameter("all_data", "" + all_data);
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        }
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.taskFilesOfDoc, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Roll back the page that onLoadMore already advanced, so the next pull asks
                    // for the same page again.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    //成功
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        WorkDataSearchInfo workDataSearchInfo = JsonUtils.ToGson(msg, WorkDataSearchInfo.class);
                        totalPage = Integer.parseInt(workDataSearchInfo.totalPage);
                        // Page 1 replaces the list and creates a new adapter. Later pages append
                        // to the existing list and refresh it.
                        if (pageIndex == 1) {
                            // An empty or null first page shows the no-data view. In that case the
                            // host is not asked to show its selection controls.
                            if (workDataSearchInfo.files != null && workDataSearchInfo.files.size() > 0) {
                                fileList = workDataSearchInfo.files;
                                adapter = new MyAdapter(context, fileList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();


                                // The host activity is cast by the "from" argument. It must be
                                // InformMeetingCheckDataActivity when from has that name and
                                // AssociatedDataActivity otherwise, or this cast throws.
                                if (from.equals("InformMeetingCheckDataActivity")) {
                                    ((InformMeetingCheckDataActivity) activity).showSelect();
                                } else {
                                    ((AssociatedDataActivity) activity).showSelect();
                                }


                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages assume the adapter from page 1 exists.
                            if (workDataSearchInfo.files != null) {
                                fileList.addAll(workDataSearchInfo.files);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        //设置是否启动加载更多
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            // The server answered with an errcode other than 200 on a later page.
                            // Undo the page increment so that page is retried.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //删除已下载的数据
        if (downPathList != null && downPathList.size() > 0) {
            // Deletes the files this fragment downloaded for viewing. Files that were never
            // downloaded successfully are not listed here.
            for (String downPath : downPathList) {
                File file = new File(downPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1111 with RESULT_OK reloads from the first page. The reload also clears the
        // selection count as in onRefresh.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    public void alterNum(int num) {
        // Same host rule as in getDatas: the "from" argument decides which activity type receives
        // the count change. A positive num adds to the selection count and a negative num removes
        // from it.
        if (from.equals("InformMeetingCheckDataActivity")) {
            ((InformMeetingCheckDataActivity) activity).alterNum(num);
        } else {
            ((AssociatedDataActivity) activity).alterNum(num);
        }
    }

    /**
     * Marks every loaded row and redraws. Only a true flag reports a change to the host, and it
     * reports the full row count, e.g. +45 for 45 loaded rows. Clearing sends nothing from here.
     */
    public void setAllChecked(boolean flag) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.list.size(); i++) {
            adapter.list.get(i).checked = flag;
        }
        adapter.notifyDataSetChanged();
        if(flag){
            alterNum(adapter.list.size());
        }

    }

    /**
     * Builds one LinkMimes per checked row with the fixed first value "1". The mime is set on the
     * newly added entry afterwards, because the constructor takes only name and type. Returns an
     * empty list before the first page has loaded.
     */
    public List<LinkMimes> getAllChecked() {
        List<LinkMimes> list = new ArrayList<>();
        if (adapter == null) {
            return list;
        }
        for (int i = 0; i < adapter.list.size(); i++) {
            if (adapter.list.get(i).checked) {
                list.add(new LinkMimes("1",
                        adapter.list.get(i).task_mime_id, new LinkMimes.File(adapter.list.get(i).name,
                        adapter.list.get(i).type)));
                list.get(list.size() - 1).file.mime = adapter.list.get(i).mime;
            }
        }
        return list;
    }

    /**
     * Counts the rows loaded so far, not the server's total. Returns 0 before any list exists.
     */
    public int getAll_data(){
        if(fileList==null){
            return 0;
        }else {
            return fileList.size();
        }
    }


    /**
     * Binds WorkDataSearchInfo.File rows. Each row's checked flag is the single source for
     * selection state in getAllChecked and setAllChecked.
     */
    class MyAdapter extends BaseListAdapter<WorkDataSearchInfo.File> {


        public MyAdapter(Context context, List<WorkDataSearchInfo.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data_checked, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.cb = convertView.findViewById(R.id.cb);
                holder.ll_main = convertView.findViewById(R.id.ll_main);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final WorkDataSearchInfo.File file = list.get(position);
            holder.tv_position.setVisibility(View.VISIBLE);
            // Row numbers are 1-based and zero-padded to three digits. Position 0 shows "001",
            // position 9 shows "010", and position 99 shows "100". From 1000 rows on, the text is
            // simply longer.
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }

            // Chooses the type icon. Types 5 and 12 share the doc icon, and unknown types use the
            // "other" icon.
            if ("1".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("5".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("11".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("12".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("15".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }


            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);

            // The code name line is hidden when the file has no code name.
            if (!TextUtils.isEmpty(file.code_name)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText("" + file.code_name);
            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  " + "于");
            } else {
                holder.tv_user_name.setText("");
            }
            // insert_time is formatted with ZI_YMD_HM and shown followed by the upload label.
            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");

            // A recycled row still carries the previous row's checkbox listener, so setting the
            // checked state here would fire it and change the host count for the wrong row. The
            // setCheck flag mutes that listener until the new one is attached below.
            setCheck = true;
            holder.cb.setChecked(file.checked);
            setCheck = false;
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // While setCheck is true the change comes from binding, not from the user, and it
                // is ignored.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (setCheck) {
                        return;
                    }
                    if (b) {
                        // Writes through the position captured for this binding, so the flag lands
                        // on the row currently shown in this view.
                        list.get(position).checked = true;
                        alterNum(1);
                    } else {
                        list.get(position).checked = false;
                        alterNum(-1);
                    }
                }
            });

            setonclik(position, holder.ll_main);
            return convertView;
        }

        /**
         * True only while getItemView is setting the checkbox state.
         */
        boolean setCheck = false;

        /**
         * Tapping the row body does the same as the list item click. Here position is already a
         * data index, so no header offset is subtracted.
         */
        private void setonclik(final int position, LinearLayout layout) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from fileList rather than the adapter's list. On the first page the
                    // adapter was built from fileList, and later pages are appended to fileList.
                    final WorkDataSearchInfo.File file = fileList.get(position);
                    final String path = file.mime;
                    final String type = file.type;
                    final String task_mime_id = file.task_mime_id;

                    //网页跳转
                    if ("5".equals(type) || "15".equals(type)) {

                        Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                        if ("5".equals(type)) {
                            intent.putExtra("url", path);
                        } else if ("15".equals(type)) {
                            intent.putExtra("url", path);
                        }
                        intent.putExtra("task_mime_id", task_mime_id);
                        intent.putExtra("title", "网页浏览");
                        intent.putExtra("type", "3");
                        intent.putExtra("print", 1);//可以打印
                        intent.putExtra("module", 0);
                        intent.putExtra("module_id", file.project_task_id);
                        startActivity(intent);
                        return;
                    }

                    bottomSelectBeans.clear();
                    BottomSelectBean bottomSelectBean = new BottomSelectBean();
                    bottomSelectBean.name = "下载查看";
                    bottomSelectBean.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("1".equals(type)) {// 图片
                                ArrayList<String> imgPath = new ArrayList<>();
                                imgPath.add(path);
                                Intent intent = new Intent(context,
                                        PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", imgPath);
                                bundle.putInt("startIndex", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if ("2".equals(type)) {// 音频
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.parse(path), "video/*");
                                Util.openSanfangIntent(context, intent);
                            } else if ("3".equals(type)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(path));
                                Util.openSanfangIntent(context, intent);
                            } else if ("11".equals(type)) {//PDF
                                Intent intent_pdf = new Intent(context, BasePDFActivity.class);
                                intent_pdf.putExtra("url_path", path);
                                intent_pdf.putExtra("pdf_name", file.name);
                                startActivity(intent_pdf);
                            } else if ("12".equals(type)) {
                                HttpUtils utils = new HttpUtils();
                                File parent = new File(UtilVar.FILE_PARENT_PATH);
                                if (!parent.exists()) {
                                    parent.mkdirs();
                                }
                                final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);

                                //判断文件是否存在 存在就删除
                                File file = new File(downPath);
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
                                    public void onFailure(HttpException error, String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0 使用此方法
                                            //兼容7.0
                                            //参数2.这里要对应provider中配置一致需要为 包名+.fileprovider
                                            Uri contentUri = FileProvider.getUriForFile(
                                                    context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));
                                            intent.setDataAndType(contentUri, "application/msword");
                                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {//以前的方法
                                            intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                        }
                                        Util.openSanfangIntent(context, intent);
                                    }
                                });
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(path));
                                Util.openSanfangIntent(context, intent);
                            }
                        }
                    };
                    BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                    bottomSelectBean1.name = "查看相关附件";
                    bottomSelectBean1.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FileAboutFileActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("task_mime_id", task_mime_id);
                            startActivity(intent);
                        }
                    };

                    BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                    bottomSelectBean2.name = "查看相关任务操作记录";
                    bottomSelectBean2.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtil.isNullOrEmpty(file.project_task_id)) {
                                com.mellania.utils.ToastUtils.show("暂无相关任务操作记录");
                            } else {
                                Intent intent = new Intent(context, BaoYanOperationHistoryActivity.class);
                                intent.putExtra("module_id", file.project_task_id);
                                intent.putExtra("showall", true);
                                startActivity(intent);
                            }
                        }
                    };
                    bottomSelectBeans.add(bottomSelectBean);
                    bottomSelectBeans.add(bottomSelectBean1);
                    bottomSelectBeans.add(bottomSelectBean2);

                    baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                    baseBottomSelectDialog.show();
                }
            });
        }

        /**
         * Holds the row views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView tv_num, tv_name, tv_time, tv_user_name, tv_code_name, tv_position;
            ImageView iv_type;
            CheckBox cb;
            LinearLayout ll_main;

        }
    }
}
