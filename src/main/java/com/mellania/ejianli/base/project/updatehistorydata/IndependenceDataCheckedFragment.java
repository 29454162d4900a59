package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.IndependentInfo;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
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
 * Paged, checkable list of document files. The server returns pageSize items per request, and
 * every check change is reported to the host activity as a count delta.
 */
public class IndependenceDataCheckedFragment extends BaseFragment implements XListView.IXListViewListener{
    private String template_type_id;
    private String project_id;
    private String template_unit_kind;
    private String originated;
    private XListView xListView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    View view;
    private RelativeLayout rl_content;
    private MyAdapter adapter;
    private String unit_type;
    private List<IndependentInfo.File> fileList = new ArrayList<>();
    private String branch_subitem_id;
    private List<String> downPathList = new ArrayList<>();
    private int parent_custom_id = -1;
    private int all_data = -1;
    //  刷新数目
    private int select_refresh = 0;
    private String from;
    private String is_meeting;
    private String excludeMimesOfProjectTask;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }

    /**
     * Every string argument defaults to empty and both ints default to -1. An empty string or -1
     * means the matching query parameter is left out of the request.
     */
    private void fetchIntent() {
        Bundle extras = getArguments();
        template_type_id = extras.getString("template_type_id", "");
        project_id = extras.getString("project_id", "");
        branch_subitem_id = extras.getString("branch_subitem_id", "");
        template_unit_kind = extras.getString("template_unit_kind", "");
        originated = extras.getString("originated", "");
        parent_custom_id = extras.getInt("parent_custom_id", -1);
        all_data = extras.getInt("all_data", -1);
        from = extras.getString("from", "");
        is_meeting = extras.getString("is_meeting", "");
        excludeMimesOfProjectTask = extras.getString("excludeMimesOfProjectTask","");

    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    private void bindListener() {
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

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Page one replaces the list, so the host's selected count drops by however many items are
        // checked now. This keeps it in step with the reloaded list.
        select_refresh = getAllChecked().size();
        alterNum(-select_refresh);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getDatas();
    }

    /**
     * Shows the full-screen loading state only for page one, so the rows already shown stay
     * visible during load-more.
     */
    private void getDatas() {
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("template_type_id", "" + template_type_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // Optional filters are sent only when set, so the server applies its own defaults
        // otherwise.
        if (!StringUtil.isNullOrEmpty(project_id)) {
            params.addQueryStringParameter("project_id", "" + project_id);
        }
        if (excludeMimesOfProjectTask != null && !excludeMimesOfProjectTask.isEmpty()){
            params.addQueryStringParameter("excludeMimesOfProjectTask", "" + excludeMimesOfProjectTask);
        }
        if (parent_custom_id != -1)
            params.addQueryStringParameter("parent_custom_id", "" + parent_custom_id);
        if (all_data != -1)
            params.addQueryStringParameter("all_data", "" + all_data);
        if (!TextUtils.isEmpty(branch_subitem_id))
            params.addQueryStringParameter("branch_subitem_id", "" + branch_subitem_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocumentMimes, params, new RequestCallBack<String>() {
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
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    // errcode arrives as a string and is compared as an int. msg holds the payload
                    // JSON on success and the error text otherwise.
                    if (Integer.parseInt(errcode) == 200) {// 请求成功
                        IndependentInfo independentInfo = JsonUtils.ToGson(msg, IndependentInfo.class);
                        totalPage = Integer.parseInt(independentInfo.totalPage);
                        if (pageIndex == 1) {
                            if (independentInfo.files != null && independentInfo.files.size() > 0) {
                                // The adapter is built on this same list, so later pages appended
                                // to fileList show up after notifyDataSetChanged.
                                fileList = independentInfo.files;
                                adapter = new MyAdapter(context, fileList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                                if (from.equals("InformMeetingCheckDataActivity")) {
                                    ((InformMeetingCheckDataActivity)activity).showSelect();
                                }else {
                                    ((AssociatedDataActivity)activity).showSelect();
                                }
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (independentInfo.files != null) {
                                fileList.addAll(independentInfo.files);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();

                        // Once the last page is reached, pull-to-load is switched off. It is
                        // switched back on while more pages remain.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    } else if (pageIndex == 1) {// 请求失败
                        loadNonet();
                    } else {
                        // Same rollback as a network failure: the page that failed is requested
                        // again next time.
                        pageIndex--;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        xListView.stopLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the Word files downloaded for viewing while this view existed. Only downloads that
     * completed were recorded.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (downPathList != null && downPathList.size() > 0) {
            for (String str : downPathList
                    ) {
                File f = new File(str);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Binds files to rows. The checked flag lives on each IndependentInfo.File, so selections
     * survive scrolling and view reuse.
     */
    class MyAdapter extends BaseListAdapter<IndependentInfo.File> {
        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            ImageView iv_type;
            TextView tv_user_name;
            TextView tv_position;
            CheckBox cb;
            TextView tv_code_name;
            LinearLayout ll_main;
        }

        public MyAdapter(Context context, List<IndependentInfo.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_position.setVisibility(View.VISIBLE);
            // Pads the 1-based row number to three digits: position 0 shows 001, 9 shows 010, and
            // 99 shows 100 and beyond.
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText((position + 1) + "");
            }

            IndependentInfo.File file = list.get(position);
            // The server's file type code picks the icon. 7 and 8 both show the web-page icon, and
            // unknown codes fall back to the generic one.
            if ("1".equals(file.type)) {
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
                holder.tv_code_name.setText(file.code_name + "");
            } else holder.tv_code_name.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(file.user_name)) {
                // Together with the time line this reads as "name 于 time 上传". With no user name
                // the prefix is blank.
                holder.tv_user_name.setText(file.user_name + "  " + "于");
            } else holder.tv_user_name.setText("");
            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
            // The recycled row still holds the listener bound to its previous position, so
            // setChecked would fire it and change the host's count for the wrong item. The flag
            // makes that listener return early while the saved state is restored.
            setCheck = true;
            holder.cb.setChecked(file.checked);
            setCheck = false;
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (setCheck) {
                        return;
                    }
                    if (b) {
                        list.get(position).checked = true;
                        alterNum(1);
                    } else {
                        list.get(position).checked = false;
                        alterNum(-1);
                    }
                }
            });
            // The listener is set again on every bind, so the click always uses the row's current
            // position.
            setonclik(position, holder.ll_main);
            return convertView;
        }

        boolean setCheck = false;

        /**
         * Opens a file by its type. Images go to the full-screen viewer, 7/8 to the in-app web
         * view, and 5 to the PDF viewer. Type 4 is downloaded and then handed to an external app.
         * Audio and every other type go straight to an external viewer.
         */
        private void setonclik(final int position, LinearLayout rl_eachday2) {
            rl_eachday2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final IndependentInfo.File file = fileList.get(position);
                    String path = file.mime;
                    String type = file.type;
                    if ("1".equals(type)) { // 图片
                        ArrayList<String> uriList = new ArrayList<String>();
                        uriList.add(path);
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imgPath", uriList);
                        bundle.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("2".equals(type)) { // 语音
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(path);
                        intent.setDataAndType(content_url, "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if ("3".equals(type)) { // MP3
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(path);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    } else if ("7".equals(type) || "8".equals(type)) {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", "网页浏览");
                        startActivity(intent);
                    } else if ("5".equals(type)) {
                        Intent intent = new Intent(context,
                                BasePDFActivity.class);
                        intent.putExtra("url_path", path);
                        intent.putExtra("pdf_name", file.name);
                        startActivity(intent);
                    } else if ("4".equals(type)) {
                        HttpUtils httpUtils = new HttpUtils();
                        File file_temp = new File(UtilVar.FILE_PARENT_PATH);
                        if (!file_temp.exists()) {
                            file_temp.mkdirs();
                        }
                        // The target name comes from the file's URL. Any existing copy is deleted
                        // first so the download always writes a fresh file.
                        final String downPath = UtilVar.FILE_PARENT_PATH + "/"
                                + StringUtil.getHtmlName(path);
                        File f = new File(downPath);
                        if (f.exists()) {
                            f.delete();
                        }
                        final Dialog dialog = Util.createProgressDialog(context,
                                "正在下载...");
                        dialog.show();
                        httpUtils.download(path, downPath, true, false,
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onLoading(long total, long current,
                                                          boolean isUploading) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> response) {
                                        // Recorded only on success, so onDestroyView removes only
                                        // files that were actually written.
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri uri = Uri.fromFile(new File(downPath));
                                        intent.setDataAndType(uri, "application/msword");
                                        Util.openSanfangIntent(context, intent);
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }
                                });
                    } else { // 其他
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(path);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    }

                }

            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from request 2222 reloads from page one, the same way a pull refresh
        // does.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Passes a change in the selected count to the host activity. The host is picked by the from
     * argument, just as in showSelect.
     */
    public void alterNum(int num) {
        if (from.equals("InformMeetingCheckDataActivity")) {
            ((InformMeetingCheckDataActivity)activity).alterNum(num);
        }else {
            ((AssociatedDataActivity)activity).alterNum(num);
        }
    }

    /**
     * Sets every loaded item to the same state and redraws. Only selecting all changes the host
     * count, adding the full list size; clearing leaves the count as it is.
     */
    public void setAllChecked(boolean allChecked) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.list.size(); i++) {
            adapter.list.get(i).checked = allChecked;
        }
        adapter.notifyDataSetChanged();
        if (allChecked)
            alterNum(adapter.list.size());
    }

    /**
     * Each checked file becomes a LinkMimes with its id, name, type and mime, plus the fixed link
     * type and module id the host expects. Before any data has loaded the result is an empty list.
     */
    public List<LinkMimes> getAllChecked() {
        List<LinkMimes> checkedList = new ArrayList<LinkMimes>();
        if (adapter == null) {
            return checkedList;
        }
        for (int i = 0; i < adapter.list.size(); i++) {
            if (adapter.list.get(i).checked) {
                checkedList.add(new LinkMimes("2", adapter.list.get(i).document_mime_id, new LinkMimes.File(adapter.list.get(i).name, adapter.list.get(i).type)));
                checkedList.get(checkedList.size() - 1).file.mime = adapter.list.get(i).mime;
                checkedList.get(checkedList.size() - 1).module_id = "31";
            }
        }
        return checkedList;
    }

    /**
     * Counts only the rows loaded so far, not the server's total, and returns 0 when there is no
     * list.
     */
    public int getAll_data() {
        if (fileList == null)
            return 0;
        return fileList.size();
    }
}
