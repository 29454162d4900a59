package com.mellania.ejianli.ui.mypager.score;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetIntegralRankings;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分排名界面
 */
public class IntegralRankFragment extends BaseFragment {

    private View view;
    private LinearLayout ll_content;
    private TextView tv_project_name;
    private TextView tv_time;
    private XListView xlv_integral;
    /**
     * list is not read by any code shown here.
     */
    private List<String> list = new ArrayList<>();
    /**
     * pageIndex and pageSize are sent as query parameters. pageIndex is 1-based, and page 1 means
     * "replace the list".
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetIntegralRankings getIntegralRankings;
    private List<GetIntegralRankings.User> users = new ArrayList<>();
    private RankAdapter rankAdapter;
    private String time;
    private int projectPageIndex = 1;
    private int projectPageSize = 20;
    private List<InProjectGroups> projects = new ArrayList<>();
    private ScoreAdapter scoreAdapter;
    private XListView xlv_project;
    private List<Integer> project_group_ids = new ArrayList<>();
    private InProjectInfo info;
    private ImageView iv_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private String start_time;
    private String end_time;
    /**
     * These mark which bound the shared date picker is editing. The same dialog serves both.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private ImageView iv_delete_time;
    private String newTime;

    @Override
    public View initView() {
        // ll_content is both the content area managed by loading states and the anchor that every
        // popup is shown against.
        view = createViewLoad(R.layout.fragment_integral_rank, 0, R.id.ll_content);
        fetchIntent();
        // The views must be bound before bindListener and initDatas run, because both use them.
        bindViews();
        bindListener();
        initDatas();
        getDatas();
        return view;
    }

    private void getDatas() {
        String mUrl = ConstantUtils.getIntegralRankings;
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        // A project picked in the project popup takes precedence over the one stored in
        // preferences. Only the first picked id is sent, and the picker never leaves more than one
        // selected.
        if (project_group_ids != null && project_group_ids.size() > 0) {
            project_group_id = project_group_ids.get(0) + "";
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time + "");
            if (!StringUtil.isNullOrEmpty(end_time)) {
                params.addQueryStringParameter("end_time", end_time + "");
            } else {
                // Only a start date was chosen, so the range is closed at the end of that same
                // day, 23:59:59, so that a single date selects one whole day.
                String endtime = TimeTools.parseTime(start_time, TimeTools.ZI_YMD) + " 23:59:59";
                UtilLog.e("tag", "endtime---" + endtime);
                params.addQueryStringParameter("end_time", TimeTools.createTime(endtime) + "");
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time + "");
            // Only an end date was chosen, so the range opens at 00:00:01 of that same day. The
            // server always receives both bounds or neither.
            String starttime = TimeTools.parseTime(end_time, TimeTools.ZI_YMD) + " 00:00:01";
            UtilLog.e("tag", "starttime---" + starttime);
            params.addQueryStringParameter("start_time", TimeTools.createTime(starttime) + "");
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", pageIndex + "--" + pageSize + "--" + start_time + "--" + end_time);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared before the body is parsed, so even an error code or
                // a malformed body leaves the content area showing.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The error code is compared as a string here, while getProjectData parses it
                    // as an int.
                    if (errcode.equals("200")) {
                        getIntegralRankings = JsonUtils.ToGson(msg, GetIntegralRankings.class);
                        if (getIntegralRankings.users != null
                                && getIntegralRankings.users.size() > 0) {
                            // The first page replaces the list and installs a fresh adapter. Later
                            // pages append in place. RankAdapter reads the users field on every
                            // call, so reassigning it here is enough.
                            if (pageIndex == 1) {
                                users = getIntegralRankings.users;
                                rankAdapter = new RankAdapter();
                                xlv_integral.setAdapter(rankAdapter);
                            } else {
                                users.addAll(getIntegralRankings.users);
                                rankAdapter.notifyDataSetChanged();
                            }
                            // The server reports its own curPage and totalPage. Once the last page
                            // has arrived, pull-to-load is switched off; onLoadMore checks the
                            // same pair before asking for curPage + 1.
                            if (getIntegralRankings.totalPage <= getIntegralRankings.curPage) {
                                xlv_integral.setPullLoadFinish();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (rankAdapter != null) {
                                    rankAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            if (users != null) {
                                users.clear();
                            }
                            if (rankAdapter != null) {
                                rankAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }
                    }
                    xlv_integral.stopLoadMore();
                    xlv_integral.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure replaces the screen with the no-network state only on the
                // first page. A failed later page just stops the list spinners and keeps the rows
                // already shown.
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_integral.stopLoadMore();
                xlv_integral.stopRefresh();
            }
        });
    }

    private void initDatas() {
        time = TimeTools.getCurTime();
        xlv_integral.setPullLoadEnable(true);
        xlv_integral.setPullRefreshEnable(true);
        tv_project_name.setText(SpUtils.getInstance(context).get("project_group_name", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_time:
                showTimewPw();
                break;
            case R.id.tv_time:
                showTimewPw();
                break;
            case R.id.tv_project_name:
                showProjectPicker();
                break;
        }
    }

    private void showTimewPw() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width, e.g. 972 px on a 1080 px screen.
        pw_timepicker.setWidth(9 * Util.getScreenWidth(context) / 10);

        View view = View.inflate(context, R.layout.pw_show_time, null);

        // These fields are rebound every time the range popup opens. showTimePicker writes into
        // them, so it can only be used while this popup is showing.
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        iv_delete_time = (ImageView) view.findViewById(R.id.iv_delete_time);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The window is dimmed while the popup is up, and the dismiss listener restores full
        // opacity. Every path that closes the popup goes through dismiss, so the dim never sticks.
        Util.setScreenAlpha(getActivity(), 0.7f);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != pw_timepicker && pw_timepicker.isShowing()) {
                    pw_timepicker.dismiss();
                }
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                showTimePicker(START_TIME);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                showTimePicker(END_TIME);
            }
        });
        iv_delete_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the range resets the labels to their placeholder text, which the search
                // handler reads as "no bound".
                start_time = "";
                end_time = "";
                tv_time.setText("");
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The labels double as the "no value" marker. While a label still reads its
                // placeholder text, the matching field is treated as unset, so label and field
                // must be kept in step.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }
                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }
                // Both values are numeric time strings from TimeTools.createTime. An end earlier
                // than the start is rejected and only the end is cleared. An equal start and end
                // is allowed.
                if (!StringUtil.isNullOrEmpty(start_time) && !StringUtil.isNullOrEmpty(end_time) &&
                        Long.parseLong(end_time) < Long.parseLong(start_time)) {
                    ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                    end_time = "";
                    tv_end_time.setText("结束时间");
                    return;
                }
                tv_time.setText(getStr(start_time, end_time));
                pageIndex = 1;
                getDatas();
            }
        });
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable set before back presses and outside touches
        // reach it. An empty BitmapDrawable provides one without painting anything.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        // Outside taps do not close the range popup; only the close button or a search does. The
        // date picker and project picker allow outside taps.
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });
    }

    private void showTimePicker(final int type) {
        // The value is preset to the current time, so pressing submit without touching the wheel
        // picks the current moment.
        newTime = TimeTools.createTime(TimeTools.getCurTime());
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    // newTime is preset when the picker opens, so this null branch is only a
                    // fallback; it again uses the current time.
                    if (null != newTime) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        start_time = newTime;
                    } else {
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    }
                } else if (type == END_TIME) {
                    if (null != newTime) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing from either picker empties both bounds, and the labels are set to ""
                // rather than to the placeholder text.
                if (type == START_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;
                } else if (type == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;
                }

                pw_timepicker.dismiss();
            }
        });
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showProjectPicker() {
        final PopupWindow pw_projectpicker = new PopupWindow(context);
        // The picker takes half the screen height, e.g. 960 px on a 1920 px screen.
        pw_projectpicker.setHeight(Util.getScreenHeight(context) / 2);
        pw_projectpicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_project_picker, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        xlv_project = (XListView) view.findViewById(R.id.lv_project);
        xlv_project.setPullRefreshEnable(true);
        xlv_project.setPullLoadEnable(true);
        // Each opening of the picker starts again from page one with an empty list, so selections
        // made in an earlier popup are not carried over.
        projectPageIndex = 1;
        projectPageSize = 20;
        projects = new ArrayList<>();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_projectpicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_projectpicker.dismiss();
                project_group_ids.clear();
                // Every selected project's id is collected, and the name of the last one wins.
                // Because the row click handler clears all other flags, at most one is selected.
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).isSelected) {
                        project_group_ids.add(projects.get(i).project_group_id);
                        tv_project_name.setText(projects.get(i).name);
                    }
                }
                pageIndex = 1;
                getDatas();
            }
        });
        xlv_project.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page of projects, which replaces the list.
                projectPageIndex = 1;
                getProjectData();
            }

            @Override
            public void onLoadMore() {
                // Paging relies on info from the most recent project response. The next page is
                // curPage + 1 as the server reported it, not a local counter.
                if (info != null && info.getMsg().getTotalPage() > info.getMsg().getCurPage()) {
                    projectPageIndex = info.getMsg().getCurPage() + 1;
                    getProjectData();
                } else {
                    xlv_project.stopRefresh();
                    xlv_project.stopRefresh();
                }
            }
        });
        scoreAdapter = new ScoreAdapter();
        xlv_project.setAdapter(scoreAdapter);
        getProjectData();
        // The same dim-and-restore pairing is used here as in the time-range popup.
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_projectpicker.setContentView(view);
        pw_projectpicker.setBackgroundDrawable(new BitmapDrawable());
        pw_projectpicker.setFocusable(true);
        pw_projectpicker.setOutsideTouchable(true);
        pw_projectpicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_projectpicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_projectpicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });
    }

    private void getProjectData() {

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.inProjectUrl; // 在建项目
        HttpUtils httpUtils = new HttpUtils();
        // 设置当前请求的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(5L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", projectPageIndex + "");
        params.addQueryStringParameter("pageSize", projectPageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                // 停止上拉/下拉更新
                if (xlv_project != null) {
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                }
                ToastUtils.shortgmsg(context, "请求失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                // 停止上拉/下拉更新
                if (xlv_project != null) {
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                }
                try {
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        // The whole response is mapped to InProjectInfo, which holds msg itself.
                        // Compare getDatas, which maps only the msg string.
                        info = gson.fromJson(json, InProjectInfo.class);
                        if (info.getMsg() != null && info.getMsg().groups != null) {
                            if (projectPageIndex == 1) {
                                // The list is replaced, not appended. ScoreAdapter reads the
                                // projects field on each call, so the new list takes effect once
                                // the adapter is rebuilt.
                                projects = info.getMsg().getGroups();
                                if (projects != null && projects.size() > 0) {
                                    // 填充数据
                                    scoreAdapter = new ScoreAdapter();
                                    xlv_project.setAdapter(scoreAdapter);
                                } else {
                                    ToastUtils.shortgmsg(context, "没有数据");
                                }

                            } else {
                                projects.addAll(info.getMsg().getGroups());
                                scoreAdapter.notifyDataSetChanged();
                            }

                            // Project paging ends once the server's curPage reaches totalPage.
                            if (info.getMsg().getCurPage() >= info.getMsg().getTotalPage()) {
                                xlv_project.setPullLoadFinish();
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "没有数据");
                        }

                    } else {
                        // On the first page, any error shows a generic "no data" message. On later
                        // pages, the server's own msg is shown.
                        if (projectPageIndex == 1) {
                            ToastUtils.shortgmsg(context, "没有数据");
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                            xlv_project.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void bindListener() {
        tv_project_name.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_time.setOnClickListener(this);
        xlv_integral.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always goes back to page one, which replaces the list instead of
                // appending.
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                if (getIntegralRankings != null && getIntegralRankings.totalPage > getIntegralRankings.curPage) {
                    pageIndex = getIntegralRankings.curPage + 1;
                    getDatas();
                } else {
                    xlv_integral.stopRefresh();
                    xlv_integral.stopRefresh();
                }
            }
        });
    }

    private void bindViews() {
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        xlv_integral = (XListView) view.findViewById(R.id.xlv_integral);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        iv_time = (ImageView) view.findViewById(R.id.iv_time);
    }

    private class ScoreAdapter extends BaseAdapter {
        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return projects.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout  with the LayoutParams specified in
         * android.R.attr#layout_width and android.R.attr#layout_height, so these
         * should be specified in the View layout.
         * <p>
         * Throughout a series of getView(int, View, ViewGroup) calls,
         * convertView will contain a View previously returned by this method, or null if
         * that View is not available.
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_choose_project, null
                );

                holder.iv_project_icon = (ImageView) convertView.findViewById(
                        R.id.iv_project_icon);
                holder.tv_project_name = (TextView) convertView.findViewById(
                        R.id.tv_project_name);
                holder.tv_money = (TextView) convertView.findViewById(
                        R.id.tv_money);
                holder.iv_selected = (ImageView) convertView.findViewById(
                        R.id.iv_selected);
                holder.ll_content = (LinearLayout) convertView.findViewById(
                        R.id.ll_content
                );
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //使用Glide加载图片
            Glide.with(context).load(
                    projects.get(position).img1)
                    .error(R.drawable.project_details_top)
                    .placeholder(R.drawable.project_details_top)
                    .into(holder.iv_project_icon);
            holder.tv_project_name.setText(projects.get(position).name);
            if (projects.get(position).isSelected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This gives single selection: every flag is cleared before the tapped row is
                    // marked, then the list is redrawn so the check marks follow.
                    for (int i = 0; i < projects.size(); i++) {
                        projects.get(i).isSelected = false;
                    }
                    projects.get(position).isSelected = true;
                    scoreAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_project_icon;
            public TextView tv_project_name;
            public TextView tv_money;
            public ImageView iv_selected;
            public LinearLayout ll_content;
        }
    }

    private class RankAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_people_rank, null);
                holder.tv_position = (TextView) view.findViewById(
                        R.id.tv_position);
                holder.iv_user_pic = (CircleImageView) view.findViewById(
                        R.id.iv_user_pic);
                holder.tv_user_name = (TextView) view.findViewById(
                        R.id.tv_user_name);
                holder.tv_unit_name = (TextView) view.findViewById(
                        R.id.tv_unit_name);
                holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
                // The placeholder and failure avatar are set on the adapter's shared BitmapUtils.
                // They apply to every row, not just the one being inflated.
                bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The top three positions show a medal drawable with no text. From the fourth row on,
            // the number is the 1-based list position, e.g. i = 3 shows "4". The rank therefore
            // comes from the row order the server returns, not from a field.
            if (i == 0) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_first));
            } else if (1 == i) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_second));
            } else if (2 == i) {
                holder.tv_position.setText("");
                holder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_third));
            } else {
                holder.tv_position.setText("" + (i + 1));
                // Non-medal rows must reset the background explicitly, because a recycled view may
                // still carry a medal drawable.
                holder.tv_position.setBackground(getResources().getDrawable(R.color.white));
            }
            bitmapUtils.display(holder.iv_user_pic, users.get(i).user_pic);
            holder.tv_user_name.setText(users.get(i).name);
            holder.tv_unit_name.setText(users.get(i).user_type_name);
            // A missing or empty score is shown as "0" instead of a blank cell.
            String score = StringUtil.isNullOrEmpty(users.get(i).integral) ? "0" :
                    users.get(i).integral;
            holder.tv_score.setText(score);
            return view;
        }

        class ViewHolder {
            public TextView tv_position;
            public CircleImageView iv_user_pic;
            public TextView tv_user_name;
            public TextView tv_unit_name;
            public TextView tv_score;
        }
    }

    /**
     * Builds the summary for tv_time. Both bounds give "start至end". A single bound gives that one
     * date. Neither gives "", which empties the label.
     */
    private String getStr(String start_time, String end_time) {
        String str = "";
        if (!StringUtil.isNullOrEmpty(start_time)) {
            str = TimeTools.parseTime(start_time, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                str += "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            str += TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
        }
        UtilLog.e("tag", start_time + "--" + end_time);
        return str;
    }

    private void fetchIntent() {
    }
}
