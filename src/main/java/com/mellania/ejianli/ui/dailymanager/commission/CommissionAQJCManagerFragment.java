package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.NewPatrolActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ProblemRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.BLSccTaskListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途:委托任务中的安全检查子fragment
 */

public class CommissionAQJCManagerFragment extends BaseFragment {

    /**
     * Built once, on the first initView call; while it is non-null, later calls return it without
     * inflating, rebinding or requesting again.
     */
    View view;
    private XListView xListView;
    private Adapter adapter;

    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and raised by one for
     * each load-more, so with pageSize 20 the second request asks for page 2.
     */
    private int pageIndex = 1;
    private int pageSize = 20;


    //0,初始化网络请求，1:下拉刷新 2.加载更多
    private int net_state = 0;

    /**
     * Created once and reused for every request. Its handlers read net_state when the response
     * arrives, so net_state must be set before net() is called.
     */
    private MyCallBack<BLSccTaskListEntity> callBack;

    List<BLSccTaskListEntity.MsgBean.TasksBean> tasks = new ArrayList<BLSccTaskListEntity.MsgBean.TasksBean>();

    @Override
    public View initView() {
        if (view == null) {
            view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
            bindViews();
            bindListener();
            net();
        }
        return view;
    }

    /**
     * 网络请求
     */
    private void net() {
        // Shows the loading state before every request, including refresh and load-more.
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<BLSccTaskListEntity>() {
                @Override
                public void onMySucess(BLSccTaskListEntity entity) {
                    loadSuccess();
                    if (net_state == 1) {
                        xListView.stopRefresh();
                    } else if (net_state == 2) {
                        xListView.stopLoadMore();
                    }
                    // Load-more stays enabled only while pages remain. For example, curPage 3 of
                    // totalPage 3 disables it.
                    if (entity.msg.curPage == entity.msg.totalPage) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    // With no records at all, the empty state is shown and load-more is turned
                    // off, whatever the page check above decided.
                    if (entity.msg.totalRecorder > 0) {
                        showData(entity.msg.tasks);
                    } else {
                        loadNoData();
                        xListView.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMyFail(HttpException e, String string) {
                    if (net_state == 1) {
                        xListView.stopRefresh();
                    } else {
                        xListView.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        ContractNet.INSTANCE.getBLSccTaskList(params, callBack, context);
    }

    /**
     * 显示加载数据
     */
    private void showData(List<BLSccTaskListEntity.MsgBean.TasksBean> tasks2) {
        // Only a pull-down refresh replaces the list. onActivityResult sets net_state to 1 without
        // clearing tasks, so this clear is what keeps rows from being duplicated. Other states
        // append the page.
        if (net_state == 1) {
            tasks.clear();
        }
        tasks.addAll(tasks2);
        if (adapter == null) {
            adapter = new Adapter();
            xListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 监听xlistview上啦下拉
     */
    private void bindListener() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                pageIndex++;
                net();
            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_rectification_activity, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The status picks which time the row shows: 1 shows the creation time, 2 the
            // rectification deadline, and any other value the finish time. A null or empty time
            // leaves just the label.
            if (tasks.get(position).status == 1) {
                if (tasks.get(position).insert_time != null && !tasks.get(position).insert_time.isEmpty()) {
                    String rectification_limit_date = TimeTools.parseTime(tasks.get(position).insert_time, TimeTools.ZI_YMD_HM);
                    viewHolder.tv_time_rectification.setText("创建时间：" + rectification_limit_date);
                } else {
                    viewHolder.tv_time_rectification.setText("创建时间：");
                }
            } else if (tasks.get(position).status == 2) {
                if (tasks.get(position).rectification_deadline != null && !tasks.get(position).rectification_deadline.isEmpty()) {
                    String rectification_limit_date = TimeTools.parseTime(tasks.get(position).rectification_deadline, TimeTools.ZI_YMD_HM);
                    viewHolder.tv_time_rectification.setText("整改期限：" + rectification_limit_date);
                } else {
                    viewHolder.tv_time_rectification.setText("整改期限：");
                }
            } else {
                if (tasks.get(position).rectification_finish_time != null && !tasks.get(position).rectification_finish_time.isEmpty()) {
                    String rectification_limit_date = TimeTools.parseTime(tasks.get(position).rectification_finish_time, TimeTools.ZI_YMD_HM);
                    viewHolder.tv_time_rectification.setText("完成时间：" + rectification_limit_date);
                } else {
                    viewHolder.tv_time_rectification.setText("完成时间：");
                }
            }

            long currentTimeMillis = System.currentTimeMillis();
//            是否超期
            if (tasks.get(position).status != 2 || tasks.get(position).rectification_deadline == null) {
                viewHolder.tv_time_isok.setVisibility(View.GONE);
            } else {
                // The deadline is in seconds, and appending "000" turns it into milliseconds for
                // comparison with currentTimeMillis. For example, "1500000000" becomes
                // 1500000000000.
                if (currentTimeMillis > Long.parseLong(tasks.get(position).rectification_deadline + "000")) {
                    viewHolder.tv_time_isok.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_time_isok.setVisibility(View.GONE);
                }
            }

            viewHolder.tv_person_create.setText("创建人：" + tasks.get(position).insert_user_name);

            // A new listener is set on every bind, so a recycled row never keeps the previous
            // position. The item is read from tasks at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tasks.get(position).status == 2) {
                        Intent intent = new Intent(activity, ProblemRectificationActivity.class);
                        intent.putExtra("safety_common_check_id", "" + tasks.get(position).safety_common_check_id);
                        intent.putExtra("check_process", "2");
                        intent.putExtra("states", "2");
                        // Requests 888 reload the list only when the result is RESULT_OK. Request
                        // 666 below reloads whatever the result.
                        startActivityForResult(intent, 888);

                    } else if (tasks.get(position).status == 3) {
                        Intent intent = new Intent(activity, ReviewRectificationActivity.class);
                        intent.putExtra("safety_common_check_id", "" + tasks.get(position).safety_common_check_id);
                        intent.putExtra("check_process", "1");
                        intent.putExtra("states", "3");
                        startActivityForResult(intent, 888);
                    } else if (tasks.get(position).status == 1) {
                        String safety_common_check_id = tasks.get(position).safety_common_check_id + "";
                        Intent intent = new Intent(context, NewPatrolActivity.class);
                        intent.putExtra("safety_common_check_id", safety_common_check_id);
                        intent.putExtra("sign_state", 4);
                        startActivityForResult(intent, 666);
                    }

                }
            });
            return convertView;
        }


        @Override
        public int getNum() {
            return tasks.size();
        }

        class ViewHolder {
            private TextView tv_time_rectification;
            private TextView tv_person_create;
            private TextView tv_time_isok;

            public ViewHolder(View view1) {
                tv_time_rectification = (TextView) view1.findViewById(R.id.tv_time_rectification);
                tv_person_create = (TextView) view1.findViewById(R.id.tv_person_create);
                tv_time_isok = (TextView) view1.findViewById(R.id.tv_time_isok);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets to page 1 as a pull-down refresh. Because net_state is 1, showData clears the old
        // rows when the first page arrives.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            net_state = 1;
            net();
        } else if (requestCode == 666) {
            pageIndex = 1;
            net_state = 1;
            net();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 1;
        // Cleared here as well as by showData, so the list is already empty while the reload is
        // loading.
        tasks.clear();
        net();
    }

}
