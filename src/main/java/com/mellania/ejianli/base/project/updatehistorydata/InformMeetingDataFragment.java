package com.mellania.ejianli.base.project.updatehistorydata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.MeetingWorkDataSearch;
import com.mellania.ejianli.bean.NoticeWorkDataSearch;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

public class InformMeetingDataFragment extends BaseFragment implements XListView.IXListViewListener {
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<String> downPathList = new ArrayList<>();
    private XListView xListView;
    private MeetingAdapter meetingAdapter;
    private NoticeAdapter noticeAdapter;
    private List<MeetingWorkDataSearch.File> meetingFileList = new ArrayList<>();
    private List<NoticeWorkDataSearch.File> noticeFileList = new ArrayList<>();
    private String template_type_id;
    private String project_id;
    private String taskmodle;
    private String is_meeting;
    private String project_group_id;
    private int totalRecord = 0;
    View view;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private boolean refreshProject = false;
    private String project_id_temp;
    private boolean isVisibleToUser = false;
    private String from;
    private String unit_type;

    @Override
    public View initView() {
        // The view must exist before bindViews looks up the list inside it.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }

    private void fetchIntent() {
        // The fragment must be created with arguments. Each missing key becomes an empty string,
        // so is_meeting other than "1" selects notice archives.
        Bundle bundle = getArguments();
        template_type_id = bundle.getString("template_type_id", "");
        project_id = bundle.getString("project_id", "");
        taskmodle = bundle.getString("taskmodle", "");
        project_group_id = bundle.getString("project_group_id", "");
        is_meeting = bundle.getString("is_meeting", "");
        from = bundle.getString("from", "");
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    @Override
    public void initData() {
        super.initData();
        // is_meeting "1" loads meeting archives. Any other value, including empty, loads notice
        // archives.
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view reports positions one ahead of the data lists. Position 0 is not a
                // file and is ignored, and every lookup below uses position - 1.
                if (position >= 1) {
                    String url = "";
                    String type = "";
                    final String task_mime_id;
                    if ("1".equals(is_meeting)) {
                        url = meetingFileList.get(position - 1).file;
                        task_mime_id = meetingFileList.get(position - 1).meeting_mime_id;
                        type = meetingFileList.get(position - 1).type;
                    } else {
                        url = noticeFileList.get(position - 1).mime;
                        task_mime_id = noticeFileList.get(position - 1).notice_mime_id;
                        type = "6";
                    }

                    // Type "6" opens straight in the web view. Every other type first shows a
                    // bottom dialog with three choices: open the file, related attachments, or the
                    // related task operation log.
                    if ("6".equals(type)) {
                        Intent webview = new Intent(context, HistoryDataWebViewActivity.class);
                        webview.putExtra("url", url);
                        webview.putExtra("task_mime_id", task_mime_id);
                        webview.putExtra("title", "网页浏览");
                        if ("1".equals(is_meeting)) {
                            webview.putExtra("type", "1");
                            webview.putExtra("module", 15);
                            webview.putExtra("module_id", meetingFileList.get(position - 1).meeting_id);
                        } else {
                            webview.putExtra("type", "2");
                            webview.putExtra("module", 2);
                            webview.putExtra("module_id", noticeFileList.get(position - 1).notice_id);
                        }
                        webview.putExtra("print", 1);
                        startActivity(webview);
                    } else {
                        // The option list and dialog are rebuilt on every click, so the listeners
                        // always capture the row that was tapped.
                        bottomSelectBeans.clear();
                        BottomSelectBean bean1 = new BottomSelectBean();
                        bean1.name = "下载查看";
                        // Copies into final locals so the dialog's anonymous listeners can capture
                        // the values chosen for this click.
                        final String finalType = type;
                        final String finalUrl = url;
                        bean1.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type codes: 1 opens the full-screen image viewer and 2 hands a
                                // video intent to another app. 5 opens the in-app PDF viewer. 3, 4
                                // and any other code use a plain ACTION_VIEW on the URL.
                                if ("1".equals(finalType)) {
                                    ArrayList<String> arrayPics = new ArrayList<String>();
                                    arrayPics.add(finalUrl);

                                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("imgPath", arrayPics);
                                    bundle.putInt("startIndex", 0);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(finalType)) {
                                    //启动播放器
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(finalUrl), "video/*");
                                    Util.openSanfangIntent(context, intent);
                                } else if ("3".equals(finalType)) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(finalUrl));
                                    Util.openSanfangIntent(context, intent);
                                } else if ("4".equals(finalType)) {//word
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(finalUrl));
                                    Util.openSanfangIntent(context, intent);
                                } else if ("5".equals(finalType)) {
                                    //pdf
                                    Intent intent = new Intent(context, BasePDFActivity.class);
                                    intent.putExtra("url_path", finalUrl);
                                    // Only meeting rows can reach this branch, because notice rows
                                    // are always given type "6" and open directly in the web view.
                                    // That is why reading meetingFileList here, with the same
                                    // position - 1 offset, stays in range.
                                    intent.putExtra("pdf_name", meetingFileList.get(position - 1).name);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(finalUrl));
                                    Util.openSanfangIntent(context, intent);
                                }
                            }
                        };
                        BottomSelectBean bean2 = new BottomSelectBean();
                        bean2.name = "查看相关附件";
                        bean2.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent about = new Intent(context, FileAboutFileActivity.class);
                                if ("1".equals(is_meeting)) {
                                    about.putExtra("type", "1");
                                } else {
                                    about.putExtra("type", "2");
                                }
                                about.putExtra("task_mime_id", task_mime_id);
                                startActivity(about);
                            }
                        };
                        BottomSelectBean bean3 = new BottomSelectBean();
                        bean3.name = "查看相关任务操作记录";
                        bean3.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent webview = new Intent(context, HistoryDataWebViewActivity.class);
                                webview.putExtra("url", finalUrl);
                                webview.putExtra("task_mime_id", task_mime_id);
                                webview.putExtra("title", "网页浏览");
                                if ("1".equals(is_meeting)) {
                                    webview.putExtra("type", "1");
                                    webview.putExtra("module", 15);
                                    // This path passes the mime id as module_id, while the direct
                                    // web view path above passes the meeting or notice id.
                                    webview.putExtra("module_id", task_mime_id);
                                } else {
                                    webview.putExtra("type", "2");
                                    webview.putExtra("module", 2);
                                    webview.putExtra("module_id", task_mime_id);
                                }
                                webview.putExtra("print", 1);
                                startActivity(webview);
                            }
                        };
                        bottomSelectBeans.add(bean1);
                        bottomSelectBeans.add(bean2);
                        bottomSelectBeans.add(bean3);
                        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择打开方式", bottomSelectBeans);
                        baseBottomSelectDialog.show();
                    }

                }
            }
        });
        // Pull-to-refresh and load-more both call back into this fragment through onRefresh and
        // onLoadMore.
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 重新加载布局
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting to page 1 makes the response rebuild the adapter and use the first-page
        // loading states.
        pageIndex = 1;
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }
    }

    /**
     * Only records the id. It takes effect at the next onRefresh.
     */
    public void setProject_id_temp(String project_id_temp) {
        refreshProject = true;
        this.project_id_temp = project_id_temp;
    }

    @Override
    public void onRefresh() {
        if (refreshProject) {
            // The new project id is applied only on a refresh, and the flag is cleared only if the
            // id actually changed. If the id is the same, the flag stays set and this check
            // repeats on every refresh.
            if (!project_id_temp.equals(project_id)) {
                project_id = project_id_temp;
                refreshProject = false;
            }
        }
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }
    }

    @Override
    public void onLoadMore() {
        // The page index is advanced before the request. Both failure paths and a non-200 errcode
        // step it back.
        pageIndex++;
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }
    }

    /**
     * 获取会议档案
     */
    private void getMeetingData() {
        // The full-screen loading state is shown only for the first page, so loading more keeps
        // the current list on screen.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("model", taskmodle + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // The callbacks read the pageIndex field when they run, not the value at send time.
        // Starting a refresh or another load before this response returns changes which branch
        // handles it and which page a rollback returns to.
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingArchives, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A first-page failure replaces the content with the no-network state. Later pages
                // only show a toast and stop the footer, keeping the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // This undoes the increment made in onLoadMore, so the next pull retries the
                    // same page instead of skipping it. For example, a failed load of page 3
                    // resets the index to 2.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    // Both errcode and msg must be present, or getString throws and the catch
                    // below only prints the trace. msg holds the JSON for the page payload.
                    int code = Integer.parseInt(errcode);
                    if (code == 200) {
                        MeetingWorkDataSearch meetingWorkDataSearch = JsonUtils.ToGson(msg, MeetingWorkDataSearch.class);
                        totalPage = Integer.parseInt(meetingWorkDataSearch.totalPage);
                        totalRecord = Integer.parseInt(meetingWorkDataSearch.totalRecorder);
                        // The count is pushed to the activity only while this page is visible, so
                        // hidden pages cannot overwrite the count shown for the visible one.
                        // setUserVisibleHint pushes the stored total when the page becomes
                        // visible.
                        if (isVisibleToUser) {
                            setNUM();
                        }

                        // Page 1 replaces the list and adapter, which is how a pull-to-refresh
                        // drops stale rows. An empty first page shows the no-data state instead of
                        // an empty list.
                        if (pageIndex == 1) {
                            if (meetingWorkDataSearch.archives != null && meetingWorkDataSearch.archives.size() > 0) {
                                // getItemView reads meetingFileList directly, so the field is
                                // replaced before the adapter is built. Later pages are appended
                                // to that same list in place.
                                meetingFileList = meetingWorkDataSearch.archives;
                                meetingAdapter = new MeetingAdapter(context, meetingFileList);
                                xListView.setAdapter(meetingAdapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }

                        } else {
                            if (meetingWorkDataSearch.archives != null) {
                                meetingFileList.addAll(meetingWorkDataSearch.archives);
                            }
                            meetingAdapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // Pull-to-load is switched off once the last page has been shown. This
                        // also fires on the first page when the server reports 0 or 1 pages.
                        // A pull-to-refresh switches it back on.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A non-200 errcode is handled like a network failure. On later pages, the
                        // server's msg is shown as the toast text.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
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

    /**
     * 获取通知档案
     */
    private void getNoticeData() {
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // Only the notice request sends project_id, and only when it is non-empty. getMeetingData
        // filters by project group and model alone, so swapping the project id does not change
        // meeting results.
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("model", taskmodle + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNoticeArchives, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    int code = Integer.parseInt(errcode);
                    if (code == 200) {
                        NoticeWorkDataSearch noticeWorkDataSearch = JsonUtils.ToGson(msg, NoticeWorkDataSearch.class);
                        totalPage = Integer.parseInt(noticeWorkDataSearch.totalPage);
                        totalRecord = Integer.parseInt(noticeWorkDataSearch.totalRecorder);
                        if (isVisibleToUser) {
                            setNUM();
                        }
                        if (pageIndex == 1) {
                            if (noticeWorkDataSearch.archives != null && noticeWorkDataSearch.archives.size() > 0) {
                                noticeFileList = noticeWorkDataSearch.archives;
                                noticeAdapter = new NoticeAdapter(context, noticeFileList);
                                xListView.setAdapter(noticeAdapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (noticeWorkDataSearch.archives != null) {
                                noticeFileList.addAll(noticeWorkDataSearch.archives);
                            }
                            noticeAdapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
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
        // Deletes each recorded local file that still exists when the view goes away. Missing
        // paths are skipped.
        if (downPathList != null && downPathList.size() > 0) {
            File file;
            for (String path : downPathList) {
                file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser&& !TextUtils.isEmpty(from)) {
            setNUM();
        }
    }

    private void setNUM() {
        // from defaults to an empty string in fetchIntent, so it is never null here. Any value
        // other than the one case does nothing. That case casts the host, so it must only be
        // passed when the host really is InformMeetingDataActivity.
        switch (from) {
            case "InformMeetingDataActivity":
                ((InformMeetingDataActivity) getActivity()).setNum(totalRecord);
                break;
        }

    }

    class NoticeAdapter extends BaseListAdapter<NoticeWorkDataSearch.File> {

        public NoticeAdapter(Context context, List<NoticeWorkDataSearch.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder = null;
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = View.inflate(context, R.layout.item_work_data_search, null);

                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            NoticeWorkDataSearch.File file = noticeFileList.get(position);
            // Pads the 1-based row number to three digits. Position 0 shows "001", 8 shows "009",
            // 9 shows "010", 98 shows "099", and 99 and above show the plain number, such as
            // "100".
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }
            // Notice rows make the position label visible explicitly. Meeting rows rely on the
            // layout's own setting.
            holder.tv_position.setVisibility(View.VISIBLE);
            // Models N02 to N05 label rows with the file's num. Every other model shows reply_num.
            if (taskmodle.equals("N02") || taskmodle.equals("N03") || taskmodle.equals("N04") || taskmodle.equals("N05")) {
                holder.tv_num.setText("文件编号：" + file.num);
            } else {
                holder.tv_num.setText("文件编号：" + file.reply_num);
            }
            // The uploader prefix is cleared when there is no name, so a recycled row does not
            // keep the previous row's name.
            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
            holder.tv_name.setText("文件名：" + file.name);
            return convertView;
        }

        class NoticeViewHolder {
            public ImageView iv_type;
            public TextView tv_num;
            public TextView tv_name;
            public TextView tv_time;
            public TextView tv_user_name;
            public TextView tv_position;
        }
    }

    class MeetingAdapter extends BaseListAdapter<MeetingWorkDataSearch.File> {

        public MeetingAdapter(Context context, List<MeetingWorkDataSearch.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            MeetingViewHolder holder = null;
            if (convertView == null) {
                holder = new MeetingViewHolder();
                convertView = View.inflate(context, R.layout.item_meeting_work_data_search, null);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holder);
            } else {
                holder = (MeetingViewHolder) convertView.getTag();
            }

            MeetingWorkDataSearch.File file = meetingFileList.get(position);
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }

            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);
            // Meeting rows never show the code name line. The view is still looked up so recycled
            // holders stay complete.
            holder.tv_code_name.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");

            // The icon follows the same type codes as the click handler, plus 9 for spreadsheets.
            // Codes without an icon of their own, including 7 and 8, use the generic one.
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
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else {
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }
            return convertView;
        }

        class MeetingViewHolder {
            public ImageView iv_type;
            public TextView tv_num;
            public TextView tv_name;
            public TextView tv_time;
            public TextView tv_user_name;
            public TextView tv_code_name;
            public TextView tv_position;
        }
    }
}
