package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.adapter.YanShiJingBaoTwoAdapter;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows delay files for one is_private value, loaded page by page with pull-to-refresh and
 * load-more. Also has a selection mode that picks files for the activity to close.
 */
public class YanShiJingBaoTwoFragment extends BaseFragment implements OnMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private MySwipeListView slv_schedule_task;
    private List<GetSmDelayTask.Task> tasks = new ArrayList<>();
    private String is_private;
    /**
     * Holds the last page requested. getData increments it before sending, so resetting it to 0
     * makes the next request ask for page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private GetSmDelayTask getSmDelayTask;
    /**
     * The full-screen loading state appears only on the first load and after onReloadClick.
     */
    private boolean isFirst = true;
    private List<GetSmDelayTask.Task> taskList = new ArrayList<>();
    private YanShiJingBaoTwoAdapter mAdaoter;
    private String authority;
    private String file_type;
    private int mFileModule;
    private boolean mChooseCloseAlarm = false;
    private TextView mTvSelectALL;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_yanshijingbao, 0, R.id.slv_schedule_task);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getData();
        return view;
    }

    public static YanShiJingBaoTwoFragment newInstance(String is_private, String authority, String file_type,int fileModule) {
        YanShiJingBaoTwoFragment f = new YanShiJingBaoTwoFragment();
        Bundle args = new Bundle();
        args.putString("is_private", is_private);
        args.putString("authority", authority);
        args.putString("file_type", file_type);
        args.putInt("file_module", fileModule);
        f.setArguments(args);
        return f;
    }

    private void bindListener() {
        slv_schedule_task.setPullRefreshEnable(true);
        slv_schedule_task.setPullLoadEnable(true);
        slv_schedule_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Item positions are one ahead of taskList indexes, so subtract one before
                // indexing.
                int listPosition = position - 1;
                if (mChooseCloseAlarm) {
                    boolean isselect = taskList.get(listPosition).isSelect;
                    taskList.get(listPosition).isSelect = !isselect;
                    mAdaoter.notifyDataSetChanged();
                    // The check-all icon is compared against loaded rows only. For example, 20
                    // selected out of 20 loaded shows it as checked even if totalRecorder is 45.
                    if (getSelectTaskListData().size() == taskList.size()) {
                        mTvSelectALL.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_true), null);
                    } else {
                        mTvSelectALL.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_false), null);
                    }
                } else {
                    GetSmDelayTask.Task task = taskList.get(listPosition);
                    Intent intent = new Intent(context, YanShiJingBaoCodeActivity.class);
                    intent.putExtra("fileId", task.fileId);
                    intent.putExtra("is_private", is_private);
                    intent.putExtra("mFileModule",mFileModule);
                    startActivity(intent);
                }
            }
        });

        slv_schedule_task.setXListViewListener(new MySwipeListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        isFirst = true;
        getData();
    }

    private void fetchIntent() {
        is_private = getArguments().getString("is_private");
        authority = getArguments().getString("authority");
        file_type = getArguments().getString("file_type");
        mFileModule = getArguments().getInt("file_module");
    }

    private void getData() {
        // Incremented before the request. The failure and error paths decrement it, so a failed
        // page 2 leaves pageIndex at 1 and the next load-more asks for page 2 again.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        final String token = SpUtils.getInstance(context).get("token", "");
        final String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String getSmDelayTaskFileList = ConstantUtils.getSmDelayTaskFileList;
        final HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes every refresh and page hit the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("is_private", is_private);
        params.addQueryStringParameter("file_module", mFileModule + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, getSmDelayTaskFileList, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                slv_schedule_task.stopRefresh();
                slv_schedule_task.stopLoadMore();
                UtilLog.e("tag", "getSmDelayTaskFileList:" + info.result.toString());
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String mesg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On errcode "200", msg carries the JSON payload; otherwise it carries
                        // error text.
                        getSmDelayTask = JsonUtils.ToGson(mesg, GetSmDelayTask.class);
                        if (getSmDelayTask.totalRecorder > 0) {
                            // Page 1 replaces taskList with the parsed list itself. Later pages
                            // append to that same object.
                            if (pageIndex == 1) {
                                taskList.clear();
                                taskList = getSmDelayTask.fileList;
                            } else {
                                if (getSmDelayTask.fileList != null) {
                                    taskList.addAll(getSmDelayTask.fileList);
                                }
                            }
                            // Load-more turns off once loaded rows reach totalRecorder, for
                            // example 20 + 20 + 5 = 45 of 45.
                            if (taskList.size() >= getSmDelayTask.totalRecorder) {
                                slv_schedule_task.setPullLoadEnable(false);
                            } else {
                                slv_schedule_task.setPullLoadEnable(true);
                            }
                            setData();
                        } else {
                            // A totalRecorder of 0 shows the empty state and leaves taskList and
                            // the adapter unchanged.
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        }
                        ToastUtils.show(mesg);
                        pageIndex--;
                        loadNonet();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                slv_schedule_task.stopRefresh();
                slv_schedule_task.stopLoadMore();
                UtilLog.e("tag", "getSmDelayTaskFileList:" + s.toString());
                // A failure on the first page switches to the no-network screen. Later pages only
                // toast and keep the rows already shown.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    ToastUtils.show("请检查网络是否连接，然后重试");
                } else {
                    ToastUtils.show("请求失败,请检查网络");
                }
                pageIndex--;
            }
        });
    }

    private void setData() {
        // The adapter is created lazily when data first arrives. Until then,
        // setChooseClosealarmItem has no effect.
        if (mAdaoter == null) {
            mAdaoter = new YanShiJingBaoTwoAdapter(getContext());
            slv_schedule_task.setAdapter(mAdaoter);
        }
        mAdaoter.setmData(taskList);
    }

    private void bindViews() {
        slv_schedule_task = (MySwipeListView) view.findViewById(R.id.slv_schedule_task);
        mTvSelectALL = (TextView) view.findViewById(R.id.tv_select_all);

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }

    private void initDatas() {

    }

    /**
     * Ignored while no data has loaded. Passing false turns selection off but leaves the check-all
     * label visible.
     */
    public void setChooseClosealarmItem(boolean isChooseCloseAlarm) {
        if (mAdaoter != null) {
            mAdaoter.setmChooseCloseAlarm(isChooseCloseAlarm);
            mChooseCloseAlarm = isChooseCloseAlarm;
            if (mChooseCloseAlarm) {
                mTvSelectALL.setVisibility(View.VISIBLE);
                mTvSelectALL.setOnClickListener(this);
                mAdaoter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_all:
                // Check-all only sets isSelect to true; nothing here clears the selection.
                if (taskList != null && taskList.size() != 0) {
                    for (int i = 0; i < taskList.size(); i++) {
                        taskList.get(i).isSelect = true;
                        mAdaoter.notifyDataSetChanged();
                    }
                    mTvSelectALL.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_true), null);

                }

                break;
        }
    }

    private void modifyIsAll() {
    }

    /**
     * Returns fileId values of selected rows parsed as int. A non-numeric fileId throws
     * NumberFormatException. An empty result makes the activity show a prompt instead of sending.
     */
    public List<Integer> getSelectTaskListData() {
        List<Integer> closelistIds = new ArrayList<>();
        for (int i = 0; i < taskList.size(); i++) {
            GetSmDelayTask.Task task = taskList.get(i);
            if (task.isSelect) {
                closelistIds.add(Integer.parseInt(task.fileId));
            }
        }
        return closelistIds;
    }
}
