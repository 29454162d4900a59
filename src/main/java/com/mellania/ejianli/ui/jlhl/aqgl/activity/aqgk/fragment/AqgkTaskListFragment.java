package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkDetailEditActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.adapter.AqgkTaskShowAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskListBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists safety-control tasks page by page in an XListView, split by the "state_fm" and "state"
 * arguments. Tapping a row opens the detail screen, and a long press offers deletion.
 */
public class  AqgkTaskListFragment extends BaseFragment {
    private int totalPage = 0;// 总页码
    private int pageSize = 15;// 页的大小
    private int pageIndex = 1;// 初始化 页码
    private View view;
    private XListView xlv;
    // 下拉刷新的标记
    private boolean isRefresh = false;
    // 上拉加载的标记
    private boolean isLoadmore = false;

    private AqgkMainActivity mAqgkMainActivity;
    private int curPage = -1;// 当前 页码
    private AqgkTaskShowAdapter mShowAdapter;
    private int state_fm = 0;
    private int state = 0;

    private int TO_EDIT = 1;
    private boolean showRed = false;
    /**
     * The adapter keeps this same list object, so it must be cleared and refilled in place, never
     * reassigned, or the rows stop updating.
     */
    public List<SafManConTaskListBean.MsgBean.TaskListBean> taskList = new ArrayList<>();
    private TextView tv_load_no_data;

    @Override
    public View initView() {
        // The view is built and the first page is fetched only once; later calls return the cached
        // view without reloading.
        if (view == null) {
            view = createViewLoad(R.layout.fragmentment_base_xlv, 0, R.id.ll_main);
            // Arguments must be read before netData(), because the request uses state and
            // state_fm.
            fetchIntent();
            bindView(view);
            // This must be set before netData(), which stores its request object on the activity.
            mAqgkMainActivity = (AqgkMainActivity) activity;
            netData();
        }
        return view;
    }

    /*
    * 绑定控件
    * */
    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the no-data label restarts at page 1, so the old rows are
                // replaced, not appended to.
                pageIndex = 1;
                tv_load_no_data.setVisibility(View.GONE);
                netData();
            }
        });
        //去掉加载更多
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                isLoadmore = false;
                pageIndex = 1;
                netData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                isRefresh = false;
                isLoadmore = true;
                netData();
            }
        });
        //列表点击事件,[跳转到详细]
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AqgkDetailEditActivity.class);
                // Clicked positions run one ahead of taskList indices, so position 1 maps to
                // taskList[0].
                intent.putExtra("taskId", taskList.get(position - 1).taskId);
                //传递需要的参数：是我的任务 还是所有任务检查的
                intent.putExtra("state_fm", state_fm);
                startActivityForResult(intent, TO_EDIT);
            }
        });
        //长按删除
        xlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A deletePermission of "0" blocks deletion. Returning true still consumes the
                // long press, so no click follows it.
                if (taskList.get(position - 1).deletePermission.equals("0")) {
                    return true;
                }
                Util.showDialog(activity, "是否删除此任务?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(taskList.get(position - 1).taskId, position);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });

    }

    /*
       * 网络请求 删除
       * */
    private void delete(String taskId, final int position) {
        mAqgkMainActivity.netHttpIP = new AddRecodNet(new MyCallBack<OkEntity>() {
            @Override
            public void onMySucess(OkEntity msg) {
                loadSuccess();
                // The row is removed only when the server answers errcode 200.
                if (msg.errcode ==200){
                    ToastUtils.show("删除成功");
                    mShowAdapter.remove(position - 1);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("taskId", taskId);
        addXUtilThread(mAqgkMainActivity.netHttpIP.request(params, ConstantUtils.deleteSafManConTask, HttpRequest.HttpMethod.DELETE));
    }

    /*
    * 网络请求数据
    * */
    private void netData() {
        tv_load_no_data.setVisibility(View.GONE);
        // Every request path ends in loadSuccess(), on success and on failure alike, so the
        // loading state always closes.
        loadStart();
        mAqgkMainActivity.netHttpIP = new AddRecodNet(new MyCallBack<SafManConTaskListBean>() {


            @Override
            public void onMySucess(SafManConTaskListBean msg) {

                loadSuccess();
                // Both flags are false on the first load, so neither stop call runs then. The
                // flags keep their values until the next gesture.
                if (isRefresh) {
                    xlv.stopRefresh();
                }
                // 判断是否加载更多，如果是则停止加载更多
                else if (isLoadmore) {
                    xlv.stopLoadMore();
                }
                // Page 1 replaces the list; later pages are appended to it.
                if (pageIndex == 1) {
                    if (taskList.size() > 0) {
                        taskList.clear();
                    }
                }
                if (msg.msg.taskList != null && msg.msg.taskList.size() > 0) {
                    taskList.addAll(msg.msg.taskList);
                    setData();
                } else {
                    // An empty page shows the retry label. The adapter is notified only if it
                    // exists, so rows cleared for page 1 disappear.
                    tv_load_no_data.setVisibility(View.VISIBLE);
                    if (mShowAdapter != null)
                        mShowAdapter.notifyDataSetChanged();
                }
                // These server values drive isShowMore(), so they must be stored before it runs.
                curPage = msg.msg.curPage;
                totalPage = msg.msg.totalPage;
                isShowMore();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                if (isRefresh) {
                    xlv.stopRefresh();
                }
                // 判断是否加载更多，如果是则停止加载更多
                else if (isLoadmore) {
                    xlv.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                loadSuccess();
                tv_load_no_data.setVisibility(View.VISIBLE);
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addQueryStringParameter("status", state + "");

        //判断我的任务和所有任务的不同的标记
        if (state_fm == 0) {
            //是我的任务
            params.addQueryStringParameter("isMyTask", "1");
        } else {
            //所有任务
            params.addQueryStringParameter("isMyTask", "2");
        }

        // If no project_group_id is stored, string concatenation sends the text "null".
        params.addQueryStringParameter("projectGroupId", projectGroupId + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        addXUtilThread(mAqgkMainActivity.netHttpIP.request(params, ConstantUtils.getSafManConTaskList, HttpRequest.HttpMethod.GET));

    }

    /**
     * 判断当前页是不是最后一页, 去掉加载更多
     */

    private void isShowMore() {
        if (taskList.size() < 15) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        // Load-more ends on the last page. For example, pageIndex 3 with totalPage 3 turns it off,
        // and pageIndex 2 of 3 leaves it on.
        if (pageIndex == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }


    /**
     * 填充数据
     */
    private void setData() {
        if (mShowAdapter == null) {
            // showRed is read only here, so changing it after the adapter exists has no effect.
            mShowAdapter = new AqgkTaskShowAdapter(activity, taskList, showRed);
            xlv.setAdapter(mShowAdapter);
        } else {
            mShowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得intent 数据
     */
    private void fetchIntent() {
        Bundle bundle = getArguments();
        // Missing keys default to 0, which means my tasks (isMyTask "1") with status 0.
        this.state_fm = bundle.getInt("state_fm", 0);
        this.state = bundle.getInt("state", 0);
        // Red marking applies only to my tasks with state 2 or 3.
        if (state_fm == 0 && (state == 2 || state == 3)) {
            showRed = true;
        }

    }

    /**
     * Same reset as a pull-down refresh: back to page 1, which replaces the current rows.
     */
    public void refresh() {
        isRefresh = true;
        isLoadmore = false;
        pageIndex = 1;
        netData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No action is taken on the TO_EDIT result; the list changes only through refresh() or a
        // user gesture.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
