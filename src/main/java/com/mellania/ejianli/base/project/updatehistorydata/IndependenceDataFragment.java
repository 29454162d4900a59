package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.historydata.view.LineDCModelPop;
import com.mellania.ejianli.bean.IndependentInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 独立的历史资料Fragment
 */
public class IndependenceDataFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * 来源Activity名，用于设置角标
     */
    private String from;
    private String template_type_id;
    private String project_id;
    private String template_unit_kind;
    private String model;
    private String name;
    private String branch_subitem_id;
    private String originated;
    private String project_id_temp;
    /**
     * -1 means no parent custom folder was given, and getDatas then omits it.
     */
    private int parent_custom_id = -1;
    /**
     * -1 means all_data was not given, and getDatas then omits it.
     */
    private int all_data = -1;
    View view;
    /**
     * Pages are 1-based. Page 1 means a fresh load that replaces the list.
     */
    private int pageIndex = 1;
    /**
     * Items requested per page.
     */
    private int pageSize = 20;
    private int totalPage = 0;
    private List<IndependentInfo.File> fileList = new ArrayList<IndependentInfo.File>();
    private XListView xListView;
    private MyAdapter adapter;
    private RelativeLayout rl_content;
    private List<String> downPathList = new ArrayList<String>();
    private String unit_type;
    private boolean refreshProject = false;
    private int totalRecord = 0;//总记录 记录下 用于切换fragment设置角标
    private boolean isVisibleToUser = false;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }

    /**
     * getArguments() must be set before the view is created, since it is read without a null
     * check. Missing strings default to "" and missing ids default to -1.
     */
    private void fetchIntent() {
        Bundle data = getArguments();
        template_type_id = data.getString("template_type_id", "");
        project_id = data.getString("project_id", "");
        branch_subitem_id = data.getString("branch_subitem_id", "");
        model = data.getString("model", "");
        name = data.getString("name", "");
        template_unit_kind = data.getString("template_unit_kind", "");
        originated = data.getString("originated", "");
        parent_custom_id = data.getInt("parent_custom_id", -1);
        all_data = data.getInt("all_data", -1);
        from = data.getString("from", "");
    }

    /**
     * find控件
     */
    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_content = ((RelativeLayout) view.findViewById(R.id.rl_content));
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    /**
     * 设置监听
     */
    private void bindListener() {

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions are offset by one from fileList because row 0 is not a file row,
                // so position n maps to fileList.get(n - 1).
                if (position >= 1) {
                    IndependentInfo.File file = fileList.get(position - 1);
                    String url = file.mime;
                    String type = file.type;

                    if ("1".equals(type)) {//图片
                        List<String> imgPath = new ArrayList<String>();
                        imgPath.add(url);
                        Intent it = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                        bundle.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + position);
                        it.putExtras(bundle);
                        startActivity(it);
                    } else if ("2".equals(type)) {//音频
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if ("3".equals(type)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    } else if ("7".equals(type) || "8".equals(type)) {//html网页
                        Intent it = new Intent(context, BaseShowWebViewActivity.class);
                        it.putExtra("url", url);
                        it.putExtra("title", "网页浏览");
                        startActivity(it);
                    } else if ("5".equals(type)) {//pdf

                        Intent it = new Intent(context, BasePDFActivity.class);
                        it.putExtra("url_path", url);
                        it.putExtra("pdf_name", file.name);

                        startActivity(it);

                    } else if ("4".equals(type)) {//doc文档
                        HttpUtils utils = new HttpUtils();
                        File parent = new File(UtilVar.FILE_PARENT_PATH);
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        // The local file is named after the URL. Any old copy is deleted first so
                        // the viewer always opens the fresh download.
                        final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
                        File file1 = new File(downPath);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        final android.app.Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();
                        utils.download(url, downPath, true, false, new RequestCallBack<File>() {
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
                                // Each saved path is recorded so onDestroyView can delete the
                                // downloaded copies.
                                downPathList.add(downPath);
                                UtilLog.e("tag", "当前下载的path" + downPath);
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath)), "application/msword");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                }
                                Util.openSanfangIntent(context, intent);
                            }
                        });

                    } else {
                        // Any other type, including "3", is handed to the system by its URL alone.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    }
                }
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String level = SpUtils.getInstance(context).getString("level", "");

                // Only originated "1" or "3" have custom folders, so a long press elsewhere just
                // shows a toast. Returning true consumes the long press so it does not also fire a
                // click.
                if (!(originated.equals("1") || originated.equals("3"))) {
                    ToastUtils.shortgmsg(context, "该模块无自定义文件夹");
                    return true;
                }
                // Linking is allowed in two cases. When template_unit_kind is "4", the current
                // unit must be Jianli and level must be "4" or "2". When template_unit_kind is
                // "2", the current unit must be Shigongfang and level must be "4" or "1". Everyone
                // else gets the no-permission toast.
                if ((template_unit_kind.equals("4") && Util.isCurrentUnitIsJianli(context) && (level.equals("4") || level.equals("2"))) || (template_unit_kind.equals("2") && Util.isCurrentUnitIsShigongfang(context) && (level.equals("4") || level.equals("1")))) {

                    // Each long-pressed row maps to fileList.get(position - 1), as in the click
                    // handler. After the popup changes something, refresh() reloads from page 1.
                    LineDCModelPop pop = new LineDCModelPop(activity, fileList.get(position - 1).custom_id + "", fileList.get(position - 1).document_mime_id + "", model, "3", template_type_id, false) {
                        @Override
                        public void refresh() {
                            pageIndex = 1;
                            getDatas();
                        }

                        @Override
                        public void del() {

                        }
                    };
                    // Use the file's own custom_name when it has one, otherwise fall back to the
                    // name from the arguments.
                    if (!StringUtil.isNullOrEmpty(fileList.get(position - 1).custom_name)) {

                        pop.setCustom_name(fileList.get(position - 1).custom_name, 2);
                    } else {
                        pop.setCustom_name(name, 2);
                    }
                    pop.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtils.shortgmsg(context, "无权限关联");
                }

                return true;
            }
        });

        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void initData() {
        super.initData();
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    /**
     * This only stores the new project. It takes effect on the next onRefresh.
     */
    public void setProject_id_temp(String project_id_temp) {

        this.refreshProject = true;
        this.project_id_temp = project_id_temp;
    }

    @Override
    public void onRefresh() {
        // This applies a project change stored by setProject_id_temp. The pending id is cleared
        // only when it differs from the current project_id.
        if (project_id_temp != null) {
            if (!project_id_temp.equals(project_id)) {
                project_id = project_id_temp;
                project_id_temp = null;
            }
        }
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent. Both failure paths step pageIndex back,
        // so the next load more asks for the same page again.
        pageIndex++;
        getDatas();
    }

    /**
     * This loads page pageIndex of the file list. Page 1 replaces the list, and later pages append
     * to it.
     */
    private void getDatas() {
        // Only the first page switches the screen to the loading state. Later pages rely on the
        // list footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);

        params.addHeader("Authorization", token);

        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("template_type_id", template_type_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            params.addQueryStringParameter("branch_subitem_id", branch_subitem_id);
        }
        // A value of -1 means the argument was not given, so the parameter is left out of the
        // query.
        if (parent_custom_id != -1) {
            params.addQueryStringParameter("parent_custom_id", String.valueOf(parent_custom_id));
        }
        if (all_data != -1) {
            params.addQueryStringParameter("all_data", all_data + "");
        }
        // project_id may have been replaced by onRefresh. It is sent only when non-empty.
        if (!StringUtil.isNullOrEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocumentMimes, params, new RequestCallBack<String>() {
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
                    // Undo the increment from onLoadMore so a retry requests the page that failed.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responses) {

                try {
                    JSONObject result = new JSONObject(responses.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");

                    UtilLog.e("getDocumentMimes", responses.result);

                    if (Integer.parseInt(errcode) == 200) { //获取数据成功
                        IndependentInfo independentInfo = JsonUtils.ToGson(msg, IndependentInfo.class);
                        totalPage = Integer.parseInt(independentInfo.totalPage);
                        totalRecord = Integer.parseInt(independentInfo.totalRecorder);
                        // The host badge is updated only while this page is visible. Otherwise
                        // setUserVisibleHint pushes totalRecord when the page becomes visible.
                        if (isVisibleToUser) {
                            setNUM();
                        }
                        // Page 1 replaces the whole list and builds a new adapter. An empty first
                        // page shows the no-data state instead of a list.
                        if (pageIndex == 1) {
                            if (independentInfo.files != null && independentInfo.files.size() > 0) {
                                fileList = independentInfo.files;
                                adapter = new MyAdapter(context, fileList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages are appended to fileList, which is the list handed to
                            // the adapter when page 1 loaded, and notifyDataSetChanged shows them.
                            if (independentInfo.files != null) {
                                fileList.addAll(independentInfo.files);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // Paging stops once the last page has arrived. For example, with totalPage
                        // 3, load more is turned off after page 3 loads. A totalPage of 0 turns it
                        // off on the first page.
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
                            // Same rollback as a network failure, so a page rejected by the server
                            // is requested again next time.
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

    class MyAdapter extends BaseListAdapter<IndependentInfo.File> {

        public MyAdapter(Context context, List<IndependentInfo.File> datas) {
            super(context, datas);
        }

        /**
         * Type codes map to icons here the same way the click handler maps them to viewers.
         * Unknown codes get the generic icon.
         */
        @Override

        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = ((TextView) convertView.findViewById(R.id.tv_num));
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
                holder.tv_user_name = ((TextView) convertView.findViewById(R.id.tv_user_name));
                holder.tv_code_name = ((TextView) convertView.findViewById(R.id.tv_code_name));
                holder.tv_position = ((TextView) convertView.findViewById(R.id.tv_position));
                holder.iv_type = ((ImageView) convertView.findViewById(R.id.iv_type));
                holder.iv_count_about = ((ImageView) convertView.findViewById(R.id.iv_count_about));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IndependentInfo.File file = list.get(position);
            // Row numbers are padded to three digits. Position 0 shows "001", position 9 shows
            // "010", and position 99 shows "100". Numbers past 999 are shown without padding.
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText((position + 1) + "");
            }
            if ("1".equals(file.type)) {//图片
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if ("2".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("4".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if ("5".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("6".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_cad);
            } else if ("7".equals(file.type) || "8".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }

            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);
            if (!TextUtils.isEmpty(file.code_name)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText("" + file.code_name);
            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
            if (Util.parseInt(file.link_task_id) > 0) {
                holder.iv_count_about.setVisibility(View.GONE);

            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            TextView tv_user_name;
            TextView tv_code_name;
            TextView tv_position;
            ImageView iv_type;
            ImageView iv_count_about;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Downloaded doc files are removed when the view is destroyed. Paths whose files are
        // already gone are skipped.
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 设置总数 便于改写角标
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // An empty from means the host has no badge to update.
        if (isVisibleToUser && !TextUtils.isEmpty(from)) {
            setNUM();
        }
    }

    private void setNUM() {
        // Each case casts getActivity() to the named activity, so from must match the actual host
        // class. Any other value does nothing.
        switch (from) {
            case "TaskIndependenceDataActivity":
                ((TaskIndependenceDataActivity) getActivity()).setNum(totalRecord);
                break;
            case "InformMeetingDataActivity":
                ((InformMeetingDataActivity) getActivity()).setNum(totalRecord);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload from page 1 when request code 2222 comes back with RESULT_OK.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
