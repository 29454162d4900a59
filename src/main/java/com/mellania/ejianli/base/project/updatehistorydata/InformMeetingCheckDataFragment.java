package com.mellania.ejianli.base.project.updatehistorydata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.MeetingWorkDataSearch;
import com.mellania.ejianli.bean.NoticeWorkDataSearch;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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

public class InformMeetingCheckDataFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Rows requested per page. It is sent with every request as pageSize.
     */
    private int pageSize = 20;
    private int totalPage = 0;
    private MeetingAdapter meetingAdapter;
    private NoticeAdapter noticeAdapter;
    private List<MeetingWorkDataSearch.File> meetingFileList = new ArrayList<>();
    private List<String> downPathList = new ArrayList<>();
    private List<NoticeWorkDataSearch.File> noticeFileList = new ArrayList<>();
    private int totalRecord = 0;
    private String from;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private String project_id_temp;
    private boolean refreshProject = false;
    private boolean isVisibleToUser = false;
    private String is_meeting;
    private String taskmodle;
    private String unit_type;
    private String template_type_id;
    private String project_id;
    private String project_group_id;
    private int pageIndex = 1;
    View view;
    private XListView xListView;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        fetchIntent();

        bindViews();

        bindListener();

        return view;
    }

    /**
     * Each argument defaults to "" so the later equals checks and string switches do not see null.
     * is_meeting "1" selects the meeting endpoint; any other value selects the notice endpoint.
     */
    private void fetchIntent() {
        Bundle arguments = getArguments();
        this.template_type_id = arguments.getString("template_type_id", "");
        this.project_id = arguments.getString("project_id", "");
        this.taskmodle = arguments.getString("taskmodle", "");
        this.project_group_id = arguments.getString("project_group_id", "");
        this.is_meeting = arguments.getString("is_meeting", "");
        this.from = arguments.getString("from", "");
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);

        unit_type = SpUtils.getInstance(context).getString("unit_type", "");

    }

    @Override
    public void initData() {
        super.initData();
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
            }
        });

        xListView.setXListViewListener(this);


        //上下拉刷新模式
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
        pageIndex = 1;
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }
    }


    /**
     * Only records the new project; the list is not reloaded until onRefresh.
     */
    public void setProject_id_temp(String project_id_temp) {
        refreshProject = true;
        this.project_id_temp = project_id_temp;
    }

    @Override
    public void onRefresh() {
        // A project chosen through setProject_id_temp takes effect only on the next
        // pull-to-refresh, and only if it differs from the current project_id.
        if (refreshProject && !project_id_temp.equals(project_id)) {
            project_id = project_id_temp;
            refreshProject = false;
        }
        pageIndex = 1;
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }

    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request. The failure paths decrement it again, so pageIndex
        // stays the last page actually loaded.
        pageIndex++;
        if ("1".equals(is_meeting)) {
            getMeetingData();
        } else {
            getNoticeData();
        }

    }

    private void getMeetingData() {

        // Only the first page shows the full loading state, so load-more keeps the current rows on
        // screen.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        // Every request sends the stored token as the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("model", "" + taskmodle);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingArchives, params, new RequestCallBack<String>() {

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
                    // Undoes the increment made in onLoadMore, so the next pull asks for the same
                    // page again instead of skipping it.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {


                        MeetingWorkDataSearch search = JsonUtils.ToGson(msg, MeetingWorkDataSearch.class);
                        totalPage = Integer.parseInt(search.totalPage);
                        totalRecord = Integer.parseInt(search.totalRecorder);

                        // The count is pushed to the host only while this page is visible.
                        // setUserVisibleHint pushes it later when the page becomes visible.
                        if (isVisibleToUser) {
                            setNUM();
                        }


                        // The first page replaces the list and installs a new adapter. Later pages
                        // append to the existing list, so an earlier first page must already have
                        // set meetingAdapter.
                        if (pageIndex == 1) {

                            if (search.archives != null && search.archives.size() > 0) {
                                meetingFileList = search.archives;

                                meetingAdapter = new MeetingAdapter(context, meetingFileList);
                                xListView.setAdapter(meetingAdapter);


                                loadSuccess();
                                xListView.stopRefresh();

                                // Any value of from other than "InformMeetingCheckDataActivity" is
                                // cast to AssociatedDataActivity, so the host activity must match
                                // the from argument.
                                if (from.equals("InformMeetingCheckDataActivity")) {
                                    ((InformMeetingCheckDataActivity) activity).showSelect();
                                } else {
                                    ((AssociatedDataActivity) activity).showSelect();
                                }

                            } else {
                                // An empty first page shows the no-data state and leaves the
                                // previous adapter and list untouched.
                                loadNoData();
                            }


                        } else {
                            if (search.archives != null) {
                                meetingFileList.addAll(search.archives);
                            }

                            meetingAdapter.notifyDataSetChanged();

                        }


                        xListView.stopLoadMore();


                        //判断页码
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
                            // The server answered but not with 200. On a later page, roll the page
                            // back and show the server's msg. On the first page, show the
                            // no-network state instead.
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

    private void getNoticeData() {

        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();


        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // project_id is left out of the query when empty rather than sent blank. Only the notice
        // request sends project_id; the meeting request filters by project_group_id and model
        // only.
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("model", "" + taskmodle);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNoticeArchives, params, new RequestCallBack<String>() {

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
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    String errcode = job.getString("errcode");
                    String msg = job.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {

                        NoticeWorkDataSearch search = JsonUtils.ToGson(msg, NoticeWorkDataSearch.class);

                        totalPage = Integer.parseInt(search.totalPage);
                        totalRecord = Integer.parseInt(search.totalRecorder);

                        if (isVisibleToUser) {
                            setNUM();
                        }

                        if (pageIndex == 1) {

                            if (search.archives != null && search.archives.size() > 0) {
                                noticeFileList = search.archives;

                                noticeAdapter = new NoticeAdapter(context, noticeFileList);
                                xListView.setAdapter(noticeAdapter);


                                loadSuccess();
                                xListView.stopRefresh();
                                if (from.equals("InformMeetingCheckDataActivity")) {
                                    ((InformMeetingCheckDataActivity) activity).showSelect();
                                } else {
                                    ((AssociatedDataActivity) activity).showSelect();
                                }

                            } else {
                                loadNoData();

                            }


                        } else {
                            if (search.archives != null) {
                                noticeFileList.addAll(search.archives);
                            }
                            noticeAdapter.notifyDataSetChanged();
                        }

                        xListView.stopLoadMore();

                        //判断页码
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


        // Removes any files recorded in downPathList when the view is torn down. Paths that no
        // longer exist are skipped.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // This can be called before arguments are read, when from is still null. The isEmpty check
        // keeps setNUM's switch from running on a null string.
        if (isVisibleToUser && !TextUtils.isEmpty(from)) {

            setNUM();
        }
    }

    /**
     * Only InformMeetingCheckDataActivity receives the total record count; any other host is left
     * alone.
     */
    private void setNUM() {
        switch (from) {
            case "InformMeetingCheckDataActivity":

                ((InformMeetingCheckDataActivity) getActivity()).setNum(totalRecord);
                break;
        }
    }

    public void alterNum(int checknum) {
        if (from.equals("InformMeetingCheckDataActivity")) {
            ((InformMeetingCheckDataActivity) activity).alterNum(checknum);
        } else {
            ((AssociatedDataActivity) activity).alterNum(checknum);
        }
    }

    /**
     * Marks every row loaded so far, not every record on the server. When checking, the host's
     * count is raised by the number of loaded rows.
     */
    public void setAllChecked(boolean isChecked) {
        if ("1".equals(is_meeting)) {
            if (meetingAdapter == null) {
                return;
            }
            for (int i = 0; i < meetingAdapter.list.size(); i++) {
                meetingAdapter.list.get(i).checked = isChecked;
            }
            meetingAdapter.notifyDataSetChanged();
            if (isChecked) {
                alterNum(meetingAdapter.list.size());
            }


        } else {
            if (noticeAdapter == null) {
                return;
            }
            for (int i = 0; i < noticeAdapter.list.size(); i++) {
                noticeAdapter.list.get(i).checked = isChecked;
            }
            noticeAdapter.notifyDataSetChanged();
            if (isChecked) {
                alterNum(noticeAdapter.list.size());
            }

        }
    }

    /**
     * Collects the checked rows of whichever list is active. It returns an empty list when nothing
     * has been loaded yet.
     */
    public List<LinkMimes> getAllChecked() {
        List<LinkMimes> linkMimes = new ArrayList<>();
        if ("1".equals(is_meeting)) {
            if (meetingAdapter == null) {
                return linkMimes;
            }

            for (int i = 0; i < meetingAdapter.list.size(); i++) {
                if (meetingAdapter.list.get(i).checked) {
                    // Meeting rows carry their own type into LinkMimes.File and are tagged module
                    // "15". The mime field is filled from the row's file after construction.
                    linkMimes.add(new LinkMimes("1", meetingAdapter.list.get(i).meeting_mime_id, new LinkMimes.File(meetingAdapter.list.get(i).name, meetingAdapter.list.get(i).type)));
                    linkMimes.get(linkMimes.size() - 1).file.mime = meetingAdapter.list.get(i).file;
                    linkMimes.get(linkMimes.size() - 1).module_id = "15";
                }

            }
        } else {
            if (noticeAdapter == null) {
                return linkMimes;
            }

            for (int i = 0; i < noticeAdapter.list.size(); i++) {
                if (noticeAdapter.list.get(i).checked) {
                    // Notice rows pass an empty type and take mime from the row's mime field. They
                    // are tagged module "2".
                    linkMimes.add(new LinkMimes("1", noticeAdapter.list.get(i).notice_mime_id, new LinkMimes.File(noticeAdapter.list.get(i).name, "")));
                    linkMimes.get(linkMimes.size() - 1).file.mime = noticeAdapter.list.get(i).mime;
                    linkMimes.get(linkMimes.size() - 1).module_id = "2";
                }

            }
        }

        return linkMimes;
    }

    /**
     * Counts loaded rows only. The server-wide total is totalRecord.
     */
    public int getAll_data() {
        if ("1".equals(is_meeting)) {
            if (meetingFileList == null) {
                return 0;
            }
            return meetingFileList.size();
        }
        if (noticeFileList == null) {
            return 0;
        }
        return noticeFileList.size();
    }

    class MeetingAdapter extends BaseListAdapter<MeetingWorkDataSearch.File> {

        boolean setCheck = false;

        public MeetingAdapter(Context context, List<MeetingWorkDataSearch.File> list) {
            super(context, list);
         }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {

            MeetingViewHolder holder;
            if (convertView == null) {
                holder = new MeetingViewHolder();
                convertView = View.inflate(context, R.layout.item_history_data_checked, null);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                convertView.setTag(holder);
            } else {
                holder = (MeetingViewHolder) convertView.getTag();
            }

            // The row is read from meetingFileList, which is the list the adapter was built with
            // on the first page and which later pages append to.
            final MeetingWorkDataSearch.File file = meetingFileList.get(position);

            // Pads the 1-based row number to three digits. Position 0 shows "001", 9 shows "010",
            // 98 shows "099", and 99 and above print unpadded, e.g. "100".
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }

            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);

            // The meeting list has no code-name line, so it is hidden on every bind, including
            // recycled views.
            holder.tv_code_name.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(file.user_name)) {
                // When there is no uploader name, the text is cleared, so a recycled row does not
                // keep the previous uploader.
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");

            // icon by file type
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
            // Set the flag before setChecked so a recycled row's old listener, still tied to its
            // previous position, ignores the change. Binding a row must never call alterNum. The
            // new listener is attached only after the box reflects file.checked.
            setCheck = true;
            holder.cb.setChecked(file.checked);
            setCheck = false;

            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Returns while getItemView is syncing the box to the model, so only a tap by
                    // the user changes the checked count by one.
                    if (setCheck) return;
                    if (isChecked) {
                        list.get(position).checked = true;
                        alterNum(1);
                    } else {
                        list.get(position).checked = false;
                        alterNum(-1);
                    }
                }
            });
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class MeetingViewHolder {
            public TextView tv_num;
            public ImageView iv_type;
            public TextView tv_name;
            public TextView tv_time;
            public TextView tv_code_name;
            public TextView tv_user_name;
            public TextView tv_position;
            public CheckBox cb;
            public LinearLayout ll_main;
        }
    }

    class NoticeAdapter extends BaseListAdapter<NoticeWorkDataSearch.File> {
        boolean setCheck = false;

        public NoticeAdapter(Context context, List<NoticeWorkDataSearch.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {

            NoticeViewHolder holder;
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = View.inflate(context, R.layout.item_history_data_checked, null);

                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }


            final NoticeWorkDataSearch.File file = noticeFileList.get(position);
            // Notice rows always use the same icon regardless of file type.
            holder.iv_type.setBackgroundResource(R.drawable.history_html);

            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }
            holder.tv_position.setVisibility(View.VISIBLE);

            // Models N02 to N05 label the row with num; every other model uses reply_num.
            if (taskmodle.equals("N02") || taskmodle.equals("N03") || taskmodle.equals("N04") || taskmodle.equals("N05")) {
                holder.tv_num.setText("文件编号：" + file.num);
            } else {
                holder.tv_num.setText("文件编号：" + file.reply_num);
            }


            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            holder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");

            holder.tv_name.setText("文件名：" + file.name);

            // Same guard as in MeetingAdapter: the recycled row's old listener must not count this
            // programmatic setChecked as a user tap.
            setCheck = true;
            holder.cb.setChecked(file.checked);
            setCheck = false;

            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setCheck) return;
                    if (isChecked) {
                        list.get(position).checked = true;
                        alterNum(1);
                    } else {
                        list.get(position).checked = false;

                        alterNum(-1);
                    }
                }
            });

            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class NoticeViewHolder {

            public ImageView iv_type;
            public TextView tv_name;
            public TextView tv_time;
            public TextView tv_user_name;
            public TextView tv_num;
            public TextView tv_position;
            public CheckBox cb;
            public LinearLayout ll_main;
        }
    }
}
